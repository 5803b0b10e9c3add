package com.fennovik.kpush.common;

/**
 * 日志记录器
 */
public class DebugLog {

	/**
	 * Logging is off by default, so nothing prints until initDebug(true) is called.
	 */
	private static boolean DEBUG = false;

	/**
	 * 将消息字符串转换成log信息
	 * 
	 * @param type
	 *            消息类型
	 * @param prefix
	 *            消息前缀
	 * @param message
	 *            消息内容
	 * @return 转换结果
	 */
	private static String formatMessage(String type, String prefix,
			String message) {
		return String.format("[%s][%s]::%s", type, prefix, message);
	}

	/**
	 * 初始化日志记录器
	 * 
	 * @param isDebug
	 *            是否输出debug日志
	 */
	public static void initDebug(boolean isDebug) {
		DEBUG = isDebug;
	}

	/**
	 * 输出debug日志
	 * 
	 * @param prefix
	 *            前缀
	 * @param message
	 *            消息
	 */
	public static void debug(String prefix, String message) {
		if(DEBUG){
			// Output goes to standard output, not to android.util.Log; debug("getPushUrl", "x")
			// prints "[DEBUG][getPushUrl]::x".
			System.out.println(formatMessage("DEBUG", prefix, message));
		}
	}
}
