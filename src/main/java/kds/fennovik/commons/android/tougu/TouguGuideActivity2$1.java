/*
 * Click listener that reports the click to NBSEventTrace and then finishes its TouguGuideActivity2
 * without writing any preference.
 */
package kds.fennovik.commons.android.tougu;

import android.view.View;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;

class TouguGuideActivity2$1 implements View.OnClickListener {
	final TouguGuideActivity2 activity;

	TouguGuideActivity2$1(TouguGuideActivity2 paramTouguGuideActivity2) {
		activity = paramTouguGuideActivity2;
	}

	@Override
	public void onClick(View paramView) {
		NBSEventTrace.onClickEvent(paramView);
		activity.finish();
	}
}
