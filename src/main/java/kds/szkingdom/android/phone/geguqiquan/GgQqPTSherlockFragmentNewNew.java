/*
 * Shows a paged, sortable, two-way scrolling quote table in a fragment. requestHqData sends a list
 * request with the sort field and order, a start row and a page size. PtProtocolCallback writes
 * the returned rows into a full-size table of placeholder rows at the offset the server reports,
 * and refreshTable hands those arrays to the row adapter. A request is sent when a header column
 * is sorted, when an idle scroll has moved more than 10 rows, on pull-to-refresh, on resume and on
 * auto-refresh. Tapping a row stores its fields in the shared bundle and StockCache, then opens
 * the stock detail screen.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.StockTitleHeader;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 个股期权
 * @ClassName: GgQqPTSherlockFragmentNewNew
 */
public class GgQqPTSherlockFragmentNewNew extends BaseHangQingFragment implements View.OnClickListener,View.OnCreateContextMenuListener,AbsListView.OnScrollListener,AdapterView.OnItemClickListener{
	/**预加载行数*/
	public static final int ABOVE_PRELOAD=6;
	/**
	 * dataLen is the number of string columns in each hqData row; showDataLen is the width of each
	 * colors row, and the fill loop in the callback expects it to be at least dataLen.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/**
	 * Starts with zero rows so the adapter has an empty table until the first response. The
	 * callback may replace this array, so the adapter must be given it again through refreshTable.
	 */
	private String[][] hqData = new String[0][dataLen];
	private int[][] colors = new int[0][showDataLen];
	/**
	 * The same manager is given to both the header and the row adapter, and its scroll callback
	 * shows or hides the right-arrow icon.
	 */
	private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;
	private CHScrollAdapter chScrollAdapter;
	private StockTitleHeader headerAdapter;
	private int[] titlesClickIdxs;
	private boolean isSortable=true;
	/**
	 * Set by the header's sort callback and cleared in onSuccess, which then rebuilds the whole
	 * table so rows in the old order are not kept.
	 */
	private boolean sortChanged = false;
	/**
	 * First row of the window to request. Scrolling sets it, and each non-empty response replaces
	 * it with the server's resp_wFrom.
	 */
	protected int beginIndex = 0;
	protected int totalCount = 0;
	private int lastPosition = 0;
	/**
	 * Rows asked for in each request, and the window size stored with StockCache on a row tap.
	 */
	protected int pageCount = 20;
	/**
	 * 上次触发刷新时的首个可见位置
	 */
	private int oldFirstVisiblePosition=0;
	
	private SVGView svg_right_arrows;//向右滚动箭头图标
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;//数据层
	
	/**
	 * These three fields are used only by the fragment's own onScroll and onScrollStateChanged.
	 */
	private int mFirstVisibleItem;
	private int mVisibleItemCount;
	private int mOldFirstVisibleItem;
	
	/**
	 * Read when the instance is created; its length sets the adapter's column count.
	 */
	private String[] titles = ResourceUtils.getStringArray(R.array.hq_ggqq_titles);
	
	public GgQqPTSherlockFragmentNewNew() {}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.kds_hq_geguqiquan_pt_new_new_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		
		svg_right_arrows = ((SVGView)view.findViewById(R.id.simg_right_arrows));//向右移动箭头
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
		svg_right_arrows.setVisibility(View.VISIBLE);//默认可见
		
		//初始化表头和数据表格
		mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
		mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener(){
			@Override
			public void onScrollChanged(int scrollXPx, int scrollYPx) {
				// For example, an offset of 30 px shows the arrow and 120 px hides it. The
				// visibility checks skip calls that would not change anything.
				if(scrollXPx < 50){//横向滚动距离较小时显示箭头
					if(svg_right_arrows.getVisibility() != View.VISIBLE){
						svg_right_arrows.setVisibility(View.VISIBLE);//显示控件
					}
				}else{
					if(svg_right_arrows.getVisibility() != View.GONE){
						svg_right_arrows.setVisibility(View.GONE);//隐藏控件
					}
				}
			}
		});
		
		final FrameLayout titleParentLayout = (FrameLayout)view.findViewById(R.id.fl_titleParent);
		headerAdapter = new StockTitleHeader(mActivity);
		headerAdapter.bindTitles(mCHScrollManager, titles);
		// The value 8 is also passed to setMainType and, as the first argument, to setSortState in
		// onResume.
		headerAdapter.setDataType(8);
		headerAdapter.setIsHangQingType(1);
		View stockTitleHeader = headerAdapter.createView();
		titleParentLayout.addView(stockTitleHeader);
		headerAdapter.setOnPxChangedListener(new StockTitleHeader.OnPxChangedListener() {
			
			@Override
			public void onPxChanged(int wayId, int dwOrder) {
				// Stores the chosen column and order in the fields requestHqData sends, and flags
				// the change so the next response rebuilds the table.
				pxField = wayId;
				pxType = dwOrder;
				sortChanged = true;
				requestHqData(true);
			}
		});
		

		chScrollAdapter = new CHScrollAdapter(mActivity);
		chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager,hqData);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.setColumnCount(titles.length);
		chScrollAdapter.setKdsOnLongClickListener(new CHScrollAdapter.OnItemLongClickListener() {
			@Override
			public void longClick(int rowId) {
			}
		});
		
		mPullRefreshListView = (PullToRefreshPinnedHeaderListView)view.findViewById(R.id.pinned_pull_refresh_list);//开始关联下拉刷新控件
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setDivider(null);
		((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		
		mPullRefreshListView.setAdapter(chScrollAdapter);//设置适配器
        mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    case SCROLL_STATE_IDLE: {
                        // Example: with oldFirstVisiblePosition 0, stopping at row 25 gives 25 >
                        // 10, so a request starts at row 25. Stopping later at row 30 gives 5, so
                        // no request is sent, but beginIndex is still set to 30.
                        beginIndex = ((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition();//得到开始行
                        if(Math.abs(oldFirstVisiblePosition - beginIndex) > 10){//两次移动行数大于10时才刷新
                            oldFirstVisiblePosition = beginIndex;
                            requestHqData(true);
                        }
                    } break;

                    default: {

                    } break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>(){
			@Override
			public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
				// Pull-to-refresh reloads the current window using the current sort.
				requestHqData(true);
			}
		});//设置下拉刷新监听

		
		chScrollAdapter.setMainType(8);
		// Binds the still-empty arrays so the list is drawn before any data arrives.
		refreshTable(hqData,colors,beginIndex);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}


    /**
     * Default sort column and order. They change through the header callback and are pushed back
     * to the header in onResume.
     */
    protected int pxField = 8;
    protected int pxType = 1;

	/**
	 * Shows the progress indicator, then sends the request. refresh passes false for flag and the
	 * other callers pass true. The result comes back through a new PtProtocolCallback.
	 */
	protected void requestHqData(boolean flag) {
        showNetReqProgress();
        AlarmRequestSender.sendRequest(
                9, 0, pxField, pxType, beginIndex, pageCount, "",
                new PtProtocolCallback(mActivity),"PTBJ", 2,
                flag);
	}
	
	/**
	 * Hands the current arrays to the adapter again, because onSuccess may have swapped in new
	 * ones.
	 */
	protected void refreshTable(String[][] hqData,int[][] colors,int beginIndx) {

		chScrollAdapter.setHangQingType(1);//设置模式为：行情模式

		chScrollAdapter.setDatas(hqData);
		chScrollAdapter.setDataColors(colors);
		chScrollAdapter.notifyDataSetChanged();
	}


	@Override
	public void onResumeInit() {
        super.onResumeInit();

		mActionBar.hideSearchButton();

		// With the "KDS_PT" tab manager, the tab comes from the "InputContentKey" intent extra if
		// it is non-empty, otherwise from the current tab's index.
		ActionBarTabSwitchManager mActionbarTabSwitchManager = ((BaseSherlockFragmentActivity)mActivity)
				.getActionBarTabSwitchMangger("KDS_PT");

		if(mActionbarTabSwitchManager != null) {
			String inputContentKey = "";
			Intent intent = getIntent();
			if(intent != null && ! StringUtils.isEmpty(inputContentKey = intent.getStringExtra("InputContentKey"))) {
				mActionbarTabSwitchManager.initTab(inputContentKey);
			} else {
				mActionbarTabSwitchManager.initTab(mActionbarTabSwitchManager
						.getCurrentTab().index);
			}

			AnalyticsHelper.trackMode(mActivity, "mode_hangqing_KDS_PT");

			onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(mActionbarTabSwitchManager
					.getCurrentTab().groupFunKey));
		} else {
			// Without a tab manager, the title comes from the "KDS_Common_Tabbar" config. Each
			// entry that is not "KDS_HangQing" sets the fixed title, and the first "KDS_HangQing"
			// entry sets its localized name and returns. For entries [A, KDS_HangQing], the fixed
			// title is set first and then replaced.
			List<Map<String, String>> navBtns = JsonConfigsParser
					.getJsonConfigInfo(OtherPageConfigsManager.getInstance()
									.getConfig(),
							"KDS_Common_Tabbar", new String[] {
									"functionCode", "simpleName",
									"traditionalName", "iconUrlNor",
									"iconUrlSel" });
			if(navBtns != null && navBtns.size() >0) {
				for (Map<String, String> map2 : navBtns) {
					if ("KDS_HangQing".equals(map2.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle(LanguageUtils.getLocale() == Locale.TRADITIONAL_CHINESE ? map2.get("traditionalName") : map2.get("simpleName"));
						return;
					}else{
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("\u4e2a\u80a1\u671f\u6743");
					}
				}
			}else{
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("\u4e2a\u80a1\u671f\u6743");
			}
		}
	}
	@Override
	public void onResume() {
		super.onResume();
        // Restores the sort indicator before reloading, so the header matches the order being
        // requested.
        headerAdapter.setSortState(8,pxField,pxType);//恢复排序列
        refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		// This is the only caller that passes false to requestHqData.
		requestHqData(false);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestHqData(true);
	}

	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onClick(View v) {
		NBSEventTrace.onClickEvent(v);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		boolean isRefresh = false;
		if (scrollState == SCROLL_STATE_IDLE) {
			// Example: pageCount 20 and 10 visible rows give a downward threshold of 20 - 10 - 6 =
			// 4. Moving from row 0 to 5 (5 > 4) refreshes from max(5 - 6, 0) = 0. Moving up from
			// row 30 to 20 (10 > 6) refreshes from 14. The old position changes only when a
			// refresh happens.
			if (mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD) {
				isRefresh = true;
				int bi = mFirstVisibleItem - ABOVE_PRELOAD;
                beginIndex = bi > 0 ? bi : 0;
			} else if (mFirstVisibleItem - mOldFirstVisibleItem > pageCount
					- mVisibleItemCount - ABOVE_PRELOAD) {
				isRefresh = true;
				int bi = mFirstVisibleItem - ABOVE_PRELOAD;
                beginIndex = bi > 0 ? bi : 0;
			}
			if (isRefresh) {
				refresh();
                mOldFirstVisibleItem = mFirstVisibleItem;
            }
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
        // Only cached here; onScrollStateChanged acts on these values once scrolling stops.
        mFirstVisibleItem = firstVisibleItem;
        mVisibleItemCount = visibleItemCount;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes hqData directly. Column 0 is the name, column 1 the code, and columns
		// 16 and 17 are parsed into market id and stock type.
		String stockCode = hqData[position][1];
		short marketId = (short) MarketIdParser
				.parseMarketId(hqData[position][16]);
		short stockType = (short) MarketIdParser
				.parseMarketId(hqData[position][17]);

		SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
                hqData[position][0]);
		SharedBundleHolder.bundle.putString("HQ_STOCKCODE",
				stockCode);
		SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
		SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
		SharedBundleHolder.bundle.putInt("HQ_FROM",
				1);
		// Stored relative to the current window, to match the window (beginIndex, pageCount) saved
		// with StockCache below.
		SharedBundleHolder.bundle.putInt("HQ_POSITION", position - beginIndex);

		if (SharedBundleHolder.bundle != null) {
			StockCache.clear();
			StockCache.save(hqData, new int[] { 0, 1, 16, 17 },
					new int[] { beginIndex, pageCount });
			KActivityMgr.openActivity((ActivityHost)mActivity,
					ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
					SharedBundleHolder.bundle, false);
		}
	}

	/** 供显示行情数据使用的回调。<BR>
	 * 
	 */
	private class PtProtocolCallback extends ProtocolCallback {
		public PtProtocolCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			BlockListRequest req = (BlockListRequest) protocol;
			// An empty response hides progress and leaves the table and beginIndex as they were.
			if (req.resp_wCount == 0) {
				hideNetReqProgress();
				return;
			}
			// Rows are placed where the server says the page starts, which may differ from the
			// requested beginIndex.
			beginIndex = req.resp_wFrom;
			totalCount = req.resp_wTotalCount;
			// The full table is sized to the server's total row count and prefilled with "--", so
			// rows not fetched yet show placeholders. It is rebuilt when that total or the sort changes.
			// The inner loop indexes colors with dataLen, so showDataLen must be at least dataLen.
			if (hqData == null || hqData.length != req.resp_wTotalCount || sortChanged) {
				sortChanged = false;
				hqData = new String[req.resp_wTotalCount][dataLen];
				colors = new int[req.resp_wTotalCount][showDataLen];
				for (int i = 0; i < req.resp_wTotalCount; i++) {
					for (int j = 0; j < dataLen; j++) {
						hqData[i][j] = "--";
						colors[i][j] = 0;
					}
				}
			}
			// The returned page is filled into these arrays of resp_wCount rows first, then copied
			// into the full table.
			String[][] data = new String[req.resp_wCount][dataLen];
			int[][] color = new int[req.resp_wCount][showDataLen];
			HQViewControl.hqData(req, data, color, -1 ,8);
			lastPosition = req.req_wFrom;
			// Example: resp_wFrom 40 and resp_wCount 20 replace rows 40 to 59 with data[0] to
			// data[19]. The returned window must fit within resp_wTotalCount rows.
			for (int i = beginIndex; i < beginIndex + req.resp_wCount; i++) {
				hqData[i] = data[i - beginIndex];
				colors[i] = color[i - beginIndex];
			}
			refreshTable(hqData, colors, beginIndex);
			StockCache.clear();
			// Unlike a row tap, the cache is saved here without a window range.
			StockCache.save(hqData, new int[] { 0, 1, 16, 17 });
			setCanAutoRefresh(true);
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			// Progress is hidden after the base class has handled the status.
			hideNetReqProgress();
		}

	}
	
}
