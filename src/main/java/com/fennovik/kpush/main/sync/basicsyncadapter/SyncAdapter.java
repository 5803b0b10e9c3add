/*
 * Uses each sync pass to control the push service, not to transfer data. The constructor keeps the
 * context and hands it to AppContext. Each onPerformSync reads two preference flags: when the
 * version flag is false it marks the stop as self-initiated and stops PushService; otherwise it
 * starts PushService only when the service is not already running, a network is available and
 * pushing is wanted.
 */
package com.fennovik.kpush.main.sync.basicsyncadapter;

import java.util.List;

import android.accounts.Account;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SyncResult;
import android.os.Bundle;
import android.util.Log;

import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.HttpUtil;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

@SuppressLint("NewApi")
class SyncAdapter extends AbstractThreadedSyncAdapter {
	public static final String TAG = "SyncAdapter";
	@SuppressWarnings({ "unused" })
	private final ContentResolver mContentResolver;
	@SuppressLint("NewApi")
	public SyncAdapter(Context context, boolean autoInitialize) {
		super(context, autoInitialize);
		mcontext = context;
		AppContext.setContext(mcontext);
		mContentResolver = context.getContentResolver();
	}
    private static boolean isPushServiceRunning(Context context) {  
        ActivityManager myManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);  
        // Passing Integer.MAX_VALUE as the limit asks for the whole running-service list without a
        // cap.
        List<RunningServiceInfo> runningService = myManager  
                .getRunningServices(Integer.MAX_VALUE);  
        for (int i = 0; i < runningService.size(); i++) {  
        	Log.i(TAG, runningService.get(i).service.getClassName().toString());
            // Compares fully qualified class names and returns on the first match, so an empty
            // list yields false.
            if (PushService.class.getName().equals(runningService.get(i).service.getClassName())) {  
                return true;  
            }  
        }  
        return false;  
    }
	/**
	 * Holds the context given to the constructor; SyncService passes the application context, and
	 * it is used to stop or start PushService.
	 */
	private Context mcontext;
    /**
     * Called by the Android system in response to a request to run the sync adapter.
     * Stops the push service when the version is wrong; otherwise starts it when it is
     * not running, the network is available and pushing is wanted.
     *
     * <p>{@link android.content.AbstractThreadedSyncAdapter} guarantees that this will be called on a non-UI thread.
     */
    @Override
    public void onPerformSync(Account account, Bundle extras, String authority,ContentProviderClient provider, SyncResult syncResult) {
        DebugLog.debug(TAG, "Beginning onPerformSync");
        // Defaults to true, so an unset preference counts as the right version and leads to the
        // start branch.
        boolean isRightVersionOrWrongVersion = PreferenceHelper.getBoolean("push_right_version_or_wrong", true);
        if (!isRightVersionOrWrongVersion) {// 错误版本

            DebugLog.debug(TAG, "由于版本不对，关闭服务");
            // 错误版本，退出程序
            PushManager.isStopSelf = true;// 标识服务自我退出
            // The null check keeps the call from running when no push client exists.
            if (null != PushManager.pushClient && PushManager.pushClient.isVersionRight())
            {
                PushManager.pushClient.isLogined();
            }
            Intent seriviceIntent = new Intent(mcontext, PushService.class);
            mcontext.stopService(seriviceIntent);
        } else {

            // Also defaults to true, so pushing is wanted unless explicitly turned off.
            boolean isNeedPushed = PreferenceHelper.getBoolean("is_need_pushed", true);
            // All three conditions must hold; if the service is found running, the network and
            // preference checks are skipped.
            if (!isPushServiceRunning(mcontext) && HttpUtil.isNetworkAvailable(mcontext) && isNeedPushed) {
                DebugLog.debug("SyncAdapter", "由于版本对，有网络，准备启动服务服务");
                Intent seriviceIntent = new Intent(mcontext, PushService.class);
                mcontext.startService(seriviceIntent);
            }
        }
    }
}
