/*
 * Shows the user's watch-list stocks as a scrollable quote table, with optional index-quote bars
 * above it, and keeps the table in step with the local watch-list store and the quote server.
 * onViewCreated fills placeholder rows from StockWarningStore. onResume calls refresh, which reads
 * codes and market ids from the store and either clears the table or goes through startRefresh and
 * requestUserStockQuotes to a delayed quote request. UserStockCallback parses the replies into
 * hqData and colors, the arrays that buildHqData, refresh, the callbacks and openStockDetail all
 * share, and pushes them to the adapter through updateTable. Edits made in UserStockEditFragment
 * are uploaded first for logged-in users and written to the store directly for guests. A broadcast
 * receiver registered in onResumeInit starts account binding or a reload.
 */
package kds.szkingdom.android.phone.activity.hq;

import android.annotation.SuppressLint;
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
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.activity.basephone.ActionBarTabSwitchManager;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.AnalyticsHelper;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.SharedBundleHolder;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.parser.HqDataParser;
import com.fennovik.android.phone.request.StockRequests;
import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.android.phone.sync.HqDataManager;
import com.fennovik.android.phone.utils.LanguageUtils;
import com.fennovik.android.phone.utils.LanguageUtils.LanguageChangeListener;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.base.ActivityHost;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.d.ProtocolFieldMask;
import com.fennovik.common.protocol.hq.BaccUpdateProtocol;
import com.fennovik.common.protocol.hq.BaccSelectProtocol;
import com.fennovik.common.protocol.hq.FavorUpdateProtocol;
import com.fennovik.common.protocol.hq.CodeListRequest;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.commons.util.RefreshCheckUtils;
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

import kds.szkingdom.android.phone.adapter.StockItem;
import kds.szkingdom.android.phone.adapter.StockTableAdapter;
import kds.szkingdom.android.phone.view.DaPanHorizontalScrollView;
import kds.szkingdom.android.phone.view.KdsMarketBarNewView;
import kds.szkingdom.commons.android.config.ConfigsUtil;
import kds.szkingdom.commons.android.config.JsonConfigsParser;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.theme.svg.SVGManager;

@SuppressLint("ValidFragment")
public class KdsUserStockSherlockFragmentNew extends BaseHangQingFragment implements View.OnCreateContextMenuListener, AdapterView.OnItemClickListener, LanguageChangeListener {

	/**
	 * Page size for quote requests. When scroll loading is enabled and the store holds more than
	 * 100 stocks, each request asks for 100 rows starting at beginIndex; otherwise it asks for
	 * every stock starting at 0.
	 */
	private static final int REQUEST_STOCK_NUM = 100;
	
	private TableFixHeaders mTableFixHeaders;
	private SVGView svg_right_arrows;

	/**
	 * Number of columns per table row. buildHqData writes columns 0, 1, 15 and 16, so this must
	 * stay at least 17. showDataLen is the column width used for parsed color arrays.
	 */
	protected int dataLen = 19;
	protected int showDataLen = 19;

	/**
	 * Table rows: one per stock plus a blank trailer row when the list is non-empty, and zero rows
	 * when it is empty. colors is kept row-for-row parallel to it.
	 */
	private String[][] hqData;
	private int[][] colors;
	/**
	 * First row index reported by the table's last finished scroll; in paged mode it becomes the
	 * request offset.
	 */
	protected int beginIndex = 0;
	protected int lastBeginIndex = 0;
	
	private TextView tv_syn_my_stock;
	private RelativeLayout rl_syn_mystock;
	private boolean animationEndFlag = true;

	private View view;
	private RelativeLayout rl_dapan_viewgroup;
	private DaPanHorizontalScrollView daPanHorizontalScrollView;

	private KdsMarketBarNewView kdsMarketBarNewView;
	private TextView tv_add_like_stock;
	private SVGView iv_icon;
	private LinearLayout ll_parent_add_mystock;

	private ImageView iv_zixuan_dapan_right_arrow;
	
	// 是否显示自选股大盘
    private boolean isShowZiXuanGuDaPan;

	private UserStockEditFragment mUserStockEditFragment;
	private StockTableAdapter<String> matrixTableAdapter;
	
	private String[] codes_array;
	private String[] markids_array;
	private UserStockCallback mUserStockHQListener;
	private String userStockCodes;
	private String userStockMarketids;
	private boolean isGuoyuan;
	private LanguageUtils languageUtils;
	
	/**
	 * Message 0 slides the sync bar in and message 1 slides it out, but only for guests or when
	 * sync is by account type; for everyone else the bar is simply hidden.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (LoginState.isGuest() || AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH) {
					setAnimationShow(rl_syn_mystock);
				} else {
					rl_syn_mystock.setVisibility(View.GONE);
				}
				break;
			case 1:
				if (LoginState.isGuest() || AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH) {
					setAnimationDisplay(rl_syn_mystock);
				} else {
					rl_syn_mystock.setVisibility(View.GONE);
				}
				break;
			default:
				break;
			}
		}
	};
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

    /**
     * Loads cached index quotes first so the bars show the last known values before any network
     * reply. The tab, action bar and receiver setup only run while this fragment is the activity's
     * current one.
     */
    @Override
    public void onResumeInit() {
        super.onResumeInit();
        if (isShowZiXuanGuDaPan) {
            // 加载缓存
            daPanHorizontalScrollView.loadCache();
        }
        if(isGuoyuan){
            kdsMarketBarNewView.loadDapanCache();
        }
        
        if(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNew ){
            ActionBarTabSwitchManager actionBarSwitcher = ((BaseSherlockFragmentActivity)mActivity).getActionBarTabSwitchMangger("KDS_ZiXuan");
            if(actionBarSwitcher != null){
                // A non-empty "InputContentKey" extra selects the tab by that code; otherwise the
                // current tab index is re-applied.
                if (this.getIntent() != null) {
                    String code = this.getIntent().getStringExtra("InputContentKey");
                    if (!StringUtils.isEmpty(code)) {
                    	actionBarSwitcher.initTab(code);
                    }else{
                        actionBarSwitcher.initTab(actionBarSwitcher.getCurrentTab().index);
                    }
                }else{
                    actionBarSwitcher.initTab(actionBarSwitcher.getCurrentTab().index);
                }
                
                AnalyticsHelper.onEvent(mActivity, "mode_hangqing_KDS_ZiXuan");
                // 更新底部bar
                int index = ConfigsUtil.getMainBottomConfigIndex(actionBarSwitcher.getCurrentTab().groupFunKey);
                onUpdateActivityUi(index);
            }else{
                // Without a tab switcher, the title comes from the "KDS_Common_Tabbar" config.
                // Each non-matching entry before a match sets the default title, and the matching
                // entry overwrites it and breaks out of the loop, so a match always wins and no
                // match leaves the default. The traditional name is used only when the locale is
                // TRADITIONAL_CHINESE.
                List<Map<String, String>> configData = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
                    "KDS_Common_Tabbar", new String[] { "functionCode", "simpleName",
                        "traditionalName", "iconUrlNor", "iconUrlSel" });
                if (null != configData && configData.size() > 0) {
                    for (Map<String, String> map : configData) {
                        if ("KDS_ZiXuan".equals(map.get("functionCode"))) {
                            mActionBar.resetTitleToDefault();
                            mActionBar.setTitle(LanguageUtils.getCurrentLocale() == Locale.TRADITIONAL_CHINESE ? map
                                .get("traditionalName") : map.get("simpleName"));
                            break;
                        } else {
                            mActionBar.resetTitleToDefault();
                            mActionBar.setTitle("我的自选");
                        }
                    }
                } else {
                    mActionBar.resetTitleToDefault();
                    mActionBar.setTitle("我的自选");
                }
            }
            
            mActionBar.hideIcon();
            mActionBar.setLeftTextColor(Color.WHITE);
            mActionBar.setLeftTextSize(15);
            mActionBar.setLeftText(ResourceUtils.getString(R.string.kds_hq_zixuan_edit));

            mActionBar.showBottomBar();

            // The receiver is unregistered first so that repeated resumes never register it twice;
            // the exception thrown when it was not registered is ignored. On API 33 and later it
            // is registered as not exported, so only broadcasts from this app reach it.
            IntentFilter filter = new IntentFilter();
            filter.addAction("action.hq.zxg.zjzhbind");
            filter.addAction("action.hq.zxg.refresh");
            try {
                mActivity.unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {

            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                mActivity.registerReceiver(mBroadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                mActivity.registerReceiver(mBroadcastReceiver, filter);
            }
        }
    }

	/**
	 * Page analytics are paired with onPause through mPageStarted. The sync bar is rebuilt on
	 * every resume because login state and sync type may have changed. postAutoRefresh schedules
	 * the periodic autoRefresh, and refresh loads data at once.
	 */
	@Override
    public void onResume() {
        super.onResume();
        if(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragmentNew ){
            AnalyticsHelper.onPageStart("自选股页面");
            mPageStarted = true;
            initSynStockButton(view);
            postAutoRefresh(getView());
            // 主动刷新页面
            refresh();
        }
    }
	
	/**
	 * With stocks, the action-bar icon is shown and the add-stock prompt is hidden; with none, the
	 * reverse. Called from buildHqData and refresh.
	 */
	private void setBottomBarVisible(boolean hasStock) {
		if(hasStock){
			mActionBar.showIcon();
			ll_parent_add_mystock.setVisibility(View.GONE);
		}else{
			mActionBar.hideIcon();
			ll_parent_add_mystock.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.kds_user_stock_new_layout, container, false);
	}

	/**
	 * Both config flags must be read before initDaPanViews, which depends on them. The root view
	 * is kept because requestUserStockQuotes only sends requests while it is visible.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.view = view;
		isGuoyuan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_guoyuan_dapan);
		isShowZiXuanGuDaPan = ResourceUtils.getBoolean(R.bool.hq_zixuan_is_show_dapan);
		initDaPanViews(view);
		
		languageUtils = new LanguageUtils(mActivity);
		languageUtils.addLanguageChangeListener(this);
		
		svg_right_arrows = (SVGView) view.findViewById(R.id.simg_right_arrows);
		svg_right_arrows.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_right_arrows"), null);
		if(!isGuoyuan){
			svg_right_arrows.setVisibility(View.VISIBLE);
		}
		
		mTableFixHeaders = (TableFixHeaders) view.findViewById(R.id.tfh_user_stock);
		// When isGuoyuan is false, the right-arrow hint is shown only while the last argument is 0
		// and the second argument is below 100, and hidden otherwise. Visibility is changed only
		// when it differs, to avoid redundant view updates.
		mTableFixHeaders.setOnScrollChangedListener(new com.inqbarna.tablefixheaders.TableFixHeaders.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int t1, int i1, int i2, int xx1, int t) {
				if(!isGuoyuan){
					if(t==0&&i1<100){
						if(svg_right_arrows.getVisibility()!=View.VISIBLE){
							svg_right_arrows.setVisibility(View.VISIBLE);
						}
					}else{
						if(svg_right_arrows.getVisibility()!=View.GONE){
							svg_right_arrows.setVisibility(View.GONE);
						}
					}
				}
			}

			@Override
			public void onScrollFinished(int type, int i1, int i2, int index, int i4) {
				Logger2.debug("tag", " onScrollFinished onScrollFinished");
				// Stores the reported index as the paging offset. Type 1 then starts an auto
				// refresh, so in paged mode the rows around the new position are requested.
				beginIndex = index;
				if (type == 1) {
					startRefresh(true);
				}
			}
		});
		
		matrixTableAdapter = new StockTableAdapter<String>(mActivity, titles);
		mTableFixHeaders.setAdapter(matrixTableAdapter);
		matrixTableAdapter.setKdsOnLongClickListener(new StockTableAdapter.OnItemLongClickListener() {
			@Override
			public void onLongClick2() {
				showUserStockEditor();
			}
		});
		
		// A sort change takes effect on the next request. A pxType of -1 means unsorted and forces
		// pxField to 0 in requestUserStockQuotes.
		matrixTableAdapter.setOnPxChangedListener(new StockTableAdapter.OnPxChangedListener() {
			@Override
			public void onPxChanged(int pxField, int pxType) {
				KdsUserStockSherlockFragmentNew.this.pxField = pxField;
				KdsUserStockSherlockFragmentNew.this.pxType = pxType;
				KdsUserStockSherlockFragmentNew.this.startRefresh(true);
			}
		});
		
		mUserStockHQListener = new UserStockCallback(mActivity);
		ll_parent_add_mystock = (LinearLayout)view.findViewById(R.id.ll_parent_add_mystock);
		tv_add_like_stock = (TextView) view.findViewById(R.id.tv_add_like_stock);
		tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		iv_icon = (SVGView) view.findViewById(R.id.iv_icon);
		iv_icon.setSVGRenderer(SVGManager.getSVGParserRenderer(mActivity, "kds_hq_svg_add_mystock"), null);
		
		if (ResourceUtils.getBoolean(R.bool.hq_ZX_is_show_text)) {
			tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_new_stock));
			tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		} 
		iv_icon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				showAddUserStockDialog();
			}
		});
		// Fills the table from the store right away so names and codes show before any quotes
		// arrive.
		buildHqData();
		updateTable(hqData, colors, beginIndex);
	}

	/**
	 * The code and market-id arrays are read unconditionally and paired by index;
	 * requestDaPanQuotes expects both to have the same length and to be non-empty. The arrow hint
	 * starts visible only when there are more than three indices.
	 */
	private void initDaPanViews(View view) {
        rl_dapan_viewgroup = (RelativeLayout) view.findViewById(R.id.rl_dapan_viewgroup);
        codes_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes);
        markids_array = ResourceUtils.getStringArray(R.array.kds_hq_da_pan_codes_mardsid);
		if (isShowZiXuanGuDaPan) {
            iv_zixuan_dapan_right_arrow = (ImageView) view.findViewById(R.id.iv_zixuan_dapan_right_arrows);
            if(codes_array.length<=3){
            	iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
            }else{
            	iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
            }
            daPanHorizontalScrollView = new DaPanHorizontalScrollView(mActivity);
            daPanHorizontalScrollView.setHorizontalScrollBarEnabled(false);
            rl_dapan_viewgroup.addView(daPanHorizontalScrollView);
            // 加载布局
            daPanHorizontalScrollView.buildLayout();
            initDaPanScrollListeners();
        }
	    //国元证券用户自选股大盘
        if (isGuoyuan) {
            kdsMarketBarNewView = new KdsMarketBarNewView(mActivity);
            rl_dapan_viewgroup.addView(kdsMarketBarNewView);
            kdsMarketBarNewView.applyDividerColors();
        }
    }
	
	/**
	 * On click, guests and account-sync users open the bind screen through the "KDS_Bind_ZJZH"
	 * action URI, while the phone-number and other sync types only log. For visibility, phone sync
	 * hides the bar; account sync shows it and sends a selectBindAccount query whose
	 * BaccSelectProtocol reply sets the text; guests see the sync prompt.
	 */
	private void initSynStockButton(View view) {
	    rl_syn_mystock = (RelativeLayout) view.findViewById(R.id.rl_syn_mystock);
        rl_syn_mystock.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {
                NBSEventTrace.onClickEvent(view);
                if (!LoginState.isGuest()) { // 非游客用户
                    Logger2.debug("点此同步账号自选股", "非游客用户");
                    if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH) {
                        Logger2.debug("点此同步账号自选股", "资金账号同步！");
                        try {
        					KActivityMgr.startIntent(mActivity, Intent.parseUri(
        							KActivityMgr.getActionUri("KDS_Bind_ZJZH",null), 0));
        				} catch (URISyntaxException e) {
        					e.printStackTrace();
        				}
                    } else if(AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_SYN_PHONENUM){
                        Logger2.debug("点此同步账号自选股", "手机号码同步！(暂无同步处理)");
                    } else {
                        Logger2.debug("点此同步账号自选股", "非资金账号、非手机号同步！(暂无同步处理) 同步类型：" + AppConfig.getUserStockSyncType());
                    }
                } else { // 游客用户
                    Logger2.debug("点此同步账号自选股", "游客用户");
					try {
						KActivityMgr.startIntent(mActivity, Intent.parseUri(KActivityMgr.getActionUri("KDS_Bind_ZJZH",null), 0));
					} catch (URISyntaxException e) {
						e.printStackTrace();
					}
                }
            }
        });
        rl_syn_mystock.setBackgroundColor(SkinManager.getColor("synStockBgColor"));
        // Alpha 200 of 255 leaves the background slightly see-through.
        rl_syn_mystock.getBackground().setAlpha(200);
        tv_syn_my_stock = (TextView) view.findViewById(R.id.tv_syn_my_stock);
        tv_syn_my_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
        if (!LoginState.isGuest()) { // 非游客用户
            Logger2.debug("点此同步账号自选股", "[刷新页面]非游客用户");
            if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_SYN_PHONENUM) { // 手机号码同步
                Logger2.debug("点此同步账号自选股", "[刷新页面]手机号码同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            } else if (AppConfig.getUserStockSyncType() == AppConfig.USER_STOCK_ZJZH) { // 资金账号同步
                Logger2.debug("点此同步账号自选股", "[刷新页面]资金账号同步自选股类型 DEVICE_ID:" + AppConfig2.DEVICE_ID);
                rl_syn_mystock.setVisibility(View.VISIBLE);
                StockRequests.sendKeyedRequest(AppConfig2.DEVICE_ID,
                		mUserStockHQListener, "selectBindAccount", true);
            } else {
                Logger2.debug("点此同步账号自选股", "[刷新页面][警告]没有同步自选股类型");
                rl_syn_mystock.setVisibility(View.GONE);
            }
        } else { // 游客用户
            Logger2.debug("点此同步账号自选股", "游客用户");
            tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
            rl_syn_mystock.setVisibility(View.VISIBLE);
        }
	}

    @Override
	public void onStart() {
		super.onStart();
		if (!(((KingDomFragmentActivity) getSherlockActivity()).getCurrentFragmentClassName() instanceof KdsUserStockSherlockFragment)) {
		}
	}
	
	/**
	 * Rebuilds hqData only when it is null, or when the store count is non-negative and count + 1
	 * differs from the row count. For example, 5 stocks with 6 rows keeps the arrays, but after a
	 * sixth stock is added, 7 rows are needed and the arrays are rebuilt. A negative count with
	 * existing data keeps the current arrays.
	 */
	private void ensureHqDataCapacity() {
		final int idx = StockWarningStore.getCount(mActivity);
		if (null != hqData) {
			// 如果容量够了，就不需要重新构建了。
			if (idx < 0) return;
			final int needCapaticy = idx + 1;
			if (needCapaticy == hqData.length) return;
		}
		buildHqData();
	}
	
	/**
	 * Columns 1 and 2 of each store row go to table columns 0 and 1, and columns 3 and 4 go to 15
	 * and 16. With 3 stocks this gives 4×19 arrays: rows 0–2 get store values and "--" in the
	 * other columns from 2 upward, and row 3 is all empty strings with colors left at 0. An empty
	 * store gives zero rows.
	 */
	private void buildHqData() {
		// 如果没有自选股数据，就把hqData定成0行
		String[][] da_pan_info = StockWarningStore.getUserStocks(mActivity);
		if (da_pan_info != null && da_pan_info.length > 0) {
			hqData = new String[da_pan_info.length + 1][dataLen];
			colors = new int[da_pan_info.length + 1][dataLen];
			for (int i = 0; i < hqData.length; i++) {
				if (i == hqData.length - 1) {
					hqData[i][0] = "";
					hqData[i][1] = "";
				} else {
					hqData[i][0] = da_pan_info[i][1];
					hqData[i][1] = da_pan_info[i][2];
					hqData[i][15] = da_pan_info[i][3];
					hqData[i][16] = da_pan_info[i][4];
					colors[i][0] = ResourceUtils.getColor(R.color.hq_p);
					colors[i][1] = ResourceUtils.getColor(R.color.hq_p);
				}
				for (int j = 0; j < dataLen; j++) {
					if (j >= 2) {
						if (i == hqData.length - 1) hqData[i][j] = "";
						else {
							// Columns 15 and 16 already hold store values, so only the other
							// columns get the "--" placeholder.
							if (j != 15 && j != 16) hqData[i][j] = "--";
							colors[i][j] = ResourceUtils.getColor(R.color.hq_p);
						}
					} else if (i == hqData.length - 1) hqData[i][j] = "";
				}
			}
			setBottomBarVisible(true);
		} else {
			hqData = new String[0][dataLen];
			setBottomBarVisible(false);
		}
	}
	
	private boolean mPageStarted; // onPageStart ran, onPageEnd not yet
	@Override
	public void onPause() {
		super.onPause();
		if (mPageStarted) {
			AnalyticsHelper.onPageEnd("自选股页面");
			mPageStarted = false;
		}
		// 当前界面执行了onPause()方法
		// 先取消postAutoRefresh
		postAutoRefresh(null);
	}

	/**
	 * The receiver may never have been registered, because onResumeInit registers it only when
	 * this fragment is current, so the unregister failure is ignored.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			mActivity.unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {

		}
		languageUtils.removeLanguageChangeListener(this);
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
	 * The home item opens the editor and returns false without passing to super; search and
	 * refresh are also passed on to super.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean test = true;
		int iid = item.getItemId();
		if (iid == android.R.id.home) {
			showUserStockEditor();
			test = false;
		} else if (iid == R.id.search) {
			hideNetReqDialog(); // 用户点击搜索的时候，弹窗消失 ---> 防止用户长期等待
			showAddUserStockDialog();
		} else if (iid == R.id.refresh) {
			refresh();
		}
		return test ? super.onOptionsItemSelected(item) : false;
	}

	@Override
	public void hideNetReqDialog() {
		super.hideNetReqDialog();
	}

	/**
	 * getCodesAndMarketIds supplies the codes string in element 0 and the market-id string in
	 * element 1. If it returns fewer than two elements, the previous values stay in use. In the
	 * empty case the table is cleared and index quotes are requested here, because no watch-list
	 * reply will arrive to trigger them in onShowStatus.
	 */
	@Override
	public void refresh() {
		super.refresh();
		
		int count = StockWarningStore.getCount(mActivity);

		String[] codes_Array = StockWarningStore.getCodesAndMarketIds(mActivity);
		if (codes_Array != null && codes_Array.length >= 2) {
			userStockCodes = codes_Array[0];
			userStockMarketids = codes_Array[1];
		}

		Logger2.info("UserStockTBServer", "refresh 自选股[刷新]:userStockCodes:" + userStockCodes);
		Logger2.info("UserStockTBServer", "refresh 自选股[刷新]:userStockMarketids:" + userStockMarketids);

		if (count == 0 || StringUtils.isEmpty(userStockCodes) || StringUtils.isEmpty(userStockMarketids)) {
			hqData = new String[0][dataLen];
			colors = new int[0][showDataLen];
			updateTable(hqData, colors, beginIndex);
			setBottomBarVisible(false);
			requestDaPanQuotes(true);
		}else {
			startRefresh(false);
		}
	}

	/**
	 * Marking the refresh as automatic stops onShowStatus from showing the upload-failure toast.
	 */
	@Override
	public void autoRefresh() {
		super.autoRefresh();
		Logger2.info("TAG", "ViewLoader:自选数据：autoRefresh()");
		startRefresh(true);
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	/**
	 * One editor instance is reused, and its listener is replaced on each call. Logged-in users
	 * upload "marketId:code" pairs in reverse list order, separated by commas with none trailing:
	 * a list [(1,A),(2,B)] gives "2:B,1:A". The list is kept on the callback so a successful
	 * FavorUpdateProtocol reply can write it to the store. Guests write to the store at once.
	 */
	public void showUserStockEditor() {
		if(mUserStockEditFragment == null) {
			mUserStockEditFragment = new UserStockEditFragment();
		}

		mUserStockEditFragment.setOnStartUpdateUserStockListener(new UserStockEditFragment.OnStartUpdateUserStockListener() {
			@Override
			public void onStartUpdateUserStock(List<StockItem> userStockList) {
				if(!LoginState.isGuest()) {
					StringBuffer codeBuffer = new StringBuffer();

					for(int i = userStockList.size() -1; i >= 0; i--) {
						String marketID = userStockList.get(i).marketId;
						String code = userStockList.get(i).stockCode;

						codeBuffer.append(marketID);
						codeBuffer.append(":");
						codeBuffer.append(code);
						
						if(i != 0)
							codeBuffer.append(",");
					}

					Logger2.info("UserStockTBServer", "自选股[同步上传]:" + codeBuffer.toString());
					mUserStockHQListener.setUserStockList(userStockList);
					StockRequests.sendRequestWithParam(codeBuffer.toString(), "自选", mUserStockHQListener, "zxgtbUpload", false);
				}else{
					updateDBAndRefresh(userStockList);
				}
			}
		});

		this.switchFragmentForStack(mUserStockEditFragment);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
		openStockDetail(position);
	}

	/**
	 * position must be at most hqData.length - 2, which means a real stock row and not the blank
	 * trailer. Every row except the trailer is copied by reference, saved to StockCache off the UI
	 * thread, and the detail screen is then opened back on the UI thread. Nothing happens if
	 * SharedBundleHolder.bundle is null.
	 */
	private void openStockDetail(int position) {
		final Bundle data = new Bundle();
		data.putInt("HQ_POSITION", position);
		if (hqData.length -2 >= position) {
			if (null == hqData[position]) return;
			if (SharedBundleHolder.bundle == null) return;
			final String[][] des = new String[hqData.length - 1][dataLen];
			System.arraycopy(hqData, 0, des, 0, hqData.length - 1);
			new Thread(new Runnable() {

				@Override
				public void run() {
					StockCache.clear();
					StockCache.save(des, new int[]{ 0, 1, 15, 16 });
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							KActivityMgr.switchActivity((ActivityHost) mActivity, ResourceUtils.getString(R.string.hq_stock_data_info_fragment_activity), data, false);
						}
					});
				}
			}).start();
		}
	}
	
	protected void startRefresh(boolean isAutoRefresh) {
		setCurrentRefreshIsAuto(isAutoRefresh);
		requestUserStockQuotes();
	}
	
	/**
	 * Sends nothing unless the root view is visible. For example, with scroll loading on, 250
	 * stocks and beginIndex 120, it requests 100 rows from 120; with scroll loading off, or with
	 * 100 stocks or fewer, it requests count rows from 0. The request is posted 100 ms later on
	 * the calling thread's looper.
	 */
	private void requestUserStockQuotes() {
		if (RefreshCheckUtils.isViewVisible(view)) {
			showNetReqProgress();
			if(pxType == -1){
				pxField = 0;
			}
			int reqNum = REQUEST_STOCK_NUM;
			int reqFrom = 0;
			final int count = StockWarningStore.getCount(mActivity);
			Logger2.info("UserStockTBServer", "refresh 自选股[刷新]:自选股个数:" + count);
			if(ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData) && count > REQUEST_STOCK_NUM) {
				reqFrom = beginIndex;
			} else {
				reqNum = count;
			}
			Logger2.info("自选股-列表刷新", "自选股总个数：" + count + ",请求的起始索引：" + reqFrom + ",请求的数量：" + reqNum);
			final int finalReqNum = reqNum;
			final int finalWFrom = reqFrom;
			Handler han = new Handler();
			han.postDelayed(new Runnable() {
				@Override
				public void run() {
					StockRequests.sendHqRequest(userStockCodes, finalReqNum, (byte) pxField, pxType, finalWFrom,
							userStockMarketids, ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_stocklist_protocol_bitmap)),
							mUserStockHQListener);
					
				}
			}, 100);
		}
	}

	/**
	 * Replaces the whole store with the given list. Collections.reverse reorders the caller's list
	 * in place, which includes the list held by UserStockCallback. The reload then goes through
	 * refresh.
	 */
	public void updateDBAndRefresh(List<StockItem> userStockList) {
		StockWarningStore.deleteAll(mActivity);
		int count = userStockList.size();

		String[] names = new String[count];
		String[] codes = new String[count];
		String[] marketIds = new String[count];
		String[] types = new String[count];
		String[] groupNames = new String[count];
		String[] warningPrices = new String[count];
		String[] types2 = new String[count];

		Collections.reverse(userStockList);

		for(int i = 0; i < count; i++) {
			names[i] = userStockList.get(i).stockName;
			codes[i] = userStockList.get(i).stockCode;
			marketIds[i] = userStockList.get(i).marketId;
			types[i] = userStockList.get(i).stockType;
			groupNames[i] = userStockList.get(i).groupName;
			warningPrices[i] = userStockList.get(i).stockWarning;
			types2[i] = userStockList.get(i).stockMark;
		}

		StockWarningStore.insertAll(mActivity, names, codes, marketIds, types, groupNames, warningPrices, types2);
		refresh();
	}

	/**
	 * Hangqing type 0 is set before the data so the adapter renders these rows as a plain stock
	 * list.
	 */
	protected void updateTable(String[][] hqData, int[][] colors, int beginIndex) {
		matrixTableAdapter.setHangQingType(0);
		matrixTableAdapter.setDatas(hqData);
		matrixTableAdapter.setDataColors(colors);
		matrixTableAdapter.notifyDataSetChanged();
	}

	/**
	 * 同步按钮动画显示
	 */
	public void setAnimationShow(final RelativeLayout relativeLayout) {
		// The layout becomes visible when the slide-in starts, so it is on screen for the whole
		// animation.
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_show_bottom);
		relativeLayout.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				animationEndFlag = false;
				relativeLayout.setVisibility(View.VISIBLE);
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				animationEndFlag = true;
			}
		});
	}

	/**
	 * 同步按钮动画隐藏
	 */
	public void setAnimationDisplay(final RelativeLayout relativeLayout) {
		// After the slide-out ends and the bar is hidden, message 0 is posted 1.5 s later. For
		// guests and account-sync users this slides the bar back in.
		Animation anim = AnimationUtils.loadAnimation(mActivity, R.anim.zxgtb_display_bottom);
		relativeLayout.startAnimation(anim);
		anim.setAnimationListener(new Animation.AnimationListener() {
			public void onAnimationStart(Animation animation) {
				animationEndFlag = false;
			}

			public void onAnimationRepeat(Animation animation) {
			}

			public void onAnimationEnd(Animation animation) {
				animationEndFlag = true;
				relativeLayout.setVisibility(View.GONE);

				mHandler.sendEmptyMessageDelayed(0, 1500);
			}
		});
	}
	
	/**
	 * 将返回的自选股列表写入本地数据库
	 */
	public void addUserStockToDB(CodeListRequest codeListReq) {
		StockWarningStore.deleteAll(mActivity);
		int count = codeListReq.resp_wCount;
		String code, name, marketId, type, typeTmp;
		
		for(int i = 0; i < count; i++) {
			code = codeListReq.resp_pszCode_s[i];
			name = codeListReq.resp_pszName_s[i];
			marketId = Integer.toString(codeListReq.resp_wMarketID_s[i]);
			type = Integer.toString(codeListReq.resp_wType_s[i]);
			typeTmp = codeListReq.resp_pszMark_s[i];
			StockWarningStore.insert(mActivity, name, code, marketId, type, "自选", "0", typeTmp);
		}
	}
	
	/**
	 * 更新资金账号及手机号同步文字显示
	 */
	private void updateBindAccountText(String acc) {
		if(StringUtils.isEmpty(acc)) { // 没有绑定账号
			tv_syn_my_stock.setText(ResourceUtils.getString(R.string.click_syn_my_stock));
		} else {
			LoginState.setBindAccount(acc);
			tv_syn_my_stock.setText(ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_head) + acc + 
					ResourceUtils.getString(R.string.kds_hq_zixuan_has_bind_foot) + ResourceUtils.getString(R.string.kds_hq_zixuan_change_bind));
		}
	}
	
	/**
	 * Cached values are shown first. Codes are joined with commas in array order, for example
	 * [a,b,c] becomes "a,b,c", with market ids joined the same way by index. This needs a
	 * non-empty codes_array and a markids_array at least as long. The isGuoyuan bar always
	 * requests the same two codes with their two market ids.
	 */
	private void requestDaPanQuotes(final boolean isAutoRefresh) {
		// 显示自选股大盘才请求大盘数据
		if (isShowZiXuanGuDaPan) {
			daPanHorizontalScrollView.loadCache();
			String code = "";
			String markid = "";
			for(int i=0; i<codes_array.length-1; i++){
				code += codes_array[i]+",";
				markid += markids_array[i]+",";
			}
			code += codes_array[codes_array.length-1];
			markid += markids_array[codes_array.length-1];
			StockRequests.sendHqRequest(code, codes_array.length, (byte) 0,
					-1, 0, markid, ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
					new MarketQuoteCallback(mActivity));
		}
		if(isGuoyuan){
			kdsMarketBarNewView.loadDapanCache();
			StockRequests.sendHqRequest("999999,399001", 2, (byte) 0,
					-1, 0, "2,1",
					ProtocolFieldMask.toBitmap(ResourceUtils.getIntArray(R.array.hq_hsdp_protocol_bitmap)),
					new MarketQuoteCallback(mActivity));
		}
	}

	/**
	 * With three or fewer indices the touch is consumed, so the strip cannot scroll. Otherwise
	 * ACTION_UP starts a stop check whose result drives the arrow: it is shown only after a stop
	 * with more than three items and hidden during start, end, middle and scrolling states.
	 * Tapping the arrow scrolls right by one screen width.
	 */
	private void initDaPanScrollListeners() {
		daPanHorizontalScrollView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				// 大盘个数超过3个时才允许滑动
				if (daPanHorizontalScrollView.da_pan_item_length > 3) {
					if (event.getAction() == MotionEvent.ACTION_UP) {
						daPanHorizontalScrollView.checkScrollStop();
					}
					return false;
				}
				return true;
			}
		});
		daPanHorizontalScrollView.setOnScrollStopListner(new DaPanHorizontalScrollView.OnScrollStopListener() {
			@Override
			public void onScrollToStart() {
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}

			@Override
			public void onScrollToEnd() {
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}

			@Override
			public void onScrollStopped() {
				if (daPanHorizontalScrollView.da_pan_item_length > 3) {
					iv_zixuan_dapan_right_arrow.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onScrollToMiddle() {
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}

			@Override
			public void onScrolling() {
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
			}
		});
		iv_zixuan_dapan_right_arrow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				iv_zixuan_dapan_right_arrow.setVisibility(View.GONE);
				// 滚动到右侧显示其余大盘指数
				daPanHorizontalScrollView.smoothScrollTo(mActivity.getWindowManager().getDefaultDisplay().getWidth(), 0);
			}
		});
	}
	
    /**
     * Parses index quotes into fresh arrays and caches them in whichever bar is enabled before
     * displaying them; a zero count leaves the bars unchanged.
     */
    private class MarketQuoteCallback extends ProtocolCallback {

		public MarketQuoteCallback(Activity activity) {
			super(activity);
		}

		@Override
		protected void onConnError(ProtocolStatus status) {
			super.onConnError(status);
		}

		@Override
		protected void onNetError(ProtocolStatus status) {
			super.onNetError(status);
		}

		@Override
		protected void onParseError(ProtocolStatus status) {
			super.onParseError(status);
		}

		@Override
		protected void onSentTimeout(ProtocolStatus status) {
			super.onSentTimeout(status);
		}

		@Override
		protected void onServerError(ProtocolStatus status) {
			super.onServerError(status);
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			super.onSuccess(status, protocol);
			CodeListRequest req = (CodeListRequest) protocol;
			hideNetReqProgress();
			Logger2.debug("ZQTHomePageSherlockFragment", "大盘指数返回个数:" + req.resp_wCount);
			if (req.resp_wCount != 0) {
				final String des[][] = new String[req.resp_wCount][dataLen];
				final int color[][] = new int[req.resp_wCount][showDataLen];
				HqDataParser.parse(req, des, color);
				// add to cache
				if(isShowZiXuanGuDaPan){
				  daPanHorizontalScrollView.saveCache(des, color);
				  daPanHorizontalScrollView.updateDaPan(des, color);
				}
				if(isGuoyuan){
				    kdsMarketBarNewView.saveDapanCache(des, color);
				    kdsMarketBarNewView.setData(des, color);
				}
			}
		}
		
		@Override
		protected void onShowStatus(int statusCode, ProtocolStatus status) {
			super.onShowStatus(statusCode, status);
		}
    }
	
	/**
	 * Handles every request sent from this fragment, dispatching on the reply type:
	 * CodeListRequest carries list quotes, FavorUpdateProtocol the upload result,
	 * BaccSelectProtocol the bound-account query, and BaccUpdateProtocol the bind result.
	 */
	private class UserStockCallback extends ProtocolCallback {

		private List<StockItem> mUserStockList;
		
		public UserStockCallback(Activity activity) {
			super(activity);
		}
		
		public void setUserStockList(List<StockItem> userStockList) {
			mUserStockList = userStockList;
		}

		@Override
		protected void onSuccess(ProtocolStatus status, AProtocol protocol) {
			if (protocol instanceof CodeListRequest) {
				String[][] userStockData;
				int[][] hqDataColor;

				final CodeListRequest codeListReq = (CodeListRequest) protocol;

				Logger2.info("UserStockTBServer", "refresh 自选股[刷新]:自选股个数(返回):" + codeListReq.resp_wCount);

				userStockData = new String[codeListReq.resp_wCount][dataLen];
				hqDataColor = new int[codeListReq.resp_wCount][showDataLen];
				HqDataParser.parse(codeListReq, userStockData, hqDataColor);

				// In paged mode a page is copied into the existing arrays at resp_wFrom only if it
				// ends strictly before the last row, so the trailer survives. For example, 251
				// rows with from 200 and count 50 gives 250 < 251, so rows 200–249 are filled; a
				// page that does not fit is dropped. In non-paged mode the arrays are rebuilt with
				// one empty, zero-colored trailer row.
				try {
					// 开启支持自选股换页加载（还有优化可能，因为很多个股的在自选股里面是重复的，暂时不优化）
					if(ResourceUtils.getBoolean(R.bool.kconfigs_isScrollLoadStockData)) {
						ensureHqDataCapacity();
						if (codeListReq.resp_wFrom >= 0 && codeListReq.resp_wFrom + codeListReq.resp_wCount < hqData.length) {
							System.arraycopy(userStockData, 0, hqData, codeListReq.resp_wFrom, codeListReq.resp_wCount);
							System.arraycopy(hqDataColor, 0, colors, codeListReq.resp_wFrom, codeListReq.resp_wCount);
						}
					}  else {
						hqData = new String[codeListReq.resp_wCount + 1][dataLen];
						colors = new int[codeListReq.resp_wCount + 1][dataLen];
						System.arraycopy(userStockData, 0, hqData, 0, codeListReq.resp_wCount);
						System.arraycopy(hqDataColor, 0, colors, 0, codeListReq.resp_wCount);
						for (int i = 0; i < dataLen; i++) {
							hqData[codeListReq.resp_wCount][i] = "";
							colors[codeListReq.resp_wCount][i] = 0;
						}
					}
					
					updateTable(hqData, colors, beginIndex);

				} catch (Exception e) {
					Logger2.error("UserStockHQListener", "userStockData请求出错" + e.getMessage());
					e.printStackTrace();
				} finally {
					hideNetReqProgress();
				}
			} else if (protocol instanceof FavorUpdateProtocol) {
				// A non-negative server code writes the saved edit list to the store and reloads.
				// Otherwise refresh reloads from the unchanged store, so the table goes back to
				// its previous state.
				if (((FavorUpdateProtocol) protocol).serverErrCode >= 0) {
					updateDBAndRefresh(mUserStockList);
					ToastUtil.show(mActivity, "自选编辑上传成功");
				} else {
					refresh();
					ToastUtil.show(mActivity, "自选编辑上传失败");
				}
			} else if (protocol instanceof BaccSelectProtocol) { // 查询同步账号协议
				BaccSelectProtocol zxgtb = (BaccSelectProtocol) protocol;
				String baccStr = zxgtb.resp_bacc;
				Logger2.debug("点此同步账号自选股", "[刷新页面]HQZXGTBSelectBindProtocol 资金账号：" + baccStr + ",zxgtb.serverErrCode:"
						+ zxgtb.serverErrCode + ",zxgtb.serverMsg:" + zxgtb.serverMsg);
				updateBindAccountText(baccStr);
			} else if (protocol instanceof BaccUpdateProtocol) { // 绑定同步账号协议
				BaccUpdateProtocol zxgtb = (BaccUpdateProtocol) protocol;
				// On a successful bind the account is saved and shown, then the server list is
				// downloaded and the page is refreshed only if that download succeeds.
				if (zxgtb.serverErrCode == 0) { // 绑定成功
					Logger2.debug("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol " + zxgtb.serverMsg + ",资金账号：" + zxgtb.req_bacc);
					LoginState.setBindAccount(zxgtb.req_bacc);
					updateBindAccountText(zxgtb.req_bacc);
					HqDataManager hqDataManager = new HqDataManager(mActivity);
					hqDataManager.startTBDownload(true, new HqDataManager.UploadListener() {
						@Override
						public void onSuccess() {
							refresh();
						}

						@Override
						public void onFailure() {

						}
					});
				} else {
					Logger2.debug("点此同步账号自选股", "[刷新页面]HQZXGTBBindProtocol");
					ToastUtil.show(mActivity, zxgtb.serverMsg);
				}
			}
		}

		/**
		 * The toast is shown only for quote requests, and super is not called here.
		 */
		@Override
		protected void onConnError(ProtocolStatus status) {
			if (status.getProtocol() instanceof CodeListRequest) {
				com.fennovik.android.phone.widget.ToastUtil.show(mActivity, ResourceUtils.getString(R.string.kds_hq_zx_req_failure));
			}
		}

		/**
		 * Each status report from this callback also requests index quotes, so the index bars
		 * refresh along with every watch-list reply. A non-zero status hides the progress, and the
		 * upload-failure toast is shown only for a manual refresh.
		 */
		@Override
		protected void onShowStatus(int statusCode, ProtocolStatus status) {
			super.onShowStatus(statusCode, status);
			requestDaPanQuotes(true);
			AProtocol protocol = status.getProtocol();
			if(statusCode != 0) {
				hideNetReqProgress();
				if (!getCurrentRefreshIsAuto()) {
					if (protocol instanceof FavorUpdateProtocol) {
						ToastUtil.show(activity, "服务器错误，自选编辑上传失败");
					}
				}
			}
		}

	}
	
	/**
	 * Re-reads the prompt text and column titles from resources so that both follow the new
	 * language.
	 */
	@Override
	public void onLanguageChange() {
		if (ResourceUtils.getBoolean(R.bool.hq_ZX_is_show_text)) {
			tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_new_stock));
			tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		} else {
			tv_add_like_stock.setText(ResourceUtils.getString(R.string.click_add_stock));
			tv_add_like_stock.setTextColor(SkinManager.getColor("geguDetail_topDataText_defaultColor"));
		}
		titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
		matrixTableAdapter.setTitles(titles);
		matrixTableAdapter.notifyDataSetChanged();
	}

    // 列表标题
    private String[] titles = ResourceUtils.getStringArray(R.array.hq_zx_titles);
    
    /**
     * Sort column and sort type sent with each quote request; a sort type of -1 means unsorted.
     */
    protected int pxField = 0;// 当前字段号
    protected int pxType = -1;// 当前排序类型
    
    /**
     * "action.hq.zxg.zjzhbind" sends a bindAccount request with the device id and the "zjzh"
     * extra, and its BaccUpdateProtocol reply is handled in UserStockCallback.
     * "action.hq.zxg.refresh" reloads the page.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("action.hq.zxg.zjzhbind")) {
                String zjzh = intent.getStringExtra("zjzh");
                Logger2.debug("点此同步账号自选股", "[刷新页面]开始资金账号同步自选股绑定 DEVICE_ID:" + AppConfig2.DEVICE_ID);
                StockRequests.sendExtendedSessionRequest(AppConfig2.DEVICE_ID, zjzh,
                		mUserStockHQListener, "bindAccount", true);
            
            }else if(intent.getAction().equals("action.hq.zxg.refresh")) {
                Logger2.debug("自选股","广播刷新自选股");
                refresh();
            }
        }
    };
   
}
