package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/**
 * Received warnings (PreWarningInfoActivity, kds_message_center 2; nothing in the app opens it, see README, so it is
 * built here): a warning the user set and the quote reached is listed, then cleared with the 我的 tab's red point.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReceivedWarningsTest {

	@Test
	public void reachedWarningIsListedAndClearingDropsTheRedPoint() throws Exception {
		ZXJTUserMainActivity main = PriceWarningTest.listOfThree("13800000001");
		// 浦发银行 is up 2.00 % today: a warning at a day's rise of 1 % is reached at once
		GPYJActivity set = PriceWarningTest.warningScreen(main, R.id.et_day_rise, "1");
		AppRun.tap(set, "完成");
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null
				&& AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		Thread.sleep(1100); // the list asks for the warnings reached before "now", to the second

		// the warning's push, as the JPush SDK hands it over: the 我的 tab shows the unread warnings' red point
		main.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).setPackage(main.getPackageName())
				.putExtra(JPushInterface.EXTRA_EXTRA, "{\"newsType\":\"1\",\"newsId\":\"w1\",\"stockCode\":\"600000\"}"));
		AppRun.idle();
		AppRun.draw(main);
		View redPoint = ((ViewGroup) ((ViewGroup) main.findViewById(R.id.kbbw_bottombarShortcut).findViewWithTag("KDS_Me")).getChildAt(0)).getChildAt(2);
		AppRun.assertOnScreen(redPoint);
		SharedBundleHolder.bundle.putInt("kds_message_center", 2);
		PreWarningInfoActivity screen = Robolectric.buildActivity(PreWarningInfoActivity.class).setup().get();
		AppRun.await(() -> AppRun.shown(screen).contains("已触发您设置的预警"));
		AppRun.shot(screen, "received-warnings");

		AppRun.tap(screen.findViewById(R.id.tv_right_text));
		AppRun.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
		AppRun.await(() -> "清除成功".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		AppRun.await(() -> AppRun.shown(screen).contains("暂无预警提醒"));
		AppRun.idle();
		assertEquals(View.GONE, redPoint.getVisibility());
	}
}
