/*
 * Shows news, notices and research reports for a stock in one web view. The pages are fixed
 * templates that are told the data host and the stock code through their own script functions
 * after they load. The constructor builds the web view, the script bridge, the skin-dependent
 * cursor and the tab switch widget. setStockInfo passes the activity and stock to the bridge and
 * hands the current tab to the switch widget. The widget's listener, onClickSwitchStock, records
 * the tab, and setViewFlipperContent sets the bridge title and loads that tab's template.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.util.JavascriptObject;
import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsWebView;

public class KdsFKlineZixunLayout extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener {
	
	private StockCache mStockInfo;
	
	/** 分时资讯下的新闻资讯 */
	private String newsUrl = ResourceUtils.getString(R.string.kconfigs_news_url);
	/** 分时资讯下的公告通知 */
	private String noticeUrl = ResourceUtils.getString(R.string.kconfigs_gonggao_url);

	/** 分时资讯下的研报 */
	private String yanbaoUrl = ResourceUtils.getString(R.string.kconfigs_yanbao_url);
	
	/**
	 * This stays null when the server sends no newsIpAndPort, since there is no default here;
	 * onPageFinished then skips setApiUrl.
	 */
	private String newsIpAndPort;
	
	private TextView txt_news,txt_notice,txt_yanbao;

	private final int defaultItem = 0;

	private int[] GgZXGroup = {
			R.id.txt_news,
			R.id.txt_notice,
			R.id.txt_yanbao
			};

	private TextView[] ZXBtn = new TextView[GgZXGroup.length];

	public static final int INDEX_NEWS = 0;
	public static final int INDEX_NOTICE = 1;
	public static final int INDEX_YANBAO = 2;
	
	private int mDisplayedChildType = INDEX_NEWS;

	private Context mContext;
	private LayoutInflater inflator;

	private String webTitle;

	private KdsWebView webView;	
	/**
	 * Bridge object exposed to page scripts. It carries the title, activity and stock code that
	 * setViewFlipperContent and setStockInfo give it.
	 */
	JavascriptObject mInterface;
	

	private KdsItemSwitchWidget mKdsItemSwitchWidget;
	private LinearLayout ll_xizun;
	private IndicatorView indicatorView;
	private View zxBottomline;
	private BaseSherlockFragmentActivity mActivity;

	public KdsFKlineZixunLayout(Context context) {
		this(context, null);
	}

	public KdsFKlineZixunLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflator.inflate(R.layout.kds_hq_fennkline_zixun_layout, this, true);
		
		// initNewsContainer must come first: it runs configureWebView, which creates the
		// mInterface that setStockInfo later uses.
		initNewsContainer();
		initIndicator();
		initSwitchWidget();
	}
	
	private void initNewsContainer(){
		ll_xizun = (LinearLayout) findViewById(R.id.ll_zixun);
		ll_xizun.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		webView = new KdsWebView(mContext);
		webView.setBackgroundColor(SkinManager.getColor("contentBackgroundColor"));
		configureWebView(webView);
	}

	
	private void initIndicator(){
		zxBottomline = findViewById(R.id.kds__zx_bottomline);
		zxBottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));
		indicatorView = (IndicatorView) findViewById(R.id.kds__zx_indicator_view);
		// Only the orange skin shows the cursor, sized to the three tabs and starting on news.
		// Other skins hide the cursor and its divider.
		if(SkinManager.getCurSkinType().equals("ORANGE_SKIN")){
			indicatorView.setCursorCount(GgZXGroup.length);
			indicatorView.setTagCursorIndex(INDEX_NEWS);
			indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		}else{
			indicatorView.setVisibility(View.GONE);
			zxBottomline.setVisibility(View.GONE);
		}
	}
	
	private void initSwitchWidget() {
		mKdsItemSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);
		mKdsItemSwitchWidget.setColors(SkinManager
				.getColor("gegudetail_switchTab_selected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_bgColor"));
		mKdsItemSwitchWidget.setOnSwitchStockListener(this);
	}

	@SuppressLint("NewApi")
	protected void configureWebView(WebView mWebView) {
		// Server parameters come as parallel arrays; with no break, the last newsIpAndPort entry
		// wins.
		if(AppConfig.resp_paramsName != null && AppConfig.resp_paramsName.length > 0) {
			for(int i = 0; i < AppConfig.resp_paramsName.length; i++) {
				if(AppConfig.resp_paramsName[i].equals("newsIpAndPort")){
					newsIpAndPort = AppConfig.resp_paramsValue[i];
				}
			}
		}
		mWebView.getSettings().setJavaScriptEnabled(true); //支持js
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportZoom(true);	//支持缩放
		mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setDomStorageEnabled(true);
		mWebView.getSettings().setAllowFileAccess(true);
		
		// Down and up events give the page focus. Returning false leaves the event to the web
		// view.
		mWebView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN: // 按下
				case MotionEvent.ACTION_UP: // 放开
					if(!v.hasFocus()) {
						v.requestFocus();
					}
					break;
				case MotionEvent.ACTION_MOVE:	// 滑动
					break;
				case MotionEvent.ACTION_CANCEL:	
					break;
				default:
					break;
				}
				return false;
			}
		});
		
		mWebView.setWebViewClient(new NBSWebViewClient() { 
			// 拦截页面内的所有跳转
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			// 页面加载完成后传入接口地址和股票代码
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// After each load the page gets the host, if one is known, and then the stock code
				// through its setApiUrl and Run functions. Posting runs these as a later message
				// on the UI thread, and mStockInfo must be set by that time.
				webView.post(new Runnable() {
					@Override
					public void run() {
						if(!StringUtils.isEmpty(newsIpAndPort)){
							webView.loadUrl("javascript:setApiUrl('"+newsIpAndPort+"')");
						}
						webView.loadUrl("javascript:Run('"+ mStockInfo.stockCode +"')");
					}
				});
			}
		});
		mWebView.setFocusable(false);
		// Created once here and reused for every tab and stock.
		mInterface = new JavascriptObject();
	}

	public int getDisplayedChildType() {
		return mDisplayedChildType;
	}

	@Override
	public void onClickSwitchStock(int selectedTabIndex, View selectedTabView,
			View unselectedTabView, boolean isswitch) {
		if(ll_xizun == null || indicatorView == null || webView == null){
			return;
		}
		if(indicatorView.getVisibility() == View.VISIBLE){
			indicatorView.setTagCursorIndex(selectedTabIndex);
		}
		switch (selectedTabIndex) {
		case 0:
			mDisplayedChildType = INDEX_NEWS;
			break;
		case 1:
			mDisplayedChildType = INDEX_NOTICE;
			break;
		case 2:
			mDisplayedChildType = INDEX_YANBAO;
			break;
		}
		
		setViewFlipperContent(mDisplayedChildType);
	}
	
	private void setViewFlipperContent(int key) {
		// The web view is detached before each reload because Android rejects adding a view that
		// already has a parent.
		ll_xizun.removeAllViews();
		String url = "";
		switch (key) {
		case INDEX_NEWS:
			// The bridge title is the stock name, a dash and the tab label: a stock named ABC on
			// the news tab gives ABC-, followed by the news label text.
			webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_xinwen);
			mInterface.setTitle(webTitle);
			url = newsUrl;
			break;
		case INDEX_NOTICE:
			webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_gonggao);
			mInterface.setTitle(webTitle);
			url = noticeUrl;
			break;
		case INDEX_YANBAO:
			webTitle = mStockInfo.stockName + "-" + ResourceUtils.getString(R.string.kds_hq_f10_yanbao);
			mInterface.setTitle(webTitle);
			url = yanbaoUrl;
			break;
		}
		if(webView != null){
			webView.stopLoading();
			// From API 17 on, the bridge is registered again on every switch, under the name the
			// object itself supplies.
			if (Build.VERSION.SDK_INT >= 17) {
				webView.addJavascriptInterface(mInterface, mInterface.getInterfaceName());
			}
			// Below API 17 the platform registers these objects in the web view on its own. They
			// are removed so the page sees none of them.
			if (Build.VERSION.SDK_INT < 17) {
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
			// The page loads only after any bridge registration, so its scripts can reach it.
			webView.loadUrl(url);
			ll_xizun.addView(webView);
		}
	}

	/**
	 * 设置当前股票信息
	 */
	public void setStockInfo(BaseSherlockFragmentActivity activity, StockCache stockInfo) {
		// This must run before any tab switch, because setViewFlipperContent and onPageFinished
		// read mStockInfo. The bridge receives the same activity and code, and the kept tab is
		// handed back to the switch widget, whose listener is onClickSwitchStock.
		this.mActivity = activity;
		this.mStockInfo = stockInfo;
		mInterface.setBaseSherlockFragmentActivity(mActivity);
		mInterface.setStockCode(mStockInfo.stockCode);
		mKdsItemSwitchWidget.setItemSelected(mDisplayedChildType);
	}
	public void setCurrIndex(int index) {
		mKdsItemSwitchWidget.setItemSelected(index);
	}
	
}
