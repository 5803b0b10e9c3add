/*
 * Supplies a content view holding a warning list. The layout is inflated on the first
 * getContentView call and the same view is returned afterwards; refresh, autoRefresh and
 * onRefreshSkin do nothing.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import custom.szkingdom2014.android.phone.R;

import com.fennovik.framework.view.BaseContentView;

import kds.szkingdom.android.phone.adapter.MyWarningAdapter;

public class MyWarningViewLoader extends BaseContentView{
	
	private Activity mActivity;
	private ListView lv_my_warning_info;
	private MyWarningAdapter mMyWarningAdapter;
	private String[][] datas = {{"666666","嘎嘎嘎嘎嘎"},{"666666","嘎嘎嘎嘎嘎"},{"666666","嘎嘎嘎嘎嘎"}};
	private View view;
	private final String KEY_FRAGMENT_TYPE= "FragmentType";
	public MyWarningViewLoader(Activity activity) {
		super(activity);
		
		this.mActivity = activity;
	}
	@Override
	public View getContentView() {
		// Inflation, list lookup and adapter setup happen once; later calls reuse the cached view.
		if (view == null) {
			view = LayoutInflater.from(mActivity).inflate(R.layout.kds_my_warning_view_layout, null, false);
			lv_my_warning_info = (ListView) view.findViewById(R.id.lv_my_warning_info);
			// The adapter receives null in place of data.
			mMyWarningAdapter = new MyWarningAdapter(mActivity,null);
			lv_my_warning_info.setAdapter(mMyWarningAdapter);
		}
		return view;
	}
	@Override
	public void refresh() {
		
	}
	@Override
	public void autoRefresh() {
		
	}
	@Override
	public void onResume() {
		super.onResume();
		
	}
	@Override
	public void onRefreshSkin() {
		
	}
}
