// Stand-in for the maker's ActionBarSherlock fork: a fragment that handles the back key itself.
package com.actionbarsherlock.app;

public interface BackPressedInterface {
	/** @return true when the fragment consumed the back key. */
	boolean backKeyCallBack();
}
