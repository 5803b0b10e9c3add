/*
 * Fragment for the 股转 quotes screen. onCreateView builds an HQGuZhuanViewLoader and returns its
 * content view as the fragment's view. Each lifecycle or refresh call runs the base fragment's
 * handling first and then forwards to that loader.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HQGuZhuanViewFragment extends BaseHangQingFragment {
	
	private HQGuZhuanViewLoader mHqGuZhuanViewLoader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		super.onCreateView(inflater, container, savedInstanceState);

		// The loader is only created here, so onResume, onPause, refresh and autoRefresh depend on
		// onCreateView having run first.
		mHqGuZhuanViewLoader = new HQGuZhuanViewLoader(mActivity,this);

		mActionBar.setTitle("股转");
		return mHqGuZhuanViewLoader.getContentView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mHqGuZhuanViewLoader.onResume();
	}
	@Override
	public void onPause() {
		super.onPause();
		mHqGuZhuanViewLoader.onPause();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		mHqGuZhuanViewLoader.refresh();
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		mHqGuZhuanViewLoader.autoRefresh();
	}
	
}
