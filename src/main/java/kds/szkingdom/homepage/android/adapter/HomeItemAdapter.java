/*
 * Feeds a ViewPager from a caller-supplied array of prebuilt home item views, so each page is the
 * same view object re-attached each time rather than a newly inflated one. setData must come
 * before paging, and since destroyItem detaches nothing, views stay in the pager once shown.
 */
package kds.szkingdom.homepage.android.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import kds.fennovik.homepage.android.widget.KdsHomeItemView;

/**
 * 首页Item适配器
 */
public class HomeItemAdapter extends PagerAdapter{
	private KdsHomeItemView[] 	homeItemViewArr;
	
	/**
	 * 配置Item数据
	 * @param homeItemViewArr
	 */
	public void setData(KdsHomeItemView[] homeItemViewArr){
		this.homeItemViewArr = homeItemViewArr;
	}
	
	/**
	 * 返回Item数据总数
	 */
	@Override
	public int getCount() {
		// An unset array gives zero pages, so the pager shows nothing until setData is called.
		return homeItemViewArr != null ? homeItemViewArr.length : 0;
	}

	/**
	 * 判断页面是否来源于Item
	 */
	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	/**
	 * The view is removed before it is added so one still attached from an earlier pass is not
	 * added twice. It is re-inserted at child index 0 and returned as its own page key, which
	 * isViewFromObject matches by identity.
	 */
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).removeView(homeItemViewArr[position]);
		((ViewPager)container).addView(homeItemViewArr[position], 0);
		return homeItemViewArr[position];
	}

	/**
	 * 页面视图常驻，不在此移除（instantiateItem 时会重新添加）
	 */
	@Override
	public void destroyItem(View container, int position, Object obj) {
	}

}
