/*
 * Fragment that shows the Hong Kong stock category page. It creates a HQGangGuTongViewLoader with
 * this fragment as host, uses the loader's view as its content, and passes resume, pause, refresh
 * and auto-refresh on to the loader after the base class handles each.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 行情——港股分类—首页
 * 
 */
public class HQGangGuFLViewFragment extends BaseHangQingFragment {
	
	private HQGangGuTongViewLoader mHqGangGuTongViewLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Made fresh in each onCreateView, and later lifecycle calls go to the most recent loader.
		mHqGangGuTongViewLoader = new HQGangGuTongViewLoader(mActivity, this);
		mActionBar.setTitle("港股");
		return mHqGangGuTongViewLoader.getContentView();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		mHqGangGuTongViewLoader.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mHqGangGuTongViewLoader.onPause();
	}
	
	@Override
	public void refresh() {
		super.refresh();
		mHqGangGuTongViewLoader.refresh();
	}
	
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		mHqGangGuTongViewLoader.autoRefresh();
	}

}
