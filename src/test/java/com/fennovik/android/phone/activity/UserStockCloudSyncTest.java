package com.fennovik.android.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.keyboardelf.KDS_SearchActivity;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.stocksearch.keyboard.KeyCodes;
import com.fennovik.framework.app.KingDomFragmentActivity;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.jiaoyi.android.phone.activity.jy.JiaoYiModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/**
 * The user stocks' cloud sync from the 行情 tab's sync bar: trade sign-in, upload, download; binding a fund account. The
 * editor's 完成 and the stock page's 加自选/删自选 edit the favourites list the server keeps for the app id.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserStockCloudSyncTest {

	/** The trading login page calls the native bridge it was given (window.KDS_Native.name(args)). */
	static void js(Activity page, String name, Object... args) throws Exception {
		WebkitSherlockFragment f = (WebkitSherlockFragment) ((KingDomFragmentActivity) page).getCurrentFragmentClassName();
		WebView web = f.getKdsWebView();
		Object bridge = Shadows.shadowOf(web).getJavascriptInterface("KDS_Native");
		for (Class<?> c = bridge.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
					m.setAccessible(true);
					m.invoke(bridge, args);
					AppRun.idle();
					return;
				}
			}
		}
		throw new AssertionError("no bridge method " + name);
	}

	/** A signed-in user with three user stocks taps the sync bar and signs in to trading on the page it opens. */
	static ZXJTUserMainActivity signedInToTrading(String account) throws Exception {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.login(main, "13800000001");
		UserStockTabTest.marketTab(main);
		AppRun.tap(main, "点此同步账号自选股");
		JiaoYiModeActivity login = AppRun.follow(JiaoYiModeActivity.class);
		js(login, "setLoginAccount", "ptjy", account); // what the login page tells the native side after its login
		AppRun.end(login);
		AppRun.resume(main);
		return main;
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSignedInUsersEditsAreTheAppsFavouritesAndTheUploadIsWhatDownloadBringsBack() throws Exception {
		ZXJTUserMainActivity main = signedInToTrading("880002"); // an account with no cloud list yet
		AppRun.tap(main, "编辑");
		AppRun.await(() -> AppRun.find(main.getWindow().getDecorView(), "600000") != null);
		AppRun.tap(main, "600000"); // select 浦发银行
		AppRun.tap(main, "删除");
		AppRun.tap(main, "完成");
		AppRun.await(() -> "自选编辑上传成功".equals(toast()));
		assertEquals("2:600519,1:000001", AppServer.get().favors(AppConfig2.APPID)); // the list of the app id the path names
		AppRun.tap(main, "贵州茅台"); // removed on its own page too
		ZXJTHQStockDataInfoFragmentActivity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(detail).contains("|删自选|"));
		AppRun.tap(detail, "删自选");
		AppRun.await(() -> AppRun.shown(detail).contains("|加自选|"));
		AppRun.await(() -> "1:000001".equals(AppServer.get().favors(AppConfig2.APPID)));
		AppRun.touch(detail, "搜索"); // 招商银行, found with the page's search, added on its page
		KDS_SearchActivity search = AppRun.follow(KDS_SearchActivity.class);
		for (int code : new int[] { KeyCodes.KEYCODE_LABEL_600, '0', '3', '6' }) StockDetailTest.press(search, code);
		AppRun.await(() -> AppRun.shown(search).contains("招商银行|"));
		AppRun.tap(search, "招商银行");
		ZXJTHQStockDataInfoFragmentActivity added = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(added).contains("|加自选|"));
		AppRun.tap(added, "加自选");
		AppRun.await(() -> AppRun.shown(added).contains("|删自选|"));
		AppRun.await(() -> "1:000001,2:600036".equals(AppServer.get().favors(AppConfig2.APPID)));
		AppRun.shot(added, "detail-added");
		AppRun.end(added);
		AppRun.end(detail);
		AppRun.resume(main);
		// the list uploaded under the trading account; a stock added here only, then the cloud's list comes back
		AppRun.tap(main, "点此同步账号自选股");
		ZXJTUserStockCloudSyncActivity cloud = AppRun.follow(ZXJTUserStockCloudSyncActivity.class);
		AppRun.shot(cloud, "cloud-sync");
		AppRun.tap(cloud, "上传自选股");
		AppRun.await(() -> "自选股云同步上传成功".equals(toast()));
		main.sendBroadcast(new Intent("kds.intent.action.ADD_USER_STOCK").putExtra("AppPackageName", (CharSequence) main.getPackageName())
				.putExtra("StockCode", (CharSequence) "000858").putExtra("StockName", (CharSequence) "五粮液")
				.putExtra("MarketId", (CharSequence) "1"));
		AppRun.tap(cloud, "下载自选股");
		AppRun.await(() -> "自选股云同步下载成功".equals(toast()));
		AppRun.end(cloud);
		AppRun.resume(main);
		AppRun.tap(main, "编辑");
		AppRun.await(() -> AppRun.shown(main).contains("|000001|") && AppRun.shown(main).contains("|600036|"));
		assertFalse(AppRun.shown(main).contains("000858") || AppRun.shown(main).contains("|600000|") || AppRun.shown(main).contains("|600519|"));
	}

	@Test
	public void aDeleteTheServerFailsIsTakenBackOnTheStocksPage() {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.login(main, "13800000002");
		UserStockTabTest.marketTab(main);
		AppRun.tap(main, "浦发银行");
		ZXJTHQStockDataInfoFragmentActivity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(detail).contains("|删自选|"));
		AppServer.get().failStatus = HttpURLConnection.HTTP_UNAVAILABLE; // the sync server does not answer
		try {
			AppRun.tap(detail, "删自选");
			AppRun.await(() -> ShadowToast.showedToast("删除自选股600000失败"));
		} finally {
			AppServer.get().failStatus = 0;
		}
		assertTrue(AppRun.shown(detail).contains("|删自选|") && StockWarningStore.isUserStock(detail, "600000", "2"));
	}

	@Test
	public void bindingAFundAccountShowsItAndItsListIsTheOneSynced() throws Exception {
		ZXJTUserMainActivity main = signedInToTrading("880001");
		AppRun.tap(main, "点此同步账号自选股");
		ZXJTUserStockCloudSyncActivity cloud = AppRun.follow(ZXJTUserStockCloudSyncActivity.class);
		AppRun.tap(cloud, "上传自选股"); // kept under the trading account 880001
		AppRun.await(() -> "自选股云同步上传成功".equals(toast()));
		AppRun.end(cloud);
		AppRun.resume(main);
		// the trading pages bind the fund account 880021 (JiaoYiLoginSherlockFragment's backZjzhBinde broadcast)
		main.sendBroadcast(new Intent("action.hq.zxg.zjzhbind").putExtra("zjzh", "880021"));
		String bound = main.getString(R.string.kds_hq_zixuan_has_bind_head) + "880021"
				+ main.getString(R.string.kds_hq_zixuan_has_bind_foot) + main.getString(R.string.kds_hq_zixuan_change_bind);
		AppRun.await(() -> AppRun.shown(main).contains(bound + "|"));
		AppRun.draw(main);
		AppRun.assertOnScreen(AppRun.find(main.getWindow().getDecorView(), bound));
		// the bound account's list (none yet in the cloud) was fetched and left the local one as it is
		AppRun.tap(main, "编辑");
		AppRun.await(() -> AppRun.shown(main).contains("|600000|") && AppRun.shown(main).contains("|000001|"));
	}

	@Test
	public void aDownloadedListKeepsTheStocksNames() throws Exception {
		ZXJTUserMainActivity main = signedInToTrading("880003");
		AppRun.tap(main, "点此同步账号自选股");
		ZXJTUserStockCloudSyncActivity cloud = AppRun.follow(ZXJTUserStockCloudSyncActivity.class);
		AppRun.tap(cloud, "上传自选股");
		AppRun.await(() -> "自选股云同步上传成功".equals(toast()));
		AppRun.tap(cloud, "下载自选股");
		AppRun.await(() -> "自选股云同步下载成功".equals(toast()));
		String names = "";
		for (String[] row : StockWarningStore.loadStocks(cloud)) names += row[2] + "=" + row[1] + ",";
		assertTrue(names, names.contains("600000=浦发银行,") && names.contains("000001=平安银行,"));
	}
}
