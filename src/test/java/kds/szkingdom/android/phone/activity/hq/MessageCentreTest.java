package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The me page's 消息中心 row: its count shows the warnings pushed and not yet opened; its tap opens the message centre
 * (PreWarningInfoActivity, kds_message_center 1) with its system, warning and news tabs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {
	static final String WARNING = "{\"newsType\":\"1\",\"newsId\":\"w1\",\"stockName\":\"浦发银行\",\"stockCode\":\"600000\",\"marketId\":\"2\"}";

	/** A warning's push as the JPush SDK hands it over: arrived, or its notification tapped. */
	static void push(ZXJTUserMainActivity main, String action) {
		main.sendBroadcast(new Intent(action).setPackage(main.getPackageName())
				.putExtra(JPushInterface.EXTRA_ALERT, "浦发银行 突破 10.00").putExtra(JPushInterface.EXTRA_EXTRA, WARNING));
		AppRun.idle();
	}

	@Test
	public void theRowCountsUnopenedWarningsAndOpensTheMessageCentre() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		push(main, JPushInterface.ACTION_NOTIFICATION_RECEIVED);
		TextView row = AppRun.find(main.getWindow().getDecorView(), "消息中心");
		TextView count = (TextView) ((ViewGroup) row.getParent()).getChildAt(2); // the row's right text
		assertEquals("1", count.getText().toString());
		AppRun.scrollAndTap(main, "消息中心");
		AppRun.assertOnScreen(count);
		AppRun.shot(main, "me-message-centre-row");
		PreWarningInfoActivity screen = AppRun.follow(PreWarningInfoActivity.class);
		AppRun.await(() -> AppRun.shown(screen).contains("预警消息"));
		AppRun.draw(screen);
		for (String tab : new String[]{"系统消息", "预警消息", "资讯消息"}) {
			AppRun.assertOnScreen(AppRun.find(screen.getWindow().getDecorView(), tab));
		}
		AppRun.tap(screen, "预警消息");
		AppRun.shot(screen, "message-centre");

		push(main, JPushInterface.ACTION_NOTIFICATION_OPENED); // the warning is read: the stock's page opens
		AppRun.end(AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class));
		AppRun.end(screen);
		AppRun.resume(main);
		assertEquals(View.GONE, count.getVisibility());
	}
}
