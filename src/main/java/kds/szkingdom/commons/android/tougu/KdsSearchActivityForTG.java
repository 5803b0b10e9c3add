/*
 * Android screen for finding stocks by typed code or letters in a local stock database and adding
 * the results to a shared portfolio buffer, capped at MAX_STOCK_COUNT entries. Each edit of the
 * search box records the latest query and starts a short-lived thread. That thread re-posts one
 * shared SearchRunnable onto the box with a 200 ms delay, so only the last query in a burst is
 * searched. The runnable replaces datas and isAdd together and signals mHandler, which hands both
 * arrays to SearchListAdapter. Scroll callbacks store a visible window in startReqIndex and
 * lastIndex; req() turns that window into a quote request, and the request's callback writes
 * status flags back into datas. Extras read in onCreate decide whether the "done" button finishes
 * the screen or opens the portfolio-creation screen.
 */
package kds.szkingdom.commons.android.tougu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.internal.widget.ActionBarView;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.R;
import com.fennovik.android.phone.keyboardelf.SearchHistoryDb;
import com.fennovik.android.phone.keyboardelf.StockSearchDbUtil;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.kdslibs.utils.DensityUtil;
import com.fennovik.android.phone.widget.DialogUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.common.protocol.d.PriceValue;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.stocksearch.keyboard.KDS_KeyboardManager;
import com.fennovik.stocksearch.keyboard.Kds_KeyBoardView;
import com.elbenix.tpsvg.SVGView;
import com.elbenix.tpsvg.SVGParserRenderer;
import com.zentalix.skin.ColorConfig;

import java.util.Timer;
import java.util.TimerTask;

import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;
import kds.szkingdom.commons.android.tougu.data.TouguStockInfoBuffer;
import kds.szkingdom.commons.android.webkit.keyboard.ZXJT_KeyboardManager;

public class KdsSearchActivityForTG extends BaseSherlockFragmentActivity
	implements OnTouchListener, OnScrollListener {
	private static final String TAG = "KdsSearchActivityForTG";

	/**
	 * Codes already in the portfolio, split from the comma-separated HQ_STOCKCODE extra. The field
	 * stays null when that extra is missing or empty; onCreate then clears the shared stock list,
	 * and getView skips its already-added check.
	 */
	private String[] addStockCodes;
	private boolean isCreatePortfolio;
	/**
	 * Checked against the size of the shared buffer before each add; once it holds 20 entries, a
	 * tap shows a dialog instead of adding.
	 */
	public static final int MAX_STOCK_COUNT = 20;

	/**
	 * Rows of the current list. Column 0 is the code, 1 the name and 4 the market id; columns 5 to
	 * 7 are written by the quote callback. The field is replaced whole by the search, by history
	 * loading and by clearing. It starts empty so the adapter first reports 0 rows.
	 */
	public String[][] datas = new String[0][0];
	public String[][] Stockdatas = new String[0][0];
	/**
	 * One flag per row of datas, read by the same position in getView, so it must be replaced
	 * together with datas whenever datas is replaced.
	 */
	private boolean[] isAdd = new boolean[0];
	// 资讯列表请求
	private CodeListRequest mHQZXProtocol;
	// 适配器
	public SearchListAdapter adapter;
	// 搜索完成后刷新列表
	private Handler mHandler = new Handler() {
		// Runs on the thread that built the handler, which is the main thread because the field is
		// created while the activity is constructed, so all adapter updates after a search happen
		// there. The message content is ignored. An empty result shows a toast but still passes
		// the empty arrays on, which clears the previous results from the list.
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (datas == null || datas.length == 0) {
				ToastUtil.show(mActivity, "您输入的股票不存在");
			}
			adapter.setDatas(datas, isAdd);
			adapter.notifyDataSetChanged();
		}
	};
	// 控件
	private EditText edt_search;// 搜索框
	private LinearLayout ll_search_top;
	private View mUnderDevier;
	private View mUpDevier;
	private TextView txt_search_clear;// 清除历史
	private LinearLayout ll_kds_search;// 最外层布局
	private RelativeLayout ll_search_head;
	private SVGView svg_search_icon;// 搜索svg
	private SVGView svg_search_del;// 删除svg
	private ListView lv_search_list;// 搜索列表
	private LayoutInflater mInflater;
	private Activity mActivity;
	private StockSearchDbUtil dbutil;// 数据库操作

	/**
	 * Only forwarded to the portfolio-creation screen when isCreatePortfolio is set; it becomes
	 * null when extras exist without a "Title" key.
	 */
	private String Title = "";

	/** 点击完成时是否跳转到新页面 */
	private boolean isGotoNewActivity = true;
	private ActionBar mActionBar; // actionbar

	/**
	 * This container and fr_keyboard_parent are only looked up when is_use_2_0_keyboard is true;
	 * initKeyBoard depends on both.
	 */
	private RelativeLayout rl_parent;
	private FrameLayout fr_keyboard_parent;
	private KDS_KeyboardManager keyboardManager;
	private Kds_KeyBoardView kdsKeyBoardView;

	/**
	 * Builds the custom keyboard view once, hidden, inside fr_keyboard_parent, then builds a
	 * manager bound to rl_parent and that view. The click path and the focus path both call this,
	 * and the null checks stop a second keyboard view from being added on later calls.
	 */
	private void initKeyBoard() {
		if (kdsKeyBoardView == null) {
			kdsKeyBoardView = new Kds_KeyBoardView(this);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			kdsKeyBoardView.setLayoutParams(layoutParams);
			kdsKeyBoardView.setVisibility(View.GONE);
			fr_keyboard_parent.addView(kdsKeyBoardView);
		}
		if (keyboardManager == null) {
			keyboardManager = new ZXJT_KeyboardManager(this, rl_parent,
					kdsKeyBoardView);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.kds_tg_search_layout);
		mActionBar = getSupportActionBar();
		mActivity = this;
		mInflater = LayoutInflater.from(this);

		// Extras are read before anything else because addStockCodes decides below whether the
		// shared stock list is cleared.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			String stockCodes = extras.getString("HQ_STOCKCODE");
			if (!StringUtils.isEmpty(stockCodes)) {
				// For example, "600000,000001" yields two codes, and each row whose column 0
				// equals one of them is shown as already added.
				addStockCodes = stockCodes.split(",");
			}
			// getBoolean returns false for a missing key, so any extras bundle without
			// isGotoNewActivity turns the default true into false, and "done" then only finishes.
			isCreatePortfolio = extras.getBoolean("isCreatePortfolio");
			isGotoNewActivity = extras.getBoolean("isGotoNewActivity");
			Title = extras.getString("Title");
		}

		if (addStockCodes == null) { // 不是创建组合时，则应该清空个股列表
			TouguStockInfoBuffer.getInstance().clearStockEntityList();
		}

		ll_kds_search = (LinearLayout) findViewById(R.id.ll_kds_search);
		ll_kds_search.setBackgroundColor(SkinManager.getColor("JPJLColor"));
		dbutil = new StockSearchDbUtil(KdsSearchActivityForTG.this);

		adapter = new SearchListAdapter(this, datas, isAdd);
		ll_search_top = (LinearLayout) findViewById(R.id.ll_search_top);
		ll_search_top.setBackgroundColor(SkinManager.getColor("JPJLTopColor"));

		ll_search_head = (RelativeLayout) findViewById(R.id.ll_search_head);
		ll_search_head.setBackgroundColor(SkinManager.getColor("JPJLTopColor"));
		if (ResourceUtils.getBoolean(R.bool.is_use_2_0_keyboard)) {
			rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
			fr_keyboard_parent = (FrameLayout) findViewById(R.id.fl_keyboard_parent);
		}

		// The integer resource is used directly as the corner radius in pixels.
		int AngelValue = ResourceUtils
				.getInteger(R.integer.keyboardElf_inputboxBg_corner);
		GradientDrawable bgShape = new GradientDrawable();
		bgShape.setColor(ColorConfig.getColor("JPJLSeachInputBoxBgColor",
				0xffffffff));// 背景色
		bgShape.setCornerRadius(AngelValue);
		bgShape.setStroke(com.zhy.autolayout.utils.AutoUtils.getPercentWidthSizeBigger(2),
				ColorConfig.getColor("SearchKuangColor",
						0xffe6e9f1));// 边框宽度与颜色
		ll_search_head.setBackgroundDrawable(bgShape);
		svg_search_icon = (SVGView) findViewById(R.id.svg_search_icon);
		svg_search_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(this,
				"kds_common_search_btn_svg"), null);

		svg_search_del = (SVGView) findViewById(R.id.svg_search_del);
		svg_search_del.setSVGRenderer(new SVGParserRenderer(mActivity,
				R.drawable.kds_tougu_search_del), "");
		svg_search_del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				edt_search.setText("");
			}
		});

		edt_search = (EditText) findViewById(R.id.edt_search);
		edt_search.setHintTextColor(ColorConfig.getColor("SearchHintTextColor",
				0xff7e7e7e));
		edt_search.setTextColor(ColorConfig.getColor("SearchTextColor", 0xffffffff));
		// When this flag is set, the edit box gets its own background from resources, with a 1 dp
		// stroke in the same colour as the fill, so the border merges into the fill.
		if (ResourceUtils.getBoolean(R.bool.kds_UserBack_edit_isSelf)) {
			GradientDrawable drawables = (GradientDrawable) getResources()
					.getDrawable(R.drawable.kds_search_bg);
			drawables.setColor(SkinManager.getColor("JPJLSeachInputBoxBgColor"));
			drawables.setStroke(
					DensityUtil.dip2px(this, 1.0F),
					SkinManager
							.getColor("JPJLSeachInputBoxBgColor"));
			edt_search.setBackgroundDrawable(drawables);
		}

		// Tapping the search head forces focus into the box, then opens one of three keyboards
		// chosen by two flags: the 2.0 keyboard manager, the action bar's own keyboard, or the
		// system input method after 500 ms. The Timer cancels itself after its single run, so its
		// thread ends.
		ll_search_head.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				edt_search.setFocusable(true);
				edt_search.setFocusableInTouchMode(true);
				edt_search.requestFocus();
				if (edt_search.isFocusable()) {
					if (ResourceUtils.getBoolean(R.bool.is_use_2_0_keyboard)) {
						initKeyBoard();
						keyboardManager
								.bundingKdsKeyboardAndLoad(
										edt_search,
										R.xml.kds_stock_keyboard_number_for_switch_system,
										null);

					} else {
						if (!ResourceUtils
								.getBoolean(R.bool.JPJL_is_use_system_keyboard)) {
							mActionBar.bundingKdsKeyboardAndLoad(edt_search,
									-1, null);
						} else {
							final Timer time = new Timer();
							TimerTask task = new TimerTask() {
								@Override
								@SuppressLint("NewApi")
								public void run() {
									InputMethodManager inputManager = (InputMethodManager) edt_search
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(edt_search, 0);
									time.cancel();
								}
							};
							time.schedule(task, 500);
						}
					}

				}

			}
		});
		// The focus listener repeats the same three-way keyboard choice when focus arrives, and
		// also left-aligns the head contents and shows the delete icon. requestFocus is called on
		// every focus change, including focus loss.
		edt_search.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				edt_search.requestFocus();
				if (hasFocus) {
					ll_search_head.setGravity(Gravity.LEFT
							| Gravity.CENTER_VERTICAL);
					svg_search_del.setVisibility(View.VISIBLE);

					if (ResourceUtils.getBoolean(R.bool.is_use_2_0_keyboard)) {
						initKeyBoard();
						keyboardManager
								.bundingKdsKeyboardAndLoad(
										edt_search,
										R.xml.kds_stock_keyboard_number_for_switch_system,
										null);
					} else {
						if (!ResourceUtils
								.getBoolean(R.bool.JPJL_is_use_system_keyboard)) {
							mActionBar.bundingKdsKeyboardAndLoad(edt_search,
									-1, null);
						} else {
							// 调用系统键盘输入股票代码
							final Timer time = new Timer();
							TimerTask task = new TimerTask() {
								@Override
								@SuppressLint("NewApi")
								public void run() {
									InputMethodManager inputManager = (InputMethodManager) edt_search
											.getContext().getSystemService(
													Context.INPUT_METHOD_SERVICE);
									inputManager.showSoftInput(edt_search, 0);
									time.cancel();
								}
							};
							time.schedule(task, 500);
						}
					}

				}

			}
		});

		lv_search_list = (ListView) findViewById(R.id.lv_search_list);
		lv_search_list.setBackgroundColor(SkinManager.getColor("JPJLColor"));
		// The divider is only replaced for skins other than BLACK_SKIN.
		if (!SkinManager.getCurSkinType().equals("BLACK_SKIN")) {
			lv_search_list.setDivider(this.getResources().getDrawable(
					R.color.abs__background_holo_light));
		}
		// The footer holds the "clear history" text and two divider lines. It starts hidden and is
		// shown by getHistoryList only when history rows exist. It is added before setAdapter.
		View footer = mInflater.inflate(R.layout.kds_search_footer_layout,
				null, false);
		footer.setBackgroundColor(SkinManager.getColor("SearchFootColor",
				ResourceUtils.getColor(R.color.kds_tg_content_bg_color)));
		txt_search_clear = (TextView) footer.findViewById(R.id.txt_footer);
		txt_search_clear.setTextColor(ResourceUtils
				.getColor(R.color.kds_tg_search_stockCode_color));
		mUnderDevier = footer.findViewById(R.id.v_under_txt_footer_devider);
		mUpDevier = footer.findViewById(R.id.v_up_txt_footer_devider);
		mUnderDevier.setBackgroundColor(SkinManager
				.getColor("v_up_txt_footer_deviderColor"));
		mUpDevier.setBackgroundColor(SkinManager
				.getColor("v_up_txt_footer_deviderColor"));
		txt_search_clear.setVisibility(View.GONE);
		lv_search_list.addFooterView(footer);
		lv_search_list.setAdapter(adapter);
		// The activity itself receives list touches, which hide the input method, and scroll
		// events, which track the quote window.
		lv_search_list.setOnTouchListener(this);
		lv_search_list.setOnScrollListener(this);

		// 搜索
		edt_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			// Only queries of 1 to 8 characters start a search; empty or longer text leaves the
			// list as it is. The spawned thread checks under mSearchLock that its query is still
			// mLatestPy, then reposts the single runnable. For example, typing "6", "60" and "600"
			// within 200 ms leaves one pending search for "600". postDelayed queues the search on
			// the view's UI thread.
			@Override
			public void afterTextChanged(Editable editable) {
				// 进行查询
				final String py = editable.toString();
				if (py.length() > 0 && py.length() <= 8) {
					mLatestPy = py;
					new Thread() {
						@Override
						public void run() {
							super.run();
							synchronized (mSearchLock) {
								if (!py.equals(mLatestPy))
									return;
								if (mSearchRunnable == null)
									mSearchRunnable = new SearchRunnable();
								mSearchRunnable.setPy(py);
								edt_search.removeCallbacks(mSearchRunnable);
								edt_search.postDelayed(mSearchRunnable, 200);
							}
						}

					}.start();
				}
			}
		});

		// Tapping the footer text wipes the stored history and empties the list.
		txt_search_clear.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				clearListView();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * The right "完成" button is shown only when the shared buffer already holds stocks; the add
	 * handler in getView calls showRightText later.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		mActionBar.getActionBarView().setMenuDefaultLayout(
				R.layout.kds_common_actionbar_right_layout);
		mActionBar.hideRefreshButton();
		mActionBar.hideSearchButton();
		mActionBar
				.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));
		mActionBar.setTitle(ResourceUtils.getString(R.string.kds_add_stock));
		mActionBar.hideIcon();
		mActionBar.setLeftTextColor(Color.WHITE);
		mActionBar.setLeftText("关闭");
		mActionBar.setOnLoadMenuActionListener(new ActionBarView.OnLoadMenuActionListener() {

			// Only the right button is handled. With isCreatePortfolio set, the flag and Title are
			// passed on. Otherwise the screen either finishes or switches with just the flag,
			// depending on isGotoNewActivity.
			@Override
			public void onLoadMenuAction(View view) {
				if (view.getId() == R.id.tv_rightBtn) {
					Bundle bundle = new Bundle();

					if (isCreatePortfolio) {
						bundle.putBoolean("isCreatePortfolio", isCreatePortfolio);
						bundle.putString("Title", Title);
						KActivityMgr.switchActivity((ActivityHost) mActivity,
								ResourceUtils.getString(R.string.Package_TouguCreatePortfolioActivity),
								bundle, true);
					} else {
						if (!isGotoNewActivity) {
							finish();
						} else {
							// 完成
							bundle.putBoolean("isCreatePortfolio", isCreatePortfolio);
							KActivityMgr.switchActivity((ActivityHost) mActivity,
									ResourceUtils.getString(R.string.Package_TouguCreatePortfolioActivity),
									bundle, true);
						}
					}
				}

			}
		});
		mActionBar.setRightText("完成");
		mActionBar.showRightText();
		mActionBar.setRightTextColor(Color.WHITE);

		if (TouguStockInfoBuffer.getInstance().getStockEntityList().size() == 0) {
			mActionBar.hideRightText();
		} else {
			mActionBar.showRightText();
		}

		return true;
	}

	// 非搜索框状态下设置搜索历史数据
	private void getHistoryList() {
		// History rows are all flagged as added, so each one shows the "added" icon. When the
		// query returns null, only the footer is hidden; the adapter keeps its previous arrays,
		// while datas itself becomes null.
		datas = SearchHistoryDb.queryAll(mActivity);
		if (datas != null) {
			isAdd = new boolean[datas.length];
			for (int i = 0; i < datas.length; i++) {
				isAdd[i] = true;
			}
			adapter.setDatas(datas, isAdd);
			adapter.notifyDataSetChanged();
			txt_search_clear.setVisibility(View.VISIBLE);
		} else {
			txt_search_clear.setVisibility(View.GONE);
		}
	}

	// 清空历史数据
	private void clearListView() {
		// Resets to empty arrays, not null, so getCount returns 0 and position-based code stays
		// within bounds.
		SearchHistoryDb.deleteAll(mActivity);
		txt_search_clear.setVisibility(View.GONE);
		datas = new String[0][0];
		isAdd = new boolean[0];
		adapter.setDatas(datas, isAdd);
		adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Home first closes whichever keyboard is open, the action bar's before the manager's, and
		// only finishes when neither is showing. The event is passed to super in every case.
		if (item.getItemId() == android.R.id.home) {
			if (mActionBar != null
					&& mActionBar.getKeyboardVisibility() != View.GONE) {
				mActionBar.hideKeyboard();
			} else if (mActionBar != null && keyboardManager != null
					&& keyboardManager.isShowBoard()) {
				keyboardManager.hideKeyboard();
			} else {
				finish();
			}
		}
		return super.onOptionsItemSelected(item);
	}

	// 适配器
	class SearchListAdapter extends BaseAdapter {
		int stockNameColor;
		int stockCodeColor;
		private String[][] datas;
		private Context mContext;
		private boolean[] isAdd;

		public SearchListAdapter(Context mContext, String[][] datas,
				boolean[] isAdd) {
			this.datas = datas;
			this.mContext = mContext;
			this.isAdd = isAdd;
			this.stockNameColor = SkinManager.getColor("hqMode_stockName_textcolor");
			this.stockCodeColor = SkinManager.getColor("hqMode_stockNameCode_textcolor");
		}

		public void setDatas(String[][] datas, boolean[] isAdd) {
			this.datas = datas;
			this.isAdd = isAdd;
		}

		@Override
		public int getCount() {
			return datas == null ? 0 : datas.length;
		}

		/**
		 * Rows are addressed only by position into datas, so getItem and getItemId carry no data.
		 */
		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * Reuses recycled rows through ViewHolder. Every call resets the state field, texts and
		 * icon, because a recycled view keeps the previous row's visibility. The added and
		 * not-added branches below set the icon visible again, which undoes a hide left over from
		 * a nameless row.
		 */
		@Override
		public View getView(final int pos, View view, final ViewGroup group) {
			ViewHolder holder;
			final ViewHolder viewHolder;

			if (view == null) {
				holder = new ViewHolder();
				LinearLayout layout = (LinearLayout) mInflater.inflate(
						R.layout.kds_search_list_item_layout, group, false);
				holder.txt_stockState = (TextView) layout
						.findViewById(R.id.txt_stock_state);
				holder.txt_stockName = (TextView) layout
						.findViewById(R.id.txt_stockName);
				holder.txt_stockCode = (TextView) layout
						.findViewById(R.id.txt_stockCode);
				holder.txt_add_flag = (TextView) layout
						.findViewById(R.id.txt_add_flag);
				holder.simg_add = (SVGView) layout.findViewById(R.id.simg_add);
				view = layout;
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.txt_stockState.setVisibility(View.GONE);
			holder.txt_stockCode.setText(datas[pos][0]);
			holder.txt_stockName.setText(datas[pos][1]);
			holder.txt_stockCode.setTextColor(stockCodeColor);
			holder.txt_stockName.setTextColor(stockNameColor);
			holder.simg_add.setSVGRenderer(new SVGParserRenderer(mContext,
					R.drawable.kds_search_tougu_add), null);
			if (StringUtils.isEmpty(datas[pos][1])) {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setVisibility(View.GONE);
			}
			/** 判断股票是否已在组合里 */
			int len;
			// Writes into the shared isAdd array, so a row that matches a passed-in code stays
			// marked after later redraws.
			if (addStockCodes != null && addStockCodes.length > 0) {
				len = addStockCodes.length;
				for (int i = 0; i < addStockCodes.length; i++) {
					if (addStockCodes[i].equals(datas[pos][0])) {
						isAdd[pos] = true;
						break;
					}
				}
			}
			// 判断添加不添加
			if (StringUtils.isEmpty(datas[pos][1])) {
				// 无名称时不显示添加图标
			} else if (isAdd[pos]) {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setSVGRenderer(new SVGParserRenderer(mContext,
						R.drawable.kds_search_tougu_added), null);

				holder.simg_add.setVisibility(View.VISIBLE);
			} else {
				holder.txt_add_flag.setVisibility(View.GONE);
				holder.simg_add.setSVGRenderer(new SVGParserRenderer(mContext,
						R.drawable.kds_search_tougu_add), null);
				holder.simg_add.setVisibility(View.VISIBLE);
			}

			viewHolder = holder;
			View v = (View) holder.simg_add.getParent();
			// The listener sits on the icon's parent and captures pos and viewHolder. Nameless
			// rows are ignored, and a full buffer shows a dialog. Otherwise the row is marked, its
			// icon swapped, the code and market id (column 4) saved to the buffer, and "done"
			// shown.
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					NBSEventTrace.onClickEvent(v);
					if (StringUtils.isEmpty(datas[pos][1])) {
						return;
					}
					// 判断当前组合里股票的数量
					if (TouguStockInfoBuffer.getInstance().getStockEntityList().size() >= MAX_STOCK_COUNT) {
						DialogUtil.show(KdsSearchActivityForTG.this, "你最多添加"
								+ MAX_STOCK_COUNT + "支股票");
					} else {
						isAdd[pos] = true;
						viewHolder.simg_add.setSVGRenderer(new SVGParserRenderer(mContext,
								R.drawable.kds_search_tougu_added), null);
						adapter.notifyDataSetChanged();
						// 添加之后，将股票保存到虚拟组合中
						TouguStockInfoBuffer.getInstance().addStocInfoEntity(datas[pos][0],
								datas[pos][4], null, null);
						mActionBar.showRightText();
					}
				}
			});

			return view;
		}

		/**
		 * Caches the row's child views in the row's tag, so getView skips findViewById on recycled
		 * rows.
		 */
		private class ViewHolder {
			TextView txt_stockName, txt_stockCode, txt_stockState, txt_add_flag;
			SVGView simg_add;
		}

	}

	/**
	 * Any touch on the list hides the system input method, and exceptions are swallowed. Returning
	 * false lets the list still scroll and receive clicks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		NBSEventTrace.onTouchEvent(v, event);

		// 隐藏键盘
		try {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(edt_search.getWindowToken(), 0);
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * A single runnable, created lazily under mSearchLock, is reused, so removeCallbacks can
	 * cancel the pending search.
	 */
	private SearchRunnable mSearchRunnable;
	private final Object mSearchLock = new Object();
	/**
	 * Volatile so that search threads see the newest query, which is written on the UI thread.
	 */
	private volatile String mLatestPy;

	// 搜索实现
	class SearchRunnable implements Runnable {
		private String py;

		public SearchRunnable() {
		}

		public void setPy(String py) {
			this.py = py;
		}

		/**
		 * Searches A-shares first (setIsSearchHSAgu(true)) and falls back to searchOtherStocks
		 * when that finds nothing, then builds an all-false isAdd. If the fallback returns null,
		 * datas.length throws; the catch keeps going, so the handler still fires and shows the
		 * "not found" toast.
		 */
		@Override
		public void run() {

			// 搜索股票
			try {
				dbutil.setIsSearchHSAgu(true);
				datas = dbutil.searchStocks(py);
				if (datas == null || datas.length == 0) {
					datas = dbutil.searchOtherStocks(py);
				}
				isAdd = new boolean[datas.length];

				for (int i = 0; i < datas.length; i++) {
					isAdd[i] = false;
				}
			} catch (Exception e) {
			}
			mHandler.sendEmptyMessage(0);
			if (datas != null) {
				if (datas.length > 0)
					txt_search_clear.setVisibility(View.GONE);
			}
		}
	}

	private void setStockInfo() {
	}

	/**
	 * Comma-joined codes of the last quote request, in the same order as userStockMarketids.
	 */
	private String userStockCodes;

	/**
	 * Computes an inclusive lastIndex. For example, with 250 rows and startReqIndex 0, 99 < 250
	 * gives lastIndex 100 and rows 0 to 100 are requested; with 30 rows it gives 29. isReq allows
	 * one request at a time and is cleared in onShowStatus.
	 */
	private void req() {
		if (datas == null || datas.length == 0) {
			return;
		}
		if (startReqIndex + 99 < datas.length) {
			lastIndex = startReqIndex + 100;
		} else {
			if (datas.length < 100) {
				lastIndex = datas.length - 1;
			} else {
				lastIndex--;
			}
		}

		if (isReq) {
			return;
		}
		isReq = true;

		int stockcnt = (datas == null ? 0 : datas.length);

		if (stockcnt > 0) {
			Logger2.debug(TAG, "---------------startReqIndex------" + startReqIndex);
			Logger2.debug(TAG, "---------------lastIndex------" + lastIndex);
			if (datas == null || datas.length == 0
					|| datas.length < lastIndex) {
				return;
			}
			StringBuilder keyBuilder = new StringBuilder();
			StringBuilder MarketIdBuilder = new StringBuilder();

			userStockCodes = "";
			userStockMarketids = "";
			// Rows before lastIndex get a trailing comma and lastIndex is appended without one, so
			// "a,b,c" has no empty entry.
			for (int i = startReqIndex; i < lastIndex; i++) {
				keyBuilder.append(datas[i][0]);
				keyBuilder.append(",");
				MarketIdBuilder.append(datas[i][4]);
				MarketIdBuilder.append(",");

			}
			keyBuilder.append(datas[lastIndex][0]);
			MarketIdBuilder.append(datas[lastIndex][4]);
			userStockCodes = keyBuilder.toString();
			userStockMarketids = MarketIdBuilder.toString();

			Logger2.debug(TAG, "---------------startReqIndex------,,"
					+ startReqIndex);
			Logger2.debug(TAG, "---------------lastIndex------,," + lastIndex);

			Logger2.debug(TAG, "---------------userStockCodes-----,,"
					+ userStockCodes);

			// The field mask comes from the hq_stocklist_protocol_bitmap array, and the reply goes
			// to UserStockHQListener.
			StockRequests
					.sendHqRequest(
							userStockCodes,
							100,
							(byte) 0,
							-1,
							0,
							userStockMarketids,
							ProtocolFieldMask
									.toBitmap(ResourceUtils
											.getArray(R.array.hq_stocklist_protocol_bitmap)),
							new UserStockHQListener(mActivity));

		}
	}

	/**
	 * Matches each reply entry to a row by offset, i - startReqIndex, and only uses it when the
	 * codes are equal. It writes the suspended state to column 5, and limit-up and limit-down
	 * flags to columns 6 and 7 by comparing prices within 0.00001. Five-character codes get both
	 * flags set to "1". It also fills a summary row in Stockdatas.
	 */
	private class UserStockHQListener extends ProtocolCallback {

		public UserStockHQListener(Activity activity) {
			super(activity);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			CodeListRequest mUserStockHQ = (CodeListRequest) protocol;

			mHQZXProtocol = mUserStockHQ;
			// 判断返回的资讯是否对应数据库对应的股票代码
			if (datas != null && datas.length > 0
					&& datas.length >= mUserStockHQ.resp_wCount
					&& datas.length >= startReqIndex + mUserStockHQ.resp_wCount) {
				Stockdatas = new String[datas.length][7];
				PriceValue priceValue = new PriceValue();

				for (int i = startReqIndex; i < startReqIndex
						+ mUserStockHQ.resp_wCount; i++) {
					if (datas[i][0]
							.equals(mUserStockHQ.resp_pszCode_s[i
									- startReqIndex])) {

						// 判断状态
						datas[i][5] = mUserStockHQ.resp_bSuspended_s[i
								- startReqIndex]
								+ "";
						float limUp;
						float limDown;
						float zjcjPrice;
						limUp = new PriceValue(
								mUserStockHQ.resp_nLimUp_s[i - startReqIndex])
								.toFloat();
						limDown = new PriceValue(
								mUserStockHQ.resp_nLimDown_s[i - startReqIndex])
								.toFloat();

						zjcjPrice = new PriceValue(
								mUserStockHQ.resp_nZjcj_s[i - startReqIndex])
								.toFloat();

						if (Math.abs(zjcjPrice - limUp) < 0.00001) {
							// 涨停
							datas[i][6] = "1";
							Logger2.debug(TAG, "--------" + datas[i][0] + "---涨停");
						} else {
							datas[i][6] = "0";
						}
						if (Math.abs(zjcjPrice - limDown) < 0.00001) {
							// 跌停
							Logger2.debug(TAG, "--------" + datas[i][0] + "---跌停");
							datas[i][7] = "1";
						} else {
							datas[i][7] = "0";
						}
						if (datas[i][0].length() == 5) {
							datas[i][6] = "1";
							datas[i][7] = "1";
						}

						Logger2.debug(TAG, "-----4==" + datas[i][5] + "-----6=="
								+ datas[i][6] + "------7==" + datas[i][7]);

						if (datas == null || datas.length == 0) {
							ToastUtil.show(mActivity, "您输入的股票不存在");
						}
						Stockdatas[i][0] = datas[i][0];
						Stockdatas[i][1] = datas[i][1];
						Stockdatas[i][2] = priceValue
								.setValue(mUserStockHQ.resp_nZjcj_s[i - startReqIndex])
								.toString();
						String lastdiff = priceValue.setValue(
								mUserStockHQ.resp_nZdf_s[i - startReqIndex])
								.toString();
						// A sign is added to non-negative changes: "1.23" becomes "+1.23%", while
						// "-0.50" stays "-0.50%".
						if (!lastdiff.contains("-"))
							lastdiff = "+" + lastdiff;
						Stockdatas[i][3] = lastdiff + "%";
						Stockdatas[i][4] = mUserStockHQ.resp_pszBKName_s[i
								- startReqIndex];
						Stockdatas[i][5] = datas[i][3];
						Stockdatas[i][6] = mUserStockHQ.resp_pszBKCode_s[i
								- startReqIndex]
								+ "";

						adapter.setDatas(datas, isAdd);
						adapter.notifyDataSetChanged();
					}
				}

			}

		}

		/**
		 * Clears the in-flight flag after the status is shown, so the next req() call can send
		 * again.
		 */
		@Override
		protected void onShowStatus(int statusCode, ProtocolStatus status) {
			super.onShowStatus(statusCode, status);
			isReq = false;
		}

	}

	/**
	 * Stores the first visible row; onScrollStateChanged uses it when the list stops.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		this.mFirstVisibleItem = firstVisibleItem;
		this.mVisibleItemCount = visibleItemCount;
	}

	private int beginIndex = 0;
	private int pageCount = 20;

	private int startReqIndex;// 请求首地址
	private int lastIndex = 0;// 请求尾地址
	/**
	 * Anchor for the preload start.
	 */
	private int mFirstVisibleItem;// 当前高亮中（显示屏中）处于索引首的单元

	private int mVisibleItemCount;// 当前高亮中（显示屏中）单元总数量
	private int mOldFirstVisibleItem;// 被移动单元的索引

	/**
	 * True while a quote request is in flight; set by req() and cleared in onShowStatus.
	 */
	private boolean isReq = false;

	/** 提前加载 */
	private static final int ABOVE_PRELOAD = 6;

	/**
	 * When scrolling stops, the window starts 10 rows above the first visible row, but only when
	 * that row is past 10. For example, 25 gives 15 and 8 stays 8. When the start moved more than
	 * 10 from the previous anchor, beginIndex becomes the first visible row minus ABOVE_PRELOAD,
	 * floored at 0. For example, anchor 0 and first visible 25 give start 15, beginIndex 19 and a
	 * new anchor of 15.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {

			startReqIndex = view.getFirstVisiblePosition();
			if (startReqIndex > 10) {
				startReqIndex -= 10;
			}
			lastIndex = view.getLastVisiblePosition();
			if (Math.abs((mOldFirstVisibleItem - startReqIndex)) > 10) {
				beginIndex = mFirstVisibleItem > ABOVE_PRELOAD ? mFirstVisibleItem
						- ABOVE_PRELOAD
						: 0;
				mOldFirstVisibleItem = startReqIndex;
			}

		}
	}

	/**
	 * Comma-joined market ids from column 4, paired by position with userStockCodes.
	 */
	private String userStockMarketids;

}
