// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud): an engine error.
package com.iflytek.cloud;

public class SpeechError extends Exception {
	private final int code;

	public SpeechError(int code, String description) {
		super(description);
		this.code = code;
	}

	public int getErrorCode() {
		return code;
	}
}
