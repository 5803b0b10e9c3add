/*
 * Shows a pull-to-refresh list of stock sections, with one titled section for each entry of a
 * resource string array. Each section is filled by a stock-list request for market 4, using that
 * section's own stock type. refresh and autoRefresh start a chain at section startIndex: each
 * callback, on its status notice, sends the next section until reqAllNum is reached, and then the
 * progress indicator is hidden. Replies land in the shared datas and colors arrays, indexed by
 * section, row and column, and SectionAdapter reads these to draw rows and header state. Tapping a
 * row fills SharedBundleHolder.bundle and opens stock details, while a header's more button opens
 * a full market list.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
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
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.LanguageUtils.LanguageChangeListener;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.MessageToast;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.ToastUtil;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 股转数据界面
 */
public class HQGuZhuanViewLoader extends BaseContentView implements LanguageChangeListener  {

	/**
	 * Registered as a language listener in the constructor and removed in onDestroy, so titles
	 * reload only while this view is alive.
	 */
	private LanguageUtils languageUtils;

	/**
	 * 标题
	 */
	private String[] titleName = ResourceUtils.getStringArray(R.array.kds_hq_guzhuan_titles);
	/**
	 * 板块代码
	 */
	private String[] bankuaiCode = { "0", "1" };

	private Activity mActivity;

	private PullToRefreshPinnedHeaderListView mPullRefreshListView;

	private BaseSherlockFragment mBaseSherlockFragment;

	/**
	 * Root view built once by getContentView; until then it is null and currentHeaderFloatView
	 * does nothing.
	 */
	private View view = null;

	/**
	 * 列表
	 */
	private SectionAdapter mAdapter;

	/*** 每一项对应的排序字段 **/
	private final int[] sectionSortType = { 0X08, 0X08, 0X08, 0X08, 0X08 };
	/*** 默认排序方式 1--降序 ，0--升序 **/
	private final int[] sectionSortMode = { 1, 1, 1, 1, 1 };

	/**
	 * Columns kept per row; the row click reads up to column 17, which fits within this width.
	 */
	protected int dataLen = 26; // 取得数据长度
	protected int showDataLen = 26; // 显示数据长度
	/**
	 * Rows asked for by each section request, starting at beginIndex; also the row count of each
	 * placeholder section built by initData.
	 */
	protected short pageCount = 5;

	/**
	 * Indexed by section, then row, then column; cells start as "---", and a section's rows are
	 * replaced whole when its reply arrives.
	 */
	private String[][][] datas;
	private int[][][] colors;

	/**
	 * Start row passed to every request; nothing here changes it, so each request asks for the
	 * first page.
	 */
	private short beginIndex = 0;
	// 每个板块请求的股票类型
	private final int[] stockSortType = { 0X0000, 0X0201, 0X0202, 0X0203, 0X0204, };
	// 有多少个板块要请求
	private int reqAllNum = 5;
	/**
	 * Section the request chain has reached; req(boolean) resets it to startIndex and onShowStatus
	 * advances it.
	 */
	private int reqIndex = 0;

	/**
	 * 第几个板块开始请求数据
	 */
	private int startIndex = 0;

	/**
	 * Builds placeholder data before creating the adapter, then empties section 0 so it shows no
	 * rows until its reply arrives; other sections keep pageCount rows of "---".
	 */
	public HQGuZhuanViewLoader(Activity activity, BaseSherlockFragment baseSherlockFragment) {
		super(activity);

		this.mActivity = activity;

		languageUtils = LanguageUtils.getInstance();

		languageUtils.addLanguageChangeListener(this);

		mBaseSherlockFragment = baseSherlockFragment;

		initData(null);

		datas[0] = new String[0][dataLen];
		mAdapter = new SectionAdapter(activity);
		mAdapter.setItemCount(0, datas[0].length);
	}

	@Override
	public View getContentView() {

		if (view == null) {

			// Inflated only once; later calls return the same view with its adapter and listeners
			// already attached.
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);

			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);

			mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			PinnedHeaderListView realListView = mPullRefreshListView.getRefreshableView();
			FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);

			// The pinned header list draws the current section header into this frame so that it
			// floats above the rows.
			realListView.setFloatView(frameLayout);

			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});

			// Adds one hide flag per title, in order: sections 0 and 1 start expanded and all
			// others start collapsed. This runs only while view is null, so the flag list is built
			// once.
			for (int i = 0; i < titleName.length; i++) {

				if (i == 0 || i == 1) {
					mAdapter.initSectionFlag(false);
				} else {
					mAdapter.initSectionFlag(true);
				}
			}

			mAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

				@Override
				public void onClick(int section, int pos, View v) {
					// Column 1 holds the stock code; empty cells or placeholder "---" cells fail
					// the numeric check, and the tap is ignored.
					String stockCode = datas[section][pos][1];
					if (stockCode == null || stockCode.length() == 0 || !MarketIdParser.isNumeric(stockCode)) {
						return;
					}
					// Columns 16 and 17 carry the market id and stock type as text, narrowed to
					// short for the bundle.
					short marketId = (short) MarketIdParser.parseInt(datas[section][pos][16]);
					short stockType = (short) MarketIdParser.parseInt(datas[section][pos][17]);

					// 准备Bundle中的数据
					String stockName = datas[section][pos][0];
					// The shared bundle carries these values to the detail screen; putting the
					// same keys replaces values left by an earlier tap.
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", stockName);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", pos);
					if (SharedBundleHolder.bundle != null && !StringUtils.isEmpty(stockCode.trim())) {
						// The whole tapped section, not just the row, is handed to StockCache with
						// column indices 0, 1, 16 and 17.
						StockCache cache = StockCache.getInstance();
						// 缓存名称、代码、市场和类型列
						cache.cacheStockData(datas[section], new int[] { 0, 1, 16, 17 });

						KActivityMgr.switchActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
								SharedBundleHolder.bundle, false);// 启动个股详情
					}

				}

			});

			mPullRefreshListView.setAdapter(mAdapter);
		}

		return view;
	}

	/**
	 * Allocates titleName.length sections of pageCount rows: datas rows get dataLen cells of "---"
	 * and colors rows get showDataLen cells of the default skin text color. The argument is
	 * ignored. For example, 4 titles give 4×5×26 text cells.
	 */
	@SuppressWarnings("unused")
	private void initData(String[][] datas) {
		// (titleName, pageCount, dataLen)
		this.datas = new String[titleName.length][pageCount][dataLen];
		this.colors = new int[titleName.length][pageCount][showDataLen];
		// 数据初始化
		for (int i = 0; i < this.datas.length; i++) {
			for (int j = 0; j < this.datas[i].length; j++) {
				for (int k = 0; k < this.datas[i][j].length; k++) {
					this.datas[i][j][k] = "---";
				}
			}
		}
		for (int i = 0; i < this.colors.length; i++) {
			for (int j = 0; j < this.colors[i].length; j++) {
				for (int k = 0; k < this.colors[i][j].length; k++) {
					this.colors[i][j][k] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume restarts the request chain from startIndex as a user-started refresh.
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		ToastUtil.cancel();
	}
	
	/**
	 * One callback per request, bound to the section it fills; it also drives the request chain
	 * and clears progress on errors unless the activity is finishing.
	 */
	private class SectionReqCallback extends ProtocolCallback {
		boolean clickRefreshFlag = false;
		private int section;

		public SectionReqCallback(Activity activity, int section) {
			super(activity);

			this.activity = activity;
			this.section = section;
		}

		/**
		 * 请求前
		 */
		@Override
		protected void onShowStatus(int activityId, ProtocolStatus status) {
			super.onShowStatus(activityId, status);
			// Sends the next section as soon as this one reports status, so requests go out one
			// after another without waiting for replies. With reqAllNum 5 and startIndex 0, the
			// status of section 0 moves reqIndex to 1 and requests section 1. The status of
			// section 4 moves it to 5, req(true, 5) sends nothing, and the next check hides
			// progress.
			if (reqIndex<reqAllNum){
				reqIndex++;
				// Follow-on requests always pass true as the auto-refresh flag, whatever the first
				// request used.
				req(true, reqIndex);
			}
			if (reqIndex>=reqAllNum){
				hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol sender) {

			BlockListRequest dataRequest = (BlockListRequest) sender;
			// An empty reply keeps the section's current rows, placeholders included, and returns
			// before the adapter or progress is touched.
			if (dataRequest.resp_wCount == 0) {
				return;
			}

			// Arrays are resized to the returned row count before HQViewControl.hqData fills in
			// text and colors.
			datas[section] = new String[dataRequest.resp_wCount][dataLen];
			colors[section] = new int[dataRequest.resp_wCount][showDataLen];
			HQViewControl.hqData(dataRequest, datas[section], colors[section], -1, 0);

			mAdapter.setItemCount(section, datas[section].length);
			setSectionData(section, null);
		}

		// 更新某个板块的数据并刷新列表
		public boolean setSectionData(int section, CacheEntry entry) {
			// A cache entry, when given, replaces both arrays of the section; onSuccess passes
			// null because it has already filled them.
			if (entry != null) {
				datas[section] = (String[][]) entry.datas;
				colors[section] = (int[][]) entry.colors;
			}
			mAdapter.setItemCount(section, datas[section].length);
			mAdapter.notifyDataSetChanged();
			// Progress is cleared only after reqIndex has moved past startIndex, that is, after at
			// least one onShowStatus has advanced the chain.
			if (reqIndex>=startIndex+1) {
				hideNetReqProgress();//展现数据时去掉进度条
				if (mPullRefreshListView != null) {
					mPullRefreshListView.onRefreshComplete();
				}
			}

			return true;
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
			
			// Each error hook checks isFinishing first, so no progress or message work runs on a
			// closing activity.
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
				// Connection errors show this view's own request-failure message instead of the
				// inherited handling.
				MessageToast.show(activity, ResourceUtils.getString(R.string.kds_hq_gz_req_failure));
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
	 * 刷新
	 */
	@Override
	public void refresh() {
		Logger2.log("TAG", "ViewLoader:股转数据：refresh()");
		// false marks a user-started refresh; autoRefresh passes true.
		this.req(false);
	}
	
	/**
	 * 自动刷新
	 */
	@Override
	public void autoRefresh() {
		Logger2.log("TAG", "ViewLoader:股转数据：autoRefresh()");
		this.req(true);
	}

	
	protected void req(boolean isAutoRefresh) {
		// Restarts the chain from startIndex; because reqIndex is shared, a chain still running is
		// moved back with it.
		reqIndex = startIndex;
		this.req(isAutoRefresh, reqIndex);
	}

	protected void req(boolean isAutoRefresh, int section) {
		
		// Section indices at or past reqAllNum end the chain without sending anything.
		if (section < reqAllNum) {
			mBaseSherlockFragment.showNetReqProgress();//网络请求时显示进度条
			// Key passed with the request; for example, section 2 gives "hq_Guzhuan:2".
			final String key = String.format("%s:%s", "hq_Guzhuan", section);
			// Market 4 with the section's stock type, sort field 0x08 and descending mode 1,
			// asking for pageCount rows from beginIndex.
			AlarmRequestSender.reqStockList(4, stockSortType[section], sectionSortType[section],
					sectionSortMode[section], beginIndex, pageCount, 
					new SectionReqCallback(activity, section), key, isAutoRefresh);
		}
	}

	/**
	 * Cached row views, stored as the row view's tag so that recycled rows skip findViewById.
	 */
	private class StockItemHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView stockPriceView;
		TextView stockZDFView;
	}

	/**
	 * Adapter over datas and colors; hide flags decide which sections show rows, and header taps
	 * toggle those flags.
	 */
	private class SectionAdapter extends SectionedBaseAdapter {

		/**
		 * One flag per section, true meaning collapsed; filled by initSectionFlag in
		 * getContentView.
		 */
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();

		/**
		 * Sized from getSectionCount when the adapter is built; a later title change does not
		 * resize it.
		 */
		private int[] itemCount = new int[getSectionCount()];

		// 当前被点击的section
		private int currentClickSection;

		public LayoutInflater inflater;

		public SectionAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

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
			return titleName == null ? 0 : titleName.length;
		}

		@Override
		public int getCountForSection(int section) {
			// Row count comes from datas, not itemCount, and a collapsed section reports 0. If the
			// flag list has no entry for the section yet, the exception is swallowed and the data
			// length is used.
			int count = datas[section].length;
			try {
				if (hideSectionFlag.get(section)) {
					count = 0;
				}
			} catch (Exception e) {
			}
			return count;
		}

		public void setItemCount(int section, int count) {
			itemCount[section] = count;
		}

		public void initSectionFlag(boolean flag) {
			this.hideSectionFlag.add(flag);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			StockItemHolder holder;

			if (convertView == null) {

				holder = new StockItemHolder();

				convertView = inflater.inflate(R.layout.kds_hq_guzhuan_layout, null);

				holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				holder.stockCodeView = (TextView) convertView.findViewById(R.id.txt_stockCode);
				holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stockPrice);
				holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stockZDF);

				convertView.setTag(holder);

			} else {

				holder = (StockItemHolder) convertView.getTag();
			}

			// Columns 0 to 3 show name, code, price and stock ZDF; only the last two take per-cell
			// colors from colors.
			holder.stockNameView.setText(datas[section][position][0]);
			holder.stockNameView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			holder.stockCodeView.setText(datas[section][position][1]);
			holder.stockCodeView.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			holder.stockPriceView.setText(datas[section][position][2]);
			holder.stockPriceView.setTextColor(colors[section][position][2]);
			holder.stockZDFView.setText(datas[section][position][3]);
			holder.stockZDFView.setTextColor(colors[section][position][3]);

			return convertView;
		}

		private class CategoryHolder {
			CategoryView categoryView;
		}

		@SuppressLint({"NewApi", "ResourceAsColor"})
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			CategoryHolder head;
			if (convertView == null) {
				head = new CategoryHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				head.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);

				convertView.setBackgroundResource(R.color.abs__list_title_background);

				// Headers are configured once per inflated view; on reuse, only the title,
				// indicator, button and listener change.
				int leftVisible = 0;
				boolean line = false;
				head.categoryView.setVisibilityForLeftIndicator(leftVisible);

				head.categoryView.setVisibilityForBottomLine(line);

				head.categoryView.setVisibilityForDivier(ResourceUtils
						.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));

				head.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());

				convertView.setTag(head);
			} else {
				head = (CategoryHolder) convertView.getTag();
			}
			head.categoryView.setText(titleName[section]);

			// Collapsed sections point the indicator right and hide the more button; expanded ones
			// point it down and show the button.
			if (hideSectionFlag.get(section)) {
				head.categoryView.setIndicatorRight();
				head.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				head.categoryView.setIndicatorBottom();
				head.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			// A new listener on each bind ties the header's clicks to the section it now shows.
			head.categoryView.setOnClickMoreListener(new SectionClickListener(section));

			return convertView;
		}

		class SectionClickListener implements MyOnClick.OnClickCategoryListener {
			private int section;

			public SectionClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View v) {

				Bundle bundle = new Bundle();

				// Bundle for the market list: request data type 7, market 4, plus this section's
				// stock type and sort settings.
				bundle.putString("Title", titleName[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 7);
				bundle.putInt("HQ_SHICHANG_MARKETID", 4);
				bundle.putInt("HQ_SHICHANG_TYPE", stockSortType[section]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				// A resource flag chooses between opening the list by its configured activity name
				// or directly by the HqShiChangActivity class.
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
					BaseSherlockFragmentActivity.isNoHideTransition = true;
					KActivityMgr.switchActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1,false);

				} else {

					KActivityMgr.switchActivity((ActivityHost) activity, HqShiChangActivity.class, bundle, -1,false);

				}
			}

			@Override
			public void onClickLeft(View v) {

				// Recorded so that currentHeaderFloatView can match the floating header's
				// indicator to this section.
				currentClickSection = section;

				hideSectionFlag.set(section, !hideSectionFlag.get(section));

				if (hideSectionFlag.get(section)) {

					mAdapter.setItemCount(section, 0);
				} else {

					// Expanding a section with no rows still goes ahead, after a notice that there
					// is no data.
					if (datas[section].length <= 0) {
						ToastUtil.show(mActivity, "暂无数据");
					}
					mAdapter.setItemCount(section, datas[section].length);
				}
				notifyDataSetChanged();
			}
		}

		@Override
		public boolean isHideFloatView() {

			return false;
		}

		@Override
		public void currentHeaderFloatView(View title) {
			if (view != null) {

				// Looks up the first view with the category id under the root and sets its
				// indicator from the last clicked section's flag; the passed title view is not
				// used.
				CategoryView cView = (CategoryView) view.findViewById(R.id.category_view);

				if (cView != null) {
					if (hideSectionFlag.get(currentClickSection)) {
						cView.setIndicatorRight();
					} else {
						cView.setIndicatorBottom();
					}
				}
			}
		}
	}

	@Override
	public void onRefreshSkin() {
		// Only the list background follows the skin here; before getContentView there is nothing
		// to recolor.
		if (mPullRefreshListView != null) {
			mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	@Override
	public void onLanguageChange() {
		// 标题
		titleName = ResourceUtils.getStringArray(R.array.kds_hq_guzhuan_titles);

		// Titles were just reloaded, so the floating header and section headers are redrawn with
		// them; hide flags and itemCount keep their sizes.
		if (mPullRefreshListView != null) {
			PinnedHeaderListView mPinnedHeadList = mPullRefreshListView.getRefreshableView();
			mPinnedHeadList.updateFloatView();
		}

		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		}

	}

	/**
	 * Shared by the success and error paths: hides the fragment progress and ends any
	 * pull-to-refresh animation, skipping each part whose target is null.
	 */
	private void hideNetReqProgress() {
		// 网络请求隐藏进度条
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		// 结束下拉刷新
		if (mPullRefreshListView != null) {
			mPullRefreshListView.onRefreshComplete();
		}
	}

}
