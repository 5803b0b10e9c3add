package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.ArrayList;
import java.util.List;

import custom.szkingdom2014.android.phone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The stock detail's native F10 tabs (概况, 财务, 股东), made from R.string.f_k_line_f10_layout. */
@RunWith(RobolectricTestRunner.class)
public class F10TabsTest {

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static void awaitText(View root, String text) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!texts(root, new ArrayList<String>()).contains(text)) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(text + " not shown in time", System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void tabsShowTheCompanyFinanceAndHoldersFromTheNewsServer() throws Exception {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
		AppServer server = AppServer.get();
		server.failStatus = 0;
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
		ProtocolCoderInit.registerAll();

		BaseSherlockFragmentActivity host = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		KdsFKlineF10LayoutNew f10 = (KdsFKlineF10LayoutNew) Class.forName(ResourceUtils.getString(R.string.f_k_line_f10_layout))
				.getConstructor(Context.class).newInstance(host);
		host.setContentView(f10);
		StockCache stock = new StockCache();
		stock.stockCode = "600000";
		stock.stockName = "浦发银行";
		stock.marketId = 2;
		f10.setStockInfo(host, stock);

		// the first tab (概况) loads the company profile
		awaitText(f10, "上海浦东发展银行股份有限公司");
		// the 股东 tab loads the holders
		f10.setCurrIndex(KdsFKlineF10LayoutNew.INDEX_GUDONG);
		awaitText(f10, "上海国际集团有限公司");
	}
}
