/*
 * Shows a pull-to-refresh list of market sections: a header row with quotes for codes 999999,
 * 399001 and 399006, an optional grid of block rankings in section 1, and sorted stock lists in
 * the remaining sections. Each refresh sends the index request and one combined list request; the
 * index callback then starts the block request. Each callback that gets rows parses them into
 * string and color arrays held on the loader, saves them to a cache file named after the section
 * index, and redraws HushenAdapter. The first index and block requests, and any failed request,
 * show that index's cache file instead. getContentView must run before data arrives, because it
 * creates the per-section collapse flags that the callbacks and headers index into.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.handmark.pulltorefresh.library.SectionedBaseAdapter;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.MessageToast;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.BlockRankProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastUtil;
import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.android.phone.adapter.HQGridAdapter;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.KdsBanKuaiInfoUtils;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGritLayout;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 沪深行情列表
 */
public class HqHuShenViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener {

	/**
	 * Section titles from resources; their count fixes how many sections the adapter has and the
	 * outer length of hqData and colors.
	 */
	private String[] sections = ResourceUtils.getStringArray(R.array.kds_hq_hushen_titles);
	/**
	 * Per-section sort type and order, indexed like sections: both arrays are sent whole with each
	 * list request, and CategoryClickListener passes the entry for its section to the full-list
	 * screen. When the grid is off the constructor swaps in seven-entry copies without the second
	 * entry, so every stock-list section moves up by one.
	 */
	private int[] sectionSortType = {0,0,8,8,10,14,9,13};
	private int[] sectionSortMode = {1,1,1,0,1,1,1,1};

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private float zdfDefaultTextSize;

	/**
	 * Inflated once by getContentView and returned as is afterwards.
	 */
	private View view = null;
	/**
	 * Field count of each data row: every row in hqData, dpDatas and hyDatas is allocated this
	 * wide, and the binding code here reads fields 0 to 4 and 12 to 18.
	 */
	protected int dataLen = 26;

	/**
	 * Column count for rows of colors and of fresh dpColors and hyColors arrays; the color lookups
	 * here read columns 2, 3, 4, 13 and 15.
	 */
	protected int showDataLen = 26;

	/**
	 * Sent together with beginIndex as the begin index and page count of every list request.
	 */
	protected int pageCount = 10;

	private int beginIndex = 0;

	private Activity mActivity;
	private BaseSherlockFragment mBaseSherlockFragment;

	private LanguageUtils languageUtils;

	/**
	 * hqData[section][row][field], filled by HQViewControl or read back from that section's cache
	 * file. Field 0 is the name, 1 the code, 2 and 3 the two right-hand values, 16 and 17 give the
	 * market id and stock type on a tap, and 18 is the type tag.
	 */
	protected String hqData[][][];

	/**
	 * Text colors parallel to hqData, indexed the same way.
	 */
	private int colors[][][];

	/**
	 * Rows for the index header: field 0 name, 1 code, 2, 3 and 4 the values given to each
	 * KdsGuZhiView, 15 and 16 the market id and stock type used on a tap, 18 the type tag; the
	 * market fields sit one column earlier than in hqData.
	 */
	private String dpDatas[][];

	private int dpColors[][];

	/**
	 * Grid data for the block section; the grid adapter is handed these arrays again on every bind
	 * of section 1, so replacing the references is enough for new rows to appear.
	 */
	private String hyDatas[][];

	private int hyColors[][];

	/**
	 * Section numbers sent in each list request, zero slots being unused. The first two slots hold
	 * the first two stock-list sections, and onClickLeft fills slot section - startIndex when an
	 * empty later section is opened.
	 */
	private int[] autoRefreshArray;

	/**
	 * One flag per cache index (0 the indices, 1 the blocks when shown, then list sections); set
	 * the first time that index's cache is shown, so each file is read at most once this way per
	 * loader.
	 */
	private boolean[] cacheHaveRead;
	/**
	 * Per cache index: onErrorRefreshByCache only reads the file while this is true and clears it
	 * after applying; saveCache sets it to whatever CacheManager.saveView returns.
	 */
	private boolean[] isCacheChanged;

	/**
	 * Number of cache indices and length of both flag arrays: 8 with the block grid, 7 without;
	 * indexes at or above it are ignored by the cache helpers.
	 */
	private int reqAllNum;

	private int reqIndex;

	/**
	 * From resources: whether section 1 is the block grid. When false that section is dropped and
	 * each later section shifts down by one.
	 */
	private boolean isShowHY;

	/**
	 * First stock-list section: 2 with the grid, 1 without.
	 */
	private int startIndex;
	
	
	/**
	 * While true, setChildCountForSection forces section 1 to one row.
	 */
	public boolean isFirst;
	/**
	 * Collapse flag per section, filled by getContentView with one false entry per section;
	 * getSectionHeaderView recomputes each from the row count and onClickLeft toggles it.
	 */
	public List<Boolean> hideSectionFlag;
	public HushenAdapter mHushenAdapter;

	/**
	 * Adapter of the grid inside section 1, given hyDatas and hyColors on each bind.
	 */
	private HQGridAdapter mHangYeGridAdapter;

	/**
	 * Sets up for the grid first (eight sections, lists from 2, section 1 holding one grid row),
	 * then the if-branch rewrites the sizes when the grid is off. Every list section starts with
	 * zero rows, so nothing shows until data or cache arrives.
	 */
	public HqHuShenViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		isFirst = true;
		hideSectionFlag = new ArrayList<Boolean>();
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);

		mActivity = activity;
		mBaseSherlockFragment = baseSherlockFragment;
		// Six slots, only the first two set here: [2, 3, 0, 0, 0, 0] with the grid or [1, 2, 0, 0,
		// 0, 0] without.
		autoRefreshArray = new int[6];
		reqAllNum = 8;
		cacheHaveRead = new boolean[reqAllNum];
		isCacheChanged = new boolean[reqAllNum];
		startIndex = 2;
		reqIndex = startIndex;
		isShowHY = ResourceUtils.getBoolean(R.bool.hq_hushen_is_show_hangye);

		autoRefreshArray[0] = startIndex;
		autoRefreshArray[1] = startIndex+1;

		// Zero rows per section to start; no third-level arrays are created while the middle
		// length is 0.
		hqData = new String[sections.length][0][dataLen];
		colors = new int[sections.length][0][showDataLen];
		// Section 1 gets one placeholder row, the single row that hosts the grid.
		hqData[1] = new String[1][dataLen];

		dpDatas = new String[3][dataLen];
		dpColors = new int[3][dataLen];

		hyDatas = new String[6][dataLen];
		hyColors = new int[6][dataLen];

		// Without the grid: seven sort entries, seven cache indices, lists from section 1, and
		// section 1 becomes an ordinary empty list.
		if(!isShowHY){
			sectionSortType = new int[] {0,8,8,10,14,9,13};
			sectionSortMode = new int[] {1,1,0,1,1,1,1};
			reqAllNum = 7;
			startIndex = 1;
			reqIndex = startIndex;
			cacheHaveRead = new boolean[reqAllNum];
			isCacheChanged = new boolean[reqAllNum];
			hyDatas = new String[0][dataLen];
			hyColors = new int[0][dataLen];

			autoRefreshArray[0] = startIndex;
			autoRefreshArray[1] = startIndex + 1;

			hqData[1] = new String[0][dataLen];
		}
		
		// Built after sections is set because the adapter sizes its item-count array from
		// sections.length when it is created.
		mHushenAdapter = new HushenAdapter(activity);
		mHangYeGridAdapter = new HQGridAdapter(activity);
		initData();
	}

	/**
	 * Unregisters from LanguageUtils, which has held this loader as a listener since construction.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Gives section 0 its single header row, hands the empty grid arrays to the grid adapter, and
	 * marks every cache index as changed so the first failed request of each can fall back to its
	 * cache file.
	 */
	private void initData() {
		hqData[0] = new String[1][dataLen];
		mHushenAdapter.setCountForSection(0, hqData[0].length);
		
		mHangYeGridAdapter.setData(hyDatas, hyColors);
		
		mHushenAdapter.notifyDataSetChanged();
		
		for (int i = 0; i < reqAllNum; i++) {
			isCacheChanged[i] = true;
		}
	}

	/**
	 * Builds the view on the first call and returns the same view afterwards. It also fills
	 * hideSectionFlag, which setFirstShow, getSectionHeaderView and onClickLeft index into, so it
	 * must be called before any list data or header is bound.
	 */
	@Override
	public View getContentView() {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);

			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));

			// Set a listener to be invoked when the list should be refreshed.
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			// Root handed to the pinned list as the floating copy of the current section header.
			FrameLayout titleFloatLayout = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView(titleFloatLayout);

			// The pull gesture runs the same two requests as a manual refresh.
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});

			// One false collapse flag per section; later calls skip this whole block, so flags are
			// added only once.
			for (int i = 0; i < sections.length; i++) {
				mHushenAdapter.initSectionFlag(false);
			}

			// Section 0 taps are handled by DaPanOnClickListener and the grid row by its own
			// views, so only stock-list rows open the detail screen here.
			mHushenAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int position, View view) {
					if (section != 0) {
						if(!isShowHY || section != 1) {
							String stockCode = hqData[section][position][1];
							// Market id and stock type come from fields 16 and 17 of the tapped
							// row.
							short marketId = (short) MarketIdParser.parse(hqData[section][position][16]);
							short stockType = (short) MarketIdParser.parse(hqData[section][position][17]);
							
							// The shared bundle is filled before the code check, so an empty code
							// leaves these values set without switching screens.
							SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
							SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
							SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
							SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
							SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
							SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
							
							SharedBundleHolder.bundle.putString("StockType", hqData[section][position][18]);
							
							if (SharedBundleHolder.bundle != null && !StringUtils.isEmpty(stockCode.trim())) {
								StockCache.clear();
								// The detail screen receives the whole section through StockCache,
								// columns 0, 1, 16 and 17, along with the tapped position.
								StockCache.put(hqData[section], new int[] { 0, 1, 16, 17 });
								KActivityMgr.switchActivity((ActivityHost) activity,
										ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
										SharedBundleHolder.bundle, false);
							}
						} 
					}
				}
			});

			// Rows draw their own divider views, so the list's divider is removed.
			mPullRefreshListView.setAdapter(mHushenAdapter);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		//关掉提示框
		ToastUtil.cancel();
	}

	/**
	 * Sends the index request and then the list request as non-automatic; the block request
	 * follows from the index callback.
	 */
	@Override
	public void refresh() {
		Logger2.info("TAG", "ViewLoader:沪深数据：refresh()");
		
		reqDaPan(false);
		req(false);
	}
	
	/**
	 * Same two requests flagged automatic; the block request chained from DaPanDataCallback is
	 * still sent as non-automatic.
	 */
	@Override
	public void autoRefresh() {
		Logger2.info("TAG", "ViewLoader:沪深数据：autoRefresh()");
		reqDaPan(true);
		req(true);
	}

	/**
	 * Requests every section in autoRefreshArray, including any that onClickLeft added.
	 */
	protected void req(boolean isAutoRefresh) {
		reqIndex = startIndex;
		req(isAutoRefresh, autoRefreshArray);
	}

	/**
	 * One request covers the sections in pList; the reply carries one block per positive entry,
	 * and HushenDataCallback maps the blocks back to sections in that order. Market 3 and type 0
	 * are the same values CategoryClickListener puts in its extras.
	 */
	protected void req(boolean isAutoRefresh, int[] pList) {
		mBaseSherlockFragment.showNetReqProgress();
		AlarmRequestSender.sendAlarmRequest(3,
				0,
				pList, sectionSortType, sectionSortMode, beginIndex, pageCount, new HushenDataCallback(activity),
				String.format("%s:%s", "hq_shichang", "all"),
				isAutoRefresh);
	}

	/**
	 * Shows the cached index rows on the first call, then asks for the three listed codes with the
	 * fields named by the hq_hsdp_protocol_bitmap resource; DaPanDataCallback parses the reply
	 * into dpDatas.
	 */
	private void reqDaPan(boolean isAutor) {
		mBaseSherlockFragment.showNetReqProgress();
		showCacheForFirstRequest(0);
		// 请求大盘数据
		StockRequests.sendHqRequest("999999,399001,399006", 3,
				(byte) 0,
				-1, 0, "2,1,1",
				ProtocolFieldMask.toBitmap(ResourceUtils.getFieldNames(R.array.hq_hsdp_protocol_bitmap)),
				new DaPanDataCallback(activity));
	}
	
	/**
	 * Called after each successful parse with cache index 0 for the indices, 1 for the blocks and
	 * the section number for lists.
	 */
	private void saveCache(int index, Object datas, Object colors) {
		// Each index is stored under its own suffix, the same name onErrorRefreshByCache and
		// showCacheForFirstRequest load. index also indexes isCacheChanged, which is reqAllNum long.
		if (index >= reqAllNum) {
			return;
		}
		String filename = "market_hushen_hqbk_" + String.valueOf(index);
		isCacheChanged[index] = CacheManager.saveView(activity, filename, datas, colors);
	}
	
	/**
	 * Shows the cached grid on the first call, then requests the block ranking that
	 * HangYeDataCallback turns into hyDatas; it is only called from DaPanDataCallback.onShowStatus
	 * when the grid is on.
	 */
	private void reqBanKuai(boolean isAutor) {
		showCacheForFirstRequest(1);
		mBaseSherlockFragment.showNetReqProgress();
		KdsBanKuaiInfoUtils.reqBanKuaiInfo("1", (byte) 8, (byte) 1, (short) 0, (short) 6,
				"ha_hushen_hangye", new HangYeDataCallback(activity), null, EMsgLevel.normal,
				isAutor);
	}
	
	/**
	 * Section 1 shows one row, the row that holds the whole grid.
	 */
	public  void setFirstShowType() {
		mHushenAdapter.setCountForSection(1, 1);
	}
	
	public  void setChildCountForSection() {
		if(isFirst){
			mHushenAdapter.setCountForSection(1, 1);
		}
	}
	
	/**
	 * Makes the adapter's row count for a section follow its current hqData length.
	 */
	public void setChildSection(int position) {
		mHushenAdapter.setCountForSection(position, hqData[position].length);
	}

	/**
	 * Marks the section expanded before setting its count, so data arriving for a section the user
	 * collapsed opens it again.
	 */
	public void setFirstShow(int position) {
		hideSectionFlag.set(position, false);
		setChildSection(position);
	}
	
	public void notifyData(int i) {
		mHushenAdapter.setCountForSection(i, hqData[i].length);
	}
	
	/**
	 * Handles the block-ranking reply: rows replace hyDatas and hyColors, are redrawn and saved as
	 * cache index 1; an error status falls back to that cache.
	 */
	private class HangYeDataCallback extends ProtocolCallback {

		public HangYeDataCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			BlockRankProtocol blProtocol = (BlockRankProtocol) response;
			hideNetReqProgress();
			// A reply with no rows keeps the current grid.
			if(blProtocol.resp_wCount != 0) {
				hyDatas = new String[blProtocol.resp_wCount][dataLen];
				hyColors = new int[blProtocol.resp_wCount][showDataLen];
				
				HQViewControl.hqBanKuaiData(blProtocol ,hyDatas, hyColors);
				//直接更新UI
				applyHangYeCache(null);
				saveCache(1, hyDatas, hyColors);
			}
		}

		/**
		 * With an entry, swaps in the cached arrays; with null, just redraws what onSuccess
		 * stored. Redrawing mHushenAdapter rebinds section 1, which passes the current arrays to
		 * the grid adapter. Returns true in every case.
		 */
		public boolean applyHangYeCache(CacheEntry hqcacheEntry) {
			if (hqcacheEntry != null) {
				hyDatas = (String[][]) hqcacheEntry.datas;
				hyColors = (int[][]) hqcacheEntry.colors;
			}
			setFirstShowType();
			mHangYeGridAdapter.notifyDataSetChanged();
			mHushenAdapter.notifyDataSetChanged();
			return true;
		}
		
		/**
		 * Cache fallback for index 1; onErrorRefreshByCache does nothing when err is 0.
		 */
		@Override
		protected void onShowStatus(int err, ProtocolStatus status) {
			super.onShowStatus(err, status);
			onErrorRefreshByCache(err, this, activity, 1);
		}
	}

	/**
	 * Handles the index quote reply and, once its status is reported, starts the block request.
	 */
	private class DaPanDataCallback extends ProtocolCallback {

		public DaPanDataCallback(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			CodeListRequest plProtocol = (CodeListRequest) response;
			// An empty reply keeps the previous rows.
			if(plProtocol.resp_wCount != 0) {
				dpDatas = new String[plProtocol.resp_wCount][dataLen];
				dpColors = new int[plProtocol.resp_wCount][showDataLen];
				HqDataParser.parse(plProtocol, dpDatas, dpColors);
				notifyChangeView(null);
				saveCache(0, dpDatas, dpColors);
			}
			
		}

		/**
		 * Swaps in cached rows when given an entry; the header row reads dpDatas again on its next
		 * bind.
		 */
		public void notifyChangeView(CacheEntry hqcacheEntry) {
			if (hqcacheEntry != null) {
				dpDatas = (String[][]) hqcacheEntry.datas;
				dpColors = (int[][]) hqcacheEntry.colors;
			}
			
			mHushenAdapter.notifyDataSetChanged();
		}

		/**
		 * Each error hook acts only while the activity is not finishing: it stops the progress
		 * indicator and pull animation, then uses the base handling.
		 */
		@Override
		protected void onServerError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onServerError(status);
			}
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onParseError(status);
			}
		}

		/**
		 * Shows its own failure toast in place of the base handling.
		 */
		@Override
		protected void onConnError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				MessageToast.show(activity, ResourceUtils.getString(R.string.kds_hq_hs_req_failure));
			}
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onNetError(status);
			}
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onSentTimeout(status);
			}
		}

		/**
		 * Stops progress, starts the block request when the grid is on, then tries the cache for
		 * index 0; sending the block request here means it goes out only after the index request
		 * has reported a status.
		 */
		@Override
		protected void onShowStatus(int err, ProtocolStatus status) {
			super.onShowStatus(err, status);
			hideNetReqProgress();
			if(isShowHY) {
				reqBanKuai(false);
			}
			onErrorRefreshByCache(err, this, activity, 0);
		}
	}

	/**
	 * Handles the combined stock-list reply for the sections sent in autoRefreshArray.
	 */
	private class HushenDataCallback extends ProtocolCallback {

		public HushenDataCallback(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onShowStatus(int err, ProtocolStatus status) {
			super.onShowStatus(err, status);
			hideNetReqProgress();
			// Tries the cache of each section in the request; zero slots are unused.
			for (int i = 0; i < autoRefreshArray.length; i++) {
				if (autoRefreshArray[i] > 0) {
					onErrorRefreshByCache(err, this, activity, autoRefreshArray[i]);
				}
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			BlockListRequest blProtocol = (BlockListRequest) response;
			
			int i = 0;
			// Collects those positive entries so block i can be matched to its section: for a
			// request array [2, 3, 0, 5, 0, 0] and three blocks, autoRefArray becomes [2, 3, 5].
			// Extra entries beyond the block count are dropped, and slots with no entry stay 0.
			int[] autoRefArray = new int[blProtocol.resp_requestCount_new];
			for (int j = 0; j < blProtocol.req_autoRefreshArray.length; j++) {
				if (blProtocol.req_autoRefreshArray[j] > 0) {
					if (i < autoRefArray.length) {
						autoRefArray[i] = blProtocol.req_autoRefreshArray[j];
						i++;
					}
				}
			}
			
			int index ;
			for(i = 0; i < blProtocol.resp_requestCount_new; i++) {
				index = autoRefArray[i];
				// A zero entry means no section was found for the block, so it is skipped.
				if(index > 0) {
					// Fresh arrays sized to the block's row count replace the section's old rows.
					hqData[index] = new String[blProtocol.resp_wCount_new[i]][dataLen];
					colors[index] = new int[blProtocol.resp_wCount_new[i]][showDataLen];
					// Expands the section and sets its row count before the rows are filled; the
					// redraw happens after filling, in applyHushenCache.
					setFirstShow(index);
					// Parses block i of the reply into the new arrays.
					HQViewControl.hqDataForFirst(blProtocol,hqData[index],  colors[index], -1, 0, i);
					//直接更新UI
					applyHushenCache(index, null);
					// Saved under the section number, which doubles as the cache index.
					saveCache(index, hqData[index], colors[index]);
				}
			}
		}

		/**
		 * Swaps in cached rows when given an entry, then syncs the row count and redraws. Returns
		 * true in every case.
		 */
		public boolean applyHushenCache(int index , CacheEntry hqcacheEntry) {
			if (hqcacheEntry != null) {
				hqData[index] = (String[][]) hqcacheEntry.datas;
				colors[index] = (int[][]) hqcacheEntry.colors;
			}
			notifyData(index);
			mHushenAdapter.notifyDataSetChanged();
			if (reqIndex >= startIndex + 1) {
				hideNetReqProgress();
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
			}
			return true;
		}
		
		@Override
		protected void onServerError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onServerError(status);
			}
		}
		
		@Override
		protected void onParseError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onParseError(status);
			}
		}
		
		@Override
		protected void onConnError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				MessageToast.show(mActivity, ResourceUtils.getString(R.string.kds_hq_hs_req_failure));
			}
		}
		
		@Override
		protected void onNetError(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onNetError(status);
			}
		}
		
		@Override
		protected void onSentTimeout(ProtocolStatus status) {
			if(!activity.isFinishing()){
				hideNetReqProgress();
				super.onSentTimeout(status);
			}
		}
	}

	/**
	 * Stops the fragment's progress indicator and ends the pull-to-refresh animation; the null
	 * checks let callbacks arrive before getContentView has built the list.
	 */
	private void hideNetReqProgress() {
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

	/**
	 * Strips the percent sign; if what remains is a plain decimal with an optional sign, positive
	 * gives entry 2 of ColorPalette.hqDPZColors and negative entry 0. Zero, empty or non-numeric
	 * text such as "--" gives entry 1. For "+1.25%" the text becomes "+1.25", parses to 1.25 and
	 * returns entry 2.
	 */
	protected int getColorByZdf(String value) {
		int color = 1;
		if (!StringUtils.isEmpty(value)) {
			String value1 = value.replace("%", "").trim();
			// Both patterns need at least one digit before an optional point, so ".5" or "1e3" do
			// not match and fall back to entry 1.
			if (value1.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || value1.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
				float zdfPercent = Float.parseFloat(value1);
				if (zdfPercent > 0.0f) {
					color = 2;
				} else if (zdfPercent < 0.0f) {
					color = 0;
				}
			}
		}
		return ColorPalette.hqDPZColors[color];
	}

	
	/**
	 * Shows one index's cache file after a failed request. It returns early when err is 0, the
	 * index is at or past reqAllNum, or that cache was already applied since the last save;
	 * otherwise it loads the file and passes it to the apply method of the callback's type.
	 */
	public void onErrorRefreshByCache(int err, ProtocolCallback callBack, Activity activity, int index) {
		if(err == 0) {
			return;
		}
		if (index >= reqAllNum) {
			return;
		}
		if (!isCacheChanged[index]) {
			return;
		}
		
		CacheEntry hqcacheEntry = null;
		String filename = "market_hushen_hqbk_" + String.valueOf(index);
		hqcacheEntry = CacheManager.loadView(activity, filename);
		
		if (hqcacheEntry != null) {
			if (callBack instanceof DaPanDataCallback) {
				((DaPanDataCallback) callBack).notifyChangeView(hqcacheEntry);
			} else if(callBack instanceof HangYeDataCallback) {
				((HangYeDataCallback) callBack).applyHangYeCache(hqcacheEntry);
			}
			else if (callBack instanceof HushenDataCallback) {
				((HushenDataCallback) callBack).applyHushenCache(index, hqcacheEntry);
			}
			// Clearing the flag stops repeated errors from reloading the same file until saveCache
			// sets it again.
			isCacheChanged[index] = false;
		}
	}

	/**
	 * Shows an index's cache file only the first time that index is requested by this loader, so
	 * cached rows appear before the reply. Index 0 goes to the header, index 1 to the grid when it
	 * is on, higher indexes to the stock lists; index 1 without the grid shows nothing here.
	 */
	private void showCacheForFirstRequest(int index) {
		if (index >= reqAllNum) {
			return;
		}
		// Marked before loading, so a missing file is not retried on later requests.
		if (!cacheHaveRead[index]) {
			cacheHaveRead[index] = true;
		} else {
			return;
		}
		
		CacheEntry hqcacheEntry = null;
		String filename = "market_hushen_hqbk_" + index;
		hqcacheEntry = CacheManager.loadView(activity, filename);
		if (hqcacheEntry != null) {
			if (index == 0) {
				new DaPanDataCallback(activity).notifyChangeView(hqcacheEntry);
			} else if(index == 1 && isShowHY) {
					if(isShowHY) {
						new HangYeDataCallback(activity).applyHangYeCache(hqcacheEntry);
					} else {
						new HushenDataCallback(activity).applyHushenCache(index, hqcacheEntry);
					}
			} else if(index > 1) {
				new HushenDataCallback(activity).applyHushenCache(index, hqcacheEntry);
			}
		}
	}

	/**
	 * Re-reads the background color and rebinds every row, since rows fetch their colors from
	 * SkinManager at bind time.
	 */
	@Override
	public void onRefreshSkin() {
		 if(view != null){
			 view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		 }
		if(mHushenAdapter != null){
			mHushenAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * Reloads the section titles and rebinds, then refreshes the floating header and the pull
	 * header text so they pick up the new language.
	 */
	@Override
	public void onLanguageChange() {
		sections = ResourceUtils.getStringArray(R.array.kds_hq_hushen_titles);
		if(mHushenAdapter != null){
			mHushenAdapter.notifyDataSetChanged();
		}
		if(mHangYeGridAdapter != null) {
			mHangYeGridAdapter.notifyDataSetChanged();
		}
		if (mPullRefreshListView != null) {
			((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).updateFloatView();
			mPullRefreshListView.updateTitle();
		}
	}
	
	/**
	 * Sectioned adapter for the whole list. Row counts live in itemCount and are set by the
	 * loader; section 0 is the index header row, section 1 the grid or a stock list, later
	 * sections stock lists.
	 */
	private class HushenAdapter extends SectionedBaseAdapter {
		private LayoutInflater inflater;
		private Context mContext;
		/**
		 * Sized once from sections.length when the adapter is built.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private int currentClickSection;

		public HushenAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(context);
		}

		@Override
		public Object getItem(int sect, int pos) {
			return null;
		}
		
		@Override
		public long getItemId(int sect, int pos) {
			return 0;
		}

		/**
		 * Three row layouts: 0 the index header, 1 section 1, 2 stock lists. Section 1 without the
		 * grid inflates the stock-row layout under its own type.
		 */
		@Override
		public int getItemViewType(int section, int position) {
			if (section == 0) {
				return 0;
			} else if (section == 1) {
				return 1;
			}
			return 2;
		}

		@Override
		public int getItemViewTypeCount() {
			return 3;
		}

		@Override
		public int getSectionCount() {
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		public void initSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		/**
		 * Inflates or reuses the holder for the row type, then binds by section. Recycled rows
		 * keep styles from earlier binds, so the stock branch resets the change column's
		 * background and size before styling it.
		 */
		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			StockViewHolder holder = null;
			DaPanHolder DaPanHolder = null;
			HangYeHolder hangyeHolder = null;

			int type = getItemViewType(section, position);
			if (convertView == null) {
				if (type == 0) {// 大盘
					DaPanHolder = new DaPanHolder();
					convertView = inflater.inflate(R.layout.kds_hq_guzhi_layout, null);

					DaPanOnClickListener listener = new DaPanOnClickListener();
					DaPanHolder.shangZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view1);
					DaPanHolder.shangZhengView.setOnClickListener(listener);
					DaPanHolder.shenZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view2);
					DaPanHolder.shenZhengView.setOnClickListener(listener);
					DaPanHolder.chuangYeView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view3);
					DaPanHolder.chuangYeView.setOnClickListener(listener);

					DaPanHolder.leftlineView = convertView.findViewById(R.id.hq_leftline);
					DaPanHolder.rightlineView = convertView.findViewById(R.id.hq_rightline);
					DaPanHolder.bottomlineView = convertView.findViewById(R.id.hq_bottomline);

					// Side dividers under the indices depend on a resource switch; the bottom line
					// stays hidden either way.
					if (!ResourceUtils.getBoolean(R.bool.hq_hushen_isShowDaPanDivider)) {

						DaPanHolder.leftlineView.setVisibility(View.GONE);
						DaPanHolder.rightlineView.setVisibility(View.GONE);
						DaPanHolder.leftlineView.setVisibility(View.GONE);
						DaPanHolder.bottomlineView.setVisibility(View.GONE);
					} else {
						DaPanHolder.leftlineView.setVisibility(View.VISIBLE);
						DaPanHolder.rightlineView.setVisibility(View.VISIBLE);
						DaPanHolder.bottomlineView.setVisibility(View.GONE);
					}
					convertView.setTag(DaPanHolder);	
				} else if (type == 1) {// 热门行业
					if(isShowHY) {
						hangyeHolder = new HangYeHolder();
						convertView = inflater.inflate(R.layout.kds_hq_hushen_hangye_layout, null);
						hangyeHolder.hangyeView = (KdsGritLayout) convertView.findViewById(R.id.remenhangye_GritLayout);
						hangyeHolder.hangyeView.setHangLieCount(2, 3);
						hangyeHolder.hangyeView.setAdapter(mHangYeGridAdapter);
						hangyeHolder.hangyeView.deleteBottomLine();
						hangyeHolder.hangyeView.setGridLineColor(SkinManager.getColor("hqMode_divider_color"));
						
						convertView.setTag(hangyeHolder);
					} else {
						holder = new StockViewHolder();
						convertView = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
						holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
						holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
						holder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
						holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
						holder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
						holder.stockTypeImg = (ImageView) convertView.findViewById(R.id.iv_stock_type);
						holder.divider = convertView.findViewById(R.id.hq_bottomlineView);
						if (!ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) {
							holder.divider.setVisibility(View.GONE);
						} else {
							holder.divider.setVisibility(View.VISIBLE);
						}

						convertView.setTag(holder);
					}
				} else {// 列表
					holder = new StockViewHolder();
					convertView = inflater.inflate(R.layout.kds_hq_hushen_adp_layout, null);
					holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
					holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
					holder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
					holder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
					holder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
					holder.stockTypeImg = (ImageView) convertView.findViewById(R.id.iv_stock_type);
					holder.divider = convertView.findViewById(R.id.hq_bottomlineView);
					if (!ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) {
						holder.divider.setVisibility(View.GONE);
					} else {
						holder.divider.setVisibility(View.VISIBLE);
					}
					
					// Records the change column's layout text size from the first stock row
					// inflated; later binds restore it because the colored-background style
					// shrinks the text.
					zdfDefaultTextSize = holder.stockZdfView.getTextSize();
					convertView.setTag(holder);	
				}
			} else {
				if (type == 0) {// 大盘
					DaPanHolder = (DaPanHolder) convertView.getTag();
				} else if (type == 1) {// 热门行业
					if(isShowHY) {
						hangyeHolder = (HangYeHolder) convertView.getTag();
					} else {
						holder = (StockViewHolder) convertView.getTag();
					}
				} else {// 列表
					holder = (StockViewHolder) convertView.getTag();
				}
			}
			// With one or two rows, each row goes to the view whose code it matches; with three,
			// rows 0, 1 and 2 go to the first, second and third view by position. Other counts
			// leave the views as they were.
			if (section == 0) {
				if(dpDatas != null && dpDatas.length > 0) {
					if (dpDatas.length == 1) {
						// With a single row only the matching view is updated; the other two keep
						// what they showed before.
						if ("999999".equals(dpDatas[0][1])) {
							String zdf = dpDatas[0][3];
							DaPanHolder.shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zdf);
							DaPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[0][2], dpColors[0][4],dpColors[0][3]);
						} else if ("399001".equals(dpDatas[0][1])) {
							String zdf = dpDatas[0][3];
							DaPanHolder.shenZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zdf);
							DaPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[0][2], dpColors[0][4],dpColors[0][3]);
						} else if ("399006".equals(dpDatas[0][1])) {
							String zdf = dpDatas[0][3];
							DaPanHolder.chuangYeView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zdf);
							DaPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[0][2], dpColors[0][4],dpColors[0][3]);
						}
						
					} else if (dpDatas.length == 2) {
						for (int i = 0; i < dpDatas.length; i++) {
							if ("999999".equals(dpDatas[i][1])) {
								String zdf = dpDatas[i][3];
								DaPanHolder.shangZhengView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zdf);
								DaPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[i][2], dpColors[i][4],dpColors[i][3]);
							} else if ("399001".equals(dpDatas[i][1])) {
								String zdf = dpDatas[i][3];
								DaPanHolder.shenZhengView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zdf);
								DaPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[i][2], dpColors[i][4],dpColors[i][3]);
							} else if ("399006".equals(dpDatas[i][1])) {
								String zdf = dpDatas[i][3];
								DaPanHolder.chuangYeView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zdf);
								DaPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[i][2], dpColors[i][4],dpColors[i][3]);
							}
						}
					} else if (dpDatas.length == 3) {
						String zdfshangzheng = dpDatas[0][3];
						String zdfshenzheng = dpDatas[1][3];
						String zdfchuangyeban = dpDatas[2][3];
						DaPanHolder.shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zdfshangzheng);
						DaPanHolder.shenZhengView.setValues(dpDatas[1][0], dpDatas[1][2], dpDatas[1][4], zdfshenzheng);
						DaPanHolder.chuangYeView.setValues(dpDatas[2][0], dpDatas[2][2], dpDatas[2][4], zdfchuangyeban);

						DaPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[0][2], dpColors[0][4],dpColors[0][3]);
						DaPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[1][2], dpColors[1][4],dpColors[1][3]);
						DaPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockName_textcolor"), dpColors[2][2], dpColors[2][4],dpColors[2][3]);
					}
				
					// Divider colors are set on every bind so skin changes reach them.
					DaPanHolder.leftlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					DaPanHolder.rightlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					DaPanHolder.bottomlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				}
			}
			else if (section == 1) {
				if (isShowHY) {
					// Passes the current arrays on each bind, since the callbacks replace hyDatas
					// and hyColors with new arrays.
					mHangYeGridAdapter.setData(hyDatas, hyColors);
					mHangYeGridAdapter.notifyDataSetChanged();
					hangyeHolder.hangyeView.deleteBottomLine();
					hangyeHolder.hangyeView.setGridLineColor(SkinManager.getColor("hqMode_divider_color"));
				} else {
					// Section 1 as a plain list when the grid is off; unlike later sections its
					// divider is not hidden on the last row.
					holder.divider.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					holder.stockNameView.setText(hqData[section][position][0]);
					holder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
					holder.stockCodeView.setText(hqData[section][position][1]);
					holder.stockCodeView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
					holder.stockCurValueView.setText(hqData[section][position][2]);

					holder.stockCurValueView.setTextColor(colors[section][position][2]);
					holder.stockZdfView.setText(hqData[section][position][3]);

					holder.stockZdfView.setTextColor(colors[section][position][3]);

					// Optional style: text and background colors picked from the first character,
					// "+" for up, "-" for down, and exactly "--" for the flat background.
					if(ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)){
						//根据首个字符设置涨跌颜色
						if(holder.stockZdfView.getText().subSequence(0, 1).equals("+")){
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						}
						else if(holder.stockZdfView.getText().subSequence(0, 1).equals("-") && !holder.stockZdfView.getText().toString().equals("--")){
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						}
						else if(holder.stockZdfView.getText().equals("--")){
							holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						}
					}

					//股票类型标签
					if(ResourceUtils.getBoolean(R.bool.hq_hushen_is_show_stock_mark)){
						String stocksType = hqData[section][position][18];
						// Image mode covers HK, SGT, HGT and R, ignoring case; text mode below
						// colors only HK and R, matched exactly, and hides the label for anything
						// else.
						if(ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)){
							holder.stockTypeImg.setVisibility(View.VISIBLE);
							if("HK".equalsIgnoreCase(stocksType)){
								ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_hk);
							}else if("SGT".equalsIgnoreCase(stocksType)){
								ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_sgt);
							}else if("HGT".equalsIgnoreCase(stocksType)){
								ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_hgt);
							}else if("R".equalsIgnoreCase(stocksType)){
								ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_r);
							}
							else {
								holder.stockTypeImg.setVisibility(View.GONE);
							}	
						}else{
							holder.stockType.setText(stocksType);
							ShapeDrawable drawable = null;
							// Rounded rectangle with a radius of 5 pixels on every corner, filled
							// with the tag's skin color.
							drawable = new ShapeDrawable(new RoundRectShape(new float[]{5,5,5,5,5,5,5,5},
									null,null));
							holder.stockType.setVisibility(View.VISIBLE);
							holder.stockType.setTextColor(0xffffffff);
							if("HK".equals(stocksType)){
								drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
								holder.stockType.setBackgroundDrawable(drawable);
							}else if("R".equals(stocksType)){
								drawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
								holder.stockType.setBackgroundDrawable(drawable);
							}
							else {
								holder.stockType.setVisibility(View.GONE);
							}
						}	
					}
				}
			} else {
				holder.stockNameView.setText(hqData[section][position][0]);
				holder.stockNameView.setTextColor(SkinManager.getColor("hqMode_stockName_textcolor"));
				holder.stockCodeView.setText(hqData[section][position][1]);
				holder.stockCodeView.setTextColor(SkinManager.getColor("hqMode_stockNameCode_textcolor"));
				holder.stockCurValueView.setText(hqData[section][position][2]);
				// The current value takes its stored color only when the resource switch allows;
				// otherwise a fixed list color.
				if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					holder.stockCurValueView.setTextColor(colors[section][position][2]);
				} else {
					holder.stockCurValueView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}

				// No divider under the last row of a section.
				if (position != hqData[section].length - 1 && ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) {
					holder.divider.setVisibility(View.VISIBLE);
					holder.divider.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				} else {
					holder.divider.setVisibility(View.GONE);
				}
				
				
				//股票类型标签
				if(ResourceUtils.getBoolean(R.bool.hq_hushen_is_show_stock_mark)){
					String stocksType = hqData[section][position][18];
					if(ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)){
						holder.stockTypeImg.setVisibility(View.VISIBLE);
						if("HK".equalsIgnoreCase(stocksType)){
							ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_hk);
						}else if("SGT".equalsIgnoreCase(stocksType)){
							ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_sgt);
						}else if("HGT".equalsIgnoreCase(stocksType)){
							ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_hgt);
						}else if("R".equalsIgnoreCase(stocksType)){
							ImageLoader.loadResource(mContext, holder.stockTypeImg, R.drawable.kds_stock_mark_r);
						}
						else {
							holder.stockTypeImg.setVisibility(View.GONE);
						}	
					}else{
						holder.stockType.setText(stocksType);
						ShapeDrawable drawable = null;
						drawable = new ShapeDrawable(new RoundRectShape(new float[]{5,5,5,5,5,5,5,5},
								null,null));
						holder.stockType.setVisibility(View.VISIBLE);
						holder.stockType.setTextColor(0xffffffff);
						if("HK".equals(stocksType)){
							drawable.getPaint().setColor(SkinManager.getColor("HqHKMarkColor"));
							holder.stockType.setBackgroundDrawable(drawable);
						}else if("R".equals(stocksType)){
							drawable.getPaint().setColor(SkinManager.getColor("HqRZRQMarkColor"));
							holder.stockType.setBackgroundDrawable(drawable);
						}
						else {
							holder.stockType.setVisibility(View.GONE);
						}
					}	
				}
				
				// Reset first, since a recycled row may still carry the shrunk text or background
				// of the colored style.
				holder.stockZdfView.setBackgroundDrawable(null);
				holder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, zdfDefaultTextSize);
				
				// With the grid, sections 4 to 7 show fields 12 to 15 in the right column in place
				// of the change; fields 12 and 14 use a fixed color, 13 and 15 their stored color
				// when the switch allows.
				if(isShowHY){
					if(section == 4){
						holder.stockZdfView.setText(hqData[section][position][12]);
						if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							holder.stockZdfView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
						} else {
							holder.stockZdfView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
						}
					}
					else if(section == 5){
						holder.stockZdfView.setText(hqData[section][position][13]);
						if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							holder.stockZdfView.setTextColor(colors[section][position][13]);
						} else {
							holder.stockZdfView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
						}
					}
					else if(section == 6){
						holder.stockZdfView.setText(hqData[section][position][14]);
						if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							holder.stockZdfView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
						} else {
							holder.stockZdfView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
						}
					} else if(section == 7){
						holder.stockZdfView.setText(hqData[section][position][15]);
						if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
							holder.stockZdfView.setTextColor(colors[section][position][15]);
						} else {
							holder.stockZdfView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
						}
					} else {
						holder.stockZdfView.setText(hqData[section][position][3]);
						if(ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)){
							// Colored-background style: a drawable built from getColorByZdf's
							// result, white text and the smaller text size.
							holder.stockZdfView.setBackgroundDrawable(DrawableUtils.createZdfDrawable(getColorByZdf(hqData[section][position][3]), ColorPalette.hqDPZColors,ColorPalette.hqListDPZColors,ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
							holder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
							holder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
						}else{
							holder.stockZdfView.setTextColor(colors[section][position][3]);
						}
						
					}
				} else {
					// Without the grid the same four columns sit one section earlier, sections 3
					// to 6, and take their colors without checking the resource switch.
					if(section == 3){
						holder.stockZdfView.setText(hqData[section][position][12]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
						holder.stockZdfView.setBackgroundDrawable(null);
					}
					else if(section == 4){
						holder.stockZdfView.setText(hqData[section][position][13]);
						holder.stockZdfView.setTextColor(colors[section][position][13]);
						holder.stockZdfView.setBackgroundDrawable(null);
					}
					else if(section == 5){
						holder.stockZdfView.setText(hqData[section][position][14]);
						holder.stockZdfView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
						holder.stockZdfView.setBackgroundDrawable(null);
					} else if(section == 6){
						holder.stockZdfView.setText(hqData[section][position][15]);
						holder.stockZdfView.setTextColor(colors[section][position][15]);
						holder.stockZdfView.setBackgroundDrawable(null);
					} else {
						// Remaining sections show the change with its stored color, optionally
						// restyled by its first character.
						holder.stockZdfView.setText(hqData[section][position][3]);
						holder.stockZdfView.setTextColor(colors[section][position][3]);
						
						if(ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)){
							//根据首个字符设置涨跌颜色
							if(holder.stockZdfView.getText().subSequence(0, 1).equals("+")){
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
							}
							else if(holder.stockZdfView.getText().subSequence(0, 1).equals("-") && !holder.stockZdfView.getText().toString().equals("--")){
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
							}
							else if(holder.stockZdfView.getText().equals("--")){
								holder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
								holder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
							}
						}
					}
				}
			}
			return convertView;
		}

		/**
		 * The collapse flag is recomputed from the row count on each bind, so a section with zero
		 * rows shows collapsed with no more button and any section with rows shows expanded.
		 */
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle savedInstanceState) {
			CategoryHolder holder;
			if (convertView == null) {
				holder = new CategoryHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);

				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView.setVisibilityForDivier(ResourceUtils.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
				convertView.setTag(holder);
				convertView.setOnClickListener(null);
			} else {
				holder = (CategoryHolder) convertView.getTag();
			}
			holder.categoryView.setText(sections[section]);
			// Section 0, the index header, has no visible title bar.
			holder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			if (hideSectionFlag.size() > 0) {
				if(getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			if (hideSectionFlag.get(section)) {
				holder.categoryView.setIndicatorRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				holder.categoryView.setIndicatorBottom();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}

			// A new listener per bind, carrying the section number for the more and toggle taps.
			holder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));

			// The grid section never offers the more button.
			if (section == 1 && isShowHY) {
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			}
			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		/**
		 * The float view's tag holds its section; only when that is the section last toggled is
		 * its arrow set from the section's flag.
		 */
		@Override
		public void currentHeaderFloatView(View floatView) {
			if(floatView != null) {
				CategoryView categoryView = ((CategoryView) floatView.findViewById(R.id.category_view));
				int position = (Integer) floatView.getTag();
				if (position == currentClickSection) {
					if (hideSectionFlag.get(currentClickSection)) {
						categoryView.setIndicatorRight();
					} else {
						categoryView.setIndicatorBottom();
					}
				}
			}
			
		}

		private class StockViewHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockCurValueView;
			TextView stockZdfView;
			ImageView stockTypeImg;
			View divider;
			TextView stockType;
		}

		private class DaPanHolder {
			KdsGuZhiView shangZhengView;
			KdsGuZhiView shenZhengView;
			KdsGuZhiView chuangYeView;

			View leftlineView;
			View rightlineView;
			View bottomlineView;
		}
		
		private class HangYeHolder{
			KdsGritLayout hangyeView;
		}

		private class CategoryHolder {
			CategoryView categoryView;
		}

		/**
		 * Opens the detail screen for a tapped index view. Which row a view uses depends on how
		 * many rows came back, and the row's code must match the view or the tap is ignored.
		 */
		class DaPanOnClickListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				int id = v.getId();
				// No rows, nothing to open.
				if (dpDatas == null || dpDatas.length == 0) {
					return;
				}
				if (id == R.id.guzhi_view1) {
					Logger2.debug("tag", "DaPanOnClickListener position:");
					String stockCode = dpDatas[0][1];
					if (StringUtils.isEmpty(stockCode)) {
						return;
					}
					else if(!"999999".equals(stockCode))
						return;
					// Market id and stock type come from fields 15 and 16 here, one column earlier
					// than in list rows.
					short marketId = (short) MarketIdParser.parse(dpDatas[0][15]);
					short stockType = (short) MarketIdParser.parse(dpDatas[0][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
					
					SharedBundleHolder.bundle.putString("StockType", dpDatas[0][18]);
					
				} else if (id == R.id.guzhi_view2) {
					// With fewer than three rows this uses row 0 unless there are two rows and row
					// 1 is 399001: rows [999999, 399001] pick row 1, rows [399001, 399006] pick
					// row 0.
					if (dpDatas.length < 3 && !(dpDatas.length == 2 && "399001".equals(dpDatas[1][1]))) {
						String stockCode = dpDatas[0][1];
						if (StringUtils.isEmpty(stockCode)) {
							return;
						}
						else if(!"399001".equals(stockCode))
							return;
						short marketId = (short) MarketIdParser.parse(dpDatas[0][15]);
						short stockType = (short) MarketIdParser.parse(dpDatas[0][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
						
						SharedBundleHolder.bundle.putString("StockType", dpDatas[0][18]);
					} else {
						String stockCode = dpDatas[1][1];
						if (StringUtils.isEmpty(stockCode)) {
							return;
						}
						else if(!"399001".equals(stockCode))
							return;
						short marketId = (short) MarketIdParser.parse(dpDatas[1][15]);
						short stockType = (short) MarketIdParser.parse(dpDatas[1][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
						
						SharedBundleHolder.bundle.putString("StockType", dpDatas[1][18]);
					}
				} else if (id == R.id.guzhi_view3) {
					// Row 0 for one row, row 1 for two, row 2 otherwise; only the first two cases
					// check the code.
					if (dpDatas.length == 1) {
						String stockCode = dpDatas[0][1];
						if (StringUtils.isEmpty(stockCode)) {
							return;
						} else if (!"399006".equals(stockCode)) {
							return;
						}
						short marketId = (short) MarketIdParser.parse(dpDatas[0][15]);
						short stockType = (short) MarketIdParser.parse(dpDatas[0][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
						
						SharedBundleHolder.bundle.putString("StockType", dpDatas[0][18]);
					} else if (dpDatas.length == 2) {
						String stockCode = dpDatas[1][1];
						if (StringUtils.isEmpty(stockCode)) {
							return;
						} else if (!"399006".equals(stockCode)) {
							return;
						}
						short marketId = (short) MarketIdParser.parse(dpDatas[1][15]);
						short stockType = (short) MarketIdParser.parse(dpDatas[1][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
						
						SharedBundleHolder.bundle.putString("StockType", dpDatas[1][18]);
					} else {
						String stockCode = dpDatas[2][1];
						if (StringUtils.isEmpty(stockCode)) {
							return;
						}
						short marketId = (short) MarketIdParser.parse(dpDatas[2][15]);
						short stockType = (short) MarketIdParser.parse(dpDatas[2][16]);
						
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[2][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 2);
						
						SharedBundleHolder.bundle.putString("StockType", dpDatas[2][18]);
					}
				}
				if (SharedBundleHolder.bundle != null) {
					StockCache.clear();
					// The detail screen receives all index rows, columns 0, 1, 15 and 16.
					StockCache.put(dpDatas, new int[] { 0, 1, 15, 16 });
					KActivityMgr.switchActivity((ActivityHost) activity,
							ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle,
							false);
				}
			}
		}

		/**
		 * Handles the two taps on a section's title bar for the section it was built with.
		 */
		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {
			private int section;

			public CategoryClickListener(int section) {
				super();
				this.section = section;
			}

			/**
			 * Opens the full list of this section with its title and the same sort type and order
			 * used in the list request.
			 */
			@Override
			public void onClickMore(View v) {
				Bundle extras = new Bundle();
				extras.putString("Title", sections[section]);
				extras.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
				extras.putInt("HQ_SHICHANG_MARKETID", 3);
				extras.putInt("HQ_SHICHANG_TYPE", 0);
				extras.putInt("sectionSortType", sectionSortType[section]);
				extras.putInt("sectionSortMode", sectionSortMode[section]);
				// Either by the activity named in resources, with the transition flag set, or
				// directly by class.
				if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed)){
					BaseSherlockFragmentActivity.isNoHideTransition = true;
					KActivityMgr.switchActivityForResult((ActivityHost) activity, ResourceUtils.getString(R.string.hq_shi_chang_activity), extras,
							-1, false);
				}else
					KActivityMgr.switchActivityByClass((ActivityHost) activity, HqShiChangActivity.class, extras, -1, false);
			}

			/**
			 * Collapsing sets the section's row count to 0; expanding restores it from hqData, and
			 * an empty section is either reported as empty or added to the list request.
			 */
			@Override
			public void onClickLeft(View v) {
				currentClickSection = section;
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					mHushenAdapter.setCountForSection(section, 0);
				} else {
					if (hqData[section].length <= 0) {
						// Empty sections below startIndex + 2 are the two already in every
						// request, so only a toast shows. Later sections go to slot section -
						// startIndex: with the grid, opening empty section 5 sets slot 3, giving
						// [2, 3, 0, 5, 0, 0], and later refreshes keep asking for it. The largest
						// section lands in slot 5, the last of six.
						if(currentClickSection < startIndex+2) {
							ToastUtil.show(mActivity, "暂无数据");
						} else {
							autoRefreshArray[currentClickSection-startIndex] = currentClickSection;
							req(false, autoRefreshArray);
						}
					}
					// The count stays 0 until the reply arrives; setFirstShow then sets the real
					// count.
					mHushenAdapter.setCountForSection(section, hqData[section].length);
				}
				mHushenAdapter.notifyDataSetChanged();
			}
		}

	}
}
