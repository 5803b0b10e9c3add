/*
 * Shows a portfolio's holdings as a list grouped by section, with each section's share drawn as a
 * progress bar. On each resume it requests the group detail for GroupID, copies every holding into
 * mStockData and registers its code in TouguStockInfoBuffer3, then asks for live quotes on those
 * codes. The quote callback works out each stock's market value, the total assets and each stock's
 * percentage of them, shows the remaining cash percentage, and writes these figures onto the
 * buffer's entities. The adapter then reads a mixed list of section and stock entities from the
 * buffer and renders two row types. Quote rows are matched to mStockData by response index, so the
 * group step must finish before the quote step.
 */
package com.fennovik.tougu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.DrawableUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.tougu.GroupDetailProtocol;
import com.fennovik.common.protocol.tougu.entity.HoldingEntity;
import com.fennovik.common.protocol.tougu.entity.SectionEntity;
import com.fennovik.common.protocol.tougu.entity.StockInfoEntity;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeTougu.android.phone.R;
import com.fennovik.tougu.view.RoundSpringProgressView;
import com.zentalix.skin.ColorConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer3;

/**
 * 持仓详情
 */
public class TouguDeployPortfolioFragment extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {

	/**
	 * Adapter shared by the list; created in onViewCreated before it is attached to the list view.
	 */
	private DeployListAdapter mDeployListAdapter;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Mixed list of SectionEntity and stock entities from the buffer; null until the first quote
	 * response, so the list shows no rows until then.
	 */
	private List<Object> mStockEntity;
	private TextView proportionView;
	private TextView stockNameView;
	private TextView stockPositionValueView;
	private TextView stockCurValueView;
	private TextView stockZdfView;
	private View all_tgpz_parent;
	private View tg_deploy_tittle_divide1;
	private View tg_deploy_tittle_divide2;
	private View tg_deploy_tittle_divide3;
	/**
	 * Holds 0 through 19 in order once built, so it maps a color slot to the same color index.
	 */
	private List<Integer> randoms;
	private String[] SECTION_COLORS_ARRAY;
	private String[] SECTION_COLORS_LEFT_ARRAY;
	/**
	 * Maps a list position to its color slot so each section row keeps the same color.
	 */
	private SparseArray colorMap;
	/**
	 * Next color slot to hand out; reset to 0 by resetColorMap.
	 */
	private int colorIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view.
		View rootView = inflater.inflate(R.layout.yt_tg_deploy_portfolio_layout, null);
		return rootView;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		ColorConfig.setOnSkinChangeListener(this);
		mDeployListAdapter = new DeployListAdapter(mActivity);
		// GroupID and CurPrice come from the launching intent; without extras the field defaults
		// stay, and GroupID "" makes the detail request use "1".
		Intent i = getIntent();
		if (i != null) {
			if (i.getExtras() != null) {
				GroupID = i.getStringExtra("GroupID");
				curPrice = i.getStringExtra("CurPrice");
			}
		}
		mPullToRefreshListView = (PullToRefreshListView) view
				.findViewById(R.id.lv_portfolio_list);
		proportionView = (TextView) view.findViewById(R.id.tv_proportion_of_surplus);
		all_tgpz_parent = view.findViewById(R.id.all_tgpz_parent);
		stockPositionValueView = (TextView) view.findViewById(R.id.stockPositionValueView);
		stockCurValueView = (TextView) view.findViewById(R.id.stockCurValueView);
		stockZdfView = (TextView) view.findViewById(R.id.stockZdfView);
		tg_deploy_tittle_divide1 = view.findViewById(R.id.tg_deploy_tittle_divide1);
		tg_deploy_tittle_divide2 = view.findViewById(R.id.tg_deploy_tittle_divide2);
		tg_deploy_tittle_divide3 = view.findViewById(R.id.tg_deploy_tittle_divide3);

		// The passed price fills the surplus-ratio header until a quote response overwrites it.
		if(!StringUtils.isEmpty(curPrice))
		{
			proportionView.setText(curPrice);
		}
		// The map is created only once per fragment instance, so recreating the view keeps earlier
		// color assignments.
		if (colorMap == null) {
			colorMap = new SparseArray();
			resetColorMap();

		}
		mPullToRefreshListView.setAdapter(mDeployListAdapter);
		// Called with null to paint the current skin once; it needs every header view above to be
		// found first.
		onSkinChanged(null);
	}

	/**
	 * Picks the colors for one section row, lazily loading the color arrays and index table on
	 * first use.
	 */
	private void applySectionColor(SectionHolder holder, int position) {
		if (randoms == null || SECTION_COLORS_ARRAY == null
				|| SECTION_COLORS_LEFT_ARRAY == null) {
			// The loop starts i at -1 and pre-increments, adding 0, 1, ... 19 until the list holds
			// 20 entries.
			randoms = new ArrayList(20);
			Random random = new Random();
			for (int i = -1; randoms.size() < 20;) {
				randoms.add(++i);
			}
			SECTION_COLORS_ARRAY = getResources().getStringArray(
					R.array.progressView_progress_color);
			SECTION_COLORS_LEFT_ARRAY = getResources().getStringArray(
					R.array.progressView_leftBar_color);
		}
		if (colorMap == null) {
			colorMap = new SparseArray();
			resetColorMap();
		}
		// Positions get color slots in the order they are first bound. The counter only advances
		// for a position not seen before, so a rebound row keeps its color. Slots wrap after the
		// last color of the arrays.
		if (colorMap.get(position) == null) {
			colorMap.put(position, colorIndex++ % SECTION_COLORS_ARRAY.length);
		}
		// This local shadows the field counter; it is the index into both color arrays, e.g. slot
		// 2 gives randoms.get(2) = 2.
		int colorIndex = randoms.get((Integer) colorMap.get(position));

		// The left bar and the percentage text share the left-bar color, while the progress fill
		// uses the matching entry of the other array.
		holder.sectionName.setBackgroundColor(Color
				.parseColor(SECTION_COLORS_LEFT_ARRAY[colorIndex]));
		holder.progressValue.setTextColor(Color
				.parseColor(SECTION_COLORS_LEFT_ARRAY[colorIndex]));
		holder.progressView.setProgressColor(Color
				.parseColor(SECTION_COLORS_ARRAY[colorIndex]));
		holder.progressView.setBackgroundColor(ColorConfig.getColor(
				"spring_progress_viewBgColor", 0xffffffff));
	}

	/**
	 * Clears all assignments and restarts the counter, so the next section bound gets slot 0; does
	 * nothing while the map is null.
	 */
	private void resetColorMap() {
		if (colorMap != null) {
			colorMap.clear();
			colorIndex = 0;
		}
	}

	@Override
	public void onResumeInit() {
		super.onResumeInit();
		// Runs on each resume, so the title is reset and the holdings and quotes are fetched again
		// every time the fragment returns.
		mActionBar.setTitle(ResourceUtils
				.getString(R.string.tougu_portfolio_title_deploy_portfolio));
		//GroupID 为空时传 1
		GroupProtocolSender.requestGroupDetail(
				StringUtils.isEmpty(GroupID) ? "1" : GroupID,
				AppConfig2.APPID, new GroupListCallback(mActivity),
				"获取持仓详情");
	}
	/**
	 * Handles the group-detail response and starts the quote request from it.
	 */
	private class GroupListCallback extends ProtocolCallback {

		public GroupListCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			GroupDetailProtocol mGroupResp = (GroupDetailProtocol) protocol;
			list = mGroupResp.getHoldingList();
			if (list != null) {
				// Eight columns per holding: name, code, section name, section code, market ID,
				// hold quantity, cash balance, remark; columns 5 and 6 later feed the market-value
				// and total-asset math.
				mStockData = new String[list.size()][8];
				for (int i = 0; i < list.size(); i++) {
					mStockData[i][0] = list.get(i).getStockName();
					mStockData[i][1] = list.get(i).getStockCode();
					mStockData[i][2] = list.get(i).getBkName();
					mStockData[i][3] = list.get(i).getBkCode();
					mStockData[i][4] = list.get(i).getMarketId();
					mStockData[i][5] = list.get(i).getHoldQuantity();
					mStockData[i][6] = list.get(i).getCashBalance();
					mStockData[i][7] = list.get(i).getRemark();
				}
				// The buffer is cleared before refilling, so it is rebuilt from this response's
				// holdings in order.
				TouguStockInfoBuffer3.getInstance().clearStockEntityList();
				for (int i = 0; i < mStockData.length; i++) {
					TouguStockInfoBuffer3.getInstance().addStocInfoEntity(
							mStockData[i][1], // 股票代码
							mStockData[i][4], // 交易所区分
							mStockData[i][3], // 板块代码
							mStockData[i][2] // 板块名称
							);
				}
				// Only reached with a non-null holding list; a null list sends no quote request
				// and leaves the shown rows as they were.
				requestStockQuotes();
			}
		}

		@Override
		protected void onShowStatus(int currentStatus, ProtocolStatus status) {
			super.onShowStatus(currentStatus, status);

		}
	}

	/**
	 * 请求实时行情
	 */
	private void requestStockQuotes() {
		// Elements 0 and 1 of the buffer's array are both passed to the quote request, and element
		// 0 is also logged.
		String[] stockCode = TouguStockInfoBuffer3.getInstance().getStockListData();
		Logger2.debug("TouguCreatePortfolioFragment", " ---------------stockCodes:--------------- "+stockCode[0]);
		// The field bitmap built from the resource array selects which quote fields the server
		// returns.
		StockRequests.sendHqRequest(
				stockCode[0], 100,
				(byte) 0, -1, 0, stockCode[1],
				ProtocolFieldMask.toBitmap(ResourceUtils
						.getArray(R.array.hq_stocklist_protocol_bitmap)),
						new QuoteDataCallback(mActivity));
	}

	/**
	 * Turns the quote response into per-stock figures, the surplus ratio, and the entity fields
	 * the adapter shows.
	 */
	private class QuoteDataCallback extends ProtocolCallback {

		public QuoteDataCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			CodeListRequest req = (CodeListRequest) protocol;
			//行情 数据
			datas = new String[req.resp_wCount][8];
			//个股市值
			MarketValue = new double[req.resp_wCount];
			//持仓比例
			HoldScale   = new double[req.resp_wCount];
			PriceValue priceValue = new PriceValue();
			// Stores the request count; every loop below runs over the response count instead.
			count = req.req_wCount;
			for (int j = 0; j < req.resp_wCount; j++) {
				// Per-stock flags as strings: column 5 suspended, column 6 at limit up, column 7
				// at limit down.
				datas[j][5] = req.resp_bSuspended_s[j] + "";
				float upprice  = new PriceValue(req.resp_nLimUp_s[j]).toFloat();
				float downprice = new PriceValue(req.resp_nLimDown_s[j]).toFloat();
				float latestprice = new PriceValue(req.resp_nZjcj_s[j]).toFloat();
				// Float prices count as equal within 0.00001; a latest price of 11.00 against a
				// limit-up of 11.00 sets column 6 to "1".
				if (Math.abs(latestprice - upprice) < 0.00001) {
					datas[j][6] = "1";
					Logger2.debug("TouguDeployPortfolioFragment","--------"+datas[j][0]+"---涨停");
				} else {
					datas[j][6] = "0";
				}
				if (Math.abs(latestprice - downprice) < 0.00001) {
					Logger2.debug("TouguDeployPortfolioFragment","--------"+datas[j][0]+"---跌停");
					datas[j][7] = "1";
				} else {
					datas[j][7] = "0";
				}

				// Market value is hold quantity times price, with mStockData[j] assumed to be the
				// same stock as response row j.
				if (mStockData != null) {
					if ("1".equals(req.resp_bSuspended_s[j] + "")) {
						//停牌取昨收价格
						MarketValue[j] = (Double.parseDouble(mStockData[j][5])) * (Double.parseDouble(priceValue.setValue(req.resp_nZrsp_s[j]).toString()));
					} else {
						// For example 200 shares at a latest price of 12.50 gives 2500.0; a hold
						// quantity that is not numeric makes parseDouble throw.
						MarketValue[j] = (Double.parseDouble(mStockData[j][5])) * (Double.parseDouble(priceValue.setValue(req.resp_nZjcj_s[j]).toString()));
					}
				}

			}
			//计算所有股票的市值
			AllMarketValue = 0;
			// The field was just set to zero, so the sum is rebuilt from this response's market
			// values every time.
			if (AllMarketValue == 0) {
				AllMarketValue = 0;
				for (int i = 0; i < req.resp_wCount; i++) {
					AllMarketValue += MarketValue[i];
				}
			}
			Logger2.debug("TouguDeployPortfolioFragment",  "每支股票的总市值 =   " +AllMarketValue);
			// Total assets add only the cash balance of the first holding row, e.g. 2500 in stock
			// plus 7500 cash gives 10000.
			if (mStockData != null) {
				//计算总资产
				Total_assets = AllMarketValue + Double.parseDouble(mStockData[0][6]);
				Logger2.debug("TouguDeployPortfolioFragment",  "总资产 =   "+ Total_assets);
			}
			for (int i = 0; i < req.resp_wCount; i++) {
				//计算持仓比例
				if (mStockData != null) {
					// A fraction of total assets, e.g. 2500 / 10000 = 0.25; zero total assets
					// yields NaN or Infinity.
					HoldScale[i] = (MarketValue[i]) / (Total_assets);
					Logger2.debug("TouguDeployPortfolioFragment",  "持仓比例 =   "+HoldScale[i]);
				}
			}
			//剩余资金比例
			double allHoldScale = 0;
			for(int i = 0;i<HoldScale.length;i++)
			{
				// Each ratio is turned into a percent and rounded before summing, so the remaining
				// figure equals 100 minus the rounded row figures; 0.25 becomes 25 and the header
				// shows 75.
				allHoldScale += Double.parseDouble(MarketIdParser.roundDecimal(HoldScale[i] * 100));
			}
			// Replaces the intent's CurPrice text once quotes arrive.
			if (proportionView != null) {
				proportionView.setText(MarketIdParser.formatDecimal(100-allHoldScale) + "%");
			}


			TouguStockInfoBuffer3 buffer3 = TouguStockInfoBuffer3.getInstance();
			for (int i = 0; i < req.resp_wCount; i++) {
				//涨跌幅
				String ZDF_ = priceValue.setValue(req.resp_nZdf_s[i]).toString();
				// "0.00" only gains "%", a negative value keeps its "-", and any other value gains
				// "+", e.g. "1.23" becomes "+1.23%"; the adapter picks the badge color from these
				// signs.
				if (!"0.00".equals(ZDF_)) {
					if(ZDF_.contains("-"))
					{
						ZDF_ = ZDF_ + "%";
					}
					else
					{
						ZDF_ = "+" + ZDF_ + "%";
					}

				} else
				{
					ZDF_ = ZDF_ + "%";
				}

				StockInfoEntity _stockInfoEntity = null;
				// The entity registered during the group step is fetched by code and market ID,
				// and the fields below are written onto it.
				_stockInfoEntity = buffer3.getStockInfoEntity(req.resp_pszCode_s[i], req.resp_wMarketID_s[i] + "");
				// 股票名称
				_stockInfoEntity.stockName    =  req.resp_pszName_s[i];
				//股票类型
				_stockInfoEntity.stockType    =  req.resp_wType_s[i] + "";
				//板块名字
				_stockInfoEntity.bkName       =  req.resp_pszBKName_s[i];
				//板块Code
				_stockInfoEntity.bkCode       =  req.resp_pszBKCode_s[i] + "";
				//市场ID
				_stockInfoEntity.marketID     =  req.resp_wMarketID_s[i] + "";
				//仓位
				_stockInfoEntity.cangWei     =  MarketIdParser.formatDecimal(HoldScale[i] * 100);
				//最新价
				if ("1".equals(req.resp_bSuspended_s[i] + "")) {
					//停牌取昨收价格
					_stockInfoEntity.latestPrice  =  priceValue.setValue(req.resp_nZrsp_s[i]).toString();
				} else {
					_stockInfoEntity.latestPrice  =  priceValue
					.setValue(req.resp_nZjcj_s[i]).toString();
				}
				//涨跌幅
				_stockInfoEntity.priceZdf     =  ZDF_;
				//是否停牌
				_stockInfoEntity.Suspension      = datas[i][5];
				//是否涨停
				_stockInfoEntity.SuspensionUp	 = datas[i][6];
				//是否跌停
				_stockInfoEntity.SuspensionDown  = datas[i][7];
			}
			// Items are read back from the buffer including section entries, which the adapter
			// tells apart by type.
			mStockEntity = TouguStockInfoBuffer3.getInstance().getStockEntityListContainBkName();
			mDeployListAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onShowStatus(int currentStatus, ProtocolStatus status) {
			super.onShowStatus(currentStatus, status);
			// Any non-zero status is shown as a toast holding the raw number.
			if (currentStatus != 0) {
				ToastUtil.show(mActivity,"status   "+currentStatus);
			}
		}
	}
	/**
	 * Empty by default, which makes onResumeInit request group "1".
	 */
	private String GroupID ="";
	private double Total_assets = 0;
	/**
	 * 所有持仓股票的总市值
	 */
	private double AllMarketValue;
	/**
	 * 持仓比例
	 */
	private double[] HoldScale;
	/**
	 * 每支股票市值
	 */
	private double[] MarketValue;
	/**
	 * Price text from the intent; shown only when non-empty.
	 */
	private String curPrice = "";
	private StockInfoEntity mStockInfoEntity;
	/**
	 * One row per holding, in the order of the group-detail response.
	 */
	private String[][] mStockData;
	public String[][] datas;
	/**
	 * 当前价格
	 */
	private int[] CurPrice;
	/**
	 * 请求条数
	 */
	private int count;
	/**
	 * Single row of name, code, market ID and type handed to StockCache when a stock row is
	 * tapped.
	 */
	private String[][] mStockDatas = new String[1][4];
	private List<HoldingEntity> list = new ArrayList<HoldingEntity>();

	/**
	 * Renders section rows (type 0) and stock rows (type 1); both constants stay below
	 * getViewTypeCount so ListView can recycle views by type.
	 */
	class DeployListAdapter extends BaseAdapter {

		public static final int TYPE_ITEM = 1;
		public static final int TYPE_GROUP = 0;
		private Context mContext;

		private LayoutInflater inflater;
		/**
		 * Read when the adapter is built, which needs the fragment attached to its host.
		 */
		String[] SECTION_COLORS_ARRAY = getResources().
		getStringArray(R.array.progressView_progress_color);
		String[] SECTION_COLORS_LEFT_ARRAY = getResources().
		getStringArray(R.array.progressView_leftBar_color);

		public DeployListAdapter(Context context) {
			mContext = context;
			inflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// Zero rows until the first quote response sets mStockEntity.
			return mStockEntity == null ? 0 : mStockEntity.size();
		}

		@Override
		public Object getItem(int position) {
			return mStockEntity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			// ListView hands back a recycled view only of the same type, so the tag cast in each
			// branch matches its holder.
			int type = getItemViewType(position);
			switch (type) {
			case TYPE_ITEM:
				final StockItemHolder itemHolder;
				if (convertView == null) {
					itemHolder = new StockItemHolder();
					convertView = inflater
							.inflate(R.layout.yt_tg_deploy_list_item_layout, null);
					itemHolder.stockNameView = (TextView) convertView
							.findViewById(R.id.stockNameView);
					itemHolder.stockCodeView = (TextView) convertView
							.findViewById(R.id.stockCodeView);
					itemHolder.tv_stock_type = (TextView) convertView
							.findViewById(R.id.tv_stock_type);
					itemHolder.stockPositionValueView = (TextView) convertView
							.findViewById(R.id.stockPositionValueView);
					itemHolder.stockCurValueView = (TextView) convertView
							.findViewById(R.id.stockCurValueView);
					itemHolder.stockZdfView = (TextView) convertView
							.findViewById(R.id.stockZdfView);

					itemHolder.ll_stockZdfView = (LinearLayout) convertView
							.findViewById(R.id.ll_stockZdfView);
					itemHolder.hq_bottomlineView = convertView
							.findViewById(R.id.hq_bottomlineView);
					itemHolder.ll_hushenhq       = convertView
							.findViewById(R.id.ll_hushenhq);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (StockItemHolder) convertView.getTag();
				}
				final StockInfoEntity stockInfoEntity = (StockInfoEntity) getItem(position);
				itemHolder.stockNameView.setText(stockInfoEntity.stockName);
				itemHolder.stockNameView.setTextColor(ColorConfig.getColor("tv_tg_stockNameViewTxtColor", 0xff000000));
				itemHolder.stockCodeView.setText(stockInfoEntity.stockCode);
				itemHolder.stockCodeView.setTextColor(ColorConfig.getColor("tv_tg_stockCodeViewTxtColor", 0xff899198));
				//卡片背景
				itemHolder.ll_hushenhq.setBackgroundColor(ColorConfig.getColor("contentBackgroundLightGreyColor", 0xfff2f4f8));
				// The stock-type label and the bottom line are always hidden in this list.
				itemHolder.tv_stock_type.setVisibility(View.GONE);
				itemHolder.stockPositionValueView.setText(stockInfoEntity.cangWei+"%");
				itemHolder.stockPositionValueView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				String NewPrice = stockInfoEntity.latestPrice;
				itemHolder.stockCurValueView.setText(NewPrice);  //最新价
				itemHolder.stockCurValueView.setTextColor(SkinManager.getColor("hqMode_stockListField_textcolor"));
				String netChange = stockInfoEntity.priceZdf;
				Logger2.debug("TouguDeployPortfolioFragment","netChange =   " +netChange);
				itemHolder.stockZdfView.setText(netChange);
				Logger2.debug("TouguDeployPortfolioFragment", "stockZdfView =   " + itemHolder.stockZdfView.getText().toString());
				// White text on a rounded badge whose color follows the sign of the change text.
				itemHolder.stockZdfView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
				// A missing change is treated as flat and gets the flat color.
				if (netChange == null) {
					netChange = "";
				}
				if (netChange.contains("+")) {
					itemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.createRoundRect(
							SkinManager.getColor("HqZColor"),
							ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
				} else if (netChange.contains("-")) {
					itemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.createRoundRect(
							SkinManager.getColor("HqDColor"),
							ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
				} else {
					itemHolder.stockZdfView.setBackgroundDrawable(DrawableUtils.createRoundRect(
							SkinManager.getColor("HqPColor"),
							ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
				}
				itemHolder.hq_bottomlineView
				.setVisibility(View.GONE);
				// Tapping a stock passes it to the quote-detail screen through the shared bundle
				// and a one-row StockCache.
				convertView.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);

						String stockCode = stockInfoEntity.getStockCode();
						SharedBundleHolder.bundle.putString(
								"HQ_STOCKNAME",
								stockInfoEntity.getStockName());
						SharedBundleHolder.bundle.putString(
								"HQ_STOCKCODE", stockCode);
						SharedBundleHolder.bundle.putShort(
								"HQ_MARKETID",
								(short) MarketIdParser
								.toInt(stockInfoEntity.getMarketId()));
						SharedBundleHolder.bundle.putShort(
								"HQ_STOCKTYPE", (short) 0);
						SharedBundleHolder.bundle.putInt(
								"HQ_FROM",
								1);

						mStockDatas[0][0] = stockInfoEntity.getStockName();
						mStockDatas[0][1] = stockInfoEntity.getStockCode();
						mStockDatas[0][2] = (short) MarketIdParser.toInt(stockInfoEntity.getMarketId())+"";
						mStockDatas[0][3] = "0";

						// Position 0 points at the single cached row saved below.
						SharedBundleHolder.bundle.putInt("HQ_POSITION", 0);
						// The screen switches only when the stock code is non-blank after
						// trimming.
						if (SharedBundleHolder.bundle != null
								&& !StringUtils.isEmpty(stockCode.trim())) {
							StockCache.reset();
							// Columns 0 to 3 of the single row are saved: name, code, market ID,
							// type "0".
							StockCache.save(mStockDatas, new int[] { 0, 1, 2, 3 });
							KActivityMgr
							.switchActivity(
									(ActivityHost)mActivity,
									ResourceUtils
									.getString(R.string.hq_stock_data_info_fragment_activity),
									SharedBundleHolder.bundle,
									false);
						}
					}
				});
				break;
			case TYPE_GROUP:
				final SectionHolder sectionHolder;
				if (convertView == null) {
					sectionHolder = new SectionHolder();
					convertView = inflater.inflate(R.layout.yt_tg_progress_view_item_layout, null);
					sectionHolder.sectionName = (TextView) convertView
							.findViewById(R.id.tv_section_name);
					sectionHolder.progressValue =  (TextView) convertView
							.findViewById(R.id.tv_progress_value);
					sectionHolder.progressView =  (RoundSpringProgressView) convertView
							.findViewById(R.id.spring_progress_view);
					convertView.setTag(sectionHolder);
				} else {
					sectionHolder = (SectionHolder) convertView.getTag();
				}
				SectionEntity sectionEntity = (SectionEntity) getItem(position);
				sectionHolder.sectionName.setText(sectionEntity.bkName);
				// If the proportion can't be read, the row shows "0.00" with no percent sign and
				// an empty bar.
				try {
					Float value = sectionEntity.getProportion();
					sectionHolder.progressValue.setText(MarketIdParser.formatDecimal(value.floatValue()) + "%");
					sectionHolder.progressView.setCurrentCount(value);
				} catch (Exception e) {
					e.printStackTrace();
					sectionHolder.progressValue.setText("0.00");
					sectionHolder.progressView.setCurrentCount(0f);
				}
				// Colors are applied after the values so each section keeps its assigned color
				// across redraws.
				applySectionColor(sectionHolder, position);
				break;

			}
			return convertView;
		}

		@Override
		public int getItemViewType(int position) {
			Object item = getItem(position);
			// SectionEntity items become section rows; any other object is treated as a stock row.
			return item instanceof SectionEntity ? TYPE_GROUP
					: TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			return 2;
		}

	}

	private class SectionHolder {
		TextView sectionName;
		TextView progressValue;
		RoundSpringProgressView progressView;
	}

	private class StockItemHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView tv_stock_type;
		TextView stockPositionValueView;
		TextView stockCurValueView;
		TextView stockZdfView;
		View hq_bottomlineView;
		View ll_hushenhq;
		LinearLayout ll_stockZdfView;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void refresh() {
		super.refresh();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// This screen has no refresh or search action, so both buttons are hidden.
		getSherlockActivity().getSupportActionBar().hideRefreshButton();
		getSherlockActivity().getSupportActionBar().hideSearchButton();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Balances the listener registered in onViewCreated so skin changes stop reaching this
		// fragment.
		ColorConfig.removeOnSkinChangeListener(this);
	}


	@Override
	public void onSkinChanged(String skinId) {

		// Repaints the header, dividers, list and window background from the current skin, falling
		// back to the given default colors; row colors are set as each row is bound.
		all_tgpz_parent.setBackgroundColor(ColorConfig.getColor("tg_all_tgpz_parentBgColor", 0xfff2f4f8));

		stockPositionValueView.setTextColor(ColorConfig.getColor("tg_stockPositionValueViewTxtColor", 0xff899198));
		stockCurValueView.setTextColor(ColorConfig.getColor("tg_stockPositionValueViewTxtColor", 0xff899198));
		stockZdfView.setTextColor(ColorConfig.getColor("tg_stockPositionValueViewTxtColor", 0xff899198));

		tg_deploy_tittle_divide1.setBackgroundColor(ColorConfig.getColor("tg_deploy_tittle_divideColor", 0xffffffff));
		tg_deploy_tittle_divide2.setBackgroundColor(ColorConfig.getColor("tg_deploy_tittle_divideColor", 0xffffffff));
		tg_deploy_tittle_divide3.setBackgroundColor(ColorConfig.getColor("tg_deploy_tittle_divideColor", 0xffffffff));

		mPullToRefreshListView.setBackgroundColor(ColorConfig.getColor("contentBackgroundLightGreyColor", 0xfff2f4f8));
		//背景
		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundLightGreyColor", 0xfff2f4f8));
	}
}
