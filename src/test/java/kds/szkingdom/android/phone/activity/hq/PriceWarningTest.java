package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import custom.szkingdom2014.android.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Price warnings set from a stock's page (GPYJActivity, warningFlag 1, as the stock page opens it). */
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

	static GPYJActivity open(int flag) {
		Bundle b = SharedBundleHolder.bundle;
		b.clear();
		b.putInt("warningFlag", flag);
		b.putString("HQ_STOCKCODE", "600000");
		b.putInt("HQ_MARKETID", 2);
		b.putString("HQ_STOCKNAME", "浦发银行");
		b.putString("HQ_STOCKTYPE", "1");
		return Robolectric.buildActivity(GPYJActivity.class).setup().get();
	}

	static GPYJActivity typeAndSubmit(String phone, int field, String price) throws InterruptedException {
		if (phone != null) LoginState.setUsername(phone);
		GPYJActivity screen = open(1);
		Ui.await(() -> "浦发银行".equals(((TextView) screen.findViewById(R.id.tv_stock_name)).getText().toString()));
		EditText input = (EditText) screen.findViewById(field);
		input.requestFocus();
		input.setText(price);
		screen.findViewById(R.id.tv_right_text).performClick();
		return screen;
	}

	@Test
	public void warningSetOnAStockIsStoredForTheUser() throws Exception {
		StockWarningStore.deleteAll(RuntimeEnvironment.getApplication());
		StockWarningStore.addStock(RuntimeEnvironment.getApplication(), "浦发银行", "600000", "2", "1", "自选", "0", "");
		typeAndSubmit("13800000001", R.id.et_shares_down, "10.00");
		Ui.await(() -> !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
		assertTrue(Ui.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		assertEquals("1", StockWarningStore.queryUserStocks(RuntimeEnvironment.getApplication())[0][6]);
	}

	@Test
	public void guestsAndMisplacedPointsAreRefusedBeforeAnythingIsSent() throws Exception {
		int asked = server.asked.size();
		LoginState.setUsername("");
		typeAndSubmit(null, R.id.et_shares_rise_up, "11.50");
		assertEquals("游客无设置预警权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
		typeAndSubmit("13800000001", R.id.et_shares_rise_up, "11.");
		assertEquals("小数点位置不对", String.valueOf(ShadowToast.getTextOfLatestToast()));
		// a fall warning above the last price (10.20) would fire at once
		typeAndSubmit("13800000001", R.id.et_shares_down, "10.50");
		assertEquals("下跌目标价高于最新价", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertFalse(server.asked.subList(asked, server.asked.size()).toString().contains("set_alarm"));
	}
}
