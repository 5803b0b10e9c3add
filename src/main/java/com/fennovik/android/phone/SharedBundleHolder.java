/*
 * One static Bundle, created at class load and shared by every caller.
 */
package com.fennovik.android.phone;

import android.os.Bundle;

public class SharedBundleHolder {
	public static final Bundle bundle = new Bundle();
}
