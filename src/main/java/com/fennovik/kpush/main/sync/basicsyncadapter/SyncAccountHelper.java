package com.fennovik.kpush.main.sync.basicsyncadapter;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.os.Bundle;

import com.fennovik.android.phone.R;
import com.fennovik.kpush.common.DebugLog;

/**
 * Keeps the push service alive through account sync: one local account of the app's own type whose
 * periodic sync runs SyncAdapter.onPerformSync, which restarts PushService when it is not running.
 */
public class SyncAccountHelper {
	/** Seconds between two periodic syncs. */
	public static final long SYNC_FREQUENCY = 60 * 60;
	public static final String ACCOUNT_NAME = "kpush";

	public static Account getAccount(Context context) {
		return new Account(ACCOUNT_NAME, context.getString(R.string.kpush_sync_account_type));
	}

	public static String getAuthority(Context context) {
		return context.getString(R.string.kpush_sync_authority);
	}

	/**
	 * Adds the sync account once and turns on its periodic sync. Returns true when the account was
	 * newly created.
	 */
	public static boolean CreateSyncAccount(Context context) {
		Account account = getAccount(context);
		String authority = getAuthority(context);
		AccountManager accountManager = (AccountManager) context.getSystemService(Context.ACCOUNT_SERVICE);
		if (accountManager.addAccountExplicitly(account, null, null)) {
			ContentResolver.setIsSyncable(account, authority, 1);
			ContentResolver.setSyncAutomatically(account, authority, true);
			ContentResolver.addPeriodicSync(account, authority, new Bundle(), SYNC_FREQUENCY);
			DebugLog.debug("SyncAccountHelper", "sync account created");
			return true;
		}
		return false;
	}
}
