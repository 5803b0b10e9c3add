package kds.szkingdom.commons.android.theme;

/** One skin of the app: its key (folder name) and shown name. */
public class ThemeInfo {
	public String SkinKey;
	public String SkinName;
	public String version;
}
