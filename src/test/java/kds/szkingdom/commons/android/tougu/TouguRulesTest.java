package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.request.GroupProtocolSender;

import kds.fennovik.commons.android.tougu.TouguGuideActivity;
import kds.fennovik.commons.android.tougu.TouguGuideActivity2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The rules the advisory jobs rest on: naming a new portfolio, who may follow and edit, the guides, the risk text. */
@RunWith(RobolectricTestRunner.class)
public class TouguRulesTest extends TouguTestBase {
	static void awaitToast(final String text, android.app.Activity a) throws Exception {
		await(new Check() {
			public boolean ok() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		}, a);
	}

	@Test
	public void newPortfolioNeedsANameTheAgreementAndNoSensitiveWord() throws Exception {
		signIn("1006");
		final CreateZuHeFirst a = show(CreateZuHeFirst.class, new Intent(app, CreateZuHeFirst.class));
		EditText name = (EditText) a.findViewById(R.id.kds_tougu_zuhe_name_edit);
		// the agreement to sign opens from its link
		a.findViewById(R.id.tv_create_zuhe_privacy_policy).performClick();
		Intent agreement = shadowOf(a).getNextStartedActivity();
		assertEquals(TouguCreateZuheProtocolActivity.class.getName(), agreement.getComponent().getClassName());
		TouguCreateZuheProtocolActivity page = Robolectric.buildActivity(TouguCreateZuheProtocolActivity.class, agreement).setup().get();
		assertEquals("file:///android_asset/TouGu/xysm/xysm.html", shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
		a.findViewById(R.id.tv_rightBtn).performClick();
		assertEquals("请先输入组合名字", ShadowToast.getTextOfLatestToast());
		name.setText("稳赚一号");
		a.findViewById(R.id.tv_rightBtn).performClick();
		assertEquals("创建组合需要先阅读并签署协议", ShadowToast.getTextOfLatestToast());
		((android.view.View) a.findViewById(R.id.svg_agree_view).getParent()).performClick();
		a.findViewById(R.id.tv_rightBtn).performClick();
		awaitToast("名称含有敏感词：稳赚", a);
		assertEquals(null, shadowOf(a).getNextStartedActivity());
		name.setText("价值一号");
		a.findViewById(R.id.tv_rightBtn).performClick();
		await(new Check() {
			public boolean ok() {
				return shadowOf(a).peekNextStartedActivity() != null;
			}
		}, a);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(CreateZuHeSecond.class.getName(), next.getComponent().getClassName());
		assertEquals("价值一号", next.getStringExtra("TouguTitle"));
	}

	@Test
	public void guestIsSentToLoginInsteadOfFollowing() throws Exception {
		final TouguActivity a = show(TouguActivity.class, new Intent(app, TouguActivity.class));
		await(new Check() {
			public boolean ok() {
				return row(a, "新能源成长") != null;
			}
		}, a);
		row(a, "新能源成长").findViewById(R.id.svg_guanzhu_icon).performClick();
		Intent started;
		java.util.List<String> opened = new java.util.ArrayList<String>();
		while ((started = shadowOf(a).getNextStartedActivity()) != null) {
			opened.add(started.getComponent().getClassName());
		}
		assertTrue(opened.toString(), opened.contains("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity"));
	}

	@Test
	public void onlyTheCreatorRenamesAPortfolio() throws Exception {
		signIn("1002");
		TouguDetailAvtivity d = TouguDetailTest.detail("9001", "稳健银行组合");
		TouguDetailTest.bridge(d).gotoEditGroupView();
		Intent i = TouguDetailTest.opened(d, TouguEditGroupActivity.class);
		final TouguEditGroupActivity other = show(TouguEditGroupActivity.class, i);
		EditText name = (EditText) other.findViewById(R.id.txt_group_name);
		name.setText("");
		other.findViewById(R.id.txt_actionbar_right).performClick();
		assertEquals("组合名称不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("改名组合");
		other.findViewById(R.id.txt_actionbar_right).performClick();
		awaitToast("只能修改自己的组合", other);
		assertFalse(other.isFinishing());

		signIn("1001");
		final TouguEditGroupActivity owner = show(TouguEditGroupActivity.class, i);
		await(new Check() {
			public boolean ok() {
				return "稳健银行组合".equals(((EditText) owner.findViewById(R.id.txt_group_name)).getText().toString());
			}
		}, owner);
		((EditText) owner.findViewById(R.id.txt_group_name)).setText(" 稳健银行精选 ");
		owner.findViewById(R.id.txt_actionbar_right).performClick();
		await(new Check() {
			public boolean ok() {
				return owner.isFinishing();
			}
		}, owner);
		assertEquals(1, shadowOf(owner).getResultCode());
		assertEquals("稳健银行精选", shadowOf(owner).getResultIntent().getStringExtra("GroupName"));
		// back to the name the other tests know
		send(new Reply(), r -> GroupProtocolSender.modifyGroupInfo("1001", "9001", "稳健银行组合", "0", "", AppConfig2.APPID, r, "改回")).await();
	}

	@Test
	public void guidesCloseAndRememberOnlyWhenAsked() throws Exception {
		TouguGuideActivity.isSwitchWindow = true;
		TouguGuideActivity g = Robolectric.buildActivity(TouguGuideActivity.class,
				new Intent(app, TouguGuideActivity.class).putExtra("key", 1)).setup().get();
		g.findViewById(R.id.tougu_guide_image).performClick();
		assertTrue(g.isFinishing());
		assertFalse(TouguGuideActivity.isSwitchWindow);
		assertFalse(SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC1", true));
		assertTrue(SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC", true));

		TouguGuideActivity2 close = Robolectric.buildActivity(TouguGuideActivity2.class).setup().get();
		close.findViewById(R.id.tougu_guide2_close).performClick();
		assertTrue(close.isFinishing());
		assertTrue(SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC3", true));
		TouguGuideActivity2 never = Robolectric.buildActivity(TouguGuideActivity2.class).setup().get();
		never.findViewById(R.id.tougu_guide2_never).performClick();
		assertFalse(SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC3", true));
	}

	@Test
	public void riskWarningShowsTheWarningText() throws Exception {
		TouguDetailAvtivity d = TouguDetailTest.detail("9001", "稳健银行组合");
		TouguDetailTest.bridge(d).gotoRiskWarningView();
		TouguRiskWarningActivity a = Robolectric.buildActivity(TouguRiskWarningActivity.class,
				TouguDetailTest.opened(d, TouguRiskWarningActivity.class)).setup().get();
		assertTrue(texts(a).contains(app.getString(R.string.kds_zuhe_risk_warning_context)));
	}
}
