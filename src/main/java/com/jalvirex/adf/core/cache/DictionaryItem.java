package com.jalvirex.adf.core.cache;

/**
 * One code/name pair of a data dictionary entry.
 */
public class DictionaryItem {
	private final String code;
	private final String name;

	public DictionaryItem(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "{\"code\":\"" + code + "\",\"name\":\"" + name + "\"}";
	}
}
