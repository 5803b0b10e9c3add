package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.VIEW;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.js;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.loaded;
import static kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeRun.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.utils.AccountLoginHelper;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The trade sub-pages from the trade tab and the stock detail: margin orders, new-share subscription, buy and sell. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = TradeRun.RecordingWebView.class)
public class TradePagesTest {
	@org.junit.Before
	public void newProcess() {
		kds.szkingdom.modemain.android.phone.UserMainActivity.currentJYFragmentIndex = 0; // a static: as a new process has it
	}

	/** The trade tab's home page, loaded (it hands the pages the trade address). */
	static WebkitSherlockFragment tradeHome(ZXJTUserMainActivity main) {
		AppRun.tap(main, "交易");
		WebkitSherlockFragment home = (WebkitSherlockFragment) main.getCurrentFragmentClassName();
		loaded(home);
		return home;
	}

	@Test
	public void marginPageOpensTheMarginLoginWhichSignsInThroughTheBridge() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		tradeHome(main);
		AppRun.tap(main, "融资融券");
		WebkitSherlockFragment margin = (WebkitSherlockFragment) main.getCurrentFragmentClassName();
		loaded(margin);
		// not signed in to the credit account: the margin login opens
		js(margin, "onCallbackLoginState", "login");
		WebkitSherlockFragment login = page(AppRun.follow(RzrqModeActivity.class));
		assertEquals(VIEW + "rzrq/login/ptjy_login.html", shadowOf(login.getKdsWebView()).getLastLoadedUrl());
		js(login, "setLoginAccount", "rzrq", "880001");
		assertEquals("880001", AccountLoginHelper.getLoginAccount("rzrq"));
		js(login, "switchWebView", "rzrq/home/rzrq_index.html", 1, -100);
		assertEquals(VIEW + "rzrq/home/rzrq_index.html", shadowOf(margin.getKdsWebView()).getLastLoadedUrl());
	}

	@Test
	public void newSharesPageOpensFromTheTradeHomeWithMySubscriptionsAsItsSecondTab() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		WebkitSherlockFragment home = tradeHome(main);
		// the trade home's 新股申购 link
		js(home, "switchWebView", "ptjy/xgsg/sgrl/ptjy_sgrl.html", 1, 1);
		JiaoYiModeActivity a = AppRun.follow(JiaoYiModeActivity.class);
		JiaoYiModeFragment p = (JiaoYiModeFragment) page(a);
		assertEquals(VIEW + "ptjy/xgsg/sgrl/ptjy_sgrl.html", p.getUrl());
		// the page asks for the plain title; its second tab is my subscriptions
		js(p, "setTitleType", "1", "2");
		AppRun.tap(a, "我的申购");
		WebkitSherlockFragment mine = page(a);
		assertTrue(mine instanceof JiaoYiModeFragment2);
		assertEquals(VIEW + "ptjy/xgsg/wdsg/ptjy_wdsg.html", shadowOf(mine.getKdsWebView()).getLastLoadedUrl());
		AppRun.touch(a, "返回"); // the bar's: back to the new-share page
		assertTrue(page(a) == p);
		AppRun.touch(a, "返回"); // its title's back placeholder, worded: the page closes
		assertTrue(a.isFinishing());
	}

	/** The detail of the stock whose row the user taps in the watch list (its stocks added as another app adds them). */
	static Activity stockDetail(String name) {
		return stockDetail(AppRun.start(), name);
	}

	static Activity stockDetail(ZXJTUserMainActivity main, String name) {
		AppRun.login(main, "13800000001");
		com.fennovik.android.phone.UserStockTabTest.listOfThree(main);
		AppRun.tap(main, name);
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		detail.onWindowFocusChanged(true); // the system gives its window the focus: the bottom bar is built
		AppRun.idle();
		return detail;
	}

	/** A tap on the text on the detail's bottom bar, else in its open popup menu. */
	static void tapItem(Activity detail, String text) {
		AppRun.draw(detail);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (AppRun.find(detail.getWindow().getDecorView(), text) == null && popup != null && popup.isShowing()) {
			AppRun.draw(popup.getContentView());
			AppRun.tap(popup.getContentView(), text);
		} else {
			AppRun.tap(detail, text);
		}
	}

	@Test
	public void buyAndSellOnTheStockDetailOpenTheOrderWithTheStock() throws Exception {
		Activity detail = stockDetail("浦发银行");
		AppRun.await(() -> AppRun.shown(detail).contains("买入|"));
		tapItem(detail, "买入");
		Intent buy = AppRun.nextStarted();
		assertEquals(JiaoYiModeActivity.class.getName(), buy.getComponent().getClassName());
		assertEquals("KDS_Buy", buy.getStringExtra("InputContentKey"));
		assertEquals("600000", buy.getStringExtra("stockCode"));
		WebkitSherlockFragment p = page(AppRun.show(buy));
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", p.getUrl());
		loaded(p);
		// the page is told the function, the stock and its market (its script opens the order form with them)
		assertEquals("jumpToView('KDS_Buy','600000','2')", TradeRun.handed("jumpToView("));
		tapItem(detail, "卖出");
		assertEquals("KDS_Sell", AppRun.nextStarted().getStringExtra("InputContentKey"));
	}

	@Test
	public void cancelOnTheStockDetailOpensTheOrdersPageForTheStock() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		tradeHome(main); // it hands the pages the trade address
		Activity detail = stockDetail(main, "浦发银行");
		AppRun.await(() -> AppRun.shown(detail).contains("撤单|"));
		tapItem(detail, "撤单");
		Intent cancel = AppRun.nextStarted();
		assertEquals("KDS_CheDan", cancel.getStringExtra("InputContentKey"));
		WebkitSherlockFragment p = page(AppRun.show(cancel));
		loaded(p);
		assertEquals("jumpToView('KDS_CheDan','600000','2')", TradeRun.handed("jumpToView("));
		// its script opens the order page with the stock in place
		js(p, "switchWebView", "ptjy/wt/ptjy_wt.html?code=600000", 1, 0);
		assertEquals(VIEW + "ptjy/wt/ptjy_wt.html?code=600000", shadowOf(p.getKdsWebView()).getLastLoadedUrl());
	}

	@Test
	public void pagesOpenedFromTheTradeLoginAreBuiltAgainWhenTheScreenTurns() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		com.fennovik.android.phone.UserStockTabTest.marketTab(main);
		AppRun.tap(main, "点此同步账号自选股"); // a guest signs in first, then the trade login opens
		Activity signIn = AppRun.show(AppRun.nextStarted());
		AppRun.draw(signIn);
		((EditText) signIn.findViewById(R.id.edt_phone)).setText("13800000001");
		AppRun.tap(signIn, "获取验证码");
		EditText code = signIn.findViewById(R.id.edt_register_verify_code);
		AppRun.await(() -> code.getText().length() == 6);
		AppRun.tap(signIn.findViewById(R.id.svg_agree_view));
		AppRun.tap(signIn, "登录");
		JiaoYiLoginSherlockFragmentActivity trade = AppRun.follow(JiaoYiLoginSherlockFragmentActivity.class);
		js(page(trade), "switchWebView", "ptjy/home/ptjy_index.html", 1, 1); // the login page's next page
		js(page(trade), "switchWebView", "ptjy/cc/ptjy_cc.html", 1, 1); // and the one that page opens
		assertEquals("LocalSherlockFragment", page(trade).getClass().getSimpleName());
		Activity turned = AppRun.turn(trade);
		assertTrue(!turned.isFinishing() && page(turned) != null);
	}

	@Test
	public void pagesChooseTheTradeServerAndAMissingServerIsReported() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		WebkitSherlockFragment home = tradeHome(main);
		js(home, "setTradeUrl", "http://127.0.0.1:18299");
		assertEquals("http://127.0.0.1:18299", com.fennovik.common.net.serverinfo.ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl());
		js(home, "setTradeUrl", "http://192.168.1.20:18299"); // a host none of the app's servers is on: not chosen
		assertEquals("http://127.0.0.1:18299", com.fennovik.common.net.serverinfo.ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl());
		com.fennovik.common.net.serverinfo.ServerInfoMgr.getInstance().clear();
		AccountLoginHelper.isChangePTJYUrl = true;
		js(home, "switchWebView", "ptjy/cc/ptjy_cc.html", 1, 1);
		AppRun.follow(JiaoYiModeActivity.class);
		assertEquals("[警告]：交易模块没有可用的服务器！", ShadowToast.getTextOfLatestToast());
	}
}
