package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.fennovik.android.phone.keyboardelf.StockSearchDbUtil;
import com.fennovik.android.phone.timer.TimerManager;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import java.lang.reflect.Method;
import java.util.List;

import kds.szkingdom.commons.android.tougu.TouguJavascripInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

/** The trade sub-pages: trade login, new-share subscription, margin pages and the calls their H5 pages make. */
@RunWith(RobolectricTestRunner.class)
public class TradePagesTest {
	static final String VIEW = "file:///android_asset/kds519/view/";

	@Before
	public void servers() {
		AppServer.pointApp();
		// the start copies the keyboard-elf database into place
		StockSearchDbUtil.copyDb(RuntimeEnvironment.getApplication(), "KeyBoardElf", RuntimeEnvironment.getApplication().getPackageName());
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** The page shown by a trade activity, after its delayed setup ran. */
	static WebkitSherlockFragment page(android.app.Activity a) {
		idle();
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		return (WebkitSherlockFragment) ((com.fennovik.framework.app.KingDomFragmentActivity) a).getCurrentFragmentClassName();
	}

	static WebView web(WebkitSherlockFragment f) {
		return f.getKdsWebView();
	}

	/** The page's load finished (the WebView's client runs its onPageFinished). */
	static void loaded(WebkitSherlockFragment f) {
		shadowOf(web(f)).getWebViewClient().onPageFinished(web(f), shadowOf(web(f)).getLastLoadedUrl());
		idle();
	}

	/** The H5 page calls the bridge it was given (window.KDS_Native.name(args)). */
	static Object js(WebkitSherlockFragment f, String name, Object... args) throws Exception {
		Object bridge = shadowOf(web(f)).getJavascriptInterface("KDS_Native");
		for (Class<?> c = bridge.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length
						&& m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
					m.setAccessible(true);
					Object r = m.invoke(bridge, args);
					idle();
					return r;
				}
			}
		}
		throw new AssertionError("the bridge has no " + name);
	}

	static Intent broadcast(String action) {
		List<Intent> sent = app().getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) return sent.get(i);
		}
		return null;
	}

	static JiaoYiModeActivity openTradePage(String url, String funKey, String code, String market) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JiaoYiModeActivity.class);
		i.putExtra("url", url);
		i.putExtra("hasRefresh", 1);
		if (funKey != null) {
			i.putExtra("InputContentKey", funKey);
			i.putExtra("stockCode", code);
			i.putExtra("marketId", market);
		}
		return Robolectric.buildActivity(JiaoYiModeActivity.class, i).setup().get();
	}

	@Test
	public void tradeLoginOpensFromTheAdvisoryBridgeAndReturnsToTheTradeHome() throws Exception {
		JiaoYiModeActivity host = openTradePage("ptjy/home/ptjy_index.html", null, null, null);
		TouguJavascripInterface.gotoTradeLoginView((ActivityHost) host, "ptjy");
		Intent next = app().getNextStartedActivity();
		assertEquals(JiaoYiLoginSherlockFragmentActivity.class.getName(), next.getComponent().getClassName());
		JiaoYiLoginSherlockFragmentActivity a = Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class, next).setup().get();
		WebkitSherlockFragment login = page(a);
		assertEquals(VIEW + "ptjy/login/ptjy_login.html", shadowOf(web(login)).getLastLoadedUrl());
		RuntimeEnvironment.getApplication().getAssets().open("kds519/view/ptjy/login/ptjy_login.html").close();
		// signed in: the page goes back to the trade home, which reloads with the page it names
		js(login, "switchWebView", "ptjy/home/ptjy_index.html", 1, -100);
		Intent reset = broadcast("action." + a.getPackageName() + ".jiaoyi.homepage.resetLoadUrl");
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", reset.getStringExtra("resultUrl"));
	}

	@Test
	public void loginPageBindsTheFundAccountAndOpensFurtherPagesOnItsStack() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JiaoYiLoginSherlockFragmentActivity.class);
		i.putExtra("JYUrl", "ptjy/login/ptjy_login.html");
		i.putExtra("InputContentKey", "KDS_TICKET_1234");
		JiaoYiLoginSherlockFragmentActivity a = Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class, i).setup().get();
		WebkitSherlockFragment login = page(a);
		loaded(login);
		// a scanned ticket is handed to the login page
		assertEquals("setTicket('KDS_TICKET_1234')", shadowOf(web(login)).getLastEvaluatedJavascript());
		js(login, "switchWebView", "ptjy/grxx/grxx.html", 1, 1);
		WebkitSherlockFragment next = page(a);
		assertEquals(VIEW + "ptjy/grxx/grxx.html", next.getUrl());
		assertEquals(2, a.getBackStackEntryCount());
		// the pushed page's bridge replaces it in place
		js(next, "switchWebView", "ptjy/grxx/grxx_edit.html", 1, 0);
		assertEquals(VIEW + "ptjy/grxx/grxx_edit.html", shadowOf(web(next)).getLastLoadedUrl());
		a.backKeyCallBack();
		js(login, "backZjzhBinde", "880012345");
		assertEquals("880012345", broadcast("action.hq.zxg.zjzhbind").getStringExtra("zjzh"));
		assertTrue(a.isFinishing());
	}

	static String jumpOnLoginPage(String funKey, String code, String market) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JiaoYiLoginSherlockFragmentActivity.class);
		i.putExtra("JYUrl", "ptjy/login/ptjy_login.html");
		i.putExtra("InputContentKey", funKey);
		i.putExtra("stockCode", code);
		i.putExtra("marketId", market);
		WebkitSherlockFragment p = page(Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class, i).setup().get());
		loaded(p);
		return shadowOf(web(p)).getLastEvaluatedJavascript();
	}

	@Test
	public void theStockQuizOpensItsPagesUnderItsOwnTitle() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), JiaoYiLoginSherlockFragmentActivity.class);
		i.putExtra("JYUrl", "ptjy/login/ptjy_login.html");
		i.putExtra("KeyFunType", "KDS_STOCK_QUIZ");
		JiaoYiLoginSherlockFragmentActivity a = Robolectric.buildActivity(JiaoYiLoginSherlockFragmentActivity.class, i).setup().get();
		js(page(a), "switchWebView", "ptjy/qhbhd/qhbhd.html", 1, 1);
		WebkitSherlockFragment quiz = page(a);
		android.widget.TextView title = (android.widget.TextView) quiz.getView().findViewById(com.fennovik.modejy.android.phone.R.id.txt_title);
		quiz.setWebTitle("股票竞猜");
		assertEquals("股票竞猜", title.getText().toString());
		// the trade module's own title and bare file names are not shown
		quiz.setWebTitle("普通交易");
		quiz.setWebTitle("qhbhd.html");
		assertEquals("股票竞猜", title.getText().toString());
	}

	@Test
	public void aTradeFunctionForAStockGetsTheMarketTheKeyboardElfListsForTheCode() {
		// the keyboard-elf database lists 000001 in market 1 only, 600000 in market 2
		assertEquals("jumpToView('KDS_Buy','000001','1')", jumpOnLoginPage("KDS_Buy", "000001", "2"));
		assertEquals("jumpToView('KDS_Sell','600000','2')", jumpOnLoginPage("KDS_Sell", "600000", "2"));
		// a code the database does not list keeps the market it came with
		assertEquals("jumpToView('KDS_Buy','688001','2')", jumpOnLoginPage("KDS_Buy", "688001", "2"));
		assertEquals("jumpToView('KDS_Buy','600000')", jumpOnLoginPage("KDS_Buy", "600000", ""));
	}

	@Test
	public void newShareSubscriptionShowsItsTabsAndSwitchesToMySubscriptions() throws Exception {
		JiaoYiModeActivity a = openTradePage("ptjy/xgsg/sgrl/ptjy_sgrl.html", null, null, null);
		JiaoYiModeFragment p = (JiaoYiModeFragment) page(a);
		// the page asks for the plain title with the "subscription notes" button
		js(p, "setTitleType", "1", "2");
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		android.widget.TextView right = (android.widget.TextView) p.getView().findViewById(com.fennovik.modejy.android.phone.R.id.tv_rightBtn);
		assertEquals("申购说明", right.getText().toString());
		((android.view.View) right.getParent()).performClick();
		idle();
		assertEquals(VIEW + "ptjy/xgsg/yjsg/ptjy_sggz.html", ((WebkitSherlockFragment) a.getCurrentFragmentClassName()).getUrl());
		a.backKeyCallBack();
		idle();
		// tab 2 of the title switch: my subscriptions
		android.view.ViewGroup tabs = (android.view.ViewGroup) p.getView().findViewById(com.fennovik.modejy.android.phone.R.id.SwitchTowView);
		assertEquals("我的申购", ((android.widget.TextView) tabs.getChildAt(1)).getText().toString());
		tabs.getChildAt(1).performClick();
		WebkitSherlockFragment mine = page(a);
		assertTrue(mine instanceof JiaoYiModeFragment2);
		assertEquals(VIEW + "ptjy/xgsg/wdsg/ptjy_wdsg.html", shadowOf(web(mine)).getLastLoadedUrl());
		assertEquals(mine, TimerManager.currentJyFragment);
	}

	@Test
	public void pagesChooseTheTradeServerAndAMissingServerIsReported() throws Exception {
		JiaoYiModeActivity a = openTradePage("ptjy/home/ptjy_index.html", null, null, null);
		WebkitSherlockFragment p = page(a);
		js(p, "setTradeUrl", "http://127.0.0.1:18201");
		assertEquals("http://127.0.0.1:18201", ServerInfoMgr.getInstance().getDefaultServerInfo(201).getUrl());
		// the trade address changed: the page gets the server list, forced to https on the site's port
		com.fennovik.android.phone.utils.AccountLoginHelper.isChangePTJYUrl = true;
		p.onResumeInit();
		String js = shadowOf(web(p)).getLastEvaluatedJavascript();
		assertTrue(js, js.startsWith("setApiUrl('{\"index\":\"0\",\"urllist\":[\"https://127.0.0.1:" + AppServer.start() + "/api/trade/\","));
		assertFalse(com.fennovik.android.phone.utils.AccountLoginHelper.isChangePTJYUrl);
		ServerInfoMgr.getInstance().clear();
		com.fennovik.android.phone.utils.AccountLoginHelper.isChangePTJYUrl = true;
		p.onResumeInit();
		assertEquals("[警告]：交易模块没有可用的服务器！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void buyOnTheStockDetailOpensTheTradePageWithTheStock() throws Exception {
		android.app.Activity detail = focused(kds.szkingdom.android.phone.activity.hq.StockDetailTest.openDetail());
		tapItem(detail, "买入");
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		JiaoYiModeActivity a = Robolectric.buildActivity(JiaoYiModeActivity.class, next).setup().get();
		WebkitSherlockFragment p = page(a);
		assertEquals(VIEW + "ptjy/home/ptjy_index.html", p.getUrl());
		assertEquals("KDS_Buy", ((JiaoYiModeFragment) p).getInputContentKey());
		assertEquals("600000", next.getStringExtra("stockCode"));
	}

	/** A tap on the text shown on the stock detail's bottom bar, else in its open popup menu. */
	static void tapItem(android.app.Activity detail, String text) {
		android.view.View v = TradeTabTest.find(detail.getWindow().getDecorView(), text);
		android.widget.PopupWindow popup = app().getLatestPopupWindow();
		if (v == null && popup != null && popup.isShowing()) v = TradeTabTest.find(popup.getContentView(), text);
		if (v == null) throw new AssertionError("not shown: " + text);
		while (!v.isClickable()) v = (android.view.View) v.getParent();
		v.performClick();
		idle();
	}

	/** The detail's window gets the focus (as the system gives it): the bottom bar is built from the config. */
	static android.app.Activity focused(android.app.Activity detail) {
		detail.onWindowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
		return detail;
	}

	@Test
	public void aMarginItemOnTheStockDetailOpensTheMarginPageWithTheStock() throws Exception {
		android.app.Activity detail = kds.szkingdom.android.phone.activity.hq.StockDetailTest.openDetail();
		// the quote marks the stock as open to margin trading
		kds.szkingdom.android.phone.activity.hq.StockDetailTest.awaitPoints(focused(detail));
		tapItem(detail, "撤单");
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("KDS_CheDan", next.getStringExtra("InputContentKey"));
		assertEquals("ptjy/home/ptjy_index.html", next.getStringExtra("url"));
		// more -> margin trading: the margin bar; financing -> financed buy
		tapItem(detail, "更多");
		tapItem(detail, "融资融券");
		tapItem(detail, "融资");
		tapItem(detail, "融资买入");
		next = shadowOf(detail).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		WebkitSherlockFragment p = page(Robolectric.buildActivity(JiaoYiModeActivity.class, next).setup().get());
		assertEquals(VIEW + "rzrq/home/rzrq_index.html", shadowOf(web(p)).getLastLoadedUrl());
		loaded(p);
		assertEquals("jumpToView('KDS_RZRQ_RZMR','600000')", shadowOf(web(p)).getLastEvaluatedJavascript());
	}

	@Test
	public void theStockTypePicksTheTradeFunctionAndOnlyMarginStocksOfferMarginTrading() throws Exception {
		com.fennovik.android.phone.utils.StockCache hk = new com.fennovik.android.phone.utils.StockCache();
		hk.stockCode = "00700";
		hk.stockName = "腾讯控股";
		hk.marketId = 32;
		hk.stockType = 517;
		android.app.Activity detail = focused(kds.szkingdom.android.phone.activity.hq.StockDetailTest.openDetail(hk));
		tapItem(detail, "卖出");
		Intent next = shadowOf(detail).getNextStartedActivity();
		assertEquals(JiaoYiModeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("KDS_GGT_SELL", next.getStringExtra("InputContentKey"));
		// a stock the quote does not mark as open to margin trading: its "more" menu has no margin trading
		com.fennovik.android.phone.utils.StockCache cmb = new com.fennovik.android.phone.utils.StockCache();
		cmb.stockCode = "600036";
		cmb.stockName = "招商银行";
		cmb.marketId = 2;
		cmb.stockType = 1;
		detail = kds.szkingdom.android.phone.activity.hq.StockDetailTest.openDetail(cmb);
		kds.szkingdom.android.phone.activity.hq.StockDetailTest.awaitPoints(focused(detail));
		tapItem(detail, "更多");
		assertTrue(TradeTabTest.find(app().getLatestPopupWindow().getContentView(), "预警") != null);
		assertEquals(null, TradeTabTest.find(app().getLatestPopupWindow().getContentView(), "融资融券"));
	}

	@Test
	public void resetBroadcastsLoadOnlyTradePages() {
		JiaoYiModeActivity a = openTradePage("ptjy/xgsg/sgrl/ptjy_sgrl.html", null, null, null);
		WebkitSherlockFragment p = page(a);
		Intent bad = new Intent("action.jiaoyi.mode.resetLoadUrl");
		bad.putExtra("resultUrl", VIEW + "../../../../data/data/x.html");
		a.sendBroadcast(bad);
		idle();
		assertEquals(VIEW + "ptjy/xgsg/sgrl/ptjy_sgrl.html", p.getUrl());
		Intent good = new Intent("action.jiaoyi.mode.resetLoadUrl");
		good.putExtra("resultUrl", VIEW + "ptjy/xgsg/jrzxg/ptjy_jrzxg.html");
		a.sendBroadcast(good);
		idle();
		assertEquals(VIEW + "ptjy/xgsg/jrzxg/ptjy_jrzxg.html", shadowOf(web(p)).getLastLoadedUrl());
	}
}
