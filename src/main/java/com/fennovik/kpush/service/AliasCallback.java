/*
 * Base type for alias results: onAliasResult gets code 0 or 1 and comma-joined aliases.
 */
package com.fennovik.kpush.service;

import java.util.Set;

public abstract class AliasCallback {
	public abstract void onAliasResult(int resultCode, String aliases, Set<String> aliasSet);
}
