package kds.szkingdom.homepage.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.appserver.AppServer;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.tougu.TouguDetailAvtivity;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The home tab: search box, shortcut menu and its editor, the start reply's adverts and the hot portfolios. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomePageTest {

	/** Taps a shortcut's icon (the icon takes the tap, its name is the label above it). */
	static void tapShortcut(Activity main, String name) {
		AppRun.draw(main);
		AppRun.tap(((View) AppRun.find(main.getWindow().getDecorView(), name).getParent()).findViewById(R.id.img_homeitem));
	}

	@Test
	public void searchBoxAdvertsAndHotPortfoliosLeadOn() {
		AppServer.pointApp();
		String link = AppServer.url() + "/news/1.html";
		AppServer.get().advertLink = link;
		try {
			ZXJTUserMainActivity main = AppRun.start();
			AppRun.await(() -> AppRun.shown(main).contains("稳健银行组合|"));
			// the adverts row sits above the hot portfolios' title; its picture is the served one
			TextView hot = AppRun.find(main.getWindow().getDecorView(), main.getString(R.string.kds_home_hot_tougu));
			ViewGroup page = (ViewGroup) hot.getParent();
			ImageView ad = (ImageView) ((ViewGroup) page.getChildAt(page.indexOfChild(hot) - 1)).getChildAt(0);
			AppRun.await(() -> ad.getDrawable() != null);
			Bitmap frame = AppRun.draw(main);
			int[] at = new int[2];
			ad.getLocationInWindow(at);
			assertEquals(0xFFE0701E, frame.getPixel(at[0] + ad.getWidth() / 2, at[1] + ad.getHeight() / 2));
			AppRun.shot(main, "home");
			AppRun.tap(ad);
			HomeAdvertisementFragmentActivity adPage = AppRun.follow(HomeAdvertisementFragmentActivity.class);
			assertEquals(link, shadowOf(adPage.getKdsWebView()).getLastLoadedUrl());
			AppRun.shot(adPage, "home-advert"); // the advert's flag (1) hides the title bar: no title "1"
			assertFalse(adPage.getSupportActionBar().isShowing());

			AppRun.tap(main, main.getString(R.string.kds_home_search_hint));
			AppRun.follow(KDS_SearchActivity.class);

			// a guest is asked to sign in first; a signed-in user gets the portfolio
			AppRun.tap(main, "稳健银行组合");
			assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity",
					AppRun.nextStarted().getComponent().getClassName());
			AppRun.login(main, "13800000001");
			AppRun.tap(main, "首页");
			AppRun.tap(main, "稳健银行组合");
			assertEquals("稳健银行组合", AppRun.follow(TouguDetailAvtivity.class).getIntent().getStringExtra("Title"));
		} finally {
			AppServer.get().advertLink = null;
		}
	}

	@Test
	public void shortcutsOpenTheirScreensAndTheEditorKeepsAtLeastFour() {
		ZXJTUserMainActivity main = AppRun.start();
		// a shortcut with a web address opens it as an H5 page
		tapShortcut(main, "公告");
		Intent notice = AppRun.nextStarted();
		assertEquals(TouguShowH5Activity.class.getName(), notice.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18204/api/news/html/?id=1", notice.getStringExtra("key_h5url"));

		tapShortcut(main, "自定义");
		Activity editor = AppRun.follow(ShortcutLoadActivity.class);
		AppRun.draw(editor);
		ViewGroup added = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.gv_userdefined)).getChildAt(0);
		// five shortcuts besides "自定义": the first one's remove button moves it to the unused area
		AppRun.tap(added.getChildAt(0).findViewById(R.id.bt_edit_button));
		assertEquals(1, ((ViewGroup) editor.findViewById(R.id.gv_userdefined_unadded)).getChildCount());
		AppRun.draw(editor);
		AppRun.tap(((ViewGroup) ((ViewGroup) editor.findViewById(R.id.gv_userdefined)).getChildAt(0)).getChildAt(0)
				.findViewById(R.id.bt_edit_button));
		assertEquals("快捷菜单配置不能少于四个", ShadowToast.getTextOfLatestToast());
		AppRun.tap(editor, editor.getString(R.string.login_finish));
		assertTrue(editor.isFinishing());
		AppRun.await(() -> !AppRun.shown(main).contains("热点聚焦|"));
		assertTrue(AppRun.shown(main), AppRun.shown(main).contains("我的资讯|意见反馈|关于我们|公告|自定义|"));
	}
}
