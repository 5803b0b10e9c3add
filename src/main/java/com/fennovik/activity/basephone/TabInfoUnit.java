package com.fennovik.activity.basephone;

/**
 * One tab of an ActionBarTabSwitchManager: its group (the bottom-bar function it belongs to), its function key, its
 * place, its title and the class name of the page it shows.
 */
public class TabInfoUnit {
	public String groupFunKey;
	public String funKey;
	public int index;
	public String funName;
	/** Class name of the page (a BaseSherlockFragment) the tab shows. */
	public String baseSherlockFragmentContent;
}
