/*
 * Builds the main news screen: a swipeable pager of channel pages with a tab strip above it and a
 * button that opens channel management. The constructor converts the two category map lists into
 * channel items in ChannelManager's static default lists, marking the first list selected and the
 * second unselected, and registers this object with EventBus. onCreateView must run before
 * onViewCreated, which binds the views, loads the user channels, builds the pager, paints the skin
 * colors and registers a broadcast receiver. Channel list events are stored off the main thread
 * and rebuild the pager on it. onDestroy undoes every registration made in the constructor and
 * during view setup.
 */
package com.fennovik.stocknews.mainview;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Keep;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kdslibs.ui.KDS_BaseView;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.ui.viewpager.KdsPagerAdapter;
import com.kdslibs.ui.viewpager.KdsViewPager;
import com.kdslibs.ui.viewpager.PagerSlidingTabStrip;
import com.kdslibs.utils.Logger;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.fennovik.stocknews.channel.ChannelDbHelper;
import com.fennovik.stocknews.channel.ChannelItem;
import com.fennovik.stocknews.channel.ChannelManager;
import com.fennovik.stocknews.eventbus.StockNewsEvent;
import com.zentalix.skin.ColorConfig;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * One onSkinChanged method serves both skin listener interfaces, so a change from either skin
 * source repaints the same views.
 */
public class KDS_ViewMain implements KDS_BaseView, ColorConfig.SkinChangeListener, SkinManager.OnSkinChangeListener {
	private FragmentActivity activity;
	private LinearLayout mainViewRoot;
	private KdsViewPager mViewPager;
	private PagerSlidingTabStrip mPagerSlidingTab;
	private RelativeLayout pageTabRoot;
	private View dividerView;
	private ImageView leftImage;
	private ImageView rightImage;
	/**
	 * Position of the selected tab in defaultTabList, used to name the current channel when
	 * ChannelActivity is opened.
	 */
	private int columnSelectIndex = 0;
	// 栏目管理
	private ImageView button_more_columns;

	/**
	 * Name of the selected tab, kept so the selection can be found again after the list is
	 * replaced; it stays null until a page is selected or an event supplies a name.
	 */
	private String columnSelectName;

	/**
	 * Replaced on every setupViewPager call; onPageSelected reads titles from whichever adapter is
	 * current.
	 */
	HorizontalPagerAdapter mAdapetr;
	private List<ChannelItem> defaultTabList; // 默认显示的频道

	/**
	 * Both static default lists are cleared first, so each construction replaces them rather than
	 * appending. Example: two categories and one other category give user ids 1 and 2 and other id
	 * 3. A null list leaves its default list empty.
	 */
	public KDS_ViewMain(FragmentActivity activity, List<Map<String, String>> categorys, List<Map<String, String>> otherCategory) {
		this.activity = activity;
		ChannelManager.defaultUserChannels.clear();
		// ids and order ids continue from the user channels into the other channels
		int loadNum = 0;
		if (categorys != null) {
			for (Map<String, String> category : categorys) {
				ChannelItem channelItem = new ChannelItem();
				loadNum++;
				channelItem.funName = category.get("funName");
				channelItem.funType = category.get("funType");
				channelItem.id = loadNum;
				channelItem.orderId = loadNum;
				channelItem.selected = 1;

				ChannelManager.defaultUserChannels.add(channelItem);

			}
		}

		ChannelManager.defaultOtherChannels.clear();
		if (otherCategory != null) {
			for (Map<String, String> categoryOther : otherCategory) {
				ChannelItem channelItem = new ChannelItem();
				loadNum++;
				channelItem.funName = categoryOther.get("funName");
				channelItem.funType = categoryOther.get("funType");
				channelItem.id = loadNum;
				channelItem.orderId = loadNum;
				channelItem.selected = 0;
				ChannelManager.defaultOtherChannels.add(channelItem);
			}
		}
		// Paired with the unregister in onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// Both skin listeners are removed again in onDestroy.
		SkinManager.setOnSkinChangeListener(this);
		ColorConfig.setOnSkinChangeListener(this);
		final View view = inflater.inflate(R.layout.kds_news_fragment_main, container, false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		mainViewRoot = (LinearLayout) view.findViewById(R.id.ll_root_mainview);
		dividerView = view.findViewById(R.id.category_line);
		mViewPager = (KdsViewPager) view.findViewById(R.id.mViewPager);
		leftImage = (ImageView) view.findViewById(R.id.tabLeftImage);
		rightImage = (ImageView) view.findViewById(R.id.tabRightImage);
		pageTabRoot = (RelativeLayout) view.findViewById(R.id.rl_pagetab_root);
		mPagerSlidingTab = (PagerSlidingTabStrip) view.findViewById(R.id.tabs);
		button_more_columns = (ImageView) view.findViewById(R.id.button_more_columns);
        button_more_columns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	NBSEventTrace.onClickEvent(v);
				Intent channelIntent = new Intent(activity, ChannelActivity.class);
				// columnSelectIndex starts at 0 and follows page changes and channel list events.
				channelIntent.putExtra("name", getColumnName(columnSelectIndex));
				activity.startActivityForResult(channelIntent, 0);
				// The pull-down transition is set right after the launch so that it applies to
				// this activity start.
				activity.overridePendingTransition(R.anim.kds_news_pull_down_in, R.anim.kds_news_pull_down_out);
            }
        });

		// defaultTabList has to be set before setupViewPager, which sizes the adapter and the
		// offscreen limit from it.
		defaultTabList = (ArrayList<ChannelItem>) ChannelManager.getInstance(ChannelDbHelper.getInstance(activity))
		.getUserChannel();
		setupViewPager();
		// Passing null applies the current skin colors once to the freshly bound views;
		// onSkinChanged does not read its argument.
		onSkinChanged(null);

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.zixun2.0.switch");
		// Lets other components switch the visible tab by funType; the receiver is unregistered in
		// onDestroy.
		activity.registerReceiver(mFragmentSwitchBroadcastReceiver, intentFilter);
	}

	@Override
	public void onResume() {
		mViewPager.onResume();
	}

	@Override
	public void onPause() {
		mViewPager.onPause();
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		SkinManager.removeOnSkinChangeListener(this);
		ColorConfig.removeOnSkinChangeListener(this);
		activity.unregisterReceiver(mFragmentSwitchBroadcastReceiver);
	}

	private void setupViewPager() {
		// A new adapter on each call makes the pager pick up a replaced defaultTabList in full.
		mAdapetr = new HorizontalPagerAdapter(activity);
		mAdapetr.notifyDataSetChanged();
		mViewPager.setAdapter(mAdapetr);

		// Keeps pages alive up to a cap of 30: 12 channels keep 12 pages, 40 keep 30.
		mViewPager.setOffscreenPageLimit(Math.min(defaultTabList.size(), 30));

		// The tab strip is rebound after each new adapter so that its tabs match the current list.
		mPagerSlidingTab.setViewPager(mViewPager);
		mPagerSlidingTab.setOnPageChangeListener(new KdsViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// This is the only place a swipe or tap updates the selected name.
				// columnSelectIndex is updated here as well.
				KDS_ViewMain.this.columnSelectName = (String) mAdapetr.getPageTitle(position);
				KDS_ViewMain.this.columnSelectIndex = position;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Reads defaultTabList from the outer class on every call, so its count and titles follow
	 * whichever list is current.
	 */
	public class HorizontalPagerAdapter extends KdsPagerAdapter {
		public HorizontalPagerAdapter(Context context) {
			super(context);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return defaultTabList.get(position).getName();
		}

		@Override
		public int getCount() {
			return defaultTabList.size();
		}

		/**
		 * funType picks the page view: "C" gets a CPBB view with an empty intent, "N16" the more
		 * view, and "Z1" the AGGJ view only when the config flag is true. Any other non-empty type
		 * gets the general news view with isVisibility true, and an empty or null type gets the
		 * list view with funType "". Example: "Z1" with the flag false falls through to
		 * KDS_BasebaseNewsView.
		 */
		@Override
		public KdsBaseBaseView instantiateItem(ViewGroup container, int position) {
			KdsBaseBaseView contentView;
			ChannelItem item = defaultTabList.get(position);
			Logger.d("tag", "instantiateItem funType =" + item.funType + ",funName = " + item.funName);

			Intent intent = new Intent();

			if (!TextUtils.isEmpty(item.funType)) {
				if (item.funType.equals("C")) {
					contentView = new KDS_BasebaseCPBBView(activity, intent);
				} else if (item.funType.equals("N16")) {// 更多
					intent.putExtra("funType", item.funType);
					contentView = new KDS_News_More(activity, intent);
				} else if (item.funType.equals("Z1")
						&& ResourceUtils.getBoolean(R.bool.kconfig_isBasisAGGJDataDistinguish)) {
					intent.putExtra("funType", item.funType);
					contentView = new KDS_News_AGGJ(activity, intent);
				} else {
					intent.putExtra("funType", item.funType);
					intent.putExtra("isVisibility", true);
					contentView = new KDS_BasebaseNewsView(activity, intent);
					Logger.d("tag", "KDS_BasebaseNewsView item.funType :" + item.funType);
				}
			} else {
				intent.putExtra("funType", "");
				contentView = new KDS_ListBasebaseView(activity, intent);
			}
			// The adapter attaches the page to the container itself before returning it.
			container.addView(contentView);
			return contentView;
		}
	}

	/**
	 * Runs off the main thread and replaces the stored channels: it deletes them all, then saves
	 * the user list, then the other list.
	 */
	@Subscribe(threadMode = ThreadMode.Async)
	@Keep
	public void onNewsChannelChanagedEventAsyncThread(StockNewsEvent.ChannelListEvent event) {
		ChannelManager.getInstance(ChannelDbHelper.getInstance(activity)).deleteAllChannel();
		ChannelManager.getInstance(ChannelDbHelper.getInstance(activity)).saveUserChannel(event.userChannelList);
		ChannelManager.getInstance(ChannelDbHelper.getInstance(activity)).saveOtherChannel(event.otherChannelList);
	}

	@Subscribe(threadMode = ThreadMode.MainThread)
	@Keep
	public void onNewsChannelChanagedEventMainThread(StockNewsEvent.ChannelListEvent event) {
		defaultTabList = event.userChannelList;
		columnSelectName = event.columnSelectName == null ? columnSelectName : event.columnSelectName;
		columnSelectIndex = findColumnIndex(columnSelectName);
		setupViewPager();
		mViewPager.setCurrentItem(columnSelectIndex, false);
	}

	private BroadcastReceiver mFragmentSwitchBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			// Only the action registered in onViewCreated is handled, and an empty or missing
			// funType extra is ignored.
			if (action.equals("action.zixun2.0.switch")) {
				String funType = intent.getStringExtra("funType");
				if (!TextUtils.isEmpty(funType)) {
					// The position comes from defaultTabList, the list the pager shows. The
					// first funType match wins, ignoring case.
					for (int i = 0; i < defaultTabList.size(); i++) {
						ChannelItem item = defaultTabList.get(i);
						if (funType.equalsIgnoreCase(item.funType)) {
							// The view fields are bound only in onViewCreated, so the pager is
							// checked before use.
							if (mViewPager != null) {
								mViewPager.setCurrentItem(i);
							}
							break;
						}
					}
				}
			}
		}
	};

	private String getColumnName(int index) {
		return defaultTabList.get(index).getName();
	}

	/**
	 * Linear search by exact name. It returns 0 both for a match on the first tab and for no
	 * match, so a missing or null name selects the first tab.
	 */
	private int findColumnIndex(String columnName) {
		int index = 0;
		for (ChannelItem item : defaultTabList) {
			if (item.getName().equals(columnName)) {
				return index;
			}
			index++;
		}
		return 0;
	}

	@Override
	public void onSkinChanged(String dataChannel) {
		mainViewRoot.setBackgroundColor(ColorConfig.getColor(
				"news_MainView_BackgroundColor",
				ResourceUtils.getColor(R.color.news_MainView_BackgroundColor)));
		pageTabRoot.setBackgroundColor(ColorConfig.getColor(
				"news_PageTab_backgroundColor",
				ResourceUtils.getColor(R.color.news_PageTab_backgroundColor)));
		mPagerSlidingTab.setTextColor(ColorConfig.getColor(
				"news_PageTab_unSelected_TextColor",
				ResourceUtils.getColor(R.color.news_PageTab_unSelected_TextColor)),
				ColorConfig.getColor("news_PageTab_Selected_TextColor",
						ResourceUtils.getColor(R.color.news_PageTab_Selected_TextColor)));
		mPagerSlidingTab.setIndicatorColor(ColorConfig.getColor("news_PageTab_IndicatorColor",
				ResourceUtils.getColor(R.color.news_PageTab_IndicatorColor)));
		dividerView.setBackgroundColor(ColorConfig.getColor(
				"news_List_Item_DividerColor",
				ResourceUtils.getColor(R.color.news_List_Item_DividerColor)));
		// The edge images are fetched through ColorConfig in the same way, falling back to the
		// bundled drawables.
		leftImage.setBackgroundDrawable(ColorConfig.getDrawable(activity, "edge_blurry_left", R.drawable.edge_blurry_left));
		rightImage.setBackgroundDrawable(ColorConfig.getDrawable(activity, "edge_blurry_right", R.drawable.edge_blurry_right));
	}
}
