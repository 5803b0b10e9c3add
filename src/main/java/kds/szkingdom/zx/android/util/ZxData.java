/*
 * Holds one title and url pair in public fields.
 */
package kds.szkingdom.zx.android.util;

public class ZxData {
	public String title;
    public String url;
}
