package kds.szkingdom.wo.android.me;

/** One row of the "me" menu as stored in the menu table: its title and its SVG icon. */
public class MeFunctionConfig {
	public String title;
	public String svg_content;
}
