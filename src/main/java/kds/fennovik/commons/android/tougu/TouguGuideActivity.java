package kds.fennovik.commons.android.tougu;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.fennovik.modeTougu.android.phone.R;

/**
 * The advisory guide overlay: extra "key" 0 is the main screen's guide (KEY_TG_INDIC), 1 the portfolio
 * list's (KEY_TG_INDIC1). Tapping it closes it through TouguGuideActivity$1, which stores that it was seen.
 * isSwitchWindow is true while the main screen has it open.
 */
public class TouguGuideActivity extends Activity {
	public static boolean isSwitchWindow = false;
	int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle extras = getIntent().getExtras();
		index = extras == null ? 0 : extras.getInt("key", 0);
		setContentView(R.layout.tougu_guide_layout);
		View guide = findViewById(R.id.tougu_guide_image);
		guide.setBackgroundResource(index == 0 ? R.drawable.tougu_guide_main : R.drawable.tougu_guide_list);
		guide.setOnClickListener(new TouguGuideActivity$1(this));
	}
}
