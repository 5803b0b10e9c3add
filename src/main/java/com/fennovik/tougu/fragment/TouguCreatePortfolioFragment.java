/*
 * Builds a new portfolio or adjusts the holdings of an existing one, depending on the
 * "isCreatePortfolio" intent extra, and shows the stocks as a list of sector headers and editable
 * stock rows. In adjust mode, onResume first requests the holdings; PositionListCallback fills
 * mStockData and the shared TouguStockInfoBuffer singleton, then asks for quotes. In create mode,
 * onResume asks for quotes for whatever the buffer already holds. StockQuoteCallback turns the
 * quotes into market values, percentages and the surplus label, then refreshes the adapter. Row
 * taps open a percentage picker, and the delete icon removes a stock. The action-bar button
 * compares the before snapshot (lists) with the current holdings (listNows) and sends either a
 * create request or an adjust request.
 */
package com.fennovik.tougu.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.ShapeUtils;
import com.fennovik.android.phone.widget.DialogHelper;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.android.phone.widget.dialog.DialogButtonListener;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.GroupProtocolSender;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.tougu.ChangeStoreResponse;
import com.fennovik.common.protocol.tougu.CreatePortfolioResponse;
import com.fennovik.common.protocol.tougu.HoldingListResponse;
import com.fennovik.common.protocol.tougu.InitAssetResponse;
import com.fennovik.common.protocol.tougu.entity.CurrentHolding;
import com.fennovik.common.protocol.tougu.entity.HoldingItem;
import com.fennovik.common.protocol.tougu.entity.OriginalHolding;
import com.fennovik.common.protocol.tougu.entity.SectorProgressItem;
import com.fennovik.common.protocol.tougu.entity.StockEntity;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.commons.db.PersistentCookieStore;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.modeTougu.android.phone.R;
import com.fennovik.tougu.view.NumberPickerDialog;
import com.fennovik.tougu.view.RoundSpringProgressView;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.tougu.CreateZuHeFirst;
import kds.szkingdom.commons.android.tougu.CreateZuHeSecond;
import kds.szkingdom.commons.android.tougu.KdsSearchActivityForTG;
import kds.szkingdom.commons.android.tougu.TouguActivity;
import kds.szkingdom.commons.android.tougu.TouguDetailAvtivity;
import kds.fennovik.commons.android.tougu.TouguGuideActivity2;
import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer;

/**
 * 创建组合-调仓页面
 */
public class TouguCreatePortfolioFragment extends BaseSherlockFragment implements ColorConfig.SkinChangeListener {
	private static final String TAG = "TouguCreatePortfolioFragment";
	private PullToRefreshListView mPullToRefreshListView;
	private PortfolioAdapter portfolioListAdapter;     //组合持仓adapter
	private boolean isCreatePortfolio = false;     //判断进入此页面是创建组合，还是调仓
	/**
	 * Read from the launching intent. It is sent as the portfolio title in the create request and
	 * is forwarded to the detail activity after a successful create.
	 */
	private String Title = "";
	/**
	 * In create mode this comes from InitAssetCallback. In adjust mode StockQuoteCallback
	 * recomputes it as total market value plus the remaining cash of the first holding row. Every
	 * percentage-to-amount conversion in the confirm handler multiplies by it.
	 */
	private double Total_assets = 0.0;
	/**
	 * Recomputed from scratch in every quote response as the sum of MarketValue over the response
	 * rows.
	 */
	private double AllMarketValue = 0.0;
	/**
	 * Taken from the intent. Wherever it is empty, the requests send "1" in its place.
	 */
	private String GroupID = "";
	/**
	 * Raw holdings from the last successful PositionListCallback. They are copied row by row into
	 * mStockData.
	 */
	private List<HoldingItem> list = new ArrayList<HoldingItem>();
	/**
	 * Before-snapshot of holdings, appended only while isGetNowList is true. At confirm time each
	 * entry is the "original" side of a buy or sell order.
	 */
	private List<OriginalHolding> lists = new ArrayList<OriginalHolding>();
	/**
	 * Current holdings. They are cleared and rebuilt on every quote response, kept in step with
	 * each row's cangWei by getView, and shrunk by the delete dialogs. At confirm time each entry
	 * is the "new" side of an order.
	 */
	private List<CurrentHolding> listNows = new ArrayList<CurrentHolding>();
	/**
	 * Set once holdings have loaded. Later onResume calls then skip the holdings request and only
	 * refresh quotes.
	 */
	boolean isGetDetail = false;
	/**
	 * True for the first quote response, so the before-snapshot is taken once. onResume clears it
	 * on later visits in adjust mode so edited values do not enter the snapshot.
	 */
	boolean isGetNowList = true;
	/**
	 * While true, a quote response overwrites each buffered cangWei with its hold scale and resets
	 * the surplus label. Later resumes clear it so the user's picker edits survive the refresh.
	 */
	boolean isChangeCangWei = true;

	/**
	 * Empty public constructor so the fragment framework can instantiate it.
	 */
	public TouguCreatePortfolioFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent; the fragment framework attaches the returned view itself.
		return inflater.inflate(R.layout.yt_tg_portfolio_add_stock_layout, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registered here and removed in onDestroy, so skin changes recolor the views bound below.
		ColorConfig.setOnSkinChangeListener(this);

		Intent intent = getIntent();
		// Without extras the defaults stay: adjust mode with an empty GroupID and Title.
		if (intent != null && intent.getExtras() != null) {
			isCreatePortfolio = intent.getBooleanExtra("isCreatePortfolio", false);
			GroupID = intent.getStringExtra("GroupID");
			Title = intent.getStringExtra("Title");
			Logger2.info("tag_Title", "Title:  " + Title);
		}

		// These views must be bound before onSkinChanged runs at the end of this method, and
		// before any callback reads proportionView.
		mPullToRefreshListView = (PullToRefreshListView) view.findViewById(R.id.lv_portfolio_list);
		proportionView = (TextView) view.findViewById(R.id.tv_proportion_of_surplus);
		ll_tougu_add_stock = view.findViewById(R.id.ll_tougu_add_stock);

		// The adapter reads mStockEntity, which stays null until the first quote response, so the
		// list starts empty.
		portfolioListAdapter = new PortfolioAdapter(mActivity);
		mPullToRefreshListView.setAdapter(portfolioListAdapter);

		SVGView svg_tougu_add_stock = (SVGView) view.findViewById(R.id.svg_tougu_add_stock);
		svg_tougu_add_stock.setSVGRenderer(ResourceLoader.loadRaw(mActivity, "yt_tg_add_stock_view", R.raw.yt_tg_add_stock_view), null);

		// Opens the stock search screen. When the user returns, onResume sends a fresh quote
		// request, so any stocks added to the buffer appear.
		view.findViewById(R.id.ll_tougu_add_stock).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// The first element of the buffered stock data is the same value
				// requestStockQuotes sends as its first argument. It is null when the buffer has
				// no list, and then no code is passed on.
				String[] stockList = TouguStockInfoBuffer.getInstance().getStockListData();
				Bundle bundle = new Bundle();
				if (stockList != null)
					bundle.putString("HQ_STOCKCODE", stockList[0]);
				bundle.putBoolean("isGotoNewActivity", false);
				KActivityMgr.startActivity((ActivityHost) mActivity, KdsSearchActivityForTG.class,
						bundle, false);

			}
		});
		// The transfer-message panel is hidden in both modes. Adjust mode still binds its
		// character counter.
		if (isCreatePortfolio)
			view.findViewById(R.id.rl_portfolio_transfer_msg).setVisibility(View.GONE);
		else {
			view.findViewById(R.id.rl_portfolio_transfer_msg).setVisibility(View.GONE);
			EditText editText = (EditText)view.findViewById(R.id.edt_portfolio_transfer_msg);
			amountView = (TextView)view.findViewById(R.id.tv_remaining_amount);

			editText.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Remaining characters are the configured maximum length minus the typed
					// length. If the maximum were 140 and 20 characters were typed, the label
					// would read "120字".
					amountView.setText((ResourceUtils.getInteger(R.integer.tougu_editview_text_maxlength) - s.length())+"字");
				}
			});
		}
		// Only create mode needs a starting total. The stored user id and app id go with the
		// request, and InitAssetCallback sets Total_assets and the surplus label.
		if (isCreatePortfolio)
			GroupProtocolSender.requestInitAsset(new PersistentCookieStore(mActivity).getValue("user_id"), AppConfig2.APPID, new InitAssetCallback(mActivity), "获取初始总资产");

		// The previous step's activity is reached through a static reference and finished once
		// this screen is up.
		if (CreateZuHeSecond.activity != null) {
			CreateZuHeSecond.activity.finish();
		}
		// Applies the current skin colors straight away. The skin name is not used by the handler,
		// so null is passed.
		onSkinChanged(null);
	}

	/**
	 * Add-stock row. It is recolored by onSkinChanged.
	 */
	private View ll_tougu_add_stock;

	/**
	 * Surplus percentage label. Its text is always written as a number followed by "%", and
	 * updateProportion, calcOtherPositions and StockQuoteCallback parse the part before "%" back
	 * into a number. Text without "%" would make substring(0, -1) throw.
	 */
	private TextView proportionView;
	/**
	 * Remaining-character counter. It is bound only in adjust mode.
	 */
	private TextView amountView;

	/**
	 * Adapter over mStockEntity, which mixes SectorProgressItem headers with StockEntity rows.
	 * Each mutation replaces that list from the buffer and then calls notifyDataSetChanged.
	 */
	class PortfolioAdapter extends BaseAdapter {
		public static final int TYPE_GROUP = 0;
		public static final int TYPE_ITEM = 1;
		private LayoutInflater inflater;

		public PortfolioAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Stays 0 until the first assignment of mStockEntity.
			return mStockEntity == null ? 0 : mStockEntity.size();
		}

		@Override
		public Object getItem(int position) {
			// There is no bounds check; positions come from the list view, within getCount.
			return mStockEntity.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getItemViewType(int position) {
			// The row type is chosen by the runtime class of the item, not by any field.
			return getItem(position) instanceof SectorProgressItem ? TYPE_GROUP : TYPE_ITEM;
		}

		@Override
		public int getViewTypeCount() {
			// Must equal the number of distinct values getItemViewType returns, so that a recycled
			// convertView always carries the holder of the matching type.
			return 2;
		}

		/**
		 * Builds a section header with a progress bar or a stock row. For stock rows it also wires
		 * the delete icon and the whole row to dialogs that edit the buffered entity.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			int type = getItemViewType(position);
			Logger2.info("getItemViewType", "type:  " + type);
			switch (type) {
				case TYPE_GROUP: {
					SectionHolder holder;
					// Holder pattern: views are looked up once per inflated row and reused through
					// the tag.
					if (convertView == null) {
						holder = new SectionHolder();
						convertView = inflater.inflate(R.layout.yt_tg_progress_view_item_layout, null);
						holder.sectionName = (TextView) convertView.findViewById(R.id.tv_section_name);
						holder.progressValue = (TextView) convertView.findViewById(R.id.tv_progress_value);
						holder.progressView = (RoundSpringProgressView) convertView.findViewById(R.id.spring_progress_view);
						convertView.setTag(holder);
					} else
						holder = (SectionHolder) convertView.getTag();

					SectorProgressItem section = (SectorProgressItem) getItem(position);
					holder.sectionName.setText(section.bkName);
					// getProgress may throw. The row then shows "0.00" and an empty bar instead of
					// failing the whole list.
					try {
						Float value = section.getProgress();
						holder.progressValue.setText(MarketIdParser.format(value.floatValue()) + "%");
						holder.progressView.setCurrentCount(value);
					} catch (Exception e) {
						e.printStackTrace();
						holder.progressValue.setText("0.00");
						holder.progressView.setCurrentCount(0.0F);
					}
					// The color is chosen by position, and the color map is reset on every
					// notifyDataSetChanged.
					bindSectionColor(holder, position);
					break;
				}
				case TYPE_ITEM: {

					Logger2.info("CashNow", "position2:  " + position);
					final StockItemHolder holder;
					// Same holder pattern for stock rows; these holders never share views with
					// section holders because the view types differ.
					if (convertView == null) {
						holder = new StockItemHolder();
						convertView = inflater.inflate(
								R.layout.yt_tg_portfolio_transfer_list_item_layout, null);
						holder.stockNameView = (TextView) convertView.findViewById(R.id.stockNameView);
						holder.stockCodeView = (TextView) convertView.findViewById(R.id.stockCodeView);
						holder.stockPriceView = (TextView) convertView.findViewById(R.id.stockPriceView);
						holder.stockTransferValueView = (TextView) convertView.findViewById(R.id.stockTransferValueView);
						holder.stockStateView = (TextView) convertView.findViewById(
								R.id.tv_stock_state);
						holder.fl_transfer_stock_view = (FrameLayout) convertView.findViewById(R.id.fl_transfer_stock_view);
						holder.fl_delete_stock_view = (FrameLayout) convertView.findViewById(R.id.fl_delete_stock_view);
						holder.svg_transfer_stock_view = (SVGView) convertView.findViewById(R.id.svg_transfer_stock_view);
						holder.svg_delete_stock_view = (SVGView) convertView.findViewById(R.id.svg_delete_stock_view);
						holder.hq_bottomlineView = convertView.findViewById(R.id.hq_bottomlineView);
						convertView.setTag(holder);
					} else
						holder = (StockItemHolder) convertView.getTag();
					final StockEntity stockInfoEntity = (StockEntity) getItem(position);

					// Copies the entity's current cangWei into the matching listNows entry (same
					// code and market). This keeps the confirm-time comparison in line with picker
					// edits made on this row.
					for (int m = 0; m < listNows.size(); m++) {
						if (stockInfoEntity.stockCode.equals(listNows.get(m).getStockCode()) && stockInfoEntity.marketID.equals(listNows.get(m).getMarketId()))
							listNows.get(m).setCangWei(stockInfoEntity.cangWei);
					}
					holder.stockNameView.setText(stockInfoEntity.stockName);
					holder.stockNameView.setTextColor(ColorConfig.getColor("tv_tg_stockNameViewTxtColor",Color.BLACK));
					holder.stockCodeView.setText(stockInfoEntity.stockCode);
					holder.stockCodeView.setTextColor(ColorConfig.getColor("tv_tg_stockCodeViewTxtColor",-7761512));
					String latestPrice = stockInfoEntity.latestPrice;
					String PriceZdf = stockInfoEntity.priceZdf;
					// An empty latest price marks the entity itself as SuspensionUp "1". The badge
					// below and the row's click handler then treat it as an up-limit stock.
					if (StringUtils.isEmpty(latestPrice))
						stockInfoEntity.SuspensionUp = "1";
					if (StringUtils.isEmpty(latestPrice)) {
						latestPrice = "0.00";
					}
					if (StringUtils.isEmpty(PriceZdf))
						PriceZdf = "0.00%";
					// Shown as price and change, for example "12.34(+1.20%)". Empty values fall
					// back to "0.00" and "0.00%".
					holder.stockPriceView.setText(latestPrice + "(" + PriceZdf + ")");
					holder.stockPriceView.setTextColor(ColorConfig.getColor("tv_tg_stockCodeViewTxtColor",-7761512));
					holder.stockTransferValueView.setText(MarketIdParser.format(StringUtils.toNumber(stockInfoEntity.cangWei)) + "%");
					holder.stockTransferValueView.setTextColor(ColorConfig.getColor("tv_tg_stockTransferValueViewTxtColor",-12632257));
					// Badge precedence is Suspension, then SuspensionDown, then SuspensionUp. The
					// final GONE is needed because a recycled row may still show an earlier badge.
					if ("1".equals(stockInfoEntity.Suspension)) {
						holder.stockStateView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspend));
						holder.stockStateView.setBackgroundDrawable(ShapeUtils.roundedRect(ResourceUtils.getColor(R.color.hq_zx_background_gray), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						holder.stockStateView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						holder.stockStateView.setVisibility(View.VISIBLE);
					} else if ("1".equals(stockInfoEntity.SuspensionDown)) {
						holder.stockStateView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspenddown));
						holder.stockStateView.setBackgroundDrawable(ShapeUtils.roundedRect(SkinManager.getColor("HqDColor", -15879861), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						holder.stockStateView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						holder.stockStateView.setVisibility(View.VISIBLE);
					} else if ("1".equals(stockInfoEntity.SuspensionUp)) {
						holder.stockStateView.setText(ResourceUtils.getString(R.string.kds_hq_zx_suspendup));
						holder.stockStateView.setBackgroundDrawable(ShapeUtils.roundedRect(SkinManager.getColor("HqZColor", -49920), ResourceUtils.getInteger(R.integer.userstock_zdf_bg_corner)));
						holder.stockStateView.setTextColor(ResourceUtils.getColor(R.color.bg_white));
						holder.stockStateView.setVisibility(View.VISIBLE);
					} else
						holder.stockStateView.setVisibility(View.GONE);
					// The guide check runs only once the row has a name, code and cangWei. A zero
					// delay still posts it to run after the current layout pass.
					if (!StringUtils.isEmpty(stockInfoEntity.stockName) && !StringUtils.isEmpty(stockInfoEntity.stockCode) && !StringUtils.isEmpty(stockInfoEntity.cangWei) && convertView != null)
						showGuideDelayed(convertView, 0);

					holder.svg_transfer_stock_view.setSVGRenderer(ResourceLoader.loadRaw(mActivity, "yt_tg_transfer_view", R.raw.yt_tg_transfer_view), null);
					holder.svg_delete_stock_view.setSVGRenderer(ResourceLoader.loadRaw(mActivity, "yt_tg_delete_view", R.raw.yt_tg_delete_view), null);

					// The listener captures the position and re-reads the item at click time, so
					// it acts on whatever is in that slot when tapped.
					holder.fl_delete_stock_view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							final StockEntity stockInfoEntity = (StockEntity) getItem(position);
							// In create mode any stock may be removed after confirmation. Removal
							// goes through the buffer, and mStockEntity is rebuilt from it.
							if (isCreatePortfolio) {
								DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_sure), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_stock), 103, null, new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
									}
								}, null, new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
										StockEntity stockInfoEntity1 = (StockEntity) getItem(position);
										proportionView.getText().toString();
										TouguStockInfoBuffer.getInstance().deleteStockInfoEntity(stockInfoEntity1.stockCode, stockInfoEntity1.marketID);
										mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
										portfolioListAdapter.notifyDataSetChanged();
									}
								}).show();
							} else {
								// In adjust mode a suspended stock can be removed only when its
								// cangWei compares equal to "0". Otherwise a one-button notice
								// explains why not.
								if ("1".equals(stockInfoEntity.Suspension)) {
									if (!StringUtils.isEmpty(stockInfoEntity.cangWei) && StringUtils.compare(stockInfoEntity.cangWei, "0") == 0) {
										DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_sure), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_stock), 103, null, new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
											}
										}, null, new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
												// isCanSellAll is set by StockQuoteCallback when the
												// holding quantity equals the tradable quantity.
												// Removing the stock from listNows and the buffer
												// makes the confirm handler emit a sell order for it
												// from the lists snapshot.
												if (stockInfoEntity.isCanSellAll) {
													CurrentHolding listNow = null;
													for (CurrentHolding temp : listNows) {
														if (temp.stockCode.equalsIgnoreCase(stockInfoEntity.stockCode) && temp.marketID.equalsIgnoreCase(stockInfoEntity.marketID)) {
															listNow = temp;
														}
													}
													// When no listNows entry matched, listNow stays
													// null; listNows only ever receives non-null
													// entries, so the remove call finds nothing.
													listNows.remove(listNow);
													TouguStockInfoBuffer.getInstance().deleteStockInfoEntity(stockInfoEntity.stockCode, stockInfoEntity.marketID);
													mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
													portfolioListAdapter.notifyDataSetChanged();
												} else
													ToastUtil.show(mActivity, ResourceUtils.getString(R.string.tougu_portfolio_not_delete_stock_msg));
											}
										}).show();
									} else {
										DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_stop_clean_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
											}
										}).show();
									}
								} else if ("1".equals(stockInfoEntity.SuspensionDown)) {
									// Same rule for a down-limit stock: it can be removed only
									// when its cangWei is zero.
									if (!StringUtils.isEmpty(stockInfoEntity.cangWei) && StringUtils.compare(stockInfoEntity.cangWei, "0") == 0) {
										DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_sure), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_stock), 103, null, new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
											}
										}, null, new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
												if (stockInfoEntity.isCanSellAll) {
													CurrentHolding listNow = null;
													for (CurrentHolding temp : listNows) {
														if (temp.stockCode.equalsIgnoreCase(stockInfoEntity.stockCode) && temp.marketID.equalsIgnoreCase(stockInfoEntity.marketID)) {
															listNow = temp;
														}
													}
													listNows.remove(listNow);
													TouguStockInfoBuffer.getInstance().deleteStockInfoEntity(stockInfoEntity.stockCode, stockInfoEntity.marketID);
													mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
													portfolioListAdapter.notifyDataSetChanged();
												} else
													ToastUtil.show(mActivity, ResourceUtils.getString(R.string.tougu_portfolio_not_delete_stock_msg));
											}
										}).show();
									} else {
										DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_downstop_clean_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
											@Override
											public void onClickButton(View button) {
											}
										}).show();
									}
								} else {
									// A stock with no status flag gets the same confirm dialog.
									// The remove path then depends on mode and isCanSellAll.
									DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_sure), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_clean_stock), 103, null, new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
										}
									}, null, new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
											StockEntity stockInfoEntity1 = (StockEntity) getItem(position);
											proportionView.getText().toString();
											if (isCreatePortfolio) {
												TouguStockInfoBuffer.getInstance().deleteStockInfoEntity(stockInfoEntity1.stockCode, stockInfoEntity1.marketID);
												mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
												portfolioListAdapter.notifyDataSetChanged();
											} else if (stockInfoEntity1.isCanSellAll) {
												CurrentHolding listNow = null;
												for (CurrentHolding temp : listNows) {
													if (temp.stockCode.equalsIgnoreCase(stockInfoEntity1.stockCode) && temp.marketID.equalsIgnoreCase(stockInfoEntity1.marketID)) {
														listNow = temp;
													}
												}
												listNows.remove(listNow);
												TouguStockInfoBuffer.getInstance().deleteStockInfoEntity(stockInfoEntity1.stockCode, stockInfoEntity1.marketID);
												mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
												portfolioListAdapter.notifyDataSetChanged();
											} else
												ToastUtil.show(mActivity, ResourceUtils.getString(R.string.tougu_portfolio_not_delete_stock_msg));
										}
									}).show();
								}
							}
						}
					});


					// Row tap opens a percentage picker or a notice. The choice depends on the
					// suspension flags and the mode.
					convertView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							NBSEventTrace.onClickEvent(v);
							final StockEntity tmpEntity = (StockEntity) getItem(position);
							// A suspended stock cannot be changed in either mode. Only the wording
							// of the notice differs.
							if ("1".equals(tmpEntity.Suspension)) {

								if (isCreatePortfolio) {
									DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_stop_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
										}
									}).show();
								} else
									DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_tiaocang_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_stop_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
										}
									}).show();
							} else if ("1".equals(tmpEntity.SuspensionDown)) {
								// Create mode, down-limit: the picker maximum is what
								// calcOtherPositions leaves. The chosen value is written straight
								// into the buffered entity, and notifyDataSetChanged recomputes
								// the surplus label from the buffer.
								if (isCreatePortfolio) {
									NumberPickerDialog dialog = new NumberPickerDialog(
											mActivity, new NumberPicker.OnValueChangeListener() {

										@Override
										public void onValueChange(
												NumberPicker picker,
												int oldVal, int newVal) {
											Log.e("ard",
													"所选值："
															+ picker
															.getValue() + "，原值："
															+ oldVal + "，新值：" + newVal);
											final StockEntity stockInfoEntity = (StockEntity) getItem(position);
											StockEntity stockEntity = TouguStockInfoBuffer.getInstance().getStockInfoEntity(stockInfoEntity.stockCode, stockInfoEntity.marketID);

											stockEntity.cangWei = MarketIdParser.format(picker
													.getValue());

											mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
											notifyDataSetChanged();
										}

									}, 100, 0, 0, tmpEntity.stockName + "(" + tmpEntity.stockCode + ")",
											"确定", "取消").setMaxValue((int) Double.parseDouble(calcOtherPositions(tmpEntity))).setCurrentValue((int) Float.parseFloat(tmpEntity.cangWei));
									dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dialog.show();
								} else
								{
									// Adjust mode, down-limit: the minimum is the current whole
									// percent minus the sellable percent, floored at 0. For
									// example, cangWei "30.00" and UsableSellScale "0.12" give 30
									// - 12 = 18.
									NumberPickerDialog dialog = new NumberPickerDialog(
											mActivity, new NumberPicker.OnValueChangeListener() {

										@Override
										public void onValueChange(
												NumberPicker picker,
												int oldVal, int newVal) {
											Log.e("ard",
													"所选值："
															+ picker
															.getValue() + "，原值："
															+ oldVal + "，新值：" + newVal);
											// cangWei here is the value before this change, kept
											// so the new pick can be compared with it and the
											// difference applied.
											String cangWei = tmpEntity.cangWei;
											// A pick below the current cangWei would be a sale,
											// which this branch refuses with a notice.
											if (StringUtils.compare(cangWei, MarketIdParser.format(picker
													.getValue())) > 0) {
												DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_tiaocang_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_downstop_sell), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
													@Override
													public void onClickButton(View button) {
													}
												}).show();
											} else {
												Logger2.info("stockInfoEntity", "cangWei   " + cangWei);
												// Picking the current whole value changes nothing,
												// so the method returns before touching the entity
												// or the label.
												if (picker
														.getValue() == (int) Float.parseFloat(tmpEntity.cangWei))
													return;
												tmpEntity.cangWei = MarketIdParser.format(picker
														.getValue());
												Logger2.info("stockInfoEntity", "tmpEntity.cangWei   " + tmpEntity.cangWei);
												// On an increase, UsableSellScale grows by the
												// difference divided by 100. For example, "0.12"
												// with 30 going to 35 becomes 0.17, so the next
												// minimum is 35 - 17 = 18 again.
												if ((StringUtils.compare(MarketIdParser.format(picker
														.getValue()), cangWei)) > 0) {
													tmpEntity.UsableSellScale = Double
															.parseDouble(MarketIdParser.format(Double
																	.parseDouble(tmpEntity.UsableSellScale))) + ((Double.parseDouble(MarketIdParser.format(picker
																	.getValue())) - Double
																	.parseDouble(cangWei))
																	/ 100.0) + "";
													Logger2.info("stockInfoEntity", "仓位11   " + tmpEntity.cangWei);
													Logger2.info("stockInfoEntity", "仓位12   " + tmpEntity.UsableSellScale);


													// Passes the percentage difference, for example +5,
													// which lowers the surplus label by 5.
													updateProportion(Double.parseDouble(MarketIdParser.format(picker
															.getValue())) - Double.parseDouble(cangWei));
												} else if ((StringUtils.compare(MarketIdParser.format(picker
														.getValue()), cangWei)) < 0) {
													updateProportion(Double.parseDouble(MarketIdParser.format(picker
															.getValue())) - Double.parseDouble(cangWei));
												}
											}
											// Rebinds the rows so the new cangWei and the
											// recomputed labels show.
											notifyDataSetChanged();
										}

									}, 100, 0, 0, tmpEntity.stockName + "(" + tmpEntity.stockCode + ")",
											"确定", "取消").setMaxValue((int) Double.parseDouble(calcOtherPositions(tmpEntity))).setMinValue(((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) >= 0 ? ((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) : 0).setCurrentValue((int) Float.parseFloat(tmpEntity.cangWei));
									dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dialog.show();
								}

							} else if ("1".equals(tmpEntity.SuspensionUp)) {
								// Create mode cannot add an up-limit stock's position at all, so
								// only a notice is shown.
								if (isCreatePortfolio) {
									DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_upstop_buy), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
										}
									}).show();
								} else
								{
									// Adjust mode, up-limit: same range as the down-limit picker,
									// but here increases are refused and decreases are allowed.
									NumberPickerDialog dialog = new NumberPickerDialog(
											mActivity, new NumberPicker.OnValueChangeListener() {

										@Override
										public void onValueChange(
												NumberPicker picker,
												int oldVal, int newVal) {
											Log.e("ard",
													"所选值："
															+ picker
															.getValue() + "，原值："
															+ oldVal + "，新值：" + newVal);
											String cangWei = tmpEntity.cangWei;
											Logger2.info("stockInfoEntity", "cangWei   " + cangWei);
											// A pick above the current cangWei would be a
											// purchase, which this branch refuses.
											if (StringUtils.compare(cangWei, MarketIdParser.format(picker
													.getValue())) < 0) {
												DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_tiaocang_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_stock_upstop_buy), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
													@Override
													public void onClickButton(View button) {
													}
												}).show();
											} else {
												if (picker
														.getValue() == (int) Float.parseFloat(tmpEntity.cangWei))
													return;
												tmpEntity.cangWei = MarketIdParser.format(picker
														.getValue());
												Logger2.info("stockInfoEntity", "tmpEntity.cangWei   " + tmpEntity.cangWei);
												if ((StringUtils.compare(MarketIdParser.format(picker
														.getValue()), cangWei)) > 0) {
													tmpEntity.UsableSellScale = Double
															.parseDouble(MarketIdParser.format(Double
																	.parseDouble(tmpEntity.UsableSellScale))) + ((Double.parseDouble(MarketIdParser.format(picker
																	.getValue())) - Double
																	.parseDouble(cangWei))
																	/ 100.0) + "";
													Logger2.info("stockInfoEntity", "仓位11   " + tmpEntity.cangWei);
													Logger2.info("stockInfoEntity", "仓位12   " + tmpEntity.UsableSellScale);


													// Reached only for an increase, which the check
													// above has already refused; the label is otherwise
													// updated the same way as in the normal branch.
													updateProportion(Double.parseDouble(MarketIdParser.format(picker
															.getValue())) - Double.parseDouble(cangWei));
												} else if ((StringUtils.compare(MarketIdParser.format(picker
														.getValue()), cangWei)) < 0) {
													updateProportion(Double.parseDouble(MarketIdParser.format(picker
															.getValue())) - Double.parseDouble(cangWei));
												}
											}
											notifyDataSetChanged();
										}

									}, 100, 0, 0, tmpEntity.stockName + "(" + tmpEntity.stockCode + ")",
											"确定", "取消").setMaxValue((int) Double.parseDouble(calcOtherPositions(tmpEntity))).setMinValue(((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) >= 0 ? ((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) : 0).setCurrentValue((int) Float.parseFloat(tmpEntity.cangWei));
									dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dialog.show();
								}
							} else {
								// Create mode, normal stock: the picker maximum is the room left
								// by the other stocks, and the chosen value becomes the buffered
								// cangWei.
								if (isCreatePortfolio) {
									NumberPickerDialog dialog = new NumberPickerDialog(
											mActivity, new NumberPicker.OnValueChangeListener() {

										@Override
										public void onValueChange(
												NumberPicker picker,
												int oldVal, int newVal) {
											Log.e("ard",
													"所选值："
															+ picker
															.getValue() + "，原值："
															+ oldVal + "，新值：" + newVal);
											final StockEntity stockInfoEntity = (StockEntity) getItem(position);
											StockEntity stockEntity = TouguStockInfoBuffer.getInstance().getStockInfoEntity(stockInfoEntity.stockCode, stockInfoEntity.marketID);

											stockEntity.cangWei = MarketIdParser.format(picker
													.getValue());
											mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
											// The value may carry a "%" suffix, which is stripped
											// before it is parsed.
											if (stockEntity.cangWei.contains("%")) {
												updateProportion(Double.parseDouble(stockEntity.cangWei.substring(0, stockEntity.cangWei.indexOf("%"))));
											} else {
												// In create mode updateProportion sets the label
												// from an accumulated total. notifyDataSetChanged
												// then overwrites it with 100 minus every buffered
												// cangWei.
												updateProportion(Double.parseDouble(stockEntity.cangWei));
											}

											notifyDataSetChanged();
										}

									}, 100, 0, (int) Float.parseFloat(tmpEntity.cangWei), tmpEntity.stockName + "(" + tmpEntity.stockCode + ")",
											"确定", "取消").setMaxValue((int) Double.parseDouble(calcOtherPositions(tmpEntity))).setCurrentValue((int) Float.parseFloat(tmpEntity.cangWei));
									dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dialog.show();
								} else {
									Logger2.info("stockInfoEntity", "仓位1   " + tmpEntity.cangWei);
									String originalPercent = tmpEntity.cangWei;
									Logger2.info("stockInfoEntity", "仓位2   " + (int) Float.parseFloat(tmpEntity.cangWei));
									Logger2.info("stockInfoEntity", "仓位3   " + ((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))));
									Logger2.info("stockInfoEntity", "仓位4   " + tmpEntity.UsableSellScale);
									NumberPickerDialog dialog = new NumberPickerDialog(
											mActivity, new NumberPicker.OnValueChangeListener() {

										@Override
										public void onValueChange(
												NumberPicker picker,
												int oldVal, int newVal) {
											Log.e("ard",
													"所选值："
															+ picker
															.getValue() + "，原值："
															+ oldVal + "，新值：" + newVal);

											String cangWei = tmpEntity.cangWei;
											Logger2.info("stockInfoEntity", "cangWei   " + cangWei);
											if (picker
													.getValue() == (int) Float.parseFloat(tmpEntity.cangWei))
												return;
											tmpEntity.cangWei = MarketIdParser.format(picker
													.getValue());
											Logger2.info("stockInfoEntity", "tmpEntity.cangWei   " + tmpEntity.cangWei);
											// On an increase, UsableSellScale grows by the
											// difference divided by 100, so the floor of the next
											// picker stays where it was.
											if ((StringUtils.compare(MarketIdParser.format(picker
													.getValue()), cangWei)) > 0) {
												tmpEntity.UsableSellScale = Double
														.parseDouble(MarketIdParser.format(Double
																.parseDouble(tmpEntity.UsableSellScale))) + ((Double.parseDouble(MarketIdParser.format(picker
																.getValue())) - Double
																.parseDouble(cangWei))
																/ 100.0) + "";
												Logger2.info("stockInfoEntity", "仓位11   " + tmpEntity.cangWei);
												Logger2.info("stockInfoEntity", "仓位12   " + tmpEntity.UsableSellScale);
												updateProportion(Double.parseDouble(MarketIdParser.format(picker
														.getValue())) - Double.parseDouble(cangWei));
											} else if ((StringUtils.compare(MarketIdParser.format(picker
													.getValue()), cangWei)) < 0) {
												updateProportion(Double.parseDouble(MarketIdParser.format(picker
														.getValue())) - Double.parseDouble(cangWei));
											}
											notifyDataSetChanged();
										}

									}, 100, 0, 0, tmpEntity.stockName + "(" + tmpEntity.stockCode + ")",
											"确定", "取消").setMaxValue((int) Double.parseDouble(calcOtherPositions(tmpEntity))).setMinValue(((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) >= 0 ? ((int) Float.parseFloat(tmpEntity.cangWei) - ((int) (Double.parseDouble(tmpEntity.UsableSellScale) * 100))) : 0).setCurrentValue((int) Float.parseFloat(tmpEntity.cangWei));
									dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog, int which) {
										}
									});
									dialog.show();
								}
							}
						}
					});

					// The divider under each stock row is always hidden.
					holder.hq_bottomlineView.setVisibility(View.GONE);

					break;
				}
			}
			return convertView;
		}

		/**
		 * The color map is cleared first, so section colors are handed out again in bind order.
		 * The create-mode surplus label is then recomputed, and only after that are the rows
		 * redrawn.
		 */
		@Override
		public void notifyDataSetChanged() {
			resetColorMap();
			refreshProportionFromStocks();
			super.notifyDataSetChanged();
		}
	}

	/**
	 * View cache for a stock row, stored as the row's tag.
	 */
	private class StockItemHolder {
		TextView stockNameView;
		TextView stockCodeView;
		TextView stockPriceView;
		TextView stockTransferValueView;
		TextView stockStateView;
		FrameLayout fl_transfer_stock_view;
		FrameLayout fl_delete_stock_view;
		SVGView svg_transfer_stock_view;
		SVGView svg_delete_stock_view;
		View hq_bottomlineView;
	}

	/**
	 * View cache for a sector header row.
	 */
	private class SectionHolder {
		TextView sectionName;
		TextView progressValue;
		RoundSpringProgressView progressView;
	}

	private int[] CurPrice;
	/**
	 * Rebuilt from TouguStockInfoBuffer after every change, and read by every adapter method.
	 */
	private List<Object> mStockEntity;
	/**
	 * Filled with 0 to 19 in order. bindSectionColor uses it to turn a color order number into an
	 * index into the color arrays.
	 */
	private List<Integer> randoms;
	/**
	 * Progress-bar colors, parsed with Color.parseColor. The entry at the same index in
	 * SECTION_COLORS_LEFT_ARRAY colors the header label and value text.
	 */
	private String[] SECTION_COLORS_ARRAY;
	private String[] SECTION_COLORS_LEFT_ARRAY;
	/**
	 * Maps a row position to the order in which that position was first bound since the last
	 * reset; colorIndex is the next order number to hand out.
	 */
	private SparseArray colorMap;
	private int colorIndex;

	/**
	 * Posts a check of the stored guide flag, whose default comes from a boolean resource. When
	 * the flag is set, it opens the guide activity with key 2. Nothing here changes the flag.
	 */
	private void showGuideDelayed(final View convertView, long delayMillis) {
		convertView.postDelayed(new Runnable() {
			@Override
			public void run() {
				boolean b_show = SharedPrefs.getBoolean("PNAME_MY_GUIDE", "KEY_TG_INDIC3", Boolean.valueOf(ResourceUtils.getBoolean(R.bool.kconfig_isShowTouguGuide))).booleanValue();
				if (b_show) {
					Bundle bundle = new Bundle();
					bundle.putInt("key", 2);
					KActivityMgr.startActivity((ActivityHost) mActivity,
							TouguGuideActivity2.class, bundle, false);

				}
			}
		}, delayMillis);
	}

	/**
	 * Accumulated percentage change. Adjust mode resets it before each use, so only create mode
	 * carries it across calls.
	 */
	private double ChangeValueLast;
	/**
	 * Moves the surplus label by a percentage change. In create mode the label becomes 100 minus
	 * the running sum of changes; in adjust mode it becomes the current label minus this change.
	 * For example, a label of "40.00%" with a change of 5 becomes "35.00%".
	 */
	private void updateProportion(double CashNow) {
		// The change is rounded through MarketIdParser.format and parsed back, so the label works
		// from the same precision the rows display.
		CashNow = Double.parseDouble(MarketIdParser.format(CashNow));
		if(!isCreatePortfolio)
			ChangeValueLast = 0.0;
		ChangeValueLast = CashNow + ChangeValueLast;
		if (proportionView != null) {
			String proportionViewText = proportionView.getText().toString();
			// Parses the number in front of "%"; label text without "%" would throw here.
			double CashNow1 = Double.parseDouble(proportionViewText.substring(0, proportionViewText.indexOf("%")));
			Logger2.info("CashNow", "proportionViewText:  " + proportionViewText);
			Logger2.info("CashNow", "CashNow:  " + CashNow1);
			Logger2.info("CashNow", "ChangeValueLast:  " + ChangeValueLast);
			if (isCreatePortfolio)
				proportionView.setText(new DecimalFormat("##0.00").format(100.0 - ChangeValueLast) + "%");
			else
				proportionView.setText(new DecimalFormat("##0.00").format(CashNow1 - ChangeValueLast) + "%");

			Logger2.info("TouguCreatePortfolioFragment", "proportionView =   " + proportionView.getText().toString());
		}
	}

	/**
	 * 根据仓位刷新剩余资金
	 */
	private void refreshProportionFromStocks() {
		try {
			if (isCreatePortfolio) {
				// Starts from "100" and takes off every buffered position.
				// Any parse failure is logged and the label is left as it was.
				String totalPositions = "100";
				for (StockEntity stockEntity : TouguStockInfoBuffer.getInstance().getStockEntityList()) {
					totalPositions = StringUtils.subtract(totalPositions, stockEntity.cangWei);
				}
				// For example, buffered positions "30.00" and "25.50" leave "44.50%".
				proportionView.setText(MarketIdParser.format(Double.parseDouble(totalPositions)) + "%");
			}
		} catch (Exception e) {
			Logger2.error("TouguCreatePortfolioFragment", e.getMessage());
		}
	}

	/**
	 * 根据自己的仓位及剩余资金，获取它可以修改到的最大仓位
	 */
	private String calcOtherPositions(StockEntity cur_stockEntity) {
		// For example, in create mode two other stocks at 30 and 20 return "50". In adjust mode a
		// label of "40.00%" and an own cangWei of "30.00" return "70.00". Callers cast the result
		// to int for the picker maximum.
		String surplusPositions = proportionView.getText().toString();
		String totalPositions = "100";
		try {
			// In create mode the positions of all other stocks are taken off "100", and the
			// stock being edited is skipped.
			if (isCreatePortfolio) {
				for (StockEntity stockEntity : TouguStockInfoBuffer.getInstance().getStockEntityList()) {
					if (!cur_stockEntity.equals(stockEntity)) {
						totalPositions = StringUtils.subtract(totalPositions, stockEntity.cangWei);
					}
				}
				Logger2.info("TouguCreatePortfolioFragment", "totalPositions =   " + totalPositions);
			} else {
				// In adjust mode this stock's own position is added to the surplus number.
				// If the stock is not in the buffer, the returned text still contains "%", and the
				// caller's parse of it fails.
				for (StockEntity stockEntity : TouguStockInfoBuffer.getInstance().getStockEntityList()) {
					if (cur_stockEntity.equals(stockEntity))
						surplusPositions = StringUtils.add(surplusPositions.substring(0, surplusPositions.indexOf("%")), cur_stockEntity.cangWei);
				}
				Logger2.info("TouguCreatePortfolioFragment", "surplusPositions =   " + surplusPositions);
			}
		} catch (Exception e) {
			Logger2.error("TouguCreatePortfolioFragment", e.getMessage());
		}
		// Returns the value for the current mode. In create mode, if any subtraction fails the
		// result keeps the partial total reached so far.
		return isCreatePortfolio ? totalPositions : surplusPositions;
	}

	@Override
	public void onResumeInit() {
		// Sets the action-bar title and left text by mode each time the screen resumes.
		super.onResumeInit();
		if (isCreatePortfolio) {
			mActionBar.setTitle("创建组合");
		} else {
			mActionBar.setTitle("调仓");
		}
		mActionBar.hideIcon();
		mActionBar.setLeftTextColor(ColorConfig.getColor("txt_group_edtLeftTitleColor", 0xFFFFFFFF));
		mActionBar.setLeftTextSize(15);
		if (isCreatePortfolio)
			mActionBar.setLeftText(ResourceUtils.getString(R.string.tougu_portfolio_previous_text));
		else
			mActionBar.setLeftText(ResourceUtils.getString(R.string.tougu_portfolio_close_text));
	}

	/**
	 * One row per holding, with eight columns filled by PositionListCallback: 0 code, 1 name, 2
	 * market, 3 bk code, 4 latest price, 5 holding quantity, 6 remaining cash, 7 tradable
	 * quantity.
	 */
	private String[][] mStockData;
	/**
	 * Arrays indexed like the quote response rows. MarketValue is quantity times price, HoldScale
	 * is market value over Total_assets, UsableSellScale is tradable quantity times price over
	 * Total_assets, and UsableBuyScale is remaining cash over Total_assets. All are fractions, not
	 * percentages, except where noted in the callback.
	 */
	private double[] MarketValue;
	private double[] HoldScale;
	private double[] UsableSellScale;
	private double[] UsableBuyScale;
	/**
	 * Buffered stock data last sent in a quote request.
	 */
	String stockListData[];
	String stockListDatas[];
	@Override
	public void onResume() {
		// Create mode always refreshes quotes so stocks added through search appear. Adjust mode
		// requests holdings the first time, then only quotes, with both flags cleared so the
		// before-snapshot and the user's edits are kept.
		super.onResume();
		if (isCreatePortfolio)
			requestStockQuotes();
		else {
			if (isGetDetail) {
				isGetNowList = false;
				isChangeCangWei = false;
				requestStockQuotes();
			} else {

				showNetReqDialog(mActivity);
				GroupProtocolSender.requestHoldings(StringUtils.isEmpty(GroupID) ? "1" : GroupID, AppConfig2.APPID, new PositionListCallback(mActivity), "获取持仓详情");
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home needs no handling here and falls through to the superclass.
		switch (item.getItemId()) {
			case android.R.id.home:
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu) {
		// Installs a custom right-hand action layout. Its text depends on the mode, and the text
		// view's parent takes the click.
		getSherlockActivity().getSupportActionBar().setMenuLayout(R.layout.kds_mystock_edit_actionbar_right_layout, new ActionBarView.OnCompleteMenuLayoutListener() {
			@Override
			public void onCompleted(View menuLayout) {
				TextView tv_right_text = (TextView) menuLayout.findViewById(R.id.tv_right_text);
				if (isCreatePortfolio)
					tv_right_text.setText(ResourceUtils.getString(R.string.tougu_portfolio_create_text));
				else
					tv_right_text.setText(ResourceUtils.getString(R.string.tougu_portfolio_confirm_text));
				tv_right_text.setTextColor(ColorConfig.getColor("txt_group_edtLeftTitleColor", 0xFFFFFFFF));
				tv_right_text.setTextSize(15);
				((View) tv_right_text.getParent()).setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						NBSEventTrace.onClickEvent(v);
						// Create mode: each buffered stock becomes a buy order whose amount is
						// cangWei / 100 × Total_assets, truncated to an int. For example, 25.00 of
						// 100000 gives "25000".
						if (isCreatePortfolio) {
							List<? extends StockEntity> oldStockEntityList = TouguStockInfoBuffer.getInstance().getStockEntityList();
							// A new list holding the same entity objects, so the setters below
							// also change the buffered entities.
							final List<StockEntity> stockEntityList = new ArrayList<StockEntity>(oldStockEntityList);
							//创建组合时，每次购买金额 = 仓位 * 总资产
							for (int i = 0; i < oldStockEntityList.size(); i++) {
								PriceValue priceValue = new PriceValue();
								String amount = "";
								String cangWei = oldStockEntityList.get(i).getCangWei();
								if (cangWei.contains("%"))
								{
									amount = "" + (int) (Double.parseDouble(cangWei.substring(0, cangWei.indexOf("%"))) / 100 * Total_assets);
									cangWei = cangWei.substring(0, cangWei.indexOf("%"));
								}
								else
								{
									amount = "" + (int) ((Double.parseDouble(cangWei) / 100) * Total_assets);
								}

								stockEntityList.get(i).setTcqbfb("0.00");
								stockEntityList.get(i).setTchbfb(cangWei);
								stockEntityList.get(i).setAmount(amount);
								stockEntityList.get(i).setBSgoto("1");
							}
							// isAllAmountNull ends true only when every amount is empty or "0",
							// because the loop stops at the first real amount; an empty list
							// leaves it false. isHaveAmountNull is true when any amount is empty
							// or "0".
							boolean isAllAmountNull = false;
							boolean isHaveAmountNull = false;
							for (int i = 0; i < stockEntityList.size(); i++) {
								if (!StringUtils.isEmpty(stockEntityList.get(i).getAmount()) && !stockEntityList.get(i).getAmount().equals("0")) {
									isAllAmountNull = false;
									break;
								} else
									isAllAmountNull = true;
							}
							for (int i = 0; i < stockEntityList.size(); i++) {
								if (StringUtils.isEmpty(stockEntityList.get(i).getAmount()) || stockEntityList.get(i).getAmount().equals("0")) {
									isHaveAmountNull = true;
								}
							}
							// If every amount is zero, only a notice is shown. If some are zero,
							// the user must confirm before the create request. Otherwise the
							// request goes out straight away.
							if (isAllAmountNull) {
								DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_allnull_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
									}
								}).show();
							} else if (isHaveAmountNull) {
								DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_havenull_context), 103, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
									}
								}, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_create_button), new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
										String userid = new PersistentCookieStore(mActivity).getValue("user_id");
										showNetReqDialog(mActivity);
										GroupProtocolSender.createPortfolio(userid, "0", Title, stockEntityList, AppConfig2.APPID, new CreatePortfolioCallback(mActivity), "创建组合");
									}
								}).show();
							} else {
								String userid = new PersistentCookieStore(mActivity).getValue("user_id");
								showNetReqDialog(mActivity);
								GroupProtocolSender.createPortfolio(userid, "0", Title, stockEntityList, AppConfig2.APPID, new CreatePortfolioCallback(mActivity), "创建组合");
							}
						} else {

							// Adjust mode: orders are built by pairing current holdings (listNows)
							// with the before-snapshot (lists), plus sells for snapshot stocks no
							// longer in the buffer.
							List<? extends StockEntity> oldStockEntityList = TouguStockInfoBuffer.getInstance().getStockEntityList();
							new ArrayList<StockEntity>(oldStockEntityList);
							final List<StockEntity> StockEntityList = new ArrayList<StockEntity>();
							// HoldScale exists only after at least one quote response, so before
							// that no orders are built.
							if (HoldScale != null) {
								String str = "";
								String amount = "";
								new PriceValue();
								for (CurrentHolding stockEntity : listNows) {
									Logger2.info("StockInfoEntity", "stockEntity:  " + stockEntity.toString());
									boolean isExistStockBfr = false;
									for (int i = 0; i < lists.size(); i++) {

										if (stockEntity.stockCode.equalsIgnoreCase(lists.get(i).getStockCode()) && stockEntity.marketID.equalsIgnoreCase(lists.get(i).getMarketId())) {
											// str and amount are reset for each match. An
											// unchanged holding therefore produces an order whose
											// direction and amount are empty strings.
											str = "";
											amount = "";
											String cangWei1 = lists.get(i).getCangWei();
											Logger2.info("list_now", "调仓：  " + cangWei1);
											String cangWei2 = stockEntity.getCangWei();
											Logger2.info("list_now", "调仓：  " + cangWei2);
											// A lower new cangWei is a sell ("0"). Selling down to
											// "0.00" uses the tradable quantity from mStockData
											// column 7. Otherwise shares are computed: 30 going to
											// 20 with total 100000 and price 10 gives 10 / 100 ×
											// 100000 / 10 = 1000.
											if (StringUtils.compare(cangWei1, cangWei2) > 0) {
												str = "0";
												if (cangWei2.equals("0.00")) {
													if (mStockData != null) {
														//清仓时取可交易数量
														for (int k = 0; k < mStockData.length; k++) {
															if (stockEntity.stockCode.equalsIgnoreCase(mStockData[k][0]) && stockEntity.marketID.equalsIgnoreCase(mStockData[k][2])) {
																amount = mStockData[k][7];
															}
														}
													}
												} else
													amount = "" + (int) ((Double.parseDouble(cangWei1) - Double.parseDouble(cangWei2)) / 100.0 * Total_assets / Double.parseDouble(stockEntity.getLatestPrice()));//股票的最新价
												Logger2.info("cangwei", "cash1:  " + amount);
											} else if (StringUtils.compare(cangWei1, cangWei2) < 0) {
												str = "1";
												int cash = (int) ((Double.parseDouble(cangWei2) - Double.parseDouble(cangWei1)) / 100.0
														* Total_assets);
												amount = (cash) + "";
												Logger2.info("cangwei", "cash2:  " + amount);
											}
											StockEntity changeEntity = new StockEntity(stockEntity.stockCode, stockEntity.stockName, stockEntity.marketID);
											changeEntity.setBSgoto(str);
											changeEntity.setTcqbfb(cangWei1);
											changeEntity.setTchbfb(cangWei2);
											changeEntity.setAmount(amount);
											changeEntity.setLatestPrice(stockEntity.getLatestPrice());
											changeEntity.setBkCode(stockEntity.bkCode);
											changeEntity.setBkName(stockEntity.bkName);
											StockEntityList.add(changeEntity);
											isExistStockBfr = true;
										}
									}
									// A current holding missing from the snapshot is a new stock,
									// bought for its whole cangWei from "0.00".
									if (isExistStockBfr == false) {
										str = "1";
										String cangWei2 = stockEntity.getCangWei();

										int cash = (int) ((Double.parseDouble(cangWei2) - Double.parseDouble("0.00")) / 100.0 * Total_assets);
										amount = (cash) + "";
										StockEntity changeEntity = new StockEntity(stockEntity.stockCode, stockEntity.stockName, stockEntity.marketID);
										changeEntity.setBSgoto("1");
										changeEntity.setTcqbfb("0.00");
										changeEntity.setTchbfb(cangWei2);
										changeEntity.setAmount(amount);
										changeEntity.setLatestPrice(stockEntity.getLatestPrice());
										changeEntity.setBkCode(stockEntity.bkCode);
										changeEntity.setBkName(stockEntity.bkName);
										StockEntityList.add(changeEntity);
									}
								}

								//卖的情况，原本有的，现在没有的
								for (OriginalHolding bfl : lists) {
									boolean isExistStockNow = false;
									for (int i = 0; i < oldStockEntityList.size(); i++) {

										if (bfl.stockCode.equalsIgnoreCase(oldStockEntityList.get(i).getStockCode()) && bfl.marketID.equalsIgnoreCase(oldStockEntityList.get(i).getMarketId())) {
											isExistStockNow = true;

										}
									}
									if (isExistStockNow == false) {
										String cangWei1 = bfl.getCangWei();
										if (mStockData != null) {
											for (int i = 0; i < mStockData.length; i++) {
												if (bfl.stockCode.equalsIgnoreCase(mStockData[i][0]) && bfl.marketID.equalsIgnoreCase(mStockData[i][2])) {
													amount = mStockData[i][7];
												}
											}
										}

										StockEntity changeEntity = new StockEntity(bfl.stockCode, bfl.stockName, bfl.marketID);
										changeEntity.setBSgoto("0");
										changeEntity.setTcqbfb(cangWei1);
										changeEntity.setTchbfb("0.00");
										changeEntity.setAmount(amount);
										changeEntity.setLatestPrice(bfl.getLatestPrice());
										changeEntity.setBkCode(bfl.bkCode);
										changeEntity.setBkName(bfl.bkName);
										StockEntityList.add(changeEntity);
									}

								}
							}
							// isZero is set when any order has both its original and new percent
							// equal to "0.00".
							boolean isZero = false;
							for (int i = 0; i < StockEntityList.size(); i++) {
								if (StockEntityList.get(i).getOriginalPercent().equals("0.00") && StockEntityList.get(i).getNewPercent().equals("0.00")) {
									isZero = true;
									break;
								}
							}
							boolean isAllAmountNull = false;
							boolean isHaveAmountNull = false;
							for (int i = 0; i < StockEntityList.size(); i++) {
								if (StockEntityList.size() == 1 && StockEntityList.get(i).getNewPercent().equals("0.00")) {
									isAllAmountNull = true;
									break;
								} else if (StringUtils.isEmpty(StockEntityList.get(i).getAmount()) || StockEntityList.get(i).getAmount().equals("0")) {
									isAllAmountNull = true;
									if (StockEntityList.get(i).getOriginalPercent().equals(StockEntityList.get(i).getNewPercent()))
										isAllAmountNull = false;

								} else {
									isAllAmountNull = false;
									break;
								}
							}
							// isHaveAmountNull is set when any order has an empty or "0" amount,
							// unless that order is unchanged and its percents are non-zero.
							for (int i = 0; i < StockEntityList.size(); i++) {
								if (StringUtils.isEmpty(StockEntityList.get(i).getAmount()) || StockEntityList.get(i).getAmount().equals("0")) {

									isHaveAmountNull = true;
									if (StockEntityList.get(i).getOriginalPercent().equals(StockEntityList.get(i).getNewPercent())) {
										if (!StockEntityList.get(i).getOriginalPercent().equals("0.00") && !StockEntityList.get(i).getNewPercent().equals("0.00"))
											isHaveAmountNull = false;
									}

								}
							}
							// isAllNoChange ends true only for a non-empty list in which every
							// order keeps its original percent.
							boolean isAllNoChange = false;
							//持仓是否没有任何调整
							for (int i = 0; i < StockEntityList.size(); i++) {
								if (StockEntityList.get(i).getOriginalPercent().equals(StockEntityList.get(i).getNewPercent()))
									isAllNoChange = true;
								else {
									isAllNoChange = false;
									break;
								}
							}
							// With no current holdings, both the all-zero and zero flags are
							// forced on.
							if (listNows.size() == 0) {
								isAllAmountNull = true;
								isZero = true;
							}
							// For a non-empty order list this loop has the last word on
							// isAllAmountNull: it is true exactly when every new percent is
							// "0.00". The earlier settings only survive for an empty list.
							for (int i = 0; i < StockEntityList.size(); i++) {
								if (!"0.00".equals(StockEntityList.get(i).getNewPercent())) {
									isAllAmountNull = false;
									break;
								}
								isAllAmountNull = true;
							}


							if (isAllAmountNull) {
								DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_tiaocang_note), ResourceUtils.getString(R.string.tougu_tiaocang_dialog_allnull_context), 102, null, null, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
									@Override
									public void onClickButton(View button) {
									}
								}).show();
							} else {
								// With some zero amounts the user must confirm. Continuing either
								// ends the screen when nothing changed, or sends the adjust
								// request. The return keeps the checks below from running as well.
								if (isHaveAmountNull) {
									final boolean finalIsNoChange = isAllNoChange;
									DialogHelper.create(mActivity, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_tiaocang_havenull_context), 103, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_button), new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
										}
									}, ResourceUtils.getString(R.string.tougu_tiaocang_dialog_continue_button), new DialogButtonListener() {
										@Override
										public void onClickButton(View button) {
											if (finalIsNoChange) {
												ToastUtil.show(mActivity, "组合持仓没有任何调整!");
												mActivity.finish();
											} else {
												String userid = new PersistentCookieStore(mActivity).getValue("user_id");
												showNetReqDialog(mActivity);
												GroupProtocolSender.adjustPosition(userid, "1", StringUtils.isEmpty(GroupID) ? "1" : GroupID, StockEntityList, AppConfig2.APPID, new ChangeStoreCallback(mActivity), "调仓");
											}
										}
									}).show();
									return;
								} else if (isAllNoChange) {
									ToastUtil.show(mActivity, "组合持仓没有任何调整!");
									mActivity.finish();
									return;
								}
								// isAllNoChange is false by this point. The request is sent only
								// when isZero is off and the list is not a single all-zero order;
								// when isZero is set, neither branch runs.
								if (isAllNoChange && !isZero) {
									ToastUtil.show(mActivity, "组合持仓没有任何调整!");
									mActivity.finish();
								} else if (!isAllNoChange && !isZero && (StockEntityList.size() != 1 || !isAllAmountNull)) {
									String userid = new PersistentCookieStore(mActivity).getValue("user_id");
									showNetReqDialog(mActivity);
									GroupProtocolSender.adjustPosition(userid, "1", StringUtils.isEmpty(GroupID) ? "1" : GroupID, StockEntityList, AppConfig2.APPID, new ChangeStoreCallback(mActivity), "调仓");
								}
							}


						}
					}
				});
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onViewCreated, so a destroyed fragment no longer receives
		// skin changes.
		ColorConfig.removeOnSkinChangeListener(this);
	}

	/**
	 * Handles a quote response. It sets status flags per row and, in adjust mode, computes market
	 * values, percentages and the surplus label. It then updates the buffered entities and the
	 * holdings lists, and redraws. Row i of the response is treated as the same stock as
	 * mStockData row i.
	 */
	private class StockQuoteCallback extends ProtocolCallback {

		public StockQuoteCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			CodeListRequest resp = (CodeListRequest) protocol;
			// Only columns 5 to 7 are filled: suspended, at or above the up limit, and at or below
			// the down limit, each "1" or "0".
			datas = new String[resp.resp_wCount][8];
			MarketValue = new double[resp.resp_wCount];
			HoldScale = new double[resp.resp_wCount];
			UsableSellScale = new double[resp.resp_wCount];
			UsableBuyScale = new double[resp.resp_wCount];
			PriceValue priceValue = new PriceValue();
			count = resp.req_wCount;
			for (int i = 0; i < resp.resp_wCount; i++) {
				datas[i][5] = (int) resp.resp_bSuspended_s[i] + "";
				float resp_nLimUp = new PriceValue(resp.resp_nLimUp_s[i]).toFloat();//涨停价
				float resp_nLimDown = new PriceValue(resp.resp_nLimDown_s[i]).toFloat();//跌停价
				float resp_nZjcj = new PriceValue(resp.resp_nZjcj_s[i]).toFloat();//最新价
				float result = (resp_nZjcj - resp_nLimUp);
				// For example, an up-limit price of 11.00 and a latest price of 11.00 give "1".
				if (resp_nZjcj >= resp_nLimUp) {
					datas[i][6] = "1";
					Logger2.info(TAG, "--------" + datas[i][0] + "---涨停");
				}
				else
					datas[i][6] = "0";
				if (resp_nZjcj <= resp_nLimDown) {
					Logger2.info(TAG, "--------" + datas[i][0] + "---跌停");
					datas[i][7] = "1";
				}
				else
					datas[i][7] = "0";

				if (!isCreatePortfolio) {
					if (mStockData != null) {
						if (i < mStockData.length) {
							Logger2.info(TAG, "持仓数量 =   " + mStockData[i][5]);
							Logger2.info(TAG, "现价 =   " + priceValue.setValue(resp.resp_nZjcj_s[i]).toString());
							// A suspended stock is valued at the price in resp_nZrsp_s, any other
							// at the latest price. For example, 1000 shares at 10.50 give 10500.
							// Response rows beyond mStockData are valued at 0.
							if ("1".equals((int) resp.resp_bSuspended_s[i] + ""))
								MarketValue[i] = Double.parseDouble(mStockData[i][5]) * Double.parseDouble((priceValue.setValue(resp.resp_nZrsp_s[i])).toString());//市值 = 持仓数量 * 昨收（停牌）
							else
								MarketValue[i] = Double.parseDouble(mStockData[i][5]) * Double.parseDouble((priceValue.setValue(resp.resp_nZjcj_s[i])).toString());
						} else
							MarketValue[i] = 0.00;
						Logger2.info(TAG, "每支股票的市值 =   " + MarketValue[i]);
					}
				}
			}
			// The total market value is summed afresh from every quote response.
			AllMarketValue = 0;
			if (AllMarketValue == 0) {

				AllMarketValue = 0;
				for (int i = 0; i < resp.resp_wCount; i++) {
					AllMarketValue = AllMarketValue + MarketValue[i];
				}
			}
			Logger2.info(TAG, "每支股票的总市值 =   " + AllMarketValue);
			if (mStockData != null && mStockData.length > 0) {
				if (!isCreatePortfolio) {
					// For example, a market value of 60000 plus remaining cash of 40000 gives a
					// total of 100000. Remaining cash is read from the first holding row only.
					Total_assets = AllMarketValue + Double.parseDouble(mStockData[0][6]);//总资产 = 总市值 + 剩余资金
				}
				Logger2.info(TAG, "总资产 =   " + Total_assets);
			}

			for (int i = 0; i < resp.resp_wCount; i++) {

				if (mStockData != null) {
					// For example, 10500 / 100000 gives 0.105.
					HoldScale[i] = MarketValue[i] / Total_assets;//持仓比例 = 市值 / 总资产
					Logger2.info(TAG, "持仓比例 =   " + HoldScale[i]);
				}
			}
			if (mStockData != null && mStockData.length > 0 && proportionView != null) {
				Logger2.info(TAG, "剩余资金1 =   " + MarketIdParser.format((Double.parseDouble(mStockData[0][6])/Total_assets) * 100));

				// For example, rounded hold percentages of 10.50 and 49.50 leave "40.00%". This
				// runs only while isChangeCangWei is set, so later refreshes keep the label the
				// user has moved.
				if (isChangeCangWei) {
					Logger2.info(TAG, "剩余资金1 =   " + MarketIdParser.format((Double.parseDouble(mStockData[0][6])/Total_assets) * 100));
					double remainingCash = 0.00;
					for (int i = 0; i < HoldScale.length; i++) {
						remainingCash += Double.parseDouble(MarketIdParser.format(HoldScale[i] * 100));
					}
					Logger2.info(TAG, "剩余资金2 =   " + remainingCash);
					proportionView.setText(MarketIdParser.format(100 - remainingCash) + "%");
				}
			}
			// proportionView is read here without a null check, so it must already be bound.
			String proportionViewText = proportionView.getText().toString();
			for (int i = 0; i < resp.resp_wCount; i++) {
				if (mStockData != null) {
					if (!isCreatePortfolio) {
						HoldScale[i] = MarketValue[i] / Total_assets;
						Logger2.info(TAG, "持仓比例 =   " + HoldScale[i]);
						if (i < mStockData.length) {
							// For example, a tradable quantity of 800 at 10.50 over 100000 gives
							// 0.084.
							UsableSellScale[i] = (Double.parseDouble(mStockData[i][7]) * Double.parseDouble((priceValue.setValue(resp.resp_nZjcj_s[i])).toString())) / Total_assets;
							Logger2.info(TAG, "可卖最大比例 =   " + UsableSellScale[i]);
							UsableBuyScale[i] = Double.parseDouble(mStockData[i][6]) / Total_assets;
							Logger2.info(TAG, "可买最大比例 =   " + UsableBuyScale[i]);
						} else {
							UsableSellScale[i] = 0.00;
							Logger2.info(TAG, "可卖最大比例 =   " + UsableSellScale[i]);
							if (UsableSellScale == null) {

							}
							UsableBuyScale[i] = Double.parseDouble(proportionViewText.substring(0, proportionViewText.indexOf("%")));
							Logger2.info(TAG, "可买最大比例 =   " + UsableBuyScale[i]);
						}
					}

				}

			}

			TouguStockInfoBuffer buffer = TouguStockInfoBuffer.getInstance();
			listNows.clear();
			for (int i = 0; i < resp.resp_wCount; ++i) {
				// Positive or zero changes get a "+" prefix and every change gets "%". For
				// example, "1.20" becomes "+1.20%" and "-0.50" becomes "-0.50%".
				String zdf = priceValue.setValue(resp.resp_nZdf_s[i]).toString();
				if (!zdf.contains("-"))
					zdf= "+" + zdf + "%";
				else
					zdf = zdf + "%";
				Logger2.info(TAG, "股票代码 =   " + resp.resp_pszCode_s[i]);
				// The buffered entity is looked up by code and market; response rows with no
				// buffered entity are skipped.
				StockEntity stockInfoEntity = buffer.getStockInfoEntity(resp.resp_pszCode_s[i], resp.resp_wMarketID_s[i] + "");//获取key值相同的值
				if (stockInfoEntity != null) {
					stockInfoEntity.stockName = StringUtils.isEmpty(resp.resp_pszName_s[i]) ? "" : resp.resp_pszName_s[i];//股票名称
					stockInfoEntity.stockType = StringUtils.isEmpty((int) resp.resp_wType_s[i] + "") ? "" : (int) resp.resp_wType_s[i] + "";//股票类型
					stockInfoEntity.bkName = StringUtils.isEmpty(resp.resp_pszBKName_s[i]) ? "" : resp.resp_pszBKName_s[i];//板块名字
					stockInfoEntity.bkCode = StringUtils.isEmpty(resp.resp_pszBKCode_s[i] + "") ? "" : resp.resp_pszBKCode_s[i] + "";//板块代码
					if (TextUtils.isEmpty(stockInfoEntity.cangWei))
						stockInfoEntity.cangWei = "0.00";
					// Hold scale replaces cangWei only on the first adjust-mode load.
					if (!isCreatePortfolio && isChangeCangWei) {
						stockInfoEntity.cangWei = MarketIdParser.format(HoldScale[i] * 100);//仓位 = 持仓比例
					}
					if ("1".equals((int) resp.resp_bSuspended_s[i] + ""))
						stockInfoEntity.setLatestPrice(priceValue.setValue(resp.resp_nZrsp_s[i]).toString());//昨收（停牌）
					else
						stockInfoEntity.setLatestPrice(priceValue.setValue(resp.resp_nZjcj_s[i]).toString());//最新价（未停牌）
					stockInfoEntity.priceZdf = zdf;//最新涨跌幅
					stockInfoEntity.Suspension = datas[i][5];
					stockInfoEntity.SuspensionUp = datas[i][6];
					stockInfoEntity.SuspensionDown = datas[i][7];
					if (!isCreatePortfolio) {
						// Filled only when empty, so a UsableSellScale grown by a picker survives
						// later quote responses.
						if (StringUtils.isEmpty(stockInfoEntity.UsableSellScale)) {
							stockInfoEntity.UsableSellScale = UsableSellScale[i] + "";
							Logger2.info(TAG, "可卖最大比例2 =   " + stockInfoEntity.UsableSellScale);
						}
						if (StringUtils.isEmpty(stockInfoEntity.UsableBuyScale)) {
							stockInfoEntity.UsableBuyScale = UsableBuyScale[i] + "";
							Logger2.info(TAG, "可买最大比例2 =   " + stockInfoEntity.UsableBuyScale);
						}
						if (mStockData != null) {
							if (i < mStockData.length) {
								// A stock can be sold in full when its holding and tradable
								// quantity strings are equal. Stocks added after loading, beyond
								// mStockData, count as fully sellable.
								if ((mStockData[i][5]).equals(mStockData[i][7]))
									stockInfoEntity.isCanSellAll = true;
								else {
									stockInfoEntity.isCanSellAll = false;
								}
							} else {
								stockInfoEntity.isCanSellAll = true;
							}
						}
					}
					// lists grows only while isGetNowList is set. listNows was cleared above and
					// is rebuilt on every response.
					if (isGetNowList) {
						if (stockInfoEntity != null)
							lists.add(new OriginalHolding(stockInfoEntity.stockCode, stockInfoEntity.stockName, stockInfoEntity.marketID, stockInfoEntity.cangWei, stockInfoEntity.latestPrice, stockInfoEntity.bkCode, stockInfoEntity.bkName));
					}
					if (stockInfoEntity != null)
						listNows.add(new CurrentHolding(stockInfoEntity.stockCode, stockInfoEntity.stockName, stockInfoEntity.marketID, stockInfoEntity.cangWei, stockInfoEntity.latestPrice, stockInfoEntity.bkCode, stockInfoEntity.bkName));
				}
			}
			mStockEntity = TouguStockInfoBuffer.getInstance().getStockEntityListContainBkName();
			portfolioListAdapter.notifyDataSetChanged();
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			// Any non-zero status is shown to the user as a toast.
			if (status != 0) {
				ToastUtil.show(mActivity, "status   " + status);
			}
		}

	}

	/**
	 * Sends one quote request for the buffered stock data; when the buffer has none, nothing is
	 * sent and the list keeps its current content.
	 */
	private void requestStockQuotes() {
		stockListData = TouguStockInfoBuffer.getInstance().getStockListData();
		if (stockListData != null) {
			Logger2.info(TAG, " ---------------stockCodes:--------------- " + stockListData[0]);
			StockRequests.sendHqRequest(stockListData[0], 100, (byte) 0, -1, 0, stockListData[1], ProtocolFieldMask.toBitmap(ResourceUtils.getArray(R.array.hq_stocklist_protocol_bitmap)), new StockQuoteCallback(mActivity));
		}
	}

	private void resetColorMap() {
		// Only resets once the map exists; colorIndex restarts so the first bound section after a
		// reset gets order 0.
		if (colorMap != null) {
			colorMap.clear();
			colorIndex = 0;
		}
	}

	/**
	 * Color arrays and the index list are loaded lazily on the first bind. Each position gets the
	 * next order number the first time it is bound after a reset. For example, headers at
	 * positions 0 and 3 get orders 0 and 1, which pick the first and second colors of each array.
	 */
	private void bindSectionColor(SectionHolder holder, int position) {
		if (randoms == null || SECTION_COLORS_ARRAY == null || SECTION_COLORS_LEFT_ARRAY == null) {
			randoms = new ArrayList<Integer>(20);
			Random random = new Random();
			int i = -1;
			while (randoms.size() < 20) {
				randoms.add(++i);
			}
			SECTION_COLORS_ARRAY = getResources().getStringArray(R.array.progressView_progress_color);
			SECTION_COLORS_LEFT_ARRAY = getResources().getStringArray(R.array.progressView_leftBar_color);
		}
		if (colorMap == null) {
			colorMap = new SparseArray();
			resetColorMap();
		}
		if (colorMap.get(position) == null)
			colorMap.put(position, colorIndex++);
		int colorKey = randoms.get((Integer) colorMap.get(position));
		holder.sectionName.setBackgroundColor(Color.parseColor(SECTION_COLORS_LEFT_ARRAY[colorKey]));
		holder.progressValue.setTextColor(Color.parseColor(SECTION_COLORS_LEFT_ARRAY[colorKey]));
		holder.progressView.setProgressColor(Color.parseColor(SECTION_COLORS_ARRAY[colorKey]));
		holder.progressView.setBackgroundColor(ColorConfig.getColor("spring_progress_viewBgColor",0xFFFFFFFF));
	}

	/**
	 * Turns the holdings response into mStockData and a fresh buffer, then requests quotes. A null
	 * holdings list leaves isGetDetail false, so the next onResume asks for holdings again.
	 */
	private class PositionListCallback extends ProtocolCallback {

		public PositionListCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			hideNetReqDialog();
			HoldingListResponse resp = ((HoldingListResponse) protocol);
			list = resp.getHoldings();

			if (list != null) {
				mStockData = new String[list.size()][8];
				for (int i = 0; i < list.size(); i++) {
					mStockData[i][0] = list.get(i).getStockCode();
					mStockData[i][1] = list.get(i).getStockName();
					mStockData[i][2] = list.get(i).getMarketId();
					mStockData[i][3] = list.get(i).getBkCode();
					mStockData[i][4] = list.get(i).getLatestPrice();
					mStockData[i][5] = list.get(i).getHoldingQuantity();
					mStockData[i][6] = list.get(i).getRemainingCash();
					mStockData[i][7] = list.get(i).getTradableQuantity();
					Logger2.info(TAG, "剩余现金 =   " + mStockData[i][6]);
					Logger2.info(TAG, "可交易数量 =   " + mStockData[i][7]);
				}
				// The buffer is emptied before refilling so it holds exactly the returned
				// holdings, in mStockData order.
				TouguStockInfoBuffer.getInstance().clearStockEntityList();
				for (int i = 0; i < mStockData.length; i++) {
					TouguStockInfoBuffer.getInstance().addStocInfoEntity(mStockData[i][0], mStockData[i][2], mStockData[i][3], null);//股票代码 交易所区分 板块代码
				}
				// Quotes are requested only after the buffer is refilled, because
				// requestStockQuotes reads the stock data from it.
				requestStockQuotes();
				isGetDetail = true;
			}
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			// The progress dialog is hidden on every status as well as on success, so it does not
			// stay up after a failure.
			hideNetReqDialog();
		}

	}

	/**
	 * Reads the starting total for create mode. A non-"0" error code shows the server message; a
	 * non-numeric amount leaves Total_assets as it was.
	 */
	private class InitAssetCallback extends ProtocolCallback {

		public InitAssetCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			InitAssetResponse resp = ((InitAssetResponse) protocol);
			if (!"0".equals(resp.resp_errCode)) {// 应用级的错误显示
				ToastUtil.show(mActivity, resp.resp_errMsg);
			} else {
				try {
					if (!TextUtils.isEmpty(resp.resp_initAmount) && MarketIdParser.isNumeric(resp.resp_initAmount))
						Total_assets = Double.parseDouble(resp.resp_initAmount);
					Logger2.info(TAG, "总资产 =   " + Total_assets);
					proportionView.setText((MarketIdParser.format((Total_assets / Total_assets) * 100)) + "%");
				} catch (Exception e) {
					Logger2.error(TAG, e.getMessage());
					if (Logger2.isEnabled())
						ToastUtil.show(mActivity, "获取初始资金解析失败");
				}
			}
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			if (status != 0) {
				ToastUtil.show(mActivity, protocolStatus + "");
			}
		}

	}

	/**
	 * Per-row status flags from the last quote response, written by StockQuoteCallback.
	 */
	public String[][] datas;
	private int count;

	/**
	 * Handles the adjust request. On error code "0" it returns result code 2 with "isMarketClose"
	 * set to "0" while the market is open and "1" otherwise, then finishes. Any other code shows
	 * the server message.
	 */
	private class ChangeStoreCallback extends ProtocolCallback {

		public ChangeStoreCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			hideNetReqDialog();
			ChangeStoreResponse resp = ((ChangeStoreResponse) protocol);
			if ("0".equals(resp.resp_errCode)) {
				ToastUtil.show(mActivity, resp.resp_errMsg);
				Logger2.info("ChangeStoreProtocolCoder", "ChangeStoreProtocolCoder:   " + resp.resp_errMsg);
				Intent intent = new Intent();
				String isM = "";
				if (AppConfig2.isMarketOpen()) {
					Logger2.info("TouguDetailAvtivity", "  开市");
					isM = "0";// 开市
				} else {
					Logger2.info("TouguDetailAvtivity", "  闭市");
					isM = "1";// 闭市
				}

				intent.putExtra("isMarketClose", isM);
				mActivity.setResult(2, intent);
				mActivity.finish();
			} else {
				ToastUtil.show(mActivity, resp.resp_errMsg);
				Logger2.info("ChangeStoreProtocolCoder", "ChangeStoreProtocolCoder:   " + resp.resp_errMsg);
			}
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			hideNetReqDialog();
			if (status != 0) {
				Logger2.info("status", "status:  " + status);
				ToastUtil.show(mActivity, "网络请求失败");
			}
		}

	}

	/**
	 * On success it opens the detail screen for the new group id. The bundle carries the title, a
	 * "created by me" flag, backType 3 and the market state, and the earlier flow activities are
	 * finished through their static references.
	 */
	private class CreatePortfolioCallback extends ProtocolCallback {

		public CreatePortfolioCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			hideNetReqDialog();
			CreatePortfolioResponse resp = ((CreatePortfolioResponse) protocol);
			if ("0".equals(resp.resp_errCode)) {
				ToastUtil.show(mActivity, resp.resp_errMsg);
				String isM = "";
				if (AppConfig2.isMarketOpen()) {
					Logger2.info("TouguDetailAvtivity", "  开市");
					isM = "0";// 开市
				} else {
					Logger2.info("TouguDetailAvtivity", "  闭市");
					isM = "1";// 闭市
				}
				Bundle bundle = new Bundle();
				bundle.putString("GroupID", resp.resp_GroupID);
				bundle.putString("Title", Title);
				bundle.putBoolean("isMyCreate", true);
				bundle.putInt("backType", 3);
				bundle.putString("isMarketClose", isM);

				KActivityMgr.startActivity((ActivityHost) mActivity, TouguDetailAvtivity.class, bundle, true);
				if (CreateZuHeFirst.activity != null) {
					CreateZuHeFirst.activity.finish();
				}
				if (TouguActivity.activity != null) {
					TouguActivity.activity.finish();
				}
			} else
				ToastUtil.show(mActivity, resp.resp_errMsg);
		}

		@Override
		protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
			super.onShowStatus(status, protocolStatus);
			hideNetReqDialog();
			if (status != 0) {
				ToastUtil.show(mActivity, protocolStatus.getStatusText());
			}
		}
	}

	@Override
	public void onSkinChanged(String skinName) {
		// Requires the views bound in onViewCreated; it runs from there first and again whenever
		// the skin changes.
		mPullToRefreshListView.setBackgroundColor(ColorConfig.getColor("contentBackgroundLightGreyColor",-854792));
		ll_tougu_add_stock.setBackgroundColor(ColorConfig.getColor("TC_ll_tougu_add_stockBgColor",0xFFFFFFFF));
		setWindowBackgroundColor(ColorConfig.getColor("contentBackgroundLightGreyColor",-854792));
	}
}
