package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.SharedBundleHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The message centre (PreWarningInfoActivity, message-centre mode): system, warning and news tabs. */
@RunWith(RobolectricTestRunner.class)
public class MessageCentreTest {

	@Test
	public void messageCentreShowsItsThreeTabs() throws Exception {
		SharedBundleHolder.bundle.putInt("kds_message_center", 1);
		PreWarningInfoActivity screen = Robolectric.buildActivity(PreWarningInfoActivity.class).setup().get();
		Ui.await(() -> Ui.texts(screen.getWindow().getDecorView()).contains("预警消息"));
		String shown = Ui.texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("系统消息") && shown.contains("资讯消息"));
	}
}
