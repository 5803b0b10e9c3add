package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fennovik.android.phone.ZXJTSystemSettingSherlockFragment;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.wo.android.adapter.ChatMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The "me" tab: night mode, skin and language from the settings, and feedback sent and listed. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeTabTest {

	/** The window of the popup the page showed last, laid out on the frame. */
	static View popup() {
		View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().getRootView();
		AppRun.draw(root);
		return root;
	}

	/** The name the night skin's config gives it (the entry shown in the skin popup). */
	static String nightName() {
		String cfg = com.fennovik.commons.util.file.FileUtils.readFile(RuntimeEnvironment.getApplication(), "themeFolder/NIGHT_MODE/config");
		return kds.szkingdom.commons.android.config.JsonConfigsParser.getSimpleJson(cfg, "SkinName");
	}

	@Test
	public void nightModeSkinAndLanguageSwitchFromTheMeTabAndItsSettings() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.tap(main.findViewById(R.id.kds_collect_stock)); // the night-mode row's switch
		assertEquals("NIGHT_MODE", ColorConfig.getCurSkinType());
		AppRun.shot(main, "me-night"); // the page and its 我要开户 and 夜间模式 rows dark, their words light
		for (int id : new int[]{R.id.scroll_view, R.id.all_wo_open_account, R.id.items_background_color}) assertTrue(Color.red(((ColorDrawable) main.findViewById(id).getBackground()).getColor()) < 0x40);
		assertEquals(ColorConfig.getColor("tv_wo_mItems_title_color"), AppRun.find(main.findViewById(R.id.items_background_color), "夜间模式").getCurrentTextColor());
		AppRun.tap(main.findViewById(R.id.kds_collect_stock));
		assertEquals("RED_SKIN", ColorConfig.getCurSkinType());

		AppRun.scrollAndTap(main, "系统设置");
		assertTrue(main.getCurrentFragmentClassName() instanceof ZXJTSystemSettingSherlockFragment);
		AppRun.shot(main, "settings");
		AppRun.tap(main, "皮肤设置");
		AppRun.tap(popup(), nightName());
		assertEquals("NIGHT_MODE", ColorConfig.getCurSkinType());
		AppRun.shot(main, "settings-night");

		AppRun.scrollAndTap(main, "系统设置"); // the new skin brings the tab's first page back
		AppRun.tap(main, "语言设置");
		AppRun.tap(popup(), "繁體中文");
		assertEquals(Locale.TRADITIONAL_CHINESE, LanguageUtils.getCurrentLocale());
		AppRun.tap(main, "關於我們"); // the list is built again in the new language
		AppRun.nextStarted();

		// back on the "me" tab its tab bar shows again
		main.onBackPressed();
		AppRun.idle();
		AppRun.draw(main);
		AppRun.assertOnScreen(main.getSupportActionBar().getBottomBar());
		assertTrue(AppRun.shown(main), AppRun.shown(main).contains("系統設置|"));
	}

	@Test
	public void feedbackIsSentFromTheHomeShortcutAndListedOnTheMeTab() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.draw(main);
		AppRun.tap(((View) AppRun.find(main.getWindow().getDecorView(), "意见反馈").getParent()).findViewById(R.id.img_homeitem));
		Activity send = AppRun.follow(UserFeedBackSendActivity.class);
		((EditText) send.findViewById(R.id.edt_user_feedback)).setText("分时图希望能显示均价线");
		((EditText) send.findViewById(R.id.edt_moblie_phone)).setText("1380013");
		AppRun.tap(send, "发送");
		assertEquals("手机号码位数错误", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.edt_moblie_phone)).setText("13800138000");
		AppRun.tap(send, "发送");
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(AppRun.shown(d.getWindow().getDecorView()).contains(send.getString(R.string.kds_user_feed_back_dialog_title)));

		// the me tab's 意见反馈 lists what this device sent, and sends more
		AppRun.tap(main, "我的");
		AppRun.tap(main, "意见反馈");
		Activity list = AppRun.follow(UserFeedBackSherlockActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		AppRun.await(() -> AppRun.draw(list) != null && AppRun.shown(list).contains("分时图希望能显示均价线"));
		int before = lv.getAdapter().getCount();
		((EditText) list.findViewById(R.id.edt_chat)).setText("自选股能否分组");
		AppRun.tap(list, "发送");
		AppRun.await(() -> lv.getAdapter().getCount() > before);
		AppRun.shot(list, "feedback-list");
		AppRun.assertOnScreen(AppRun.find(list.getWindow().getDecorView(), "自选股能否分组"));
	}

	/** The messages the list holds, first to last. */
	static List<ChatMessage> messages(ListView lv) {
		List<ChatMessage> m = new ArrayList<>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			if (lv.getAdapter().getItem(i) instanceof ChatMessage) m.add((ChatMessage) lv.getAdapter().getItem(i));
		}
		return m;
	}

	@Test
	public void feedbackListShowsEachMessageOnceWhenTheScreenComesBack() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.tap(main, "意见反馈");
		Activity list = AppRun.follow(UserFeedBackSherlockActivity.class);
		ListView lv = ((PullToRefreshListView) list.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		String text = "行情页能否显示换手率";
		((EditText) list.findViewById(R.id.edt_chat)).setText(text);
		AppRun.tap(list, "发送");
		// the message, then the service's reply below it
		AppRun.await(() -> messages(lv).size() >= 2 && text.equals(messages(lv).get(messages(lv).size() - 2).getFeedbackContent())
				&& !messages(lv).get(messages(lv).size() - 1).getReplyContent().isEmpty());
		AppRun.resume(list); // back from another screen: the history is loaded again, the message with its reply in one row
		AppRun.await(() -> text.equals(messages(lv).get(messages(lv).size() - 1).getFeedbackContent())
				&& !messages(lv).get(messages(lv).size() - 1).getReplyContent().isEmpty());
		assertEquals(1, messages(lv).stream().filter(m -> text.equals(m.getFeedbackContent())).count());
	}
}
