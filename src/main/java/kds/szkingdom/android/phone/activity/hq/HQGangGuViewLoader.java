/*
 * Shows a Hong Kong market screen as a sectioned, pinned-header, pull-to-refresh list. Section 0
 * is one row holding three index panels, and the later sections hold stock lists. A refresh runs a
 * fixed chain. reqDaPan fetches the index quotes, DaPanCallback then starts reqGGHQ, and each
 * SectionCallback requests the next section until reqCount reaches reqAllNum. Parsed rows go into
 * dpDatas/dpColors and hqData/colors, which GangGuAdapter reads when binding. Per-section row
 * counts and hideSectionFlag decide which sections are expanded. Tapping a row or index panel
 * fills the shared bundle and opens the stock detail screen.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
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
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.framework.view.ToastView;
import com.zentalix.image.ImageLoader;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.commons.android.theme.SkinManager;

public class HQGangGuViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener{

	private View view = null;
	private Activity mActivity;
	/**
	 * Section titles; their count sizes hqData, colors and the adapter's itemCount, so this field
	 * must stay declared before those arrays.
	 */
	private String[] sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggu_titles);
	/**
	 * sectionSortType, sectionSortMode and stockSortType are indexed by section number and passed
	 * unchanged to the list request and the "more" screen.
	 */
	private final int[] sectionSortType = {0,8,8};
	private final int[] sectionSortMode = {-1,1,0};
	private final int[] stockSortType = {16,257,257};
	private GangGuAdapter mGangGuAdapter;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/**
	 * Number of string columns reserved per parsed row, for both hqData and dpDatas.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;
	/**
	 * Index rows as parsed by HqDataParser: column 0 name, 1 code, 2 to 4 the three values shown
	 * in a panel, 15 market id, 16 stock type, 18 type string.
	 */
	private String[][] dpDatas;
	private int[][] dpColors;

	/**
	 * Cleared once section 2 has loaded; while set, onSuccess also assigns the section's row
	 * count.
	 */
	private boolean isFirst = true;
	/**
	 * Collapse state per section, read and written by section index; getSectionHeaderView
	 * recomputes it from the row count on every bind.
	 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();
	protected int pageCount = 10;
	private int beginIndex = 0;
	private BaseSherlockFragment mBaseSherlockFragment;
	/**
	 * reqAllNum bounds the section request chain; reqCount is the next section index to request
	 * and is reset to 1 at the start of each chain.
	 */
	private int reqAllNum = 3;
	private int reqCount = 1;
	private boolean[] cacheHaveRead = new boolean[reqAllNum];
	private boolean[] isCacheChanged = new boolean[reqAllNum];

	/**
	 * Field initializers run in declaration order, so sections.length is already known here; the
	 * constructor replaces both arrays.
	 */
	private String[][][] hqData = new String[sections.length][0][dataLen];
	private int[][][] colors = new int[sections.length][0][showDataLen];

	private LanguageUtils languageUtils;

	/**
	 * Registers for language changes, which onDestroy undoes. It sizes every section at pageCount
	 * rows, then shrinks section 0 to a single row with count 1 so the index panel always renders.
	 */
	public HQGangGuViewLoader(Activity activity,BaseSherlockFragment baseSherlockFragment) {
		super(activity);
		this.mActivity = activity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		mBaseSherlockFragment = baseSherlockFragment;
		hqData = new String[sections.length][pageCount][dataLen];
		colors = new int[sections.length][pageCount][showDataLen];
		hqData[0] = new String[1][dataLen];
		mGangGuAdapter = new GangGuAdapter(mActivity);
		mGangGuAdapter.setCountForSection(0, 1);
		for (int i = 0; i < reqAllNum; i++) {
			hideSectionFlag.add(false);
		}
	}

	/**
	 * Inflates and wires the layout only on the first call, but attaches the adapter and clears
	 * the divider on every call.
	 */
	@Override
	public View getContentView() {
		if (view == null) {
			view = LayoutInflater.from(activity).inflate(R.layout.hq__pullrefresh_ptr_list, null, false);
			mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setFloatView((FrameLayout) view.findViewById(R.id.TitleFloatRoot));
			mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {

				@Override
				public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
					refresh();
				}
			});
			// Appends one flag per section through the adapter; lookups index the list from 0.
			for (int i = 0; i < sections.length; i++) {
				mGangGuAdapter.initSectionFlag(false);
			}
			// List rows use a different column layout from the index rows: market id in 16, type
			// in 17.
			mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {

				@Override
				public void onClick(int section, int position, View v) {
					if (section != 0) {
						String stockCode = hqData[section][position][1];
						// Rows that are unfilled or hold no valid code, such as the pageCount
						// placeholder rows left by the constructor, ignore the tap.
						if (stockCode == null || stockCode.length() == 0 || !MarketIdParser.isValidCode(stockCode)) {
							return;
						}
						short marketId = (short)MarketIdParser.parseMarketId(hqData[section][position][16]);
						short stockType = (short)MarketIdParser.parseMarketId(hqData[section][position][17]);
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
						SharedBundleHolder.bundle.putString("StockType", hqData[section][position][18]);
						if (SharedBundleHolder.bundle != null) {
							// Caches the whole section (name, code, market, type columns) so the
							// detail screen can page through neighbouring stocks.
							StockCache.getInstance().cacheData(hqData[section], new int[] { 0, 1, 16, 17 });
							KActivityMgr.startActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);
						}
					}
				}

			});
		}
		mPullRefreshListView.setAdapter(mGangGuAdapter);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
		((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
		return view;
	}

	/**
	 * Maps each of the three index panels to a row of dpDatas by both row count and expected code.
	 * The row a code sits in depends on how many rows the quote request returned.
	 */
	class DaPanClickListener implements View.OnClickListener{
		@Override
		public void onClick(View view) {
			NBSEventTrace.onClickEvent(view);
			int id = view.getId();
			// reqDaPan preallocates three rows of nulls, so taps during a pending request reach
			// the code checks below with null codes; the equals tests reject them.
			if(dpDatas==null||dpDatas.length==0){
				return;
			}
			if(id==R.id.guzhi_view1){
				Logger2.debug("tag","DaPanOnClickListener position:");
				String marketStockCode = dpDatas[0][1];
				if(StringUtils.isEmpty(marketStockCode) || !"HSI".equals(marketStockCode)){
					return;
				}
				short marketId =(short) MarketIdParser.parseMarketId(dpDatas[0][15]);
				short stockType = (short)MarketIdParser.parseMarketId(dpDatas[0][16]);
				SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
				SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
				SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
				SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
				SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
				SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
				SharedBundleHolder.bundle.putString("StockType", dpDatas[0][18]);
			}else if(id==R.id.guzhi_view2){
				if(dpDatas.length<3){
					// With two rows the second index can sit in row 1 or row 0. For example, rows
					// {HSI, HZ5014} pick row 1, and rows {HZ5014, HZ5015} pick row 0.
					int row = (dpDatas.length == 2 && "HZ5014".equals(dpDatas[1][1])) ? 1 : 0;
					String marketStockCode = dpDatas[row][1];
					if(StringUtils.isEmpty(marketStockCode) || !"HZ5014".equals(marketStockCode)){
						return;
					}
					short marketId =(short) MarketIdParser.parseMarketId(dpDatas[row][15]);
					short stockType = (short)MarketIdParser.parseMarketId(dpDatas[row][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[row][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", row);
					SharedBundleHolder.bundle.putString("StockType", dpDatas[row][18]);
				}else{
					String marketStockCode = dpDatas[1][1];
					if(StringUtils.isEmpty(marketStockCode) || !"HZ5014".equals(marketStockCode)){
						return;
					}
					short marketId =(short) MarketIdParser.parseMarketId(dpDatas[1][15]);
					short stockType = (short)MarketIdParser.parseMarketId(dpDatas[1][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
					SharedBundleHolder.bundle.putString("StockType", dpDatas[1][18]);
				}
			}else if(id==R.id.guzhi_view3){
				// Unlike the second view, the three-row case here checks only that a code is
				// present, not which code it is.
				if(dpDatas.length==1){
					String marketStockCode = dpDatas[0][1];
					if(StringUtils.isEmpty(marketStockCode) || !"HZ5015".equals(marketStockCode)){
						return;
					}
					short marketId =(short) MarketIdParser.parseMarketId(dpDatas[0][15]);
					short stockType = (short)MarketIdParser.parseMarketId(dpDatas[0][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[0][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
					SharedBundleHolder.bundle.putString("StockType", dpDatas[0][18]);
				}else if(dpDatas.length==2){
					String marketStockCode = dpDatas[1][1];
					if(StringUtils.isEmpty(marketStockCode) || !"HZ5015".equals(marketStockCode)){
						return;
					}
					short marketId =(short) MarketIdParser.parseMarketId(dpDatas[1][15]);
					short stockType = (short)MarketIdParser.parseMarketId(dpDatas[1][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[1][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", 1);
					SharedBundleHolder.bundle.putString("StockType", dpDatas[1][18]);
				}else {
					String marketStockCode = dpDatas[2][1];
					if(StringUtils.isEmpty(marketStockCode)){
						return;
					}
					short marketId =(short) MarketIdParser.parseMarketId(dpDatas[2][15]);
					short stockType = (short)MarketIdParser.parseMarketId(dpDatas[2][16]);
					SharedBundleHolder.bundle.putString("HQ_STOCKNAME", dpDatas[2][0]);
					SharedBundleHolder.bundle.putString("HQ_STOCKCODE", marketStockCode);
					SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
					SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
					SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
					SharedBundleHolder.bundle.putInt("HQ_POSITION", 2);
					SharedBundleHolder.bundle.putString("StockType", dpDatas[2][18]);
				}
			}
			// Caches the index rows with columns 15 and 16 for market and type, matching the
			// HqDataParser layout.
			if (SharedBundleHolder.bundle != null) {
				StockCache.getInstance().cacheData(dpDatas, new int[] { 0, 1, 15, 16 });
				KActivityMgr.startActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), SharedBundleHolder.bundle, false);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefreshSkin() {
		if (view != null) view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		if (mGangGuAdapter != null) mGangGuAdapter.notifyDataSetChanged();
	}

	@Override
	public void refresh() {
		Logger2.info("TAG", "ViewLoader:港股数据：refresh()");
		// Manual and automatic refresh both restart the full chain from the index request.
		reqDaPan();
	}

	@Override
	public void autoRefresh() {
		Logger2.info("TAG", "ViewLoader:港股数据：autoRefresh()");
		reqDaPan();
	}

	/**
	 * Ends both the fragment's progress indicator and the pull-to-refresh animation; either may be
	 * absent.
	 */
	private void hideNetReqProgress() {
		if (mBaseSherlockFragment != null) {
			mBaseSherlockFragment.hideNetReqProgress();
		}
		if (mPullRefreshListView != null) mPullRefreshListView.onRefreshComplete();
	}

	/**
	 * Row counts live in itemCount, separate from the data arrays, so a section can be collapsed
	 * to 0 rows while its data stays in hqData.
	 */
	private class GangGuAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Sized once at construction from the current section count.
		 */
		private int[] itemCount = new int[getSectionCount()];
		private int currentClickSection;

		public GangGuAdapter(Context context) {
			this.mContext = context;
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
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		public void initSectionFlag(boolean isHide) {
			hideSectionFlag.add(isHide);
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			// The view type decides which holder a recycled view carries. Section 0 always gets a
			// DaPanHolder, the rest ItemHolders, so the cast below matches.
			int type = getItemViewType(section, position);
			ItemHolder itemHolder = null;
			DaPanHolder daPanHolder = null;
			if (convertView == null) {
				if (section == 0) {
					daPanHolder = new DaPanHolder();
					convertView = inflater.inflate(R.layout.kds_hq_guzhi_layout, null);
					
					// One listener serves all three panels and tells them apart by view id.
					DaPanClickListener daPanClickListener=new DaPanClickListener();
					
					daPanHolder.shangZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view1);
					daPanHolder.shangZhengView.setOnClickListener(daPanClickListener);
					
					daPanHolder.shenZhengView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view2);
					daPanHolder.shenZhengView.setOnClickListener(daPanClickListener);
					
					daPanHolder.chuangYeView = (KdsGuZhiView) convertView.findViewById(R.id.guzhi_view3);
					daPanHolder.chuangYeView.setOnClickListener(daPanClickListener);
					
					daPanHolder.leftlineView = convertView.findViewById(R.id.hq_leftline);
					daPanHolder.rightlineView = convertView.findViewById(R.id.hq_rightline);
					daPanHolder.bottomlineView = convertView.findViewById(R.id.hq_bottomline);
					if(ResourceUtils.getBoolean(R.bool.hq_hushen_isShowDaPanDivider)){
						daPanHolder.leftlineView.setVisibility(View.VISIBLE);
						daPanHolder.rightlineView.setVisibility(View.VISIBLE);
						daPanHolder.bottomlineView.setVisibility(View.GONE);
					}else{
						daPanHolder.leftlineView.setVisibility(View.GONE);
						daPanHolder.rightlineView.setVisibility(View.GONE);
						daPanHolder.leftlineView.setVisibility(View.GONE);
						daPanHolder.bottomlineView.setVisibility(View.GONE);
					}
					convertView.setTag(daPanHolder);
				} else {
					itemHolder = new ItemHolder();
					convertView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout, null);
					itemHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
					itemHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
					itemHolder.stockPriceView = (TextView) convertView.findViewById(R.id.stockCurValueView);
					itemHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
					itemHolder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);
					itemHolder.stockTypeImg = (ImageView) convertView.findViewById(R.id.iv_stock_type);
					View hqBottomLineView = convertView.findViewById(R.id.hq_bottomlineView);
					hqBottomLineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					if (!ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) hqBottomLineView.setVisibility(View.GONE);
					convertView.setTag(itemHolder);
				}
			} else {
				if (type == 0) {
					daPanHolder = (DaPanHolder) convertView.getTag();
				} else {
					itemHolder = (ItemHolder) convertView.getTag();
				}
			}
			if (section == 0) {
				if(dpDatas!=null&&dpDatas.length>0){
					String zde;
					// With one or two rows, panels are matched to rows by code, and a panel whose
					// code is missing keeps whatever it last showed. With three rows they are
					// filled by position without checking codes. Any other count binds nothing.
					if(dpDatas.length==1){
						if("HSI".equals(dpDatas[0][1])){
							// Each panel shows name, column 2, column 4 and the change in column
							// 3, coloured by the matching dpColors entries.
							zde = dpDatas[0][3];
							daPanHolder.shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zde);
							daPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[0][2], dpColors[0][4], dpColors[0][3]);
						}else if("HZ5014".equals(dpDatas[0][1])){
							zde = dpDatas[0][3];
							daPanHolder.shenZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zde);
							daPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[0][2], dpColors[0][4], dpColors[0][3]);
						}else if("HZ5015".equals(dpDatas[0][1])){
							zde = dpDatas[0][3];
							daPanHolder.chuangYeView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zde);
							daPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[0][2], dpColors[0][4], dpColors[0][3]);
						}
					}else if(dpDatas.length==2){
						for(int i=0;i<dpDatas.length;i++){
							if("HSI".equals(dpDatas[i][1])){
								zde = dpDatas[i][3];
								daPanHolder.shangZhengView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zde);
								daPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[i][2], dpColors[i][4], dpColors[i][3]);
							}else if("HZ5014".equals(dpDatas[i][1])){
								zde = dpDatas[i][3];
								daPanHolder.shenZhengView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zde);
								daPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[i][2], dpColors[i][4], dpColors[i][3]);
							}else if("HZ5015".equals(dpDatas[i][1])){
								zde = dpDatas[i][3];
								daPanHolder.chuangYeView.setValues(dpDatas[i][0], dpDatas[i][2], dpDatas[i][4], zde);
								daPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[i][2], dpColors[i][4], dpColors[i][3]);
							}
						}
					}else if(dpDatas.length==3){
						String zde1 = dpDatas[0][3];
						String zde2 = dpDatas[1][3];
						String zde3 = dpDatas[2][3];
						daPanHolder.shangZhengView.setValues(dpDatas[0][0], dpDatas[0][2], dpDatas[0][4], zde1);
						daPanHolder.shenZhengView.setValues(dpDatas[1][0], dpDatas[1][2], dpDatas[1][4], zde2);
						daPanHolder.chuangYeView.setValues(dpDatas[2][0], dpDatas[2][2], dpDatas[2][4], zde3);
						daPanHolder.shangZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[0][2], dpColors[0][4], dpColors[0][3]);
						daPanHolder.shenZhengView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[1][2], dpColors[1][4], dpColors[1][3]);
						daPanHolder.chuangYeView.setColors(SkinManager.getColor("hqMode_stockNameCode_textcolor"), dpColors[2][2], dpColors[2][4], dpColors[2][3]);
					}
					
				}
				daPanHolder.leftlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				daPanHolder.rightlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
				daPanHolder.bottomlineView.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
			} else {
				itemHolder.stockNameView.setText(hqData[section][position][0]);
				itemHolder.stockNameView.setTextColor(SkinManager.getColor("ggtMode_stockName_textcolor"));
				
				itemHolder.stockCodeView.setText(hqData[section][position][1]);
				itemHolder.stockCodeView.setTextColor(SkinManager.getColor("ggtMode_stockNameCode_textcolor"));
				
				itemHolder.stockPriceView.setText(hqData[section][position][2]);
				// A resource flag decides whether the price uses the row's rise/fall colour or one
				// fixed list colour.
				if(ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)){
					itemHolder.stockPriceView.setTextColor(colors[section][position][2]);
				}else{
					itemHolder.stockPriceView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}
				
				itemHolder.stockZdfView.setText(hqData[section][position][3]);
				itemHolder.stockZdfView.setTextColor(colors[section][position][3]);

				if(ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)){
					// The check order matters here. "--" is tested before the "-" prefix, so a
					// no-data value gets its own background rather than the falling one. Any other
					// text uses the row colour as background.
					if (itemHolder.stockZdfView.getText().length() != 0) {
						if (itemHolder.stockZdfView.getText().subSequence(0, 1).equals("+")) {
							itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
							itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						} else if (itemHolder.stockZdfView.getText().toString().equals("--")) {
							itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						} else if (itemHolder.stockZdfView.getText().subSequence(0, 1).equals("-")) {
							itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							itemHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						} else {
							itemHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							itemHolder.stockZdfView.setBackgroundColor(colors[section][position][3]);
						}
					}
				}

				// Both branches set the text colour last, so this choice decides the final
				// change-text colour. With the background mode off, the row colour from column 3
				// is used again.
				if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
					// The background colour comes from getColorByZdf. For example, "+1.20%" gives
					// the rising entry of hqDPZColors.
					itemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.createZdfDrawable(getColorByZdf(itemHolder.stockZdfView.getText().toString()),
							ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors, ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
					itemHolder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					itemHolder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
				} else {
					itemHolder.stockZdfView.setTextColor(colors[section][position][3]);
				}
				String stockType = hqData[section][position][18];
				// Image mode matches the type string trimmed and case-insensitively against four
				// known marks. Text mode shows the raw string on a rounded badge, and all branches
				// use the same badge colour.
				if (ResourceUtils.getBoolean(R.bool.is_kds_stock_mark_use_img)) {
					itemHolder.stockTypeImg.setVisibility(View.VISIBLE);
					if ("HK".equalsIgnoreCase(stockType.trim())) {
						ImageLoader.loadResource(mContext, itemHolder.stockTypeImg, R.drawable.kds_stock_mark_hk);
					}else if("SGT".equalsIgnoreCase(stockType.trim())){
						ImageLoader.loadResource(mContext, itemHolder.stockTypeImg, R.drawable.kds_stock_mark_sgt);
					}else if("HGT".equalsIgnoreCase(stockType.trim())){
						ImageLoader.loadResource(mContext, itemHolder.stockTypeImg, R.drawable.kds_stock_mark_hgt);
					}else if("R".equalsIgnoreCase(stockType.trim())){
						ImageLoader.loadResource(mContext, itemHolder.stockTypeImg, R.drawable.kds_stock_mark_r);
					}
				} else {
					itemHolder.stockType.setText(stockType);
					itemHolder.stockType.setVisibility(View.VISIBLE);
					itemHolder.stockType.setTextColor(Color.WHITE);
					if ("HK".equals(stockType)) {
						ShapeDrawable createRoundedDrawable = DrawableUtils.createRoundedDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
						itemHolder.stockType.setBackgroundDrawable(createRoundedDrawable);
					}else if("HGT".equals(stockType)){
						ShapeDrawable createRoundedDrawable = DrawableUtils.createRoundedDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
						itemHolder.stockType.setBackgroundDrawable(createRoundedDrawable);
					}else{
						ShapeDrawable createRoundedDrawable = DrawableUtils.createRoundedDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
						itemHolder.stockType.setBackgroundDrawable(createRoundedDrawable);
					}
				}
				
			}
			return convertView;
		}

		@Override
		public int getItemViewType(int section, int position) {
			// Section 0 is type 0 and every other section type 1, giving the two types declared by
			// getItemViewTypeCount.
			return section == 0 ? 0 : 1;
		}

		@Override
		public int getItemViewTypeCount() {
			return 2;
		}

		@SuppressLint({ "NewApi", "ResourceAsColor" })
		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle bundle) {
			CategoryHolder categoryHolder = null;
			if (convertView == null) {
				categoryHolder = new CategoryHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);
				categoryHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				convertView.setBackgroundResource(R.color.abs__list_title_background);
				convertView.setOnClickListener(null);
				categoryHolder.categoryView.setVisibilityForLeftIndicator(View.VISIBLE);
				categoryHolder.categoryView.setVisibilityForBottomLine(false);
				categoryHolder.categoryView.setVisibilityForDivier(ResourceUtils.getBoolean(R.bool.hq_stockList_categoryView_isShowDivider));
				categoryHolder.categoryView.setBackgroundColor(ThemeHqMgr.getThemeActionBarBgColor());
				convertView.setTag(categoryHolder);
			} else {
				categoryHolder = (CategoryHolder) convertView.getTag();
			}
			categoryHolder.categoryView.setText(sections[section]);
			// The title bar is hidden for the index section, so only stock sections show a header.
			categoryHolder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			// The collapsed flag follows the row count. A section with 0 rows, whether collapsed
			// or empty, shows the right-pointing indicator without its "more" button.
			if (hideSectionFlag.size() > 0) {
				if (getCountForSection(section) <= 0) {
					hideSectionFlag.set(section, true);
				} else {
					hideSectionFlag.set(section, false);
				}
			}
			if (hideSectionFlag.get(section)) {
				categoryHolder.categoryView.setIndicatorRight();
				categoryHolder.categoryView.setVisibilityForRightBtn(View.GONE);
			} else {
				categoryHolder.categoryView.setIndicatorBottom();
				categoryHolder.categoryView.setVisibilityForRightBtn(View.VISIBLE);
			}
			// A new listener is created on each bind so it carries the section this recycled
			// header now shows.
			categoryHolder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));

			return convertView;
		}

		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;
			}

			@Override
			public void onClickLeft(View v) {
				// Remembered so the pinned float header can mirror this section's collapsed state.
				currentClickSection = section;
				// Toggles the flag, then sets the row count to match. Collapsing sets 0; expanding
				// restores the stored row count and shows a toast if there are none.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));
				if (hideSectionFlag.get(section)) {
					mGangGuAdapter.setCountForSection(section, 0);
				} else {
					if (hqData[section].length <= 0) ToastView.show(mActivity, "暂无数据");
					mGangGuAdapter.setCountForSection(section, hqData[section].length);
				}
				notifyDataSetChanged();
			}

			@Override
			public void onClickMore(View v) {
				// Opens the full market list for this section, passing the same sort parameters
				// used for the preview request and market id 5.
				Bundle bundle = new Bundle();
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 10);
				bundle.putInt("HQ_SHICHANG_MARKETID", 5);
				bundle.putInt("HQ_SHICHANG_TYPE", stockSortType[section]);
				bundle.putInt("sectionSortType",sectionSortType[section]);
				bundle.putInt("sectionSortMode",sectionSortMode[section]);
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
					BaseSherlockFragmentActivity.isNoHideTransition = true;// 动画
					KActivityMgr.startActivity((ActivityHost) activity, ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1, false);
				} else {
					KActivityMgr.startActivity((ActivityHost) activity, HqShiChangActivity.class, bundle, -1, false);
				}
			}
		}

		private class ItemHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockPriceView;
			TextView stockZdfView;
			TextView stockType;
			ImageView stockTypeImg;
		}
		
		private class DaPanHolder{
			KdsGuZhiView shangZhengView;
			KdsGuZhiView shenZhengView;
			KdsGuZhiView chuangYeView;
			View leftlineView;
			View rightlineView;
			View bottomlineView;
		}

		private class CategoryHolder {
			CategoryView categoryView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		@Override
		public void currentHeaderFloatView(View headerView) {
			// The floating header shows the indicator of the last clicked section, not of
			// whichever section is pinned.
			if (headerView != null) {
				CategoryView headerCategoryView = (CategoryView) headerView.findViewById(R.id.category_view);
				if (hideSectionFlag.get(currentClickSection)) {
					headerCategoryView.setIndicatorRight();
				} else {
					headerCategoryView.setIndicatorBottom();
				}
			}
		}
	}

	/**
	 * Parses a change string into an index of hqDPZColors. Text that is not a plain signed decimal
	 * stays at index 1.
	 */
	protected int getColorByZdf(String zdf) {
		// index into hqDPZColors: 0 falling, 1 unchanged, 2 rising
		int colorIndex = 1;
		if (!StringUtils.isEmpty(zdf)) {
			// For example, "+2.5%" becomes "+2.5", which parses to 2.5 and gives index 2. "--"
			// fails both patterns and keeps 1, and "0.00%" parses to 0 and keeps 1.
			String value = zdf.replace("%", "").trim();
			if (value.matches("\\+{0,1}\\d{1,}\\.{0,1}\\d{0,}") || value.matches("\\-{0,1}\\d{1,}\\.{0,1}\\d{0,}")) {
				float result = Float.parseFloat(value);
				if (result > 0) {
					colorIndex = 2;
				} else if (result < 0) {
					colorIndex = 0;
				}
			}
		}
		return ColorPalette.hqDPZColors[colorIndex];
	}


	/**
	 * Starts the section chain at section 1, since section 0 is filled by the index request. The
	 * post-increment leaves reqCount at 2 for the next step.
	 */
	private void reqGGHQ(boolean hideAnimOnSuc) {
		this.mBaseSherlockFragment.showNetReqProgress();
		reqCount = 1;
		reqGGHQ(hideAnimOnSuc, reqCount++);
	}

	/**
	 * Requests one page (beginIndex 0, pageCount rows) of market 5 for this section. The tag
	 * string, for example "hq_GangGu:1", names the request per section.
	 */
	private void reqGGHQ(boolean hideAnimOnSuc, int sectionIndex) {
		AlarmRequestSender.sendRequest(5, stockSortType[sectionIndex], sectionSortType[sectionIndex], sectionSortMode[sectionIndex], beginIndex,
				pageCount, new SectionCallback(activity, sectionIndex), String.format("%s:%s", "hq_GangGu", Integer.valueOf(sectionIndex)), hideAnimOnSuc);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing the listener here matters because the constructor registered this loader with a
		// shared instance.
		languageUtils.removeLanguageChangeListener(this);
	}
	
	@Override
	public void onLanguageChange() {
		// Only the titles are reloaded; row data and counts are untouched, and the float header
		// and title are redrawn to show the new text.
		sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggu_titles);
		if(mGangGuAdapter!= null)  mGangGuAdapter.notifyDataSetChanged();
		if(mPullRefreshListView != null) {
			((PinnedHeaderListView)mPullRefreshListView.getRefreshableView()).updateFloatView();
			mPullRefreshListView.updateTitle();
		}
	}

	private class SectionCallback extends ProtocolCallback {

		/**
		 * The section this response belongs to; set by the constructor and used to index hqData,
		 * colors and the adapter counts.
		 */
		private int section = -1;

		public SectionCallback(Activity activity, int sectionIndex) {
			super(activity);
			this.activity = activity;
			this.section = sectionIndex;
		}

		@Override
		protected void onShowStatus(int what, final ProtocolStatus status) {
			super.onShowStatus(what, status);
			// 继续请求
			if (reqCount < reqAllNum) {
				reqGGHQ(true, reqCount++);
			} else {
				hideNetReqProgress();
			}
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			BlockListRequest curBlockListReq = (BlockListRequest) protocol;
			// Replaces the section's rows with exactly the returned count, so a later tap or bind
			// never reads rows beyond the response.
			hqData[section] = new String[curBlockListReq.resp_wCount][dataLen];
			colors[section] = new int[curBlockListReq.resp_wCount][showDataLen];
			HQViewControl.hqData(curBlockListReq, hqData[section], colors[section], -1, 0);
			// Sets the visible count to the full row count on every success, so a section
			// collapsed to 0 rows reopens after a refresh.
			setChildSection(section);
			if (isFirst) {
				if (section == 2) {
					isFirst = false;
				}
				mGangGuAdapter.setCountForSection(section, hqData[section].length);
			}
			mGangGuAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
			ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_ggt_req_failure));
		}
	}

	/**
	 * Same effect as setChildSection: updates the visible count without notifying the adapter.
	 */
	public void notifyData(int position) {
		mGangGuAdapter.setCountForSection(position, hqData[position].length);
	}

	public void setChildSection(int position) {
		mGangGuAdapter.setCountForSection(position, hqData[position].length);
	}

	/**
	 * Resets the index arrays to three empty rows before sending, so the panels and tap handlers
	 * see placeholder rows until the response arrives.
	 */
	private void reqDaPan(){
		this.mBaseSherlockFragment.showNetReqProgress();
		dpDatas = new String[3][dataLen];
		dpColors = new int[3][dataLen];

		// The code and market-id arrays are paired by index and joined into two comma-separated
		// lists. Two codes A and B give "A,B", with the ids joined the same way.
		String[] stockCodes = ResourceUtils.getStringArray(R.array.hq_HKIndex_stockCodes);
		String[] stockMarketIds = ResourceUtils.getStringArray(R.array.hq_HKIndex_stockMarketIds);

		StringBuilder stockCodeBuilder = new StringBuilder(); // 多个证券代码，用逗号分隔
		StringBuilder stockMarketIdBuilder = new StringBuilder(); // 多个证券市场，用逗号分隔
		for (int i = 0; i < stockCodes.length; i++) {
			if (i == 0) {
				stockCodeBuilder.append(stockCodes[i]);
				stockMarketIdBuilder.append(stockMarketIds[i]);
			} else {
				stockCodeBuilder.append(",").append(stockCodes[i]);
				stockMarketIdBuilder.append(",").append(stockMarketIds[i]);
			}
		}
		// Requested fields come from a bitmap string resource; the request asks for
		// stockCodes.length quotes.
		long fieldMask = ProtocolFieldMask.fromBitmapString(ResourceUtils.getStringValue(R.array.hq_hsdp_protocol_bitmap));
		StockRequests.sendHqRequest(stockCodeBuilder.toString(), stockCodes.length, (byte) 0, -1, 0, stockMarketIdBuilder.toString(), fieldMask, new DaPanCallback(activity));
	}

	private class DaPanCallback extends ProtocolCallback {

		public DaPanCallback(Activity activity) {
			super(activity);
			this.activity = activity;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			final CodeListRequest codeList = (CodeListRequest) protocol;
			// An empty response leaves the three placeholder rows from reqDaPan in place and skips
			// both refresh and cache.
			if(codeList.resp_wCount!=0){
				dpDatas = new String[codeList.resp_wCount][dataLen];
				dpColors = new int[codeList.resp_wCount][showDataLen];
				HqDataParser.parse(codeList, dpDatas, dpColors);
				notifyChangeView(null);
				// Saved under cache type 0, key "market_hongkong_hqbk_0".
				saveCache(0,dpDatas,dpColors);
			}

		}

		/**
		 * With a cache entry, its arrays replace the current index data; with null, only a redraw
		 * is triggered.
		 */
		public void notifyChangeView(CacheEntry entry) {
			if (null != entry) {
				dpDatas = (String[][]) entry.datas;
				dpColors = (int[][]) entry.colors;
			}
			mGangGuAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
			if (!activity.isFinishing()) ToastUtil.show(activity, ResourceUtils.getString(R.string.kds_hq_gg_req_failure));
		}

		@Override
		protected void onShowStatus(int what, ProtocolStatus status) {
			super.onShowStatus(what, status);
			// The list section chain starts only after the index request reports its status, and
			// only while the activity is still open. reqGGHQ turns the progress indicator back on.
			if (!activity.isFinishing()) {
				hideNetReqProgress();
				reqGGHQ(false);
			}
		}
	}

	/**
	 * Builds the cache key from the type and records the save result in isCacheChanged at that
	 * index.
	 */
	private void saveCache(int type, Object datas, Object colors) {
		if(type>2){
			type = 3;
		}
		String key = "market_hongkong_hqbk_" + String.valueOf(type);
		isCacheChanged[type] = CacheManager.saveView(activity, key, datas, colors);
	}
}
