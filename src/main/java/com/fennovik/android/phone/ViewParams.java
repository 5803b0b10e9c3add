package com.fennovik.android.phone;

import android.os.Bundle;

/** The older screens' name of the process-wide parameter bundle: the same Bundle as SharedBundleHolder.bundle. */
public class ViewParams {
	public static final Bundle bundle = SharedBundleHolder.bundle;
}
