package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.wo.android.phone.theme.TouGuWoSherlockFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The "me" tab: its menu from the config, system settings (skin, language, about us, disclaimer) and feedback. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

	@Before
	public void start() {
		AppServer.pointApp();
		ProtocolCoderInit.registerAll();
		if (OtherPageConfigsManager.getInstance() == null) {
			OtherPageConfigsManager.newInstance(RuntimeEnvironment.getApplication(), ConfigInfo.otherPages(null));
		}
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!done.call()) {
			idle();
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	/** A fragment of the "me" part in its host, as the menu opens it (WoModeActivity, extra KEY). */
	static WoModeActivity open(String fragmentClass) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), WoModeActivity.class);
		i.putExtra("KEY", fragmentClass);
		WoModeActivity a = Robolectric.buildActivity(WoModeActivity.class, i).setup().get();
		idle();
		return a;
	}

	static void texts(View v, List<String> out) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
		}
	}

	/** The row (direct child of parent) that shows the text. */
	static View row(ViewGroup parent, String text) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			List<String> t = new ArrayList<String>();
			texts(parent.getChildAt(i), t);
			if (t.contains(text)) return parent.getChildAt(i);
		}
		throw new AssertionError("no row " + text);
	}

	static View clickable(View v) {
		if (v.hasOnClickListeners()) return v;
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View c = clickable(((ViewGroup) v).getChildAt(i));
				if (c != null) return c;
			}
		}
		return null;
	}

	@Test
	public void theMeTabListsTheConfigMenuAndOpensSettings() {
		// the tab the main screen makes for KDS_Me: the class R.string.woModeMainFragment names (the brand's)
		WoModeActivity me = open(RuntimeEnvironment.getApplication().getString(R.string.woModeMainFragment));
		assertTrue(me.getCurrentFragment() instanceof TouGuWoSherlockFragment);
		ViewGroup parent = (ViewGroup) me.findViewById(R.id.ll_parent);
		List<String> t = new ArrayList<String>();
		texts(parent, t);
		assertTrue(t.toString(), t.containsAll(java.util.Arrays.asList("我的资讯", "意见反馈", "夜间模式", "系统设置")));
		// the brand's night-mode row switches the skin
		row(parent, "夜间模式").findViewById(R.id.kds_collect_stock).performClick();
		assertEquals("NIGHT_MODE", ColorConfig.getCurSkinType());
		// a guest tapping the profile goes to the login screen
		me.findViewById(R.id.ll_custom_parent).performClick();
		Intent next = shadowOf(me).getNextStartedActivity();
		assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", next.getComponent().getClassName());
		// the settings row puts the brand's settings page on the tab's stack
		row(parent, "系统设置").performClick();
		idle();
		assertEquals("com.fennovik.android.phone.ZXJTSystemSettingSherlockFragment", me.getCurrentFragment().getClass().getName());
		row((ViewGroup) me.getCurrentFragment().getView().findViewById(R.id.ll_parent), "关于我们");
	}

	@Test
	public void aSignedInUserSeesTheNameTheServerKeepsAndTheirCounts() throws Exception {
		com.fennovik.android.phone.LoginState.setUsername("13800000001");
		new com.fennovik.commons.db.PersistentCookieStore(RuntimeEnvironment.getApplication())
				.addCookie(new org.apache.http.impl.cookie.BasicClientCookie("user_id", "1001"));
		com.fennovik.android.phone.keyboardelf.StockWarningStore.insert(RuntimeEnvironment.getApplication(), "浦发银行", "600000", "2", "1", "自选", "", "");
		final WoModeActivity me = open(RuntimeEnvironment.getApplication().getString(R.string.woModeMainFragment));
		await(() -> "张三".equals(((TextView) me.findViewById(R.id.tv_title)).getText().toString()));
		assertEquals("1", ((TextView) me.findViewById(R.id.tv_mystock)).getText().toString());
		List<String> t = new ArrayList<String>();
		texts(me.findViewById(R.id.ll_parent), t);
		assertTrue(t.toString(), t.contains(me.getString(R.string.kds_wo_sign_out_phone)));
	}

	@Test
	public void settingsSwitchSkinAndLanguage() {
		WoModeActivity set = open(SystemSettingSherlockFragment.class.getName());
		ViewGroup parent = (ViewGroup) set.findViewById(R.id.ll_parent);
		clickable(row(parent, "皮肤设置")).performClick();
		PopupWindow skins = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		row((ViewGroup) skins.getContentView(), nightName(skins)).performClick();
		assertEquals("NIGHT_MODE", ColorConfig.getCurSkinType());

		parent = (ViewGroup) set.findViewById(R.id.ll_parent);
		clickable(row(parent, "语言设置")).performClick();
		PopupWindow lang = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		lang.getContentView().findViewById(R.id.txt_traditional_chinese).performClick();
		idle();
		assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.getCurrentLocale());
		// the list is built again in the new language
		row((ViewGroup) set.findViewById(R.id.ll_parent), "關於我們");
	}

	/** The name the night skin's config gives it (the entry shown in the skin popup). */
	static String nightName(PopupWindow skins) {
		String cfg = com.fennovik.commons.util.file.FileUtils.readFile(RuntimeEnvironment.getApplication(), "themeFolder/NIGHT_MODE/config");
		return kds.szkingdom.commons.android.config.JsonConfigsParser.getSimpleJson(cfg, "SkinName");
	}

	@Test
	public void aboutUsAndTheDisclaimerOpenFromSettings() {
		WoModeActivity set = open(SystemSettingSherlockFragment.class.getName());
		ViewGroup parent = (ViewGroup) set.findViewById(R.id.ll_parent);
		clickable(row(parent, "关于我们")).performClick();
		Intent about = shadowOf(set).getNextStartedActivity();
		assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
		AboutUsActivity a = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
		idle();
		android.webkit.WebView web = ((kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView) a.findViewById(R.id.zx_pull_refresh_webview)).getRefreshableView();
		assertEquals("file:///android_asset/QuanShang/Wo/AboutUs/aboutUs.html", shadowOf(web).getLastLoadedUrl());

		clickable(row(parent, "免责声明")).performClick();
		Intent disclaimer = shadowOf(set).getNextStartedActivity();
		Activity d = Robolectric.buildActivity(com.fennovik.android.phone.activity.KdsSimpleFragmentActivity.class, disclaimer).setup().get();
		idle();
		List<String> t = new ArrayList<String>();
		texts(d.getWindow().getDecorView(), t);
		assertTrue(t.toString(), t.contains(d.getString(R.string.login_privacy_policy_text)));
	}

	@Test
	public void feedbackIsSentAndItsReplyListed() throws Exception {
		UserFeedBackSendActivity send = Robolectric.buildActivity(UserFeedBackSendActivity.class).setup().get();
		((EditText) send.findViewById(R.id.edt_user_feedback)).setText("分时图希望能显示均价线");
		((EditText) send.findViewById(R.id.edt_moblie_phone)).setText("1380013");
		send.findViewById(R.id.btn_send).performClick();
		assertEquals("手机号码位数错误", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.edt_moblie_phone)).setText("13800138000");
		send.findViewById(R.id.btn_send).performClick();
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		List<String> t = new ArrayList<String>();
		texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t);
		assertTrue(t.toString(), t.contains(send.getString(R.string.kds_user_feed_back_dialog_title)));

		UserFeedBackSherlockActivity list = Robolectric.buildActivity(UserFeedBackSherlockActivity.class).setup().get();
		final ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		await(() -> lv.getAdapter() != null && lv.getAdapter().getCount() >= 1);
		List<String> rows = new ArrayList<String>();
		texts(lv.getAdapter().getView(lv.getAdapter().getCount() - 1, null, lv), rows);
		assertTrue(rows.toString(), rows.contains("分时图希望能显示均价线"));
	}
}
