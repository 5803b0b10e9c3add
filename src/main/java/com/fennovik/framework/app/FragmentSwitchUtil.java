package com.fennovik.framework.app;

import android.support.v4.app.Fragment;

/**
 * Which page of a KingDomFragmentActivity is in front (mCurrentPrimaryItem), kept by the activity as it switches.
 */
public class FragmentSwitchUtil {
	public Fragment mCurrentPrimaryItem;
}
