/*
 * Plain public-field holder for a skin's key, name and version.
 */
package com.zentalix.skin;

public class SkinInfo {
	
	public String SkinKey;
	public String SkinName;
	public String version;
}
