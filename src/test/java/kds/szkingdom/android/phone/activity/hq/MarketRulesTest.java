package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;

import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.appserver.AppServer;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.hq.BlockListRequest;

import java.net.HttpURLConnection;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.HQViewControl;
import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.widget.LoadingLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules the market lists rest on: how a quote row is turned into text and colours, and a failed request. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MarketRulesTest {

	static int p(double v) {
		return PriceValue.pack((int) Math.round(v * 100), 2, 0);
	}

	static int[] ints(int... v) {
		return v;
	}

	/** Two rows: a stock up 2% trading, and a fund (type 4) suspended with no turnover. */
	static BlockListRequest reply() {
		BlockListRequest r = new BlockListRequest("t", 1);
		r.resp_wCount = 2;
		r.resp_wMarketID_s = ints(2, 1);
		r.resp_wType_s = new short[] { 1, 4 };
		r.resp_pszCode_s = new String[] { "600000", "150001" };
		r.resp_pszName_s = new String[] { "浦发\u3000银行 ", "某基金" };
		r.resp_pszMark_s = new String[] { "", "" };
		r.resp_bSuspended_s = new byte[] { 0, 1 };
		r.resp_nZrsp_s = ints(p(10), p(1));
		r.resp_nZjcj_s = ints(p(10.2), p(1));
		r.resp_nJrkp_s = ints(p(10.05), 0);
		r.resp_nZgcj_s = ints(p(10.3), 0);
		r.resp_nZdcj_s = ints(p(9.95), 0);
		r.resp_nZd_s = ints(p(0.2), 0);
		r.resp_nZdf_s = ints(p(2), 0);
		r.resp_nCjss_s = ints(p(100), 0);
		r.resp_nCjje_s = ints(p(1000), 0);
		r.resp_nSyl_s = ints(p(5.61), 0);
		r.resp_nHsl_s = ints(p(0.08), 0);
		r.resp_n5Min_s = ints(0, 0);
		r.resp_nZf_s = ints(p(3.5), 0);
		r.resp_nLb_s = ints(p(1.2), 0);
		return r;
	}

	@Test
	public void listRowsSignRisesDashSuspendedRowsAndKeepMarketAndTypeHidden() {
		String[][] data = new String[2][20];
		int[][] colors = new int[2][20];
		// the market list sorted by change % (field 8): name, code, latest, change %, change ...
		HQViewControl.hqData(reply(), data, colors, 8, 0);
		assertEquals("浦发银行", data[0][0]);
		assertEquals("600000", data[0][1]);
		assertEquals("10.20", data[0][2]);
		assertEquals("+2.00%", data[0][3]);
		assertEquals("+0.20", data[0][4]);
		assertEquals(ColorPalette.hqDPZColors[2], colors[0][3]);
		assertEquals("0.08%", data[0][12]);
		// suspended: no change shown, neutral colour; a fund without turnover shows dashes
		assertEquals("--", data[1][3]);
		assertEquals(ColorPalette.hqDPZColors[1], colors[1][3]);
		assertEquals("---", data[1][12]);
		// hidden cells used to open the detail: market, type, suspended flag
		assertEquals("2", data[0][16]);
		assertEquals("4", data[1][17]);
		assertEquals("1", data[1][19]);
	}

	@After
	public void serverBack() {
		AppServer.get().failStatus = 0;
	}

	@Test
	public void aFailedListRequestLeavesTheListEmptyAndTheNextRequestFillsIt() {
		ZXJTUserMainActivity main = MarketPagesTest.market();
		MarketPagesTest.tab(main, "其他");
		AppServer.get().failStatus = HttpURLConnection.HTTP_UNAVAILABLE;
		AppRun.tap(main, "沪深A股");
		Activity list = AppRun.show(AppRun.nextStarted());
		LoadingLayout loading = list.findViewById(R.id.ll_progress_loading);
		AppRun.await(() -> AppServer.get().asked.contains("/api/quote/pb_list"));
		for (int i = 0; i < 20; i++) AppRun.idle();
		assertEquals(View.VISIBLE, loading.getVisibility());
		assertFalse(MarketPagesTest.seen(list).contains("宁德时代"));
		// the server answers again: a tap on a column header asks anew, by that column
		AppServer.get().failStatus = 0;
		AppRun.tap(list, "最新");
		MarketPagesTest.await(list, "工商银行", "601398");
		assertEquals(View.GONE, loading.getVisibility());
	}
}
