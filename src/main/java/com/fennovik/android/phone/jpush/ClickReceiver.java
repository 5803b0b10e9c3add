/*
 * Handles two broadcasts: a package-prefixed set-alias action and a notification-opened action.
 * The set-alias action builds an encrypted JPush alias from the device IMEI or from the logged-in
 * account, depending on the JPUSH_SETALIAS manifest meta-data, then saves it to shared preferences
 * and registers it through JPushAliasManager. The notification-opened action comes from
 * NotificationShower's tap intent or from the push library's own constant. For it, the receiver
 * parses the JSON extras and stores webUrl, type and title visibility in the shared static
 * TgConstants.notificationBundle before starting an activity, so the bundle is already filled when
 * that activity starts.
 */
package com.fennovik.android.phone.jpush;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.DeviceInfo;
import com.fennovik.android.phone.utils.EncryptUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.kpush.common.PushConstants;

import kds.szkingdom.commons.android.tougu.TgConstants;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickReceiver extends BroadcastReceiver {

	private static final String HE_ZHANG_GUI = "hezhanggui";

	private static final String DONG_GUAN_ZHENG_QUAN = "dongguanzhengquan";

	private static final String KDS_ZHENG_QUAN = "KDSzhengquan";
	
	private static final String DATONG_ZHENG_QUAN = "datongzhengquan";

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		// 按 meta-data 配置的推送种类重新设置别名
		if (intent.getAction().equals(context.getPackageName() + ".action.kds.jpush.setalias")) {
			// An empty or null mode matches none of the branches below, so the broadcast then does
			// nothing.
			String setAliasMode = getSetAliasMode(context);

			// This mode needs no login because the alias comes from the device IMEI, so it can be
			// set before any account exists.
			if (HE_ZHANG_GUI.equalsIgnoreCase(setAliasMode)) {
				JPushAliasManager aliasManager = new JPushAliasManager(context);
				// The same encrypted value is saved under "name_ts_alias" in the "user_data"
				// preferences and passed to setAlias, which rejects it with a toast if it fails
				// StringUtils.isValidTagAlias.
				String name_ts_alias = EncryptUtils.getInstance().encrypt("and_keeper" + DeviceInfo.IMEI);
				SharedPrefs.putString("user_data", "name_ts_alias", name_ts_alias);
				aliasManager.setAlias(name_ts_alias);
			} else if (DONG_GUAN_ZHENG_QUAN.equalsIgnoreCase(setAliasMode)) {
				// The account-based modes are skipped entirely while no account is logged in,
				// which leaves any alias set earlier untouched.
				if (!LoginState.isAccountEmpty()) {
					// The returned instance is discarded; the call runs before the static
					// AppConfig.yuJingName is read below.
					AppConfig.getInstance();
					JPushAliasManager aliasManager = new JPushAliasManager(context);
					String name_ts_alias = EncryptUtils.getInstance().encrypt("kldehpnwjoqpl" + LoginState.getAccount());
					// Unlike the IMEI mode, this mode stores the alias in the preferences file
					// named by AppConfig.yuJingName.
					SharedPrefs.putString(AppConfig.yuJingName, "name_ts_alias", name_ts_alias);
					aliasManager.setAlias(name_ts_alias);
				}
			} else if (KDS_ZHENG_QUAN.equalsIgnoreCase(setAliasMode)) {
				if (!LoginState.isAccountEmpty()) {
					AppConfig.getInstance();
					JPushAliasManager aliasManager = new JPushAliasManager(context);
					String name_ts_alias = EncryptUtils.getInstance().encrypt("kldehpnwjoqpl" + LoginState.getAccount());
					SharedPrefs.putString(AppConfig.yuJingName, "name_ts_alias", name_ts_alias);
					aliasManager.setAlias(name_ts_alias);
				}
			}else if (DATONG_ZHENG_QUAN.equalsIgnoreCase(setAliasMode)) {
				if (!LoginState.isAccountEmpty()) {
					AppConfig.getInstance();
					JPushAliasManager aliasManager = new JPushAliasManager(context);
					String name_ts_alias = EncryptUtils.getInstance().encrypt("kldehpnwjoqpl" + LoginState.getAccount());
					SharedPrefs.putString(AppConfig.yuJingName, "name_ts_alias", name_ts_alias);
					aliasManager.setAlias(name_ts_alias);
				}
			}
		} else if (intent.getAction().equals(context.getPackageName() + ".action.notification.opened") || intent.getAction().equals(PushConstants.ACTION_NOTIFICATION_OPENED)) {
			// Extras sent by NotificationShower arrive under "extras"; otherwise the push
			// library's EXTRA_EXTRA key is read, so both notification sources share one path.
			String extras = intent.hasExtra("extras") ? intent.getStringExtra("extras") : intent.getStringExtra(PushConstants.EXTRA_EXTRA);
			Logger.debug("tag", "getStringExtra getStringExtra:" + extras);
			String webUrl = null;
			// These defaults apply when the JSON lacks a key: type "-1" and title visibility
			// "KDS_WebPageNoHead".
			String type = "-1";
			String src_TitleVisibility = "KDS_WebPageNoHead";
			if (!StringUtils.isEmpty(extras)) {
				JSONObject json;
				try {
					json = new JSONObject(extras);
					// Without a webUrl the bundle write below is skipped, although type and title
					// visibility are still parsed.
					if (json.has("webUrl")) {
						webUrl = json.getString("webUrl");
					} else {
						if (Logger.isDebugEnabled()) {
							ToastUtil.show(context, "[消息数据异常]: webUrl 不存在!");
						}
					}
					if (json.has("type")) {
						type = json.getString("type");
					}
					if (json.has("src_TitleVisibility")) {
						src_TitleVisibility = json.getString("src_TitleVisibility");
					}

				} catch (JSONException e) {
					// On malformed JSON, webUrl stays null and nothing is saved, but the app is
					// still brought forward below.
					e.printStackTrace();
					if (Logger.isDebugEnabled()) {
						ToastUtil.show(context, "[消息数据异常]: " + extras);
					}
				}
			}

        	// The bundle is reused across taps and cleared first, so values from an earlier
        	// notification never carry over into this one, even when this one has no webUrl.
        	if(TgConstants.notificationBundle!=null){ // 清空
        		TgConstants.notificationBundle.clear();
        	}else{ // 首次初始化
        		TgConstants.notificationBundle = new Bundle();
        	}
        	
        	// 保存通知数据
			if(webUrl != null){
				 // Values are written only when a webUrl exists. For example, extras
				 // {"webUrl":"x"} store key_webUrl "x", key_type "-1" and the default title
				 // visibility.
				 TgConstants.notificationBundle.putString("key_webUrl", webUrl);
				 TgConstants.notificationBundle.putString("key_type", type);
				 TgConstants.notificationBundle.putString("src_TitleVisibility", src_TitleVisibility);
			}

			// Any status other than ON_DESTROY counts as a running main activity, which is then
			// started directly by class name; otherwise the package's launcher intent restarts the
			// app from its entry point.
			if (KActivityMgr.mainActivityStatus != KActivityMgr.ActivityStatus.ON_DESTROY) {// app process alive
				Logger.info("NotificationReceiver", "the app process is Alive");
				Class clzz = null;
				try {
					// The class is looked up by reflection, so if it is missing the exception is
					// only printed and no activity opens.
					clzz = Class.forName("com.fennovik.android.phone.ZXJTUserMainActivity");
					Intent mainActivityIntent = new Intent(context, clzz);
					// NEW_TASK is needed because the receiver's context is not an Activity.
					mainActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					context.startActivity(mainActivityIntent);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

			} else {// app process dead
				Logger.info("NotificationReceiver", "the app process is dead");
				Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
				// NEW_TASK combined with RESET_TASK_IF_NEEDED makes this launch behave like
				// starting the app from its launcher entry.
				launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
				context.startActivity(launchIntent);

			}

		}
	}

	/**
	 * Reads the JPUSH_SETALIAS string from the application's manifest meta-data. It returns "" if
	 * the package lookup fails and null if the key is absent.
	 */
	private String getSetAliasMode(Context context) {
		// 根据meta-data配置获取推送种类
		String setAliasMode = "";
		PackageManager mPackageManager = context.getPackageManager();
		ApplicationInfo mApplicationInfo = null;
		try {
			mApplicationInfo = mPackageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			setAliasMode = mApplicationInfo.metaData.getString("JPUSH_SETALIAS");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return setAliasMode;
	}
}
