package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.common.protocol.request.ProtocolStatus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/** Received price warnings (a warning push opens PreWarningInfoActivity): listed, then cleared with the red point. */
@RunWith(RobolectricTestRunner.class)
public class ReceivedWarningsTest {

	@Test
	public void reachedWarningIsListedAndClearingDropsTheRedPoint() throws Exception {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		LoginState.setUsername("13800000001");
		LoginState.setFriendID("1001");
		// a fall warning at 10.30 for 浦发银行 (last 10.20): the server counts it as reached
		JSONObject w = new JSONObject().put("orderId", "0").put("orderType", "1").put("serviceId", "8201")
				.put("marketId", "2").put("stockCode", "600000").put("stockName", "浦发银行").put("price", "10.30").put("up", "2");
		final boolean[] stored = {false};
		AlarmRequestSender.send("/api/msg-service/set_alarm", new JSONArray().put(w), "1", "1001", "", "1",
				new ProtocolCallback() {
					@Override
					protected void onSuccess(ProtocolStatus s, AProtocol p) {
						stored[0] = true;
					}
				}, "seed");
		Ui.await(() -> stored[0]);
		Thread.sleep(1100); // the list asks for warnings before "now", to the second

		final List<String> broadcasts = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				broadcasts.add(i.getAction());
			}
		}, new IntentFilter("action.notification.REDPOINT_GONE"));
		SharedBundleHolder.bundle.putInt("kds_message_center", 2);
		PreWarningInfoActivity screen = Robolectric.buildActivity(PreWarningInfoActivity.class).setup().get();
		Ui.await(() -> Ui.texts(screen.getWindow().getDecorView()).contains("已触发您设置的预警"));
		assertTrue(Ui.texts(screen.getWindow().getDecorView()).contains("浦发银行"));

		screen.findViewById(R.id.tv_right_text).performClick();
		assertTrue(Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Ui.await(() -> "清除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		Ui.await(() -> !broadcasts.isEmpty());
		Ui.await(() -> Ui.texts(screen.getWindow().getDecorView()).contains("暂无预警提醒"));
		assertEquals(1, broadcasts.size());
	}
}
