package com.fennovik.commons.router;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/** Page paths ("QuanShang/zixun2_0/details") and the screens that open them. */
public class Router {
	private static final Map<String, Intent> targets = new HashMap<String, Intent>();

	public static void register(Context context, String path, Intent target) {
		synchronized (targets) {
			targets.put(path, target);
		}
	}
}
