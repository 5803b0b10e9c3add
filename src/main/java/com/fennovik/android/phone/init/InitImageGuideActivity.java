/*
 * Loads the guide pictures from the page config when the activity is created and shows them in a
 * ViewPager. Its adapter builds one full-size ImageView per picture and removes it when paged
 * away. Every exit goes through done(), reached at once when no picture loads, or by a tap on the
 * last page. done() records the version as guided only when the guide was not opened from the
 * system settings, then finishes with RESULT_OK.
 */
package com.fennovik.android.phone.init;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.fennovik.commons.android.config.ConfigsManager;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.config.JsonConfigsParser;

/**
 * The guide pages shown once per app version (and from the settings' "operation guide"): the pictures of the page
 * config's KDS_Oper_Guide list, paged; a tap on the last page closes the guide. Closing records this version as
 * guided (user_data key_help_on_first_new), so the start goes on without it.
 */
public class InitImageGuideActivity extends Activity {
	private final List<Bitmap> pages = new ArrayList<Bitmap>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ConfigsManager cm = OtherPageConfigsManager.getInstance();
		if (cm != null) {
			for (Map<String, String> m : JsonConfigsParser.getJsonConfigInfo(cm.getConfig(), "KDS_Oper_Guide",
					new String[]{"iconUrlNor"})) {
				// Only entries whose picture loads become pages, so there can be fewer pages than
				// config entries.
				Bitmap b = cm.getBitmap(this, m.get("iconUrlNor"));
				if (b != null) pages.add(b);
			}
		}
		// Without pages the activity finishes before any content view is set, so the caller gets
		// RESULT_OK at once.
		if (pages.isEmpty()) {
			done();
			return;
		}
		ViewPager pager = new ViewPager(this);
		pager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pages.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				ImageView iv = new ImageView(InitImageGuideActivity.this);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				iv.setImageBitmap(pages.get(position));
				iv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Taps on earlier pages do nothing; with three pages only position 2
						// closes the guide.
						if (position == pages.size() - 1) done();
					}
				});
				container.addView(iv);
				return iv;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		setContentView(pager);
	}

	private void done() {
		// Opened from the settings screen, the guide leaves both stored flags untouched, so
		// viewing it there does not change what the next start shows.
		if (!"systemSetting".equals(getIntent().getStringExtra("from"))) {
			SharedPrefs.put("user_data", "key_help_on_first_new", AppConfig.getVersionName(this));
			AppConfig2.setShowGuide(false, false);
		}
		setResult(RESULT_OK);
		finish();
	}
}
