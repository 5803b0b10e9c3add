/*
 * Holds the push module's string and integer constants: packet type names, preference and
 * intent-extra keys, Android system broadcast actions, server result codes, and broadcast actions
 * built per app. The non-final ACTION_* fields stay null until initConst runs with a Context,
 * which prefixes each one with the app's package name.
 */
package com.fennovik.kpush.common;

import android.content.Context;

/**
 * push常量值定义类
 * @ClassName: PushConstants
 */
public class PushConstants {

	/**
	 * 方法名称：initConst
	 * @param context 上下文
	 * @return void 
	 * @Description: 初始化const
	 */
	public static void initConst(Context context){
		// Each action is the package name plus a suffix. For package com.example.app,
		// ACTION_PUSHSERVICE_OPENAPP becomes com.example.app.openApp. Calling this again with the
		// same context writes the same values.
		String pkgName = context.getPackageName();
		 ACTION_PUSHSERVICE_OPENAPP = pkgName + ".openApp";//打开服务
		 ACTION_PUSHSERVICE_ALARM = pkgName + ".alarm";
		 ACTION_REGISTRATION_ID = pkgName + ".registration.id";//给界面发送
		 ACTION_NOTIFICATION_RECEIVED = pkgName + ".notification_received";//提供用户接口
		 ACTION_PUSHSERVICE_OPENWEB = pkgName + ".openWeb";
		 ACTION_PUSHSERVICE_FIRSTSTARTSAVE = pkgName + ".firstStartSave";
		 ACTION_PUSHSERVICE_SENDTONEWAPP = pkgName + ".SendToNewApp";
		 ACTION_PUSHSERVICE_TOUCHUAN = pkgName + ".touChuan";
		 ACTION_NOTIFICATION_OPENED = pkgName + ".notification_opened";//点击通知，提供给应用层用户接口 
		 ACTION_MESSAGE_RECEIVED = pkgName + ".message_received";  
		 ACTION_NOTIFICATION_OPENED_PUSH_SDK = pkgName + ".notification_opened.PUSH.SDK"; //点击通知
	}
	/**
	 * Fully qualified service class name, kept as a string rather than as a class reference.
	 */
	public static final String PUSH_SERVICE_NAME= "com.fennovik.kpush.service.PushService";
	public static final String PUSH_APP_ALIAS = "push_app_alias";
	/**
	 * 连接服务的请求地址ip
	 */
	public static final String PUSH_SERVER_IP_DATA = "push_server_ip_data";
	public static final String PUSH_IS_NEED_PUSHED = "is_need_pushed";
	public static final String PUSH_RIGHT_VERSION_OR_WRONG = "push_right_version_or_wrong";
	
	//register onPush回调名称
		public static final String PUSH_REGISTRERRESPONSE = "RegisterResponse";
	//login回调名称
		public static final String PUSH_LOGINNRESPONSE = "LoginResponse";
	//push回调名称
		public static final String PUSH_ONPUSHMESSAGE = "OnPushMessage";
		/**
		 * These response names are PushPacket packet types. HttpUtil compares the address reply
		 * against its own literal, not against a constant here.
		 */
		public static final String PUSH_PULLHISTORYMESSAGEResponse = "PullHistoryMessagesResponse";
	public static final String PUSH_ONPUSHBACKResponse = "PushMessageAckResponse";
	//设置标签或别名返回信息
	public static final String PUSH_ALIASRESPONSE = "SetAliasesResponse";
	public static final String PUSH_HELLORESPONE = "HelloResponse";
		//设备类型
		public static final String PUSH_DEV_TYPE_ANDROID = "Android";
	/**
	 * Standard Android system broadcast actions; unlike the package-based actions below, they are
	 * fixed at compile time.
	 */
	public static final String ACTION_CONNECTION_CHANGE="android.net.conn.CONNECTIVITY_CHANGE";
		public static final String ACTION_BOOT_COMPLETED="android.intent.action.BOOT_COMPLETED";
		public static final String ACTION_USER_PRESENT="android.intent.action.USER_PRESENT";
		public static final String ACTION_PACKAGE_ADDED="android.intent.action.PACKAGE_ADDED";
		public static final String ACTION_PACKAGE_REMOVED="android.intent.action.PACKAGE_REMOVED";
		/**
		 * Result code the server sends for success, alongside the error codes defined below.
		 */
		public static final int PUSH_SERVER_RESPONE_SUCCESS = 0;
	
	//错误码定义
	/*
	 10003-注册失败
	 11002-用户名密码为空
	 11009-用户名存在但登录认证失败
	 2001-版本号错误 ,不能访问push服务器
	 2002-请求错误，协议中字段不足  
	 */
	public static final int PUSH_REGISTRESPONE_FAILED_REGIST = 10003;
	public static final int PUSH_EXISTED_USERNAME_BUT_FAILED_LOGIN = 11009;
	public static final int PUSH_USERNAME_ERROR = 11002;
	public static final int PUSH_WRONG_VERSION = 2001;
	public static final int PUSH_REQUEST_ERROR = 2002;
	//广播ACTION常量定义
	public static String ACTION_PUSHSERVICE_OPENAPP;  //打开服务
	/**
	 * Set only by initConst, so reading them before that call gives null.
	 */
	public static String ACTION_PUSHSERVICE_ALARM;
	public static String ACTION_REGISTRATION_ID;//给界面发送
	public static String ACTION_NOTIFICATION_RECEIVED;//提供用户接口
	public static String ACTION_PUSHSERVICE_OPENWEB;
	public static String ACTION_PUSHSERVICE_FIRSTSTARTSAVE;
	public static String ACTION_PUSHSERVICE_SENDTONEWAPP;
	public static String ACTION_PUSHSERVICE_TOUCHUAN;
	public static String ACTION_NOTIFICATION_OPENED;//点击通知，提供给应用层用户接口 
	public static String ACTION_MESSAGE_RECEIVED;
	/**
	 * Unlike the other per-app actions, this one starts as an empty string rather than null before
	 * initConst runs.
	 */
	public static String ACTION_NOTIFICATION_OPENED_PUSH_SDK = "";//点击通知,服务内部接口发送

	
	// 应用程序内使用广播常量定义
	public static final String EXTRA_DEVICE_ID= "send.device.id";
	/**
	 * PushPacketBuilder.sendGetAddressRequest uses these as preference keys for the device and
	 * registration ids and reads them with an empty-string default.
	 */
	public static final String EXTRA_REGISTRATION_ID= "send.registration.id";
	public static final String EXTRA_MESSAGE_TIME= "extra_message_time";
	public static final String EXTRA_NOTIFICATION_TITLE= "extra_notification_title";
	public static final String EXTRA_ALERT= "extra_alert";
	//应用服务地址
	public static final String EXTRA_LAST_SERVICE_IP= "extra_last_service_ip";
		//用户登录状态
		public static final String EXTRA_IS_LOGINED= "extra_is_logined";
	public static final String EXTRA_SET_XYJY_ALIAS="extra_set_xyjy_alias";
	public static final String EXTRA_SET_PTJY_ALIAS="extra_set_ptjy_alias";
	/*客户自己发送的数据*/
	public static final String EXTRA_EXTRA= "extra_extra";
	/**
	 * Unlike the other extra keys, this key has no extra_ prefix.
	 */
	public static final String EXTRA_CONTENT_TYPE= "contentType";
}
