package com.fennovik.android.phone.kdspush;

import com.fennovik.kpush.common.DebugLog;
import com.fennovik.kpush.service.AliasCallback;

import java.util.Set;

/**
 * The app's answer to the kpush alias result that KdsInitActivity hands to PushManager. The push
 * SDK already stores the aliases it got (push_app_alias), so this only logs the outcome.
 */
public class PushAliasManager {
	public static final AliasCallback mAliasCallback = new AliasCallback() {
		@Override
		public void onAliasResult(int resultCode, String aliases, Set<String> aliasSet) {
			if (resultCode == 0) {
				DebugLog.debug("PushAliasManager", "设置别名成功: " + aliases);
			} else {
				DebugLog.debug("PushAliasManager", "设置别名失败: " + aliases);
			}
		}
	};
}
