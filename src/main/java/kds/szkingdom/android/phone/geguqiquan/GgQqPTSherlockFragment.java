/*
 * Shows a paged, scrollable quote table for individual stock options. On resume, and again when a
 * scroll crosses a threshold, requestQuotes asks for pageCount rows starting at beginIndex.
 * PtResponseCallback copies each returned page into hqData and colors, which are sized to the full
 * total count, then hands both to the adapter and rebuilds StockCache. The scroll handlers, the
 * callback and onItemClick all share beginIndex and hqData. A row click copies that row's fields
 * into the shared bundle and switches activity.
 */
package kds.szkingdom.android.phone.geguqiquan;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;

import custom.szkingdom2014.android.phone.R;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.activity.hq.BaseHangQingFragment;
import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;

public class GgQqPTSherlockFragment extends BaseHangQingFragment implements
		View.OnClickListener, View.OnCreateContextMenuListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {
	/**
	 * 滑动提前加载的条数
	 */
	public static final int ABOVE_PRELOAD = 6;

	/**
	 * onScroll sets the first visible row on every scroll, while the old value is the first
	 * visible row at the last reload, so the two can be compared when scrolling stops.
	 */
	private int mFirstVisibleItem;
	private int mOldFirstVisibleItem;
	private int mVisibleItemCount;
	private ScrollListView mScrollListView;

	private HQStockSLVAdapter mHQStockSLVAdapter;

	/**
	 * Cells per row: onItemClick reads column 0 as name, 1 as code, 16 as market id and 17 as
	 * stock type.
	 */
	protected int dataLen = 19;
	protected int showDataLen = 19;
	/**
	 * Starts with zero rows, so the adapter shows an empty table until the first response resizes
	 * it.
	 */
	private String[][] hqData = new String[0][dataLen];
	private int[][] colors = new int[0][showDataLen];
	private boolean isSortable = true;
	/**
	 * 请求开始位置
	 */
	protected int beginIndex = 0;
	/**
	 * 总数据
	 */
	protected int totalCount = 0;
	/**
	 * Holds the request start position echoed in the latest response.
	 */
	private int lastPosition = 0;
	protected int pageCount = 20;
	private int[] titlesClickIdxs;
	private String[] titles;

	public GgQqPTSherlockFragment() {
		super();
		titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater
				.inflate(R.layout.kds_hq_geguqiquan_pt_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		view.setBackgroundColor(SkinManager
				.getColor("contentBackgroundColor"));

		mScrollListView = (ScrollListView) view
				.findViewById(R.id.GgQq_slv_user_stock);
		// The fragment is passed four times, matching the four listener interfaces it implements.
		mHQStockSLVAdapter = new HQStockSLVAdapter(mActivity, titles,
				titlesClickIdxs, hqData, colors, showDataLen, isSortable, this,
				this, this, this, true);
		mScrollListView.setAdapter(mHQStockSLVAdapter);
		mScrollListView.setOnClickListener(this);
		mScrollListView.setDividerColor(SkinManager
				.getColor("hqMode_divider_color"));
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// The cast requires the host activity to be a BaseSherlockFragmentActivity. If it offers a
		// tab manager under "KDS_PT", a tab is chosen from the intent's InputContentKey, or the
		// current tab index is kept; otherwise the action bar title is taken from the tab bar
		// config.
		ActionBarTabSwitchManager actionBarTabSwitchMangger = ((BaseSherlockFragmentActivity) mActivity)
				.getActionBarTabSwitchMangger("KDS_PT");
		if (actionBarTabSwitchMangger != null) {
			if (getIntent() != null) {
				String content = getIntent().getStringExtra(
						"InputContentKey");
				if (!StringUtils.isEmpty(content)) {
					actionBarTabSwitchMangger.initTab(content);
				}else {
					actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentTab().index);
				}
			}else {
				actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentTab().index);
			}
			
			AnalyticsHelper.onEvent(mActivity, "mode_hangqing_KDS_PT");

			onUpdateActivityUi(ConfigsUtil
					.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentTab().groupFunKey));
		} else {

			String controlConfigJsonStr = OtherPageConfigsManager.getInstance()
					.getConfig();
			List<Map<String, String>> tabConfigs = JsonConfigsParser
					.getJsonConfigInfo(controlConfigJsonStr,
							"KDS_Common_Tabbar", new String[] { "functionCode",
									"simpleName", "traditionalName",
									"iconUrlNor", "iconUrlSel" });
			if (tabConfigs != null && tabConfigs.size() > 0) {
				// Each non-matching entry sets the default title, and a later KDS_HangQing entry
				// overwrites it and stops the loop. For entries [A, KDS_HangQing], A sets 个股期权,
				// then the configured name replaces it.
				for (Map<String, String> map : tabConfigs) {
					if ("KDS_HangQing".equals(map.get("functionCode"))) {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? map
								.get("traditionalName") : map
								.get("simpleName"));
						break;
					} else {
						mActionBar.resetTitleToDefault();
						mActionBar.setTitle("个股期权");
					}
				}
			} else {
				mActionBar.resetTitleToDefault();
				mActionBar.setTitle("个股期权");
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Every resume re-requests the page at the current beginIndex.
		refresh();
	}

	@Override
	public void refresh() {
		super.refresh();
		requestQuotes(false);
	}

	@Override
	public void autoRefresh() {
		super.autoRefresh();
		requestQuotes(true);
	}

	/**
	 * The autoRefresh flag separates timer-driven requests from user ones; each call makes a new
	 * callback instance.
	 */
	protected void requestQuotes(boolean autoRefresh) {
		AlarmRequestSender.send(9, 0, 0, 1, beginIndex, pageCount,
				new PtResponseCallback(mActivity), "PTBJ", autoRefresh);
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
		// Reloads only once scrolling stops. With pageCount 20, 10 visible rows and ABOVE_PRELOAD
		// 6, the downward threshold is 20-10-6=4, so moving from row 0 to 12 reloads with
		// beginIndex 6. Moving up from 30 to 20 (a move of 10, more than 6) reloads with
		// beginIndex 14, so a few rows above the view are filled too.
		if (scrollState == SCROLL_STATE_IDLE) {
			boolean flag = false;
			if (mOldFirstVisibleItem - mFirstVisibleItem > ABOVE_PRELOAD) {// 向上滑动
				flag = true;
			}
			if (mFirstVisibleItem - mOldFirstVisibleItem > (pageCount
					- mVisibleItemCount - ABOVE_PRELOAD)) {// 向下滑动
				flag = true;
			}
			if (flag) {
				beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem
						- ABOVE_PRELOAD
						: 0;
				refresh();

				// Updated only when a reload fires, so small scrolls add up until one crosses a
				// threshold.
				mOldFirstVisibleItem = mFirstVisibleItem;
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		mFirstVisibleItem = firstVisibleItem;
		mVisibleItemCount = visibleItemCount;
	}

	private class PtResponseCallback extends ProtocolCallback {

		public PtResponseCallback(Activity parent) {
			super(parent);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			// A response with zero rows just hides the progress indicator and keeps the current
			// table.
			final BlockListRequest reqPt = (BlockListRequest) response;

			if (0 == reqPt.resp_wCount) {
				hideNetReqProgress();
				return;
			} else {
				// The server-reported start replaces the requested one, so rows are placed where
				// the server says they begin.
				beginIndex = reqPt.resp_wFrom;
				totalCount = reqPt.resp_wTotalCount;

				// The table is reallocated only when the total changes, and every cell is reset to
				// "--" with color 0. Otherwise earlier pages stay in place. With 120 total rows,
				// rows outside the loaded pages show "--".
				if (((null == hqData) || (hqData.length != reqPt.resp_wTotalCount))) {
					hqData = new String[reqPt.resp_wTotalCount][dataLen];
					colors = new int[reqPt.resp_wTotalCount][showDataLen];
					for (int row = 0; row < reqPt.resp_wTotalCount; row++) {
						for (int col = 0; col < dataLen; col++) {
							hqData[row][col] = "--";
							colors[row][col] = 0;
						}
					}

				}
				String[][] tmpData = new String[reqPt.resp_wCount][dataLen];
				int[][] tmpColors = new int[reqPt.resp_wCount][showDataLen];
				// Fills the temporary arrays for just this page, which are then copied to their
				// absolute rows; from 40 with 20 rows, rows 40 to 59 are written.
				HQViewControl.hqData(reqPt, tmpData, tmpColors, -1, 0);
				lastPosition = reqPt.req_wFrom;

				for (int i = beginIndex; i < beginIndex + reqPt.resp_wCount; i++) {

					hqData[i] = tmpData[i - beginIndex];
					colors[i] = tmpColors[i - beginIndex];
				}
				
				mHQStockSLVAdapter.setTableData(hqData, colors, beginIndex);
				
				mHQStockSLVAdapter.notifyDataSetChanged();
				
				// The cache is rebuilt from the whole table using the name, code, market and type
				// columns.
				StockCache.clear();
				StockCache.cacheStocks(hqData, new int[] { 0, 1, 16, 17 });
				hideNetReqProgress();

				// Auto refresh is turned on only after a non-empty page has loaded.
				setCanAutoRefresh(true);
				return;
			}
		}

		@Override
		protected void onShowStatus(int type, ProtocolStatus status) {
			super.onShowStatus(type, status);
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position indexes the full table directly, because the adapter holds every row of the
		// total.
		String stockCode = hqData[position][1];
		short wHQMarketId = (short) (MarketIdParser.toInt(hqData[position][16]));
		short wHQStockType = (short) (MarketIdParser.toInt(hqData[position][17]));

		SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[position][0]);
		SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
		SharedBundleHolder.bundle.putShort("HQ_MARKETID", wHQMarketId);
		SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", wHQStockType);
		SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
		// Stored relative to the current page: position 45 with beginIndex 40 gives 5.
		SharedBundleHolder.bundle.putInt("HQ_POSITION", position
				- beginIndex);

		if (SharedBundleHolder.bundle != null) {
			StockCache.clear();
			// Caches the same columns along with the current window (beginIndex, pageCount), then
			// switches to the activity named by the string resource, passing the shared bundle.
			StockCache.cacheStocksPage(hqData, new int[] { 0, 1, 16, 17 },
					new int[] { beginIndex, pageCount });
			KActivityMgr.switchActivity(
					(ActivityHost) mActivity,
					ResourceUtils
							.getString(R.string.hq_stock_data_info_fragment_activity),
					SharedBundleHolder.bundle, false);
		}
	}

}
