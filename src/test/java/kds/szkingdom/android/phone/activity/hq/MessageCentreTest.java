package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import custom.szkingdom2014.android.phone.R;

/**
 * The me page's 消息中心 row: its count shows the warnings pushed and not yet opened; its tap opens the message centre
 * (PreWarningInfoActivity, kds_message_center 1), which lists the warnings the quotes reached; a row opens its stock.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {

	@Test
	public void theListShowsTheReachedWarningAndOpensItsStock() throws Exception {
		ZXJTUserMainActivity main = PriceWarningTest.listOfThree("13800000001");
		// 浦发银行 is up 2.00 % today: a warning at a day's rise of 1 % is reached at once
		GPYJActivity set = PriceWarningTest.warningScreen(main, R.id.et_day_rise, "1");
		AppRun.tap(set, "完成");
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null
				&& AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		Thread.sleep(1100); // the list asks for the warnings reached before "now", to the second
		AppRun.end(set);
		AppRun.resume(main);
		AppRun.tap(main, "我的");
		for (String push : AppServer.get().warningPushes("13800000001")) { // delivered as the JPush SDK hands them over
			main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(main.getPackageName())
					.putExtra(JPushInterface.EXTRA_EXTRA, push));
		}
		AppRun.idle();
		TextView row = AppRun.find(main.getWindow().getDecorView(), "消息中心");
		TextView count = (TextView) ((ViewGroup) row.getParent()).getChildAt(2); // the row's right text
		assertEquals("1", count.getText().toString());
		AppRun.scrollAndTap(main, "消息中心");

		PreWarningInfoActivity screen = AppRun.follow(PreWarningInfoActivity.class);
		AppRun.await(() -> AppRun.shown(screen).contains("已触发您设置的预警"));
		AppRun.shot(screen, "message-centre");
		assertTrue(AppRun.shown(screen), AppRun.shown(screen).contains("|浦发银行|600000|浦发银行(600000)最新价10.20，已触发您设置的预警：日涨幅达到1%|"));
		AppRun.assertOnScreen(AppRun.find(screen.getWindow().getDecorView(), "600000"));
		AppRun.touch(screen, "浦发银行");
		Activity detail = AppRun.follow(ZXJTHQStockDataInfoFragmentActivity.class);
		AppRun.await(() -> AppRun.shown(detail).contains("浦发银行(600000)"));
		AppRun.end(detail);
		AppRun.end(screen);
		AppRun.resume(main);
		assertEquals(View.GONE, count.getVisibility());
	}
}
