/*
 * Shows the quote table for the stocks saved in StockWarningStore, together with a strip of index
 * tiles or a two-row market bar, a prompt to add stocks when the store is empty, and a bar for
 * binding the list to a fund account. PermissionChecker.getMode() decides the layout: mode 2 uses
 * a pull-to-refresh list with StockListAdapter, any other mode uses ScrollListView with
 * HQStockSLVAdapter. onViewCreated fills hqData and colors with placeholder rows from the store;
 * onResume posts mRunnable, which shows the list or the hint and calls refresh, which reads codes
 * and market ids from the store and sends quote requests. In mode 2 MarketIndexCallback chains the
 * list request after the index request; UserStockCallback copies replies into hqData, handles edit
 * uploads and account binding, and after each reply also requests index-strip data. hqData,
 * colors, beginIndex and the sort fields are shared by the request, scroll and header-click paths.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.ActionBarEventMgr;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.ScrollListView;
import com.fennovik.android.phone.widget.TipsDialog;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.MarketIdParser;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.android.phone.widget.ToastUtil;
import com.elbenix.tpsvg.SVGView;

import custom.szkingdom2014.android.phone.R;

import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kds.szkingdom.android.phone.adapter.HQStockSLVAdapter;
import kds.szkingdom.android.phone.adapter.StockItem;
import kds.fennovik.android.phone.cache.CacheEntry;
import kds.fennovik.android.phone.cache.CacheManager;
import kds.fennovik.android.phone.util.BundleCustomKeyValue;
import com.kdslibs.utils.DensityUtil;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.android.phone.view.KdsMarketBarView;
import kds.szkingdom.android.phone.widget.KdsGuZhiView;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * @说明：自选股
 */
@SuppressLint("ValidFragment")
public class KdsUserStockSherlockFragment extends BaseHangQingFragment implements
        View.OnClickListener, View.OnCreateContextMenuListener, AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, LanguageUtils.LanguageChangeListener {

    /**
     * Page size for quote requests when scroll loading is enabled and the list holds more than
     * this many stocks; onScrollStateChanged also uses it to decide when the visible rows have
     * left the loaded window.
     */
    private static final int REQUEST_STOCK_NUM = 100;
    private View view;
    /** 行情列表 */
    private ScrollListView mScrollListView;
    private LinearLayout ll_topbar_bglayout;
    private PullToRefreshListView mPullRefreshListView;
    /**
     * One callback instance receives the list quotes, the edit upload result, the bound-account
     * query and the bind update, so onSuccess tells them apart by protocol type; it is created in
     * onViewCreated.
     */
    private UserStockCallback mUserStockHQListener;

    /**
     * Used only in mode 2; in other modes it stays null and mHQStockSLVAdapter is used instead.
     */
    private StockListAdapter mHQStockGYSLAdapter;
    /**
     * Comma-separated codes and, in the next field, market ids in the same order, both copied from
     * StockWarningStore by refresh; autoRefresh reuses whatever refresh stored last.
     */
    private String userStockCodes;
    private String userStockMarketids;
    /** 管理自选股 */
    private UserStockEditFragment mUserStockEditFragment;
    private LinearLayout ll_parent_add_mystock;
    private RelativeLayout rl_syn_mystock;

    private TextView tv_syn_my_stock;
    private TextView tv_add_like_stock;
    /**
     * Set on the first call to loadDaPanCache so the saved index data is read from CacheManager at
     * most once per fragment instance.
     */
    private boolean cacheHaveRead;
    private SVGView iv_icon;
    /**
     * Number of configured index codes; above 3 the strip scrolls horizontally and shows the right
     * arrow, otherwise touches on the strip are consumed.
     */
    private int da_pan_length;
    private DaPanHorizontalScrollView hsv_da_pan_group_group;
    private int count;
    private ImageView iv_zixuan_dapan_right_arrow;
    private TextView tv_more_dapan;
    /**
     * Quote table rows with dataLen columns each: column 0 name, 1 code, 15 market id, 16 security
     * type, 18 read as StockType when opening details. Rows built here or from a non-paged reply
     * end with one blank row, so the stock count is length minus one.
     */
    private String[][] hqData;
    /**
     * Text colours matching hqData cell by cell; the trailing blank row keeps colour 0.
     */
    private int[][] colors;
    private TextView stockNameView;
    private TextView stockPriceView;
    private TextView stockZDFView;
    private HQStockSLVAdapter mHQStockSLVAdapter;
    /**
     * One tile per configured index, built by buildDaPanViews; stays null in mode 2 or when the
     * strip is disabled, which makes updateDaPanViews do nothing.
     */
    private KdsGuZhiView[] kds_guzhi_views = null;
    private KdsMarketBarView kdsMarketBarView;
    private boolean isSortable = true;
    /**
     * Column count of every row in hqData and the index tables; showDataLen sizes the colour rows
     * of parsed replies and the adapter's visible columns.
     */
    protected int dataLen = 19;
    protected int showDataLen = 19;

    /**
     * First row of the window requested when scroll loading is on; it is reset to 0 whenever the
     * sort changes and moved by onScrollStateChanged.
     */
    protected int beginIndex = 0;
    protected int lastBeginIndex = 0;
    /**
     * One-shot request to scroll the list to its first row on the next updateListData;
     * scrollToTopIfNeeded clears it after every update.
     */
    protected boolean forceScrollFirst = false;

    /**
     * Posted 500 ms after onResume and removed in onPause, so pausing within that delay cancels
     * the deferred list-or-hint check and refresh.
     */
    private Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            showStockListOrAddHint();
            refresh();
        }
    };

    /**
     * False while the sync bar is sliding in or out; onScroll only schedules new show or hide
     * messages while it is true, so animations do not restart mid-way.
     */
    private boolean animationEndFlag = true;
    /**
     * Message 0 slides the sync bar in, 1 slides it out, 2 chooses between list and add-stock
     * hint. For 0 and 1 the bar only animates for guests or fund-account sync; any other sync type
     * just hides it.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
            case 0:
                if (LoginState.isGuest()
                        || AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_ZJZH) {
                    setAnimationShow(rl_syn_mystock);
                } else {
                    rl_syn_mystock.setVisibility(View.GONE);
                }
                break;
            case 1:
                if (LoginState.isGuest()
                        || AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_ZJZH) {
                    setAnimationDisplay(rl_syn_mystock);
                } else {
                    rl_syn_mystock.setVisibility(View.GONE);
                }
                break;
            case 2:
                showStockListOrAddHint();
                break;
            default:
                break;
            }
        }
    };
    /**
     * Registered in onResumeInit and unregistered in onDestroy; the bind action sends a session
     * request with the device id and the account from the intent extra, the refresh action reloads
     * the list.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.hq.zxg.zjzhbind")) {
                String zjzh = intent.getStringExtra("zjzh");
                Logger2.info("点此同步账号自选股", "[刷新页面]开始资金账号同步自选股绑定 DEVICE_ID:" + AppConfig2.DEVICE_ID);
                StockRequests.sendExtendedSessionRequest(AppConfig2.DEVICE_ID, zjzh, mUserStockHQListener, "bindAccount", true);
            } else if (intent.getAction().equals("action.hq.zxg.refresh")) {
                Logger2.info("自选股", "广播刷新自选股");
                refresh();
            }
        }
    };
    /**
     * Header titles and the sort field per header index; onClick indexes the same getSortFields()
     * array with the clicked view's id.
     */
    private String[] titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
    private int[] titlesClickIdxs = HqDataParser.getSortFields();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    /**
     * Sort field sent with the list request; 0 means unsorted, and requestUserStockList forces 0
     * whenever the sort direction is -1.
     */
    protected int pxField = 0; // 排序字段

    /**
     * Sort state sent as the request direction: -1 none, 1 and 0 the two directions, which
     * updateSortIndicator shows as the bottom and top arrow icons.
     */
    protected int mTitleCurrentClickIndexStatus = -1;

    private LanguageUtils languageUtils;

    /**
     * All tab, title and receiver setup is skipped unless the hosting activity reports this
     * fragment as the current one.
     */
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        // Re-read so the colour of the more-indices button follows the current skin when more than
        // three indices are configured.
        da_pan_length = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes).length;
        if(tv_more_dapan != null && ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan) && da_pan_length > 3) {
            tv_more_dapan.setTextColor(SkinManager .getColor("geguDetail_topDataText_defaultColor"));
        }

        if (((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment) {
            BaseSherlockFragmentActivity activity = (BaseSherlockFragmentActivity) mActivity;

            // 初始化标题
            ActionBarTabSwitchManager actionBarTabSwitchMangger = activity
                    .getActionBarTabSwitchMangger("KDS_ZiXuan");// 从底部tabbar进入
            if (actionBarTabSwitchMangger != null) {

                // A non-empty InputContentKey extra selects the tab by that key; otherwise the tab
                // bar is restored to its current index.
                if (this.getIntent() != null
                        && !StringUtils.isEmpty(this.getIntent().getStringExtra("InputContentKey"))) {
                    actionBarTabSwitchMangger.initTab(this.getIntent().getStringExtra(
                                    "InputContentKey"));
                } else {// 恢复初始化TABS

                    actionBarTabSwitchMangger.initTab(actionBarTabSwitchMangger.getCurrentTab().index);
                }
                AnalyticsHelper.onEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
                onUpdateActivityUi(ConfigsUtil.getMainBottomConfigIndex(actionBarTabSwitchMangger.getCurrentTab().groupFunKey));
            } else {

                // Without a tab manager the title comes from the KDS_Common_Tabbar config: the
                // entry whose functionCode is KDS_ZiXuan gives the traditional or simplified name
                // by locale. Each non-matching entry resets to the default string and the loop
                // breaks on a match, so the default stays only when nothing matches.
                List<Map<String, String>> resultList = JsonConfigsParser
                        .getJsonConfigInfo(OtherPageConfigsManager
                                .getInstance().getConfig(), "KDS_Common_Tabbar",
                                new String[] { "functionCode", "simpleName",
                                        "traditionalName", "iconUrlNor",
                                        "iconUrlSel" });
                if (resultList != null && resultList.size() > 0) {
                    for (Map<String, String> resultMap : resultList) {
                        if ("KDS_ZiXuan".equals(resultMap.get("functionCode"))){
                            mActionBar.resetTitleToDefault();
                            mActionBar.setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? resultMap.get("traditionalName") : resultMap.get("simpleName"));
                            break;
                        }else {
                            mActionBar.resetTitleToDefault();
                            mActionBar.setTitle(
                                    ResourceUtils.getString(R.string.my_zixuan));
                        }
                    }
                } else {
                    mActionBar.resetTitleToDefault();
                    mActionBar.setTitle(
                            ResourceUtils.getString(R.string.my_zixuan));
                }

            }
            mActionBar.hideIcon();

            mActionBar.setLeftTextColor(Color.WHITE);
            mActionBar.setLeftTextSize(15);
            mActionBar.showBottomBar();

            IntentFilter filter = new IntentFilter();
            filter.addAction("action.hq.zxg.zjzhbind");
            filter.addAction("action.hq.zxg.refresh");
            // onResumeInit can run many times, so any earlier registration is removed first; the
            // exception thrown when the receiver is not yet registered is ignored.
            try {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            }catch (Exception e){
            }
            // From API 33 a runtime receiver must state its export flag; RECEIVER_NOT_EXPORTED
            // keeps broadcasts from other apps out.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mBroadcastReceiver, filter);
            }
            //加载大盘指数缓存数据
            loadDaPanCache();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment) {
			AnalyticsHelper.onPageStart("自选股页面");
			mPageStarted = true;
            refreshView(view);
            updateTitleBar();

            // Mode 2 only redraws the pull list; other modes also re-apply the skin divider colour
            // and header titles before redrawing.
            switch (PermissionChecker.getMode()) {
            case 2:
                mHQStockGYSLAdapter.notifyDataSetChanged();
                break;

            default:
                mScrollListView
                        .setDividerColor(SkinManager
                                .getColor("hqMode_divider_color"));
                mScrollListView.updateTitle(mHQStockSLVAdapter);
                mHQStockSLVAdapter.notifyDataSetChanged();
                break;
            }
            initSynStockView(view);

            // 延时控件
            mHandler.postDelayed(mRunnable, 500);
        }
    }

    /**
     * Shows the table when the store has a positive count and a non-empty code string, otherwise
     * the add-stock hint. The list case enables the edit action, starts auto refresh for the root
     * view and requests quotes; the empty case clears the left action text and, in mode 2, still
     * requests the two-index market bar.
     */
    private void showStockListOrAddHint() {
        int count = StockWarningStore.getCount(mActivity);
        String[] stockinfo = StockWarningStore.getCodesAndMarketIds(mActivity);
        if (count > 0 && !StringUtils.isEmpty(stockinfo[0])) {
            mActionBar.showIcon();
            hideListView(false);
            ll_parent_add_mystock.setVisibility(View.GONE);
            mActionBar.setLeftText(ResourceUtils.getString(R.string.kds_hq_zixuan_edit));
            postAutoRefresh(getView());
            refresh();
        } else {
            mActionBar.hideIcon();
            hideListView(true);
            ll_parent_add_mystock.setVisibility(View.VISIBLE);
            mActionBar.setLeftText("");
            if (PermissionChecker.isMode(2)) {
                requestDaPanIndexes();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without attaching to the container; all view lookup and wiring happens in
        // onViewCreated.
        View root = inflater.inflate(R.layout.kds_user_stock_layout,
                container, false);
        return root;

    }

    @Override
    @SuppressLint("NewApi")
    @TargetApi(12)
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Kept so updateTitleBar, initTitleClickListeners and refreshView can find views after
        // this method returns.
        this.view = view;
        languageUtils = LanguageUtils.getInstance();
        // Registration is paired with removal in onDestroy.
        languageUtils.addLanguageChangeListener(this);
        da_pan_length = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes).length;
        hsv_da_pan_group_group = (DaPanHorizontalScrollView) view.findViewById(R.id.hsv_da_pan_group_group);
        iv_zixuan_dapan_right_arrow = (ImageView) view.findViewById(R.id.iv_zixuan_dapan_right_arrow);
        initDaPanListeners();
        mScrollListView = (ScrollListView) view.findViewById(R.id.slv_user_stock);
        ll_topbar_bglayout = (LinearLayout) view.findViewById(R.id.ll_topbar_bglayout);
        kdsMarketBarView = (KdsMarketBarView) view.findViewById(R.id.kds_hq_guzhi_landscape_view);
        mPullRefreshListView = (PullToRefreshListView) view.findViewById(R.id.pull_refresh_list);
        RelativeLayout.LayoutParams rllp;
        switch (PermissionChecker.getMode()) {
        case 2:
            ll_topbar_bglayout.setVisibility(View.VISIBLE);
            initTitleClickListeners();
            // On first creation hqData and colors are still null here; updateListData at the end
            // of this method hands the adapter the real arrays.
            mHQStockGYSLAdapter = new StockListAdapter(mActivity, hqData, colors, true);
            mPullRefreshListView.setAdapter(mHQStockGYSLAdapter);
            rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            // Places the pull list under the header bar with the sort buttons.
            rllp.addRule(RelativeLayout.BELOW, R.id.ll_topbar_bglayout);
            mPullRefreshListView.setLayoutParams(rllp);
         // 下拉刷新
            mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
                @Override
                public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                    refresh();
                }
            });
            // 只显示下拉刷新
            mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            // 滚动监听-位置
            mPullRefreshListView.setOnScrollListener(this);
            // 点击某一项的监听事件
            mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent,
                                View view, int position, long id) {
                            int mPosition2 = position;
                            // The pull list reports its header as position 0, so a stock row is
                            // position minus one; e.g. tapping the first stock gives position 1
                            // and hqData row 0.
                            if (mPosition2 >= 1) { // 防止拉下包含有head的listview出现数组越界的异常
                                openUserStockDetail(mPosition2 - 1);
                            }
                        }
                    });
            // 去掉分割线
            ((ListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
            ((ListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
          //取消滚动条
            ((ListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
            break;

        default:
            // The index strip is built only when the config enables it; in that case the table
            // sits below it.
            if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan)) {
                //自选页面大盘指数
                buildDaPanViews(view);
                hsv_da_pan_group_group.setVisibility(View.VISIBLE);
            }
            rllp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.MATCH_PARENT);
            rllp.addRule(RelativeLayout.BELOW, R.id.hsv_da_pan_group_group);
            mPullRefreshListView.setLayoutParams(rllp);
            ll_topbar_bglayout.setVisibility(View.GONE);

            // This fragment is passed as the adapter's click, context menu, scroll and item
            // listeners, so header taps reach onClick and row taps reach onItemClick.
            mHQStockSLVAdapter = new HQStockSLVAdapter(mActivity, titles, titlesClickIdxs,
                    hqData, colors, showDataLen, isSortable,
                    this, this, this, this, true);
            mScrollListView.setAdapter(mHQStockSLVAdapter);
            mScrollListView.setOnClickListener(this);
            mScrollListView.setDividerColor(SkinManager.getColor("hqMode_divider_color"));
            break;
        }
        mUserStockHQListener = new UserStockCallback(mActivity);
        ll_parent_add_mystock = (LinearLayout) view.findViewById(R.id.ll_parent_add_mystock);
        tv_add_like_stock = (TextView) view.findViewById(R.id.tv_add_like_stock);
        tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
        iv_icon = (SVGView) view.findViewById(R.id.iv_icon);
        iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_add_mystock"), null);
        if (ResourceUtils.getBoolean(R.bool.hq_ZX_is_show_text)) {
            tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_user_stock));
            tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
        }
        iv_icon.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                showAddUserStockDialog();
            }
        });

        // Looked up once; later calls to initSynStockView only restyle it.
        if (rl_syn_mystock == null) {
            rl_syn_mystock = (RelativeLayout) view.findViewById(R.id.rl_syn_mystock);// 同步自选股
        }
        initSynStockView(view);
        rl_syn_mystock.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                String logType;
                String logContent;
                if (!LoginState.isGuest()) {
                    logType = "点此同步账号自选股";
                    logContent = "非游客用户";
                    Logger2.info(logType, logContent);
                    if (AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_ZJZH) {
                        Logger2.info(logType, "资金账号同步！");
                        try {
                            KActivityMgr.startActivityByIntent(mActivity, Intent.parseUri(
                                    KActivityMgr.getFunctionUri("KDS_Bind_ZJZH", null), 0));
                        } catch (URISyntaxException e) {
                            e.printStackTrace();
                        }
                    } else if (AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_SYN_PHONENUM) {
                        Logger2.info(logType, "手机号码同步！(暂无同步处理)");
                    } else {
                        Logger2.info(logType, "非资金账号、非手机号同步！(暂无同步处理) 同步类型：" + AppConfig.getUserStockSynType());
                    }
                } else {
                    logType = "点此同步账号自选股";
                    logContent = "游客用户";
                    Logger2.info(logType, logContent);
                    try {
                        KActivityMgr.startActivityByIntent(mActivity, Intent.parseUri(
                                KActivityMgr.getFunctionUri("KDS_Bind_ZJZH", null), 0));
                    } catch (URISyntaxException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // Two-row table for the market bar with only the first cell of each row named; the other
        // cells stay null until MarketIndexCallback passes parsed data.
        String[][] marketBarData = new String[2][dataLen];
        int[][] marketBarColors = new int[2][showDataLen];
        marketBarData[0][0] = "上证指数";
        marketBarData[1][0] = "深证指数";
        kdsMarketBarView.updateDpData(marketBarData, marketBarColors);

        // Stored stocks are shown at once with "--" placeholders before any reply; message 2 then
        // decides between list and hint after 500 ms.
        loadHqData();
        updateListData(hqData, colors, beginIndex);
        mHandler.sendEmptyMessageDelayed(2, 500);
    }
    /**
     * 获取大盘指数数据
     */
    private void requestDaPanData(boolean isOutSide) {
        // Reads the index codes and their market ids from config, shows the right arrow only when
        // more than three codes exist, and sends one quote request for all of them with no sort.
        // It runs after every reply on UserStockCallback.
        if(ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan)) // 配置是否显示
        {
            loadDaPanCache();
            String[] da_pan_codes = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes);
            String[] markets = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes_mardsid);
            if(ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan))
            {
                if(da_pan_codes.length <= 3){
                    iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                }else{
                    iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
                }
            }

            String codes = "";
            String markets_ = "";
            // Joins codes with commas, e.g. codes {A,B,C} and markets {1,2,1} give "A,B,C" and
            // "1,2,1". The markets array must be at least as long as the codes array and at least
            // one code must be configured, or the last-element access fails.
            for(int i = 0; i < da_pan_codes.length - 1;i++){
                codes += da_pan_codes[i] + ",";
                markets_ += markets[i] + ",";
            }
            codes += da_pan_codes[da_pan_codes.length - 1];
            markets_ += markets[da_pan_codes.length - 1];

            StockRequests.sendHqRequest(codes,da_pan_codes.length,(byte) 0,-1, 0,markets_,
                    ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
                    new DaPanDataCallback(mActivity));
        }
    }

    /**
     * @说明 加载大盘指数的缓存数据
     */
    private void loadDaPanCache(){
        // Runs at most once; a missing cache entry leaves the tiles empty until the first index
        // reply.
        if(!cacheHaveRead){
            cacheHaveRead = true;
            CacheEntry ce = CacheManager.loadView(mActivity, "zixuan_dapan_key");
            if(ce != null){
                // The cached objects are cast back to the array types saveDaPanCache stored under
                // the same key.
                zxjt_dpDatas =  (String[][]) ce.datas;
                zxjt_dpColors =  (int[][]) ce.colors;
                updateDaPanViews();
            }
        }
    }
    private String[][] zxjt_dpDatas;
    private int[][] zxjt_dpColors;

    /**
     * @说明 创建大盘指数要显示的子View
     */
    @SuppressLint("NewApi")
    private void buildDaPanViews(View view){

        // Tiles are sized from the screen width, a third each, inside a row twice the screen wide
        // so extra indices can be scrolled into view.
        int screenWidth = mActivity.getWindow().getWindowManager().getDefaultDisplay().getWidth();

        LinearLayout ll = new LinearLayout(mActivity);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(screenWidth * 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        ll.setLayoutParams(lp);
        hsv_da_pan_group_group.addView(ll);

        // E.g. a 1080 px screen gives width 360; the first three tiles get 342 px and the third a
        // 54 px right margin, so three tiles plus margin fill exactly 1080 px, and later tiles are
        // a full 360 px.
        int width = screenWidth/3;

        kds_guzhi_views = new KdsGuZhiView[da_pan_length];
        for(int i = 0; i < da_pan_length + 1;i++){
            if(i == da_pan_length){
                // addMoreDaPanButton always returns true, so the extra iteration appends the
                // more-indices button and leaves the method, never creating a tile at index
                // da_pan_length, which would lie past the array's end.
                if(addMoreDaPanButton(ll,width)){
                    return; //最后加个按钮：查看更多大盘指数 && 屏幕左滑有更多大盘指数
                    // ==> 视觉上感觉有更多大盘指数的感觉
                }
            }
            kds_guzhi_views[i] = new KdsGuZhiView(mActivity);
            LinearLayout.LayoutParams params;
            if(i < 3){ //显示
                if(i == 2){
                    params = new LinearLayout.LayoutParams((int)((double)width * 0.95), LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.rightMargin = (int)((double)width * 0.15);
                }
                else{
                    params = new LinearLayout.LayoutParams((int)((double)width * 0.95),LinearLayout.LayoutParams.WRAP_CONTENT);
                }
            }else{
                params = new LinearLayout.LayoutParams(width,LinearLayout.LayoutParams.WRAP_CONTENT);
            }
            kds_guzhi_views[i].setLayoutParams(params);
            ll.addView(kds_guzhi_views[i]);
            // The stored position lets the shared click handler find this tile's row in
            // zxjt_dpDatas.
            kds_guzhi_views[i].setPosition(i);
            kds_guzhi_views[i].setOnClickListener( new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                    KdsGuZhiView vv = (KdsGuZhiView) v;
                    int pos = vv.getPosition();

                    // Opens details only when index data has arrived and the position is within
                    // the configured count.
                    if(zxjt_dpDatas != null && zxjt_dpDatas.length > 0 && da_pan_length > pos){
                        openDaPanStock(pos);
                    }

                }
            });
        }

        // 大盘指数
        updateDaPanViews();
    }

    /**
     * @说明 自选股-最后加个按钮：查看更多大盘指数 && 屏幕左滑有更多大盘指数
     */
    private boolean addMoreDaPanButton(LinearLayout ll, int width) {
        // Kept in a field so onResumeInit can recolour it when the skin changes.
        tv_more_dapan = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Top margin of 25 dp pushes the text down to line up with the tiles' content.
        params.setMargins(0, DensityUtil.dip2px(mActivity, 25), 0, 0);

        tv_more_dapan.setText(ResourceUtils
                .getString(R.string.more_da_pan));
        tv_more_dapan.setTextSize(15);
        tv_more_dapan.setGravity(Gravity.CENTER_HORIZONTAL);
        tv_more_dapan.setLayoutParams(params);
        tv_more_dapan.setTextColor(SkinManager
                .getColor("geguDetail_topDataText_defaultColor"));
        tv_more_dapan.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                // Opens the market list by configured activity name or by class, depending on
                // hq_title_is_speed; both pass the bundle from the first function-list entry.
                if(ResourceUtils.getBoolean(R.bool.hq_title_is_speed))
                {
                    KActivityMgr.switchActivity((ActivityHost)mActivity, ResourceUtils.getString(R.string.hq_shi_chang_activity),
                            buildHangQingBundle(""), -1, false);
                }else{
                    KActivityMgr.switchActivity((ActivityHost)mActivity, HqShiChangActivity.class,buildHangQingBundle(""), -1,false);
                }

            }
        });
        ll.addView(tv_more_dapan);
        return true;
    }


    // 自选股大盘指数页面的手势监听
    private void initDaPanListeners() {
        // 点击事件
        hsv_da_pan_group_group.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                boolean isLongClick = false;
                // With three or fewer indices the listener returns true and consumes every touch,
                // so the strip neither scrolls nor passes taps on; otherwise a finger-up lets the
                // scroll view check whether scrolling has stopped.
                if(da_pan_length > 3){ //超过3个支持滚动
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        hsv_da_pan_group_group.checkScrollStop();// 触发 scroll Stop
                    }
                }else {
                    isLongClick = true; // 不进行点击操作处理
                }
                return isLongClick;
            }
        });

        // 是否显示图标
        hsv_da_pan_group_group.setOnScrollStopListner( new DaPanHorizontalScrollView.OnScrollStopListener() {

                    @Override
                    public void onScrollToMiddle() {
                        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollToEnd() {
                        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollToStart() {
                        // The arrow reappears only when the strip is back at its start and more
                        // than three indices exist; every other scroll state hides it.
                        if (da_pan_length > 3) {
                            iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);// 开始显示右侧图标
                        }
                    }

                    @Override
                    public void onScrolling() {
                        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                    }

                    @Override
                    public void onScrollStopped() {
                        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                    }
                });

        iv_zixuan_dapan_right_arrow.setOnClickListener( new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
                iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
                // Scrolls right by one screen width, which reveals the tiles and button beyond the
                // first three.
                hsv_da_pan_group_group.smoothScrollTo(mActivity.getWindowManager()
                        .getDefaultDisplay().getWidth(), 0);
            }
        });
    }

    /**
     * @说明 自选页面-打开大盘指数详情
     */
    private void openDaPanStock(int pos){

        // Row pos of the index table supplies name (0), code (1), market id (15) and type (16); an
        // empty code leaves the tap without effect.
        String stockCode = zxjt_dpDatas[pos][1];
        if(!StringUtils.isEmpty(stockCode)){
            short favorite = (short)MarketIdParser.parse(zxjt_dpDatas[pos][15]);  // 市场id
            short favoritetype = (short)MarketIdParser.parse(zxjt_dpDatas[pos][16]);  // 证券类型
            SharedBundleHolder.bundle.putString("HQ_STOCKNAME", zxjt_dpDatas[pos][0]);
            SharedBundleHolder.bundle.putString("HQ_STOCKCODE", stockCode);
            SharedBundleHolder.bundle.putShort("HQ_MARKETID", favorite);
            SharedBundleHolder.bundle.putShort("HQ_STOCKTYPE", favoritetype);
            // HQ_FROM 1 and HQ_POSITION tell the detail page the stock came from the index strip
            // and which row it was.
            SharedBundleHolder.bundle.putInt("HQ_FROM", 1);
            SharedBundleHolder.bundle.putInt("HQ_POSITION", pos);

            if(SharedBundleHolder.bundle != null)
            {
                // Gives the detail page the name, code, market id and type of every index row
                // before switching.
                StockCache.getInstance().updateStockCache(zxjt_dpDatas, new int[]{0,1,15,16});
                KActivityMgr.switchActivity((ActivityHost) mActivity, HQStockDataInfoFragmentActivity.class,
                        SharedBundleHolder.bundle, -1, false);
            }
        }
    }


    /**
     * @说明 刷新自选页面大盘指数视图的显示内容
     */
    private void updateDaPanViews() {
        if(ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan))
        {
            // Tiles are filled only when their count equals the row count, so a cached or returned
            // table of another size is not drawn.
            if(zxjt_dpDatas != null && zxjt_dpDatas.length > 0 && kds_guzhi_views != null
                    && kds_guzhi_views.length == zxjt_dpDatas.length){

                for(int i = 0; i < zxjt_dpDatas.length; i ++){

                    String zhangfu = zxjt_dpDatas[i][3];
                    // A change value gets a plus sign when it is non-empty, has no minus and is
                    // not "0.00": "1.25" becomes "+1.25", while "-0.40" and "0.00" are shown as
                    // they are.
                    if(!StringUtils.isEmpty(zhangfu) && !zhangfu.contains("-") && !zhangfu.equals("0.00")){
                        zhangfu = "+" + zhangfu;
                    }

                    kds_guzhi_views[i].setValues(zxjt_dpDatas[i][0],
                            zxjt_dpDatas[i][2],zxjt_dpDatas[i][4],zhangfu);
                    // Name colour comes from the skin; the other three colours come from columns
                    // 2, 4 and 3 of the same row as the values.
                    kds_guzhi_views[i].setColors(SkinManager
                            .getColor("hqMode_stockNameCode_textcolor"),
                            zxjt_dpColors[i][2], zxjt_dpColors[i][4],
                            zxjt_dpColors[i][3]);
                }
            }
        }

    }

    /**
     * 大盘指数跳转到更多指数时要传入的参数
     */
    public Bundle buildHangQingBundle(String code) {

        // Assumes the KDS_HangQingOther_FunctionList1 config has at least one entry; only the
        // first is used, and the code argument is not read.
        List<Map<String, String>> firstFuncListMap = JsonConfigsParser
                .getJsonConfigInfo(
                        OtherPageConfigsManager.getInstance().getConfig(),
                        "KDS_HangQingOther_FunctionList1",
                        new String[]{"functionCode", "simpleName",
                                "traditionalName", "marketCode", "goodsCode"});
        Bundle bundle=null;
        bundle = new Bundle();
        Map<String, String> fairstMap = firstFuncListMap.get(0);

        bundle.putString("Title", LanguageUtils.getCurrentLocale()==Locale.TRADITIONAL_CHINESE ?fairstMap.get("traditionalName"):fairstMap.get("simpleName"));
        bundle.putInt(BundleCustomKeyValue.KEY_REQ_DATA_TYPE, 0);
        // Market id and type are added only when the config gives a non-empty value, converted
        // with StringUtils.toInt.
        if( fairstMap.get("marketCode") != null
                && !(fairstMap.get("marketCode").equals(""))){
            bundle.putInt("HQ_SHICHANG_MARKETID", StringUtils.toInt(fairstMap.get("marketCode")));
        }

        if(  fairstMap.get("goodsCode") != null
                && !(fairstMap.get("goodsCode").equals(""))
                ){
            bundle.putInt("HQ_SHICHANG_TYPE", StringUtils.toInt(fairstMap.get("goodsCode")));
        }

        return bundle;
    }
    /**
     * 初始化同步自选股视图
     */
    private void initSynStockView(View view) {

        // Alpha 200 of 255 leaves the bar about 78% opaque over the list.
        rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
        rl_syn_mystock.getBackground().setAlpha(200);
        tv_syn_my_stock = (TextView) view.findViewById(R.id.tv_syn_my_stock);
        tv_syn_my_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
    }

    @Override
    public void onStart() {
        super.onStart();
        if (((KingDomFragmentActivity) getSherlockActivity())
                .getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment) {

        }
    }
    /**
     * Rebuilds the placeholder table only when hqData is missing or its length differs from the
     * stored count plus the trailing blank row; e.g. 5 stored stocks expect 6 rows. A negative
     * count leaves hqData as it is.
     */
    private void checkHqDataRange(){
        int count = StockWarningStore.getCount(mActivity);
        if(hqData != null){
            if(count < 0){
                return ;
            }else {
                count++;
                if(count == hqData.length){
                    return ;
                }
            }
        }
        loadHqData();
    }

    private void loadHqData() {
        // Builds one row per stored stock plus a blank last row, taking name, code, market id and
        // type from store columns 1 to 4. E.g. 2 stocks give a 3 x 19 table: rows 0 and 1 have
        // "--" in every other column, row 2 holds only empty strings.
        String[][] stockInfo = StockWarningStore.getStocks(mActivity);
        if (stockInfo != null && stockInfo.length > 0) {
            hqData = new String[stockInfo.length + 1][dataLen];
            colors = new int[stockInfo.length + 1][dataLen];
            // 为行情表格设置值
            for (int i = 0; i < hqData.length; i++) {
                if (i == hqData.length - 1) {
                    hqData[i][0] = "";
                    hqData[i][1] = "";
                } else {
                    hqData[i][0] = stockInfo[i][1];
                    hqData[i][1] = stockInfo[i][2];
                    hqData[i][15] = stockInfo[i][3];
                    hqData[i][16] = stockInfo[i][4];

                    // 股票名称，股票代码 的字体颜色
                    colors[i][0] = ResourceUtils.getColor(R.color.hq_p);
                    colors[i][1] = ResourceUtils.getColor(R.color.hq_p);

                }
                for (int j = 0; j < dataLen; j++) {
                    // Columns 15 and 16 already hold the market id and type copied above, so the
                    // placeholder loop skips them; the blank row keeps colour 0.
                    if (j >= 2) {
                        if (i == hqData.length - 1) {
                            hqData[i][j] = "";
                        } else {
                            // 第15、16列保存市场id和证券类型，不覆盖
                            if (j != 15 && j != 16) {
                                hqData[i][j] = "--";
                            }
                            colors[i][j] = ResourceUtils.getColor(R.color.hq_p);
                        }
                    } else {
                        if (i == hqData.length - 1) {
                            hqData[i][j] = "";
                        }
                    }
                }
            }
        } else {
            // An empty store gives zero rows; colors keeps its earlier value in that case.
            hqData = new String[0][dataLen];
        }
    }

    public void initTitleClickListeners() {
        // Header ids are replaced by 1 and 2 so onClick can use the id directly as an index into
        // getSortFields().
        LinearLayout title = (LinearLayout) view.findViewById(R.id.kds_stock_title_short_layout);
        updateTitleBar();
        View stockPrice = title.findViewById(R.id.layout_stock_price);
        View stockZDFView = title.findViewById(R.id.layout_stock_zdf);
        stockPrice.setId(1);
        stockZDFView.setId(2);
        stockPrice.setOnClickListener(this);
        stockZDFView.setOnClickListener(this);
    }

    private void updateTitleBar() {
        // Chooses a gradient drawable or skin colours for both header containers, then resets
        // header texts and colours to the current language and skin.
        if (PermissionChecker.useGradientTopBar()) {
            ll_topbar_bglayout.setBackgroundResource(R.drawable.bg_topbar_gradient_color);
            view.findViewById(R.id.kds_stock_title_short_layout).setBackgroundResource(R.drawable.bg_topbar_gradient_color);
        } else {
            ll_topbar_bglayout.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
            view.findViewById(R.id.kds_stock_title_short_layout).setBackgroundColor(SkinManager
                    .getColor("topTabBarColor"));
        }
        LinearLayout title = (LinearLayout) view.findViewById(R.id.kds_stock_title_short_layout);
        stockNameView = (TextView) title.findViewById(R.id.txt_stockName);
        stockPriceView = (TextView) title.findViewById(R.id.txt_stock_price);
        stockZDFView = (TextView) title.findViewById(R.id.txt_stock_zdf);
        stockNameView.setText(ResourceUtils.getString(R.string.kds_hq_stockName));
        stockPriceView.setText(ResourceUtils.getString(R.string.kds_hq_xianjia));
        stockZDFView.setText(ResourceUtils.getString(R.string.kds_hq_zhangfu));
        stockNameView.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));
        stockPriceView.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));
        stockZDFView.setTextColor(SkinManager.getColor("topTableHeaderTextColor"));
        kdsMarketBarView.applyDividerColor();
    }

    /**
     * True hides both lists; false shows the pull list and header bar in mode 2, or the scroll
     * table otherwise.
     */
    public void hideListView(boolean isShow) {
        if (isShow) {
            mScrollListView.setVisibility(View.GONE);
            mPullRefreshListView.setVisibility(View.GONE);
        } else {
            switch (PermissionChecker.getMode()) {
            case 2:
                mScrollListView.setVisibility(View.GONE);
                ll_topbar_bglayout.setVisibility(View.VISIBLE);
                mPullRefreshListView.setVisibility(View.VISIBLE);
                break;

            default:
                mScrollListView.setVisibility(View.VISIBLE);
                ll_topbar_bglayout.setVisibility(View.GONE);
                mPullRefreshListView.setVisibility(View.GONE);
                break;
            }
        }
    }

    private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
    @Override
    public void onPause() {
        super.onPause();
		// Pairs with onPageStart in onResume so a pause without a matching start sends no page
		// end.
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("自选股页面");
			mPageStarted = false;
		}
        // Gives postAutoRefresh a null view, where showStockListOrAddHint passes the root view.
        postAutoRefresh(null);
        mHandler.removeCallbacks(mRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // The receiver may never have been registered if this fragment was never current, so
            // the exception from unregistering is ignored.
            mActivity.unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){
        }

        if(languageUtils != null){
            languageUtils.removeLanguageChangeListener(this);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        // Rebuilds the action bar buttons from the configured right-bar id each time the menu is
        // created.
        super.onCreateOptionsMenu(menu);
        // 重新更新menu
        ActionBarEventMgr.getInstance().initActionBar(getSherlockActivity(),ResourceUtils.getInteger(R.integer.kds_hq_stockinfo_right_bar));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();

        if (itemId == android.R.id.home) {
            // The edit fragment is reused, but its listener is set again on every tap of the home
            // button.
            if (mUserStockEditFragment == null) {
                mUserStockEditFragment = new UserStockEditFragment();
            }
            mUserStockEditFragment
                    .setOnStartUpdateUserStockListener(new UserStockEditFragment.OnStartUpdateUserStockListener() {
                        @Override
                        public void onStartUpdateUserStock(List<StockItem> userStockList) {

                            // 非游客用户先上传到服务器
                            if (!LoginState.isGuest()) {
                                StringBuffer nowList = new StringBuffer();
                                // Builds "market:code" pairs in reverse list order, e.g. items
                                // (1,X) then (2,Y) give "2:Y,1:X"; updateDBAndRefresh reverses the
                                // list the same way.
                                for (int i = userStockList.size() - 1; i >= 0; i--) {
                                    String marketId = userStockList.get(i).marketId;
                                    String code = userStockList.get(i).stockCode;
                                    nowList.append(marketId).append(":")
                                            .append(code);
                                    if (i != 0) {
                                        nowList.append(",");
                                    }
                                }
                                Logger2.debug("UserStockTBServer", "自选股[同步上传]:"
                                        + nowList.toString());
                                // The edited list is kept on the callback so a successful upload
                                // reply can write it to the store.
                                mUserStockHQListener
                                        .setUserStockList(userStockList);
                                StockRequests.sendRequestWithParam(nowList.toString(), "自选",
                                        mUserStockHQListener, "zxgtbUpload", false);
                            } else {
                                updateDBAndRefresh(userStockList);
                            }

                        }
                    });
            // Returning false after switching to the editor skips the base class handling for the
            // home button.
            switchFragmentForStack(mUserStockEditFragment);
            return false;
        } else if (itemId == R.id.search) {
            hideNetReqDialog();
            showAddUserStockDialog();
        } else if (itemId == R.id.refresh) {
            refresh();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void hideNetReqDialog() {
        super.hideNetReqDialog();
    }

    @Override
    public void refresh() {
        super.refresh();
        Logger2.debug("TAG", "ViewLoader:自选数据：refresh()");
        // Only a result with at least two entries replaces the cached codes and market ids; both
        // must be non-empty to request quotes, otherwise the table is emptied and the hint shown.
        String[] stockInfo = StockWarningStore.getCodesAndMarketIds(mActivity);

        if (stockInfo != null && stockInfo.length >= 2) {
            userStockCodes = stockInfo[0];
            userStockMarketids = stockInfo[1];
        }
        Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockCodes:"
                + userStockCodes);
        Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockMarketids:"
                + userStockMarketids);
        if (!StringUtils.isEmpty(userStockCodes) && !StringUtils.isEmpty(userStockMarketids)) {
            refreshData(false);
        } else {
            hqData = new String[0][dataLen];
            colors = new int[0][showDataLen];
            updateListData(hqData, colors, beginIndex);
            showStockListOrAddHint();
        }
    }

    @Override
    public void autoRefresh() {
        super.autoRefresh();
        Logger2.debug("TAG", "ViewLoader:自选数据：autoRefresh()");
        // Uses the codes from the last refresh without reading the store again.
        refreshData(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    protected void updateSortIndicator(View view, int index, int direct) {
        // Returns early outside mode 2 when the table adapter has no titles yet.
        if (!PermissionChecker.isMode(2)
                && mHQStockSLVAdapter.getTitles() == null)
            return;

        if (view == null) {
            // Falls back to finding the header by id, which is how the previous header is cleared.
            view = mActivity.findViewById(index);
        }

        if (view == null) {
            return;
        }

        SVGView simgSortType = (SVGView) view.findViewById(R.id.simg_sort_type);
        // Any sort change restarts paging at the first row and asks the next update to scroll to
        // the top.
        lastBeginIndex = 0;
        beginIndex = 0;
        forceScrollFirst = true;

        if (direct == 0) {
            simgSortType.setSVGRenderer( SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_top"), null);
            simgSortType.setVisibility(View.VISIBLE);
        } else if (direct == 1) {
            simgSortType.setSVGRenderer( SVGManager.getSVGParserRenderer(mActivity, "kds_sort_type_bottom"), null);
            simgSortType.setVisibility(View.VISIBLE);
        } else {

            simgSortType.setVisibility(View.GONE);
        }
    }
    protected int currentHeaderClickIndex;
    protected int oldHeaderClickIndex;

    @Override
    public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        // The view id is used as the index into the sort field table; a header with sort field 0
        // is not sortable and the tap is ignored.
        currentHeaderClickIndex = v.getId();
        int sort = HqDataParser.getSortFields()[currentHeaderClickIndex];
        if (sort == 0) {
            return;
        }
        // index 为field对应排序字段
        pxField = (byte) sort;
        // Repeated taps on one header cycle 1, 0, -1, 1; e.g. first tap on price (id 1) sets 1,
        // the second 0, the third -1, which requestUserStockList sends as unsorted. A different
        // header starts at 1 and the old one's arrow is hidden.
        if (currentHeaderClickIndex == oldHeaderClickIndex) {
            if (mTitleCurrentClickIndexStatus == 0) {
                mTitleCurrentClickIndexStatus = -1;
            } else if (mTitleCurrentClickIndexStatus == 1) {
                mTitleCurrentClickIndexStatus = 0;
            } else {
                mTitleCurrentClickIndexStatus = 1;
            }
            updateSortIndicator(v, currentHeaderClickIndex,
                    mTitleCurrentClickIndexStatus);
        } else {
            mTitleCurrentClickIndexStatus = 1;
            updateSortIndicator(v, currentHeaderClickIndex,
                    mTitleCurrentClickIndexStatus);

            pxField = HqDataParser.getSortFields()[currentHeaderClickIndex];

            View old = mActivity.findViewById(oldHeaderClickIndex);
            updateSortIndicator(old, oldHeaderClickIndex, -1);
        }

        // The list reply arrives asynchronously, so setting forceScrollFirst after refresh still
        // scrolls its update to the top.
        if (pxField != 0) {
            refresh();
            forceScrollFirst = true;
        }

        oldHeaderClickIndex = currentHeaderClickIndex;
    }

    private int mFirstVisibleItem;
    private int mVisibleItemCount;
    private int mOldFirstVisibleItem;

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, a move up of more than 10 rows or down past the end of the 100-row
        // window starts a new window 10 rows above the first visible. E.g. 10 visible rows give a
        // down threshold of 80; moving from 0 to 85 sets beginIndex 75.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            boolean isChange = mOldFirstVisibleItem
                    - mFirstVisibleItem > 10;

            isChange = isChange
                    | (mFirstVisibleItem - mOldFirstVisibleItem > REQUEST_STOCK_NUM
                            - mVisibleItemCount - 10);
            if (isChange) {
                beginIndex = mFirstVisibleItem > 10 ? mFirstVisibleItem - 10 : 0;
                // The window start moves even when scroll loading is off; only the request depends
                // on the config.
                if (ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData)) {
                    refresh();
                }
                mOldFirstVisibleItem = mFirstVisibleItem;
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        this.mVisibleItemCount = visibleItemCount;
        // For guests and fund-account sync, reaching the bottom or scrolling up shows the sync bar
        // after 200 ms; scrolling down hides a visible bar after 10 ms or, if hidden, reschedules
        // it for 1500 ms.
        if (LoginState.isGuest()
                || AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_ZJZH) {
            // 滑动到底部
            if ((totalItemCount != 0 && firstVisibleItem + visibleItemCount == totalItemCount)
                    || (firstVisibleItem < this.mFirstVisibleItem && animationEndFlag)) {
                // 是否显示账号同步view
                if (rl_syn_mystock.getVisibility() != View.VISIBLE) {
                    mHandler.removeMessages(0);
                    mHandler.sendEmptyMessageDelayed(0, 200);
                }
            } 
            else if (firstVisibleItem > this.mFirstVisibleItem && animationEndFlag) {
                mHandler.removeMessages(0);
                if (rl_syn_mystock.getVisibility() == View.VISIBLE) {
                    mHandler.removeMessages(1);
                    mHandler.sendEmptyMessageDelayed(1, 10);
                } else {
                    mHandler.sendEmptyMessageDelayed(0, 1500);
                }
            }
        } else {
            if (rl_syn_mystock != null) {
                rl_syn_mystock.setVisibility(View.GONE);
            }
        }
        // Kept after the checks so the next call can tell scroll direction.
        this.mFirstVisibleItem = firstVisibleItem;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // Table rows have no header offset, so the position is the hqData row itself.
        openUserStockDetail(position);
    }

    /** 自选股位移至详情页 */
    private void openUserStockDetail(final int position) {
        /**组织需要传递的消息*/
        Bundle bundle = new Bundle();
        bundle.putInt("HQ_POSITION", position);
        bundle.putString("StockType", hqData[position][18]);
        
        /** 大于指数与最后一行 则不再继续执行*/
        if(hqData.length - 2 >= position && hqData[position] != null && SharedBundleHolder.bundle != null ){
            new Thread(new Runnable() {
                
                @Override
                public void run() {
                    // 去掉最后一行空白数据
                    String[][] datas = new String[hqData.length - 1][dataLen];
                    // Copies every row except the blank one, then caches name, code, market id and
                    // type off the main thread for the detail page.
                    System.arraycopy(hqData, 0, datas, 0, hqData.length - 1);
                    StockCache.getInstance().updateStockCache(datas, new int[]{0,1,15,16});
                }
            }).start();
            // 页面跳转
            KActivityMgr.switchActivity( (ActivityHost)mActivity,ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
                    bundle, false);
        }
    }

    protected void refreshData(boolean refresh) {
        // Records whether this refresh is automatic; onShowStatus reads it to suppress error
        // toasts.
        setCurrentRefreshIsAuto(refresh);
        // Mode 2 requests the two market indices first and MarketIndexCallback chains the list
        // request; other modes request the list directly.
        if (PermissionChecker.isMode(2)) {
            requestDaPanIndexes();
        } else {
            requestUserStockList();
        }
    }

    /**
     * @说明 自选股页面-刷新自选列表
     */
    private void requestUserStockList() {

        showNetReqProgress();
        if (mTitleCurrentClickIndexStatus == -1) {
            pxField = 0;
        }
        int count = StockWarningStore.getCount(mActivity);
        Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数:" + count);
        
        // With scroll loading on and more than 100 stocks, 100 rows from beginIndex are requested,
        // e.g. 250 stocks and beginIndex 75 ask for rows 75 to 174; otherwise all stocks from row
        // 0, e.g. 40 stocks ask for 40.
        int requestNum = REQUEST_STOCK_NUM;
        int lastBeginIdx = 0;
        if(ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData) && count > REQUEST_STOCK_NUM){
            lastBeginIdx = beginIndex;
        }else{
            requestNum = count;
        }
        Logger2.debug("自选股-列表刷新", "自选股总个数："+count + 
                       ",请求的起始索引："+lastBeginIdx+",请求的数量："+requestNum );
        
        StockRequests.sendHqRequest(userStockCodes, requestNum,
                (byte) pxField, mTitleCurrentClickIndexStatus, lastBeginIdx,
                userStockMarketids, ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_stocklist_protocol_bitmap)),
                        mUserStockHQListener);
    }

    /**
     * Receives replies for the quote list, the edit upload, the bound-account query and the
     * account bind on one shared instance.
     */
    private class UserStockCallback extends ProtocolCallback {

        private List<StockItem> mUserStockList;

        public UserStockCallback(Activity act) {
            super(act);
        }

        public void setUserStockList(List<StockItem> userStockList) {
            this.mUserStockList = userStockList;
        }

        @Override
        protected void onSuccess(final ProtocolStatus status,
                final AProtocol protocol) {
            if (protocol instanceof CodeListRequest) {
                int length = 0;
                String[][] userStockData = null;
                int[][] userStockColor = null;
                CodeListRequest cl = (CodeListRequest) protocol;
                Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数(返回):" + cl.resp_wCount);
                length = cl.resp_wCount;
                // Parsed into arrays sized by the returned count before being merged into hqData.
                userStockData = new String[length][dataLen];
                userStockColor = new int[length][showDataLen];

                HqDataParser.parse(cl, userStockData, userStockColor);

                try {
                    if(ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData)){
                        // A reply starting at row 0 rebuilds the placeholder table;
                        // checkHqDataRange rebuilds it again if the stored count changed since.
                        if(cl.resp_wFrom == 0){
                            loadHqData();
                            if(cl.req_bSort == -1 && cl.req_bDirect != -1){}
                        }
                        checkHqDataRange();
                        // The page is copied only if it ends before the blank last row; e.g. 251
                        // rows, from 75, count 100 gives 175 < 251, so rows 75 to 174 are
                        // replaced.
                        if(cl.resp_wFrom >= 0 && cl.resp_wFrom + cl.resp_wCount < hqData.length){
                            System.arraycopy(userStockData, 0, hqData, cl.resp_wFrom, cl.resp_wCount);
                            System.arraycopy(userStockColor, 0, colors, cl.resp_wFrom, cl.resp_wCount);
                        }
                    }else{
                        // Without scroll loading the table is replaced by the reply plus a blank
                        // last row with empty strings and colour 0.
                        hqData = new String[cl.resp_wCount + 1][dataLen];
                        colors = new int[cl.resp_wCount + 1][dataLen];
                        System.arraycopy(userStockData, 0, hqData, 0, cl.resp_wCount);
                        System.arraycopy(userStockColor, 0, colors, 0, cl.resp_wCount);
                        for(int i = 0 ; i < dataLen; i++){
                            hqData[cl.resp_wCount][i] = "";
                            colors[cl.resp_wCount][i] = 0;
                        }
                    }
                    updateListData(hqData, colors, beginIndex);
                } catch (Exception e) {
                    Logger2.error("UserStockHQListener", "userStockData请求出错" + e.getMessage());
                    e.printStackTrace();
                }finally{
                    // The progress indicator is hidden even when merging the reply throws.
                    hideNetReqProgress();
                }
            } else if (protocol instanceof FavorUpdateProtocol) {
                FavorUpdateProtocol favorUpdate = (FavorUpdateProtocol) protocol;
                int i = favorUpdate.serverErrCode;

                // 更新提示框提示
                if (i >= 0) {
                    updateDBAndRefresh(mUserStockList);
                    ToastUtil.show(mActivity, "自选编辑上传成功");
                } else {
                    refresh();
                    ToastUtil.show(mActivity, "自选编辑上传失败");
                }
            } else if (protocol instanceof BaccSelectProtocol) {
                BaccSelectProtocol zxgtb = (BaccSelectProtocol) protocol;
                String baccStr = zxgtb.resp_bacc;
                Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBSelectBindProtocol 资金账号："
                        + baccStr + ",zxgtb.serverErrCode:" + zxgtb.serverErrCode
                        + ",zxgtb.serverMsg:" + zxgtb.serverMsg);
                updateBindAccountText(baccStr);
            } else if (protocol instanceof BaccUpdateProtocol) {
                BaccUpdateProtocol zxgtb = (BaccUpdateProtocol) protocol;
                // Code 0 saves the account, updates the bar text and downloads the account's list,
                // refreshing once that download succeeds; any other code shows the server message.
                if (zxgtb.serverErrCode == 0) {
                    Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol "
                            + zxgtb.serverMsg + ",资金账号："
                            + zxgtb.req_bacc);
                    LoginState.setBindAccount(zxgtb.req_bacc);
                    updateBindAccountText(zxgtb.req_bacc);
                    // 在线用户登录时，需要完成与服务器的同步(添加到数据库，刷新界面)
                    HqDataManager hq = new HqDataManager(mActivity);
                    hq.startTBDownload(true, new HqDataManager.UploadListener() {
                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onSuccess() {
                            KdsUserStockSherlockFragment.this.refresh();
                        }
                    });
                } else {
                    Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol");
                    // 更新提示框提示
                    ToastUtil.show(mActivity, zxgtb.serverMsg);
                }
            }
        }

        @Override
        protected void onConnError(ProtocolStatus status) {
            AProtocol p = status.getProtocol();
            // Only the list request shows a failure dialog on connection errors.
            if ((p instanceof CodeListRequest)) {
                TipsDialog.show(mActivity, ResourceUtils.getString(R.string.kds_hq_zx_req_failure));
            }
        }

        @Override
        protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
            super.onShowStatus(status, protocolStatus);
            
            // Every status report on this callback, whatever its protocol, also requests the index
            // strip data.
            requestDaPanData(false);
            AProtocol protocol = protocolStatus.getProtocol();
            if (status != 0) {
                hideNetReqProgress();
                // Error toasts are shown only for manual refreshes, and only for edit uploads.
                if (!getCurrentRefreshIsAuto()) {
                    if (protocol instanceof FavorUpdateProtocol) {
                        // 更新提示框提示
                        ToastUtil.show(activity, "服务器错误，自选编辑上传失败");
                    }
                }
            }
        }
    }

    public void updateDBAndRefresh(List<StockItem> list) {
        // Replaces the whole store with the given list; an empty list leaves the store empty and
        // refresh then shows the add-stock hint.
        StockWarningStore.deleteAll(mActivity);
        int size = list.size();

        String[] names = new String[size];
        String[] codes = new String[size];
        String[] marketIds = new String[size];
        String[] stockTypes = new String[size];
        String[] groupNames = new String[size];
        String[] stockWarnings = new String[size];
        String[] stockMarks = new String[size];
        // Reverses the caller's list in place before inserting, so the store holds the edited
        // order backwards, matching the upload string.
        Collections.reverse(list);
        for (int i = 0; i < size; i++) {
            names[i] = list.get(i).stockName;
            codes[i] = list.get(i).stockCode;
            marketIds[i] = list.get(i).marketId;
            stockTypes[i] = list.get(i).stockType;
            groupNames[i] = list.get(i).groupName;
            stockWarnings[i] = list.get(i).stockWarning;
            stockMarks[i] = list.get(i).stockMark;
        }
        StockWarningStore.insertAll(mActivity, names, codes, marketIds, stockTypes,
                groupNames, stockWarnings, stockMarks);
        refresh();
    }

    private void requestDaPanIndexes() {
        // Two fixed codes paired in order with the two market ids, requested unsorted from row 0.
        String codes = "999999,399001";
        short requestNum = 2;
        String marketids = "2,1";
        StockRequests.sendHqRequest(codes, requestNum,
                (byte) 0, -1, 0, marketids,
                ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
                        new MarketIndexCallback(mActivity));
    }

    private class MarketIndexCallback extends ProtocolCallback {

        public MarketIndexCallback(Activity act) {
            super(act);
        }

        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            if (protocol instanceof CodeListRequest) {
                CodeListRequest codesList = (CodeListRequest) protocol;

                // A reply with no rows leaves the market bar as it was.
                if (codesList.resp_wCount != 0) {
                    String[][] marketBarData = new String[codesList.resp_wCount][dataLen ];
                    int[][] marketBarColor = new int[codesList.resp_wCount][showDataLen];
                    HqDataParser.parse(codesList, marketBarData, marketBarColor);
                    kdsMarketBarView.updateDpData(marketBarData, marketBarColor);
                }
            }
        }

        @Override
        protected void onShowStatus(int status, ProtocolStatus protocolStatus) {
            super.onShowStatus(status, protocolStatus);
            // Once the index request reports its status, the user stock list request follows,
            // which is how mode 2 chains both requests.
            requestUserStockList();
        }
    }

    /**
     * @说明 抓取大盘指数的数据
     */
    private class DaPanDataCallback extends ProtocolCallback {
        public DaPanDataCallback(Activity act) {
            super(act);
        }
        @Override
        protected void onConnError(ProtocolStatus protocolStatus) {

            super.onConnError(protocolStatus);
        }
        @Override
        protected void onNetError(ProtocolStatus protocolStatus) {

            super.onNetError(protocolStatus);
        }
        @Override
        protected void onParseError(ProtocolStatus protocolStatus) {

            super.onParseError(protocolStatus);
        }
        @Override
        protected void onSentTimeout(ProtocolStatus protocolStatus) {

            super.onSentTimeout(protocolStatus);
        }
        @Override
        protected void onServerError(ProtocolStatus protocolStatus) {

            super.onServerError(protocolStatus);
        }
        @Override
        protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
            super.onSuccess(status, protocol);

            // The reply is cast without a type check; the progress indicator is hidden before
            // parsing.
            CodeListRequest codesList = (CodeListRequest) protocol;
            hideNetReqProgress();
            Logger2.info("ZQTHomePageSherlockFragment", "大盘指数返回个数:" + codesList.resp_wCount);
            // Zero returned rows keep the previous tiles and cache.
            if (codesList.resp_wCount != 0) {
                zxjt_dpDatas = new String[codesList.resp_wCount][dataLen];
                zxjt_dpColors = new int[codesList.resp_wCount][showDataLen];
                HqDataParser.parse(codesList, zxjt_dpDatas, zxjt_dpColors);

                // Saved under the key loadDaPanCache reads, so the next fragment instance can draw
                // tiles before its first reply.
                saveDaPanCache(zxjt_dpDatas,zxjt_dpColors); // 保存缓存数据
                updateDaPanViews(); // 视图刷新
            }
        }
        @Override
        protected void onShowStatus(int status, ProtocolStatus isClean) {

            super.onShowStatus(status, isClean);
        }
    }

    /**
     * @说明 保存大盘指数的数据进缓存
     */
    private void saveDaPanCache(Object datas, Object colors){

        CacheManager.saveView(mActivity, "zixuan_dapan_key", datas, colors);
    }

    protected void updateListData(String[][] hqData, int[][] colors,int beginIndex) {
        switch (PermissionChecker.getMode()) {
        case 2:
            // Mode 2 also ends the pull-to-refresh animation; other modes pass beginIndex so the
            // table places the rows at their window start, and redraw the index tiles.
            mHQStockGYSLAdapter.setData(hqData, colors);
            mHQStockGYSLAdapter.notifyDataSetChanged();
            mPullRefreshListView.onRefreshComplete();
            break;

        default:
            mHQStockSLVAdapter.setTableData(hqData, colors,beginIndex);
            mHQStockSLVAdapter.notifyDataSetChanged();

            // 自选页面大盘指数刷新
            updateDaPanViews();
            break;
        }
        // Runs in both modes, so a pending scroll-to-top request is used or discarded on every
        // update.
        scrollToTopIfNeeded();
    }

    protected void scrollToTopIfNeeded() {
        if (forceScrollFirst) {
            if (PermissionChecker.isMode(2)) {
                ((ListView) mPullRefreshListView.getRefreshableView())
                        .setSelection(0);
            } else {
                mScrollListView.scrollToFirst();
            }
        }
        // Cleared on every call, so the flag affects only the next update.
        forceScrollFirst = false;
    }

    /** 查看自同步view显示效果 */
    public void setAnimationShow(final RelativeLayout relativeLayout) {
        Animation loadAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.zxgtb_show_bottom);
        relativeLayout.startAnimation(loadAnimation);

        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Visible from the first frame so the slide-in is seen; the flag blocks new
                // scroll-triggered messages until the animation ends.
                animationEndFlag = false;
                relativeLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEndFlag = true;
            }
        });

    }

    /** 取消自同步view显示效果 */
    public void setAnimationDisplay(final RelativeLayout relativeLayout) {
        Animation loadAnimation = AnimationUtils.loadAnimation(mActivity,
                R.anim.zxgtb_display_bottom);
        relativeLayout.startAnimation(loadAnimation);
        loadAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                animationEndFlag = false;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animationEndFlag = true;
                // After sliding out the bar is hidden and message 0 is queued, so it slides back
                // 1500 ms later if the handler's guest or sync-type check still holds.
                relativeLayout.setVisibility(View.GONE);
                // 开启 自同步view 显示效果 1500ms 后启动
                mHandler.sendEmptyMessageDelayed(0, 1500);
            }
        });
    }

    /**
     * 同步资金账号后添加到数据库中
     */
    public void addUserStockToDB(CodeListRequest cl) {
        // Replaces the store with the reply's rows, each with a fixed group name, warning value
        // "0" and the mark from the reply.
        StockWarningStore.deleteAll(mActivity);
        for (int i = 0; i < cl.resp_wCount; i++) {
            String code = cl.resp_pszCode_s[i];
            String name = cl.resp_pszName_s[i];
            String marketId = Integer.toString(cl.resp_wMarketID_s[i]);
            String stockType = Integer.toString(cl.resp_wType_s[i]);
            String warn = cl.resp_pszMark_s[i];

            StockWarningStore.insert(mActivity, name, code, marketId,
                    stockType, "自选", "0", warn);

        }
    }

    /**
     * 更新自选内容
     * 
     * @param baccStr 资金账号
     */
    private void updateBindAccountText(String baccStr) {
        // An empty account shows the bind prompt; otherwise the account is saved and the text is
        // built from the bound head, account, foot and change strings.
        if (StringUtils.isEmpty(baccStr)) {
            // 账号还没有绑定任何资金账号
            tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
        } else {
            LoginState.setBindAccount(baccStr);

            tv_syn_my_stock.setText(ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_head)
                    + baccStr
                    + ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_foot)
                    + ResourceUtils.getString(R.string.kds_hq_zixuan_change_bind));
        }
    }

    public void refreshView(View view) {
        // Signed-in users with phone sync or any other non-fund-account type get no sync bar;
        // fund-account sync shows it and queries the bound account, which arrives as
        // BaccSelectProtocol. Guests always see the bar with the bind prompt.
        if (!LoginState.isGuest()) {
            Logger2.info("点此同步账号自选股", "[刷新页面]非游客用户");
            if (AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_SYN_PHONENUM) { // 手机同步
                Logger2.info("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            } else if (AppConfig.getUserStockSynType() == AppConfig.USER_STOCK_ZJZH) { // 资金账号同步
                Logger2.info("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:" + AppConfig2.DEVICE_ID);
                rl_syn_mystock.setVisibility(View.VISIBLE);
                StockRequests.sendKeyedRequest(AppConfig2.DEVICE_ID, mUserStockHQListener, "selectBindAccount", true);
            } else {// 其它类型
                Logger2.info("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            }
        } else { // 游客状态
            Logger2.info("点此同步账号自选股", "游客用户");
            tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
            rl_syn_mystock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLanguageChange() {
        // Only the table adapter reloads titles; in mode 2 it is null and the method returns.
        if (mHQStockSLVAdapter == null) {
            return;
        }
        mHQStockSLVAdapter.loadTitles();
        mHQStockSLVAdapter.notifyDataSetChanged();
    }
}
