package com.fennovik.framework.app;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.fennovik.common.android.base.ActivityHost;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The framework's activity that hosts the app's pages as fragments in a stack inside the content frame under the
 * action bar. switchFragmentForStack shows a page and puts it on the back stack; the ...Null variants show it without
 * a back-stack entry; the back key (backKeyCallBack) leaves the top page, or the activity when only one is left.
 */
public class KingDomFragmentActivity extends SherlockFragmentActivity implements ActivityHost {

	/** The host that KActivityMgr starts further screens from. */
	protected ActivityHost currentSubTabView = this;
	/** When true the activity finishes without its closing transition. */
	public static boolean isNoHideTransition = false;
	/** The page in front. */
	public final FragmentSwitchUtil mFragmentSwitchUtil = new FragmentSwitchUtil();

	private final LinkedList<Fragment> mFragmentStack = new LinkedList<Fragment>();
	private final List<Fragment> mAddedFragments = new ArrayList<Fragment>();
	private final Map<String, Fragment> mFragmentsByName = new HashMap<String, Fragment>();
	private Fragment mCurrentFragment;

	/** Shows the fragment and puts it on top of the back stack. */
	public void switchFragmentForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	/** Shows the fragment of this class (made once, then reused) and puts it on top of the back stack. */
	public void switchFragmentForStack(String fragmentClassName) {
		showFragment(fragmentByName(fragmentClassName), true);
	}

	/** Shows the fragment without a back-stack entry. */
	public void switchFragmentForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	public void switchFragmentForStackNull(String fragmentClassName) {
		showFragment(fragmentByName(fragmentClassName), false);
	}

	/** The activity's first page. */
	public void initFragmentForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	/** The activity's first page, without a back-stack entry. */
	public void initFragmentForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	/** Same as switchFragmentForStack, for the web-view pages. */
	public void switchWebViewForStack(Fragment fragment) {
		showFragment(fragment, true);
	}

	public void switchWebViewForStackNull(Fragment fragment) {
		showFragment(fragment, false);
	}

	private Fragment fragmentByName(String className) {
		Fragment f = mFragmentsByName.get(className);
		if (f == null) {
			f = Fragment.instantiate(this, className);
			mFragmentsByName.put(className, f);
		}
		return f;
	}

	private void showFragment(Fragment fragment, boolean addToStack) {
		if (fragment == null) {
			return;
		}
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (mCurrentFragment != null && mCurrentFragment != fragment && mAddedFragments.contains(mCurrentFragment)) {
			ft.hide(mCurrentFragment);
		}
		if (!mAddedFragments.contains(fragment)) {
			ft.add(getContentFrame().getId(), fragment);
			mAddedFragments.add(fragment);
		} else {
			ft.show(fragment);
		}
		// the page is current before it runs: its onResume asks whether it is the page shown
		mCurrentFragment = fragment;
		mFragmentSwitchUtil.mCurrentPrimaryItem = fragment;
		ft.commitAllowingStateLoss();
		fm.executePendingTransactions();
		if (addToStack) {
			mFragmentStack.remove(fragment);
			mFragmentStack.addLast(fragment);
		}
		supportInvalidateOptionsMenu();
	}

	/** The page now shown. */
	public SherlockFragment getCurrentFragmentClassName() {
		return mCurrentFragment instanceof SherlockFragment ? (SherlockFragment) mCurrentFragment : null;
	}

	public Fragment getCurrentFragment() {
		return mCurrentFragment;
	}

	/** The pages of the back stack, bottom first. */
	public List<SherlockFragment> getFragmentList() {
		List<SherlockFragment> list = new ArrayList<SherlockFragment>();
		for (Fragment f : mFragmentStack) {
			if (f instanceof SherlockFragment) {
				list.add((SherlockFragment) f);
			}
		}
		return list;
	}

	public int getBackStackEntryCount() {
		return mFragmentStack.size();
	}

	/** Leaves every page of the back stack but the first; the pages stay made (hidden) for reuse. */
	public void popBackAllStack() {
		while (mFragmentStack.size() > 1) {
			mFragmentStack.removeLast();
		}
	}

	/** The back key: leaves the top page for the one below, or the activity when no page is below. */
	public void backKeyCallBack() {
		if (mFragmentStack.size() > 1) {
			Fragment top = mFragmentStack.removeLast();
			Fragment below = mFragmentStack.getLast();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (mCurrentFragment != null && mCurrentFragment != top && mCurrentFragment != below
					&& mAddedFragments.contains(mCurrentFragment)) {
				ft.hide(mCurrentFragment);
			}
			if (mAddedFragments.contains(top) && top != below) {
				ft.remove(top);
				mAddedFragments.remove(top);
				mFragmentsByName.values().remove(top);
			}
			if (mAddedFragments.contains(below)) {
				ft.show(below);
			} else {
				ft.add(getContentFrame().getId(), below);
				mAddedFragments.add(below);
			}
			mCurrentFragment = below;
			mFragmentSwitchUtil.mCurrentPrimaryItem = below;
			ft.commitAllowingStateLoss();
			fm.executePendingTransactions();
			supportInvalidateOptionsMenu();
		} else {
			finishActivity();
		}
	}

	/** Closes the activity (with its closing transition unless isNoHideTransition). */
	public void finishActivity() {
		finish();
		if (isNoHideTransition) {
			overridePendingTransition(0, 0);
		}
	}

	@Override
	public void onBackPressed() {
		backKeyCallBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			backKeyCallBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
