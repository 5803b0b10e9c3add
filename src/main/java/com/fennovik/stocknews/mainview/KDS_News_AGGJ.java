/*
 * A two-tab news screen in which a pager shows one news list per tab, built from a fixed list of
 * tab descriptors. The pager adapter turns each descriptor into intent extras for a new
 * KDS_BasebaseNewsView page. Tab label colors follow the selected page, and skin changes re-read
 * every color and rebind the label clicks that switch pages. onViewCreated must run first, because
 * it fills the tab list and the view fields that the page listener, onSkinChanged and onResume
 * use.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;

public class KDS_News_AGGJ extends KdsBaseBaseView {

	/**
	 * Applied to the main layout in onResume but assigned only in onSkinChanged, so it holds the
	 * int default 0 until a skin change runs.
	 */
	private int convertBackgroundColor;

	private List<TabInfo> defaultTabList;
	/**
	 * Indexed by pager position: 0 is the A股 label and 1 the 国际 label, matching the order of
	 * defaultTabList.
	 */
	private TextView[] textViews;
	private int sectionTitleColor;
	private int sectionTitleUnselectedColor;
	private View ll_mainview;

	private KdsViewPager mViewPage;

	private View mDividerline;
	private View mPagetab_bottom_line;
	private Context mContext;

	public KDS_News_AGGJ(Context context, Intent intent) {
		super(context, intent);
		this.mContext = context;
	}

	@Override
	public View onCreateView(Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_news_fragment_aggj, null);
	}

	@Override
	public void onViewCreated(Context context, View view, Bundle savedInstanceState) {
		super.onViewCreated(context, view, savedInstanceState);

		initTabList();

		this.sectionTitleColor = ColorConfig.getColor("news_PageTab_Selected_TextColor",
				ResourceUtils.getColor(R.color.news_PageTab_Selected_TextColor));
		this.sectionTitleUnselectedColor = ColorConfig.getColor("news_PageTab_unSelected_TextColor",
				ResourceUtils.getColor(R.color.news_PageTab_unSelected_TextColor));
		mPagetab_bottom_line = findViewById(R.id.pagetab_bottom_line);
		ll_mainview = findViewById(R.id.ll_mainview);

		mDividerline = findViewById(R.id.pagetab_line);
		// The size 2 must match the two entries of defaultTabList, because page positions from the
		// adapter are used directly as indexes into this array.
		textViews = new TextView[2];

		textViews[0] = (TextView) findViewById(R.id.tv_tab_aStock);
		textViews[1] = (TextView) findViewById(R.id.tv_tab_international);

		mViewPage = (KdsViewPager) findViewById(R.id.mViewPager);
		// The adapter reads defaultTabList, which is why initTabList runs earlier in this method.
		mViewPage.setAdapter(new TabPagerAdapter(context));

		mViewPage.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// resetTextViewColor
				for (TextView tv : textViews) {
					tv.setTextColor(sectionTitleUnselectedColor);
				}
				textViews[position].setTextColor(sectionTitleColor);
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

		});

	}

	private void initTabList() {
		defaultTabList = new ArrayList<TabInfo>();
		// Both tabs share funType "Z1" and differ only by funDataType: "1" for the first tab and
		// "0" for the second.
		String funDataType = "0";
		defaultTabList.add(new TabInfo("Z1", "A股", "1"));
		defaultTabList.add(new TabInfo("Z1", "国际", funDataType));
	}

	@Override
	public void onResume() {
		super.onResume();

		ll_mainview.setBackgroundColor(convertBackgroundColor);
	}

	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		ColorConfig.setOnSkinChangeListener(this);
	}

	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String skinName) {
		this.convertBackgroundColor = ColorConfig.getColor("news_List_Item_BackgroundColor",
				ResourceUtils.getColor(R.color.convertBackgroundColor));
		this.sectionTitleColor = ColorConfig.getColor("news_PageTab_Selected_TextColor",
				ResourceUtils.getColor(R.color.news_PageTab_Selected_TextColor));
		this.sectionTitleUnselectedColor = ColorConfig.getColor("news_PageTab_unSelected_TextColor",
				ResourceUtils.getColor(R.color.news_PageTab_unSelected_TextColor));

		mDividerline.setBackgroundColor(ColorConfig.getColor("zixun_7x24_dividerlineColor", 0xFFF2F4F8));
		mPagetab_bottom_line.setBackgroundColor(ColorConfig.getColor("zixun_7x24_pagetab_bottom_lineColor", 0xFFD6DBE8));

		// Reset all labels to the unselected color before the current page's label is highlighted
		// below.
		for (int i = 0; i < textViews.length; i++) {
			textViews[i].setTextColor(sectionTitleUnselectedColor);
			// The anonymous listener can capture only an effectively final local, so the changing
			// loop index is copied here.
			final int finalI = i;
			// Rebound on every skin change; each call replaces the label's earlier listener rather
			// than adding another.
			textViews[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					mViewPage.setCurrentItem(finalI);
				}
			});
		}

		// Uses the pager's current position to restore the highlight after the loop has reset
		// every label.
		textViews[mViewPage.getCurrentItem()].setTextColor(sectionTitleColor);

	}

	public class TabPagerAdapter extends KdsPagerAdapter {

		public TabPagerAdapter(Context context) {
			super(context);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return defaultTabList.get(position).getFunName();
		}

		@Override
		public int getCount() {
			// Returns 0 while the tab list is still null, before onViewCreated has built it.
			return defaultTabList == null ? 0 : defaultTabList.size();
		}

		@Override
		public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {

			// Each page is a new view whose intent carries the tab's funType and funDataType, plus
			// isVisibility set to true. The view is added to the container and returned as the
			// page object.
			TabInfo item = defaultTabList.get(position);
			Intent intent = new Intent();
			intent.putExtra("funType", item.getFunType());
			intent.putExtra("funDataType", item.getFunDataType());
			intent.putExtra("isVisibility", true);
			KDS_BasebaseNewsView kds_newsModuleView = new KDS_BasebaseNewsView(mContext, intent);
			Logger2.log("tag", "KDS_BasebaseNewsView item.funType :" + item.getFunType());
			container.addView(kds_newsModuleView);
			return kds_newsModuleView;
		}

	}

	/**
	 * Holds the values for one tab: funName is the pager title, and funType and funDataType become
	 * the page view's intent extras.
	 */
	public class TabInfo {
		private String funType;
		private String funName;
		private String funDataType;

		public TabInfo(String funType, String funName, String funDataType) {
			this.funType = funType;
			this.funName = funName;
			this.funDataType = funDataType;
		}

		public String getFunType() {
			return funType;
		}

		public String getFunName() {
			return funName;
		}

		public String getFunDataType() {
			return funDataType;
		}
	}

}
