// Stand-in for the maker's ActionBarSherlock fork's SherlockFragmentActivity: a support-v4 FragmentActivity with the fork's ActionBar (a bar view above the content, a bottom bar below) and the Sherlock menu callbacks.
package com.actionbarsherlock.app;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import android.support.v4.app.FragmentActivity;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuWrapper;

import com.android.internal.view.menu.MenuBuilder;

public class SherlockFragmentActivity extends FragmentActivity {
	private LinearLayout mDecor;
	private FrameLayout mContentFrame;
	private ActionBar mActionBar;
	private MenuBuilder mMenu;
	private boolean mMenuPending;
	private final Runnable mBuildMenu = new Runnable() {
		@Override
		public void run() {
			mMenuPending = false;
			buildMenu();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		ensureDecor();
	}

	private void ensureDecor() {
		if (mDecor != null) {
			return;
		}
		mDecor = new LinearLayout(this);
		mDecor.setOrientation(LinearLayout.VERTICAL);
		ActionBarView bar = new ActionBarView(this);
		bar.setTitle(getTitle());
		int barHeight = (int) (48 * getResources().getDisplayMetrics().density);
		mDecor.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
		mContentFrame = new FrameLayout(this);
		mContentFrame.setId(View.generateViewId());
		mDecor.addView(mContentFrame, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
		FrameLayout bottom = new FrameLayout(this);
		bottom.setVisibility(View.GONE);
		mDecor.addView(bottom, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		mActionBar = new ActionBar(this, bar, bottom);
		// a theme without title (the NoActionBar themes) shows no bar
		android.content.res.TypedArray a = obtainStyledAttributes(new int[] { android.R.attr.windowNoTitle });
		if (a.getBoolean(0, false)) {
			mActionBar.hide();
		}
		a.recycle();
		bar.setOnMenuItemClickListener(new ActionBarView.OnMenuItemClickListener() {
			@Override
			public void onHomeClick() {
				dispatchMenuItemSelected(android.R.id.home);
			}

			@Override
			public void onMenuItemClick(android.view.MenuItem item) {
				onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
			}
		});
		super.setContentView(mDecor);
	}

	/** The frame under the action bar that holds the activity's own content. */
	public ViewGroup getContentFrame() {
		ensureDecor();
		return mContentFrame;
	}

	@Override
	public void setContentView(int layoutResID) {
		ensureDecor();
		mContentFrame.removeAllViews();
		getLayoutInflater().inflate(layoutResID, mContentFrame, true);
	}

	@Override
	public void setContentView(View view) {
		ensureDecor();
		mContentFrame.removeAllViews();
		mContentFrame.addView(view);
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		ensureDecor();
		mContentFrame.removeAllViews();
		mContentFrame.addView(view, params);
	}

	public ActionBar getSupportActionBar() {
		ensureDecor();
		return mActionBar;
	}

	public MenuInflater getSupportMenuInflater() {
		return new MenuInflater(this);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		buildMenu();
	}

	/** Rebuilds the menu (and so the bar's items) once the current message is handled. */
	@Override
	public void supportInvalidateOptionsMenu() {
		if (!mMenuPending && mDecor != null) {
			mMenuPending = true;
			mDecor.post(mBuildMenu);
		}
	}

	@Override
	public void invalidateOptionsMenu() {
		supportInvalidateOptionsMenu();
	}

	private void ensureMenu() {
		if (mMenu == null) {
			mMenu = new MenuBuilder(this);
		}
	}

	private void buildMenu() {
		ensureDecor();
		mMenu = new MenuBuilder(this);
		mActionBar.getActionBarView().setMenuLayout(-1, null);
		// the activity's onCreateOptionsMenu, then the fragments' (support-v4 dispatch)
		if (onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, mMenu)) {
			onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, mMenu);
		}
		mActionBar.getActionBarView().setMenu(mMenu);
	}

	/** Selects the menu item with this id as if it was clicked in the bar (activity first, then fragments). */
	public boolean dispatchMenuItemSelected(int itemId) {
		ensureMenu();
		android.view.MenuItem item = mMenu.findItem(itemId);
		if (item == null) {
			item = mMenu.add(0, itemId, 0, "");
			item.setVisible(false);
		}
		return onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, item);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		return onCreateOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public boolean onPrepareOptionsMenu(android.view.Menu menu) {
		return onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(MenuWrapper.wrap(item));
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
