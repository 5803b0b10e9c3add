/*
 * Shows six F10 tabs in a KdsViewPager, each backed by a lazily created F10WebBaseView whose
 * bundled page is picked by tab position. F10WebActivity sets activity, title and initData before
 * the view is created. The adapter and the page-change listener both pass initData to a page and
 * then call its loadUrl, and onDestroy destroys each WebView that was created.
 */
package com.fennovik.hq.geguzixun2_0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.kdslibs.ui.viewpager.PagerSlidingTabStrip;
import com.kdslibs.utils.Logger;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.common.android.resources.ResourceUtils;

import custom.szkingdom2014.android.phone.R;

public class F10WebFragment extends BaseSherlockFragment {
	/**
	 * Must be set before pages are instantiated, because it is passed to each F10WebBaseView.
	 */
	public Activity activity;
	public String url;
	private LinearLayout rootView;
	private String title;
	/**
	 * Six titles, index-aligned with the page URLs in F10WebBaseView; getCount uses this length.
	 */
	private String[] titles ={
			ResourceUtils.getString(R.string.f10_tzzt),
			ResourceUtils.getString(R.string.f10_gsgk),
			ResourceUtils.getString(R.string.f10_cw),
			ResourceUtils.getString(R.string.f10_gbjg),
			ResourceUtils.getString(R.string.f10_jypl),
			ResourceUtils.getString(R.string.f10_jyfx),
	};
	private KdsViewPager viewPager;
	private TitledPagerAdapter viewPagerAdapter;
	private PagerSlidingTabStrip mPagerSlidingTab;
	/**
	 * Cache of page views with one slot per tab, filled on first instantiation and cleared in
	 * onDestroy.
	 */
	private F10WebBaseView[] f10WebBaseViews ;
	private String initData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = (LinearLayout) inflater.inflate(R.layout.fragment_f10_web, container, false);
		setupViewPager();
		return rootView;
	}

	public void setInitData(String initData) {
		this.initData = initData;
	}

	public void setTitle(String title) {
		this.title = title;
	}


	private void setupViewPager() {
		f10WebBaseViews = new F10WebBaseView[6];
		viewPager =(KdsViewPager) rootView.findViewById(R.id.mViewPager);
		viewPager.setOffscreenPageLimit(0);//做了懒加载
		mPagerSlidingTab =(PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
		viewPagerAdapter = new TitledPagerAdapter(mActivity);
		viewPager.setAdapter(viewPagerAdapter);
		mPagerSlidingTab.setViewPager(viewPager);

		mPagerSlidingTab.setTextColor(Color.WHITE);
		mPagerSlidingTab.setDividerColor(Color.BLACK);
		mPagerSlidingTab.setBackgroundColor(Color.BLACK);
		rootView.setBackgroundColor(Color.BLACK);
		mPagerSlidingTab.setIndicatorColor(0xffef5353);

		mPagerSlidingTab.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			@Override
			public void onPageSelected(int position) {
				if(f10WebBaseViews!=null){
					// Each selection reloads the tab's page, so onPageFinished pushes the current
					// initData to it again.
					f10WebBaseViews[position].setInitData(initData);
					f10WebBaseViews[position].loadUrl(position);
				}
			}
			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	class TitledPagerAdapter extends KdsPagerAdapter {
		public TitledPagerAdapter(Context context) {
			super(context);
		}
		@Override public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
			// Reuses the cached view and adds and loads it only when it is detached, since adding
			// a view that already has a parent throws IllegalStateException.
			if(f10WebBaseViews[position]==null){
				f10WebBaseViews[position] = new F10WebBaseView( activity, new Intent());
			}
			if(f10WebBaseViews[position].getParent()==null){
				f10WebBaseViews[position].setInitData(initData);
				container.addView(f10WebBaseViews[position]);
				f10WebBaseViews[position].loadUrl(position);
			}
			return f10WebBaseViews[position];
		}
		@Override public CharSequence getPageTitle(int position) {
			return titles[position];
		}
		@Override public int getCount() {
			return titles.length;
		}
		@Override public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the view itself, so identity is the match.
			return view == object;
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		mActionBar.hideSearchButton();	//隐藏搜索按钮
		mActionBar.hideRefreshButton();	//隐藏刷新按钮
		if(title!=null&&mActionBar!=null){
			// A title of ABC shows as "(ABC)F10".
			mActionBar.setTitle("("+title+")F10");	 //设置标题
		}
	}

	@Override
	public void onDestroy() {
		for(int i=0;i<f10WebBaseViews.length;i++){
			if(f10WebBaseViews[i]!=null){
				if(f10WebBaseViews[i].wv_f10!=null){
					// Child views are removed before destroy, and each slot is set to null so the
					// views can be collected.
					f10WebBaseViews[i].wv_f10.removeAllViews();
					f10WebBaseViews[i].wv_f10.destroy();
					f10WebBaseViews[i] = null;
					Logger.e("", "-------------webView  onDestroy");
				}
				f10WebBaseViews[i] = null;
			}
			Logger.e("", "--------------onDestroy");
		}
		System.gc();
		super.onDestroy();
	}
}
