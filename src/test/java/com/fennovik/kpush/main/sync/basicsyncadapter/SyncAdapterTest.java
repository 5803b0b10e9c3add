package com.fennovik.kpush.main.sync.basicsyncadapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Keep-alive through account sync: the sync restarts the push service unless the server refused the SDK's version. */
@RunWith(RobolectricTestRunner.class)
public class SyncAdapterTest {
	@Test
	public void aPeriodicSyncRestartsPushOnlyForTheRightVersion() {
		Application app = RuntimeEnvironment.getApplication();
		AppContext.setContext(app);
		PreferenceHelper.mPreferences = app.getSharedPreferences("pushService", Context.MODE_PRIVATE);
		assertTrue(SyncAccountHelper.CreateSyncAccount(app));
		assertEquals(1, AccountManager.get(app).getAccountsByType(app.getString(com.fennovik.android.phone.R.string.kpush_sync_account_type)).length);
		assertTrue(ContentResolver.getSyncAutomatically(SyncAccountHelper.getAccount(app), SyncAccountHelper.getAuthority(app)));

		SyncAdapter adapter = new SyncAdapter(app, true);
		adapter.onPerformSync(SyncAccountHelper.getAccount(app), new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		PreferenceHelper.putBoolean(PushConstants.PUSH_RIGHT_VERSION_OR_WRONG, false);
		adapter.onPerformSync(SyncAccountHelper.getAccount(app), new Bundle(), SyncAccountHelper.getAuthority(app), null, new SyncResult());
		assertNull(shadowOf(app).getNextStartedService());
		assertEquals(PushService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		PushManager.isStopSelf = false;
	}
}
