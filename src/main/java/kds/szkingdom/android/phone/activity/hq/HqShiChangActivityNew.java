/*
 * Shows a sortable, horizontally scrollable quote list for a market, a block or another list kind,
 * chosen by the dataType extra, and loads rows one window at a time. onCreate reads the extras
 * into market id, type, block code and sort settings. It then ties the title header and the row
 * adapter to one scroll manager so they scroll sideways together. loadData picks a request by
 * dataType and passes an HqDataCallback, which writes the returned window into a table sized to
 * the server's total and hands that table to the adapter. Scroll-idle, pull-to-refresh, header
 * sort clicks, refresh and the auto-refresh timer all reload through loadData.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.StockRankProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.StockTitleHeader;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * Function: 行情列表Activity
 */
public class HqShiChangActivityNew extends HqListBaseActivityNew implements
		AdapterView.OnItemClickListener, LanguageUtils.OnLanguageChangeListener, SkinManager.OnSkinChangeListener {

	/**
	 * Intent extras; onCreate reads from this without a null check, so the activity relies on
	 * extras being present.
	 */
	private Bundle mBundle;
	/**
	 * Market id sent with most list requests, passed to handleHKStockConfigs on each resume, and
	 * used for dataType 5 to choose between the market 32 and market 33 requests.
	 */
	private int wMarketId;
	/**
	 * List type sent with the requests; loadData sets it to 65535 before each block stock request.
	 */
	private int wType;

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private LoadingLayout mLoadingLayout;

	private StockTitleHeader headerAdapter;
	private CHScrollAdapter chScrollAdapter;
	/**
	 * Window start of the last load made after a scroll, compared with the new start so that small
	 * scrolls do not reload.
	 */
	private int oldFirstVisiblePosition = 0; 

	protected SVGView svg_right_arrows; 
	/**
	 * Sets which extras onCreate reads, which request loadData sends and how onSuccess parses the
	 * reply; loadData sends requests for 0, 1, 2, 3, 4, 5, 7, 10 and 11 and shows a no-data toast
	 * for any other value.
	 */
	public int dataType = 0;// 0:市场 1:板块 2:外汇
	/**
	 * 板块代码
	 */
	private String pszBKCode;
	/**
	 * Sort field read once from the extras; onSuccess passes this value, not the live pxField, to
	 * HQViewControl.hqData, so it keeps its onCreate value after header clicks.
	 */
	private int mPXField;

	/**
	 * Shared by the header and the adapter, so the fixed title row and every list row scroll
	 * sideways by the same offset.
	 */
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mLoadingLayout = (LoadingLayout) findViewById(R.id.ll_progress_loading);
		mLoadingLayout.showLoading();

		mLoadingLayout.setBackgroundResource(R.color.translate);

		svg_right_arrows = (SVGView) findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(this,
				"kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);

		mBundle = getIntent().getExtras();
		// Bundle.getInt returns 0 for a missing key, so an absent type takes the market branch.
		dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);

		if (dataType == 0) // other
		{
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with type 16 defaults to sort field 0 and mode -1, and every other market
			// defaults to field 8 and mode 1; explicit sectionSortType and sectionSortMode extras
			// override both defaults.
			if (wMarketId == 0 && wType == 16) {
				mPXField = mBundle.getInt("sectionSortType",
						0);
				mTitleCurrentClickIndexStatus = mBundle.getInt(
						"sectionSortMode", -1);
			} else {
				mPXField = mBundle.getInt("sectionSortType",
						8);
				mTitleCurrentClickIndexStatus = mBundle.getInt(
						"sectionSortMode", 1);
			}
			// Branches that read sectionSortType copy it into pxField. Other types keep
			// pxField's existing value for the header and adapter set up below.
			pxField = mPXField;
		} else if (dataType == 1) // 板块个股
		{
			getSupportActionBar()
					.setTitle(
							mBundle.getString("HQ_STOCKNAME"));
			wMarketId = mBundle.getInt("HQ_BK_MARKET");
			pszBKCode = mBundle.getString("HQ_BK_CODE");
		} else if (dataType == 5 || dataType == 3) // 港股通行情
		{
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
			wType = mBundle.getInt("HQ_GANGGU_TYPE");
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			mPXField = mBundle.getInt("sectionSortType",
					8);
			mTitleCurrentClickIndexStatus = mBundle.getInt(
					"sectionSortMode", 1);
			pxField = mPXField;
		} else if (dataType == 2) {
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
		} else if (dataType == 6) {
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
		} else if (dataType == 7)
		{
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID"); // 市场id
			wType = mBundle.getInt("HQ_SHICHANG_TYPE"); // 市场类型id
			mPXField = mBundle.getInt("sectionSortType",
					8); // 排序指数
			mTitleCurrentClickIndexStatus = mBundle.getInt(
					"sectionSortMode", 1);
			pxField = mPXField;
		} else if (dataType == 10)
		{
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID"); // 市场id
			wType = mBundle.getInt("HQ_SHICHANG_TYPE"); // 市场类型id
			mPXField = mBundle.getInt("sectionSortType",
					8); // 排序指数
			mTitleCurrentClickIndexStatus = mBundle.getInt(
					"sectionSortMode", 1);
			pxField = mPXField;
		} else if (dataType == 11)
		{
			getSupportActionBar().setTitle(
					mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID"); // 市场id
			wType = mBundle.getInt("HQ_SHICHANG_TYPE"); // 市场类型id
			mPXField = mBundle.getInt("sectionSortType",
					8); // 排序指数
			mTitleCurrentClickIndexStatus = mBundle.getInt(
					"sectionSortMode", 1);
			pxField = mPXField;
		}

		// 初始化滚动数据相关
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();

		mCHScrollManager
				.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
					@Override
					public void onScrollChanged(int left,
							int top) {
						// Below a left offset of 50 the arrow is shown, otherwise hidden; for
						// example, 30 shows it and 80 hides it. Checking the visibility first
						// avoids setting the same value again on each scroll event.
						if (left < 50) { // 小于50 显示右箭头
							if (svg_right_arrows.getVisibility() != View.VISIBLE)
								svg_right_arrows.setVisibility(View.VISIBLE);
						} else if (svg_right_arrows.getVisibility() != View.GONE)
							svg_right_arrows.setVisibility(View.GONE);
					}
				});

		// 初始化标题相关
		FrameLayout titleParent = (FrameLayout) findViewById(R.id.fl_titleParent);
		headerAdapter = new StockTitleHeader(this);

		// Titles and their ids both depend on the current pxField; the ids are looked up with 0 as
		// the first argument whatever dataType is.
		headerAdapter.bindTitlesAndIds(mCHScrollManager,
				HQViewControl.getHQTitles(dataType, pxField),
				HQViewControl.getHQTitlesIndex(0, pxField));

		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(1);

		View headView = headerAdapter.createView();
		titleParent.addView(headView);

		// A header click stores the new sort field and direction, drops the table, then reloads
		// from the current beginIndex.
		headerAdapter
				.setOnPxChangedListener(new StockTitleHeader.OnPxChangedListener() {
					@Override
					public void onPxChanged(int pxField,
							int mTitleCurrentClickIndexStatus) {
						HqShiChangActivityNew.this.pxField = pxField;
						HqShiChangActivityNew.this.mTitleCurrentClickIndexStatus = mTitleCurrentClickIndexStatus;
						hqData = null;
						loadData(true);
					}

				});

		chScrollAdapter = new CHScrollAdapter(this);

		// The adapter gets the same sort field and the same column count as the header, so row
		// cells line up under the titles.
		chScrollAdapter.setSectionSortType(pxField);
		// hqData may still be null here; rows arrive later through showData.
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);

		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		
		mPullRefreshListView.setAdapter(chScrollAdapter);

		// 上拉加载更多
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view,
					int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// 以首个可见项之前15条为请求起点
					beginIndex = (((PinnedHeaderListView)mPullRefreshListView
							.getRefreshableView()).getFirstVisiblePosition() - 15);
					if (beginIndex <= 0)
						beginIndex = 0;
					// Reload only when the start moved by more than 10 from the last scroll load:
					// from 25, a new start of 30 does nothing, while 40 reloads and becomes the
					// new reference.
					if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {
						oldFirstVisiblePosition = beginIndex;
						loadData(true);
					}
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view,
					int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
		});
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<PinnedHeaderListView> refreshView) {
						// Reloads the current window; the pull spinner is ended by the
						// hideNetReqProgress override.
						loadData(true);
					}
				});

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forex rows (dataType 2) do nothing when clicked.
		if (dataType == 2) {
		} else {
			// Columns 0, 1, 16, 17 and 18 hold name, code, market id, stock type and a stock type
			// string; the two ids are parsed and narrowed to short.
			String stockCode = hqData[position][1];
			short marketId = (short) MarketIdParser.parseInt(hqData[position][16]);
			short stockType = (short) MarketIdParser.parseInt(hqData[position][17]);
			SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
			SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
			SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
			SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
			// Position within the loaded window: row 30 with beginIndex 25 gives 5.
			SharedBundleHolder.bundle.putInt("HQ_POSITION", position-beginIndex);
			SharedBundleHolder.bundle.putString("StockType",hqData[position][18]);
			if (SharedBundleHolder.bundle != null){
				StockCache.getInstance();
				// Saves the whole table with its four key columns, together with the current
				// window start and page size, before switching screens.
				StockCache.saveStockListPage(hqData, new int[] { 0, 1, 16,17 },new int[]{beginIndex,pageCount});
				KActivityMgr.switchActivity(this,
						ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
						SharedBundleHolder.bundle, false);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
       // Runs on every resume with the current market id.
       this.handleHKStockConfigs(wMarketId);

		// Registers the list with the timer-driven refresh; onPause passes null to stop it.
		postAutoRefresh(mPullRefreshListView);
		// Restores the header's sort arrow so it matches pxField and the sort mode after returning
		// to this screen.
		headerAdapter.setSortState(dataType, pxField, mTitleCurrentClickIndexStatus);
		refresh();
	}

	@Override
	protected void onPause() {
		super.onPause();
		postAutoRefresh(null);
	}

	@Override
	public void refresh() {
		super.refresh();
		// Passes false as the auto-refresh flag; scroll, pull-to-refresh, header clicks and the
		// timer pass true.
		loadData(false);
	}

	@Override
	public void autoRefresh() {
		// Timer reloads happen only while isrefresh is set.
		if (isrefresh) {
			super.autoRefresh();
			loadData(true);
		}
	}

	/**
	 * The flag is forwarded as the last request argument, and each formatted key names the list,
	 * for example "hq_shichang:<market>:<type>" for markets.
	 */
	private void loadData(boolean isAutoregresh) {
		showNetReqProgress();
		if (dataType == 0 || dataType == 11) {
			AlarmRequestSender.requestMarketList(wMarketId, wType,pxField, mTitleCurrentClickIndexStatus,beginIndex,pageCount, new HqDataCallback(this), String.format("%s:%s:%s",
					"hq_shichang", wMarketId, wType), isAutoregresh);
		} else if (dataType == 1) {
			// A block list needs a block code; with an empty code no request is sent.
			if (!StringUtils.isEmpty(pszBKCode)) {
				wType = 65535;
				AlarmRequestSender.requestBlockStockList(wMarketId, wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,pszBKCode,new HqDataCallback(this) , String.format("%s:%s", "hq_bankuai",pszBKCode), isAutoregresh);
			}
		} else if (dataType == 2) {
			// Forex asks for a fixed 21 rows from beginIndex instead of pageCount.
			AlarmRequestSender.requestForexList(
					pxField, mTitleCurrentClickIndexStatus, beginIndex, 21,
					new HqDataCallback(this), "hq_waihui", isAutoregresh);
		}  else if (dataType == 5) {
			// dataType 5 sends a request only for markets 32 and 33, and it always passes true
			// instead of isAutoregresh.
			if(wMarketId == 32)
				AlarmRequestSender.requestMarket32GangguTongList(wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new HqDataCallback(this), String.format("%s:%s", "hq_ganggutong",wType), true);
			else if(wMarketId == 33)
				AlarmRequestSender.requestMarket33GangguTongList(wType,pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new HqDataCallback(this), String.format("%s:%s", "hq_ganggutong",wType), true);
		} else if (dataType == 3) {
			AlarmRequestSender.requestGangguTongTypeList(wType,
					pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
					new HqDataCallback(this),  String.format("%s:%s", "hq_ganggutong",wType), isAutoregresh);
		} else if (dataType == 4) { // 全球股指 全部
			// Global indices are fetched as rows 0 to 999 in one request, whatever beginIndex is.
			AlarmRequestSender.requestGlobalIndexList(pxField, mTitleCurrentClickIndexStatus, 0,999,new HqDataCallback(this), "hq_quanqiuguzhi", isAutoregresh);
		} else if (dataType == 7) {
			AlarmRequestSender.requestGuzhuanList(wMarketId,wType,
					pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
					new HqDataCallback(this), String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType), isAutoregresh);
		} else if (dataType == 10) {
			AlarmRequestSender.requestGuzhuanTypeList(wMarketId,wType,
					pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
					new HqDataCallback(this), String.format("%s:%s:%s", "hq_Guzhuan",wMarketId,wType), isAutoregresh);
		} else {
			// Types without a request, such as 6, end the progress display and show a no-data
			// toast.
			hideNetReqProgress();
			ToastUtil.show(this, ResourceUtils.getString(R.string.kds_hq_list_without_data));
		}
	}

	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}

	/**
	 * Replaces the adapter's whole table and colors and redraws, even when only one window
	 * changed.
	 */
	protected void showData(String[][] hqData2, int[][] colors2, int position) {
		chScrollAdapter.setHangQingType(1);
		chScrollAdapter.setDatas(hqData2);
		chScrollAdapter.setDataColors(colors2);
		chScrollAdapter.notifyDataSetChanged();
	}

	/**
	 * Inner class, so it writes the activity's table, colors, window start and total directly.
	 */
	private class HqDataCallback extends ProtocolCallback {
		private Activity mActivity;

		public HqDataCallback(Activity activity) {
			super(activity);
			this.mActivity = activity;
		}

		@Override
		protected void onSuccess(ProtocolStatus protocolStatus,
				AProtocol aProtocol) {
			// Forex replies are parsed as StockRankProtocol and use req_wFrom and resp_totalCount;
			// all other types are cast to BlockListRequest and use resp_wFrom and
			// resp_wTotalCount.
			if(dataType == 2)
			{
				StockRankProtocol pro = (StockRankProtocol)aProtocol;
				// An empty reply restores beginIndex to lastBeginIndex, shows the empty view and
				// leaves the table as it was.
				if (pro.resp_wCount == 0) {//返回数据为空
					mLoadingLayout.showEmpty();
					beginIndex = lastBeginIndex; // 回退
					hideNetReqProgress();
					return;
				}
				// The window start comes from the request carried in the reply.
				beginIndex = pro.req_wFrom;
				totalCount = pro.resp_totalCount;
				if (hqData == null || hqData.length != pro.resp_totalCount) {
					hqData = new String[pro.resp_totalCount][dataLen];
					colors = new int[pro.resp_totalCount][showDataLen];
					for (int i = 0; i < pro.resp_totalCount; i++) {
						for (int j = 0; j < dataLen; j++) {
							hqData[i][j] = "--";
							colors[i][j] = SkinManager
									.getColor("geguDetail_topDataText_defaultColor");
						}
					}
				}
				String[][] resultHqData = new String[pro.resp_wCount][dataLen];
				int[][] resultColors = new int[pro.resp_wCount][showDataLen];
				HQViewControl.whData(pro, resultHqData, resultColors);// 填充hqData数据
				// Copies the window into place: a start of 20 with 15 rows fills rows 20 to 34.
				// Each row array is stored as a whole, not copied cell by cell.
				for (int i = beginIndex; i < beginIndex
						+ pro.resp_wCount; i++) { // 把当前一次性请求的值填充
					hqData[i] = resultHqData[i - beginIndex];
					colors[i] = resultColors[i - beginIndex];
				}
				showData(hqData, colors, beginIndex);	
			}
			else{
			BlockListRequest pro = (BlockListRequest) aProtocol;
			if (pro.resp_wCount == 0) {// 返回数据为空
				mLoadingLayout.showEmpty();
				beginIndex = lastBeginIndex; // 回退
				hideNetReqProgress();
				return;
			}
			// The server's window start replaces the local beginIndex, so the copy below lines up
			// with the rows that actually came back.
			beginIndex = pro.resp_wFrom;
			totalCount = pro.resp_wTotalCount;
			Logger2.debug("HqShiChangActivity","======>>>>>req beginIndex:" + beginIndex
					+ " resp_wCount:" + pro.resp_wCount
					+ "resp_wTotalCount:" + pro.resp_wTotalCount);
			// The full table is sized to the server's total count and rebuilt when that total or
			// the sort changes. Rows outside the loaded window keep the "--" placeholder, so the list can
			// scroll over unloaded rows.
			if (hqData == null || hqData.length != pro.resp_wTotalCount) {
				hqData = new String[pro.resp_wTotalCount][dataLen];
				colors = new int[pro.resp_wTotalCount][showDataLen];
				for (int i = 0; i < pro.resp_wTotalCount; i++) {
					for (int j = 0; j < dataLen; j++) {
						hqData[i][j] = "--";
						colors[i][j] = SkinManager
								.getColor("geguDetail_topDataText_defaultColor");
					}
				}
			}

			String[][] resultHqData = new String[pro.resp_wCount][dataLen];
			int[][] resultColors = new int[pro.resp_wCount][showDataLen];
			HQViewControl.hqData(pro, resultHqData, resultColors, mPXField,
					dataType);// 填充hqData数据
			// Example: with a total of 100, a start of 40 and 20 rows, rows 40 to 59 are filled
			// and the rest keep "--".
			for (int i = beginIndex; i < beginIndex + pro.resp_wCount; i++) { // 把当前一次性请求的值填充
				hqData[i] = resultHqData[i - beginIndex];
				colors[i] = resultColors[i - beginIndex];
			}
			showData(hqData, colors, beginIndex);
			}
			
			// Every non-empty reply of either kind caches the whole table with its key columns 0,
			// 1, 16 and 17.
			StockCache.getInstance();
			StockCache.saveStockList(hqData, new int[] {
							0,
							1, 16, 17 });

			hideNetReqProgress();
			// Auto-refresh is allowed only while isrefresh is set.
			if (isrefresh)
				setCanAutoRefresh(true);
			else
				setCanAutoRefresh(false);
			hideNetReqProgress();

			// After any non-empty reply, the content view replaces the loading or empty view.
			mLoadingLayout.showContent();
		}

		@Override
		protected void onShowStatus(int errorId, ProtocolStatus protocolStatus) {
			super.onShowStatus(errorId, protocolStatus);
			// A non-zero errorId shows the error view; the progress display is hidden in either
			// case when an activity was given.
			if (errorId != 0)
				mLoadingLayout.showError();
			if (mActivity != null)
				hideNetReqProgress();
		}

	}

	@Override
	public void onSkinChanged(String curSkinType) {
		// The header is null until onCreate builds it, so a skin change before then is ignored.
		if (headerAdapter != null) {
			headerAdapter.applyTheme();
		}
	}

	@Override
	public void onLanguageChange() {

	}

	@Override
	public void hideNetReqProgress() {
		// Also ends the pull-to-refresh spinner, so every path that hides progress also finishes a
		// pull gesture; the null check covers calls made before onCreate has found the list.
		super.hideNetReqProgress();
		if (mPullRefreshListView != null)
			mPullRefreshListView.onRefreshComplete();
	}


}
