/*
 * Shows a "more news" page with four news categories, each in its own list holding a fixed set of
 * five rows that are created up front and filled in later. Loading is a chain of requests:
 * loadNews asks for category L341. Each callback's status handler then requests the next category
 * in the order L239, L319 and G3. The G3 status ends the pull-to-refresh animation. One
 * NewsListProtocol field is shared by all these steps, and each success handler replaces it. Taps
 * on a row open the item's details, and taps on a header open that category's full list. Skin
 * changes recolor every row, header and divider.
 */
package com.fennovik.stocknews.mainview;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.kdslibs.ui.viewpager.KdsBaseBaseView;
import com.kdslibs.utils.Logger;
import com.kdslibs.utils.Res;
import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.utils.TimeFormatter;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.PreferenceItemBottomView;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.activity.KDS_NewsDetailsActivity;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.NewsUserStockProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for the four category headers, while rows and the offline banner
 * get their own anonymous listeners.
 */
public class KDS_News_More extends KdsBaseBaseView implements OnClickListener {
	/**
	 * Root view handed to onViewCreated; initViews and onSkinChanged both look up children through
	 * it, so it must be set before either runs.
	 */
	private View mInflate;

	/**
	 * Banner made visible when isNetworkConnected reports no connection; tapping it opens the
	 * system Wi-Fi settings.
	 */
	private View topWindow;
	private PullToRefreshScrollView mPullRefreshScrollView;

	/**
	 * Category headers; onClick maps each one to the funType of its list.
	 */
	private PreferenceItemBottomView pibv_news_title_fjjj;
	private PreferenceItemBottomView pibv_news_title_hgzt;
	private PreferenceItemBottomView pibv_news_title_lrnc;
	private PreferenceItemBottomView pibv_news_title_gzjj;

	/**
	 * Containers that receive the five rows of each category.
	 */
	private LinearLayout ll_zx_list_fjjj;
	private LinearLayout ll_zx_list_hgzt;
	private LinearLayout ll_zx_list_lrnc;
	private LinearLayout ll_zx_list_gzjj;

	/**
	 * Row views per category; index 0 holds L341 rows, 1 holds L239, 2 holds L319 and 3 holds G3,
	 * matching the funType branches in onSuccess2 and the row click listeners.
	 */
	private View views0[];
	private View views1[];
	private View views2[];
	private View views3[];

	/**
	 * Parallel arrays: element i is the title, time or divider inside row views0[i]; the groups
	 * for suffixes 1 to 3 follow the same pattern.
	 */
	private TextView txt_zx_titles0[];
	private TextView txt_zx_time0[];
	private View view_divider0[];

	private TextView txt_zx_titles1[];
	private TextView txt_zx_time1[];
	private View view_divider1[];

	private TextView txt_zx_titles2[];
	private TextView txt_zx_time2[];
	private View view_divider2[];

	private TextView txt_zx_titles3[];
	private TextView txt_zx_time3[];
	private View view_divider3[];

	/**
	 * Created once in onViewCreated, replaced by each successful response's protocol, and used to
	 * send every chained request and for the isHasMemory check in onResume.
	 */
	private NewsListProtocol mNewsListProtocol;
	private NewsUserStockProtocol mNewsUserStockProtocol;
	private List<View> mViewList = new ArrayList<View>();

	public KDS_News_More(Context context, Intent intent) {
		super(context, intent);
	}

	@Override
	public View onCreateView(final Context context, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with a null parent means the root's layout parameters from the layout file are
		// not applied here.
		View inflate = inflater.inflate(R.layout.kds_news_more, null);
		return inflate;
	}

	@Override
	public void onViewCreated(final Context context, View mInflate, Bundle savedInstanceState) {
		super.onViewCreated(context, mInflate, savedInstanceState);

		topWindow = mInflate.findViewById(R.id.kds_news_topwindow);
		topWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				NBSEventTrace.onClickEvent(view);
				Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
				// Starting an activity from a Context that is not an Activity requires
				// FLAG_ACTIVITY_NEW_TASK; with the flag the call works for either kind of context.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
			}
		});
		this.mInflate = mInflate;
		initViews();
		// Creating the protocol and loading only while the field is still null keeps a second
		// onViewCreated from restarting the request chain; later reloads come from onResume and
		// pull-down.
		if (mNewsListProtocol == null) {
			mNewsListProtocol = new NewsListProtocol("zixun2_0_N");
			loadNews();
		}
	}
	
	/**
	 * getActiveNetworkInfo returns null when there is no default network, so the null check makes
	 * that case report false; a network that is still connecting counts as connected.
	 */
	public boolean isNetworkConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnectedOrConnecting();
	}

	/**
	 * Allocates five slots per category, the same number of rows the requests ask for, and must
	 * run before any response or skin change indexes these arrays.
	 */
	private void initViews() {
		views0 = new View[5];
		views1 = new View[5];
		views2 = new View[5];
		views3 = new View[5];

		txt_zx_titles0 = new TextView[5];
		txt_zx_time0 = new TextView[5];
		view_divider0 = new View[5];

		txt_zx_titles1 = new TextView[5];
		txt_zx_time1 = new TextView[5];
		view_divider1 = new View[5];

		txt_zx_titles2 = new TextView[5];
		txt_zx_time2 = new TextView[5];
		view_divider2 = new View[5];

		txt_zx_titles3 = new TextView[5];
		txt_zx_time3 = new TextView[5];
		view_divider3 = new View[5];

		mPullRefreshScrollView = (PullToRefreshScrollView) mInflate.findViewById(R.id.scv_scrollView);
		// Pull-down refreshes the offline banner and restarts the whole chain from L341; pull-up
		// does nothing, and the spinner stops only once the G3 status arrives in onShowStatus.
		mPullRefreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ScrollView> refreshView) {
				if (!isNetworkConnected(getContext()))
					topWindow.setVisibility(View.VISIBLE);
				else
					topWindow.setVisibility(View.GONE);
				loadNews();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ScrollView> refreshView) {

			}
		});

		pibv_news_title_fjjj = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_fjjj);
		pibv_news_title_gzjj = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_gzjj);
		pibv_news_title_hgzt = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_hgzt);
		pibv_news_title_lrnc = (PreferenceItemBottomView) mInflate.findViewById(R.id.pibv_news_title_lrnc);

		ll_zx_list_fjjj = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_fjjj);
		ll_zx_list_hgzt = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_hgzt);
		ll_zx_list_lrnc = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_lrnc);
		ll_zx_list_gzjj = (LinearLayout) mInflate.findViewById(R.id.ll_zx_list_gzjj);

		pibv_news_title_fjjj.setOnClickListener(this);
		pibv_news_title_gzjj.setOnClickListener(this);
		pibv_news_title_hgzt.setOnClickListener(this);
		pibv_news_title_lrnc.setOnClickListener(this);

		pibv_news_title_fjjj.setTitleText(Res.getString(R.string.more_fjjj));
		pibv_news_title_hgzt.setTitleText(Res.getString(R.string.more_hgzt));
		pibv_news_title_lrnc.setTitleText(Res.getString(R.string.more_lrnc));
		pibv_news_title_gzjj.setTitleText(Res.getString(R.string.more_gzjj));

		// Each pass builds row i of all four categories, so after the loop every container holds
		// five rows in index order.
		for (int i = 0; i < 5; i++) {
			views0[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
			// The row's tag holds the newsId set in onSuccess2; before data arrives the tag is
			// null, and a null tag or an empty id makes the tap do nothing.
			views0[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Object tag = v.getTag();
					if (tag != null) {
						String newsId = tag.toString();
						if (!StringUtils.isEmpty(newsId)) {
							Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
							intent.putExtra("funType", "L341");
							intent.putExtra("newsId", newsId);
							intent.putExtra("readFlag", "false");
							getContext().startActivity(intent);
						}
					}
				}
			});
			// Same handling as the first category's rows, but passes funType L239 so the details
			// screen matches the list that filled views1.
			views1[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
			views1[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Object tag = v.getTag();
					if (tag != null) {
						String newsId = tag.toString();
						if (!StringUtils.isEmpty(newsId)) {
							Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
							intent.putExtra("funType", "L239");
							intent.putExtra("newsId", newsId);
							intent.putExtra("readFlag", "false");
							getContext().startActivity(intent);
						}
					}
				}
			});
			// Rows of the third category pass funType L319.
			views2[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
			views2[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Object tag = v.getTag();
					if (tag != null) {
						String newsId = tag.toString();
						if (!StringUtils.isEmpty(newsId)) {
							Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
							intent.putExtra("funType", "L319");
							intent.putExtra("newsId", newsId);
							intent.putExtra("readFlag", "false");
							getContext().startActivity(intent);
						}
					}
				}
			});
			// Rows of the fourth category pass funType G3.
			views3[i] = LayoutInflater.from(getContext()).inflate(R.layout.kds_news_zx_item_layout, null);
			views3[i].setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					NBSEventTrace.onClickEvent(v);
					Object tag = v.getTag();
					if (tag != null) {
						String newsId = tag.toString();
						if (!StringUtils.isEmpty(newsId)) {
							Intent intent = new Intent(getContext(), KDS_NewsDetailsActivity.class);
							intent.putExtra("funType", "G3");
							intent.putExtra("newsId", newsId);
							intent.putExtra("readFlag", "false");
							getContext().startActivity(intent);
						}
					}
				}
			});

			// Each row comes from the same item layout, so the same three ids resolve to that
			// row's own title, time and divider.
			txt_zx_titles0[i] = (TextView) views0[i].findViewById(R.id.txt_zx_title);
			txt_zx_time0[i] = (TextView) views0[i].findViewById(R.id.txt_zx_time);
			view_divider0[i] = views0[i].findViewById(R.id.view_divider);

			txt_zx_titles1[i] = (TextView) views1[i].findViewById(R.id.txt_zx_title);
			txt_zx_time1[i] = (TextView) views1[i].findViewById(R.id.txt_zx_time);
			view_divider1[i] = views1[i].findViewById(R.id.view_divider);

			txt_zx_titles2[i] = (TextView) views2[i].findViewById(R.id.txt_zx_title);
			txt_zx_time2[i] = (TextView) views2[i].findViewById(R.id.txt_zx_time);
			view_divider2[i] = views2[i].findViewById(R.id.view_divider);

			txt_zx_titles3[i] = (TextView) views3[i].findViewById(R.id.txt_zx_title);
			txt_zx_time3[i] = (TextView) views3[i].findViewById(R.id.txt_zx_time);
			view_divider3[i] = views3[i].findViewById(R.id.view_divider);

			// Row i is added at position i of its container, so response item i appears in the
			// i-th visible slot.
			ll_zx_list_fjjj.addView(views0[i]);
			ll_zx_list_hgzt.addView(views1[i]);
			ll_zx_list_lrnc.addView(views2[i]);
			ll_zx_list_gzjj.addView(views3[i]);
		}
	}

	// Starts the chain of list requests; each callback requests the next category
	private void loadNews() {
		// The 5 passed here equals the number of preallocated rows per category.
		mNewsListProtocol.requestNewsList("L341", "", "", "", 5, 0, false, new NewsListCallback());
	}

	@Override
	public void onResume() {
		super. onResume();
		// Reloads the whole chain whenever the shared protocol reports isHasMemory as false; this
		// runs before the banner check, so both happen on every resume.
		if (!mNewsListProtocol.isHasMemory) {
			loadNews();
		}
		if (!isNetworkConnected(getContext()))
			topWindow.setVisibility(View.VISIBLE);
		else
			topWindow.setVisibility(View.GONE);
	}

	/**
	 * A new instance is created for every request in the chain, so each callback only handles the
	 * response to its own request.
	 */
	private class NewsListCallback extends ProgressCallbackAdapter {
		private UICenterProgressLayout UICenter;

		public NewsListCallback() {
			this.UICenter = UICenter;
		}

		@Override
		protected synchronized void onSuccess2(int netId, ProtocolStatus protocolStatus, AProtocol aprotocol) {
			Logger.e("", "-----------success");
			super.onSuccess2(netId, protocolStatus, aprotocol);
			if (aprotocol instanceof NewsListProtocol) {
				// Later requests in onShowStatus are sent through this replaced instance.
				mNewsListProtocol = (NewsListProtocol) aprotocol;
				if (mNewsListProtocol.req_funType.equals("L341")) {
					// Only the first news group is read. Rows are filled from index 0 up to the
					// list size, so with three items rows 0 to 2 change while rows 3 and 4 keep
					// their earlier tag and text.
					List<Item_newsListItemData> infos = mNewsListProtocol.resp_NewsGroupList.get(0).getNewsList();
					for (int i = 0; i < infos.size(); i++) {
						views0[i].setTag(infos.get(i).newsId);
						txt_zx_titles0[i].setText(infos.get(i).title);
						Logger.e("", "-------------" + infos.get(i).title);
						// The time format type comes from a resource integer, so every category
						// uses the same format.
						txt_zx_time0[i]
								.setText(TimeFormatter.formatTime(infos.get(i).time, Res.getInteger(R.integer.config_zixun_time_format_type)));
					}
				} else if (mNewsListProtocol.req_funType.equals("L239")) {
					List<Item_newsListItemData> infos = mNewsListProtocol.resp_NewsGroupList.get(0).getNewsList();
					for (int i = 0; i < infos.size(); i++) {
						views1[i].setTag(infos.get(i).newsId);
						txt_zx_titles1[i].setText(infos.get(i).title);
						txt_zx_time1[i]
								.setText(TimeFormatter.formatTime(infos.get(i).time, Res.getInteger(R.integer.config_zixun_time_format_type)));

					}
				} else if (mNewsListProtocol.req_funType.equals("L319")) {
					List<Item_newsListItemData> infos = mNewsListProtocol.resp_NewsGroupList.get(0).getNewsList();
					for (int i = 0; i < infos.size(); i++) {
						views2[i].setTag(infos.get(i).newsId);
						txt_zx_titles2[i].setText(infos.get(i).title);
						txt_zx_time2[i]
								.setText(TimeFormatter.formatTime(infos.get(i).time, Res.getInteger(R.integer.config_zixun_time_format_type)));

					}
				} else if (mNewsListProtocol.req_funType.equals("G3")) {
					List<Item_newsListItemData> infos = mNewsListProtocol.resp_NewsGroupList.get(0).getNewsList();
					for (int i = 0; i < infos.size(); i++) {
						views3[i].setTag(infos.get(i).newsId);
						txt_zx_titles3[i].setText(infos.get(i).title);
						txt_zx_time3[i]
								.setText(TimeFormatter.formatTime(infos.get(i).time, Res.getInteger(R.integer.config_zixun_time_format_type)));

					}
				}

			}
		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus protocolStatus, AProtocol aprotocol) {
			super.onNetAndDataStatus(netStatus, dataStatus, protocolStatus, aprotocol);
			// Only a netStatus of 1 updates the offline banner; other values leave it unchanged.
			switch (netStatus) {
			case 1:
				if (!isNetworkConnected(getContext()))
					topWindow.setVisibility(View.VISIBLE);
				else
					topWindow.setVisibility(View.GONE);
				break;
			}
		}

		@Override
		protected void onShowStatus(int netId, ProtocolStatus protocolStatus, AProtocol aprotocol) {
			super.onShowStatus(netId, protocolStatus, aprotocol);
			NewsListProtocol newsListProtocol = (NewsListProtocol) aprotocol;
			if (newsListProtocol.req_funType.equals("L341")) {
				mNewsListProtocol.requestNewsList("L239", "", "", "", 5,
						0, false, new NewsListCallback());
			} else if (newsListProtocol.req_funType.equals("L239")) {
				mNewsListProtocol.requestNewsList("L319", "", "", "", 5, 0, false,
						new NewsListCallback());
			} else if (newsListProtocol.req_funType.equals("L319")) {
				mNewsListProtocol.requestNewsList("G3", "", "", "", 5, 0, false,
						new NewsListCallback());
			} else if (newsListProtocol.req_funType.equals("G3")) {
				// The scroll view is set in initViews; the null check keeps a status that arrives
				// before then from failing.
				if (mPullRefreshScrollView != null)
					mPullRefreshScrollView.onRefreshComplete();
			}
		}

	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
		int id = v.getId();
		if (id == R.id.pibv_news_title_fjjj) {
			Intent intent = new Intent(getContext(), YT_NewsCommonActivity.class);
			intent.putExtra("activityType", 2);
			intent.putExtra("funType", "L341");
			intent.putExtra("title", Res.getString(R.string.more_fjjj));
			getContext().startActivity(intent);
		} else if (id == R.id.pibv_news_title_hgzt) {
			Intent intent2 = new Intent(getContext(), YT_NewsCommonActivity.class);
			intent2.putExtra("activityType", 2);
			intent2.putExtra("funType", "L239");
			intent2.putExtra("title", Res.getString(R.string.more_hgzt));
			getContext().startActivity(intent2);
		} else if (id == R.id.pibv_news_title_lrnc) {
			Intent intent3 = new Intent(getContext(), YT_NewsCommonActivity.class);
			intent3.putExtra("activityType", 2);
			intent3.putExtra("funType", "L319");
			intent3.putExtra("title", Res.getString(R.string.more_lrnc));
			getContext().startActivity(intent3);
		} else if (id == R.id.pibv_news_title_gzjj) {
			Intent intent4 = new Intent(getContext(), YT_NewsCommonActivity.class);
			intent4.putExtra("activityType", 2);
			intent4.putExtra("funType", "G3");
			intent4.putExtra("title", Res.getString(R.string.more_gzjj));
			getContext().startActivity(intent4);
		}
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

	private int contentBackgroundColor; // 主要是画 parent_divider
	private int convertBackgroundColor; // 内容区域背景色
	private int itemTitleNormalColor; // 列表现实文字颜色
	/**
	 * Text color for the time label of every row.
	 */
	private int itemTimeNormalColor;

	/**
	 * Header title text color and header background color.
	 */
	private int moreTitleTextColor;
	private int moreTitleBgColor;

	/**
	 * Divider color for every row except the last in each list.
	 */
	private int moreViewDividerColor;

	@Override
	public void onSkinChanged(String nightMode) {
		convertBackgroundColor = ColorConfig.getColor("news_List_Item_BackgroundColor",
				Res.getColor(R.color.convertBackgroundColor));
		itemTitleNormalColor = ColorConfig.getColor("news_List_Item_Normal_TitleTextColor",
				Res.getColor(R.color.itemTitleNormalColor));
		itemTimeNormalColor = ColorConfig.getColor("news_List_Item_Normal_TimeTextColor", 0xffbac0c5);
		moreTitleTextColor = ColorConfig.getColor("news_More_TitleTextColor", 0xff899198);
		moreTitleBgColor = ColorConfig.getColor("news_More_TitleBgColor", 0xfff2f4f8);
		moreViewDividerColor = ColorConfig.getColor("zixun_today_newsList_dividerColor", 0xffe4e7ec);
		contentBackgroundColor = ColorConfig.getColor("contentBackgroundColor", 0xffffffff);
		mInflate.setBackgroundColor(convertBackgroundColor);
		ll_zx_list_fjjj.setBackgroundColor(convertBackgroundColor);
		ll_zx_list_hgzt.setBackgroundColor(convertBackgroundColor);
		ll_zx_list_lrnc.setBackgroundColor(convertBackgroundColor);
		ll_zx_list_gzjj.setBackgroundColor(convertBackgroundColor);

		pibv_news_title_fjjj.setTitleTextColor(moreTitleTextColor);
		pibv_news_title_hgzt.setTitleTextColor(moreTitleTextColor);
		pibv_news_title_lrnc.setTitleTextColor(moreTitleTextColor);
		pibv_news_title_gzjj.setTitleTextColor(moreTitleTextColor);

		pibv_news_title_fjjj.setBackgroundColor(moreTitleBgColor);
		pibv_news_title_hgzt.setBackgroundColor(moreTitleBgColor);
		pibv_news_title_lrnc.setBackgroundColor(moreTitleBgColor);
		pibv_news_title_gzjj.setBackgroundColor(moreTitleBgColor);

		// The bottom divider of each header uses the content background color instead of the row
		// divider color.
		pibv_news_title_fjjj.setColorDividerBottom(contentBackgroundColor);
		pibv_news_title_hgzt.setColorDividerBottom(contentBackgroundColor);
		pibv_news_title_lrnc.setColorDividerBottom(contentBackgroundColor);
		pibv_news_title_gzjj.setColorDividerBottom(contentBackgroundColor);

		// Resolved through the base view's findViewById rather than through mInflate.
		findViewById(R.id.v_parent_divider).setBackgroundColor(contentBackgroundColor);

		// Groups the per-category arrays so one nested loop covers all four categories of five
		// rows; outer index i follows the same category order as views0 to views3.
		final TextView txt_zx_titles2D[][] = { txt_zx_titles0, txt_zx_titles1, txt_zx_titles2, txt_zx_titles3 };
		final TextView txt_zx_time2D[][] = { txt_zx_time0, txt_zx_time1, txt_zx_time2, txt_zx_time3 };
		final View view_divider2D[][] = { view_divider0, view_divider1, view_divider2, view_divider3 };
		for (int i = 0; i < txt_zx_titles2D.length; i++) {
			for (int j = 0; j < txt_zx_titles2D[i].length; j++) {
				txt_zx_titles2D[i][j].setTextColor(itemTitleNormalColor);
				txt_zx_time2D[i][j].setTextColor(itemTimeNormalColor);
				// The last item of each list blends its divider into the background
				if (j == txt_zx_titles2D[i].length-1) {
					view_divider2D[i][j].setBackgroundColor(contentBackgroundColor);
				} else {
					view_divider2D[i][j].setBackgroundColor(moreViewDividerColor);
				}
			}

		}
	}
}
