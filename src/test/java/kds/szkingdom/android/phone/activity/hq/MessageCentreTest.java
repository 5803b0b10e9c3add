package kds.szkingdom.android.phone.activity.hq;

import com.fennovik.android.phone.SharedBundleHolder;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The message centre (PreWarningInfoActivity, kds_message_center 1; nothing in the app opens it, see README, so it is
 * built here after the app's start): its system, warning and news tabs on the drawn frame.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MessageCentreTest {

	@Test
	public void messageCentreShowsItsThreeTabs() {
		AppRun.start();
		SharedBundleHolder.bundle.putInt("kds_message_center", 1);
		PreWarningInfoActivity screen = Robolectric.buildActivity(PreWarningInfoActivity.class).setup().get();
		AppRun.await(() -> AppRun.shown(screen).contains("预警消息"));
		AppRun.draw(screen);
		for (String tab : new String[]{"系统消息", "预警消息", "资讯消息"}) {
			AppRun.assertOnScreen(AppRun.find(screen.getWindow().getDecorView(), tab));
		}
		AppRun.tap(screen, "预警消息");
		AppRun.shot(screen, "message-centre");
	}
}
