/*
 * On every resume, reads the target screen key and title from the shared static bundle set by a
 * shortcut menu, shows that title in the action bar, and switches to the fragment for that key.
 */
package kds.szkingdom.homepage.android.phone;

import com.actionbarsherlock.app.ActionBar;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.SharedBundleHolder;

public class ShortcutLoadActivity extends BaseSherlockFragmentActivity {
	private String to;
	private String title;
	public ShortcutLoadActivity() {
		
	}

	private ActionBar mActionBar;

	@Override
	protected void onResume() {
		super.onResume();
		// 获取 shortcut menu传递过来的参数
		to = SharedBundleHolder.bundle.getString("FROM_SHORTCUT_TO");
		title = SharedBundleHolder.bundle.getString("FROM_SHORTCUT_TO_TITLE");
		refreshActionBar();
		
		switchFragmentForStack(to);
	}

	/**
	 * Resets the action bar and applies the title last read in onResume.
	 */
	public void refreshActionBar() {
		mActionBar = getSupportActionBar();
		mActionBar.resetTitleToDefault();
		mActionBar.setTitle(title);
	}

}
