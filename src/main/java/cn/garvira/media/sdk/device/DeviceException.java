/*
 * Unchecked exception that carries a numeric code and a "code:message" text; every constructor
 * builds that text through formatMessage, and constructors without a code pass -1.
 */
package cn.garvira.media.sdk.device;

public class DeviceException extends RuntimeException {
	private static final long serialVersionUID = -4132440698919625640L;
	/**
	 * Holds the code as passed, so it stays -1 even when the message shows 1998.
	 */
	private int errorID = -1;
	private static final String ERROR_SPLIT = ":";

	public DeviceException(int code, String message) {
		super(formatMessage(code, message));
		this.errorID = code;
	}

	public DeviceException(int code, Throwable why) {
		super(formatMessage(code, why.getMessage()), why);
		this.errorID = code;
	}

	public DeviceException(String message) {
		super(formatMessage(-1, message));
		this.errorID = -1;
	}

	public DeviceException(Throwable why) {
		super(formatMessage(-1, why.getMessage()));
		this.errorID = -1;
	}

	/**
	 * 拼接为"编码:信息"；编码为-1时改用1998并加上默认前缀
	 * @param code
	 * @param message
	 */
	public static String formatMessage(int code, String message) {
		StringBuffer buffer = new StringBuffer();
		// Example: code 5 with message "x" gives "5:x"; code -1 gives "1998:" plus the fixed
		// prefix, ":" and "x".
		if (code == -1) {
			code = 1998;
			message = "移动介质容器出现非法异常" + ERROR_SPLIT + message;
		}
		return buffer.append(code).append(ERROR_SPLIT)
				.append(message).toString();
	}

}
