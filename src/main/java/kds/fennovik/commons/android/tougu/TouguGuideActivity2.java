package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.os.Bundle;

import com.fennovik.modeTougu.android.phone.R;

/**
 * The adjust-positions guide overlay (KEY_TG_INDIC3): "close" (TouguGuideActivity2$1) only closes it,
 * "don't show again" (TouguGuideActivity2$2) also stores that it was seen.
 */
public class TouguGuideActivity2 extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tougu_guide2_layout);
		findViewById(R.id.tougu_guide2_close).setOnClickListener(new TouguGuideActivity2$1(this));
		findViewById(R.id.tougu_guide2_never).setOnClickListener(new TouguGuideActivity2$2(this));
	}
}
