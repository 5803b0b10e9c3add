package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import java.util.function.BooleanSupplier;

import custom.szkingdom2014.android.phone.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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

	@Test
	public void warningSetOnAStockIsListedUnderMyWarnings() throws Exception {
		LoginState.setUsername("13800000011");
		GPYJActivity screen = open(1);
		shadowOf(Looper.getMainLooper()).idle();
		View root = screen.getWindow().getDecorView();
		System.out.println("UI: " + dump(root, ""));
	}

	static String dump(View v, String ind) {
		StringBuilder sb = new StringBuilder();
		sb.append("\n").append(ind).append(v.getClass().getSimpleName());
		try { sb.append(" ").append(v.getResources().getResourceEntryName(v.getId())); } catch (Exception e) { }
		if (v instanceof TextView) sb.append(" '").append(((TextView) v).getText()).append("'");
		if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) sb.append(dump(((android.view.ViewGroup) v).getChildAt(i), ind + " "));
		return sb.toString();
	}
}
