package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Another app adds a stock through the "kds.intent.action.ADD_USER_STOCK" broadcast (receiver in the manifest). */
@RunWith(RobolectricTestRunner.class)
public class AddUserStockBroadcastTest {

	static Intent add(String pkg, String code) {
		return new Intent("kds.intent.action.ADD_USER_STOCK").putExtra("AppPackageName", (CharSequence) pkg)
				.putExtra("StockCode", (CharSequence) code).putExtra("StockName", (CharSequence) "平安银行")
				.putExtra("MarketId", (CharSequence) "1");
	}

	@Test
	public void broadcastForThisAppAddsTheStockAndOneForAnotherAppIsIgnored() {
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(add("some.other.app", "000002"));
		app.sendBroadcast(add(app.getPackageName(), "000001"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StockGroupMemberUtil.isStockInGroup(app, "000001", "全部"));
		assertFalse(StockGroupMemberUtil.isStockInGroup(app, "000002", "全部"));
	}
}
