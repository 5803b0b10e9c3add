/*
 * Drives the settings list reached from the me tab and checks each row's effect on app state:
 * slider values in AppConfig, push flags in shared preferences and the push service, an emptied
 * cache directory, the about-us and disclaimer pages, and the chosen site stored as default.
 * settings() returns the main activity with the list shown, and tapSlider finds a slider through
 * its row's title. The site test first adds a second server on a closed port, so its speed test
 * times out.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.activity.KdsSimpleFragmentActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.framework.view.KdsRadioButton;

import java.io.File;
import java.io.FileOutputStream;

import cn.jpush.android.api.JPushInterface;
import kds.fennovik.wo.android.widget.KdsTimeSetProgressItemView;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The settings list's rows (refresh and timeout sliders, push, cache, about us, disclaimer, site selection), as the "me" tab opens it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsPagesTest {

	static ZXJTUserMainActivity settings() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "系统设置");
		return main;
	}

	/** Taps the slider of the row with this title at three quarters of its track; its value is returned. */
	static int tapSlider(Activity a, String title) {
		// The title is a text view inside the row; its parents are climbed until the
		// KdsTimeSetProgressItemView that holds the slider.
		View row = AppRun.find(a.getWindow().getDecorView(), title);
		while (!(row instanceof KdsTimeSetProgressItemView)) row = (View) row.getParent();
		SeekBar bar = row.findViewById(R.id.touch_daxiao_progress);
		int[] at = new int[2];
		bar.getLocationInWindow(at);
		// x is three quarters along the track between the paddings, in window coordinates: for
		// example, left 0, padding 16 on each side and width 432 give 16 + 400 × 0.75 = 316.
		float x = at[0] + bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * 0.75f;
		// A drag that starts and ends at one point acts as a tap at x, halfway down the bar.
		AppRun.drag(a, x, at[1] + bar.getHeight() / 2f, x, at[1] + bar.getHeight() / 2f);
		// The value must be above 20 and appear in the row's text, so the tap moved the slider and
		// the label followed it.
		assertTrue(AppRun.shown(row), bar.getProgress() > 20 && AppRun.shown(row).contains(String.valueOf(bar.getProgress())));
		return bar.getProgress();
	}

	@Test
	public void eachRowDoesItsJob() throws Exception {
		ZXJTUserMainActivity main = settings();
		// the quotes' refresh period (seconds) and the trade session's timeout (minutes)
		assertEquals(tapSlider(main, "行情刷新频率") * 1000, AppConfig.hqRefreshTimes);
		// The returned value is scaled into AppConfig: seconds times 1000 for the refresh and
		// minutes times 60000 for the timeout, so 45 gives 45000 and 2700000.
		assertEquals(tapSlider(main, "交易超时") * 60000, AppConfig.getJyOutTimes());
		// push: the switch turns the push service off and on
		AppRun.tap(main, "推送设置");
		AppRun.shot(main, "push-settings");
		View push = main.findViewById(R.id.ksb_push_switch);
		AppRun.tap(push);
		// The preference defaults to true, so reading false shows that the tap wrote it.
		assertFalse(SharedPrefs.get(AppConfig.yuJingName, "is_user_push", true));
		assertTrue(JPushInterface.isPushStopped(main.getApplicationContext()));
		AppRun.tap(push);
		assertFalse(JPushInterface.isPushStopped(main.getApplicationContext()));
		// Its stored default is also true, so the false read below comes from this tap.
		AppRun.tap(main.findViewById(R.id.ksb_good_night_switch)); // night do-not-disturb off
		assertFalse(SharedPrefs.get(AppConfig.yuJingName, "isUserNoDisturb", true));
		main.onBackPressed();
		AppRun.idle();

		// cache: the dialog's confirm empties the cache and the row says so
		try (FileOutputStream o = new FileOutputStream(new File(main.getCacheDir(), "page.html"))) {
			// A 4096-byte file gives the cache a nonzero size, so the 0B shown after clearing
			// reflects a real change.
			o.write(new byte[4096]);
		}
		main.onBackPressed(); // the list is built again with the cache's size
		AppRun.idle();
		AppRun.scrollAndTap(main, "系统设置");
		AppRun.tap(main, "清除缓存");
		KdsDialog d = (KdsDialog) ShadowDialog.getLatestDialog();
		AppRun.draw(d.getWindow().getDecorView());
		AppRun.tap(d.getRightButton());
		assertEquals(0, main.getCacheDir().list().length);
		assertTrue(AppRun.shown(main), AppRun.shown(main).contains("清除缓存|0B|"));

		AppRun.tap(main, "关于我们");
		AboutUsActivity about = AppRun.follow(AboutUsActivity.class);
		android.webkit.WebView web = ((kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView) about.findViewById(R.id.zx_pull_refresh_webview)).getRefreshableView();
		assertEquals("file:///android_asset/QuanShang/Wo/AboutUs/aboutUs.html", shadowOf(web).getLastLoadedUrl());

		AppRun.tap(main, "免责声明");
		Activity disclaimer = AppRun.follow(KdsSimpleFragmentActivity.class);
		AppRun.draw(disclaimer);
		assertTrue(AppRun.shown(disclaimer).contains(disclaimer.getString(R.string.login_privacy_policy_text)));
	}

	@Test
	public void siteSelectionPingsEachSiteAndMakesTheChosenOneDefault() throws Exception {
		// a second site with nothing listening: its ping fails
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		// Binding port 0 takes a free port from the system; closing the socket leaves nothing
		// listening there.
		int deadPort = s.getLocalPort();
		s.close();
		ZXJTUserMainActivity main = AppRun.start();
		// With this spare site added, the list holds two sites: the local one first and the dead
		// one second.
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("备用站点", 204, "备用站点", "http://127.0.0.1:" + deadPort, false, deadPort));
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "系统设置");
		AppRun.tap(main, "站点选择");
		ViewGroup group = main.findViewById(R.id.rg_server_list);
		assertEquals(2, group.getChildCount());
		AppRun.tap(main, "测速");
		final KdsRadioButton local = (KdsRadioButton) group.getChildAt(0), dead = (KdsRadioButton) group.getChildAt(1);
		// Waits until the local row shows a time in ms and the dead row shows 超时.
		AppRun.await(() -> AppRun.shown(local).matches(".*\\d+ms.*") && AppRun.shown(dead).contains("超时"));
		AppRun.shot(main, "site-select");
		AppRun.tap(dead.getRadioButton());
		assertTrue(dead.isChecked());
		assertFalse(local.isChecked());
		AppRun.tap(main, "确定");
		// Index 1, the second row, is saved as the current station, and the dead site becomes type
		// 204's default.
		assertEquals(1, SharedPrefs.get("DATA_STATION_SELECT", "CURRENT_STATION", 0));
		assertEquals(deadPort, ServerInfoMgr.getInstance().getDefaultServerInfo(204).getPort());
	}
}
