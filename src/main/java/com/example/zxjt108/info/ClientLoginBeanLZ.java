/*
 * Gson target for a login reply under "ResultMessage" holding only resultCode and messageInfo
 * strings.
 */
package com.example.zxjt108.info;

import com.google.gson.annotations.SerializedName;

/**
 * @description 客户端登录接口实体类
 */
public class ClientLoginBeanLZ {

	@SerializedName("ResultMessage")
	private ResultMessageBaen resultMessage;

	public ResultMessageBaen getResultMessageBaen() {
		return resultMessage;
	}

	/**
	 * Declares its own two fields instead of extending BaseBean, and is static, so it can be
	 * created without an outer instance.
	 */
	public static class ResultMessageBaen {
		@SerializedName("resultCode")
		private String resultCode;
		@SerializedName("messageInfo")
		private String messageInfo;

		public String getResultCode() {
			return resultCode;
		}

		public String getMessageInfo() {
			return messageInfo;
		}

	}
}
