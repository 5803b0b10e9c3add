/*
 * Shows a pull-to-refresh list of rows drawn from a two-dimensional string table, with a parallel
 * table of text colors, in one pinned-header section. The constructor fills 99 placeholder rows of
 * "---" so the list has rows before any response arrives. QuoteResponseCallback replaces both
 * tables with arrays sized to the response count, fills them through HQViewControl.hqQHData and
 * tells the adapter to redraw. Clicking a header column changes the shared sort type and mode
 * fields that req() sends. Clicking a row packs fields of that row into a Bundle and opens the
 * market activity.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.RankListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.framework.view.BaseContentView;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * Content view that owns the row tables and the sort state, and is read by both the adapter and
 * the response callback.
 */
public class HQGuZhiQiHuoViewLoader extends BaseContentView {

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private View view;
	private QiHuoListAdapter mGuZhiQiHuoAdapter;
	/**
	 * Row-major table: datas[row][column]. Both the adapter and the row click read it by list
	 * position, so its row count sets the list length.
	 */
	private String[][] datas;
	/**
	 * Text colors with the same shape as datas; the adapter reads colors for columns 9, 20 and 21.
	 */
	private int[][] colors;

	/**
	 * Column count for each row; arrays built in the callback use it too, so changing it changes
	 * both tables.
	 */
	private int dataLen = 22;
	private int beginIndex = 0;
	private int pageCount = 99;
	/**
	 * Sort type sent with the request, chosen by header column: index 0 for the price column, 1
	 * for the ZDF column and 2 for the ZD column.
	 */
	private final int[] sectionSortTypeArr = { 5, 8, 16 };
	/**
	 * Defaults to the ZDF column, matching the header, which shows only the ZDF arrow at first.
	 */
	private int sectionSortType = sectionSortTypeArr[1];
	private int currentSortTypeIndex = 1;
	
	/** 升降序 0表示升序，1表示降序 */
	private final int[] sectionSortModeArr = { 0, 1 };
	private int sectionSortMode = sectionSortModeArr[1];
	/**
	 * One mode index shared by all three columns. It starts at 1, so the first header click wraps
	 * it to 0 (ascending), and the next click sets it to 1 (descending).
	 */
	private int currentSortModeIndex = 1;

	public HQGuZhiQiHuoViewLoader(Activity context) {
		super(context);

		// The placeholder tables give the list 99 rows of "---" in the default color until a
		// response replaces them.
		datas = new String[pageCount][dataLen];
		colors = new int[pageCount][dataLen];
		for (int i = 0; i < pageCount; i++) {
			for (int j = 0; j < dataLen; j++) {
				datas[i][j] = "---";
				colors[i][j] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
			}
		}
		mGuZhiQiHuoAdapter = new QiHuoListAdapter(context);
	}

	@Override
	public View getContentView() {
		if (view == null) {
			// The view is inflated once and cached, so the listeners and adapter below are
			// attached only on the first call.
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			// 刷新
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			
			PinnedHeaderListView listView = (PinnedHeaderListView) mPullRefreshListView.getRefreshableView();
			// The pinned header is drawn into this frame from the layout while the list scrolls.
			listView.setFloatView((FrameLayout)view.findViewById(R.id.TitleFloatRoot));
			
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});
			mGuZhiQiHuoAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int position, View item) {
						Bundle extras = new Bundle();
						extras.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 1);
						// The row click reads columns 0, 2, 3 and 4 of the clicked row. Column 3
						// is the one the row shows as its name, and it is also parsed as the
						// market here.
						extras.putString("HQ_STOCKNAME", datas[position][0]);
						extras.putString("HQ_BK_CODE", datas[position][2]);
						extras.putInt("HQ_BK_MARKET", MarketIdParser.parse(datas[position][3]));
						extras.putInt("HQ_BK_TYPE", MarketIdParser.parse(datas[position][4]));

						// A resource flag chooses between opening the activity by a name from
						// string resources and opening HqShiChangActivity by class.
						if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
							BaseSherlockFragmentActivity.isNoHideTransition = true;
							KActivityMgr.open((ActivityHost) activity, ResourceUtils.getString(R.string.hq_shi_chang_activity), extras, -1, false);
						} else {
							KActivityMgr.open((ActivityHost) activity, HqShiChangActivity.class, extras, -1, false);
						}
				}
			});
			mPullRefreshListView.setAdapter(mGuZhiQiHuoAdapter);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void refresh() {
		Logger2.log("TAG", "ViewLoader:股指期货数据：refresh()");
	}

	@Override
	public void autoRefresh() {
		Logger2.log("TAG", "ViewLoader:股指期货数据：autoRefresh()");
	}

	/**
	 * Stops both progress cues: the activity's request spinner and the pull-to-refresh indicator.
	 */
	private void hideNetReqProgress() {
		if (activity != null) {
			((BaseSherlockFragmentActivity) activity).hideNetReqProgress();
		}
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Sends the current sort type and mode with beginIndex 0 and pageCount 99. The callback is
	 * built new for each request.
	 */
	private void req(boolean showProgress) {
		((BaseSherlockFragmentActivity) activity).showNetReqProgress();
		AlarmRequestSender.sendRequest(24, 1, sectionSortType, sectionSortMode, beginIndex, pageCount,
				new QuoteResponseCallback(activity), "guzhiqihuo", showProgress);
	}

	private class QuoteResponseCallback extends ProtocolCallback {

		public QuoteResponseCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			super.onSuccess(status, response);
			hideNetReqProgress();
			RankListRequest request = (RankListRequest) response;

			// With zero rows, the old tables stay in place, so the list keeps showing the previous
			// data or the placeholders.
			if (request.resp_wCount == 0) {
				hideNetReqProgress();
			} else {
				// New arrays are sized to the response count, for example 12 rows of 22 columns,
				// so the list then shows 12 rows.
				datas = new String[request.resp_wCount][dataLen];
				colors = new int[request.resp_wCount][dataLen];
				HQViewControl.hqQHData(request, datas, colors);
				mGuZhiQiHuoAdapter.notifyDataSetChanged();
			}
		}
	}

	private class QiHuoListAdapter extends SectionedBaseAdapter {
		private class ItemViewHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockPriceView;
			TextView stockZDFView;
			TextView stockZDView;
			SVGView  priceImg;
			SVGView  zdfImg;
			SVGView  zdImg;
		}

		private Context mContext;

		public LayoutInflater inflater;

		public QiHuoListAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			this.mContext = context;
		}

		/**
		 * Rows are identified only by position; getItem and getItemId carry no data.
		 */
		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getCountForSection(int section) {
			// With one section this returns the number of rows in datas.
			return datas.length;
		}

		@Override
		public View getItemView(int section, final int position, View convertView, ViewGroup parent) {
			ItemViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ItemViewHolder();
				// The holder is stored as the tag so recycled rows skip the findViewById calls.
				// Only the five text views are looked up; the SVG fields stay null for rows.
				convertView = inflater.inflate(R.layout.kds_hq_qihuo_item_layout, null);
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				viewHolder.stockCodeView = (TextView) convertView.findViewById(R.id.txt_list_item_row2);
				viewHolder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stockPrice);
				viewHolder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stockZDF);
				viewHolder.stockZDView = (TextView) convertView.findViewById(R.id.txt_stockZD);

				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ItemViewHolder) convertView.getTag();
			}
			// The name uses a fixed skin color. Price and the two change columns take their colors
			// from the colors table.
			viewHolder.stockNameView.setText(datas[position][3]);
			viewHolder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			viewHolder.stockCodeView.setText(datas[position][2]);

			viewHolder.stockPriceView.setText(datas[position][9]);
			viewHolder.stockPriceView.setTextColor(colors[position][9]);
			// Both change columns get a "%" suffix.
			viewHolder.stockZDFView.setText(datas[position][20] + "%");
			viewHolder.stockZDFView.setTextColor(colors[position][20]);
			viewHolder.stockZDView.setText(datas[position][21] + "%");
			viewHolder.stockZDView.setTextColor(colors[position][21]);

			return convertView;
		}

		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent, Bundle viewParams) {
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.kds_hq_qihuo_title_layout, null);
				convertView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				final ItemViewHolder viewHolder = new ItemViewHolder();
				viewHolder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				viewHolder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stockPrice);
				viewHolder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stockZDF);
				viewHolder.stockZDView = (TextView) convertView.findViewById(R.id.txt_stockZD);
				
				viewHolder.priceImg = (SVGView) convertView.findViewById(R.id.simg_priceView);
				viewHolder.zdfImg = (SVGView) convertView.findViewById(R.id.simg_zdfView);
				// The bottom arrow on the ZDF column matches the default sort, column index 1 with
				// mode 1.
				viewHolder.zdfImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
				viewHolder.zdfImg.setVisibility(View.VISIBLE);
				viewHolder.zdImg = (SVGView) convertView.findViewById(R.id.simg_zdView);
				
				viewHolder.stockNameView.setText(ResourceUtils.getString(R.string.kds_hq_stockName));
				viewHolder.stockPriceView.setText(ResourceUtils.getString(R.string.kds_hq_zuixinjia));
				viewHolder.stockZDFView.setText(ResourceUtils.getString(R.string.kds_hq_zhangfu));
				viewHolder.stockZDView.setText(ResourceUtils.getString(R.string.kds_hq_zhangdie));
				
				viewHolder.stockPriceView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Worked example: with the index at 1, the ++ makes it 2, which equals the
						// length 2, so it wraps to 0 and the mode becomes 0. Because the index is
						// shared, moving to another column still flips the mode from its last
						// value.
						if (++currentSortModeIndex == sectionSortModeArr.length) {currentSortModeIndex = 0;}
						sectionSortType = sectionSortTypeArr[0];
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						
						// Only the arrow of the clicked column stays visible. Its drawable then
						// shows top for mode 0 and bottom for mode 1.
						viewHolder.priceImg.setVisibility(View.VISIBLE);
						viewHolder.zdfImg.setVisibility(View.GONE);
						viewHolder.zdImg.setVisibility(View.GONE);
						
						if (sectionSortMode==0) {
							viewHolder.priceImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_top), null);
						} else if (sectionSortMode==1) {
							viewHolder.priceImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
						}
						// refresh() as shown only writes a log line.
						refresh();
					}
				});
				viewHolder.stockZDFView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Same shared toggle as the price column, but it selects sort type index
						// 1.
						if (++currentSortModeIndex == sectionSortModeArr.length) {currentSortModeIndex = 0;}
						sectionSortType = sectionSortTypeArr[1];
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						
						viewHolder.priceImg.setVisibility(View.GONE);
						viewHolder.zdfImg.setVisibility(View.VISIBLE);
						viewHolder.zdImg.setVisibility(View.GONE);
						
						if (sectionSortMode==0) {
							viewHolder.zdfImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_top), null);
						} else if (sectionSortMode==1) {
							viewHolder.zdfImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
						}
						refresh();
					}
				});
				viewHolder.stockZDView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Same shared toggle, selecting sort type index 2.
						if (++currentSortModeIndex == sectionSortModeArr.length) {currentSortModeIndex = 0;}
						sectionSortType = sectionSortTypeArr[2];
						sectionSortMode = sectionSortModeArr[currentSortModeIndex];
						
						viewHolder.zdImg.setVisibility(View.VISIBLE);
						viewHolder.priceImg.setVisibility(View.GONE);
						viewHolder.zdfImg.setVisibility(View.GONE);
						
						if (sectionSortMode==0) {
							viewHolder.zdImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_top), null);
						} else if (sectionSortMode==1) {
							viewHolder.zdImg.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mContext, R.drawable.kds_sort_type_bottom), null);
						}
						refresh();
					}
				});
				
				convertView.setTag(viewHolder);

			} else {
				@SuppressWarnings("unused")
				ItemViewHolder holder = (ItemViewHolder) convertView.getTag();
			}

			return convertView;
		}

		@Override
		public void currentHeaderFloatView(View v) {
			// Nothing is done with the floating header view.
			return;
		}

		@Override
		public boolean isHideFloatView() {
			// Returning true reports to the pinned-header list that the float view should be
			// hidden.
			return true;
		}


	}

	@Override
	public void onRefreshSkin() {
	}
}
