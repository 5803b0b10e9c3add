/*
 * Hosts the home-page shortcut pager and its dot indicator, both inflated from a header layout
 * into this view. setAdapter connects a HomeItemAdapter to the pager, shows the indicator only
 * when there is more than one page, and sets the dot colours in every case.
 */
package kds.fennovik.homepage.android.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.framework.view.pagerindicator.CirclePageIndicator;
import com.fennovik.homepage.android.phone.R;

import kds.szkingdom.homepage.android.adapter.HomeItemAdapter;

/**
 * 首页工具View
 */

public class KdsHomePageHeaderView extends LinearLayout {
	private int pageCount = 0;
	private ViewPager mHomeItemPager;
	private KdsHomeItemView[] mHomeItemViewArr;
	private CirclePageIndicator homeItemIndicator;

	public KdsHomePageHeaderView(Context context) {
		this(context, null);
	}

	public KdsHomePageHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The layout is attached to this view, so the findViewById calls below can locate the
		// pager and indicator.
		LayoutInflater.from(context).inflate(R.layout.kds_home_page_header_layout, this, true);
		mHomeItemPager = (ViewPager) findViewById(R.id.HomeItemPager);
		homeItemIndicator = (CirclePageIndicator) findViewById(R.id.HomeItemIndicator);
	}

	public void setAdapter(HomeItemAdapter adapter) {
		mHomeItemPager.setAdapter(adapter);
		
		// 当页数不大于1时，不显示indicator点
		if(adapter.getCount()<=1)
		{
			homeItemIndicator.setVisibility(View.GONE);
		}else
		{
			homeItemIndicator.setVisibility(View.VISIBLE);
			homeItemIndicator.setViewPager(mHomeItemPager);
		}
		homeItemIndicator.setStrokeColor(ResourceUtils.getColor(R.color.hp_color_shortcut_Indicator_color));
		homeItemIndicator.setFillColor(ResourceUtils.getColor(R.color.hp_color_shortcut_Indicator_color));
	}

}
