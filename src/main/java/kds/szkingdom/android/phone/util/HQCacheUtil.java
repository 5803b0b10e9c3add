/*
 * Turns quote-list protocol responses into rows of display strings and colour ints, and keeps them
 * as named arrays inside one JSON object in an app-private file. It also stores a last-cache time
 * per key in shared preferences. The public addToCache flattens an HQZX, HQPX or HQBK response
 * into nine-column tables. The private overload serialises both tables as "cacheKey" and
 * "colorKey" members, and writeToFile merges them into whatever object the file already holds.
 * getDataFromCache and getColorFromCache reread and parse the whole file on every call, and
 * isTimeToCache limits each key to one accepted write per minute.
 */
package kds.szkingdom.android.phone.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.data.PackedNumber;
import com.fennovik.common.protocol.data.PackedNumberCompare;
import com.fennovik.common.protocol.hq.HQBKProtocol;
import com.fennovik.common.protocol.hq.HQPXProtocol;
import com.fennovik.common.protocol.hq.HQZXProtocol;
import com.fennovik.commons.util.TimeUtil;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;

import kds.szkingdom.commons.android.theme.SkinManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 行情列表数据缓存工具，数据以 JSON 形式保存在本地文件中
 */
public class HQCacheUtil {

	/**
	 * Name of the shared-preferences store that holds the last cache time per key; it is kept
	 * apart from the JSON file.
	 */
	private static final String HQCacheConfig = "HQCacheConfig";
	
	/**
	 * Static and mutable, so setFileName sends every later read and write in the process to the
	 * new file, for all callers.
	 */
	private static String FILE_NAME = "HQCache.json";
	
	public static void setFileName(String fileName){
		FILE_NAME = fileName;
	}
	
	/**
	 * Returns 0 for a key that has never been stored, which makes isTimeToCache treat that key as
	 * overdue.
	 */
	public static long getCacheTime(Context context , String key){
		SharedPreferences prefs = context.getSharedPreferences(HQCacheConfig, Context.MODE_PRIVATE);
		if(prefs != null){
			return prefs.getLong(key, 0);
		}
		return 0;

	}
	
	public static void setCacheTime(Context context , String key , long value){
		SharedPreferences.Editor prefs = context.getSharedPreferences(HQCacheConfig, Context.MODE_PRIVATE).edit();
		prefs.putLong(key, value);
		// commit writes synchronously, so the caller waits until the preferences are on disk.
		prefs.commit();
	}
	
	/**
	 * 距上次缓存超过一分钟时，记录当前时间并返回 true
	 */
	public static boolean isTimeToCache(Context context , String key){
		// Example: a stored time of 10:00:00.000 and a current time of 10:00:59.999 give 59999 ms,
		// so the result is false and nothing is stored. At 10:01:00.000 the gap reaches 60000, the
		// new time is saved and true is returned. Because the time is saved here, an immediate
		// second check returns false.
		boolean flag = false;
		long curentTime = TimeUtil.getCurrentTime();
		long lastTime = getCacheTime(context,key);
		if((curentTime - lastTime) >= 60 * 1000){
			setCacheTime(context ,key,curentTime);
			flag = true;
		}
		return flag;
	}
	
	/**
	 * cacheType chooses the protocol class the response is cast to: "HQZX", "HQPX" or "HQBK". Any
	 * other value writes nothing, and a null cacheType throws. Each response row i yields one
	 * nine-slot string row and a matching colour row.
	 */
	public static void addToCache(Context context , String cacheKey , String colorKey, AProtocol protocol ,String cacheType ){
		if(cacheType.equals("HQZX")){
			// resp_wCount bounds the loop, so every resp_*_s array read below must have at least
			// that many entries.
			int size = ((HQZXProtocol) protocol).resp_wCount;
			String[][] stringArray = new String[size][9];
			int[][] colorArray = new int[size][9];
			for(int i = 0;i<size;i++){
				
				// HQZX fills string slots 0 to 6 and 8; slot 7 is filled only in the HQPX branch.
				stringArray[i][0] = ((HQZXProtocol) protocol).resp_pszName_s[i];
				stringArray[i][1] = ((HQZXProtocol) protocol).resp_pszCode_s[i];
				stringArray[i][2] = new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]).toString();
				stringArray[i][3] = new PackedNumber(((HQZXProtocol) protocol).resp_nZd_s[i]).toString();
				stringArray[i][4] = new PackedNumber(((HQZXProtocol) protocol).resp_nZdf_s[i]).toString();
				stringArray[i][5] = new PackedNumber(((HQZXProtocol) protocol).resp_nHsl_s[i]).toString();
				stringArray[i][6] = new PackedNumber(((HQZXProtocol) protocol).resp_n5Min_s[i]).toString();
				stringArray[i][8] = new PackedNumber(((HQZXProtocol) protocol).resp_nLb_s[i]).toString();
				
				// Name and code take the skin's default text colour. Every numeric column takes
				// one shared colour, found by comparing resp_nZjcj_s with resp_nZrsp_s and
				// shifting the result by one. A result of -1, 0 or 1 therefore picks index 0, 1 or
				// 2, which the HQBK branch uses for negative, zero and positive change.
				colorArray[i][0] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][1] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][2] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][3] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][4] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][5] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][6] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][7] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][8] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQZXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQZXProtocol) protocol).resp_nZrsp_s[i]))];
				
			}
			addToCache(context , cacheKey , colorKey, stringArray , colorArray);
		}else if(cacheType.equals("HQPX")){
			// Laid out like the HQZX branch, except that slot 7 is also filled, from resp_nZf_s.
			int size = ((HQPXProtocol) protocol).resp_wCount;
			String[][] stringArray = new String[size][9];
			int[][] colorArray = new int[size][9];
			for(int i = 0;i<size;i++){
				stringArray[i][0] = ((HQPXProtocol) protocol).resp_pszName_s[i];
				stringArray[i][1] = ((HQPXProtocol) protocol).resp_pszCode_s[i];
				stringArray[i][2] = new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]).toString();
				stringArray[i][3] = new PackedNumber(((HQPXProtocol) protocol).resp_nZd_s[i]).toString();
				stringArray[i][4] = new PackedNumber(((HQPXProtocol) protocol).resp_nZdf_s[i]).toString();
				stringArray[i][5] = new PackedNumber(((HQPXProtocol) protocol).resp_nHsl_s[i]).toString();
				stringArray[i][6] = new PackedNumber(((HQPXProtocol) protocol).resp_n5Min_s[i]).toString();
				stringArray[i][7] = new PackedNumber(((HQPXProtocol) protocol).resp_nZf_s[i]).toString();
				stringArray[i][8] = new PackedNumber(((HQPXProtocol) protocol).resp_nLb_s[i]).toString();
				
				colorArray[i][0] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][1] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][2] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][3] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][4] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][5] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][6] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][7] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
				colorArray[i][8] = ColorPalette.hqDPZColors[1 + PackedNumberCompare.compare(new PackedNumber(((HQPXProtocol) protocol).resp_nZjcj_s[i]),new PackedNumber(((HQPXProtocol) protocol).resp_nZrsp_s[i]))];
			}
			addToCache(context , cacheKey , colorKey, stringArray , colorArray);
		}else if(cacheType.equals("HQBK")){
			int size = ((HQBKProtocol) protocol).resp_wCount;
			String[][] stringArray = new String[size][9];
			int[][] colorArray = new int[size][9];
			for(int i = 0;i<size;i++){
				// A block row reuses the nine-column layout with other meanings: block name, block
				// change rate, leading stock name, its price and its change rate. On disk these
				// still sit under stockName, stockCode, stockPrice, stockZD and stockZDF, and only
				// slots 0 to 4 are filled.
				stringArray[i][0] = ((HQBKProtocol) protocol).resp_pszBKName_s[i];
				stringArray[i][1] = new PackedNumber(((HQBKProtocol) protocol).resp_nBKzdf_s[i]).toString();
				stringArray[i][2] = ((HQBKProtocol) protocol).resp_nLZStockName_s[i];
				stringArray[i][3] = new PackedNumber(((HQBKProtocol) protocol).resp_nFirstPrice_s[i]).toString();
				stringArray[i][4] = new PackedNumber(((HQBKProtocol) protocol).resp_nFirstZdf_s[i]).toString();
				// state indexes hqDPZColors by the sign of the block change value: any positive
				// nValue gives 2, zero gives 1 and any negative value gives 0. Columns 1, 3 and 4
				// all use it.
				int state = 0;
				PackedNumber dfValue = new PackedNumber();
				dfValue.setValue(((HQBKProtocol) protocol).resp_nBKzdf_s[i]);
				if(dfValue.nValue>0)
					state = 2;
				else if(dfValue.nValue==0)
					state = 1;
				else
					state = 0;
				
				colorArray[i][0] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][1] = ColorPalette.hqDPZColors[state];
				colorArray[i][2] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				colorArray[i][3] = ColorPalette.hqDPZColors[state];
				colorArray[i][4] = ColorPalette.hqDPZColors[state];
			}
			addToCache(context ,	cacheKey ,  colorKey, stringArray , colorArray);
		}
	}
	
	/**
	 * Builds member text rather than a whole object, "cacheKey":[{...}],"colorKey":[{...}], with
	 * no outer braces; writeToFile adds those. Every row must have at least nine entries, or the
	 * fixed indexes throw.
	 */
	private static void addToCache(Context context , String cacheKey ,String colorKey, String[][] dataArray, int[][] colorArray){
		StringBuffer buffer = new StringBuffer();
		// A null or empty table adds no member; the comma after the data array separates it from
		// the colour member that follows.
		if(dataArray!=null && dataArray.length>0){
			buffer.append("\""+cacheKey+"\":[");
			for(int i = 0; i<dataArray.length;i++){
				String[] tempArray = dataArray[i];
				buffer.append("{");
				buffer.append("\"stockName\":\""+tempArray[0]+"\",");
				buffer.append("\"stockCode\":\""+tempArray[1]+"\",");
				buffer.append("\"stockPrice\":\""+tempArray[2]+"\",");
				buffer.append("\"stockZD\":\""+tempArray[3]+"\",");
				buffer.append("\"stockZDF\":\""+tempArray[4]+"\",");
				buffer.append("\"stockHSL\":\""+tempArray[5]+"\",");
				buffer.append("\"stockZS\":\""+tempArray[6]+"\",");
				buffer.append("\"stockZF\":\""+tempArray[7]+"\",");
				buffer.append("\"stockLB\":\""+tempArray[8]+"\"");
				buffer.append("}");
				// Commas go only between rows, so a single row yields [{...}] with nothing after
				// the brace.
				if(i != dataArray.length -1)
					buffer.append(",");
			}
			buffer.append("],");
		}
		
		
		
		if(colorArray!=null && colorArray.length>0){
			buffer.append("\""+colorKey+"\":[");
			for(int i = 0; i<colorArray.length;i++){
				int[] tempArray = colorArray[i];
				buffer.append("{");
				// Colours are written as quoted decimal strings, so -16777216 becomes "-16777216".
				// getColorFromCache reads them back with getInt, which org.json accepts for
				// numeric strings.
				buffer.append("\"stockNameColor\":\""+tempArray[0]+"\",");
				buffer.append("\"stockCodeColor\":\""+tempArray[1]+"\",");
				buffer.append("\"stockPriceColor\":\""+tempArray[2]+"\",");
				buffer.append("\"stockZDColor\":\""+tempArray[3]+"\",");
				buffer.append("\"stockZDFColor\":\""+tempArray[4]+"\",");
				buffer.append("\"stockHSLColor\":\""+tempArray[5]+"\",");
				buffer.append("\"stockZSColor\":\""+tempArray[6]+"\",");
				buffer.append("\"stockZFColor\":\""+tempArray[7]+"\",");
				buffer.append("\"stockLBColor\":\""+tempArray[8]+"\"");
				buffer.append("}");
				if(i != colorArray.length -1)
					buffer.append(",");
			}
			buffer.append("]");
		}
		
		// Handing over only the fragment lets writeToFile keep the other keys already in the file.
		writeToFile(context , buffer.toString());
	}
	
	/**
	 * Rereads and parses the whole file and returns the array under key as rows of strings. A
	 * missing file reads as empty text, and an unparsable file or an absent key returns null
	 * instead of throwing.
	 */
	public static String[][] getDataFromCache(Context context,String key){
		String strResult = readFromFile(context);
		String[][] dataArray = null;
		try {
			JSONArray jsonArray = NBSJSONObjectInstrumentation.init(strResult).getJSONArray(key);
			dataArray = new String[jsonArray.length()][];
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject temp = jsonArray.getJSONObject(i);
				// Row length comes from the entry's member count, which is nine for rows written
				// by this class; an entry with fewer members leaves the array too short for the
				// fixed slots below.
				String[] tempArray = new String[temp.length()];
				tempArray[0] = temp.getString("stockName");
				tempArray[1] = temp.getString("stockCode");
				tempArray[2] = temp.getString("stockPrice");
				tempArray[3] = temp.getString("stockZD");
				tempArray[4] = temp.getString("stockZDF");
				tempArray[5] = temp.getString("stockHSL");
				tempArray[6] = temp.getString("stockZS");
				tempArray[7] = temp.getString("stockZF");
				tempArray[8] = temp.getString("stockLB");
				
				dataArray[i] = tempArray;
			}
		} catch (JSONException e) {
			dataArray = null;
		}
		return dataArray;
	}
	
	/**
	 * Does the same lookup as getDataFromCache for a colour key. Any JSON failure, including a
	 * value that is not numeric, turns the whole result into null.
	 */
	public static int[][] getColorFromCache(Context context,String key){
		String strResult = readFromFile(context);
		int[][] colorArray = null;
		try {
			JSONArray jsonArray = NBSJSONObjectInstrumentation.init(strResult).getJSONArray(key);
			colorArray = new int[jsonArray.length()][];
			for(int i = 0;i<jsonArray.length();i++){
				JSONObject temp = jsonArray.getJSONObject(i);
				int[] tempArray = new int[temp.length()];
				tempArray[0] = temp.getInt("stockNameColor");
				tempArray[1] = temp.getInt("stockCodeColor");
				tempArray[2] = temp.getInt("stockPriceColor");
				tempArray[3] = temp.getInt("stockZDColor");
				tempArray[4] = temp.getInt("stockZDFColor");
				tempArray[5] = temp.getInt("stockHSLColor");
				tempArray[6] = temp.getInt("stockZSColor");
				tempArray[7] = temp.getInt("stockZFColor");
				tempArray[8] = temp.getInt("stockLBColor");

				colorArray[i] = tempArray;
			}
		} catch (JSONException e) {
			colorArray = null;
		}
		return colorArray;
	}
	
	/**
	 * 将新数据合并到已缓存的 JSON 对象中并重写文件
	 */
	private static void writeToFile(Context context ,String data) {
		try {
			
			 // Merge step: the stored text loses its first "{" and everything from its last "}"
			 // onward, which leaves bare members. Example: a file holding {"a":[1]} and a line
			 // break becomes "a":[1]. It then gains a comma, and with data "b":[2] the new file
			 // reads {"a":[1],"b":[2]}.
			 String historyJSON = readFromFile(context).trim();
			 
			 // With a missing or empty file the old text stays empty and no comma is added, so
			 // only the new members are written.
			 if(historyJSON.length()>0){
				 historyJSON = historyJSON.replaceFirst("[{]", "");
				 historyJSON = historyJSON.substring(0, historyJSON.lastIndexOf("}"));
				 historyJSON = historyJSON+(data.length()>0 && historyJSON.length()>0 ? "," : "");
			 }
			 // Deleting the file first means the append-mode open starts empty, so the old content
			 // is replaced rather than extended.
			 context.deleteFile(FILE_NAME);
	    	 FileOutputStream fos = context.openFileOutput(FILE_NAME, Context.MODE_APPEND);
	    	 PrintStream ps = new PrintStream(fos);
	    	 // println adds a line break after the closing brace; the trim above removes it before
	    	 // the next merge.
	    	 ps.println("{"+historyJSON+data+"}");
	    	 ps.close();
	    } catch (FileNotFoundException e) {
	    }
	}
	

	/**
	 * Returns the whole file as text, or an empty string when the file is missing or any read
	 * error occurs; callers treat empty text as no cache.
	 */
	private static String readFromFile(Context context){
		String content = "";
		try {
			
			FileInputStream fis = context.openFileInput(FILE_NAME);
			byte[] byteArray = new byte[1024];
			ByteArrayOutputStream builder = new ByteArrayOutputStream();
			int read;
			// Reads 1024-byte chunks until read returns -1. The bytes are decoded only once at the
			// end, so a multi-byte character split across two chunks stays intact.
			while ((read = fis.read(byteArray)) > 0) {
				builder.write(byteArray,0,read);
			}
			fis.close();
			content = builder.toString();
		 } catch (Exception e){
		 }
		return content;
	}

}
