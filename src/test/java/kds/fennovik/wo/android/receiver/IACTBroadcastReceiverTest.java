package kds.fennovik.wo.android.receiver;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The chat session's logout broadcast tells the user of the running app that the account was signed in elsewhere. */
@RunWith(RobolectricTestRunner.class)
public class IACTBroadcastReceiverTest {
	@Test
	public void aLogoutBroadcastWarnsTheUser() {
		AppRun.start();
		Application app = RuntimeEnvironment.getApplication();
		app.sendBroadcast(new Intent("ACTION_IACT_LOGOUT").setPackage(app.getPackageName()));
		AppRun.idle();
		assertEquals("该账号可能在别处登录，请重新登录", ShadowToast.getTextOfLatestToast());
	}
}
