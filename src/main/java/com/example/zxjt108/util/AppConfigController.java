/*
 * Eagerly created singleton that records which caller launched the app and whether it runs
 * embedded in another app.
 */
package com.example.zxjt108.util;

public class AppConfigController {
	
	/**应用是否包括在其他包中***/
	public final static String EMBED_LIB = "EmbedLib";
	
	private static AppConfigController mAppConfigController = new AppConfigController();
	
	private boolean isEmbedLib = false;  //是否包含在其他项目中
	
	private String mFromType; //表示由哪个应用拉起 
	
	private AppConfigController(){}
	
	public static AppConfigController getInstance(){
		return mAppConfigController;
	}
	
	public boolean isEmbedLib(){
		return isEmbedLib;
	}
	
	public void setFromType(String from){
		mFromType = from;
		// The comparison ignores case, and a later value that does not match never clears
		// isEmbedLib, so once it is true it stays true.
		if(EMBED_LIB.equalsIgnoreCase(mFromType)){
			isEmbedLib = true;
		}
	}
	
	public String getFromType(){
		return mFromType;
	}
	
}
