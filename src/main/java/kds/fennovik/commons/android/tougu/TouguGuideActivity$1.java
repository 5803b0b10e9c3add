/*
 * Click listener that dismisses a TouguGuideActivity. It reports the click to NBSEventTrace,
 * stores a false flag for the guide page shown, clears the static
 * TouguGuideActivity.isSwitchWindow, and finishes the activity.
 */
package kds.fennovik.commons.android.tougu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

class TouguGuideActivity$1 implements View.OnClickListener {
	final TouguGuideActivity activity;

	TouguGuideActivity$1(TouguGuideActivity paramTouguGuideActivity) {
		activity = paramTouguGuideActivity;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTrace.onClickEvent(paramView);
		// Index 0 and index 1 use different keys. Any other index finishes without writing a flag.
		if (activity.index == 0) {
			SharedPrefs.putValue("PNAME_MY_GUIDE",
					"KEY_TG_INDIC", Boolean.valueOf(false));
		} else if (activity.index == 1) {
			SharedPrefs.putValue("PNAME_MY_GUIDE",
					"KEY_TG_INDIC1", Boolean.valueOf(false));
		}
		TouguGuideActivity.isSwitchWindow = false;
		activity.finish();
	}
}
