/*
 * Shows the user's watchlist as a horizontally scrolling quote table with pull-to-refresh, plus
 * optional index strips above it and a banner for syncing the list to an account. Rows start in
 * StockWarningStore: buildHqData turns them into placeholder rows plus one blank trailing row,
 * refresh reads the joined codes and market ids, and requestStockList sends a quote request.
 * UserStockHQListener parses the reply into hqData and colors, and setListData hands both to
 * chScrollAdapter. Edits made in UserStockEditFragment are either uploaded first and then written
 * to the store, or written straight away by updateDBAndRefresh. Most lifecycle work runs only
 * while the hosting activity reports this fragment as current, and the broadcast receiver
 * registered in onResumeInit is unregistered in onDestroy.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.handmark.pulltorefresh.library.PinnedHeaderListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshPinnedHeaderListView;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.android.phone.widget.ToastUtil;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.RefreshCheckUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.app.KingDomFragmentActivity;
import com.fennovik.framework.view.KdsSwitchTowView;
import com.fennovik.framework.view.KdsToast;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;

import custom.szkingdom2014.android.phone.R;

import java.lang.reflect.Array;
import java.net.URISyntaxException;
import java.util.Collections;
import java.util.List;

import kds.szkingdom.android.phone.adapter.CHScrollAdapter;
import kds.szkingdom.android.phone.adapter.StockItem;
import kds.szkingdom.android.phone.adapter.StockTitleHeader;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.android.phone.view.KdsMarketBarNewView;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

/**
 * 自选股列表页面
 * 
 */
@SuppressLint("ValidFragment")
public class KdsUserStockSherlockFragmentNewNew extends BaseHangQingFragment implements
                                                            View.OnCreateContextMenuListener,
                                                            AdapterView.OnItemClickListener,
                                                            LanguageUtils.LanguageChangeListener,
                                                            SkinManager.OnSkinChangeListener {
  /**
   * Page size for scroll-loaded quote requests. It applies only when
   * kconfigs_isScrollLoadStockData is on and the store holds more than this many stocks; for
   * example, 250 stocks give requests of 100 rows starting at beginIndex.
   */
  private static final int REQUEST_STOCK_NUM = 100;
  private KdsSwitchTowView mKdsSwitchTowView;
  /**
   * Created on first use in openUserStockEdit and reused afterwards; its update listener is
   * replaced on every open.
   */
  private UserStockEditFragment mUserStockEditFragment;

  /** 上拉， 下拉刷新控件 */
  private PullToRefreshPinnedHeaderListView mPullRefreshListView;

  /** 大盘水平滚动view，自选股大盘 */
  private DaPanHorizontalScrollView daPanHorizontalScrollView;
  /** 行情条大盘 */
  private KdsMarketBarNewView kdsMarketBarNewView;

  /**
   * 水平滚动
   */
  private com.inqbarna.tablefixheaders.CHScrollManager mCHScrollManager;

  /** 头部表头 */
  private StockTitleHeader headerAdapter;

  /**
   * Receives hqData and colors through setListData; its column count comes from titles, so titles
   * and the row width must agree.
   */
  private CHScrollAdapter chScrollAdapter;

  /**
   * Root view kept from onViewCreated; initSyncStockView reads it on each resume, and
   * RefreshCheckUtils.isRefreshable checks it before any list request is sent.
   */
  private View view;

  /**
   * Hint arrow over the quote table; the horizontal scroll listener shows it only near the left
   * edge.
   */
  private SVGView svg_right_arrows;
  /** 同步账号根布局 */
  private RelativeLayout rl_syn_mystock;
  /** 同步账号文字 */
  private TextView tv_syn_my_stock;
  /** 刷新按钮旋转动画 */
  private Animation mRotateAnimation;
  /** 刷新进度按钮 */
  private ImageButton mProgressBar;
  /** 刷新按钮 */
  private SVGView refreshButton;
  /** 编辑按钮 */
  private TextView editView;

  private SVGView editSvgView;

  /** 自选股中大盘容器 */
  private RelativeLayout rl_dapan_viewgroup;

  private SVGView iv_icon;

  /**
   * 是否显示自选股中大盘
   */
  private boolean isShowZiXuanGuDaPan;

  /**
   * Selects the three-row resource arrays for the index strip's codes and market ids.
   */
  private boolean isShowThreeRowsZiXuanGuDaPan;

  /**
   * Index codes read from resources; requestDaPanData joins them in this order.
   */
  private String[] codes_array;

  /**
   * Market ids in the same order as codes_array; requestDaPanData indexes this array with
   * codes_array's positions, so it needs at least as many entries.
   */
  private String[] markids_array;

  /**
   * 是否显示行情条大盘
   */
  private boolean isGuoyuan;

  /**
   * One row per stored stock plus a blank trailing row. Columns 0 and 1 hold the name and code,
   * and columns 15 and 16 hold the store's fourth and fifth fields; openStockDetail caches exactly
   * these four columns.
   */
  private String[][] hqData;// 存储从数据库取出的，请求协议时传入的数据
  /**
   * Built with the same row count as hqData; buildHqData and the full-reload path give it dataLen
   * columns, while the empty path in refresh uses showDataLen.
   */
  private int[][] colors; // 列表各字段的颜色

  /**
   * Arrow over the index strip; shown only when there are more than three index codes and the
   * strip sits at its start.
   */
  private ImageView iv_zixuan_dapan_right_arrow;

  /** 从协议返回得到的数据字段的个数，包含股票名称和代码 */
  protected int dataLen = 19;

  /** 实际表格显示字段的个数 */
  protected int showDataLen = 19;

  private TextView tv_add_like_stock;

  private LinearLayout ll_parent_add_mystock;

  /**
   * First visible list position, captured when scrolling goes idle; in scroll-load mode it becomes
   * the request's starting index.
   */
  protected int beginIndex = 0; // 开始下标

  protected int lastBeginIndex = 0; // 上一次请求的开始下标
  /**
   * Position at the last scroll-triggered refetch; a new fetch needs more than 10 rows of
   * movement, for example from 5 to 16.
   */
  private int oldFirstVisiblePosition = 0; // 上次加载数据时的开始下标

  /**
   * One callback shared by four reply types: quote list, edit upload, bound-account query and
   * account binding. onSuccess dispatches them by protocol class.
   */
  private UserStockHQListener mUserStockHQListener;

  /**
   * True means the large text size; the text-size button flips it and notifyTextSizeChanged pushes
   * it to the adapter.
   */
  boolean isChangeTextSize = true;// 默认是大字

  /**
   * Set to false when either banner animation starts and to true when it ends.
   */
  private boolean animationEndFlag = true; // 动画是否执行完的标记，false,动画为执行

  /**
   * Drives the sync banner. Message 0 slides it in and message 1 slides it out. When
   * LoginState.isLogin() is false and the stock type is not USER_STOCK_ZJZH, both messages just
   * hide it. Since setAnimationDisplay posts message 0 after hiding, a hide brings the banner back
   * 1.5 seconds later.
   */
  Handler mHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      switch (msg.what) {
      case 0:
        if (!LoginState.isLogin()
            && AppConfig.getUserStockType() != AppConfig.USER_STOCK_ZJZH) {
          rl_syn_mystock.setVisibility(View.GONE);
        } else {
          setAnimationShow(rl_syn_mystock);
        }

        break;
      case 1:
        if (!LoginState.isLogin()
            && AppConfig.getUserStockType() != AppConfig.USER_STOCK_ZJZH) {
          rl_syn_mystock.setVisibility(View.GONE);
        } else {
          setAnimationDisplay(rl_syn_mystock);
        }
        break;

      default:
        break;
      }
    };
  };

  /** 接收资金账号绑定和自选股刷新的广播 */
  private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
    // The bind action sends the "zjzh" extra with the device id through mUserStockHQListener, and
    // the BaccUpdateProtocol branch handles the reply; the refresh action re-reads the store and
    // requests quotes again.
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent.getAction().equals("action.hq.zxg.zjzhbind")) {
        String zjzh = intent.getStringExtra("zjzh");
        Logger2.info("点此同步账号自选股", "[刷新页面]开始资金账号同步自选股绑定 DEVICE_ID:"
                                          + AppConfig2.DEVICE_ID);
        StockRequests.sendExtendedSessionRequest(AppConfig2.DEVICE_ID, zjzh, mUserStockHQListener,
            "bindAccount", true);
      } else if (intent.getAction().equals("action.hq.zxg.refresh")) {
        Logger2.info("自选股", "广播刷新自选股");
        refresh();
      }
    }
  };

  /**
   * Joined stock codes from the store, updated only when the store returns at least two entries;
   * otherwise the previous value stays and is sent again.
   */
  private String userStockCodes;
  /**
   * Market ids matching userStockCodes, kept in step by the same guard.
   */
  private String userStockMarketids;

  @Override
  public void onAttach(Activity activity) {
    super.onAttach(activity);
  }

  /**
   * Loads cached index data first so the strips show values before the network answers. The
   * remaining setup runs only when this fragment is current: it hides the action bar, wires the
   * two-tab switch (position 0 is the watchlist, any other position is market mode), sets a static
   * index to 0 on the class named in resources, and registers the broadcast receiver.
   */
  @Override
  public void onResumeInit() {
    super.onResumeInit();
    if (isShowZiXuanGuDaPan) {
      daPanHorizontalScrollView.loadCache();
    }
    if (isGuoyuan) {
      kdsMarketBarNewView.loadDapanCache();
    }
    KingDomFragmentActivity fragmentActivity = (KingDomFragmentActivity) this.getSherlockActivity();
    if (fragmentActivity.getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNewNew) {
      mActionBar.hide();
      // 设置切换
      mKdsSwitchTowView.setup(new KdsSwitchTowView.OnSwitchListener() {
        @Override
        public void onClickItem(int position) {
          String switchFragmentW = (position == 0) ? ResourceUtils.getString(R.string.hqUserStockFragment)
              : ResourceUtils.getString(R.string.hangQingModeFragment);
          switchFragmentForStack(switchFragmentW);
        }
      }, ResourceUtils.getStringArray(R.array.hangQing_Tab_Items),
          new int[] {
              ColorConfig.getColor("actionbar_switchTab_selected_bgColor"),
              ColorConfig.getColor("actionbar_switchTab_unselected_bgColor") },
          new int[] {
              ColorConfig.getColor("actionbar_switchTab_selected_fontColor"),
              ColorConfig.getColor("actionbar_switchTab_unselected_fontColor") },
          ColorConfig.getColor("actionbar_switchTab_borderColor"));
      // 设置默认被选中项
      mKdsSwitchTowView.setSelectedIndex(0, false);
      com.fennovik.commons.util.ReflectUtils.setStaticIntField(
          ResourceUtils.getString(R.string.Package_Class_UserMainActivity),
          "currentHQFragmentIndex",
          0);

      // 隐藏图标按钮
      mActionBar.hideIcon();
      mActionBar.setLeftTextColor(SkinManager.getColor("actionbar_lefttext_color"));
      mActionBar.setLeftTextSize(15);
      mActionBar.setLeftText(ResourceUtils.getString(R.string.kds_hq_zixuan_edit));
      mActionBar.showBottomBar();
      // 注册广播
      IntentFilter filter = new IntentFilter();
      filter.addAction("action.hq.zxg.zjzhbind");
      filter.addAction("action.hq.zxg.refresh");
      // Unregistering first keeps repeated resumes from registering the receiver twice; the
      // exception thrown when it is not yet registered is ignored.
      try {
        mActivity.unregisterReceiver(mBroadcastReceiver);
      } catch (Exception e) {
      }
      // On API 33 and above the receiver is registered with RECEIVER_NOT_EXPORTED, so broadcasts
      // sent by other apps are not delivered to it.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        mActivity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
      } else {
        mActivity.registerReceiver(mBroadcastReceiver, filter);
      }
    }
  }

  /**
   * Runs only when this fragment is current. mPageStarted pairs the analytics start with a single
   * end in onPause. The sync banner is rebuilt from the current login state, postAutoRefresh gets
   * the root view here and null in onPause, and then a full refresh runs.
   */
  @Override
  public void onResume() {
    super.onResume();
    KingDomFragmentActivity fragmentActivity = (KingDomFragmentActivity) this.getSherlockActivity();
    if (fragmentActivity.getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNewNew) {
      AnalyticsHelper.onPageStart("自选股页面");
      mPageStarted = true;
      tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
      initSyncStockView(view);
      postAutoRefresh(getView());
      refresh();
    }
  }

  /**
   * @param isShow 是否显示编辑按钮和自选股列表 </br> true: 显示</br> false: 隐藏 </br>
   */
  private void updateEditVisibility(boolean isShow) {
    // isShow false is the empty-watchlist state: pull-to-refresh is disabled, the add-stock panel
    // is shown and the text edit button is hidden. In the shown state with the SVG edit config,
    // the action bar icon is not shown and the text edit button stays hidden, because that config
    // uses a separate SVG button.
    if (!isShow) {
      mActionBar.hideIcon();
      mPullRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
      ll_parent_add_mystock.setVisibility(View.VISIBLE);
      if (editView != null) {
        editView.setVisibility(View.GONE);
      }

    } else {
      if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_edit_svg)) {
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_parent_add_mystock.setVisibility(View.GONE);
        if (editView != null) {
          editView.setVisibility(View.GONE);
        }
      } else {
        mActionBar.showIcon();
        mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        ll_parent_add_mystock.setVisibility(View.GONE);
        if (editView != null) {
          editView.setVisibility(View.VISIBLE);
        }
      }

    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    super.onCreateView(inflater, container, savedInstanceState);
    // Only inflates here; all wiring happens in onViewCreated, which receives this view.
    View view = inflater.inflate(R.layout.kds_user_stock_new_new_layout, container, false);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.view = view;

    // These flags must be read before initDaPanView, which decides from them which strips to
    // build.
    isGuoyuan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_guoyuan_dapan);
    // 分成3行显示自选股大盘数据
    isShowThreeRowsZiXuanGuDaPan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan_three_rows);
    // 是否显示自选股大盘数据
    isShowZiXuanGuDaPan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan);

    initDaPanView(view);

    // 语言切换监听
    languageUtils = new LanguageUtils(mActivity);
    languageUtils.addLanguageChangeListener(this);

    //皮肤切换监听
    SkinManager.getInstance(mActivity);
    SkinManager.setOnSkinChangeListener(this);

    // 设置titleBarView背景色
    RelativeLayout rl_titleParent = (RelativeLayout) view.findViewById(R.id.rl_titleParent);
    rl_titleParent.setBackgroundColor(SkinManager.getColor("actionBarBackgoundColor"));

    // 添加切换控件
    mKdsSwitchTowView = (KdsSwitchTowView) view.findViewById(R.id.SwitchTowView);

    // Only one edit control is set up. In SVG mode editView stays null, which is why
    // updateEditVisibility checks it for null.
    if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_edit_svg)) {
      initEditSvgView(view);
    } else {
      initEditTextView(view);
    }
    if (ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_edit_text_size)) {
      initTextSizeView(view);
    }

    initSearchView(view);
    initRefreshView(view);
    // 箭头引导
    svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
    svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity,
        "kds_hq_svg_right_arrows"), null);
    if (!isGuoyuan) {
      svg_right_arrows.setVisibility(View.VISIBLE);
    }

    // 水平滚动的类
    mCHScrollManager = new com.inqbarna.tablefixheaders.CHScrollManager();
    // When isGuoyuan is set, the scroll manager's scroll flag is switched off.
    if (isGuoyuan) {
      mCHScrollManager.setScrollFlag(false);
    }
    // l is the table's horizontal offset. Below 50 px the hint arrow shows: an offset of 30 shows
    // it and 120 hides it. Visibility is checked first so it is set only when it changes.
    mCHScrollManager.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.CHScrollManager.OnScrollChangedListener() {
      @Override
      public void onScrollChanged(int l, int t) {
        // 滚动到最左侧附近时显示右箭头，否则隐藏
        if (l < 50) {
          if (svg_right_arrows.getVisibility() != View.VISIBLE) {
            svg_right_arrows.setVisibility(View.VISIBLE);
          }
        } else if (svg_right_arrows.getVisibility() != View.GONE) {
          svg_right_arrows.setVisibility(View.GONE);
        }
      }
    });

    FrameLayout fl_titleParent = (FrameLayout) view.findViewById(R.id.fl_titleParent);

    // The header shares mCHScrollManager with the rows so its columns scroll with them. The titles
    // field is filled at construction, so it is ready here. A sort change stores the field and
    // type, then refetches.
    headerAdapter = new StockTitleHeader(mActivity);
    headerAdapter.bindTitles(mCHScrollManager, titles);
    headerAdapter.setIsHangQingType(0);
    View headView = headerAdapter.createView();
    fl_titleParent.addView(headView);
    headerAdapter.setOnPxChangedListener(new StockTitleHeader.OnPxChangedListener() {
      @Override
      public void onPxChanged(int px_field, int px_type) {
        pxField = px_field;
        pxType = px_type;
        refreshData(true);
      }
    });

    // hqData may still be null at this point; buildHqData and setListData at the end of this
    // method supply the first rows.
    chScrollAdapter = new CHScrollAdapter(mActivity);
    chScrollAdapter.setScrollManagerAndDatas(mCHScrollManager, hqData);
    chScrollAdapter.setDataColors(colors);
    chScrollAdapter.setColumnCount(titles.length);
    chScrollAdapter.setChangeTextSize(isChangeTextSize);
    // A long press on any row opens edit mode, the same as the edit buttons.
    chScrollAdapter.setKdsOnLongClickListener(new CHScrollAdapter.OnItemLongClickListener() {
      @Override
      public void longClick(int position) {
        openUserStockEdit();
      }
    });
    mPullRefreshListView = (PullToRefreshPinnedHeaderListView) view.findViewById(R.id.pinned_pull_refresh_list);
    ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDividerHeight(0);
    ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setDivider(null);
    ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).setVerticalScrollBarEnabled(false);
    mPullRefreshListView.setAdapter(chScrollAdapter);
    // Only the idle state matters: the first visible position becomes beginIndex, and a refetch
    // happens only after more than 10 rows of movement, so small scrolls do not send requests.
    mPullRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {

      @Override
      public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
        case SCROLL_STATE_IDLE:
          // 获得listview 开始下标
          beginIndex = ((PinnedHeaderListView) mPullRefreshListView.getRefreshableView()).getFirstVisiblePosition();
          // 滚动超过一定行数时才重新拉取数据
          if (Math.abs(oldFirstVisiblePosition - beginIndex) > 10) {

            oldFirstVisiblePosition = beginIndex;
            refreshData(true);
          }
          break;
        case SCROLL_STATE_TOUCH_SCROLL:
          break;
        case SCROLL_STATE_FLING:
          break;
        }
      }

      @Override
      public void onScroll(AbsListView view, int firstVisibleItem,
          int visibleItemCount, int totalItemCount) {

      }
    });
    // Both pull directions call refreshData(true), which marks the request as automatic, so
    // onShowStatus does not show the upload-failure toast for it.
    mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<PinnedHeaderListView>() {
      @Override
      public void onRefresh(PullToRefreshBase<PinnedHeaderListView> refreshView) {
        refreshData(true);
      }
    });

    // Must exist before onResume, because initSyncStockView and requestStockList pass it to their
    // requests.
    mUserStockHQListener = new UserStockHQListener(mActivity);

    ll_parent_add_mystock = (LinearLayout) view.findViewById(R.id.ll_parent_add_mystock);
    tv_add_like_stock = (TextView) view.findViewById(R.id.tv_add_like_stock);
    tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
    iv_icon = (SVGView) view.findViewById(R.id.iv_icon);
    iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity,
        "kds_hq_svg_add_mystock"), null);
    if (ResourceUtils.getBoolean(R.bool.hq_ZX_is_show_text)) {
      tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_new_stock));
      tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
    }
    iv_icon.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        showAddUserStockDialog();
      }
    });
    // Placeholder rows showing "--" appear from the store straight away, before any quotes arrive.
    buildHqData();
    setListData(hqData, colors, beginIndex);

  }

  /**
   * 初始化自选股中的大盘
   * 
   * @param view
   */
  private void initDaPanView(View view) {
    // The arrow is shown only for more than three index codes. The scroll strip is created in code
    // and added to rl_dapan_viewgroup; when both flags are set, the market bar is added to the
    // same container as well.
    rl_dapan_viewgroup = (RelativeLayout) view.findViewById(R.id.rl_dapan_viewgroup);
    if (isShowZiXuanGuDaPan) {
      iv_zixuan_dapan_right_arrow = (ImageView) view.findViewById(R.id.iv_zixuan_dapan_right_arrows);
      if (isShowThreeRowsZiXuanGuDaPan) {
        codes_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes_three_rows);
        markids_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes_mardsid_three_rows);
      } else {
        codes_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes);
        markids_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes_mardsid);
      }
      if (codes_array.length <= 3) {
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
      } else {
        iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
      }
      daPanHorizontalScrollView = new DaPanHorizontalScrollView(mActivity);
      daPanHorizontalScrollView.setHorizontalScrollBarEnabled(false);
      rl_dapan_viewgroup.addView(daPanHorizontalScrollView);
      daPanHorizontalScrollView.buildLayout();
      initDaPanListeners();
    }
    if (isGuoyuan) {
      kdsMarketBarNewView = new KdsMarketBarNewView(mActivity);
      rl_dapan_viewgroup.addView(kdsMarketBarNewView);
      kdsMarketBarNewView.applyDividerColors();
    }
  }

  /**
   * 初始化搜索按钮
   * 
   * @param view
   */
  private void initSearchView(View view) {
    // The search icon opens the add-stock dialog, the same action as the empty-state icon.
    SVGView search = (SVGView) view.findViewById(R.id.sb_search);
    search.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
        R.drawable.abs__nav_right_search), null);
    search.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        showAddUserStockDialog();
      }
    });
  }

  /**
   * 初始化刷新按钮
   * 
   * @param view
   */
  private void initRefreshView(View view) {

    // 初始化刷新按钮
    refreshButton = (SVGView) view.findViewById(R.id.sb_refresh);
    refreshButton.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
        R.drawable.abs__nav_right_refresh), null);
    // Shows the progress indicator before refresh so the user sees the tap take effect.
    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        showNetReqProgress();
        refresh();
      }
    });
    // The linear interpolator gives the loading rotation a constant speed.
    mRotateAnimation = AnimationUtils.loadAnimation(mActivity,
        R.anim.kds_refresh_rotate_loading_anim);
    mRotateAnimation.setInterpolator(new LinearInterpolator());
    mProgressBar = (ImageButton) view.findViewById(R.id.sb_progressBar);
    mProgressBar.setBackgroundResource(R.drawable.kds_common_refresh_progress_btn);
    
  }

  private void initEditTextView(View view) {
    // 初始化编辑按钮
    editView = (TextView) view.findViewById(R.id.tv_leftBtn);
    editView.setTextColor(SkinManager.getColor("actionbar_lefttext_color"));
    editView.setTextSize(15);
    editView.setText(ResourceUtils.getString(R.string.kds_hq_zixuan_edit));
    editView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        openUserStockEdit();
      }
    });

  }

  private void initEditSvgView(View view) {
    // 初始化编辑按钮
    editSvgView = (SVGView) view.findViewById(R.id.sb_leftBtn);
    editSvgView.setVisibility(View.VISIBLE);
    editSvgView.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
        R.drawable.hq_zixuan_edit), null);
    editSvgView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        openUserStockEdit();
      }
    });
  }

  /**
   * 初始化切换字体大小
   * 
   * @param view
   */
  private void initTextSizeView(View view) {
    final SVGView edittextsize = (SVGView) view.findViewById(R.id.sb_edittextsize);
    edittextsize.setVisibility(View.VISIBLE);
    edittextsize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
        R.drawable.hq_sub_text_size), null);
    // The icon shows what the next tap will do: after switching to small text it shows the enlarge
    // icon, and after switching back it shows the shrink icon. The flag and the icon change
    // together before the adapter is notified.
    edittextsize.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        if (isChangeTextSize) {
          edittextsize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
              R.drawable.hq_add_text_size), null);
          isChangeTextSize = false;
        } else {
          edittextsize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(mActivity,
              R.drawable.hq_sub_text_size), null);
          isChangeTextSize = true;
        }
        notifyTextSizeChanged();
      }
    });

  }

  /**
   * 切换列表字体大小
   */
  private void notifyTextSizeChanged() {
    // Redraws the existing rows with the new size; no data is refetched.
    chScrollAdapter.setChangeTextSize(isChangeTextSize);
    chScrollAdapter.notifyDataSetChanged();
    Logger2.info("changeTextSize", "切换自选股列表字体大小：" + isChangeTextSize);
  }

  @Override
  public void onStart() {
    super.onStart();
    KingDomFragmentActivity fragmentActivity = (KingDomFragmentActivity) this.getSherlockActivity();
    if (!(fragmentActivity.getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment)) {
    }

  }

  /**
   * Rebuilds only when the store's row count no longer matches. hqData carries one extra blank
   * row, so 20 stored stocks match 21 rows; a negative count also keeps the array. A rebuild
   * resets every row to placeholders and drops quotes already loaded.
   */
  private void reloadHqData() {
    int count = StockWarningStore.getCount(mActivity);
    if (null != hqData && (count < 0 || (hqData != null && (count + 1) == hqData.length))) {
      // 行数未变化，无需重建
    } else {
      buildHqData();
    }
  }

  /**
   * For N stored stocks, N+1 rows are allocated; with 2 stocks, rows 0 and 1 get data and row 2
   * stays blank. Stock rows take name and code from store fields 1 and 2, columns 15 and 16 from
   * fields 3 and 4, "--" elsewhere, and hq_p colors. The blank row's colors stay 0. An empty store
   * gives zero rows, leaves colors as it was, and switches to the empty state.
   */
  private void buildHqData() {
    String[][] userStockData = StockWarningStore.getAllStocks(mActivity);
    if (userStockData != null && userStockData.length > 0) {
      final int[] dataDimens_hqData = new int[] { userStockData.length + 1, dataLen };
      hqData = (String[][]) Array.newInstance(String.class, dataDimens_hqData);
      final int[] dataDimens_colors = new int[] { userStockData.length + 1, dataLen };
      colors = (int[][]) Array.newInstance(int.class, dataDimens_colors);
      for (int i = 0; i < hqData.length; i++) {
        if (i == hqData.length - 1) {
          hqData[i][0] = "";
          hqData[i][1] = "";
        } else {
          hqData[i][0] = userStockData[i][1];
          hqData[i][1] = userStockData[i][2];
          hqData[i][15] = userStockData[i][3];
          hqData[i][16] = userStockData[i][4];
          colors[i][0] = ResourceUtils.getColor(R.color.hq_p);
          colors[i][1] = ResourceUtils.getColor(R.color.hq_p);
        }
        for (int j = 0; j < dataLen; j++) {
          if (j >= 2) {// 跳过股票名称和代码
            if (i == hqData.length - 1) {
              hqData[i][j] = "";
            } else {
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
      updateEditVisibility(true);
    } else {
      final int[] dataDimens_hqData = new int[] { 0, dataLen };
      hqData = (String[][]) Array.newInstance(String.class, dataDimens_hqData);
      updateEditVisibility(false);
    }
  }

  /**
   * Guards analytics so each onPageStart gets at most one onPageEnd.
   */
  private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
  @Override
  public void onPause() {
    super.onPause();
    if (mPageStarted) {
      AnalyticsHelper.onPageEnd("自选股页面");
      mPageStarted = false;
    }
    
    // Passing null here, where onResume passed the root view, pairs the auto-refresh setup with
    // the resume.
    postAutoRefresh(null);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    try {
      // onResumeInit registers the receiver only when this fragment is current, so this call can
      // fail and the failure is ignored.
      mActivity.unregisterReceiver(mBroadcastReceiver);
    } catch (Exception e) {
      // 广播可能未注册
    }
    languageUtils.removeLanguageChangeListener(this);
    
    SkinManager.getInstance(mActivity);
    SkinManager.removeOnSkinChangeListener(this);
    
  }

  @Override
  public void onCreateOptionsMenu(Menu menu) {
    super.onCreateOptionsMenu(menu);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
  }

  /**
   * Home opens edit mode and returns false without calling super. Search and refresh do their work
   * and then still go to super.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    boolean ret;
    final int itemId = item.getItemId();
    if (itemId == android.R.id.home) {
      openUserStockEdit();
      ret = false;
    } else {
      if (itemId == R.id.search) {
        hideNetReqDialog();
        showAddUserStockDialog();
      } else if (itemId == R.id.refresh) {
        refresh();
      }
      ret = super.onOptionsItemSelected(item);
    }
    return ret;
  }

  @Override
  public void hideNetReqDialog() {
    super.hideNetReqDialog();
  }

  /**
   * 自选股刷新方法，属于UserStock块的刷新主入口
   */
  @Override
  public void refresh() {
    // Empty store, codes or market ids lead to zero-row data, the empty state, and a request for
    // index data only, since no list request is sent. Otherwise refreshData(false) marks the
    // request as user-triggered; in that path requestDaPanData is called from
    // UserStockHQListener.onShowStatus.
    super.refresh();
    int count = StockWarningStore.getCount(mActivity);

    String[] codesAndMarkets = StockWarningStore.getUserStockCodesAndMarkets(mActivity);
    if (null != codesAndMarkets && codesAndMarkets.length >= 2) {
      userStockCodes = codesAndMarkets[0];
      userStockMarketids = codesAndMarkets[1];
    }
    Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockCodes:"
                                       + userStockCodes);
    Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:userStockMarketids:"
                                       + userStockMarketids);
    if (count == 0 || (StringUtils.isEmpty(userStockCodes)) || StringUtils.isEmpty(userStockMarketids)) {
      final int[] dataDimens_hqData = new int[] { 0, dataLen };
      hqData = (String[][]) Array.newInstance(String.class, dataDimens_hqData);
      final int[] dataDimens_colors = new int[] { 0, showDataLen };
      colors = (int[][]) Array.newInstance(int.class, dataDimens_colors);
      setListData(hqData, colors, beginIndex);
      updateEditVisibility(false);
      // 同样也要请求大盘请求
      requestDaPanData(true);
    } else {
      refreshData(false);
    }
  }

  /**
   * 自选定时刷新方法
   */
  @Override
  public void autoRefresh() {
    // Timer-driven refresh; passing true keeps failure toasts meant for user actions from
    // appearing.
    super.autoRefresh();
    Logger2.debug("TAG", "ViewLoader:自选数据：autoRefresh()");
    refreshData(true);

  }

  @Override
  public void onDetach() {
    super.onDetach();
  }

  // 打开编辑模式
  public void openUserStockEdit() {

    // When LoginState.isLogin() is false, the edited list is uploaded first. Entries are read from
    // last to first as marketId:stockCode joined by commas, so items (m1,c1),(m2,c2) give
    // "m2:c2,m1:c1". The list is kept in the listener so that a successful FavorUpdateProtocol
    // reply can write it to the store. Otherwise the store is rewritten directly.
    if (mUserStockEditFragment == null) {
      mUserStockEditFragment = new UserStockEditFragment();
    }

    mUserStockEditFragment.setOnStartUpdateUserStockListener(new UserStockEditFragment.OnStartUpdateUserStockListener() {
      @Override
      public void onStartUpdateUserStock(List<StockItem> userStockList) {
        if (!LoginState.isLogin()) {
          StringBuffer list_newZXGCodes = new StringBuffer();
          for (int k = userStockList.size() - 1; k >= 0; k--) {
            String marketId = userStockList.get(k).marketId;
            String stockCode = userStockList.get(k).stockCode;
            list_newZXGCodes.append(marketId);
            list_newZXGCodes.append(":");
            list_newZXGCodes.append(stockCode);

            if (k != 0) {
              list_newZXGCodes.append(",");
            }
          }

          Logger2.debug("UserStockTBServer", "自选股[同步上传]:"
                                             + list_newZXGCodes.toString());
          mUserStockHQListener.setUserStockList(userStockList);
          StockRequests.sendRequestWithParam(list_newZXGCodes.toString(), "自选", mUserStockHQListener,
              "zxgtbUpload", false);
        } else {
          updateDBAndRefresh(userStockList);
        }

      }
    });

    // Switches to the edit screen and refreshes this list at once, so it is current when the user
    // comes back.
    this.switchFragmentForStack(mUserStockEditFragment);
    this.refresh();
  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    openStockDetail(position);
  }

  private void openStockDetail(int position) {
    final Bundle bundle = new Bundle();
    bundle.putInt("HQ_POSITION", position);
    // Rejects the blank trailing row and anything past it: with 3 stocks, hqData has 4 rows and
    // only positions 0 to 2 pass.
    if ((hqData.length - 2) < position || hqData[position] == null) {
      return;
    }
    // Nothing opens unless SharedBundleHolder.bundle is set. The current hqData reference is
    // captured so that a reply replacing the field mid-copy does not change what gets cached.
    if (SharedBundleHolder.bundle != null) {
      final String[][] snapshot = hqData;
      new Thread(new Runnable() {
        @Override
        public void run() {
          StockCache.clear();
          // Copies every row except the blank last one; arraycopy copies row references, so the
          // cache shares row arrays with the snapshot. Columns 0, 1, 15 and 16 are saved before
          // the detail screen starts on the UI thread.
          String[][] tArrays = new String[snapshot.length - 1][dataLen];
          System.arraycopy(snapshot, 0, tArrays, 0, snapshot.length - 1);
          StockCache.save(tArrays, new int[] { 0, 1, 15, 16 });
          mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
              KActivityMgr.startActivityByName((ActivityHost) mActivity,
                  ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity),
                  bundle,
                  false);
            }
          });
        }
      }).start();
    }
  }

  /**
   * Records whether this request is automatic before sending it; onShowStatus later reads that
   * flag.
   */
  protected void refreshData(boolean isAuto) {
    setCurrentRefreshIsAuto(isAuto);
    requestStockList();
  }

  /**
   * -1 means no sort, which makes requestStockList force pxField to 0.
   */
  protected int pxType = -1; // 排序类型
  protected int pxField = 0; // 排序字段

  /**
   * 发送自选股列表的数据
   */
  private void requestStockList() {
    // Skipped entirely when the root view is not refreshable. In scroll-load mode with more than
    // 100 stocks it requests one page from beginIndex: 250 stocks at beginIndex 120 give wFrom 120
    // and count 100. Otherwise it starts at 0 with the full count.
    if (RefreshCheckUtils.isRefreshable(view)) {
      showNetReqProgress();
      if (pxType == -1) {
        pxField = 0;
      }
      // 从数据计算当前自选股的个数
      int stockCount = StockWarningStore.getCount(mActivity);
      Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数:" + stockCount);
      int tempCount;
      int wFrom;

      if (ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData) && stockCount > REQUEST_STOCK_NUM) {
        // 如果自选股数量大于100、并且是动态加载股票数据的版本
        wFrom = beginIndex;
        tempCount = REQUEST_STOCK_NUM;
      } else {
        wFrom = 0;
        tempCount = stockCount;
      }
      final int count = tempCount;
      final int wFrom2 = wFrom;

      Logger2.info("自选股-列表刷新", "自选股总个数：" + stockCount
                                     + ",请求的起始索引：" + wFrom
                                     + ",请求的数量：" + tempCount);

      // Sent after 100 ms on a Handler bound to the calling thread. userStockCodes and
      // userStockMarketids are read when the Runnable runs, so they reflect any refresh made in
      // that gap.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          StockRequests.sendHqRequest(userStockCodes, count,
              (byte) pxField, pxType, wFrom2, userStockMarketids,
              ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_stocklist_protocol_bitmap)),
              mUserStockHQListener);
        }
      }, 100);
    }
  }

  /**
   * Also ends the pull-to-refresh animation; the null check covers calls made before the list view
   * exists.
   */
  @Override
  public void hideNetReqProgress() {
    super.hideNetReqProgress();
    if (null != mPullRefreshListView) {
      mPullRefreshListView.onRefreshComplete();
    }

  }

  /**
   * 将代码表数据刷新到数据库，并刷新自选股界面
   * 
   * @param list
   */
  public void updateDBAndRefresh(List<StockItem> list) {
    // Replaces the whole store. The list is reversed in place, so the caller's list changes order;
    // together with the upload's last-to-first string, both the store and the server receive the
    // reverse of the edit screen's order. Each item's fields go into parallel arrays for one
    // insertAll call, followed by a full refresh.
    StockWarningStore.deleteAll(mActivity);
    int size = list.size();
    String[] names = new String[size];
    String[] codes = new String[size];
    String[] marketids = new String[size];
    String[] stocktype, groupname, stockwarning, stockMarks;
    stocktype = new String[size];
    groupname = new String[size];
    stockwarning = new String[size];
    stockMarks = new String[size];
    Collections.reverse(list);// 执行倒序排序
    for (int x = 0; x < size; x++) {
      names[x] = list.get(x).stockName;
      codes[x] = list.get(x).stockCode;
      marketids[x] = list.get(x).marketId;
      stocktype[x] = list.get(x).stockType;
      groupname[x] = list.get(x).groupName;
      stockwarning[x] = list.get(x).stockWarning;
      stockMarks[x] = list.get(x).stockMark;
    }
    StockWarningStore.insertAll(mActivity, names, codes, marketids, stocktype, groupname, stockwarning, stockMarks);
    refresh();
  }

  /**
   * 将列表数据传入适配器并刷新自选股界面
   * 
   * @param dataList 获得当前自选股界面的列表数据
   */
  protected void setListData(String[][] dataList, int[][] colors, int beginIndex) {
    // Sets the list type to 0 before the data, then redraws with the new rows and colors.
    chScrollAdapter.setHangQingType(0);
    chScrollAdapter.setDatas(dataList);
    chScrollAdapter.setDataColors(colors);
    chScrollAdapter.notifyDataSetChanged();
  }

  /**
   * 从底部显示动画
   * 
   * @param rl_syn_mystock
   */
  public void setAnimationShow(final RelativeLayout rl_syn_mystock) {
    // The listener is attached right after startAnimation and makes the banner visible in
    // onAnimationStart.
    final Animation zxgtb_bottom_anim = AnimationUtils.loadAnimation(mActivity,
        R.anim.zxgtb_show_bottom);
    rl_syn_mystock.startAnimation(zxgtb_bottom_anim);
    zxgtb_bottom_anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        animationEndFlag = false;
        rl_syn_mystock.setVisibility(View.VISIBLE);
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

  /**
   * 从底部隐藏动画
   * 
   * @param rl_syn_mystock
   */
  public void setAnimationDisplay(final RelativeLayout rl_syn_mystock) {
    // Hides the banner when the slide-out ends, then posts message 0 after 1500 ms, which shows it
    // again unless the login check in mHandler hides it.
    final Animation zxgtb_top_anim = AnimationUtils.loadAnimation(mActivity,
        R.anim.zxgtb_display_bottom);
    rl_syn_mystock.startAnimation(zxgtb_top_anim);
    zxgtb_top_anim.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation arg0) {
        animationEndFlag = false;
      }

      @Override
      public void onAnimationRepeat(Animation arg0) {
      }

      @Override
      public void onAnimationEnd(Animation arg0) {
        animationEndFlag = true;
        rl_syn_mystock.setVisibility(View.GONE);
        mHandler.sendEmptyMessageDelayed(0, 1500);
      }
    });

  }

  /**
   * 将网络请求返回的自选股插入数据库
   * 
   * @param codeListRequest
   */
  public void addUserStockToDB(CodeListRequest codeListRequest) {
    // Clears the store and inserts resp_wCount rows from the reply's parallel arrays, each with
    // group "自选" and warning "0"; the numeric market id and type are stored as strings.
    StockWarningStore.deleteAll(mActivity);
    for (int i = 0; i < codeListRequest.resp_wCount; i++) {
      String stockCode = codeListRequest.resp_pszCode_s[i];
      String stockName = codeListRequest.resp_pszName_s[i];
      String marketID = Integer.toString(codeListRequest.resp_wMarketID_s[i]);// 市场代码
      String stockType = Integer.toString(codeListRequest.resp_wType_s[i]);// 股票类型
      String mark = codeListRequest.resp_pszMark_s[i];
      StockWarningStore.insert(mActivity, stockName, stockCode, marketID, stockType, "自选", "0", mark);
    }
  }

  /**
   * An empty account restores the sync prompt. A non-empty one is recorded in LoginState and shown
   * as head text, account, foot text and the change-binding text.
   */
  private void showBindAccount(String resp_bacc) {
    if (StringUtils.isEmpty(resp_bacc)) {
      tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
    } else {
      LoginState.setBindAccount(resp_bacc);
      tv_syn_my_stock.setText(ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_head)
                              + resp_bacc
                              + ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_foot)
                              + ResourceUtils.getString(R.string.kds_hq_zixuan_change_bind));
    }

  }

  /**
   * 请求大盘数据
   * 
   * @param isBasic
   */
  private void requestDaPanData(boolean isBasic) {
    // Loads the strip's cache first, then joins the codes and market ids with commas: codes a, b,
    // c give "a,b,c" with count 3. codes_array must be non-empty, because its last element is read
    // directly.
    if (isShowZiXuanGuDaPan) {
      daPanHorizontalScrollView.loadCache();

      String stockcodes = "";
      String markeids = "";

      // 从资源文件中读取
      for (int i = 0; i < codes_array.length - 1; i++) {
        stockcodes += codes_array[i] + ",";
        markeids += markids_array[i] + ",";
      }
      stockcodes += codes_array[codes_array.length - 1];
      markeids += markids_array[codes_array.length - 1];
      StockRequests.sendHqRequest(stockcodes, codes_array.length,
          (byte) 0, -1, 0, markeids,
          ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
          new DaPanDataListener(mActivity));

    }

    // 请求行情条大盘
    if (isGuoyuan) {
      kdsMarketBarNewView.loadDapanCache();

      // The market bar always requests this fixed pair of codes with their fixed market ids; its
      // reply goes through a new DaPanDataListener, like the strip's.
      StockRequests.sendHqRequest("999999,399001", 2, (byte) 0, -1, 0,
          "2,1", ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
          new DaPanDataListener(mActivity));
    }

  }

  /**
   * 大盘滚动、点击相关的监听
   */
  private void initDaPanListeners() {
    // With three or fewer items every touch is consumed, so the strip cannot scroll. With more,
    // touches pass through to the scroll view, and on finger-up the strip is asked to check
    // whether scrolling has stopped.
    daPanHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        boolean consumed = true;
        NBSEventTrace.onTouchEvent(v, event);
        // 大盘项不超过3个时拦截触摸，不允许滚动
        if (daPanHorizontalScrollView.da_pan_item_length > 3) {
          if (event.getAction() == MotionEvent.ACTION_UP) {
            daPanHorizontalScrollView.checkScrollStop();
          }
          consumed = false;
        }
        return consumed;
      }
    });
    // The arrow returns only when the strip is back at its start and holds more than three items;
    // every other scroll state hides it.
    daPanHorizontalScrollView.setOnScrollStopListner(new DaPanHorizontalScrollView.OnScrollStopListener() {
      @Override
      public void onScrollToMiddle() {
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
      }

      @Override
      public void onScrolling() {
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
      }

      @Override
      public void onScrollToStart() {
        if (daPanHorizontalScrollView.da_pan_item_length > 3) {
          iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
        }
      }

      @Override
      public void onScrollToEnd() {
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
      }

      @Override
      public void onScrollStopped() {
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
      }
    });
    iv_zixuan_dapan_right_arrow.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);
        iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
        // Scrolls right by the display width; the scroll view stops at its end if the content is
        // shorter.
        daPanHorizontalScrollView.smoothScrollTo(mActivity.getWindowManager()
            .getDefaultDisplay().getWidth(), 0);
      }
    });
  }

  /**
   * 同步账号按钮
   * 
   * @param view
   */
  private void initSyncStockView(View view) {

    // Runs on every resume, so the click listener and the visibility are rebuilt from the current
    // login state and stock type.
    rl_syn_mystock = (RelativeLayout) view.findViewById(R.id.rl_syn_mystock);

    rl_syn_mystock.setOnClickListener(new View.OnClickListener() {
      @SuppressLint("NewApi")
      @Override
      public void onClick(View v) {
        NBSEventTrace.onClickEvent(v);

        // When LoginState.isLogin() is false, only the USER_STOCK_ZJZH type opens the binding
        // screen; other types only log. When it is true, the binding screen always opens.
        if (!LoginState.isLogin()) {
          Logger2.info("点此同步账号自选股", "非游客用户");
          if (AppConfig.getUserStockType() == AppConfig.USER_STOCK_ZJZH) {
            // 如果是资金账号直接跳转到同步界面
            Logger2.info("点此同步账号自选股", "资金账号同步！");

            try {
              KActivityMgr.startActivity(
                  mActivity,
                  Intent.parseUri(KActivityMgr.getActionUri("KDS_Bind_ZJZH", null), 0));
            } catch (URISyntaxException e) {
              e.printStackTrace();
            }

          } else if (AppConfig.getUserStockType() == AppConfig.USER_STOCK_SYN_PHONENUM) {
            Logger2.info("点此同步账号自选股", "手机号码同步！(暂无同步处理)");
          } else {
            Logger2.info("点此同步账号自选股", "非资金账号、非手机号同步！(暂无同步处理) 同步类型："
                                              + AppConfig.getUserStockType());
          }
        } else {
          Logger2.info("点此同步账号自选股", "游客用户");
          try {
            KActivityMgr.startActivity(
                mActivity,
                Intent.parseUri(KActivityMgr.getActionUri("KDS_Bind_ZJZH", null), 0));
          } catch (URISyntaxException e) {
            e.printStackTrace();
          }
        }
      }
    });
    rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
    // An alpha of 200 out of 255 leaves the banner background slightly see-through.
    rl_syn_mystock.getBackground().setAlpha(200);
    tv_syn_my_stock = (TextView) view.findViewById(R.id.tv_syn_my_stock);
    tv_syn_my_stock.setTextColor(SkinManager.getColor("synStockTextColor"));

    // The ZJZH type shows the banner and asks for the bound account; the BaccSelectProtocol reply
    // then fills in the text through showBindAccount. The phone type and unknown types hide the
    // banner. When LoginState.isLogin() is true, the prompt is always shown.
    if (!LoginState.isLogin()) {
      Logger2.info("点此同步账号自选股", "[刷新页面]非游客用户");
      //如果是手机同步账号,则隐藏界面
      if (AppConfig.getUserStockType() == AppConfig.USER_STOCK_SYN_PHONENUM) {
        Logger2.info("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
        rl_syn_mystock.setVisibility(View.GONE);
      }
      //如果是资金账号则显示同步提示并查询绑定账号
      else if (AppConfig.getUserStockType() == AppConfig.USER_STOCK_ZJZH) {
        Logger2.info("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:"
                                          + AppConfig2.DEVICE_ID);
        rl_syn_mystock.setVisibility(View.VISIBLE);
        StockRequests.sendKeyedRequest(AppConfig2.DEVICE_ID, mUserStockHQListener, "selectBindAccount", true);
      }
      //如果是其他则不予处理，隐藏
      else {
        Logger2.info("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
        rl_syn_mystock.setVisibility(View.GONE);
      }
    } else {
      Logger2.info("点此同步账号自选股", "游客用户");
      tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
      rl_syn_mystock.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Filled at construction, before onViewCreated hands it to the header and adapter;
   * onLanguageChange replaces it.
   */
  private String titles[] = ResourceUtils.getStringArray(R.array.hq_zx_titles);

  private LanguageUtils languageUtils;

  @Override
  public void onLanguageChange() {
    // Picks the long or short add-stock text by config. The header gets freshly loaded titles only
    // once it exists.
    if (ResourceUtils.getBoolean(R.bool.hq_ZX_is_show_text)) {
      tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_new_stock));
      tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
    } else {
      tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_stock));
      tv_add_like_stock.setTextColor(SkinManager.getColor("zixuanAddStock_textColor"));
    }
    if (null != headerAdapter) {
      titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
      headerAdapter.setTitles(titles);
      headerAdapter.fillTitles();
    }

  };

  @Override
  public void onSkinChanged(String skinName) {
    // Reapplies theme colors to the header and reloads the add-stock icon so it follows the new
    // skin.
    if (null != headerAdapter) {
      headerAdapter.applyTheme();
    }
    iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity,
        "kds_hq_svg_add_mystock"), null);
  }

  /**
   * Handles replies to both index requests. On success it hides progress, ignores empty replies,
   * and parses resp_wCount rows. Each enabled strip then caches and shows the result, so when both
   * strips are on, a reply to either request updates both.
   */
  private class DaPanDataListener extends ProtocolCallback {
    public DaPanDataListener(Activity owner) {
      super(owner);
    }

    @Override
    protected void onNetError(ProtocolStatus protocolStatus) {
      super.onNetError(protocolStatus);
    }

    @Override
    protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
      super.onSuccess(protocolStatus, protocol);
      // The cast assumes index requests always return CodeListRequest, which is the only type
      // sendHqRequest's callers here expect.
      CodeListRequest codeListRequest = (CodeListRequest) protocol;
      hideNetReqProgress();

      Logger2.info("ZQTHomePageSherlockFragment", "大盘指数返回个数:"
                                                  + codeListRequest.resp_wCount);
      // 在解析前就判断下返回协议的数据是否为0，就不解析数据，也不进行添加
      if (codeListRequest.resp_wCount == 0) {
        return;
      }

      final int[] dataDimens_hqData_new = new int[] {
          codeListRequest.resp_wCount, dataLen };
      String[][] ydp_hqData_new = (String[][]) Array.newInstance(String.class, dataDimens_hqData_new);

      int[] dataDimens_colors_new = new int[] { codeListRequest.resp_wCount, showDataLen };
      int[][] ydp_colors_new = (int[][]) Array.newInstance(int.class, dataDimens_colors_new);
      HqDataParser.parse(codeListRequest, ydp_hqData_new, ydp_colors_new);

      if (isShowZiXuanGuDaPan) {
        daPanHorizontalScrollView.saveCache(ydp_hqData_new, ydp_colors_new);
        daPanHorizontalScrollView.updateDaPan(ydp_hqData_new, ydp_colors_new);
      }

      if (isGuoyuan) {
        kdsMarketBarNewView.saveDapanCache(ydp_hqData_new, ydp_colors_new);
        // 设置大盘数据
        kdsMarketBarNewView.setData(ydp_hqData_new, ydp_colors_new);
      }

    }

    @Override
    protected void onParseError(ProtocolStatus protocolStatus) {
      super.onParseError(protocolStatus);
    }

    @Override
    protected void onServerError(ProtocolStatus protocolStatus) {
      super.onServerError(protocolStatus);
    }

    @Override
    protected void onConnError(ProtocolStatus protocolStatus) {
      super.onConnError(protocolStatus);
    }

    @Override
    protected void onShowStatus(int level, ProtocolStatus protocolStatus) {
      super.onShowStatus(level, protocolStatus);
    }

    @Override
    protected void onSentTimeout(ProtocolStatus protocolStatus) {
      super.onSentTimeout(protocolStatus);
    }
  }

  /**
   * Dispatches replies by protocol class. list holds the edited stocks between upload and
   * confirmation.
   */
  private class UserStockHQListener extends ProtocolCallback {
    private List<StockItem> list;

    public UserStockHQListener(Activity owner) {
      super(owner);
    }

    public void setUserStockList(List<StockItem> list) {
      this.list = list;
    }

    @Override
    protected void onSuccess(ProtocolStatus protocolStatus, AProtocol protocol) {
      // Parses resp_wCount rows, then either merges them into the full table (scroll-load mode) or
      // replaces the table.
      if (protocol instanceof CodeListRequest) {
        CodeListRequest codeListRequest = (CodeListRequest) protocol;

        Logger2.debug("UserStockTBServer", "refresh 自选股[刷新]:自选股个数(返回):"
                                           + codeListRequest.resp_wCount);

        int[] dataDimens_hqData_new = new int[] { codeListRequest.resp_wCount, dataLen };
        String[][] userStockData_new = (String[][]) Array.newInstance(String.class, dataDimens_hqData_new);
        int[] dataDimens_colors_new = new int[] { codeListRequest.resp_wCount, showDataLen };
        int[][] userStockColors_new = (int[][]) Array.newInstance(int.class, dataDimens_colors_new);
        HqDataParser.parse(codeListRequest, userStockData_new, userStockColors_new);

        try {
          if (ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData)) {
            // reloadHqData first makes hqData match the store's count. A page is copied only if it
            // ends before the last row: with 250 stocks there are 251 rows, so wFrom 150 with
            // count 100 ends at 250 and is copied into rows 150 to 249.
            reloadHqData();
            // 返回的数据落在列表范围内时，拷贝到对应位置
            if (codeListRequest.resp_wFrom >= 0
                && codeListRequest.resp_wFrom + codeListRequest.resp_wCount < hqData.length) {
              System.arraycopy(userStockData_new, 0, hqData, codeListRequest.resp_wFrom, codeListRequest.resp_wCount);
              System.arraycopy(userStockColors_new, 0, colors, codeListRequest.resp_wFrom, codeListRequest.resp_wCount);
            }
          } else {
            // Full mode allocates count+1 rows, copies the parsed rows, and blanks the extra row
            // with empty strings and color 0, matching buildHqData's trailing row.
            final int[] dataDimens_hqData = new int[] { codeListRequest.resp_wCount + 1, dataLen };
            hqData = (String[][]) Array.newInstance(String.class, dataDimens_hqData);
            final int[] dataDimens_colors = new int[] { codeListRequest.resp_wCount + 1, dataLen };
            colors = (int[][]) Array.newInstance(int.class, dataDimens_colors);

            System.arraycopy(userStockData_new, 0, hqData, 0, codeListRequest.resp_wCount);
            System.arraycopy(userStockColors_new, 0, colors, 0, codeListRequest.resp_wCount);
            for (int j = 0; j < dataLen; j++) {
              hqData[codeListRequest.resp_wCount][j] = "";
              colors[codeListRequest.resp_wCount][j] = 0;
            }
          }
          // 当处理完所有的数据之后，将当前界面数据显示
          setListData(hqData, colors, beginIndex);
          setCanAutoRefresh(true);
        } catch (Exception e) {
          Logger2.error("UserStockHQListener", "userStockData请求出错"
                                               + e.getMessage());
          e.printStackTrace();
        } finally {
          hideNetReqProgress();
        }

      } else if (protocol instanceof FavorUpdateProtocol) {
        FavorUpdateProtocol favorUpdateProtocol = (FavorUpdateProtocol) protocol;
        // Any non-negative server code counts as success: the kept list is written to the store,
        // and a toast follows unless timed upload is configured. On failure the list is refreshed
        // unchanged from the store.
        if (favorUpdateProtocol.serverErrCode >= 0) {
          updateDBAndRefresh(list);
          if (!ResourceUtils.getBoolean(R.bool.kconfigs_isTimingUploadUserStock)) {
            KdsToast.show(mActivity, "自选编辑上传成功");
          }
        } else {
          refresh();// 失败之后，原样刷新
          KdsToast.show(mActivity, "自选编辑上传失败");
        }
      } else if (protocol instanceof BaccSelectProtocol) {
        BaccSelectProtocol zxgtb = (BaccSelectProtocol) protocol;
        String resp_bacc = zxgtb.resp_bacc;

        Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBSelectBindProtocol 资金账号："
                                          + resp_bacc
                                          + ",zxgtb.serverErrCode:"
                                          + zxgtb.serverErrCode
                                          + ",zxgtb.serverMsg:"
                                          + zxgtb.serverMsg);
        showBindAccount(resp_bacc);
      } else if (protocol instanceof BaccUpdateProtocol) {
        BaccUpdateProtocol zxgtb = (BaccUpdateProtocol) protocol;
        // Only code 0 counts as success. The account is recorded and shown, then a download from
        // the server runs, and only its success triggers another refresh. Other codes show the
        // server's message.
        if (zxgtb.serverErrCode == 0) {
          Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol "
                                            + zxgtb.serverMsg
                                            + ",资金账号："
                                            + zxgtb.req_bacc);
          LoginState.setBindAccount(zxgtb.req_bacc);
          showBindAccount(zxgtb.req_bacc);
          new HqDataManager(mActivity).startTBDownload(true, new HqDataManager.UploadListener() {
            @Override
            public void onFailure() {
            }

            @Override
            public void onSuccess() {
              refresh();//再重新拉取一次自选股
            }
          });

        } else {
          Logger2.info("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol");
          KdsToast.show(mActivity, zxgtb.serverMsg);
        }
      }

    }

    @Override
    protected void onConnError(ProtocolStatus protocolStatus) {
      // Overrides the base handling without calling it; only list requests get a failure toast.
      if (protocolStatus.getProtocol() instanceof CodeListRequest) {
        ToastUtil
            .show(mActivity, ResourceUtils.getString(R.string.kds_hq_zx_req_failure));
      }
    }

    @Override
    protected void onShowStatus(int level, ProtocolStatus protocolStatus) {
      // Every status report, at any level, triggers index requests; this is how the strips refresh
      // after a list request. A non-zero level clears progress and shows the upload-failure toast
      // only for a user-triggered FavorUpdateProtocol.
      super.onShowStatus(level, protocolStatus);
      requestDaPanData(true);
      AProtocol protocol = protocolStatus.getProtocol();
      if (level != 0) {
        hideNetReqProgress();
        if (!getCurrentRefreshIsAuto() && protocol instanceof FavorUpdateProtocol) {
          KdsToast.show(activity, "服务器错误，自选编辑上传失败");
        }
      }
    }
  }

}
