/*
 * Click listener that reports the click to NBSEventTrace, stores false under KEY_TG_INDIC3 in the
 * PNAME_MY_GUIDE preferences, and then finishes its TouguGuideActivity2.
 */
package kds.fennovik.commons.android.tougu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

class TouguGuideActivity2$2 implements View.OnClickListener {
	final TouguGuideActivity2 activity;

	TouguGuideActivity2$2(TouguGuideActivity2 paramTouguGuideActivity2) {
		activity = paramTouguGuideActivity2;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTrace.onClickEvent(paramView);
		SharedPrefs.putValue("PNAME_MY_GUIDE",
				"KEY_TG_INDIC3", Boolean.valueOf(false));
		activity.finish();
	}
}
