package com.fennovik.kpush.main.sync.basicsyncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.SyncResult;
import android.os.Bundle;
import android.provider.Settings;

import com.fennovik.appserver.AppServer;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive through account sync: the start adds the sync account; a sync restarts the push service unless the server refused the SDK's version. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {
	@After
	public void tearDown() {
		AppServer.pushLoginUrl = null;
		PushManager.isStopSelf = false;
	}

	@Test
	public void aPeriodicSyncRestartsPushOnlyForTheRightVersion() {
		Application app = RuntimeEnvironment.getApplication();
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-sync"); // the device's id
		AppServer.pushLoginUrl = AppServer.url() + "/push"; // the init reply names a push address
		AppRun.start();
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		Account account = SyncAccountHelper.getAccount(app);
		assertEquals(1, AccountManager.get(app).getAccountsByType(account.type).length);
		assertTrue(ContentResolver.getSyncAutomatically(account, SyncAccountHelper.getAuthority(app)));

		SyncAdapter adapter = new SyncAdapter(app, true);
		adapter.onPerformSync(account, new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		PreferenceHelper.putBoolean(PushConstants.PUSH_RIGHT_VERSION_OR_WRONG, false);
		adapter.onPerformSync(account, new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}
}
