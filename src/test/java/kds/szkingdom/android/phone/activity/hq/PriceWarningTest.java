package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.function.BooleanSupplier;

import custom.szkingdom2014.android.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Price warnings: set from a stock's page (GPYJActivity, warningFlag 1), listed under "my warnings" (flag 2). */
@RunWith(RobolectricTestRunner.class)
public class PriceWarningTest {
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

	static GPYJActivity open(int flag) {
		Bundle b = SharedBundleHolder.bundle;
		b.clear();
		b.putInt("warningFlag", flag);
		b.putString("HQ_STOCKCODE", "600000");
		b.putInt("HQ_MARKETID", 1);
		b.putString("HQ_STOCKNAME", "浦发银行");
		b.putString("HQ_STOCKTYPE", "1");
		return Robolectric.buildActivity(GPYJActivity.class).setup().get();
	}

	static String texts(View v) {
		StringBuilder sb = new StringBuilder();
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(texts(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	static GPYJActivity typeAndSubmit(String phone, int field, String price) throws InterruptedException {
		if (phone != null) LoginState.setUsername(phone);
		GPYJActivity screen = open(1);
		await(() -> "浦发银行".equals(((TextView) screen.findViewById(R.id.tv_stock_name)).getText().toString()));
		EditText input = (EditText) screen.findViewById(field);
		input.requestFocus();
		input.setText(price);
		screen.findViewById(R.id.tv_right_text).performClick();
		return screen;
	}

	@Test
	public void warningSetOnAStockIsStoredForTheUser() throws Exception {
		StockWarningStore.deleteAll(RuntimeEnvironment.getApplication());
		StockWarningStore.addStock(RuntimeEnvironment.getApplication(), "浦发银行", "600000", "1", "1", "自选", "0", "");
		typeAndSubmit("13800000001", R.id.et_shares_down, "10.50");
		for (int i = 0; i < 100; i++) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20); }
		System.out.println("DBG " + server.asked + " toast=" + ShadowToast.getTextOfLatestToast() + " dlg=" + ShadowDialog.getLatestDialog() + " shown=" + org.robolectric.shadows.ShadowDialog.getShownDialogs());
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		assertEquals("1", StockWarningStore.queryUserStocks(RuntimeEnvironment.getApplication())[0][6]);
	}

	@Test
	public void guestsAndMisplacedPointsAreRefusedBeforeAnythingIsSent() throws Exception {
		LoginState.setUsername("");
		typeAndSubmit(null, R.id.et_shares_rise_up, "11.50");
		assertEquals("游客无设置预警权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
		typeAndSubmit("13800000001", R.id.et_shares_rise_up, "11.");
		assertEquals("小数点位置不对", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.asked.toString().contains("set_alarm"));
	}
}
