/*
 * Home activity that adds a skin-aware bottom divider line, a YouWen web tab and a one-time trade
 * skin sync to the parent's main screen. onCreate finds the divider and registers for skin
 * changes, and onDestroy removes that registration. onStart and onStop show and hide the divider
 * and set isStarted, which onSkinChanged checks before rerunning onResume. checkH5Upgrade does the
 * skin sync, then either resets an extracted H5 zip or may start a download, and refreshes pages
 * in both cases.
 */
package com.fennovik.android.phone;

import android.os.Bundle;
import android.view.View;

import com.fennovik.android.phone.config.PageRefresher;
import com.fennovik.android.phone.utils.AccountLoginHelper;
import com.fennovik.android.phone.utils.H5Launcher;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.view.LineView;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.util.StringUtils;
import com.zentalix.skin.ColorConfig;

import kds.szkingdom.commons.android.h5download.H5downloader;
import kds.szkingdom.modemain.android.phone.UserMainActivity;

public class ZXJTUserMainActivity extends UserMainActivity implements ColorConfig.SkinChangeListener {
	private View   decor;
	private LineView bottom_bar_line;
	// 未更新的情况下，重置解压的zip，重置原有的html
	private boolean isCheckedH5Update = false;
	/**
	 * True only between onStart and onStop.
	 */
	private boolean isStarted = false;
	protected boolean isForceSettingSkin = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		decor = getWindow().getDecorView();
		bottom_bar_line = (LineView)decor.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.bottom_bar_line);
		if (bottom_bar_line != null) {
			bottom_bar_line.setDividerSkinColor("YouWenBottomLineColor");
		}
	
		ColorConfig.setOnSkinChangeListener(this);
    }

	@Override
	protected boolean shouldInterceptSwitch(String tag, int flag) {
		boolean result;
		if (tag.equals("KDS_YouWen")) {
			// The fragment for this slot is built once and cached, so later switches to the same
			// tab reuse it with its first WebUrl argument.
			if (mGroupFragment[flag] == null) {
				mGroupFragment[flag] = createFragment(tag);
				Bundle bundle = new Bundle();
				bundle.putString("WebUrl", H5Launcher.buildUrl(this, "主页-优问", null));
				mGroupFragment[flag].setArguments(bundle);
			}
			if (mGroupFragment[flag] != null) {
				switchFragmentForStack(mGroupFragment[flag]);
			}
			// Returns true for KDS_YouWen even if no fragment was created; other tags go to the
			// parent.
			result = true;
		} else {
			result = super.shouldInterceptSwitch(tag, flag);
		}
		return result;
	}
	@Override
	protected void onStart() {
		super.onStart();
		if (bottom_bar_line != null) {
			bottom_bar_line.setVisibility(View.VISIBLE);
		}
		// Applies the current skin at once with a null path; isStarted is still false at this
		// point, so onResume is not called again from here.
		onSkinChanged(null);
		isStarted = true;
	}
	@Override
	protected void onStop() {
		super.onStop();
		isStarted = false;
		if (bottom_bar_line != null) {
			bottom_bar_line.setVisibility(View.GONE);
		}
	}
	@Override
	protected void checkH5Upgrade() {
		// 强制换肤
		if (!isForceSettingSkin) {
			if (AccountLoginHelper.ptjyHomePageFragment != null) {
				// Stored counter, -1 when absent. Only the value 1 triggers the sync, after which
				// it is saved as 2, so the sync runs once for that stored value.
				Integer times = SharedPrefs.getInt("SkinConfig", "FORCE_SETTING_NIGHT_SKIN", Integer.valueOf(-1));
				// 设置过一次黑色皮肤就不设置了
				if (times == 1) {
					if ("NIGHT_MODE".equalsIgnoreCase(ColorConfig.getCurrentSkin())
							|| "BLACK_SKIN".equalsIgnoreCase(ColorConfig.getCurrentSkin()) ) {
						AccountLoginHelper.changeJYModeSkin("night");
					} else {
						AccountLoginHelper.changeJYModeSkin("day");
					}
					times++;
					SharedPrefs.putInt("SkinConfig", "FORCE_SETTING_NIGHT_SKIN", times);
				}
				// Set whenever the trade fragment exists, even when times was not 1, so the
				// preference is read at most once per activity instance.
				isForceSettingSkin = true;
			}
		}

		String zip_h5_file_path = SharedPrefs.getString("kds_configs", "JIAO_YI_H5_ZIP_PATH", "");
		if (!StringUtils.isEmpty(zip_h5_file_path)) {
			if (!isCheckedH5Update) {
				// In this branch isCheckedH5Update is never set, so the reset runs on every call
				// while a zip path is stored.
				new H5downloader(this, zip_h5_file_path, mHandler).resetUpZipH5();
			}
			PageRefresher.refresh(this);
			
		}else {

			PageRefresher.refresh(this);
			// The download starts only when the config flag is on, and at most once per instance
			// because the flag is set right after.
			if (ResourceUtils.getBool(zhongxinjiantou.fennovik.android.newphone.R.bool.kconfigs_updateH5) && !isCheckedH5Update) {
				startH5Download();
				isCheckedH5Update = true;
			}
		
		}
	}

	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String skinPath) {
		if (isStarted) {
			// onResume is called directly only while the activity is started.
			onResume();
		}
		if (bottom_bar_line != null) {
			// Because onStart calls this method, the YouWenBottomLineColor key set in onCreate is
			// replaced by this key before onStart returns.
			bottom_bar_line.setDividerSkinColor("kds_homepage_bottom_dividerColor");
		}
		
		ColorPalette.reload();
	}

}
