/*
 * Shows a quote list for one market, board or category chosen by the launching intent's data type,
 * using a pinned, horizontally scrolling table with a sortable title header, pull-down refresh and
 * pull-up paging. onCreate reads the bundle and wires up the header, the adapter and the list
 * listeners. refresh and requestHqData fetch a window of rows starting at startReqIndex, while
 * loadMoreData fetches the page 100 rows past beginIndex. Both pass a ProtocolHandler, whose
 * onSuccess either appends the new rows to hqData and colors or overwrites rows in place, then
 * rebinds the adapter and saves StockCache again. The flags isLoadMore, isClickRefresh, isLoading
 * and isWritingData are set before a request and checked before another refresh, load-more or sort
 * change starts.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.inqbarna.tablefixheaders.CHScrollManager;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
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
 * 行情上下拉
*/
public class HqShiChangLoadMoreActivity extends HqListBaseActivityNew implements AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener, SkinManager.OnSkinChangeListener {
	/**
	 * Pull-to-refresh wrapper; its inner PinnedHeaderListView is reached through
	 * getRefreshableView(), and the pull indicator is closed by hideNetReqProgress calling
	 * onRefreshComplete.
	 */
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private int wMarketId;
	private int wType;
	private String pszBKCode;
	private Bundle mBundle;
	/**
	 * Sort field read from the bundle; for dataType 0 it also seeds pxField, and it is passed to
	 * HQViewControl.hqData when responses are parsed.
	 */
	private int mPXField;
	protected SVGView svg_right_arrows;// 右侧箭头
	
	private StockTitleHeader headerAdapter;
	private CHScrollAdapter chScrollAdapter;
	private CHScrollManager mCHScrollManager;
	/**
	 * Row index where the last appended block starts; it equals beginIndex after onSuccess
	 * advances it.
	 */
	private int wFrom;
    private LoadingLayout mLoadingLayout;
    private int currentPosition;
    /**
     * True from a pull-up until onShowStatus or completeLoadMore clears it; refresh() returns
     * early while it is set, and onSuccess uses it to choose the append branch.
     */
    private boolean isLoadMore;
    /**
     * Set together with isLoadMore on pull-up and cleared only in onShowStatus; while it is true,
     * header sort clicks are ignored.
     */
    private boolean isLoading;
    /**
     * Direction and sort field echoed by the last handled response; a mismatch makes onSuccess
     * rebuild the arrays.
     */
    private int oldDirect;
    private int oldPxField;
    /**
     * Set by refresh() and cleared in onShowStatus; it selects the in-place overwrite branch of
     * onSuccess and refuses pull-up while it is set.
     */
    private boolean isClickRefresh;
    /**
     * First row of the window that a refresh requests and overwrites, kept near the visible rows
     * by onScroll.
     */
    private int startReqIndex;
    /**
     * True only while appended rows are being copied into hqData; pull-up is refused during that
     * time.
     */
    private boolean isWritingData;
    
    /**
     * Read from BundleCustomKeyValue.KEY_REQ_DATA_TYPE; it selects which bundle keys onCreate
     * reads and which AlarmRequestSender call is made, and value 2 disables row clicks.
     */
    public int dataType = 0;// 数据类型
    
    /**
     * resetHqData sets it back to true, so the next refresh from the top sizes the arrays to its
     * response.
     */
    private boolean isFirst = true;// 是否为第一次初始化hqData，如果不是则不初始化
    /**
     * First visible row at the last scroll-triggered refresh; a move of more than 10 rows from it
     * starts a new refresh.
     */
    private int oldFirstVisiblePosition = 0;
    
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_hq_scroll_list_load_more_layout);
		
		root = (RelativeLayout)findViewById(R.id.root);
		
		mLoadingLayout = (LoadingLayout)findViewById(R.id.ll_progress_loading);
		// Pull-up is refused whenever this layout is VISIBLE, so paging waits until a response
		// hides it.
		mLoadingLayout.showLoading();
		mLoadingLayout.setBackgroundResource(R.color.translate);
		setAutoRefresh24HFlag(false);
		
		svg_right_arrows = (SVGView)findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);
		
		// 根据传过来的值判断是哪个模块
		mBundle = getIntent().getExtras();
		// Types without a branch below, such as 4, keep the default market, type and sort values.
		dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);
		
		if(dataType == 0){
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with type 16 defaults to sort field 0 in mode -1, and requestHqData sends
			// field 0 for mode -1; other markets default to field 8 in mode 1.
			if(wMarketId == 0 && wType == 16){
				mPXField = mBundle.getInt("sectionSortType", 0);
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", -1);
			} else {
				mPXField = mBundle.getInt("sectionSortType", 8);
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
			}
			// Only this branch copies mPXField into pxField; the other types keep the inherited
			// pxField until a header click changes it.
			pxField = mPXField;
		}else if(dataType == 1){// 板块信息
			getSupportActionBar().setTitle(mBundle.getString("HQ_STOCKNAME"));
			wMarketId = mBundle.getInt("HQ_BK_MARKET");
			// Without a board code, both request methods send nothing for this type.
			pszBKCode = mBundle.getString("HQ_BK_CODE");
		} else if(dataType == 5 || dataType == 3){// 港股通
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wType =  mBundle.getInt("HQ_GANGGU_TYPE");
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		} else if(dataType == 2) {// 全球外汇行情
			// Forex reads only the title; its requests use fixed 21-row pages and ignore market
			// and type.
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		} else if(dataType == 6) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		} else if(dataType == 7) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}  else if(dataType == 10) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}  else if(dataType == 11) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode", 1);
		}
		
		// Keeps the header and every row scrolling horizontally in step; the callback here only
		// toggles the right-arrow hint.
		mCHScrollManager = new CHScrollManager();//滚动辅助
		mCHScrollManager.setOnScrollChangedListener(new CHScrollManager.OnScrollChangedListener() {
			
			@Override
			public void onScrollChanged(int scrollX, int scrollY) {
				// The hint shows while scrollX is under 50 (for example 30 shows it, 80 hides it),
				// and visibility is set only when it actually differs.
				if(scrollX < 50){
					if(svg_right_arrows.getVisibility() != View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);
					}
				}else{
					if(svg_right_arrows.getVisibility() != View.GONE){
						svg_right_arrows.setVisibility(View.GONE);
					}
				}
			}
		});
		
		FrameLayout titleParent = (FrameLayout) findViewById(R.id.fl_titleParent);
		headerAdapter = new StockTitleHeader(this);
		// The same title lookup sets the adapter's column count below, so the header and the rows
		// have the same number of columns.
		String[] strs = HQViewControl.getHQTitles(dataType, pxField);
		int[] viewTypes = HQViewControl.getHQTitlesIndex(0, pxField);
		headerAdapter.bindTitlesAndIds(mCHScrollManager, strs, viewTypes);
		headerAdapter.setDataType(dataType);
		headerAdapter.setIsHangQingType(1);
		titleParent.addView(headerAdapter.createView());
		headerAdapter.setOnPxChangedListener(new StockTitleHeader.OnPxChangedListener() {
			
			@Override
			public void onPxChanged(int pxField, int status) {
				// Sort clicks are ignored while a pull-up is in flight, because resetHqData would
				// empty the arrays that the pending append copies from.
				if(!isLoading){
					HqShiChangLoadMoreActivity.this.pxField = pxField;// 修改px
					mTitleCurrentClickIndexStatus = status; // 记录当前点击的状态
					((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setSelection(0);// 排序时候从头开始排
					// The empty arrays together with isFirst make the first response of this
					// refresh reallocate them to its own row count.
					resetHqData();
					refresh();
				}
			}
		});
		
		chScrollAdapter = new CHScrollAdapter(this);
		// The adapter receives the arrays as they are now; onSuccess replaces them, so
		// bindListData hands over the current ones after each response.
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.setColumnCount(HQViewControl.getHQTitles(dataType, pxField).length);
		

		mPullRefreshListView = (PullToRefreshPinnedHeaderListView) findViewById(R.id.pinned_pull_refresh_list);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		mPullRefreshListView.setAdapter(chScrollAdapter);
		// BOTH enables pull-down, which refreshes at startReqIndex, and pull-up, which calls
		// loadMoreData.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		
		/**
		 * 
		 * 监听滚动
		 * 
		 * */
		mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case SCROLL_STATE_IDLE:
						// Auto refresh is allowed only while the list is idle; touch scrolling and
						// flinging switch it off.
						setCanAutoRefresh(true);
						
						currentPosition = ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition();
						// For example, with the last refresh at row 0 and the list now resting at
						// row 15, the difference of 15 exceeds 10, so the mark moves to 15 and
						// refresh runs 200 ms later with the startReqIndex that onScroll set.
						if(Math.abs(oldFirstVisiblePosition - currentPosition) > 10){// 超过10条刷新
							oldFirstVisiblePosition = currentPosition;
							if(mPullRefreshListView != null){
								mPullRefreshListView.postDelayed(new Runnable() {
									
									@Override
									public void run() {
										refresh();
									}
								}, 200);
							}
						}
					break;
				case SCROLL_STATE_TOUCH_SCROLL:
					setCanAutoRefresh(false);
					break;
				case SCROLL_STATE_FLING:// 惯性滑动
					setCanAutoRefresh(false);
					break;
				}
			}
			
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 刷新的起始位置为第一个可见条目往前40条，不足时从顶部开始，接近底部时使用beginIndex
				int index = firstVisibleItem - 40;
				// For example, first visible row 150 with 300 rows gives 110, and 110 + 100 < 300,
				// so the window starts at 110; row 30 gives -10, so 0; row 250 gives 210, and 310
				// is not below 300, so the window starts at beginIndex. A null hqData with a
				// non-negative index also falls back to beginIndex.
				if(index >= 0 && hqData != null && index + 100 < hqData.length){
					startReqIndex = index;
				}else if(index < 0){
					startReqIndex = 0;
				}
				else{
					startReqIndex = beginIndex;
				}
			}
		});
		
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<PinnedHeaderListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				refresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				// Pull-up proceeds only when no load-more, refresh or append copy is running and
				// the loading overlay is not visible; otherwise completeLoadMore just closes the
				// pull indicator.
				if(!isLoadMore && mLoadingLayout.getVisibility() != View.VISIBLE
						&& !isClickRefresh && !isWritingData){
					mLoadingLayout.showLoading();
					isLoadMore = true;
					isLoading = true;
					// Passes false as the last request flag, but types 5 and 10 pass true whatever
					// this argument is.
					loadMoreData(false);
					Logger2.debug("TAG", "==========上拉了=beginIndex="+beginIndex);
				}else{
					completeLoadMore(null);
				}
				
			}
		});
	};
	
	/**
	 * Empties both arrays and restarts paging at row 0. Writes beyond the array length are
	 * skipped, so isFirst lets the next refresh from the top allocate arrays sized to its
	 * response.
	 */
	private void resetHqData(){
		startReqIndex = 0;
		beginIndex = 0;
		isFirst = true;
		hqData = new String[0][dataLen];
		colors = new int[0][showDataLen];
	}
	
	/** 完成上拉刷新 */
	private void completeLoadMore(final String errStr) {
		// After a one-second delay, clears isLoadMore and hides the loading layout and the
		// progress; hideNetReqProgress also ends the pull indicator.
		if(mPullRefreshListView != null){
			mPullRefreshListView.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					isLoadMore = false;
					hideNetReqProgress();
					if(mLoadingLayout != null){
						mLoadingLayout.hideLoading();
					}
				}
			}, 1000);
		}
	}
	
	
	/**
	 * 行情点击事件监听器
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Forex rows (type 2) open nothing.
		if (dataType == 2) {
			return;
		}
		// Columns used from the row: 0 is the name, 1 the code, 16 the market id, 17 the stock
		// type and 18 the StockType string; market and type are parsed to shorts.
		String stockCode = hqData[position][1];
		short marketId = (short) MarketIdParser.parseInt(hqData[position][16]);
		short stockType = (short) MarketIdParser.parseInt(hqData[position][17]);
		SharedBundleHolder.bundle.putString("HQ_STOCKNAME",	hqData[position][0]);
		SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
		SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
		SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
		SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
		// Position relative to the page start; for example, row 130 with beginIndex 100 is stored
		// as 30, which matches the {beginIndex, pageCount} page saved to StockCache below.
		SharedBundleHolder.bundle.putInt("HQ_POSITION", position - beginIndex);
		SharedBundleHolder.bundle.putString("StockType", hqData[position][18]);
		if (SharedBundleHolder.bundle != null) {
			StockCache.clear();
			StockCache.saveStockPage(hqData, new int[] { 0, 1, 16, 17 }, new int[] { beginIndex ,pageCount });
			KActivityMgr.switchActivity(this, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);// 传输股票数据
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Each resume runs handleHKStockConfigs for the market, registers auto refresh on the list
		// again, restores the header's sort state and fetches a fresh window.
		handleHKStockConfigs(wMarketId);
		postAutoRefresh(mPullRefreshListView);
		headerAdapter.setSortState(dataType, pxField, mTitleCurrentClickIndexStatus);
		refresh();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Passing null undoes the list registration made in onResume.
		postAutoRefresh(null);
	}
	
	@Override
	public void refresh() {
		// A refresh is dropped while a load-more is pending, so that response is handled only by
		// the append branch.
		if(isLoadMore){
			return;
		}
		super.refresh();
		isLoadMore = false;
		isClickRefresh = true;
		requestHqData();
		Logger2.debug("TAG", "==========刷新了=beginIndex="+beginIndex);
	}
	
	@Override
	public void autoRefresh() {
		// isrefresh comes from the base class; when it is false, timed refreshes do nothing.
		if(isrefresh){
			refresh();
		}
	}

	/** 请求行情数据 */
	private void requestHqData() {
		// Mode -1 sends sort field 0, whatever column was chosen last.
		if(mTitleCurrentClickIndexStatus == -1){
			pxField = 0;
		}
		showNetReqProgress();
		// Each type maps to one AlarmRequestSender call for pageCount rows from startReqIndex,
		// with a cache key built from market, type or board code. Forex uses 21 rows instead, and
		// global indices always ask for rows 0 to 999.
		if (dataType == 0 || dataType == 11) {
			AlarmRequestSender.requestMarketList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,startReqIndex, pageCount,
					new ProtocolHandler(this), String.format("%s:%s:%s", "hq_shichang", wMarketId, wType), true);
		} else if (dataType == 1 ) {
			if(!StringUtils.isEmpty(pszBKCode)){
				// Board lists always use type 0xFFFF, and the value stays in wType afterwards.
				wType = 0xFFFF;
				AlarmRequestSender.requestBlockStockList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount, pszBKCode, new ProtocolHandler(this),
						String.format("%s:%s", "hq_bankuai", pszBKCode), true);
			}
		} else if (dataType == 2 ) {
			AlarmRequestSender.requestForexList(pxField, mTitleCurrentClickIndexStatus,
					startReqIndex, 21, new ProtocolHandler(this), "hq_waihui", true);
		} else if (dataType == 5){//港股通
			if(wMarketId == 32) {
				// Types 5 and 10 also start at startReqIndex, where the refreshed rows are
				// written. Only market ids 32 and 33 send anything.
				AlarmRequestSender.requestShHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount, new ProtocolHandler(this),
						String.format("%s:%s", "hq_ganggutong", wType), true);
			} else if(wMarketId == 33) {
				AlarmRequestSender.requestSzHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount, new ProtocolHandler(this),
						String.format("%s:%s", "hq_ganggutong", wType), true);
			}
		} else if (dataType == 3 ){//港股通
			AlarmRequestSender.requestHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount,new ProtocolHandler(this),
					String.format("%s:%s", "hq_ganggutong", wType), true);
		}else if (dataType == 4) {
			AlarmRequestSender.requestGlobalIndexList(pxField, mTitleCurrentClickIndexStatus, 0, 999, new ProtocolHandler(this), "hq_quanqiuguzhi", true);
		}else if (dataType == 7) {
			AlarmRequestSender.requestShareTransferList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, 
					startReqIndex, pageCount, new ProtocolHandler(this),
					String.format("%s:%s:%s", "hq_Guzhuan", wMarketId, wType), true);
		} else if (dataType == 10) {
			AlarmRequestSender.requestHkMarketList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, startReqIndex, pageCount, new ProtocolHandler(this),
					String.format("%s:%s:%s", "hq_Guzhuan", wMarketId, wType), true);
		}
		else {
			// Any other type, 6 included, sends nothing: progress is hidden and a no-data toast is
			// shown.
			hideNetReqProgress();
			com.fennovik.android.phone.widget.ToastUtil.show(this, ResourceUtils.getString(R.string.kds_hq_list_without_data));
		}
	}
	
	/** 上拉加载更多行情数据 */
	private void loadMoreData(boolean isShowDialog) {
		// beginIndex is raised by 100 only to build these requests and is lowered again at the
		// end; onSuccess advances it for good when the rows arrive. For example, 100 rows loaded
		// at beginIndex 0 request rows from 100.
		beginIndex += 100;// 请求的起始位置递增
		if(mTitleCurrentClickIndexStatus == -1){
			pxField = 0;
		}
		showNetReqProgress();
		if (dataType == 0 || dataType == 11) {
			AlarmRequestSender.requestMarketList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,
					new ProtocolHandler(this), String.format("%s:%s:%s", "hq_shichang", wMarketId, wType), isShowDialog);
		} else if (dataType == 1 ) {
			if(StringUtils.isEmpty(pszBKCode)){
				return;
			}
			wType = 0xFFFF;
			AlarmRequestSender.requestBlockStockList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, pszBKCode, new ProtocolHandler(this),
					String.format("%s:%s", "hq_bankuai", pszBKCode), isShowDialog);
		} else if (dataType == 2 ) {
			AlarmRequestSender.requestForexList(pxField, mTitleCurrentClickIndexStatus,
					beginIndex, 21, new ProtocolHandler(this), "hq_waihui", isShowDialog);
		} else if (dataType == 5){//港股通
			if(wMarketId == 32) {
				AlarmRequestSender.requestShHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, new ProtocolHandler(this),
						String.format("%s:%s", "hq_ganggutong", wType), true);
			} else if(wMarketId == 33) {
				AlarmRequestSender.requestSzHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount, new ProtocolHandler(this),
						String.format("%s:%s", "hq_ganggutong", wType), true);
			}
		} else if (dataType == 3 ){//港股通
			AlarmRequestSender.requestHkConnectList(wType, pxField, mTitleCurrentClickIndexStatus,
					beginIndex, pageCount,new ProtocolHandler(this),
					String.format("%s:%s", "hq_ganggutong", wType),
					isShowDialog);
		}else if (dataType == 4) {
			// Global indices request rows 0 to 999 again, the same range that a refresh asks for.
			AlarmRequestSender.requestGlobalIndexList(pxField, mTitleCurrentClickIndexStatus, 0, 999, new ProtocolHandler(this), "hq_quanqiuguzhi", isShowDialog);
		}else if (dataType == 7) {
			AlarmRequestSender.requestShareTransferList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,beginIndex, pageCount, new ProtocolHandler(this),
					String.format("%s:%s:%s", "hq_Guzhuan", wMarketId, wType), isShowDialog);
		} else if (dataType == 10) {
			AlarmRequestSender.requestHkMarketList(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus, beginIndex, pageCount,new ProtocolHandler(this),
					String.format("%s:%s:%s", "hq_GangGu", wMarketId, wType), true);
		}
		else {
			hideNetReqProgress();
			com.fennovik.android.phone.widget.ToastUtil.show(this, ResourceUtils.getString(R.string.kds_hq_list_without_data));
		}
		// Restores beginIndex; the advanced value survives only when onSuccess adds 100 again.
		beginIndex -= 100;
        Logger2.debug("TAG", "==========上拉请求的beginIndex="+beginIndex);
	}
	
	/**
	 * Callback used by both refresh and load-more; it reads the activity's flags to decide how to
	 * merge a response, so the mode is whatever isLoadMore and isClickRefresh hold when the
	 * response is handled.
	 */
	private class ProtocolHandler extends ProtocolCallback {
		
		private Activity mActivity;
		
		public ProtocolHandler(Activity activity){
			super(activity);
			mActivity = activity;
		}
		
		@Override
		protected void onShowStatus(final int pstatus, ProtocolStatus status) {
			Logger2.debug("TAG", "==========onShowStatus的beginIndex="+beginIndex);
			Logger2.debug("TAG", "==========onShowStatus的status="+pstatus);
		    isLoadMore = false;
		    isClickRefresh = false;
		    isLoading = false;
			super.onShowStatus(pstatus, status);
			if(pstatus != 0){
				mLoadingLayout.showError();
			}
			if (mActivity != null) {
				hideNetReqProgress();
				}
			}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			// Every response is cast to BlockListRequest; resp_wCount is the number of rows in
			// this page and resp_wTotalCount the server's total.
			BlockListRequest result = (BlockListRequest) protocol;
			// An empty page keeps the existing rows and toasts that there is no more data; with no
			// rows at all, the no-data view is shown.
			if(result.resp_wCount == 0){// 说明没有数据了
				if(hqData.length > 0){
					ToastUtil.show(mActivity, ResourceUtils.getString(R.string.no_more_data));
					mLoadingLayout.hideLoading();
				}else{
					mLoadingLayout.showNoData();
					hideNetReqProgress();
				}
			}else {
				// The arrays are rewritten for a refresh, when the row count differs from the
				// server's total, or when the direction or sort field changed. In every other case
				// only the cache is saved again below.
				if(hqData == null || isClickRefresh || hqData.length != result.resp_wTotalCount ||
						oldDirect != result.req_bDirect || oldPxField != result.req_bSort){//不等于，说明有数据了，或者排序变了， 需要初始化
					oldDirect = result.req_bDirect;
					oldPxField = result.req_bSort;
					// When appending, beginIndex moves 100 ahead and the arrays grow to beginIndex
					// plus the page size. For example, 100 rows, beginIndex 0 and a page of 100
					// give beginIndex 100 and arrays of 200, with the old rows at 0-99 and the new
					// rows at 100-199.
					if(isLoadMore){
						beginIndex += 100;
						String[][] oldHqData = hqData;
						int[][] oldColors = colors;
						wFrom = beginIndex;
                        hqData = new String[wFrom + result.resp_wCount][dataLen];
                        colors = new int[wFrom + result.resp_wCount][showDataLen];
                        Logger2.debug("TAG", "==========实例化后hqData的长度="+hqData.length);
                        Logger2.debug("TAG", "==========success的wFrom="+wFrom);
                        // System.arraycopy copies row references, so the old rows are shared with
                        // the new arrays rather than duplicated.
                        System.arraycopy(oldHqData, 0, hqData, 0, oldHqData.length);
                        System.arraycopy(oldColors, 0, colors, 0, oldColors.length);
						// 解析新请求到的数据
						String[][] tempData = new String[result.resp_wCount][dataLen];
						int[][] tempColors = new int[result.resp_wCount][showDataLen];
						// Parsing uses mPXField from the bundle, not the current pxField.
						HQViewControl.hqData(result, tempData, tempColors, mPXField, dataType);
						isWritingData = true;
						Logger2.debug("TAG", "==========上拉循环长度="+ wFrom + result.resp_wCount);
						Logger2.debug("TAG", "==========上拉循环hqData长度="+ hqData.length);
						Logger2.debug("TAG", "==========上拉循环beginIndex长度="+ beginIndex);
						// Writes are bounded by both arrays, so indexes outside either one are
						// skipped.
						for(int i = wFrom; i < wFrom + result.resp_wCount; i++){// 将新数据追加到旧数据后面
							if(hqData != null && i < hqData.length && i >= 0){
								if(tempData != null && i - wFrom < tempData.length && i - wFrom >= 0){
									hqData[i] = tempData[i-wFrom];
									colors[i] = tempColors[i-wFrom];
								}
							}
						}
						isWritingData = false;
						
						// Rebinds the grown arrays, since the adapter still holds the old ones.
						bindListData(hqData, colors, wFrom);
						
					}else if(isClickRefresh){// 刷新，清空数据，设置第一次进入
						// 解析新请求到的数据
						String[][] tempData = new String[result.resp_wCount][dataLen];
						int[][] tempColors = new int[result.resp_wCount][showDataLen];
						HQViewControl.hqData(result, tempData, tempColors, mPXField, dataType);
						
						// Only the first refresh from the top after creation or a reset
						// reallocates the arrays to this page's size; later refreshes overwrite
						// rows in place and keep the appended rows.
						if(startReqIndex == 0 && isFirst){
							isFirst = false;// 清空只清空一次，不为0或不是第一次清空，不进入
							hqData = new String[result.resp_wCount][dataLen];
							colors = new int[result.resp_wCount][showDataLen];
						}
						
						Logger2.debug("TAG", "==========刷新循环长度="+ result.resp_wCount + startReqIndex);
						Logger2.debug("TAG", "==========刷新循环hqData长度="+ hqData.length);
						// An empty array has nowhere to take rows (for example, a refresh from a
						// non-zero start after a reset), so progress is hidden and nothing is
						// bound.
						if(hqData.length == 0 ){
							hideNetReqProgress();
							mLoadingLayout.hideLoading();
							return;
						}
						// For example, with startReqIndex 60, a page of 100 and 200 rows loaded,
						// rows 60-159 are replaced; with only 120 rows loaded, rows 60-119 are
						// replaced and the other 40 fetched rows are dropped.
						for(int i = startReqIndex; i < result.resp_wCount + startReqIndex; i++){// 从startReqIndex开始更新为请求到的新数据
							if(hqData != null && i < hqData.length && i >= 0){
								if(tempData != null && i - startReqIndex < tempData.length && i - startReqIndex >= 0){
									hqData[i] = tempData[i - startReqIndex];
									colors[i] = tempColors[i - startReqIndex];
								}
							}
						}
						
						bindListData(hqData, colors, beginIndex);
					}
				}
                // The cache is rebuilt after every non-empty page, even when the arrays were not
                // rewritten, and keeps the name, code, market and type columns.
                StockCache.clear();
                StockCache.saveStockList(hqData, new int[] { 0, 1, 16, 17 });
				hideNetReqProgress();// 请求到数据 ，隐藏进度条
				// Once data has arrived, auto refresh follows isrefresh.
				if(isrefresh){
					setCanAutoRefresh(true);
				}else{
					setCanAutoRefresh(false);
				}
				hideNetReqProgress();// 请求到数据 ，隐藏进度条
				mLoadingLayout.hideLoading();
			}
		}
		
	}

	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		finish();
	}
	
	/**
	 * Hands the given arrays to the adapter and redraws; the sort type comes from the bundle's
	 * sectionSortType, falling back to mPXField.
	 */
	protected void bindListData(final String[][] hqData, final int[][] colorData, int beginIndex){
		
		chScrollAdapter.setHangQingType(1);
		chScrollAdapter.setSectionSortType(mBundle.getInt("sectionSortType", mPXField));
		chScrollAdapter.setDatas(hqData);
		chScrollAdapter.setDataColors(colorData);
		chScrollAdapter.notifyDataSetChanged();
	}
	
	@Override
	public void onSkinChanged(String skinName) {
		if(headerAdapter != null){
			headerAdapter.applyTheme();
		}
	}

	@Override
	public void onLanguageChange() {
		
	}
	
	@Override
	public void hideNetReqProgress() {
		// Also ends the pull-to-refresh animation, so every progress hide closes a pending pull in
		// either direction.
		super.hideNetReqProgress();
		if(mPullRefreshListView != null){
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
