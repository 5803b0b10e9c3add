/*
 * Builds a pull-to-refresh list of stock sections with pinned headers and fills each section from
 * its own sort request. The datas and colors arrays, indexed by section, row and column, are
 * shared between the request callbacks, which replace a section's rows, and SectionAdapter, which
 * counts and draws them. A refresh starts at section 0, and each status callback sends the request
 * for the next section, so the requests run one after another on the shared reqIndex. Tapping a
 * header collapses or expands its section or opens a full list for it, and tapping a row opens a
 * stock detail screen.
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
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.ToastMgr;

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

/***
 * 港股分类行情页面
 * 
 */
public class HQGangGuFLViewLoader extends BaseContentView
		implements LanguageUtils.LanguageChangeListener {
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	private SectionAdapter mAdapter;
	/**
	 * Section titles: their count sets the number of sections in datas, colors and the adapter,
	 * and they are reloaded in onLanguageChange.
	 */
	private String titleName[] = ResourceUtils.getStringArray(R.array.kds_hq_ganggufl_titles);
	/**
	 * Indexed [section][row][column]. Column 0 fills the name view, 1 the code view, and 2 and 3
	 * the price and ZDF views, while a row tap parses columns 16 and 17 into market id and stock
	 * type.
	 */
	private String[][][] datas; // 用于填充List的数据源
	/**
	 * Same shape as datas, but getItemView reads only columns 2 and 3.
	 */
	private int[][][] colors;// 用于填充List数据源的对应文字颜色
	private String[] bankuaiCode = { "0", "1" };
	private View view = null;
	/**
	 * Each array is indexed by section. req sends entry indcode of all three, and onClickMore
	 * passes the same values for the tapped section.
	 */
	private final int[] sectionSortType = { 0x8, 0x8, 0x8 };// Title请求类型
	private final int[] sectionSortMode = { 0x1, 0x1, 0x1 };// Title 请求排序类型
	private final int[] stockSortType = { 0x10, 0x101, 0x80 };// 股票 请求类型
	/**
	 * Column counts: dataLen per row in datas, showDataLen per row in colors.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/**
	 * Rows asked for per request, and also the number of placeholder rows each section gets in
	 * initData.
	 */
	protected short pageCount = 5;// 每次请求数量
	/**
	 * Only ever 0 in this class, so every request asks for the first pageCount rows.
	 */
	private short beginIndex = 0; // 开始索引

	private Activity mActivity;

	private LanguageUtils languageUtils;

	/**
	 * req sends only for an indcode below reqAllNum, so sections 0 to 2 are requested. reqIndex is
	 * the last section requested and is shared by every callback, and startIndex is where each
	 * chain begins.
	 */
	private int reqAllNum = 3;
	private int reqIndex = 0;
	private int startIndex = 0;
	private BaseSherlockFragment mBaseSherlockFragment;

	public HQGangGuFLViewLoader(Activity activity, BaseSherlockFragment fragment) {
		super(activity);
		mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		// Paired with removeLanguageChangeListener in onDestroy.
		languageUtils.addLanguageChangeListener(this);
		mBaseSherlockFragment = fragment;
		initData(null);
		// Section 0 starts with zero rows, while the other sections keep the five "---"
		// placeholder rows from initData.
		String tmpData[][] = new String[0][dataLen];
		datas[0] = tmpData;
		mAdapter = new SectionAdapter(activity);
		mAdapter.setItemCount(0, datas[0].length);
	}

	@Override
	public View getContentView() {
		// The root view and its listeners are built once and the same view is returned afterwards,
		// so the section flags below are appended only once.
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view
					.findViewById(R.id.pinned_pull_refresh_list);
			mPullRefreshListView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			PinnedHeaderListView pinnedHeaderListView = mPullRefreshListView.getRefreshableView();
			FrameLayout titleFloatView = (FrameLayout) view.findViewById(R.id.TitleFloatRoot);
			pinnedHeaderListView.setFloatView(titleFloatView);
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});
			// 前两个板块展开,其余板块收起
			for (int i = 0; i < titleName.length; i++) {
				if (i == 0 || i == 1) {
					mAdapter.initSectionFlag(false);
				} else {
					mAdapter.initSectionFlag(true);
				}
			}
			// 实现每个Item的点击方法
			mAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int position, View view) {

					// A null, empty or placeholder code is ignored here.
					final String stockCode = datas[section][position][1];
					if (null == stockCode || stockCode.length() == 0 || "---".equals(stockCode))
						return;

					// The parsed market id and stock type are narrowed to short before they go
					// into the bundle.
					final short marketId = (short) MarketIdParser
							.parse(HQGangGuFLViewLoader.this.datas[section][position][16]);
					final short stockType = (short) MarketIdParser
							.parse(HQGangGuFLViewLoader.this.datas[section][position][17]);

					// b and SharedBundleHolder.bundle are the same object, so the puts below are
					// what the detail screen receives.
					Bundle b = SharedBundleHolder.bundle;
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME",
							HQGangGuFLViewLoader.this.datas[section][position][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle
							.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
					if (null != b && !StringUtils.isEmpty(stockCode.trim())) {
						// Caches columns 0, 1, 16 and 17 of every row in the tapped section, not
						// just the tapped row, before switching screens.
						StockCache.getInstance().cacheStockInfo(HQGangGuFLViewLoader.this.datas[section],
								new int[] { 0, 1, 16, 17 });
						KActivityMgr.switchActivity((ActivityHost) activity,
								ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), b, false);
					}
				}
			});
			mPullRefreshListView.setAdapter(mAdapter);
		}

		return view;
	}

	/**
	 * Gives every section pageCount rows of "---" with the default text color. For example, two
	 * titles give datas of 2 x 5 x 26 and colors of 2 x 5 x 26. This replaces both arrays, so any
	 * earlier responses are dropped.
	 */
	private void initData(String tmpData[][]) {

		// 初始化引用数组
		datas = new String[titleName.length][pageCount][dataLen];
		colors = new int[titleName.length][pageCount][showDataLen];

		for (int i = 0; i < datas.length; i++) {
			for (int j = 0; j < datas[i].length; j++) {
				for (int k = 0; k < datas[i][j].length; k++) {
					datas[i][j][k] = "---";
				}
			}
		}

		for (int i = 0; i < colors.length; i++) {
			for (int j = 0; j < colors[i].length; j++) {
				for (int k = 0; k < colors[i][j].length; k++) {
					colors[i][j][k] = SkinManager.getColor("geguDetail_topDataText_defaultColor");
				}
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume starts a new request chain from section 0.
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		ToastMgr.cancel();
	}

	/**
	 * 手动刷新
	 */
	@Override
	public void refresh() {
		Logger2.debug("TAG", "ViewLoader:港股数据：refresh()");
		// Only this first request carries isAutoRequest false; the follow-up requests sent from
		// onShowStatus always pass true.
		req(false);
	}

	/**
	 * 自动刷新
	 */
	@Override
	public void autoRefresh() {
		Logger2.debug("TAG", "ViewLoader:港股数据：autoRefresh()");
		req(true);
	}

	/**
	 * 请求港股数据
	 * 
	 */
	protected void req(boolean isAutoRequest) {
		// Resetting the shared index restarts the chain. If a refresh arrives while a chain is
		// running, callbacks from both chains advance the same reqIndex.
		reqIndex = startIndex;
		req(isAutoRequest, reqIndex);
	}

	protected void req(boolean isAutoRequest, int indcode) {
		// An indcode at or past reqAllNum sends nothing, which ends the chain. With reqAllNum 3,
		// the call made after section 2 passes 3 and is dropped. The tag takes the form
		// hq_GangGu:1 for the second section.
		if (indcode < reqAllNum) {
			mBaseSherlockFragment.showNetReqProgress();
			AlarmRequestSender.sendSortRequest(5,
					stockSortType[indcode], sectionSortType[indcode], sectionSortMode[indcode], beginIndex,
					pageCount, new SectionRequestCallback(activity, indcode),
					String.format("%s:%s", "hq_GangGu", indcode), isAutoRequest);
		}
	}

	/**
	 * The null checks let this run before the fragment or the list exists.
	 */
	private void hideNetReqProgress() {
		if (null != mBaseSherlockFragment)
			mBaseSherlockFragment.hideNetReqProgress();
		if (null != mPullRefreshListView)
			mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Handles one section's response. indcode fixes which section is filled, while reqIndex tracks
	 * how far the chain has got.
	 */
	private class SectionRequestCallback extends ProtocolCallback {

		private int indcode = 0;
		boolean clickRefreshFlag = false;

		public SectionRequestCallback(Activity activity, int indcode) {
			super(activity);
			this.activity = activity;
			this.indcode = indcode;
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);

			// Advances the chain: reqIndex 0 becomes 1 and requests section 1, then 2 requests
			// section 2, then 3 is passed and req ignores it. This method hides the progress only
			// when reqIndex has already reached reqAllNum; otherwise applyCachedData or an error
			// handler hides it.
			if (reqIndex < reqAllNum) {
				req(true, ++reqIndex);
			} else {
				hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus ps, AProtocol protocol) {
			BlockListRequest request = (BlockListRequest) protocol;
			// A response with zero rows leaves the section unchanged: its placeholders, the empty
			// section 0, or the previous rows.
			if (request.resp_wCount != 0) {
				// The arrays are resized to the returned count, so a resp_wCount of 5 gives 5
				// rows. This keeps getCountForSection and getItemView within the data.
				datas[indcode] = new String[request.resp_wCount][dataLen];
				colors[indcode] = new int[request.resp_wCount][showDataLen];
				HQViewControl.hqData(request, datas[indcode], colors[indcode], -1, 0);
				mAdapter.setItemCount(indcode, datas[indcode].length);
				// Passing null skips the cache branch and just updates the count and redraws.
				applyCachedData(indcode, null);
			}
		}

		/**
		 * Swaps in cached arrays when given, then syncs the count and redraws. Progress and the
		 * pull-to-refresh state are cleared only once reqIndex is at least startIndex + 1, that
		 * is, after the chain has moved past its first section.
		 */
		public boolean applyCachedData(int indcode, CacheEntry cacheEntry) {
			if (null != cacheEntry) {
				// The cached objects are cast to the section array types, so a cache entry of
				// another shape throws ClassCastException.
				datas[indcode] = (String[][]) cacheEntry.datas;
				colors[indcode] = (int[][]) cacheEntry.colors;
			}
			mAdapter.setItemCount(indcode, datas[indcode].length);
			mAdapter.notifyDataSetChanged();

			if (reqIndex >= startIndex + 1) {
				hideNetReqProgress();
				if (null != mPullRefreshListView)
					mPullRefreshListView.onRefreshComplete();
			}
			return true;
		}

		@Override
		protected void onServerError(ProtocolStatus ps) {
			// Errors that arrive while the activity is finishing are ignored. Otherwise the
			// progress is cleared before the base handling runs, and the same pattern applies to
			// each error callback below.
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onServerError(ps);
			}
		}

		@Override
		protected void onParseError(ProtocolStatus ps) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onParseError(ps);
			}
		}

		@Override
		protected void onConnError(ProtocolStatus ps) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				// A connection error shows this page's own failure toast instead of calling the
				// base handler.
				ToastUtil.show(activity, ResourceUtils.getString(R.string.kds_hq_gg_req_failure));
			}
		}

		@Override
		protected void onNetError(ProtocolStatus ps) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onNetError(ps);
			}
		}

		@Override
		protected void onSentTimeout(ProtocolStatus ps) {
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				super.onSentTimeout(ps);
			}
		}
	}

	@Override
	public void onRefreshSkin() {
		// Only the list background is recolored here. Name and code colors are looked up again
		// whenever a row is drawn, but price and ZDF keep the colors stored with the data.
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
		titleName = com.fennovik.common.android.resources.ResourceUtils
				.getStringArray(R.array.kds_hq_ganggufl_titles);
		// The float view is updated so the pinned header shows the new title as well as the
		// headers redrawn by notifyDataSetChanged.
		PinnedHeaderListView pinnedHeaderListView = mPullRefreshListView.getRefreshableView();
		pinnedHeaderListView.updateFloatView();
		if (null != mAdapter) {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 港股SectionAdapter
	 * 
	 */
	private class SectionAdapter extends SectionedBaseAdapter {

		public LayoutInflater inflater;
		/**
		 * Entry i is true when section i is collapsed. getContentView fills it, and onClickLeft
		 * toggles entries.
		 */
		private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
		private int[] itemCount = new int[getSectionCount()];
		/**
		 * The section last toggled by onClickLeft; it stays 0 until a toggle happens, and
		 * currentHeaderFloatView reads it.
		 */
		private int currentClickSection;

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
			// The row count comes from datas, and a collapsed section reports 0. Before
			// getContentView has added the flags, get throws and the catch keeps the full count.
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
			hideSectionFlag.add(flag);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			// Rows are recycled through ItemHolder, so findViewById runs only when a new row is
			// inflated.
			ItemHolder holder = null;
			if (convertView == null) {
				holder = new ItemHolder();
				convertView = inflater.inflate(R.layout.kds_hq_guzhuan_layout, null);
				holder.stockNameView = (TextView) convertView.findViewById(R.id.txt_stockName);
				holder.stockCodeView = (TextView) convertView.findViewById(R.id.txt_stockCode);
				holder.stockPriceView = (TextView) convertView.findViewById(R.id.txt_stockPrice);
				holder.stockZDFView = (TextView) convertView.findViewById(R.id.txt_stockZDF);
				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}
			// Name and code use the default text color, while price and ZDF use the per-cell
			// colors from colors.
			holder.stockNameView.setText(datas[section][position][0]);
			holder.stockNameView
					.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			holder.stockCodeView.setText(datas[section][position][1]);
			holder.stockCodeView
					.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
			holder.stockPriceView.setText(datas[section][position][2]);
			holder.stockPriceView.setTextColor(colors[section][position][2]);
			holder.stockZDFView.setText(datas[section][position][3]);
			holder.stockZDFView.setTextColor(colors[section][position][3]);
			return convertView;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getSectionHeaderView(final int section, View convertView, ViewGroup parent,
				Bundle bundle) {
			SectionHeaderHolder holder = null;
			if (convertView == null) {
				holder = new SectionHeaderHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				holder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				convertView.setBackgroundResource(R.color.abs__list_title_background);
				holder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				holder.categoryView.setVisibilityForBottomLine(false);
				holder.categoryView.setVisibilityForDivier(true);
				holder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				convertView.setTag(holder);
			} else {
				holder = (SectionHeaderHolder) convertView.getTag();
			}
			holder.categoryView.setText(titleName[section]);
			if (hideSectionFlag.get(section)) {
				holder.categoryView.setIndicatorRight();
				holder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				holder.categoryView.setIndicatorBottom();
				holder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}

			// A new listener on every bind keeps the section number correct when a recycled header
			// is rebound to another section.
			holder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));
			return convertView;
		}

		/**
		 * Header actions for one section: onClickMore opens the full list screen, and onClickLeft
		 * collapses or expands the section in place.
		 */
		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickMore(View view) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", titleName[section]);
				// The full list screen receives the same three sort values req uses for this
				// section, plus the fixed values 10 and 5.
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 10);
				bundle.putInt("HQ_SHICHANG_MARKETID", 5);
				bundle.putInt("HQ_SHICHANG_TYPE", stockSortType[section]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				// The resource flag chooses between opening the screen by its configured name,
				// with isNoHideTransition set first, and opening HqShiChangActivity by class.
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
					BaseSherlockFragmentActivity.isNoHideTransition = true;
					KActivityMgr.switchActivity((ActivityHost) activity,
							ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1, false);
				} else {
					KActivityMgr.switchActivity((ActivityHost) activity, HqShiChangActivity.class, bundle, -1, false);
				}
			}

			@Override
			public void onClickLeft(View view) {
				currentClickSection = section;
				// The flag is toggled first and the count is then matched to the new state.
				// Expanding a section with no rows still expands it, but it shows a no-data toast.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					mAdapter.setItemCount(section, 0);
				} else {
					if (datas[section].length <= 0) {
						ToastMgr.show(mActivity, "暂无数据");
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
		public void currentHeaderFloatView(View floatView) {
			// Looks up a category view under view and sets its indicator from the flag of
			// currentClickSection, not from the section currently pinned.
			if (view != null) {
				CategoryView categoryView = (CategoryView) view.findViewById(R.id.category_view);
				if (categoryView != null) {
					boolean isHide = hideSectionFlag.get(currentClickSection);
					if (isHide) {
						categoryView.setIndicatorRight();
					} else {
						categoryView.setIndicatorBottom();
					}
				}
			}
		}

		private class SectionHeaderHolder {
			CategoryView categoryView;
		}

		private class ItemHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockPriceView;
			TextView stockZDFView;
		}
	}
}
