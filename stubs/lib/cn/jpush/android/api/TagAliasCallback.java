// Stand-in for the JPush client SDK (cn.jpush.android.api.TagAliasCallback): plain replacement, called members only.
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
	/** code 0 = success, 6002 = timeout (no network). */
	void gotResult(int code, String alias, Set<String> tags);
}
