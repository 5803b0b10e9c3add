// Stand-in for the maker's ActionBarSherlock fork's SherlockFragment: a support-v4 Fragment with the Sherlock menu callbacks (single-argument onCreateOptionsMenu).
package com.actionbarsherlock.app;

import android.app.Activity;

import android.support.v4.app.Fragment;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.MenuWrapper;

public class SherlockFragment extends Fragment {
	private SherlockFragmentActivity mActivity;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		if (activity instanceof SherlockFragmentActivity) {
			mActivity = (SherlockFragmentActivity) activity;
		}
	}

	@Override
	public void onDetach() {
		mActivity = null;
		super.onDetach();
	}

	public SherlockFragmentActivity getSherlockActivity() {
		return mActivity != null ? mActivity : (SherlockFragmentActivity) getActivity();
	}

	@Override
	public final void onCreateOptionsMenu(android.view.Menu menu, android.view.MenuInflater inflater) {
		onCreateOptionsMenu(new MenuWrapper(menu), new MenuInflater(getActivity()));
	}

	/** ActionBarSherlock's form; the fork's one-argument form is called from it. */
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		onCreateOptionsMenu(menu);
	}

	@Override
	public final void onPrepareOptionsMenu(android.view.Menu menu) {
		onPrepareOptionsMenu(new MenuWrapper(menu));
	}

	@Override
	public final boolean onOptionsItemSelected(android.view.MenuItem item) {
		return onOptionsItemSelected(MenuWrapper.wrap(item));
	}

	public void onCreateOptionsMenu(Menu menu) {
	}

	public void onPrepareOptionsMenu(Menu menu) {
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		return false;
	}
}
