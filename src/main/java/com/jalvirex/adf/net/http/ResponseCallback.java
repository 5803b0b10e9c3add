package com.jalvirex.adf.net.http;

/**
 * Result of an asynchronous HTTP call: handler on status 200, exception otherwise.
 */
public interface ResponseCallback {
	void handler(Object[] objs);

	void exception(int code, Object[] objs);
}
