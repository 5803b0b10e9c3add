package com.android.thinkive.testOffline.video.constants;

/**
 * Message codes a request task sends to its action handler.
 */
public interface ActionConstant {
	/** The server accepted the request (error_no 0). */
	int SUCCESS = 0;
	/** The server refused it: error_code and msg are in the data. */
	int SERVER_ERROR = 1;
	/** No reply came back. */
	int NO_DATA = 2;
	/** The request failed with an exception. */
	int EXCEPTION = 5;
}
