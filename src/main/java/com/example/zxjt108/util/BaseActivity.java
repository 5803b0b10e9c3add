package com.example.zxjt108.util;

import android.app.Activity;
import android.view.KeyEvent;

/**
 * Base of the account-opening screens: Back asks the screen how to leave (nameDia).
 */
public class BaseActivity extends Activity {

	/** Leaves the screen; subclasses ask for confirmation or close the module. */
	protected void nameDia() {
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			nameDia();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
