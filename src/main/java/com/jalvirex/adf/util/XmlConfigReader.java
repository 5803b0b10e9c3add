/*
 * Walks an XML pull parser through a two-level configuration document and stores each section in
 * ConfigStore. The root element is depth 1; each child at depth 2 starts a section named by its
 * tag, and each element at depth 3 adds one entry from its name and value attributes, falling back
 * to its first two attributes. A section is stored when its end tag is reached. Parse and I/O
 * errors are logged and end parsing, keeping the sections already stored.
 */
package com.jalvirex.adf.util;

import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfigReader {
	
	private XmlPullParser xmlParse=null;
	
	public XmlConfigReader(InputStream xmlFile){
		xmlParse=Xml.newPullParser();
		try {
			// The stream is decoded as UTF-8.
			xmlParse.setInput(xmlFile, "utf-8");
		
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		}
	}
	public XmlConfigReader(XmlPullParser xmlParser){
		xmlParse=xmlParser;
	}
	public void parse(){
		
		// Element depth: raised on each start tag and lowered on each end tag.
		int index=0;
		
		int event;
		
		String sKey=null;
		String sName=null;
		String sValue=null;
		HashMap<String,String> hmReturn=null;
		try {
			// Moves off START_DOCUMENT; the loop then reads the current event with getEventType
			// and advances with next() at its end, so each event is handled once.
			event=xmlParse.next();/*先到document*/
			while((event=xmlParse.getEventType())!=XmlPullParser.END_DOCUMENT){
				switch(event){
					case XmlPullParser.START_DOCUMENT:
						index=0;
						break;
					case XmlPullParser.START_TAG:
						index++;
						// For <config><db><item name="host" value="x"/></db></config>, "config" is
						// ignored, "db" opens a section and "item" adds HOST mapped to x.
						if(index==2){
							hmReturn=new HashMap<String,String>();
							sKey=xmlParse.getName();
							break;
						}else if(index==3){
							sName=xmlParse.getAttributeValue(null, "name");
							sValue=xmlParse.getAttributeValue(null, "value");
							
							if(null==sName||sName.equals("")){
								sName=xmlParse.getAttributeValue(0);
								sValue=xmlParse.getAttributeValue(1);
							}
							// A depth-3 element without a usable name adds nothing.
							if(null==sName||sName.equals("")) break;
							// Names are upper-cased, so a repeated name replaces the earlier
							// value.
							hmReturn.put(sName.toUpperCase(), sValue);
							break;
						}
						
						break;
					case XmlPullParser.END_TAG:
						// Checked before the decrement, so this fires on the closing tag of the
						// depth-2 section, storing it under its upper-cased tag name.
						if(index==2){
							ConfigStore.put(sKey.toUpperCase(), hmReturn);
							sKey=null;
							hmReturn=null;
						}
						index--;
						break;
				}
				xmlParse.next();
			}
		} catch (XmlPullParserException e) {
			// Logged at debug level; the loop stops here and earlier sections stay in ConfigStore.
			Log.d("JALVIREX'LOGGER","XmlPullParserException解析",e);
		}catch (IOException e){
			Log.d("JALVIREX'LOGGER","IOException",e);
		}
		
	}
}
