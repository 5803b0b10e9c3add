/*
 * Checks aliases and comma-separated tags, then posts them to a Handler that calls
 * JPushInterface.setAliasAndTags with the other argument null. The result callbacks post the same
 * message again after 60 seconds when the code is 6002 and a network is connected. Retries
 * therefore continue until another code comes back or connectivity drops. The Handler, both
 * callbacks and the stored context belong to one instance, so retries keep using the constructor's
 * context.
 */
package com.fennovik.android.phone.jpush;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.fennovik.commons.log.Logger;
import com.fennovik.commons.util.StringUtils;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * <p>
 * 别名操作类
 * 
 * <p>
 * 对别名和标签进行设置，超时且网络正常时1分钟后重试
 * 
 */
public class JPushAliasManager {
	private Context context;
	private static final int MSG_SET_ALIAS = 1001;
	private static final int MSG_SET_TAGS = 1002;

	public JPushAliasManager(Context context) {
		this.context = context;
	}

	/**
	 * Returns true only when an active network exists and reports itself connected; a null active
	 * network counts as offline.
	 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = manager.getActiveNetworkInfo();

		return !(networkInfo == null || !networkInfo.isConnected());
	}

	/**
	 * 设置TAG tag
	 * 
	 * @param tag 以逗号分隔的标签
	 */
	public void setTag(String tag) {
		// 校验tag格式
		String[] sArray = tag.split(",");
		// The LinkedHashSet drops duplicate tags but keeps input order; for example, "a,b,a"
		// becomes [a, b].
		Set<String> tagSet = new LinkedHashSet<String>();
		for (String sTagItme : sArray) {
			// One invalid item rejects the whole list: a toast is shown and no tags are sent.
			if (!StringUtils.isValidTagAlias(sTagItme)) {
				String format = "格式错误";
				Toast.makeText(context, format, Toast.LENGTH_SHORT).show();
				return;
			}
			tagSet.add(sTagItme);
		}

		// 调用JPush API设置Tag
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_TAGS, tagSet));
	}

	/**
	 * 设置别名 alias
	 * 
	 * @param alias 别名
	 */
	public void setAlias(String alias) {
		// 校验alias格式
		if (!StringUtils.isValidTagAlias(alias)) {
			// An invalid alias is reported with a toast and never reaches JPush.
			String format = "格式错误";
			Toast.makeText(context, format, Toast.LENGTH_SHORT).show();
			return;
		}

		// 调用JPush API设置Alias
		mHandler.sendMessage(mHandler.obtainMessage(MSG_SET_ALIAS, alias));
	}

	// 设置tag回调
	private final TagAliasCallback mTagsCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			// Only code 6002 schedules a retry; success and all other codes end here with no
			// retry.
			switch (code) {
			case 0:
				break;
			case 6002:
				// 60s后重试设置Tag
				boolean isNetworkAvailable = isNetworkAvailable(context);
				if (isNetworkAvailable) {
					// The retry reuses the tag set handed to the callback and goes straight
					// through the Handler rather than setTag, so it is not checked again.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_TAGS, tags), 1000 * 60);
				}
				break;
			default:
				String logs = "Failed with errorCode = " + code;
			}
		}

	};

	// 设置alias回调
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {

		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			String logs;
			switch (code) {
			case 0:
				logs = "Set tag and alias success";
				break;
			case 6002:
				logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
				boolean isNetworkAvailable = isNetworkAvailable(context);
				if (isNetworkAvailable) {
					// The callback's alias argument is sent again after 1000 * 60 ms; without a
					// connected network no retry is scheduled.
					mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SET_ALIAS, alias), 1000 * 60);
				}
				break;
			default:
				logs = "Failed with errorCode = " + code;
			}
			Logger.debug("[JPushReceiver]mAliasCallback", logs + "别名：：" + alias);
		}

	};

	/**
	 * Built with the no-argument constructor, the Handler binds to the Looper of the thread that
	 * creates the manager, so both direct requests and delayed retries run there.
	 */
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case MSG_SET_ALIAS:
				// 调用JPush API设置Alias
				JPushInterface.setAliasAndTags(context, (String) msg.obj, null, mAliasCallback);
				break;
			case MSG_SET_TAGS:
				// 调用JPush API设置Tag
				JPushInterface.setAliasAndTags(context, null, (Set<String>) msg.obj, mTagsCallback);
				break;

			}
		}
	};

}
