/*
 * Drives a three-section pull-to-refresh list. Section 0 is a single summary row showing a
 * remaining amount, its update time and a trading-day message; sections 1 and 2 are stock lists
 * fetched from the server with different sort settings. A refresh sends the amount request first.
 * That callback's onShowStatus starts section 1, and each section callback's onShowStatus starts
 * the next one, until reqCount reaches reqAllNum and progress is hidden. Responses are written
 * into the shared hqData and colors arrays, which GangGuAdapter reads when binding rows. Section
 * headers collapse or expand a list by changing its row count, and tapping a stock hands its
 * fields to the detail page through SharedBundleHolder.
 */
package kds.szkingdom.android.phone.activity.hq;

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
import android.widget.LinearLayout;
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
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.view.ColorPalette;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BlockListRequest;
import com.fennovik.common.protocol.hq.MarketRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.BaseContentView;
import com.fennovik.android.phone.widget.MessageToast;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import kds.fennovik.android.phone.util.HQViewControl;
import kds.szkingdom.android.phone.util.MyOnClick;
import kds.fennovik.android.phone.util.ThemeHqMgr;
import kds.szkingdom.android.phone.view.CategoryView;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 港股通
 */
public class HQGangGuTongViewLoader extends BaseContentView implements LanguageUtils.LanguageChangeListener {

	/**
	 * Root view, inflated once by getContentView and reused on later calls; onRefreshSkin only
	 * touches it once it exists.
	 */
	private View view = null;
	private PullToRefreshPinnedHeaderListView mPullRefreshListView;
	/**
	 * Created in the constructor, before getContentView attaches it, so the request callbacks can
	 * always notify it.
	 */
	private GangGuAdapter mGangGuAdapter;

	// 分区标题
	private String[] sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggutong_titles);

	/**
	 * Per-section sort settings, indexed by section. Section 1 is requested with type 8 and mode
	 * 1, and section 2 with type 8 and mode 0. Index 0 belongs to the summary row and never
	 * reaches requestStockList, because reqGGTHQ only runs with which 1 or 2. The same values also
	 * go into the bundle opened by a header's more button.
	 */
	private final int[] sectionSortType = { 0, 8, 8 };
	private final int[] sectionSortMode = { -1, 1, 0 };

	/**
	 * Columns per row in hqData. Binding reads columns 0 to 3 for the name, code, current-value
	 * and Zdf views, and columns 16 to 18 for market id, stock type and type label; showDataLen
	 * sizes the matching colour rows.
	 */
	protected int dataLen = 26;
	protected int showDataLen = 26;

	/** 记录分区header是否隐藏 */
	private List<Boolean> hideSectionFlag = new ArrayList<Boolean>();

	/**
	 * Rows asked for in each section request, starting at beginIndex. beginIndex is never changed
	 * here, so every refresh reloads the first page; pageCount also sizes the placeholder arrays
	 * used before any response arrives.
	 */
	protected int pageCount = 10;
	private int beginIndex = 0;

	// 股票 行情数据
	private String hqData[][][] = new String[sections.length][0][dataLen];
	// 行情字段的颜色
	private int[][][] colors = new int[sections.length][0][showDataLen];

	private BaseSherlockFragment mBaseSherlockFragment;
	private Activity mActivity;

	
	/** 港股通额度 **/
	private String edu_todayLimit = "0";
	/** 额度更新时间 **/
	private String edu_updateTime = "";
	/** 是否交易日 **/
	private String edu_tradeMessage = "";
	private LanguageUtils languageUtils;
	
	/**
	 * Registers for language changes, which onDestroy removes again. It then replaces the zero-row
	 * arrays from the field initializers: sections 1 and 2 get pageCount empty rows, and section 0
	 * gets exactly one row because it is the summary row.
	 */
	public HQGangGuTongViewLoader(Activity mActivity, BaseSherlockFragment mBaseSherlockFragment) {
		super(mActivity);

		this.mActivity = mActivity;
		languageUtils = LanguageUtils.getInstance();
		languageUtils.addLanguageChangeListener(this);
		this.mBaseSherlockFragment = mBaseSherlockFragment;
		hqData = new String[sections.length][pageCount][dataLen];
		colors = new int[sections.length][pageCount][showDataLen];
		hqData[0] = new String[1][dataLen];

		mGangGuAdapter = new GangGuAdapter(mActivity);
		// Only section 0 is visible at first. The stock sections keep a count of 0 until a
		// response arrives, so their placeholder rows are never bound.
		mGangGuAdapter.setCountForSection(0, 1);

		// Seeds one expand flag per section, all expanded; getSectionHeaderView later recomputes
		// them from the row counts.
		for (int i = 0; i < 3; i++) {
			hideSectionFlag.add(false);
		}
	}

	@Override
	public View getContentView() {
		// The view and its listeners are built only on the first call; the adapter and divider
		// settings below are reapplied on every call.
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

			for (int i = 0; i < sections.length; i++) {
				mGangGuAdapter.initSectionFlag(false);
			}
			// Taps on section 0 are ignored. For a stock row, the code in column 1 must be
			// non-empty and numeric, otherwise nothing happens.
			mGangGuAdapter.setOnItemListClickListener(new SectionedBaseAdapter.OnItemListClickListener() {
				@Override
				public void onClick(int section, int position, View view) {
					if (section != 0) {
						String stockcode = hqData[section][position][1];
						if (stockcode == null || stockcode.length() == 0) {
							return;
						}
						if (!MarketIdParser.isNumber(stockcode)) {
							return;
						}
						// Columns 16 and 17 are parsed as numbers and narrowed to short for the
						// market id and stock type; column 18 is passed as a string.
						short marketId = (short) MarketIdParser.parseNumber(hqData[section][position][16]);
						short stockType = (short) MarketIdParser.parseNumber(hqData[section][position][17]);
						SharedBundleHolder.bundle.putString("HQ_STOCKNAME", hqData[section][position][0]);
						SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockcode);
						SharedBundleHolder.bundle.putShort("HQ_MARKETID", marketId);
						SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", stockType);
						SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
						SharedBundleHolder.bundle.putInt("HQ_POSITION", position);
						SharedBundleHolder.bundle.putString("StockType", hqData[section][position][18]);
						// Before switching, the whole section is cached in StockCache with columns
						// 0, 1, 16 and 17, the same fields the bundle carries for the tapped row.
						if (SharedBundleHolder.bundle != null) {
							// 将股票列表数据存入StockCache
							StockCache.getInstance().cacheStockList(hqData[section], new int[] { 0, 1, 16, 17 });
							KActivityMgr.switchActivity((ActivityHost) activity,
									ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
									SharedBundleHolder.bundle, false);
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

	@Override
	public void onResume() {
		super.onResume();
	}
	
	/**
	 * Reapplies the skin: the background is set here, and each visible row re-reads its
	 * SkinManager colours when the adapter rebinds.
	 */
	@Override
	public void onRefreshSkin() {
		if (view != null) {
			view.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		}
		if (mGangGuAdapter != null) {
			mGangGuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * A pull-down refresh and the automatic one share the same request chain; they differ only in
	 * the flag carried to every stock-list request.
	 */
	@Override
	public void refresh() {
		Logger2.log("TAG", "ViewLoader:港股通数据：refresh()");
		reqEDu(false);
	}

	@Override
	public void autoRefresh() {
		Logger2.log("TAG", "ViewLoader:港股通数据：autoRefresh()");
		reqEDu(true);
	}

	/**
	 * Ends both progress signals, the fragment's indicator and the pull-to-refresh spinner; it is
	 * reached only after the last section request has reported status.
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
	 * Stores the flag in isAutoRefreshReq because the callbacks, not this method, send the
	 * stock-list requests that need it.
	 */
	private void reqEDu(boolean isAutoReq) {
		mBaseSherlockFragment.showNetReqProgress();
		isAutoRefreshReq = isAutoReq;
		AlarmRequestSender.requestEdu("hq_ganggutong_edu", new EduRequestCallback(activity));
	}

	/**
	 * Resets the counter and sends section 1. The post-increment leaves reqCount at 2, so the
	 * first section callback sends section 2 and the second callback stops the chain at 3.
	 */
	private void reqGGTHQ(boolean isAutoReq) {
		mBaseSherlockFragment.showNetReqProgress();
		reqCount = 1;
		reqGGTHQ(isAutoReq, reqCount++);
	}

	/**
	 * which is both the section index and the index into the sort arrays. The request key becomes
	 * "hq_ganggutong:33:1" for section 1 and "hq_ganggutong:33:2" for section 2.
	 */
	private void reqGGTHQ(boolean isAutoReq, int which) {
		AlarmRequestSender.requestStockList(0, sectionSortType[which], sectionSortMode[which], beginIndex, pageCount,
				new SectionRequestCallback(activity, which), String.format("%s:%s:%s",
						"hq_ganggutong",
						33, which), isAutoReq);
	}

	/**
	 * Makes every stored row of the section visible, even if its header was collapsed; the header
	 * reads this count back when it next rebinds.
	 */
	public void setChildSection(int section) {
		mGangGuAdapter.setCountForSection(section, hqData[section].length);
	}

	/**
	 * Handles the amount response, and is also the point where the stock-list chain begins.
	 */
	private class EduRequestCallback extends ProtocolCallback {
		
		public EduRequestCallback(Activity activity) {
			super(activity);
			this.activity = activity;
		}
		
		@Override
		protected void onShowStatus(int event, ProtocolStatus status) {
			super.onShowStatus(event, status);
			// The first stock-list request is sent from onShowStatus rather than onSuccess, using
			// the flag that reqEDu stored.
			reqGGTHQ(isAutoRefreshReq);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			super.onSuccess(status, response);
			MarketRequest mRequest = (MarketRequest) response;
			edu_todayLimit = mRequest.resp_lastAmount;
			// A resource flag picks which update time from the response is shown under the amount.
			if (ResourceUtils.getBoolean(R.bool.hq_ganggutong_inshow_TradeDay)) {
				edu_updateTime = mRequest.getTradeDayUpdateTime();
			}else {
				edu_updateTime = mRequest.getUpdateTime();
			}
			edu_tradeMessage = mRequest.getTradeMessage();
			// Only the summary row depends on these fields, but the whole list is rebound.
			mGangGuAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * reqCount is the next section to request. During a refresh it runs 1, 2, 3, and reaching
	 * reqAllNum ends the chain.
	 */
	int reqAllNum = 3, reqCount = 1;
	private boolean isAutoRefreshReq = false;
	/**
	 * Cleared once section 2 has loaded; while it is set, onSuccess repeats the row count that
	 * setChildSection has just set.
	 */
	private boolean isFirst = true;

	/**
	 * Stores one stock-list response into the section fixed at construction and advances the
	 * request chain.
	 */
	private class SectionRequestCallback extends ProtocolCallback {

		private int section;

		public SectionRequestCallback(Activity activity, int section) {
			 super(activity);
			this.section = section;
			this.activity = activity;
		}
		
		@Override
		protected void onShowStatus(int event, ProtocolStatus status) {
			super.onShowStatus(event, status);
			
				// Each section request is sent from onShowStatus of the previous one rather than
				// from onSuccess, so the lists load one after another. Section 1 is followed by
				// section 2, and once reqCount reaches reqAllNum (3) the progress indicator is
				// hidden. The follow-up request passes on the isAutoReq flag of the refresh.
				if (reqCount < reqAllNum) {
					reqGGTHQ(isAutoRefreshReq, reqCount++);

				} else {
					hideNetReqProgress();
				}
		}
		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol response) {
			super.onSuccess(status, response);
			
				BlockListRequest request = (BlockListRequest) response;
				// Both arrays are rebuilt with exactly resp_wCount rows. A response with 0 rows
				// therefore leaves the section empty, and its header reads as collapsed on the
				// next bind.
				hqData[section] = new String[request.resp_wCount][dataLen];
				colors[section] = new int[request.resp_wCount][showDataLen];
				// HQViewControl.hqData fills the rows and their parallel colours from the
				// response.
				HQViewControl.hqData(request, hqData[section], colors[section], -1, 0);
				setChildSection(section);
				if (isFirst) {
					if (section == 2) {
						isFirst = false;
					}
					mGangGuAdapter.setCountForSection(section, hqData[section].length);
				}
				mGangGuAdapter.notifyDataSetChanged();
			}
		/**
		 * Only shows a failure toast; chaining further requests and hiding progress are left to
		 * onShowStatus.
		 */
		@Override
		protected void onConnError(ProtocolStatus status) {
			ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_ggt_req_failure));
		}
	}

	/**
	 * GangGuAdapter
	 * 
	 */
	private class GangGuAdapter extends SectionedBaseAdapter {

		private Context mContext;
		private LayoutInflater inflater;
		/**
		 * Sized once when the adapter is created, from the section titles at that time. It holds
		 * the row count each section currently shows, which is 0 for a collapsed or not yet loaded
		 * section.
		 */
		private int[] itemCount = new int[getSectionCount()];

		private int currentClickSection;

		public GangGuAdapter(Context mContext) {
			super();
			this.mContext = mContext;
			this.inflater = LayoutInflater.from(mContext);
		}

		@Override
		public Object getItem(int section, int position) {
			return null;
		}

		@Override
		public long getItemId(int section, int position) {
			return 0;
		}

		/**
		 * Two row layouts: 0 for the summary row and 1 for stock rows, so a recycled view always
		 * carries the holder that matches its section.
		 */
		@Override
		public int getItemViewType(int section, int position) {
			return section == 0 ? 0 : 1;
		}

		// 将头部Section也当做一种Item
		@Override
		public int getItemViewTypeCount() {
			return 2;
		}

		@Override
		public int getSectionCount() {
			return sections.length;
		}

		@Override
		public int getCountForSection(int section) {
			return itemCount[section];
		}

		/**
		 * A new count takes effect only after notifyDataSetChanged. Callers follow it with that
		 * call, except the constructor, which runs before the adapter is attached.
		 */
		public void setCountForSection(int section, int count) {
			itemCount[section] = count;
		}

		public void initSectionFlag(boolean flag) {
			hideSectionFlag.add(flag);
		}

		/**
		 * Binds either the summary row or a stock row from hqData and colors. On a fresh view both
		 * holders are created, but only the one matching the section is filled and tagged.
		 */
		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			EduItemHolder eduHolder = null;
			StockItemHolder stockHolder = null;
			int iType = getItemViewType(section, position);

			if (convertView == null) {
				eduHolder = new EduItemHolder();
				stockHolder = new StockItemHolder();
				if (section == 0) {
					convertView = inflater.inflate(R.layout.kds_hq_ganggutong_edu_layout, null);
					eduHolder.ll_ganggutong_edu = (LinearLayout) convertView.findViewById(R.id.ll_ganggutong_edu);
					eduHolder.title_todayLimit = (TextView) convertView.findViewById(R.id.txt_title_todayLimit);
					eduHolder.todayLimitView = (TextView) convertView.findViewById(R.id.txt_todayLimit);
					eduHolder.isTradeDayView = (TextView) convertView.findViewById(R.id.txt_isTradeDay);
					eduHolder.updateTimeView = (TextView) convertView.findViewById(R.id.txt_updateTime);
					
					convertView.setTag(eduHolder);
				} else {
					convertView = inflater.inflate(R.layout.kds_hq_ggt_adp_layout, null);
					stockHolder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
					stockHolder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
					stockHolder.stockCurValueView = (TextView) convertView.findViewById(R.id.stockCurValueView);
					stockHolder.stockZdfView = (TextView) convertView.findViewById(R.id.stockZdfView);
					stockHolder.stockType = (TextView) convertView.findViewById(R.id.tv_stock_type);

					View view = convertView.findViewById(R.id.hq_bottomlineView);
					view.setBackgroundColor(SkinManager.getColor("hqMode_divider_color"));
					if (!ResourceUtils.getBoolean(R.bool.hq_list_is_show_divider)) {
						view.setVisibility(View.GONE);
					}
					
					convertView.setTag(stockHolder);

				}

			} else {
				if (iType == 0) {
					eduHolder = (EduItemHolder) convertView.getTag();
				} else {
					stockHolder = (StockItemHolder) convertView.getTag();
				}

			}

			if(section == 0) {
				eduHolder.ll_ganggutong_edu.setBackgroundColor(SkinManager.getColor("GgtEduBgColor"));
				eduHolder.todayLimitView.setText(edu_todayLimit);
				// When the trading-day flag is on, the long messages are shortened in the field
				// itself. Later binds therefore start from the short text until a new response
				// replaces it.
				if (!StringUtils.isEmpty(edu_tradeMessage) && ResourceUtils.getBoolean(R.bool.hq_ganggutong_inshow_TradeDay)) {
					if (edu_tradeMessage.equals("今日为交易日")) {
						edu_tradeMessage = "交易日";
					}else if (edu_tradeMessage.equals("今日非交易日")) {
						edu_tradeMessage = "非交易日";
					}
				}
				eduHolder.isTradeDayView.setText(edu_tradeMessage);
				eduHolder.updateTimeView.setText(edu_updateTime);
				
				eduHolder.title_todayLimit.setTextColor(SkinManager.getColor("GgtEduLeftKeyColor"));
				eduHolder.todayLimitView.setTextColor(SkinManager.getColor("GgtEduLeftValueColor"));
				eduHolder.isTradeDayView.setTextColor(SkinManager.getColor("GgtEduRightKeyColor"));
				eduHolder.updateTimeView.setTextColor(SkinManager.getColor("GgtEduRightValueColor"));
			}else {
				stockHolder.stockNameView.setText(hqData[section][position][0]);
				stockHolder.stockNameView.setTextColor(SkinManager.getColor("ggtMode_stockName_textcolor"));
				stockHolder.stockCodeView.setText(hqData[section][position][1]);
				stockHolder.stockCodeView.setTextColor(SkinManager.getColor("ggtMode_stockNameCode_textcolor"));
				stockHolder.stockCurValueView.setText(hqData[section][position][2]);
				// The current value takes its colour from colors column 2 only when the resource
				// flag asks for coloured text; otherwise it uses the skin's plain field colour.
				if (ResourceUtils.getBoolean(R.bool.hq_stocklist_textColor_isChange)) {
					stockHolder.stockCurValueView.setTextColor(colors[section][position][2]);
				}else {
					stockHolder.stockCurValueView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				}
				stockHolder.stockZdfView.setText(hqData[section][position][3]);
				stockHolder.stockZdfView.setTextColor(colors[section][position][3]);
				// In the list layout, the first character of the Zdf text picks the style. '+'
				// uses the Z colours; '-' other than "--" uses the D colours; "--" uses the T
				// background; anything else uses colors column 3 as the background. For example,
				// "+1.20%" is drawn in ZdfViewTextZColor on ZdfViewBgZColor.
				if(ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
					if (stockHolder.stockZdfView.getText().length() != 0) {
						if (stockHolder.stockZdfView.getText().subSequence(0,1).equals("+")) {
							stockHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextZColor"));
							stockHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgZColor"));
						}else if (stockHolder.stockZdfView.getText().subSequence(0,1).equals("-") && !stockHolder.stockZdfView.getText().toString().equals("--")) {
							stockHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgDColor"));
						}else if (stockHolder.stockZdfView.getText().equals("--")) {
							stockHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView.setBackgroundColor(SkinManager.getColor("ZdfViewBgTColor"));
						}else {
							stockHolder.stockZdfView.setTextColor(SkinManager.getColor("ZdfViewTextDColor"));
							stockHolder.stockZdfView.setBackgroundColor(colors[section][position][3]);
						}
					}
				}
				// When enabled, this overrides the styling above: a rounded drawable built from
				// colors column 3 and the two palettes, white text and the smaller text size.
				if (ResourceUtils.getBoolean(R.bool.hq_marketList_isShowZdfBgColor)) {
					ShapeDrawable shapeDrawable = DrawableUtils.createZdfDrawable(colors[section][position][3], ColorPalette.hqDPZColors, ColorPalette.hqListDPZColors, ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner));
					stockHolder.stockZdfView.setBackgroundDrawable(shapeDrawable);
					stockHolder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
					stockHolder.stockZdfView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimension(R.dimen.hq_list_item_zdfview_textSize_min));
				}else if (!ResourceUtils.getBoolean(R.bool.hq_ZDf_is_list_layout)) {
					stockHolder.stockZdfView.setTextColor(colors[section][position][3]);
				}
				// 港股通列表显示股票类型标识
				String str = hqData[section][position][18];
				// The column 18 label is always shown in white on a rounded rectangle filled with
				// HqHKMarkColor; the "HK", "HGT" and other branches draw the same shape.
				stockHolder.stockType.setText(str);
				stockHolder.stockType.setVisibility(View.VISIBLE);
				stockHolder.stockType.setTextColor(Color.WHITE);
				if ("HK".equals(str)) {
					ShapeDrawable shapeDrawable = DrawableUtils.createRoundRectDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
					stockHolder.stockType.setBackgroundDrawable(shapeDrawable);
				}else if ("HGT".equals(str)) {
					ShapeDrawable shapeDrawable = DrawableUtils.createRoundRectDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
					stockHolder.stockType.setBackgroundDrawable(shapeDrawable);
				}else {
					ShapeDrawable shapeDrawable = DrawableUtils.createRoundRectDrawable(SkinManager.getColor("HqHKMarkColor"), ResourceUtils.getInteger(R.integer.hq_ggt_stockType_mark_bg_corner));
					stockHolder.stockType.setBackgroundDrawable(shapeDrawable);
				}
			}

			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent, Bundle myBundle) {
			CategoryHolder categoryHolder = null;
			if (convertView == null) {
				categoryHolder = new CategoryHolder();
				convertView = inflater.inflate(R.layout.kds_category_view, null);

				categoryHolder.categoryView = (CategoryView) convertView.findViewById(R.id.category_view);
				
				//区分背景色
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
			// The summary section's header is hidden, so only sections 1 and 2 show a title bar.
			categoryHolder.categoryView.setText(sections[section]);
			categoryHolder.categoryView.setVisibility(section == 0 ? View.GONE : View.VISIBLE);
			// The expand flag is recomputed from the row count on every bind, so the indicator
			// follows what is actually shown: a count of 0 reads as collapsed.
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

			// A new listener is attached on each bind because a recycled header view may now
			// belong to another section.
			categoryHolder.categoryView.setOnClickMoreListener(new CategoryClickListener(section));

			return convertView;
		}

		@Override
		public boolean isHideFloatView() {
			return false;
		}

		/**
		 * The pinned floating header is not rebound for each section. Its indicator follows the
		 * flag of the section whose header was last tapped, which is section 0 until any tap.
		 */
		@Override
		public void currentHeaderFloatView(View headerFloatView) {
			if (headerFloatView != null) {
				CategoryView categoryFloatView = (CategoryView) headerFloatView.findViewById(R.id.category_view);
				if (hideSectionFlag.get(currentClickSection)) {
					categoryFloatView.setIndicatorRight();
				} else {
					categoryFloatView.setIndicatorBottom();
				}
			}

		}

		class CategoryClickListener implements MyOnClick.OnClickCategoryListener {

			private int section;

			public CategoryClickListener(int section) {
				this.section = section;

			}

			/**
			 * Opens the full market list for this section. It passes the section title, data type
			 * 5, the first market entry of SHI_CHANG_DIALOG_DATAS, and the section's sort type and
			 * mode.
			 */
			@Override
			public void onClickMore(View categoryView) {
				Bundle bundle = new Bundle();
				bundle.putString("Title", sections[section]);
				bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 5);
				bundle.putInt("HQ_SHICHANG_MARKETID", HQViewControl.SHI_CHANG_DIALOG_DATAS[0][0]);
				bundle.putInt("HQ_SHICHANG_TYPE", HQViewControl.SHI_CHANG_DIALOG_DATAS[1][0]);
				bundle.putInt("sectionSortType", sectionSortType[section]);
				bundle.putInt("sectionSortMode", sectionSortMode[section]);
				// A resource flag picks between switching by activity name with the no-hide
				// transition set, or switching by class.
				if (ResourceUtils.getBoolean(R.bool.hq_title_is_speed)) {
					BaseSherlockFragmentActivity.isNoHideTransition = true;
					KActivityMgr.switchActivityWithCode((ActivityHost) activity,ResourceUtils.getString(R.string.hq_shi_chang_activity), bundle, -1, false);
				} else {
					KActivityMgr.switchActivityByClass((ActivityHost) activity, HqShiChangActivity.class, bundle, -1, false);
				}
			}

			@Override
			public void onClickLeft(View leftCotainerView) {
				currentClickSection = section;

				// Toggles the flag, then sets the count to match; a collapsed section shows 0
				// rows.
				hideSectionFlag.set(section, !hideSectionFlag.get(section));

				if (hideSectionFlag.get(section)) {
					mGangGuAdapter.setCountForSection(section, 0);
				} else {
					// Expanding an empty section only shows a toast, and its count stays 0, so the
					// next header bind sets the flag back to collapsed. For example, tapping
					// section 2 with 0 rows flips the flag to false and shows the toast; the
					// rebind then restores the flag to true.
					if (hqData[section].length <= 0) {
						MessageToast.show(mActivity, "暂无数据");
					}
					mGangGuAdapter.setCountForSection(section, hqData[section].length);
				}
				GangGuAdapter.this.notifyDataSetChanged();
			}
		}

		private class CategoryHolder {
			CategoryView categoryView;
		}

		private class StockItemHolder {
			TextView stockNameView;
			TextView stockCodeView;
			TextView stockCurValueView;
			TextView stockZdfView;
			TextView stockType;
		}

		private class EduItemHolder {
			LinearLayout ll_ganggutong_edu;
			TextView title_todayLimit;
			TextView todayLimitView;
			TextView isTradeDayView;
			TextView updateTimeView;
		}
	}

	/**
	 * Unregisters the language listener added in the constructor.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		languageUtils.removeLanguageChangeListener(this);
	}

	/**
	 * Reloads the section titles for the new language and refreshes the list, the pinned float
	 * header and the title; the per-section row counts stay as they are.
	 */
	@Override
	public void onLanguageChange() {
		sections = ResourceUtils.getStringArray(R.array.kds_hq_ganggutong_titles);
		if (mGangGuAdapter != null) {
			mGangGuAdapter.notifyDataSetChanged();
		}
		if (mPullRefreshListView != null) {
			((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).updateFloatView();
			mPullRefreshListView.updateTitle();
		}
		
	}
}
