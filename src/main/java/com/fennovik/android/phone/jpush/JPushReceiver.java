package com.fennovik.android.phone.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.ToastView;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * 接收通知
 * </p>
 * 
 */
@SuppressLint("NewApi")
public class JPushReceiver extends BroadcastReceiver {

	/**
	 * Dispatches on the JPush broadcast action. Any action not listed is only logged.
	 */
	private static final String TAG = "JPush";
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();

		if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
			String fuck = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Logger.debug(TAG, "[JPushReceiver] 接收Registration Id : " + fuck);
		} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
			Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			// A custom message gets a local notification only while the main activity is
			// destroyed. Otherwise it is only logged.
			if (KActivityMgr.mainActivityStatus == KActivityMgr.ActivityStatus.ON_DESTROY) {
				NotificationShower ns = new NotificationShower(context);
				ns.showNotify(bundle);
			}

		} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {

			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			String msgEt_title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String msgText = bundle.getString(JPushInterface.EXTRA_ALERT);

			// 预警信息相关 字段处理 并发出广播
			if (!StringUtils.isEmpty(extras)) {
				JSONObject json;
				try {
					json = new JSONObject(extras);
					// newsType "1" marks a warning message. Its newsId is added to the unread set
					// and the red point is shown. The return skips the general received broadcast
					// below.
					if (json.has("newsType")) {
						if (json.getString("newsType").equals("1")) {
							Set<String> ids = AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids");
							if (ids == null) {
								// The set is absent until the first warning arrives.
								ids = new HashSet<String>();
							}
							ids.add(json.getString("newsId"));
							AppConfig.putStringSet(AppConfig.yuJingName, ids, "name_yj_info_counts_ids");
							context.sendBroadcast(new Intent("action.notification.REDPOINT_VISIBLE"));
							// 更新数据
							context.sendBroadcast(new Intent(context.getPackageName() + ".action.notification.unread_infos"));
							return;
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知");
			Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知的ID: " + bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID));
			Logger.debug(TAG, "[JPushReceiver] 接收到推送下来的通知的extras: " + extras);

			JSONObject json;
			try {
				json = new JSONObject(extras);
				// The message type is stored only when both webUrl and type are present. Otherwise
				// the previously stored value stays.
				if (json.has("webUrl") && json.has("type")) {
					SharedPrefs.putString("jPushName", "key_message_type", json.getString("type"));
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			Intent msgIntent = new Intent(context.getPackageName() + ".action.notification.received");
			// Limiting the broadcast to this package keeps other apps from receiving the extras.
			msgIntent.setPackage(context.getPackageName());
			if (!StringUtils.isEmpty(extras))
				msgIntent.putExtra("extras", extras);
			context.sendBroadcast(msgIntent); // 发送广播

		} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);

			String msgEt_title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
			String msgText = bundle.getString(JPushInterface.EXTRA_ALERT);

			Logger.debug(TAG, "[JPushReceiver] 用户点击打开了通知" + " message:" + message + ",extras:" + extras);

			// 预警信息相关 字段处理 并发出广播
			if (!StringUtils.isEmpty(extras)) {
				JSONObject json;
				try {
					json = new JSONObject(extras);
					if (json.has("newsType")) {
						// Any message carrying newsType marks its newsId as read, not only those
						// of type "1".
						SharedPrefs.putBoolean(AppConfig.yuJingName, json.getString("newsId"), true);
						if (json.getString("newsType").equals("1")) {
							// The cache is cleared first, so the detail screen opened at position
							// 0 shows this stock.
							StockCache.clearCacheList();
							StockCache sc = new StockCache();
							sc.stockName = json.getString("stockName");
							sc.stockCode = json.getString("stockCode");
							// marketId arrives as a string. It is parsed as an int and then
							// narrowed to short.
							sc.marketId = (short) Integer.parseInt(json.getString("marketId"));
							com.fennovik.android.phone.utils.StockCache.addToCacheList(sc);
							// 跳转界面
							Class clzz = null;
							try {
								clzz = Class.forName("com.fennovik.android.phone.ZXJTHQStockDataInfoFragmentActivity");
								Intent hqStockDataInfoIntent = new Intent(context, clzz);
								hqStockDataInfoIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								hqStockDataInfoIntent.putExtra("HQ_POSITION", 0);
								context.startActivity(hqStockDataInfoIntent);
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
							ToastView.show(context, msgText);
							// This runs after this id was marked read above. The red point is
							// hidden only when no other ids remain unread.
							if (getUnreadInfoCount() <= 0) {
								context.sendBroadcast(new Intent("action.notification.REDPOINT_GONE"));
							}
							return;
						}
					}
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}

			// Clicks on non-warning notifications reset the type to "-1". ClickReceiver then reads
			// the extras from the opened broadcast.
			SharedPrefs.putString("jPushName", "key_message_type", "-1");
			// 发出广播
			Intent msgIntent = new Intent(context.getPackageName() + ".action.notification.opened");
			msgIntent.setPackage(context.getPackageName());

			if (!StringUtils.isEmpty(extras))
				msgIntent.putExtra("extras", extras);
			context.sendBroadcast(msgIntent); // 发送广播
			context.sendBroadcast(new Intent(context.getPackageName() + ".action.notification.REDPOINT_CANCEL"));

		} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
			Logger.debug(TAG, "[JPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
		} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
			boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
			Logger.warn(TAG, "[JPushReceiver]" + intent.getAction() + " connected state change to " + connected);
		} else {
			Logger.debug(TAG, "[JPushReceiver] Unhandled intent - " + intent.getAction());
		}
	}

	// 统计未读的预警信息数
	private int getUnreadInfoCount() {
		// Counts ids in the set whose read flag is not true. A null or empty set gives 0.
		int counts = 0;
		Set<String> ids = AppConfig.getStringSet(AppConfig.yuJingName, "name_yj_info_counts_ids");
		if (ids != null && ids.size() > 0) {
			for (String id : ids) {
				if (!SharedPrefs.getBoolean(AppConfig.yuJingName, id, false)) {
					counts++;
				}
			}
		}

		return counts;
	}

}
