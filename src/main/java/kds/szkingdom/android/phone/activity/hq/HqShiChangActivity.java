/*
 * Shows a paged, sortable market list screen whose request and parsing depend on an integer data
 * type taken from the launching intent. onCreate reads the extras each type needs, then builds the
 * list adapter with titles and sort columns from HQViewControl. onResume registers auto refresh
 * and calls refresh, which goes through requestData to one AlarmRequestSender call per known type.
 * The inner callback merges each returned page into the shared hqData and colors arrays at the
 * response's start index and pushes them to the list. A row click copies that row's fields into
 * SharedBundleHolder.bundle and opens the detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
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

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 指数涨跌榜，沪股市场，深股市场，板块涨幅榜，外汇，港股通涨幅等
 */
public class HqShiChangActivity extends HqListBaseActivity {

	private int wType; // 市场类型
	private int wMarketId; // 市场id
	/**
	 * Sort field read from the extras; besides seeding pxField, it is passed to
	 * HQViewControl.hqData when block list responses are parsed.
	 */
	private int mPXField;
	/**
	 * Block code used only for dataType 1; requestData sends no request while it is empty.
	 */
	private String pszBKCode;
	private Bundle mBundle;
	/**
	 * Values handled by requestData: 0 market ranking, 1 block stocks, 2 forex, 3 and 5 Hong Kong
	 * connect lists, 4 global index, 7 share transfer system; any other value shows a no-data
	 * toast.
	 */
	private int dataType = 0; // 请求数据类型
	private LoadingLayout mLoadingLayout;

	private int lastPosition = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mLoadingLayout = (LoadingLayout) findViewById(R.id.ll_progress_loading);
		mLoadingLayout.showLoading();// 显示加载中的布局
		mLoadingLayout.setBackgroundResource(R.color.translate);

		// 取传递过来的数据
		mBundle = getIntent().getExtras();
		// An absent key yields 0, so the screen then behaves as the market ranking list.
		dataType = mBundle.getInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE);

		if (dataType == 0) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			// Market 0 with type 16 defaults to sort field 0 and mode -1; every other market
			// defaults to field 8 and mode 1 unless the extras supply sortSectionType and
			// sortSectionMode.
			if (wMarketId == 0 && wType == 16) {
				mPXField = mBundle.getInt("sectionSortType", 0);
				mTitleCurrentClickIndexStatus = mBundle
						.getInt("sectionSortMode", -1);
			} else {
				mPXField = mBundle.getInt("sectionSortType", 8);
				mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",
						1);
			}
			// pxField is the inherited sort field used for titles, sort columns and every request.
			pxField = mPXField;

		} else if (dataType == 1) {
			getSupportActionBar().setTitle(mBundle.getString("HQ_STOCKNAME"));
			// This branch sets no sort values, so pxField and the sort mode keep whatever the base
			// class holds.
			wMarketId = mBundle.getInt("HQ_BK_MARKET");
			pszBKCode = mBundle.getString("HQ_BK_CODE");
		} else if (dataType == 3 || dataType == 5) {
			// 港股通列表
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wType = mBundle.getInt("HQ_GANGGU_TYPE");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",
					1);
			pxField = mPXField;
		} else if (dataType == 2) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		} else if (dataType == 6) {
			getSupportActionBar().setTitle(mBundle.getString("Title"));
		} else if (dataType == 7) {
			// 股转系统
			getSupportActionBar().setTitle(mBundle.getString("Title"));
			wMarketId = mBundle.getInt("HQ_SHICHANG_MARKETID");
			wType = mBundle.getInt("HQ_SHICHANG_TYPE");
			mPXField = mBundle.getInt("sectionSortType", 8);
			mTitleCurrentClickIndexStatus = mBundle.getInt("sectionSortMode",
					1);
			pxField = mPXField;
		}

		// Titles and sort columns depend on dataType and pxField. pxField is copied from mPXField
		// in the dataType 0, 3, 5 and 7 branches, so other types keep the value pxField already holds.
		this.hqSLVAdapter = new HQStockSLVAdapter(HqShiChangActivity.this,
				HQViewControl.getHQTitles(dataType, pxField), HQViewControl.getHQTitlesIndex(
					dataType, pxField), this.hqData, this.colors, this.showDataLen, isSortable,
				this, this, this, this);
		this.hqSLVAdapter.setProgressBar(mLoadingLayout);
		this.slv_hq.setAdapter(hqSLVAdapter);
		this.pxFields = HQViewControl.getHQTitlesIndex(dataType, pxField);
		// Both header indexes start at the column of the initial sort field, and the sort
		// indicator is drawn with the initial sort mode.
		this.currentHeaderClickIndex = oldHeaderClickIndex = indexOfPxField(pxField);
		updateSortIndicator(null, indexOfPxField(pxField), mTitleCurrentClickIndexStatus);
	}

	// 点击某一行
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// 外汇牌价不查看详情
		if (dataType != 2) {
			// Row layout relied on here: column 0 name, 1 code, 16 market id text, 17 stock type
			// text, 18 a type string; the parsed ids are narrowed to short.
			String stockcode = hqData[position][1];
			String temp = hqData[position][16];
			short marketId = (short) MarketIdParser.parse(temp);
			temp = hqData[position][17];
			short stockType = (short) MarketIdParser.parse(temp);

			SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
				hqData[position][0]);
			SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockcode);
			SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
			SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
			SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
			// Position is stored relative to the current page start: a click on row 25 with
			// beginIndex 20 stores 5.
			SharedBundleHolder.bundle.putInt("HQ_POSITION", position
					- beginIndex);

			SharedBundleHolder.bundle.putString("StockType",
				hqData[position][18]);

			if (SharedBundleHolder.bundle != null) {
				StockCache.clear();
				// Caches the name, code, market and type columns of the current page window, given
				// as beginIndex and pageCount, just before switching to the detail screen.
				StockCache.cacheStocks(hqData, new int[] { 0, 1,
						16, 17 }, new int[] { beginIndex,
						pageCount });
				KActivityMgr.switchActivity(this, ResourceUtils
					.getString(R.string.hq_stock_data_info_fragment_activity),
					SharedBundleHolder.bundle, false);
			}
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		handleHKStockConfigs(wMarketId);//港股业务配置处理
		// Posting the list view registers auto refresh; onPause posts null to stop it while the
		// screen is hidden.
		this.postAutoRefresh(slv_hq); // 注册自动刷新
		// A fresh request is sent on every resume, not only on the first start.
		refresh();

	}

	@Override
	protected void onPause() {
		super.onPause();
		this.postAutoRefresh(null);

	}

	/**
	 * 手动请求刷新
	 */
	@Override
	public void refresh() {
		super.refresh();
		this.requestData(false);
	}

	// 自动刷新
	@Override
	public void autoRefresh() {
		// isrefresh gates auto refresh; the success callback also uses it to decide
		// setCanAutoRefresh.
		if (this.isrefresh) {
			super.autoRefresh();
			this.requestData(true);
		}
	}

	/**
	 * 按数据类型请求列表数据
	 * @param isAutoRefresh
	 */
	private void requestData(boolean isAutoRefresh) {
		// Progress is shown before the type dispatch; the final else hides it again because no
		// request is sent there.
		showNetReqProgress();
		if (dataType == 0) {
			// The tag string combines market and type, for example market 1 and type 2 give
			// "hq_shichang:1:2".
			AlarmRequestSender.requestMarketRanking(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,
				beginIndex, pageCount, new HqResponseCallback(HqShiChangActivity.this),
				String.format("%s:%s:%s", "hq_shichang", wMarketId, wType),
				isAutoRefresh);
		} else if (dataType == 1) {
			if (!StringUtils.isEmpty(pszBKCode)) {
				// Block requests always carry type 65535, overwriting any earlier wType.
				wType = 65535;
				AlarmRequestSender.requestBlockStocks(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,
					beginIndex, pageCount, pszBKCode,
					new HqResponseCallback(HqShiChangActivity.this),
					String.format("%s:%s", "hq_bankuai", pszBKCode),
					isAutoRefresh);
			}

		} else if (dataType == 2) {
			// Forex asks for a fixed 21 rows from beginIndex instead of pageCount.
			AlarmRequestSender.requestForexRanking(pxField, mTitleCurrentClickIndexStatus, beginIndex, 21,
				new HqResponseCallback(HqShiChangActivity.this),
				"hq_waihui", isAutoRefresh);
		} else if (dataType == 5) {
			AlarmRequestSender.requestGgtRanking(wType, pxField, mTitleCurrentClickIndexStatus, beginIndex,
				pageCount, new HqResponseCallback(HqShiChangActivity.this),
				String.format("%s:%s", "hq_ganggutong", wType), isAutoRefresh);
		} else if (dataType == 3) {
			AlarmRequestSender.requestGgtStocks(wType, pxField, mTitleCurrentClickIndexStatus, beginIndex,
				pageCount, new HqResponseCallback(HqShiChangActivity.this),
				String.format("%s:%s", "hq_ganggutong", wType), isAutoRefresh);
		} else if (dataType == 4) {
			// The global index list is always requested from row 0 with a count of 999, ignoring
			// beginIndex.
			AlarmRequestSender.requestGlobalIndexRanking(pxField, mTitleCurrentClickIndexStatus, 0, 999,
				new HqResponseCallback(HqShiChangActivity.this),
				"hq_quanqiuguzhi", isAutoRefresh);
		} else if (dataType == 7) {
			// 股转系统
			AlarmRequestSender.requestGuzhuanRanking(wMarketId, wType, pxField, mTitleCurrentClickIndexStatus,
				beginIndex, pageCount, new HqResponseCallback(HqShiChangActivity.this),
				String.format("%s:%s:%s", "hq_Guzhuan", wMarketId, wType),
				isAutoRefresh);
		} else {
			// Reached for dataType 6 and any unlisted value.
			hideNetReqProgress();
			ToastUtil.show(this, ResourceUtils.getString(R.string.kds_hq_list_without_data));
		}
	}

	/**
	 * 请求回调
	 */
	private class HqResponseCallback extends ProtocolCallback {

		/**
		 * Only checked for null in onShowStatus before hiding the progress indicator.
		 */
		private Activity mActivity;

		public HqResponseCallback(Activity activity) {
			super(activity);
			mActivity = activity;
		}

		/** 请求成功 */
		@Override
		protected void onSuccess(ProtocolStatus protocolStatus, AProtocol request) {
			// Forex responses arrive as StockRankProtocol (start from req_wFrom, total from
			// resp_totalCount); all other types are read as BlockListRequest (resp_wFrom,
			// resp_wTotalCount).
			if (dataType == 2) {
				//外汇排名更新

				StockRankProtocol request0 = ((StockRankProtocol) request);
				// An empty page restores lastBeginIndex, so paging falls back to the last start
				// that was in effect.
				if (request0.resp_wCount == 0) { // 如果请求到的个数为0,直接返回
					mLoadingLayout.showEmpty(); // 没有请求到数据的时候，显示空布局
					beginIndex = lastBeginIndex; // 恢复上次的起始位置
					hideNetReqProgress();
					return;
				} else {
					beginIndex = request0.req_wFrom;
					totalCount = request0.resp_totalCount;
				}

				// The arrays hold one row per item in the whole list, prefilled with "--" and the
				// default skin color; they are rebuilt only when the total changes, so rows from
				// earlier pages survive.
				if (hqData == null || hqData.length != request0.resp_totalCount) {
					hqData = new String[request0.resp_totalCount][dataLen];
					colors = new int[request0.resp_totalCount][showDataLen];
					for (int i = 0; i < request0.resp_totalCount; i++) {
						for (int j = 0; j < dataLen; j++) {
							hqData[i][j] = "--";
							colors[i][j] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
						}
					}
				}
				String[][] dataNew = new String[request0.resp_wCount][dataLen];
				int[][] colorNew = new int[request0.resp_wCount][showDataLen];
				HQViewControl.whData(request0, dataNew, colorNew);
				lastPosition = request0.req_wFrom;

				// With beginIndex 20 and 10 rows returned, rows 20 to 29 are replaced by
				// dataNew[0] to dataNew[9].
				for (int i = beginIndex; i < beginIndex + request0.resp_wCount; i++) {
					hqData[i] = dataNew[i - beginIndex];
					colors[i] = colorNew[i - beginIndex];
				}
				updateData(hqData, colors, beginIndex);

			} else {
				BlockListRequest request0 = (BlockListRequest) request;
				if (request0.resp_wCount == 0) { // 如果请求到的个数为0,直接返回
					mLoadingLayout.showEmpty(); // 没有请求到数据的时候，显示空布局
					beginIndex = lastBeginIndex; // 恢复上次的起始位置
					hideNetReqProgress();
					return;
				} else {
					beginIndex = request0.resp_wFrom;
					totalCount = request0.resp_wTotalCount;
				}

				Logger2.debug("HqShiChangActivity", "======>>>>>req beginIndex:" + beginIndex + " resp_wCount:" + request0.resp_wCount);
				// Same sizing rule as the forex branch, keyed on the block list total count.
				if (hqData == null || hqData.length != request0.resp_wTotalCount) {
					hqData = new String[request0.resp_wTotalCount][dataLen];
					colors = new int[request0.resp_wTotalCount][showDataLen];
					for (int i = 0; i < request0.resp_wTotalCount; i++) {
						for (int j = 0; j < dataLen; j++) {
							hqData[i][j] = "--";
							colors[i][j] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
						}
					}
				}
				String[][] dataNew = new String[request0.resp_wCount][dataLen];
				int[][] colorNew = new int[request0.resp_wCount][showDataLen];
				// Parsing uses mPXField, the sort field from the extras, not the current pxField.
				HQViewControl.hqData(request0, dataNew, colorNew, mPXField, dataType);
				lastPosition = request0.req_wFrom;

				for (int i = beginIndex; i < beginIndex + request0.resp_wCount; i++) {
					hqData[i] = dataNew[i - beginIndex];
					colors[i] = colorNew[i - beginIndex];
				}
				updateData(hqData, colors, beginIndex);
			}

			// After each merge the cache is rebuilt from every row, not just the page, using the
			// name, code, market and type columns.
			StockCache.clear();
			StockCache
				.cacheAllStocks(hqData, new int[] { 0, 1,
						16, 17 });

			hideNetReqProgress();
			// Auto refresh permission mirrors isrefresh after every successful response.
			if (isrefresh) {
				setCanAutoRefresh(true);
			} else {
				setCanAutoRefresh(false);
			}
			mLoadingLayout.showContent(); // 有数据，显示列表
		}

		// 请求返回状态的提示
		@Override
		protected void onShowStatus(int statusNo, ProtocolStatus protocolStatus) {
			super.onShowStatus(statusNo, protocolStatus);
			// Any non-zero status switches the loading layout to its error view; status 0 leaves
			// it unchanged.
			if (statusNo != 0) {
				mLoadingLayout.showError(); // 显示网络错误
			}
			if (mActivity != null) {
				hideNetReqProgress();
			}

		}
	}

	@Override
	public void backKeyCallBack() {
		super.backKeyCallBack();
		// The activity closes itself after the base class has handled the back key.
		finish();
	}

}
