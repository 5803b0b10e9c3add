/*
 * Shows one stock full screen in landscape, as an intraday minute chart or as one of several
 * K-line charts, and swaps the matching view into a single frame. onCreate reads the stock from
 * the intent extras and builds every view. onResume picks the first chart and calls refresh, which
 * sends a minute or K-line request; the request's NetProtocolListener draws the reply on that
 * chart and on the title bar. The charts post crosshair details back through two Handlers, and a
 * right-hand panel picks the price adjustment and the indicator. mDisplayedChildType,
 * kLineViewIndex, FQType and the static KlineTypeHelper and ServerDateCache values steer each
 * request.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import com.fennovik.commons.util.ReflectUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.cache.KlineCacheManager;
import com.fennovik.android.phone.cache.MinuteCacheManager;
import com.fennovik.android.phone.cache.ServerDateCache;
import com.fennovik.android.phone.config.PermissionChecker;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.request.AlarmRequestSender;
import com.fennovik.android.phone.utils.CacheCleaner;
import com.fennovik.android.phone.utils.KlineTypeHelper;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.ProtocolUtils;
import com.fennovik.common.protocol.hq.MinuteProtocol;
import com.fennovik.common.protocol.hq.KlineFqRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.NetworkUtils;
import com.fennovik.commons.util.RefreshCheckUtils;
import com.fennovik.framework.view.IndicatorView;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.util.ArrayList;

import kds.fennovik.android.phone.cache.CacheManager;
import kds.szkingdom.android.phone.util.QuotesFieldUtils;
import kds.fennovik.android.phone.util.SwitchPortraitAndLandscapeBySensor;
import kds.szkingdom.android.phone.view.KLineInfo;
import kds.szkingdom.android.phone.view.KLineView;
import kds.szkingdom.android.phone.view.MinuteView;
import kds.szkingdom.android.phone.view.QuoteInfo;
import kds.szkingdom.android.phone.widget.KdsFenshiLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.android.phone.widget.KdsKLineLandInfoWidget;
import kds.szkingdom.android.phone.widget.KdsLandTitleWidget;
import kds.szkingdom.android.phone.widget.LoadingLayout;
import kds.szkingdom.commons.android.theme.SkinManager;

/**
 * 横屏个股详情
 */
public class HQStockDataInfoActivityLandscape extends BaseSherlockFragmentActivity implements KdsItemSwitchWidget.OnSwitchStockListener {
    /**
     * Points at the most recently created screen; onCreate assigns it before anything else reads
     * the extras.
     */
    public static HQStockDataInfoActivityLandscape instance = null;

    /**
     * Filled from the intent extras in initStockData. stockCode stays null when the extra is
     * empty, and requestData then returns without sending anything.
     */
    protected String stockCode, stockName;
    /**
     * Derived from marketId and stockType through ProtocolUtils.getMainType, in initStockData and
     * again in onResume. The values 0, 9, 7 and 8 decide the adjustment buttons and the protocol
     * version below.
     */
    protected int mainType;
    private int marketId, stockType;
    protected int[] moreItem_icons;
    short KlineType;

    private kds.szkingdom.android.phone.widget.KdsLandTitleWidget mLandHqTitle;
    private FrameLayout mStockdatainfo_content;

    Bundle mBundle;

    /**
     * Item 0 selects the minute chart, and item n selects KLineView.klTypes[n - 1].
     */
    protected KdsItemSwitchWidget fvf_stockdatainfo; //  分时 K线切换

    /**
     * Index into kLineViewArray and KLineView.klTypes of the K-line chart now in use; onResume and
     * onClickSwitchStock update it.
     */
    private int kLineViewIndex = 0;
    protected int modeID = 0, from = 0;

    private KdsFenshiLandInfoWidget mKdsFenshiLandInfoWidget;
    private KdsKLineLandInfoWidget mKdsKLineLandInfoWidget;
    protected kds.szkingdom.android.phone.view.MinuteView minuteView;
    protected kds.szkingdom.android.phone.view.KLineView[] kLineViewArray;
    private SwitchPortraitAndLandscapeBySensor mSwitchPortraitAndLandscapeBySensor;

    private IndicatorView indicatorView;
    private View zxBottomline;
    /**
     * kds_fuquan holds one selection flag per key in Key_fuquan, and the flags are stored in
     * SharedPrefs under the name kName. By default the first adjustment button is the selected
     * one.
     */
    private String[] Key_fuquan = {"FQ_1", "FQ_2", "FQ_3"};
    private boolean[] kds_fuquan = {true, false, false};
    private String kName = "KNAME_KLINE_MGR";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBundle = this.getIntent().getExtras();
        instance = this;
        // The extras must be read before the views are built, because initKLineViews and the
        // RightBtnLayout constructor use the mainType that initStockData derives.
        initStockData();
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.kds_hqstockdatainfo_new_new_landscape);
        initViews();
        // RightBtnLayout finds its buttons with findViewById, so it can only be built after
        // setContentView; its constructor also loads the saved adjustment flags.
        mRightBtnLayout = new RightBtnLayout();
        // The sensor helper is started here once; onStart restarts it only after onStop has
        // stopped it.
        isOpenSensor = ResourceUtils.getBoolean(R.bool.is_open_sensor);
        if (isOpenSensor) {
            mSwitchPortraitAndLandscapeBySensor = new SwitchPortraitAndLandscapeBySensor(
                    getApplicationContext(), true);
            mSwitchPortraitAndLandscapeBySensor.start(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the minute chart and drops the reference, so later code sees null rather than a
        // destroyed view.
        if (minuteView != null) {
            minuteView.onDestroy();
            minuteView = null;
        }
    }

    protected void initViews() {
        LinearLayout ll_content_portrait = (LinearLayout) findViewById(R.id.ll_content_portrait);
        ll_content_portrait.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
        mStockdatainfo_content = (FrameLayout) findViewById(R.id.stockdatainfo_content);
        initSwitchWidget();
        mKdsFenshiLandInfoWidget = (KdsFenshiLandInfoWidget) findViewById(R.id.kfliw_hq_info);

        mKdsKLineLandInfoWidget = (KdsKLineLandInfoWidget) findViewById(R.id.kfliw_hq_kline_info);

        indicatorView = (IndicatorView) findViewById(R.id.kds_hq_land_indicator_view);
        zxBottomline = findViewById(R.id.kds_hq_land_bottomline);
        // One cursor per FSLandGroup id, eight in all. Without PermissionChecker permission the
        // indicator and its bottom line are hidden, and onClickSwitchStock then skips moving the
        // cursor.
        indicatorView.setCursorCount(FSLandGroup.length);
        indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
        indicatorView.setSpace(1);
        if (!PermissionChecker.hasPermission()) {
            indicatorView.setVisibility(View.GONE);
            zxBottomline.setVisibility(View.GONE);
        }

        // This listener serves every request made while caching is off; requestData replaces it
        // with a pooled one when hasCache is true.
        listener = new NetProtocolListener(this);
        mLandHqTitle = (kds.szkingdom.android.phone.widget.KdsLandTitleWidget) findViewById(R.id.kfltw_hq_title);
        // Any touch on the title bar leaves the screen. The sensor helper is stopped and its
        // static island flag cleared first, and false is returned so the touch is not consumed.
        mLandHqTitle.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                NBSEventTrace.onTouchEvent(v, event);
                if (isOpenSensor) {
                    mSwitchPortraitAndLandscapeBySensor.stop();
                    SwitchPortraitAndLandscapeBySensor.island = false;
                }
                HQStockDataInfoActivityLandscape.this.finish();
                return false;
            }

        });

        // Both kinds of chart are built up front, and updateDisplayedView only swaps them into the
        // frame later.
        initMinuteView();

        initKLineViews();
        mLoadingProgressBar = (ProgressBar) findViewById(R.id.loadingProgressBar);
        mLoadingLayout = (LoadingLayout) findViewById(R.id.LoadingLayout);
        // The loading layer stays visible until a cached replay or a status callback hides it, or
        // until an empty reply switches it to the empty state.
        mLoadingLayout.setVisibility(View.VISIBLE);

    }

    private void initSwitchWidget() {
        fvf_stockdatainfo = (KdsItemSwitchWidget) findViewById(R.id.kksl_land_switch_root);
        fvf_stockdatainfo.setColors(
                SkinManager.getColor("gegudetail_switchTab_selected_textColor"),
                SkinManager.getColor("gegudetail_switchTab_unselected_textColor"),
                SkinManager.getColor("gegudetail_switchTab_selected_bgColor"),
                SkinManager.getColor("gegudetail_switchTab_unselected_bgColor"));
        // Registers this activity as the switch listener, so each tab tap lands in
        // onClickSwitchStock.
        fvf_stockdatainfo.setOnSwitchStockListener(this);
    }

    /**
     * Builds the minute chart and routes its crosshair messages to mMinuteHandler. Colors come
     * from the skin, with resource colors as fallbacks, and a repeat click on the chart closes the
     * screen.
     */
    private void initMinuteView() {
        // 按资源中配置的类名反射创建分时视图
        minuteView = (MinuteView) ReflectUtils.newInstance(
                this,
                ResourceUtils.getString(R.string.hq_minuteview),
                new Class[] {Context.class}, new Object[] {HQStockDataInfoActivityLandscape.this});

        minuteView.setInfoHandler(mMinuteHandler);
        minuteView.setOrientation(1);
        minuteView.setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
        minuteView.setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
        minuteView.setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
        minuteView.setAreaBackgroundColor(SkinManager.getColor("wudangSwitchTab_bgColor"));
        minuteView.setTextColor(SkinManager.getColor("geguDetail_topTextTitle_color"));
        minuteView.setOnEventClickListener(new MinuteView.MinuteEventClickListener() {

            @Override
            public void onRepeatClick(View v) {
                finish();
            }

            @Override
            public void onClick(View v) {
                NBSEventTrace.onClickEvent(v);
            }
        });
    }

    /**
     * Creates one KLineView per entry of KLineView.klTypes, so kLineViewArray[i] starts on
     * klTypes[i] and indexOfKlineType maps a type back to its view.
     */
    private void initKLineViews() {
        kLineViewArray = new kds.szkingdom.android.phone.view.KLineView[KLineView.klTypes.length];
        for (int i = 0; i < kLineViewArray.length; i++) {
            kLineViewArray[i] = new kds.szkingdom.android.phone.view.KLineView(HQStockDataInfoActivityLandscape.this, 1);
            // All K-line views share mKLineHandler and start with the indicator index saved in
            // KlineTypeHelper.
            kLineViewArray[i].setInfoHandler(mKLineHandler);
            kLineViewArray[i].setTechChangeIndex(KlineTypeHelper.getKlineTechIndex());
            kLineViewArray[i].setCurrentKltype(KLineView.klTypes[i]);
            kLineViewArray[i].setBackgroundColor(SkinManager.getColor("wudangSwitchTab_content_bgColor"));
            kLineViewArray[i].setFangkuangColor(ColorConfig.getColor("fenshiFK", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
            kLineViewArray[i].setFangKuangDividerColor(ColorConfig.getColor("fenshiDividerColor", ResourceUtils.getColor(R.color.fenshi_frame_line_color)));
            kLineViewArray[i].setFQTypeColor(ColorConfig.getColor("FQTypeColor", 0xff999999));
            kLineViewArray[i].setMA5Color(SkinManager.getColor("MA5Color"));
            kLineViewArray[i].setMA10Color(SkinManager.getColor("MA10Color"));
            kLineViewArray[i].setMA30Color(SkinManager.getColor("MA30Color"));
            kLineViewArray[i].setMA40Color(SkinManager.getColor("MA40Color"));
            kLineViewArray[i].setMA60Color(SkinManager.getColor("MA60Color"));
            // When a chart changes its own K-line type, a fresh request is sent.
            kLineViewArray[i].setOnKlineTypeChangeListener(new kds.szkingdom.android.phone.view.KLineView.KlineTypeChangeListener() {
                @Override
                public void onKlineTypeChangeListener(short nKlineType) {
                    refresh();
                }
            });

            kLineViewArray[i].setOnEventClickListener(new kds.szkingdom.android.phone.view.KLineView.RepeatClickListener() {
                @Override
                public void onRepeatClick(View v) {
                    finish();
                }

                @Override
                public void onClick(View v) {
                    NBSEventTrace.onClickEvent(v);
                }
            });

            // Only when the history resource flag is on, an offset above 30 loads older bars.
            // Clearing isFrist makes requestData send the date and time stored in ServerDateCache
            // instead of 0.
            kLineViewArray[i].setOnOffsetChangeListener(new kds.szkingdom.android.phone.view.KLineView.OffsetChangeListener() {
                @Override
                public void onOffsetChanged(int off) {
                    if (ResourceUtils.getBoolean(R.bool.kds_hq_kline_Landscape_is_support_history)) {
                        if (off > 30) {
                            HQStockDataInfoActivityLandscape.this.off = off;
                            isFrist = false;
                            requestData();
                        }
                    }
                }
            });
            // Adjustment drawing is enabled only for mainType 0 and 9, and it is decided once when
            // the views are created.
            if (mainType == 0 || mainType == 9) {
                kLineViewArray[i].setFQType(true);
            } else {
                kLineViewArray[i].setFQType(false);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // 加载菜单
        getSupportMenuInflater().inflate(R.menu.search_refresh_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen and refresh resends the current request; the search item does
        // nothing here.
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.refresh) {
            refresh();
        } else if (id == R.id.search) {
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Sends the request for the chart now shown, and first replays a cached reply when hasCache is
     * on. It returns at once when there is no stock code or RefreshCheckUtils refuses the content
     * frame. When offline it skips the network request and leaves the current view as it is.
     */
    private void requestData() {
        if (StringUtils.isEmpty(stockCode) // 股票代码为空
                || !RefreshCheckUtils.canRefresh(mStockdatainfo_content)) { // 不允许刷新
            return;
        }
        Logger2.debug("个股详情刷新", "10- 横屏 reqData 股票代码 = " + stockCode);
        setCanAutoRefresh(true);
        switch (mDisplayedChildType) {
            case 0: // 分时
                // dwtime feeds both the cache key, which then looks like
                // stockInfo_0_<market>_<code>_<dwtime>, and the network request below.
                int dwtime = MinuteCacheManager.getInstance().queryLastMinuteDwtime(stockCode, marketId);
                Logger2.info("", "---------dwtime--------" + dwtime + ",stockCode = " + stockCode + ",mainType = " + mainType + ",marketId = " + marketId);
                if (hasCache) {
                    Logger2.debug("K线调试", "========= 先使用分时缓存数据");
                    // The cached replay takes a pooled listener and stores it in the shared field,
                    // so the network request below goes out through that same listener.
                    listener = obtainNetListener();
                    listener.setCacheKey(buildCacheKey(stockCode, (short) 0, marketId, dwtime));
                    loadCachedData(listener, 0);
                }

                if (NetworkUtils.isNetworkAvailable(this)) {
                    Logger2.debug("K线调试", "========= 开始请求分时数据");
                    // Tags the listener before sending, because one listener object can serve
                    // minute and K-line requests in turn.
                    listener.setNetkLineType(0);
                    AlarmRequestSender.sendMinuteRequest(listener, stockCode, mainType, marketId, dwtime, false);
                } else {
                    Logger2.debug("K线调试", "========= 开始请求分时数据,网络不通，停止请求");
                }
                break;
            case 1: // k线
                int date = 0, time = 0;
                // The index is read once, so the type lookup and the dwtime query both use the
                // same view.
                int kLineIndex = kLineViewIndex;
                // toKlineType sorts the view's type into group 0 or 1; any other result leaves
                // both date and time at 0.
                switch (KlineCacheManager.getInstance().toKlineType(
                        kLineViewArray[kLineIndex].getCurrentKltype())) // k线
                {
                    case 0:
                        time = KlineCacheManager.getInstance().queryLastKlineDwtime(stockCode, marketId,
                                kLineViewArray[kLineIndex].getCurrentKltype());
                        Logger2.debug("tag_dwtime", "日线dwtime:   " + time);
                        // The first page asks from date 0. After a history drag, when isFrist is
                        // false, the date stored in ServerDateCache is used instead.
                        if (isFrist) {
                            date = 0;
                        } else {
                            date = ServerDateCache.getHistoryServerDate();
                        }
                        break;
                    case 1:// 分钟线通过时间判断
                        // For group 1 the time also comes from ServerDateCache, but a first page
                        // sends both date and time as 0.
                        time = ServerDateCache.getHistoryServerTime();
                        Logger2.debug("tag_dwtime", "分钟线dwtime:   " + time);
                        if (isFrist) {
                            date = 0;
                            time = 0;
                        } else {
                            date = ServerDateCache.getHistoryServerDate();
                        }
                        break;
                }
                Logger2.info("", "------dwdate---" + date + "--dwtime---" + time
                        + ",marketId = " + marketId + ",stockCode = "
                        + stockCode + ",mainType = " + mainType);
                if (hasCache) {
                    Logger2.debug("K线调试", "========= 先使用K线缓存数据");
                    listener = obtainNetListener();
                    // The K-line key joins date and time with an underscore; for example, date 0
                    // and time 0 give a key ending in _0_0.
                    listener.setCacheKey(buildCacheKey(stockCode, KlineTypeHelper.getKlineType(), marketId, date + "_" + time));
                    loadCachedData(listener, KlineTypeHelper.getKlineType());
                }

                if (NetworkUtils.isNetworkAvailable(this)) {

                    Logger2.debug("K线调试", "========= 开始请求K线数据");
                    listener.setNetkLineType(KlineTypeHelper.getKlineType());

                    // Starts from the default hangqing version. mainType 8 switches to the option
                    // version. With adjustment support, mainType 0, 9 or 7 uses the adjustment
                    // version, except for group-1 K-line types, which keep the default.
                    int version = ResourceUtils.getInteger(R.dimen.hangqing_KLine_version);
                    // 个股期权
                    if (mainType == 8) {
                        Logger2.debug("K线协议数据请求", "K线版本为 3，个股期权数据请求");
                        version = ResourceUtils.getInteger(R.integer.option_KLine_market_version);
                    } else if (mainType == 0 || mainType == 9 || mainType == 7) {
                        // 个股复权
                        if (ResourceUtils.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) { // 行情个股复权区间支持复权信息
                            Logger2.debug("K线协议数据请求", "K线版本为 4，个股复权协议数据请求");
                            if (KlineCacheManager.getInstance().toKlineType(kLineViewArray[kLineViewIndex].getCurrentKltype()) == 1) {
                                version = ResourceUtils.getInteger(R.dimen.hangqing_KLine_version);
                            } else {
                                version = ResourceUtils.getInteger(R.integer.option_fuquan_market_version);
                            }
                        } else {
                            Logger2.debug("K线协议数据请求", "K线版本为 " + version + "该版本【不支持复权】协议数据请求！");
                        }
                    }

                    Logger2.debug("tag_dwtime", "分钟线dwdate:   " + date);
                    // FQType, kept in step by RightBtnLayout.initFuquanButtons, picks the
                    // adjustment sent with the request; marketId is narrowed to short here.
                    AlarmRequestSender.sendKlineRequest(stockCode, (short) marketId, KlineTypeHelper.getKlineType(), time, date, FQType, listener, version, true);
                } else {
                    Logger2.debug("K线调试", "========= 开始请求K线数据,网络不通，停止请求");
                }
                break;
        }
    }

    private void showMinuteData(MinuteProtocol resp) {
        if (resp == null) {
            minuteView.invalidate();//分时数据从系统缓存中无法取出时或网络连接失败时,清空原有画图数据
        } else {
            // A reply with zero or fewer minute points shows the empty state, yet it is still
            // passed to the chart and the title bar so both reflect that reply.
            if (resp.resp_wFSDataCount <= 0) {
                mLoadingLayout.showEmpty();
            }
            minuteView.setData(resp, mainType);
            mLandHqTitle.setSnapshotData(resp, mainType);
        }
    }

    private void showKLineData(KlineFqRequest resp, kds.szkingdom.android.phone.view.KLineView kLineView) {
        // The target view is the one for the requested type and may not be the chart on screen;
        // the caller only gets here after checking that the reply has at least one bar.
        kLineView.updateData(resp, (short) mainType);
        mLandHqTitle.setQuoteData(resp, mainType);
        Logger2.debug("tag_dwtime", "K线日期dwDate" + resp.resp_dwDate_s[0]);
        Logger2.debug("tag_dwtime", "K线时间dwtime" + KlineCacheManager.getInstance().queryLastKlineDwtime(stockCode, marketId, kLineViewArray[kLineViewIndex].getCurrentKltype()));
    }

    /**
     * Receives crosshair messages from minuteView. Code 0 carries a QuoteInfo under fenshiInfo and
     * replaces the tab bar with the info strip; code 1 swaps them back, and any other code is
     * ignored.
     */
    private Handler mMinuteHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x00:
                    mKdsFenshiLandInfoWidget.setVisibility(View.VISIBLE);
                    fvf_stockdatainfo.setVisibility(View.GONE);
                    Bundle bundle = msg.getData();
                    QuoteInfo quoteInfo = (QuoteInfo) bundle.getSerializable("fenshiInfo");
                    mKdsFenshiLandInfoWidget.setTimeText(quoteInfo.time);
                    mKdsFenshiLandInfoWidget.setTimeTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
                    mKdsFenshiLandInfoWidget.setZuiJinChengjiaoJText(quoteInfo.zuijinJg);
                    mKdsFenshiLandInfoWidget.setZuiJinChengjiaoJTextColor(quoteInfo.zuijinJgColor);
                    mKdsFenshiLandInfoWidget.setZdfText(quoteInfo.zhangDiefu);
                    mKdsFenshiLandInfoWidget.setZdfTextColor(quoteInfo.zhangDiefuColor);
                    // The volume text gets the unit that QuotesFieldUtils returns for this market
                    // appended.
                    mKdsFenshiLandInfoWidget.setCjlText(quoteInfo.chengjiaoLiang + QuotesFieldUtils.getStockVolumeUnit(marketId));
                    mKdsFenshiLandInfoWidget.setCjlTextColor(quoteInfo.chengjiaoLiangColor);
                    mKdsFenshiLandInfoWidget.setJunJiaText(quoteInfo.junja);
                    mKdsFenshiLandInfoWidget.setJunJiaTextColor(quoteInfo.junjaColor);
                    break;
                case 0x01:
                    mKdsFenshiLandInfoWidget.setVisibility(View.GONE);
                    fvf_stockdatainfo.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Follows the same pattern for the K-line charts, with a KLineInfo parcelable under kLineInfo;
     * the right panel is hidden while the info strip is shown. Code 2 carries the new indicator
     * index in arg1, marks it and recolors the indicator buttons.
     */
    private Handler mKLineHandler = new Handler() {
        @SuppressLint("NewApi")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0x00:
                    mKdsKLineLandInfoWidget.setVisibility(View.VISIBLE);
                    fvf_stockdatainfo.setVisibility(View.GONE);
                    Bundle bundle = msg.getData();
                    KLineInfo lineInfo = bundle.getParcelable("kLineInfo");
                    mKdsKLineLandInfoWidget.setTimeText(lineInfo.date);
                    mKdsKLineLandInfoWidget.setTimeTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
                    mKdsKLineLandInfoWidget.setZuiGaoText(lineInfo.zuigaoJg);
                    mKdsKLineLandInfoWidget.setZuiGaoTextColor(lineInfo.zuigaoJgColor);
                    mKdsKLineLandInfoWidget.setKaipanJgText(lineInfo.kaipanJg);
                    mKdsKLineLandInfoWidget.setKaipanJgTextColor(lineInfo.kaipanJgColor);
                    mKdsKLineLandInfoWidget.setZuiDiJgText(lineInfo.zuidiJg);
                    mKdsKLineLandInfoWidget.setZuiDiJgTextColor(lineInfo.zuidiJgColor);
                    mKdsKLineLandInfoWidget.setShouPanJgText(lineInfo.shoupanJg);
                    mKdsKLineLandInfoWidget.setShouPanJgTextColor(lineInfo.shoupanJgColor);
                    mKdsKLineLandInfoWidget.setZdfText(lineInfo.zhangDiefu);
                    mKdsKLineLandInfoWidget.setZdfTextColor(lineInfo.zhangDiefuColor);
                    mKdsKLineLandInfoWidget.setChengJiaoLiangText(lineInfo.chengJiaoLiang);
                    mKdsKLineLandInfoWidget.setChengJiaoLiangTextColor(lineInfo.chengJiaoLiangColor);
                    mRightBtnLayout.setVisibility(View.GONE);
                    break;
                case 0x01:
                    mKdsKLineLandInfoWidget.setVisibility(View.GONE);
                    fvf_stockdatainfo.setVisibility(View.VISIBLE);
                    mRightBtnLayout.setVisibility(View.VISIBLE);
                    break;
                case 0x02:
                    mRightBtnLayout.setTechStatus(msg.arg1);
                    mRightBtnLayout.initTechButtons();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the saved adjustment flags before the buttons are applied again, so they match
        // what is stored now. mainType is then derived again.
        for (int i = 0; i < kds_fuquan.length; i++) {
            kds_fuquan[i] = SharedPrefs.getBoolean(kName, Key_fuquan[i], kds_fuquan[i]);
        }
        mRightBtnLayout.initFuquanButtons();
        mainType = ProtocolUtils.getMainType(marketId, stockType);

        // DISPVIEW chooses the first chart. kLineView opens the K-line type stored in
        // KlineTypeHelper, whose tab sits one after the minute tab, so klTypes index 2 selects tab
        // 3. A missing or other value falls back to the minute chart.
        if (!StringUtils.isEmpty(mBundle.getString("DISPVIEW"))
                && mBundle.getString("DISPVIEW").equals("minuteView")) {
            mDisplayedChildType = 0;
            fvf_stockdatainfo.setItemSelected(0);

        } else if (!StringUtils.isEmpty(mBundle.getString("DISPVIEW"))
                && mBundle.getString("DISPVIEW").equals("kLineView")) {
            mDisplayedChildType = 1;
            kLineViewIndex = KLineView.indexOfKlineType(KlineTypeHelper.getKlineType());
            fvf_stockdatainfo.setItemSelected(kLineViewIndex + 1);
        } else {
            // 默认显示分时图
            mDisplayedChildType = 0;
            fvf_stockdatainfo.setItemSelected(0);
        }
        // The frame is filled before the first request is sent, and postAutoRefresh then schedules
        // the repeat calls that reach autoRefresh.
        updateDisplayedView();
        from = mBundle.getInt("HQ_FROM");
        refresh();
        handleHKStockConfigs(marketId);
        postAutoRefresh(fvf_stockdatainfo);
        setCurrentRefreshIsAuto(true);
    }

    @Override
    public void autoRefresh() {
        // Each automatic tick resends the current request through refresh.
        super.autoRefresh();
        refresh();
    }

    @Override
    public boolean AddZixuan() {
        return false;
    }

    @Override
    public boolean delZiXuan() {
        return false;
    }

    @Override
    public void showOrHideAddStock(boolean show, boolean isAdded) {
    }

    @Override
    public void setCurrentSubView() {
    }

    @Override
    public Activity getCurrentAct() {
        return null;
    }

    @Override
    public int getFromID() {
        return 0;
    }

    @Override
    public int getModeID() {
        return 0;
    }

    @Override
    public void fastTrade() {

    }

    @Override
    public boolean isEnableFastTrade() {
        return false;
    }

    /**
     * Leaves every stock field unset when HQ_STOCKCODE is empty. marketId and stockType are read
     * with getShort, so they must be stored as shorts, or Bundle returns 0. The code and name are
     * blanked in mBundle after reading.
     */
    private void initStockData() {
        String tmpStockCode = mBundle.getString("HQ_STOCKCODE");
        Log.d("TAG", "initStockData 股票代码：tmpStockCode = " + tmpStockCode);
        if (StringUtils.isEmpty(tmpStockCode)) { // 股票代码是否合法
            return;
        }

        stockCode = tmpStockCode;
        stockType = mBundle.getShort("HQ_STOCKTYPE");
        marketId = mBundle.getShort("HQ_MARKETID");
        stockName = mBundle.getString("HQ_STOCKNAME");
        mainType = ProtocolUtils.getMainType(marketId, stockType);

        mBundle.putString("HQ_STOCKCODE", "");
        mBundle.putString("HQ_STOCKNAME", "");
    }

    @Override
    protected void onPause() {
        // Pausing frees the minute chart's bitmaps, releases KlineTypeHelper and clears cached
        // data through CacheCleaner; onResume sends a new request afterwards.
        super.onPause();
        mBundle.putString("STOCKTYPE", null);

        recycleViews();
        CacheCleaner.clearCache(this);
    }

    protected void recycleViews() {
        if (minuteView != null) {
            minuteView.BitmapRecycle();
        }
        KlineTypeHelper.release();
    }

    @Override
    public void refresh() {
        requestData();
    }


    /**
     * Right-hand panel of three adjustment buttons and ten indicator buttons, shown only with a
     * K-line chart. Selection lives in each TextView's selected flag, and the init methods read
     * that flag to color the buttons, so a status setter must run before them.
     */
    class RightBtnLayout {
        private LinearLayout mRoot;

        private int[] fuquanR = {R.id.hq_tv_bufuquan, R.id.hq_tv_qianfuquan, R.id.hq_tv_houfuquan};
        private int[] techR = {R.id.hq_tv_chengjiaoliang, R.id.hq_tv_kdj, R.id.hq_tv_macd, R.id.hq_tv_dma,
                R.id.hq_tv_vr, R.id.hq_tv_obv, R.id.hq_tv_wr,
                R.id.hq_tv_cr, R.id.hq_tv_boll, R.id.hq_tv_rsi};

        private TextView[] fuquanBtn = new TextView[fuquanR.length];
        private TextView[] techBtn = new TextView[techR.length];

        private int color_2 = SkinManager.getColor("fenshiFK");
        /**
         * Whether the current K-line type allows the adjustment buttons; updateDisplayedView sets
         * it before calling initFuquanButtons.
         */
        private boolean isfuquan = true; // 当前是否显示 复权按钮

        public boolean isFuquan() {
            return isfuquan;
        }

        public void setIsfuquan(boolean isfuquan) {
            this.isfuquan = isfuquan;
        }

        /**
         * Loads the saved adjustment flags and builds both button rows. It then marks the
         * indicator saved in KlineTypeHelper and runs initTechButtons again so that button gets
         * the selected color.
         */
        public RightBtnLayout() {

            mRoot = (LinearLayout) findViewById(R.id.ll_root);
            mRoot.setBackgroundColor(SkinManager.getColor("gegudetail_switchTab_selected_bgColor"));
            for (int i = 0; i < kds_fuquan.length; i++) {
                kds_fuquan[i] = SharedPrefs.getBoolean(kName, Key_fuquan[i], kds_fuquan[i]);
            }
            initFuquanButtons();
            initTechButtons();
            setFuquanStatus(KlineTypeHelper.getKlineFuQuanIndex());

            setTechStatus(KlineTypeHelper.getKlineTechIndex());
            initTechButtons();
        }

        /**
         * Looks the buttons up again on each call, colors each one by its selected flag and
         * attaches a fresh TechClickListener.
         */
        private void initTechButtons() {
            for (int i = 0; i < techBtn.length; i++) {
                techBtn[i] = (TextView) findViewById(techR[i]);
                if (techBtn[i].isSelected()) {
                    techBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));
                } else {
                    techBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));
                }

                techBtn[i].setOnClickListener(new TechClickListener(i));
            }
        }

        /**
         * The buttons and their divider show only when the resource flag is on, mainType is 0 or 9
         * and isfuquan is true; otherwise they and isshowFQ are turned off. Selection is then
         * taken from kds_fuquan. FQType becomes the last selected index, so flags false, true,
         * false give 1, and with no flag set it keeps its old value. Every flag is written back to
         * SharedPrefs.
         */
        private void initFuquanButtons() {
            View vi = findViewById(R.id.view_divider_fuquan);
            vi.setBackgroundColor(ColorConfig.getColor("contentBackgroundColor", ResourceUtils.getColor(R.color.activity_bg_color)));
            for (int i = 0; i < fuquanBtn.length; i++) {
                fuquanBtn[i] = (TextView) findViewById(fuquanR[i]);
                if (ResourceUtils.getBoolean(R.bool.hq_stockinfo_is_support_fuquan)) {
                    if (mainType == 0 || mainType == 9) {
                        // 如果支持复权
                        if (isFuquan()) {
                            isshowFQ = true;
                            fuquanBtn[i].setVisibility(View.VISIBLE);
                            vi.setVisibility(View.VISIBLE);
                        } else {
                            isshowFQ = false;
                            fuquanBtn[i].setVisibility(View.GONE);
                            vi.setVisibility(View.GONE);
                        }
                    } else {
                        isshowFQ = false;
                        fuquanBtn[i].setVisibility(View.GONE);
                        vi.setVisibility(View.GONE);
                    }
                } else {
                    isshowFQ = false;
                    fuquanBtn[i].setVisibility(View.GONE);
                    vi.setVisibility(View.GONE);
                }
                fuquanBtn[i].setSelected(kds_fuquan[i]);
                if (fuquanBtn[i].isSelected()) {
                    FQType = i;
                    fuquanBtn[i].setTextColor(SkinManager.getColor("SelectedTechRTextColor"));
                    kds_fuquan[i] = true;
                } else {
                    fuquanBtn[i].setTextColor(SkinManager.getColor("UnSelectedTechRTextColor"));
                    kds_fuquan[i] = false;
                }
                fuquanBtn[i].setOnClickListener(new FuquanClickListener(i));
                SharedPrefs.putBoolean(kName, Key_fuquan[i], kds_fuquan[i]);
            }

        }

        public void setVisibility(int visibility) {
            mRoot.setVisibility(visibility);
        }

        /**
         * Selects only the button at fuquanIndex; an index outside 0 to 2 clears all three.
         */
        public void setFuquanStatus(int fuquanIndex) {
            for (int i = 0; i < fuquanBtn.length; i++) {
                if (i == fuquanIndex) {
                    fuquanBtn[i].setSelected(true);
                } else {
                    fuquanBtn[i].setSelected(false);
                }
            }
        }

        /**
         * Selects only the indicator at techIndex; an index outside 0 to 9 clears them all.
         */
        public void setTechStatus(int techIndex) {
            for (int i = 0; i < techBtn.length; i++) {
                if (i == techIndex) {
                    techBtn[i].setSelected(true);
                } else {
                    techBtn[i].setSelected(false);
                }
            }
        }

    }

    /**
     * Stores the chosen indicator in KlineTypeHelper, where updateDisplayedView picks it up for
     * other charts. It applies the index to the chart on screen and redraws it, and setTechStatus
     * runs before initTechButtons so the new choice gets the selected color.
     */
    private class TechClickListener implements OnClickListener {
        private int clickIndex;

        public TechClickListener(int index) {
            clickIndex = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            KlineTypeHelper.setKlineTechIndex(clickIndex);
            kLineViewArray[kLineViewIndex].setTechChangeIndex(clickIndex);
            kLineViewArray[kLineViewIndex].invalidate();
            mRightBtnLayout.setTechStatus(clickIndex);
            mRightBtnLayout.initTechButtons();
        }

    }

    /**
     * Makes the clicked flag the only true one, and an index outside 0 to 2 leaves the flags
     * unchanged. initFuquanButtons then applies the flags, sets FQType and saves them, and refresh
     * must follow that step so the request carries the new FQType. The stored index and the
     * chart's own adjustment index are updated last, and the chart is redrawn.
     */
    private class FuquanClickListener implements OnClickListener {
        private int clickIndex;

        public FuquanClickListener(int index) {
            clickIndex = index;
        }

        @Override
        public void onClick(View v) {
            NBSEventTrace.onClickEvent(v);
            switch (clickIndex) {
                case 0:
                    kds_fuquan[0] = true;
                    kds_fuquan[1] = false;
                    kds_fuquan[2] = false;
                    break;
                case 1:
                    kds_fuquan[0] = false;
                    kds_fuquan[1] = true;
                    kds_fuquan[2] = false;
                    break;
                case 2:
                    kds_fuquan[0] = false;
                    kds_fuquan[1] = false;
                    kds_fuquan[2] = true;
                    break;
                default:
                    break;
            }

            mRightBtnLayout.setFuquanStatus(clickIndex);
            mRightBtnLayout.initFuquanButtons();
            refresh(); // 切换复权方式后，需要发送数据请求
            KlineTypeHelper.setKlineFuQuanIndex(clickIndex);
            kLineViewArray[kLineViewIndex].setFuquanChangeIndex(clickIndex);
            kLineViewArray[kLineViewIndex].invalidate();
        }
    }


    private RightBtnLayout mRightBtnLayout;

    /**
     * Empties the frame and adds the chart for mDisplayedChildType, so type 0 or 1 leaves one
     * chart attached; the minute chart hides the right panel. For K-lines only the three type
     * codes tested here allow adjustment buttons, and the stored indicator index is pushed to the
     * view before it is attached.
     */
    private void updateDisplayedView() {
        mStockdatainfo_content.removeAllViews();
        switch (mDisplayedChildType) {
            case 0: // 分时图
                mRightBtnLayout.setVisibility(View.GONE);
                mStockdatainfo_content.addView(minuteView);
                break;
            case 1: // K线图
                mRightBtnLayout.setVisibility(View.VISIBLE);
                if (KlineTypeHelper.getKlineType() == 513
                        || KlineTypeHelper.getKlineType() == 769
                        || KlineTypeHelper.getKlineType() == 1025) {
                    mRightBtnLayout.setIsfuquan(true);
                } else {
                    mRightBtnLayout.setIsfuquan(false);
                }
                mRightBtnLayout.initFuquanButtons();
                kLineViewArray[kLineViewIndex].setTechChangeIndex(KlineTypeHelper.getKlineTechIndex());
                mStockdatainfo_content.addView(kLineViewArray[kLineViewIndex]);
                break;
        }
    }

    // 点击股票指标
    @Override
    public void onClickSwitchStock(int currentId, View currentView, View oldView, boolean b) {
        // Tab 0 is the minute chart and tab n is KLineView.klTypes[n - 1]. Leaving the current
        // K-line type clears the history date and time stored in ServerDateCache and resets that
        // type's view, so the next type does not reuse a stored history position.
        mRightBtnLayout.initFuquanButtons();
        mRightBtnLayout.initTechButtons();
        if (indicatorView.getVisibility() == View.VISIBLE) {
            indicatorView.setTagCursorIndex(currentId);
        }
        if (currentId == 0) {
            mDisplayedChildType = 0;    // 页面跳转类型
            if (KlineTypeHelper.getKlineType() != 0) {    //判断传入的类型是不是当前的K线类型
                if (ServerDateCache.getHistoryServerDate() != 0) {    // 时间不为零时的处理
                    ServerDateCache.saveHistoryServerDate(0);
                    kLineViewArray[KLineView.indexOfKlineType(KlineTypeHelper.getKlineType())].resetState();
                    Logger2.debug("tag_dwtime", "分钟线dwdate:   date为0");
                }
                if (ServerDateCache.getHistoryServerTime() != 0) {
                    ServerDateCache.saveHistoryServerTime(0);
                    kLineViewArray[KLineView.indexOfKlineType(KlineTypeHelper.getKlineType())].resetState();
                    Logger2.debug("tag_dwtime", "分钟线dwtime:   time为0");
                }
            }
        } else {
            mDisplayedChildType = 1;
            if (KLineView.klTypes[currentId - 1] != KlineTypeHelper.getKlineType()) {
                if (ServerDateCache.getHistoryServerDate() != 0) {
                    ServerDateCache.saveHistoryServerDate(0);
                    kLineViewArray[KLineView.indexOfKlineType(KlineTypeHelper.getKlineType())].resetState();
                    Logger2.debug("tag_dwtime", "分钟线dwdate:   date为0");
                }
                if (ServerDateCache.getHistoryServerTime() != 0) {
                    ServerDateCache.saveHistoryServerTime(0);
                    kLineViewArray[KLineView.indexOfKlineType(KlineTypeHelper.getKlineType())].resetState();
                    Logger2.debug("tag_dwtime", "分钟线dwtime:   time为0");
                }
            }
        }
        // Unlike the minute branch, this branch stores the type, places its view and calls
        // showTypeKLine without calling refresh itself.
        if (mDisplayedChildType == 1) {
            if (KLineView.klTypes[currentId - 1] != KlineTypeHelper.getKlineType()) //判断传入的类型是不是当前的K线类型
            {
            }
            KlineTypeHelper.setKlineType(KLineView.klTypes[currentId - 1]);
            kLineViewIndex = kds.szkingdom.android.phone.view.KLineView.indexOfKlineType(KlineTypeHelper.getKlineType());
            updateDisplayedView();
            showKlineFlag = true;
            kLineViewArray[kLineViewIndex].showTypeKLine(KlineTypeHelper.getKlineType());
        } else {
            // Type 0 in KlineTypeHelper stands for the minute chart, which is what the check at
            // the top of this method compares against.
            KlineTypeHelper.setKlineType((short) 0);
            updateDisplayedView();
            minuteViewFlag = true;
            refresh();
        }
    }


    private boolean isOpenSensor = false;
    private boolean isSensorStopped = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the sensor only after onStop has stopped it, so the start made in onCreate is
        // not repeated on the first onStart.
        if (isOpenSensor && isSensorStopped) {
            mSwitchPortraitAndLandscapeBySensor.start(this);
            isSensorStopped = false;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (isOpenSensor) {
            mSwitchPortraitAndLandscapeBySensor.stop();
            isSensorStopped = true;
        }
    }

    /**
     * Eight tab ids; only their count is used in this screen, to size the indicator cursors.
     */
    private int[] FSLandGroup = {R.id.tv_fenshi_landscape, R.id.tv_rik_landscape,
            R.id.tv_zhouk_landscape, R.id.tv_yuek_landscape, R.id.tv_five_landscape
            , R.id.tv_fifteen_landscape, R.id.tv_thirty_landscape, R.id.tv_hour_landscape
    };
    private TextView[] FSLandBtn = new TextView[FSLandGroup.length];
    /**
     * Last history drag offset, stored by the K-line offset listener.
     */
    int off = 0;

    //缓存相关内容
    private boolean hasCache = false;
    private int mDisplayedChildType = 0; // 0 为分时图， 1 为K线图

    /**
     * Joins the parts with underscores after a stockInfo_ prefix; for example, type 0, market 1,
     * code 000001 and date 930 give stockInfo_0_1_000001_930. The date may be an int or a
     * date_time string.
     */
    private String buildCacheKey(String stockCode, short klineType, int marketId, Object date) {
        StringBuilder cacheKeyBuilder = new StringBuilder("stockInfo_");
        cacheKeyBuilder.append(klineType).append("_").append(marketId).append("_").append(stockCode)
                .append("_").append(date);
        return cacheKeyBuilder.toString();
    }

    private LoadingLayout mLoadingLayout;
    private ProgressBar mLoadingProgressBar;
    private NetProtocolListener listener;
    /**
     * Pool of listeners that onShowStatus hands back and obtainNetListener reuses.
     */
    private ArrayList<NetProtocolListener> netListeners = new ArrayList<NetProtocolListener>();
    /**
     * True while requests should start from date 0. A history drag clears it, and a K-line reply
     * with at least 7 bars sets it again.
     */
    boolean isFrist = true;
    int date = 0;
    int showKlTypesIndex = 0;
    boolean showKlineFlag = false;
    boolean minuteViewFlag = false;
    /**
     * Adjustment index sent with K-line requests, 0 to 2, following the selected button.
     */
    private int FQType = 0;
    private boolean isshowFQ = false;

    /**
     * Callback for one minute or K-line request. It remembers the cache key and the requested
     * K-line type, so a reply is drawn on the view for the type it asked for even if another tab
     * is shown by then.
     */
    private class NetProtocolListener extends ProtocolCallback {
        String cacheKey;
        private int netkLineType = 0;

        private int netKLineViewIndex = 0;

        public NetProtocolListener(Activity activity) {
            super(activity);
        }

        private void setCacheKey(String cacheKey) {
            this.cacheKey = cacheKey;
            Logger2.debug("tag", "land:" + "cacheKeycacheKey：" + this.cacheKey);
        }

        public void setNetkLineType(int netkLineType) {
            this.netkLineType = netkLineType;
            // Resolves the view index for that type once, at send time, for use when the reply
            // arrives.
            netKLineViewIndex = KLineView.indexOfKlineType(netkLineType);
        }

        /**
         * Handles both network replies and cached replays; a null status marks a replay from
         * loadCachedData. A reply whose code no longer matches stockCode is dropped, and an empty
         * K-line reply shows the empty state and returns before the cache step. Drawing exceptions
         * are caught, so cache handling still runs.
         */
        @Override
        protected void onSuccess(ProtocolStatus mStatus, AProtocol p) {
            hideNetReqProgress();  //滚动条的消失
            Logger2.debug("K线调试", "========= K线类型 = " + netkLineType);
            if(kLineViewArray[kLineViewIndex] == null)
            {
                return;
            }
            try {
                if (p instanceof MinuteProtocol) {

                    MinuteProtocol resp = (MinuteProtocol) p;
                    if (resp.req_sPszCode.equals(stockCode)) {
                    } else {
                        return;
                    }

                    stockName = resp.resp_pszName;

                    Logger2.debug("Hangqing",
                            String.format(
                                    "代码:%s,名称:%s,开盘:%s，昨收:%s，最高:%s，最低:%s，现价:%s，涨停:%s，跌停:%s,证券类型:%s",
                                    resp.resp_pszCode, stockName, resp.resp_nJrkp,
                                    resp.resp_nZrsp, resp.resp_nZgcj,
                                    resp.resp_nZdcj, resp.resp_nZjcj,
                                    resp.resp_nLimUp, resp.resp_nLimDown,
                                    resp.resp_wType));
                    Logger2.debug("K线调试", "========= 开始画分时界面");
                    showMinuteData(resp);
                    Logger2.debug("K线调试", "========= 画分时界面完成");
                } else if (p instanceof KlineFqRequest) {
                    KlineFqRequest resp = (KlineFqRequest) p;

                    System.out.println("HQKXZHProtocol mainType stockCode = " + stockCode
                            + ":" + resp.resp_pszCode);
                    if (resp.resp_pszCode.equals(stockCode)) {
                    } else {
                        return;
                    }
                    if (resp.resp_wKXDataCount <= 0) { //没有数据可用
                        mLoadingLayout.showEmpty();
                        return;
                    }
                    Logger2.debug("tag_dwtime", "K线个数: " + resp.resp_wKXDataCount);
                    Logger2.debug("K线调试", "========= 开始画K线界面");
                    showKLineData(resp, kLineViewArray[netKLineViewIndex]);
                    Logger2.debug("K线调试", "========= 画K线界面完成");
                    // A reply with 7 or more bars puts requests back into first-page mode.
                    if (resp.getDataCount() >= 7) {
                        isFrist = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // With caching on, network replies are saved under this listener's key, while cached
            // replays only hide the loading layers.
            if (hasCache) {
                if (mStatus != null) {//mStatus 为 null 表示数据来自缓存
                    saveCache(cacheKey, p);
                } else {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.GONE);
                }
            }
        }

        @Override
        protected void onShowStatus(int statusCode, ProtocolStatus protocolStatus) {
            super.onShowStatus(statusCode, protocolStatus);
            // With caching on, a failure status replays the cached reply for this listener's key
            // and success just hides the loading layers; either way the listener returns to the
            // pool.
            if (hasCache) {
                if (statusCode != 0) {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    loadCachedData(this, -1);
                } else {
                    mLoadingProgressBar.setVisibility(View.GONE);
                    mLoadingLayout.setVisibility(View.GONE);
                }
                netListeners.add(this); //放回监听器池以便复用
            }
        }
    }

    private NetProtocolListener obtainNetListener() {
        //从监听器池中取出一个，池为空时新建
        int netListenerCount = netListeners.size();
        NetProtocolListener netListenerTemp = null;
        if (netListenerCount > 0) {
            // Removing from the end makes the pool last-in, first-out, and each removal is
            // constant time.
            netListenerTemp = netListeners.remove(netListenerCount - 1);
        } else {
            netListenerTemp = new NetProtocolListener(this);
        }
        return netListenerTemp;
    }

    private void saveCache(String cacheKey, AProtocol protocol) {
        CacheManager.saveProtocol(this, cacheKey, protocol);
    }

    private void loadCachedData(NetProtocolListener listener, int type) {
        // Replays whatever CacheManager holds under the listener's key through onSuccess with a
        // null status, so it takes the same drawing path as a network reply but is not saved
        // again.
        AProtocol protocol = CacheManager.loadProtocol(this, listener.cacheKey);
        mLoadingProgressBar.setVisibility(View.GONE);
        listener.setNetkLineType(type);
        listener.onSuccess(null, protocol);
    }

}
