/*
 * Shows the market index screen and hands its view and data work to HQDaPanViewLoader. The
 * fragment sets the action bar title and passes each lifecycle and refresh call on to the loader.
 * Auto refresh is posted with the fragment's view on resume and with null on pause.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HQDaPanFragment extends BaseHangQingFragment {
	private HQDaPanViewLoader mHQDaPanViewLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// The view from super.onCreateView is dropped; the loader's content view is returned in
		// its place.
		mHQDaPanViewLoader = new HQDaPanViewLoader(mActivity, this);
		mActionBar.setTitle("大盘指数");
		return mHQDaPanViewLoader.getContentView();
	}

	@Override
	public void onResume() {
		super.onResume();
		postAutoRefresh(getView());
		mHQDaPanViewLoader.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Null replaces the view given in onResume, so the two calls pair across the visible
		// period.
		postAutoRefresh(null);
		mHQDaPanViewLoader.onPause();
	}

	@Override
	public void refresh() {
		super.refresh();
		mHQDaPanViewLoader.refresh();
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		mHQDaPanViewLoader.autoRefresh();
	}
}
