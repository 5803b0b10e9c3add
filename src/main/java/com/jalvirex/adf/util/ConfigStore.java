/*
 * Keeps a process-wide map of named configuration sections, each a map from setting names to
 * string values. Sections are filled when initialize hands the XML to XmlConfigReader, which
 * stores each one through put, and are then read through typed getters. Section keys are
 * upper-cased both when stored and on every lookup, so they match in any case.
 */
package com.jalvirex.adf.util;

import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;

public class ConfigStore {
	private static HashMap<String,HashMap<String,String>> storeMap = null;
	
	static {
		storeMap = new HashMap<String,HashMap<String,String>>();
	}
	
	public static void put(String key,HashMap<String,String> obj){
		// Replaces any section already stored under the same upper-cased key; a null key throws
		// NullPointerException.
		storeMap.put(key.toUpperCase(),obj);
	}
	
	public static HashMap<String,String> getSection(String key){
		return storeMap.get(key.toUpperCase());
	}
	
	public static String getString(String key,String name){
		// Returns "" when the section or entry is absent.
		String result="";
		if(storeMap.containsKey(key.toUpperCase()) && storeMap.get(key.toUpperCase()).containsKey(name)){
			 result = storeMap.get(key.toUpperCase()).get(name.toUpperCase());
		}
		return result;
	}
	public static int getInt(String key,String name){
		// Returns 0 when absent; a present value that is not a decimal int makes parseInt throw
		// NumberFormatException.
		int result=0;
		if(storeMap.containsKey(key.toUpperCase()) && storeMap.get(key.toUpperCase()).containsKey(name)){
			 result = Integer.parseInt(storeMap.get(key.toUpperCase()).get(name.toUpperCase()));
		}
		return result;
	}
	public static boolean getBoolean(String key,String name){
		// Returns false when absent; parseBoolean gives true only for "true" in any case.
		boolean result=false;
		if(storeMap.containsKey(key.toUpperCase()) && storeMap.get(key.toUpperCase()).containsKey(name)){
			 result = Boolean.parseBoolean(storeMap.get(key.toUpperCase()).get(name.toUpperCase()));
		}
		return result;
	}
	
	/**
	 * Each call parses one document; sections whose keys match earlier ones are replaced, and
	 * others are kept.
	 */
	public static void initialize(InputStream xmlFile){
		XmlConfigReader xmlCfgReader=new XmlConfigReader(xmlFile);
		xmlCfgReader.parse();
	}
	public static void initialize(XmlPullParser xmlPullParser){
		XmlConfigReader xmlCfgReader=new XmlConfigReader(xmlPullParser);
		xmlCfgReader.parse();
	}
}
