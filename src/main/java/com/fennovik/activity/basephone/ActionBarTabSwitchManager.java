package com.fennovik.activity.basephone;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tabs of one function shown in the action bar (e.g. watch list / quotes): which tab is current. A tab is found
 * by its place or by its function key (or the class name of its page).
 */
public class ActionBarTabSwitchManager {
	private final Activity mActivity;
	private TabInfoUnit[] mTabs = new TabInfoUnit[0];
	private int mCurrent;
	private LinearLayout mTabsView;

	public ActionBarTabSwitchManager(Activity activity) {
		mActivity = activity;
	}

	public void initData(TabInfoUnit[] tabs) {
		mTabs = tabs == null ? new TabInfoUnit[0] : tabs;
		mCurrent = 0;
	}

	public TabInfoUnit[] getTabs() {
		return mTabs;
	}

	/** Place of the tab shown first. */
	public int getDefaultTab() {
		return 0;
	}

	/** Makes the tab at this place current (a place out of range is ignored). */
	public void initTab(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			if (mTabs[i] != null && mTabs[i].index == index) {
				mCurrent = i;
				markCurrent();
				return;
			}
		}
	}

	/** Makes the tab with this function key (or page class name) current; an unknown key is ignored. */
	public void initTab(String key) {
		if (key == null) {
			return;
		}
		for (int i = 0; i < mTabs.length; i++) {
			TabInfoUnit t = mTabs[i];
			if (t != null && (key.equals(t.funKey) || key.equals(t.baseSherlockFragmentContent))) {
				mCurrent = i;
				markCurrent();
				return;
			}
		}
	}

	/** Place of the tab with this function key (or page class name), -1 when none. */
	public int findItem(String key) {
		for (int i = 0; key != null && i < mTabs.length; i++) {
			TabInfoUnit t = mTabs[i];
			if (t != null && (key.equals(t.funKey) || key.equals(t.baseSherlockFragmentContent))) {
				return t.index;
			}
		}
		return -1;
	}

	/** Selects the tab at this place as if tapped: it becomes current and the activity shows its page. */
	public void onClickItem(int index) {
		for (int i = 0; i < mTabs.length; i++) {
			TabInfoUnit t = mTabs[i];
			if (t != null && t.index == index) {
				mCurrent = i;
				markCurrent();
				if (mActivity instanceof BaseSherlockFragmentActivity && t.baseSherlockFragmentContent != null) {
					((BaseSherlockFragmentActivity) mActivity).switchFragmentForStack(t.baseSherlockFragmentContent);
				}
				return;
			}
		}
	}

	/** The tabs' titles in a row for the action bar; a tap on a title selects its tab. */
	public View getTabsView() {
		if (mTabsView == null) {
			mTabsView = new LinearLayout(mActivity);
			mTabsView.setGravity(Gravity.CENTER_VERTICAL);
			for (final TabInfoUnit t : mTabs) {
				TextView tv = new TextView(mActivity);
				tv.setText(t.funName);
				tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
				tv.setGravity(Gravity.CENTER);
				tv.setPadding(12, 8, 12, 8);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickItem(t.index);
					}
				});
				mTabsView.addView(tv);
			}
			markCurrent();
			setTabsShown(false);
		}
		return mTabsView;
	}

	/** Shows or hides the tabs' row: it shows while one of its tabs' pages is current. */
	public void setTabsShown(boolean shown) {
		if (mTabsView != null) {
			mTabsView.setVisibility(shown ? View.VISIBLE : View.GONE);
		}
	}

	/** The current tab's title in white on a dark red cell, the others in light pink; the row shows. */
	private void markCurrent() {
		setTabsShown(true);
		for (int i = 0; mTabsView != null && i < mTabsView.getChildCount(); i++) {
			TextView tv = (TextView) mTabsView.getChildAt(i);
			tv.setTextColor(i == mCurrent ? 0xFFFFFFFF : 0xFFFFC7C7);
			tv.setBackgroundColor(i == mCurrent ? 0xFF9A1B1B : 0x00000000);
		}
	}

	public TabInfoUnit getCurrentTab() {
		return mTabs.length == 0 ? null : mTabs[mCurrent];
	}

	public Activity getActivity() {
		return mActivity;
	}
}
