package com.fennovik.kpush.main.sync.basicsyncadapter;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fennovik.kpush.common.DebugLog;

public class SyncService extends Service {
    private static final String TAG = "SyncService";
    // 创建SyncAdapter实例时使用的锁
    private static final Object sSyncAdapterLock = new Object();
    // 定义一个SyncAdapter的全局变量
    private static SyncAdapter sSyncAdapter = null;
    /*
     * {@inheritDoc}
     */
	@Override
    public void onCreate() {
        super.onCreate();
        /*
         * 创建syncadapter的新实例。这个实例在内部处理同步.
         */
        DebugLog.debug(TAG, "Service created");
        // The adapter is static and shared, so every creation of this service reuses one instance;
        // the lock stops concurrent onCreate calls from building two.
        synchronized (sSyncAdapterLock) {
            if (sSyncAdapter == null) {
                // The application context is passed so the shared adapter does not hold on to this
                // service instance.
                sSyncAdapter = new SyncAdapter(getApplicationContext(), true);
            }
        }
    }
    /*
     * {@inheritDoc}
     */
	@Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.debug(TAG, "Service destroyed");
    }
    /**
     * Return an object that allows the system to invoke
     * the sync adapter.
     *
     */
    /*
     * 当系统绑定到此服务以执行同步时，它会获得
     * syncadapter 的 ibinder。这最终允许
     * 以调用 syncadapter 的 onperformsync()。
     * @param intent 触发绑定的意图。
     * return 用于与 syncadapter 通信的 ibinder。
     */
	@Override
	public IBinder onBind(Intent intent) {
        /*
         * 获取syncadapter的 binder 以返回客户端
         */
        return sSyncAdapter.getSyncAdapterBinder();
    }
}
