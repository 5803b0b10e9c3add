package com.fennovik.android.phone.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import zhongxinjiantou.fennovik.android.newphone.R;

/** The watch list's cloud sync screen: upload keeps the local list on the server, download brings it back. */
@RunWith(RobolectricTestRunner.class)
public class UserStockCloudSyncTest {
	AppServer server;

	@Before
	public void pointAtServer() {
		AppServer.pointApp();
		server = AppServer.get();
		server.failStatus = 0;
		ProtocolCoderInit.registerAll();
	}

	static void await(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue("no reply in time", System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
	}

	static String toast() {
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void uploadedListComesBackWithNamesFromTheQuotes() throws Exception {
		LoginState.setUsername("13800000001");
		LoginState.setBindAccount("880001");
		ZXJTUserStockCloudSyncActivity screen = Robolectric.buildActivity(ZXJTUserStockCloudSyncActivity.class).setup().get();
		StockWarningStore.addStocks(screen, null, Arrays.asList("600000", "600519"), Arrays.asList("2", "2"), null, "自选", "0", null);

		screen.findViewById(R.id.upload_zxg_tv).performClick();
		await(() -> toast().equals(screen.getString(R.string.kds_hq_stock_cloud_upload_success)));

		StockWarningStore.deleteAll(screen);
		screen.findViewById(R.id.download_zxg_tv).performClick();
		await(() -> StockWarningStore.getCount(screen) == 2 && !"600519".equals(StockWarningStore.queryUserStocks(screen)[0][1]));
		// back in the same order (the last added on top), named from the quotes
		String[][] rows = StockWarningStore.queryUserStocks(screen);
		assertEquals("贵州茅台", rows[0][1]);
		assertEquals("600000", rows[1][2]);
		assertEquals("浦发银行", rows[1][1]);
	}

	@Test
	public void guestIsAskedToSignInAndAFailingServerIsReported() throws Exception {
		ZXJTUserStockCloudSyncActivity screen = Robolectric.buildActivity(ZXJTUserStockCloudSyncActivity.class).setup().get();
		int asked = server.asked.size();
		screen.findViewById(R.id.upload_zxg_tv).performClick();
		assertEquals("请先登录交易资金账号", toast());
		assertEquals(asked, server.asked.size());

		LoginState.setUsername("13800000002");
		server.failStatus = 500;
		screen.findViewById(R.id.download_zxg_tv).performClick();
		await(() -> toast().startsWith("上传/下载失败"));
		server.failStatus = 0;
	}
}
