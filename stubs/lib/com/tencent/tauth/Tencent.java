// Stand-in for the Tencent QQ open SDK (com.tencent.tauth): no QQ client here, so nothing is shared.
package com.tencent.tauth;

import android.content.Intent;

public class Tencent {
	/** Results of QQ's share screen; QQ never ran here, so there is none to hand on. */
	public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
		return false;
	}
}
