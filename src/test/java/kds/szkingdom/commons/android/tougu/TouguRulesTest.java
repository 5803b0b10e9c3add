/*
 * Checks the refusals and confirmations the advisory screens give, mostly by the latest toast's
 * text. Checks made on the device are asserted at once, while those needing a server reply go
 * through awaitToast. Screens are entered through the base's follow, which holds advisory replies
 * until the first frame; the follow tap reuses TouguFollowTest.tapRowChild, and the detail bridge
 * comes from TouguDetailTest.
 */
package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

import kds.fennovik.commons.android.tougu.TouguGuideActivity;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The rules the advisory jobs rest on: naming a new portfolio, who may follow and rename, the guide, the risk text. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguRulesTest extends TouguTestBase {
	/**
	 * Polls, since a toast that follows a server reply is not shown yet when the tap returns.
	 */
	static void awaitToast(String text) {
		AppRun.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void newPortfolioNeedsANameTheAgreementAndNoSensitiveWord() {
		signIn("13800000001");
		TouguActivity list = advisory();
		AppRun.tap(list.findViewById(R.id.ll_sb_create));
		CreateZuHeFirst a = follow(CreateZuHeFirst.class);
		// the agreement to sign opens from its link
		AppRun.tap(a, "《组合创建协议》");
		// Opening the agreement page must not sign it; the later 下一步 still asks for signing.
		TouguCreateZuheProtocolActivity page = follow(TouguCreateZuheProtocolActivity.class);
		assertEquals("file:///android_asset/TouGu/xysm/xysm.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		AppRun.end(page);
		// Resuming brings the form back before the next tap.
		AppRun.resume(a);
		AppRun.tap(a, "下一步");
		// The checks run in order: name, then signed agreement, then the server's sensitive-word
		// check.
		assertEquals("请先输入组合名字", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.kds_tougu_zuhe_name_edit)).setText("稳赚一号");
		AppRun.tap(a, "下一步");
		assertEquals("创建组合需要先阅读并签署协议", ShadowToast.getTextOfLatestToast());
		AppRun.tap(a, "我已阅读并同意");
		AppRun.tap(a, "下一步");
		awaitToast("名称含有敏感词：稳赚");
		((EditText) a.findViewById(R.id.kds_tougu_zuhe_name_edit)).setText("价值一号");
		AppRun.tap(a, "下一步");
		// The accepted name is handed to the second step as the TouguTitle extra.
		assertEquals("价值一号", follow(CreateZuHeSecond.class).getIntent().getStringExtra("TouguTitle"));
	}

	@Test
	public void guestIsSentToLoginInsteadOfFollowing() {
		// No signIn here, so the user is a guest.
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		TouguFollowTest.tapRowChild(a, "新能源成长", R.id.svg_guanzhu_icon);
		java.util.List<String> opened = new java.util.ArrayList<String>();
		// Drains every started activity, since the login screen need not be the latest one
		// started.
		for (android.content.Intent i; (i = shadowOf(app).getNextStartedActivity()) != null;) opened.add(i.getComponent().getClassName());
		assertTrue(opened.toString(), opened.contains("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity"));
	}

	@Test
	public void onlyTheCreatorRenamesAPortfolio() {
		signIn("13900000006"); // a new user, not 稳健银行组合's creator
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		TouguDetailAvtivity d = detail(a, "稳健银行组合");
		TouguDetailTest.bridge(d).gotoEditGroupView(); // the page's 编辑组合 button
		TouguEditGroupActivity edit = follow(TouguEditGroupActivity.class);
		EditText name = edit.findViewById(R.id.txt_group_name);
		// The name field is filled from a server reply, so wait before editing it.
		AppRun.await(() -> "稳健银行组合".equals(name.getText().toString()));
		name.setText("");
		AppRun.tap(edit, "保存");
		// An empty name is refused on the device, before any request.
		assertEquals("组合名称不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("改名组合");
		AppRun.tap(edit, "保存");
		// The server refuses a non-creator; the edit screen stays open.
		awaitToast("只能修改自己的组合");
		assertFalse(edit.isFinishing());
	}

	@Test
	public void theCreatorSavesItsPortfoliosNameAndIntro() {
		signIn("13800000001");
		TouguDetailAvtivity d = detail(advisory(), "稳健银行组合");
		TouguDetailTest.bridge(d).gotoEditGroupView();
		TouguEditGroupActivity edit = follow(TouguEditGroupActivity.class);
		EditText name = edit.findViewById(R.id.txt_group_name);
		AppRun.await(() -> "稳健银行组合".equals(name.getText().toString()));
		// both are trimmed (the name is kept: the other tests of this run find the portfolio by it)
		name.setText(" 稳健银行组合 ");
		((EditText) edit.findViewById(R.id.txt_main_person_options)).setText(" 只买银行股 ");
		AppRun.tap(edit, "保存");
		// Saving finishes the screen with result code 1 and the trimmed name as GroupName.
		AppRun.await(edit::isFinishing);
		assertEquals(1, shadowOf(edit).getResultCode());
		assertEquals("稳健银行组合", shadowOf(edit).getResultIntent().getStringExtra("GroupName"));
		// the server keeps them: the edit screen opened again shows the intro
		AppRun.end(edit);
		AppRun.resume(d);
		TouguDetailTest.bridge(d).gotoEditGroupView();
		TouguEditGroupActivity again = follow(TouguEditGroupActivity.class);
		EditText intro = again.findViewById(R.id.txt_main_person_options);
		// Reopening shows the intro trimmed, read back from the server.
		AppRun.await(() -> "只买银行股".equals(intro.getText().toString()));
	}

	@Test
	public void theListsGuideClosesOnATapAndIsRemembered() {
		signIn("13800000001");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		TouguGuideActivity g = follow(TouguGuideActivity.class);
		assertEquals(1, g.getIntent().getIntExtra("key", 0));
		AppRun.tap(g.findViewById(R.id.tougu_guide_image));
		assertTrue(g.isFinishing());
		// The preference defaults to true when unset, so false proves the tap wrote it.
		assertFalse(SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC1", true));
	}

	@Test
	public void riskWarningShowsTheWarningText() {
		signIn("13800000001");
		TouguDetailAvtivity d = detail(advisory(), "稳健银行组合");
		TouguDetailTest.bridge(d).gotoRiskWarningView(); // the page's 风险提示 button
		TouguRiskWarningActivity a = follow(TouguRiskWarningActivity.class);
		// The text shown must be the app's own warning string resource.
		AppRun.assertOnScreen(AppRun.find(a.getWindow().getDecorView(), app.getString(R.string.kds_zuhe_risk_warning_context)));
	}
}
