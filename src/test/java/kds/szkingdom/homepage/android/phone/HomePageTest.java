package kds.szkingdom.homepage.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ListView;

import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.homepage.android.util.ItemInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The home tab (shortcut menu from the config), the shortcut editor, the hot-news list and the advert page. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {

	@Before
	public void start() {
		int port = AppServer.pointApp();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("本机站点", 203, "本机站点", AppServer.url(), false, port));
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

	/** The home tab as the main screen makes it: the class named by R.string.homePageFragment, in a fragment host. */
	static HomePageSherlockFragment openHome() {
		SharedBundleHolder.bundle.putString("FROM_SHORTCUT_TO", RuntimeEnvironment.getApplication().getString(R.string.homePageFragment));
		ShortcutLoadActivity host = Robolectric.buildActivity(ShortcutLoadActivity.class).setup().get();
		idle();
		return (HomePageSherlockFragment) host.getCurrentFragment();
	}

	static List<String> titles(List<ItemInfo> items) {
		List<String> l = new ArrayList<String>();
		for (ItemInfo i : items) l.add(i.title);
		return l;
	}

	@Test
	public void shortcutsComeFromTheConfigAndOpenTheirScreens() throws Exception {
		HomePageSherlockFragment home = openHome();
		assertEquals("[热点聚焦, 我的资讯, 意见反馈, 关于我们, 公告, 自定义]", titles(home.getItems()).toString());
		// tapping the first icon of the first page opens the hot-news screen
		ViewPager pager = (ViewPager) home.getView().findViewById(R.id.HomeItemPager);
		View first = ((android.view.ViewGroup) pager.getChildAt(0)).getChildAt(0);
		first.findViewById(R.id.img_homeitem).performClick();
		Intent next = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(HomeModeActivity.class.getName(), next.getComponent().getClassName());
		// a shortcut with a web address opens it as an H5 page
		home.openItem(home.getItems().get(4));
		next = shadowOf(home.getActivity()).getNextStartedActivity();
		assertEquals(TouguShowH5Activity.class.getName(), next.getComponent().getClassName());
		assertEquals("http://127.0.0.1:18204/api/news/html/?id=1", next.getStringExtra("key_h5url"));

		// hot news: the list the news server sends
		final HomeModeActivity news = Robolectric.buildActivity(HomeModeActivity.class, next.setClass(home.getActivity(), HomeModeActivity.class)).setup().get();
		final PullToRefreshListView list = (PullToRefreshListView) news.getCurrentFragment().getView();
		await(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() > 0);
		assertEquals(news.getString(R.string.kds_zx_title_hot_spot_focus), news.getSupportActionBar().getTitle());
	}

	@Test
	public void theEditorMovesAShortcutOutAndKeepsAtLeastFour() throws Exception {
		HomePageSherlockFragment home = openHome();
		home.openItem(home.getItems().get(5));
		Intent editor = shadowOf(home.getActivity()).getNextStartedActivity();
		ShortcutLoadActivity host = Robolectric.buildActivity(ShortcutLoadActivity.class, editor).setup().get();
		idle();
		View root = host.getCurrentFragment().getView();
		// five shortcuts besides "自定义": the first one's remove button moves it to the unused area
		View firstRemove = ((android.view.ViewGroup) ((android.view.ViewGroup) root.findViewById(R.id.gv_userdefined)).getChildAt(0)).getChildAt(0)
				.findViewById(R.id.bt_edit_button);
		firstRemove.performClick();
		idle();
		assertEquals(1, ((android.view.ViewGroup) root.findViewById(R.id.gv_userdefined_unadded)).getChildCount());
		// four are left: removing one more is refused
		View nextRemove = ((android.view.ViewGroup) ((android.view.ViewGroup) root.findViewById(R.id.gv_userdefined)).getChildAt(0)).getChildAt(0)
				.findViewById(R.id.bt_edit_button);
		nextRemove.performClick();
		idle();
		assertEquals("快捷菜单配置不能少于四个", ShadowToast.getTextOfLatestToast());
		// finishing saves the menu; the home tab reloads it
		shadowOf(host).clickMenuItem(R.id.menu_item_finish);
		idle();
		assertTrue(host.isFinishing());
		assertEquals("[我的资讯, 意见反馈, 关于我们, 公告, 自定义]", titles(home.getItems()).toString());
	}

	@Test
	public void theAdvertPageLoadsFreshAndHandsApkLinksToTheSystem() {
		Intent intent = new Intent();
		intent.putExtra("key_h5url", AppServer.url() + "/api/news/html/?id=1");
		intent.putExtra("TitleText", "活动");
		kds.szkingdom.modeinit.android.phone.HomeAdvertisementFragmentActivity ad = Robolectric
				.buildActivity(kds.szkingdom.modeinit.android.phone.HomeAdvertisementFragmentActivity.class, intent).setup().get();
		WebView web = ad.getKdsWebView();
		assertEquals(AppServer.url() + "/api/news/html/?id=1", shadowOf(web).getLastLoadedUrl());
		assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
		assertEquals("活动", ad.getSupportActionBar().getTitle());
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/app/new.apk"));
		Intent view = shadowOf(ad).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1/app/new.apk", view.getDataString());
	}
}
