/*
 * Gson target for a save-image reply whose "ResultMessage" object carries only the fields
 * inherited from BaseBean.
 */
package com.example.zxjt108.info;

import com.example.zxjt108.bean.BaseBean;
import com.google.gson.annotations.SerializedName;

public class savaClientImageInfo {

	@SerializedName(value = "ResultMessage")
	private clientInfo resultMessage;
	
	public clientInfo getclientInfo(){
		return resultMessage;
	}
	public class clientInfo extends BaseBean{

	}
	
}
