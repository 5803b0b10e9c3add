/*
 * Handles system and push broadcasts and drives the push service from them. Boot, unlock, alarm
 * and connectivity events start, reconnect or stop PushService, gated by the "is_need_pushed"
 * preference and network availability. Incoming notification broadcasts become system
 * notifications through showNotification. Tapping one sends ACTION_NOTIFICATION_OPENED_PUSH_SDK
 * back here, which either launches the app or rebroadcasts ACTION_NOTIFICATION_OPENED. Custom
 * messages are stored with KdsPushSQLMgr instead of being shown. The alarm branch holds a partial
 * wake lock for releaseWakeLockTime so the service start can finish while the device would
 * otherwise sleep.
 */
package com.fennovik.kpush.service;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;
import android.util.Log;

import com.fennovik.android.phone.R;
import com.fennovik.kpush.common.AppContext;
import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.common.HttpUtil;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;

import kds.fennovik.commons.android.tuisong.KdsPushSQLMgr;

import java.util.List;
import java.util.UUID;

/*****************************************************************************
 * <P>
 * ServiceReceiver 接受广播类
 *
 ****************************************************************************/
public class ServiceReceiver extends BroadcastReceiver {
	//通知的标示
	private int notiFlag;
	//释放电源锁的延迟时间
	private long releaseWakeLockTime=60000;
	/**
	 * Created on demand by acquireWakeLock and set back to null by releaseWakeLock, so a null
	 * value means no lock is held by this receiver.
	 */
	private WakeLock wakeLock;
	/**
	 * Chooses the branch in showNotification: when set, the tap opens a URL or a package directly
	 * according to notiFlag. Otherwise the tap goes back through this receiver.
	 */
	boolean isTested=false;
	@SuppressLint("NewApi")
	private void showNotification(String title,String alert, String markedValue,Context context,long sendTime,String extra) {
		// The current time in milliseconds, truncated to int, serves as the id. Notifications
		// posted at different milliseconds therefore get different ids and do not replace each
		// other.
		int NOTIFICATION_ID = (int) System.currentTimeMillis();
		// 得到系统的通知服务
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(R.drawable.kds_gphone_original,title,sendTime);
		notification.defaults = Notification.DEFAULT_ALL;
		notification.flags = Notification.FLAG_AUTO_CANCEL;
		PendingIntent pendingIntent;
		// notiFlag 1 treats markedValue as a URI for a VIEW intent, and 2 treats it as a package
		// name whose launch intent is used.
		if(isTested){
			Intent intent = null;
			if(notiFlag==1){
				intent = new Intent("android.intent.action.VIEW",Uri.parse(markedValue));
			}else if(notiFlag==0){
			}else if (notiFlag==2){
				intent = context.getPackageManager().getLaunchIntentForPackage(markedValue);
			}
			// A random request code makes each PendingIntent distinct, so FLAG_UPDATE_CURRENT
			// cannot overwrite the extras of an earlier notification's intent.
			pendingIntent = PendingIntent.getActivity(context, UUID.randomUUID().hashCode(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}else{
			// The tap broadcasts ACTION_NOTIFICATION_OPENED_PUSH_SDK with the message fields, and
			// onReceive then decides whether to launch the app.
			Intent intent = new Intent(PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK);
			intent.putExtra("extra_notification_title", title);
			intent.putExtra("extra_alert", alert);
			intent.putExtra("extra_extra", extra);
			intent.putExtra("extra_message_time", sendTime);
			pendingIntent = PendingIntent.getBroadcast(context, UUID.randomUUID().hashCode(),
					intent, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		notification.setLatestEventInfo(context, title, alert, pendingIntent);
		notificationManager.notify(NOTIFICATION_ID, notification);
	}
	/**
	 * Pushservice服务是否已经在运行
	 */
	private static boolean isServiceRunning(Context context) {
        ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> runningService = activityManager.getRunningServices(Integer.MAX_VALUE);
        for(ActivityManager.RunningServiceInfo ser:runningService){
        	Log.i("receiver", ser.service.getClassName());
        	// Matches on the fully qualified class name string, so this literal must follow any
        	// rename or move of PushService.
        	if("com.fennovik.kpush.service.PushService".equals(ser.service.getClassName())){
        		return true;
        	}
        }
        return false;
    }
	
	  private void acquireWakeLock(Context context) {
		  // The lock is created only when none is held, so overlapping alarms share one lock
		  // rather than stacking acquisitions.
		  if (wakeLock == null) {
	           PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
	           wakeLock =
	                  pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, context.getClass().getCanonicalName());
	           wakeLock.acquire();
	           DebugLog.debug("acquireWakeLock获取电源锁了","acquireWakeLock获取电源锁了。。。");
	       }
	   }
	   private void releaseWakeLock() {
		   	DebugLog.debug("releaseWakeLock准备释放电源锁","releaseWakeLock准备释放电源锁。。。");
			// The isHeld check keeps release from running on a lock that is already gone. Clearing
			// the field lets the next alarm acquire a fresh one.
			if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
			wakeLock = null;
			DebugLog.debug("releaseWakeLock释放电源锁了","releaseWakeLock释放电源锁了。。。");
		   }
	   }
    /**
     * Returns the push app's package name when none of the listed running tasks has a top or base
     * activity in that package. It returns "" when one does, when the task list is empty, or when
     * the package lookup fails. Example: tasks from packages A and B with the app being C returns
     * C, while a task whose base activity is in C returns "". It reads PushManager.pushContext,
     * not the context argument.
     */
    private String getAppPackageIfInBackground(Context context){
    	String appPackage="";
    	try {
			PackageInfo pi=PushManager.pushContext.getPackageManager().getPackageInfo(PushManager.pushContext.getPackageName(), 0);
			String packageName=pi.packageName;
			ActivityManager activityManager = (ActivityManager) PushManager.pushContext.getSystemService(Context.ACTIVITY_SERVICE);   
			List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(100);
			for (ActivityManager.RunningTaskInfo taskInfo : runningTaskInfos) {   
				if(taskInfo.topActivity.getPackageName().equals(packageName)||taskInfo.baseActivity.getPackageName().equals(packageName)){
					return "";
				}
				appPackage=packageName;
			} 
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
    	return appPackage;
    }
      @Override
      @SuppressLint("NewApi")
	  public void onReceive(Context context, Intent intent) {
    	  AppContext.setContext(context);
    	  PushConstants.initConst(context);
  		// A missing "is_need_pushed" preference counts as enabled, so the service starts after
  		// boot unless push was turned off.
  		if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {// 开机启动广播
  			DebugLog.initDebug(true);
  			DebugLog.debug("ServiceReceiver touChuan", "开机啦。。。。。");
			boolean isFree = PreferenceHelper.getBoolean("is_need_pushed", true);
			if(isFree){
				DebugLog.debug("MsgSendManager","由于推送功能是打开状态，准备启动服务");
				context.startService(new Intent(context,PushService.class));
			}else{
				DebugLog.debug("MsgSendManager","由于推送功能是关闭状态，无法启动服务");
			}
		}else if(intent.getAction().equals(PushConstants.ACTION_REGISTRATION_ID)){
		 	 DebugLog.debug("receiver","接收到注册id："+intent.getExtras().getString("send.registration.id"));
		} else if (PushConstants.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {//通知到来广播
			DebugLog.debug("receiver","接收到通知推送消息广播：");
		 	 String notification_title = intent.getExtras().getString("extra_notification_title");
		 	 String alert = intent.getExtras().getString("extra_alert");
		 	 String extra = intent.getExtras().getString("extra_extra");
		 	 // The time extra is multiplied by 1000 before it becomes the notification timestamp.
		 	 // A value of 5 becomes 5000. The other branches pass it on unscaled.
		 	 long sendTime = intent.getExtras().getLong("extra_message_time")*1000;
		 	 String markedValue = context.getPackageName();
		 	 // notiFlag 2 together with this app's package name would make a test-mode tap
		 	 // relaunch this app.
		 	 notiFlag=2;
		 	 this.showNotification(notification_title, alert,markedValue,context,sendTime,extra);
		} else if (PushConstants.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {//自定义消息广播
			DebugLog.debug("receiver","接收到自定义推送消息广播：");
		 	 String notification_title = intent.getExtras().getString("extra_notification_title");
		 	 String alert = intent.getExtras().getString("extra_alert");
		 	 String extra = intent.getExtras().getString("extra_extra");
		 	 long sendTime = intent.getExtras().getLong("extra_message_time");
		 	 String contentType = intent.getExtras().getString("contentType");
		 	 String markedValue = context.getPackageName();
		 	 // Custom messages are only persisted through KdsPushSQLMgr; no notification is shown
		 	 // for them.
		 	 KdsPushSQLMgr.insertData(context, contentType, extra, alert);
		} else if(PushConstants.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())){//点击通知后广播
			DebugLog.debug("receiver","点击通知后收到广播啦："+"：");
		 	 String notification_title = intent.getExtras().getString("extra_notification_title");
		 	 String alert = intent.getExtras().getString("extra_alert");
		 	 String extra = intent.getExtras().getString("extra_extra");
		 	 long sendTime = intent.getExtras().getLong("extra_message_time");
		}else if(PushConstants.ACTION_NOTIFICATION_OPENED_PUSH_SDK.equals(intent.getAction())){//点击通知由sdk处理的广播
			DebugLog.debug("receiver","点击通知后收到广播啦："+"：");
		 	 String notification_title = intent.getExtras().getString("extra_notification_title");
		 	 String alert = intent.getExtras().getString("extra_alert");
		 	 String extra = intent.getExtras().getString("extra_extra");
		 	 long sendTime = intent.getExtras().getLong("extra_message_time");
		 	 // A non-empty result means the app has no running task, so it is launched with the
		 	 // message in a "PushMSGBundle" bundle. Otherwise the message is rebroadcast for the
		 	 // running app to handle.
		 	 String appPackage=getAppPackageIfInBackground(context);
		 	 Log.i("receiver","main1.......");
		 	if(!"".equals(appPackage)){
		 		Log.i("receiver","main2.......");
		 		  Intent intentData = context.getPackageManager().getLaunchIntentForPackage(appPackage);
			      Bundle bd=new Bundle();
 	              bd.putString("extra_notification_title", notification_title);
			 	  bd.putString("extra_alert", alert);
			 	  bd.putString("extra_extra", extra);
			 	  bd.putLong("extra_message_time", sendTime);
			 	  intentData.putExtra("PushMSGBundle", bd);
			 	  context.startActivity(intentData);
		 	}else{
		 		Log.i("receiver","main4.......");
		 		// This receiver also listens for ACTION_NOTIFICATION_OPENED, but that branch only
		 		// logs and reads the extras.
		 		Intent intentData = new Intent(PushConstants.ACTION_NOTIFICATION_OPENED);
		 		intentData.putExtra("extra_notification_title", notification_title);
		 		intentData.putExtra("extra_alert", alert);
		 		intentData.putExtra("extra_extra", extra);
		 		intentData.putExtra("extra_message_time", sendTime);
		 		context.sendBroadcast(intentData);
		 	}
		} else if(PushConstants.ACTION_PUSHSERVICE_OPENWEB.equals(intent.getAction())){//打开网页广播
			DebugLog.debug("ServiceReceiver mmanager", "接收到打开网页广播啦啦..");
			String title = intent.getExtras().getString("title");
			String contentMSG = intent.getExtras().getString("content");
			String markedValue = intent.getExtras().getString("url");
			// Only stores the flag in notiFlag, which showNotification reads when isTested is set.
			notiFlag = intent.getExtras().getInt("flag");
		} else if(PushConstants.ACTION_PUSHSERVICE_OPENAPP.equals(intent.getAction())){//打开app广播
			DebugLog.debug("ServiceReceiver mmanager", "接收到打开app广播啦啦..");
			String title = intent.getExtras().getString("title");
			String contentMSG = intent.getExtras().getString("content");
			String markedValue = intent.getExtras().getString("packageName");
			notiFlag = intent.getExtras().getInt("flag");
		 }else if(PushConstants.ACTION_PUSHSERVICE_ALARM.equals(intent.getAction())){
			DebugLog.debug("ServiceReceiver mmanager", "收到周期启动服务广播啦啦....");
			// The wake lock keeps the CPU awake long enough for the service start and connection
			// to proceed.
			acquireWakeLock(context);
			if(HttpUtil.isNetworkAvailable(context)){
				context.startService(new Intent(context,PushService.class));
			}
			// The Runnable captures this receiver instance, so after releaseWakeLockTime (60000
			// ms) it releases the lock this call acquired.
			new Handler().postDelayed(new Runnable() {
			    public void run() {
			    	releaseWakeLock();
			    }
			}, releaseWakeLockTime);
		}else if (TextUtils.equals(intent.getAction(),ConnectivityManager.CONNECTIVITY_ACTION)) {
			DebugLog.debug(
					"ServiceReceiver",
					"网络已发生改变了。。。。。。。。。。");
			// When this preference is false, the open connection is only closed. The service is
			// neither started nor stopped.
			boolean isRightSuccess=PreferenceHelper.getBoolean("push_right_version_or_wrong",true);
			if(!isRightSuccess){
				 if (PushManager.pushClient != null
							&& PushManager.pushClient.isOpen()) {
						PushManager.pushClient.close();
					}
			}else{
				boolean isFree = PreferenceHelper.getBoolean("is_need_pushed", true);
				if(HttpUtil.isNetworkAvailable(context)){
					if(isFree){
							// If the service is already running, isNetChange is set and
							// PushManager reconnects directly. Otherwise starting the service
							// makes onStartCommand open the connection.
							if(isServiceRunning(context)){
								PushManager.isNetChange=true;
								PushManager.connect();
							}else{
								context.startService(new Intent(context,PushService.class));
							}
					}else{
						DebugLog.debug("MsgSendManager","由于推送功能是关闭状态，无法启动服务");
						}
					}else{
					DebugLog.debug("ServiceReceiver",
					 "当前断网，停止推送服务和关闭websocket");
					if (PushManager.pushClient != null
							&& PushManager.pushClient.isOpen()) {
						PushManager.pushClient.close();
					}
					// This must be set before stopService so that PushService.onDestroy does not
					// restart itself. The logged-in flag is cleared so that a later connect starts
					// from the logged-out state.
					PushManager.isStopSelf = true;
					PreferenceHelper.putBoolean("extra_is_logined", false);
			    	Intent intentService = new Intent(context,PushService.class);
			    	context.stopService(intentService);
			     }
			}
		}else if ("android.intent.action.SCREEN_ON".equals(intent.getAction())) {
			DebugLog.debug("ServiceReceiver mmanager", "亮屏啦..");
		} else if ("android.intent.action.SCREEN_OFF".equals(intent.getAction())) {
			DebugLog.debug("ServiceReceiver mmanager", "息屏啦..");
		} else if ("android.intent.action.USER_PRESENT".equals(intent.getAction())) {
			DebugLog.debug("ServiceReceiver mmanager", "解锁啦..");
			// Unlocking starts the service only when the network is up and push is enabled.
			// onStartCommand then reconnects only if the client is missing or closed.
			boolean isFree = PreferenceHelper.getBoolean("is_need_pushed", true);
			if(HttpUtil.isNetworkAvailable(context)){
				DebugLog.debug("ServiceReceiver", "当前有网络");
				if(isFree){
					DebugLog.debug("MsgSendManager","由于推送功能是打开状态，准备启动服务");
					context.startService(new Intent(context,PushService.class));
				}else{
					DebugLog.debug("MsgSendManager","由于推送功能是关闭状态，无法启动服务");
				}
			}
		}else if(PushConstants.ACTION_PUSHSERVICE_TOUCHUAN.equals(intent.getAction())){
			DebugLog.debug("ServiceReceiver touChuan", "收到透传消息啦。。。");
		 }else if(PushConstants.ACTION_PUSHSERVICE_SENDTONEWAPP.equals(intent.getAction())){//透传给最新的app
		 }else if(Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())){
			 DebugLog.debug("ServiceReceiver touChuan", "有新的app安装啦。。。。。");
		 }else if(PushConstants.ACTION_PUSHSERVICE_FIRSTSTARTSAVE.equals(intent.getAction())){//app第一次启动存储的广播
			
		 }else if(Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())){
			 DebugLog.debug("ServiceReceiver touChuan", "有app卸载啦。。。。。");
		 }
	}

}
