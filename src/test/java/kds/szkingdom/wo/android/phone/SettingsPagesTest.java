package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.framework.view.KdsRadioButton;
import com.fennovik.framework.view.KdsSlipButton;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import cn.jpush.android.api.JPushInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Settings' sub-pages (site selection, push) and "my news", opened as the settings list and the "me" menu open them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsPagesTest {
	int port;

	@Before
	public void start() {
		port = AppServer.pointApp();
		ProtocolCoderInit.registerAll();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			idle();
			assertTrue("no answer in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static String text(View v) {
		List<String> t = new ArrayList<String>();
		MeTabTest.texts(v, t);
		return t.toString();
	}

	@Test
	public void siteSelectionPingsEachSiteAndMakesTheChosenOneDefault() throws Exception {
		// a second site with nothing listening: its ping fails
		java.net.ServerSocket s = new java.net.ServerSocket(0);
		int deadPort = s.getLocalPort();
		s.close();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("备用站点", 204, "备用站点", "http://127.0.0.1:" + deadPort, false, deadPort));
		WoModeActivity host = MeTabTest.open(ServerSelectFragment.class.getName());
		ViewGroup group = (ViewGroup) host.findViewById(R.id.rg_server_list);
		assertEquals(2, group.getChildCount());
		host.findViewById(R.id.btn_test).performClick();
		final KdsRadioButton local = (KdsRadioButton) group.getChildAt(0), dead = (KdsRadioButton) group.getChildAt(1);
		await(() -> text(local).matches(".*\\d+ms.*") && text(dead).contains("超时"));
		// choose the second site and confirm
		dead.getRadioButton().performClick();
		assertTrue(dead.isChecked());
		assertFalse(local.isChecked());
		host.findViewById(R.id.btn_confirm).performClick();
		assertEquals(1, SharedPrefs.get("DATA_STATION_SELECT", "CURRENT_STATION", 0));
		assertEquals(deadPort, ServerInfoMgr.getInstance().getDefaultServerInfo(204).getPort());
	}

	@Test
	public void pushCanBeSwitchedOffAndOn() {
		WoModeActivity host = MeTabTest.open(PushSettingSherlockFragment.class.getName());
		KdsSlipButton push = (KdsSlipButton) host.findViewById(R.id.ksb_push_switch);
		assertTrue(push.isChecked());
		push.setChecked(false);
		assertFalse(SharedPrefs.get(AppConfig.yuJingName, "is_user_push", true));
		assertTrue(JPushInterface.isPushStopped(host.getApplicationContext()));
		push.setChecked(true);
		assertTrue(SharedPrefs.get(AppConfig.yuJingName, "is_user_push", false));
		assertFalse(JPushInterface.isPushStopped(host.getApplicationContext()));
	}

	@Test
	public void myNewsListsTheFavouritesAndOpensOneWithItsTime() throws Exception {
		NewsCacheDao dao = new NewsCacheDao(RuntimeEnvironment.getApplication(), "news2_0_favorite_13900000000");
		dao.insert("13900000000", "N3", "1001", "{\"title\":\"央行下调存款准备金率\",\"time\":\"2026-12-15 12:30\",\"funType\":\"N3\",\"newsId\":\"1001\"}", "", "1");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyNewsActivity.class);
		MyNewsActivity a = Robolectric.buildActivity(MyNewsActivity.class, i).setup().get();
		idle();
		ListView list = ((PullToRefreshListView) a.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		assertEquals(1, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertTrue(text(row), text(row).contains("央行下调存款准备金率"));
		// the pull-to-refresh list counts its loading header as position 0
		list.performItemClick(row, list.getHeaderViewsCount() + 1, 0);
		assertEquals("1001", SharedBundleHolder.bundle.getString("KDS_ZX_TITLE_ID"));
		// a midday item keeps its hour (24-hour clock)
		assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse("2026-12-15 12:30").getTime(),
				SharedBundleHolder.bundle.getLong("KDS_ZX_CONTENT_TIME"));
		assertEquals("kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity",
				shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}
}
