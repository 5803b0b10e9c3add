package com.kdslibs.common;

/**
 * Gives a new ApiProvider of the class named (in this package, e.g. "CommonApiProvider"); the
 * plain ApiProvider when there is none.
 */
public class ApiManager {
	private final String name;

	public ApiManager(String name) {
		this.name = name;
	}

	/** A fresh provider per caller, as each screen sets its own WebView on it. */
	public ApiProvider getApiProvider() {
		try {
			return (ApiProvider) Class.forName(ApiManager.class.getPackage().getName() + "." + name).newInstance();
		} catch (Exception e) {
			return new ApiProvider();
		}
	}
}
