package kds.fennovik.wo.android.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fennovik.common.android.resources.AppContextHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat session's logout broadcast tells the user the account was signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class IACTBroadcastReceiverTest {
	@Test
	public void aLogoutBroadcastWarnsTheUser() {
		Application app = RuntimeEnvironment.getApplication();
		AppContextHolder.setContext(app);
		app.sendBroadcast(new Intent("ACTION_IACT_LOGOUT").setPackage(app.getPackageName()));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("该账号可能在别处登录，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
