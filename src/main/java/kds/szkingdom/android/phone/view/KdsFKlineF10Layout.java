/*
 * Shows a stock's F10 pages in one web view that is switched between four tabs. The constructor
 * inflates the layout, colours the switch widget from the current skin and prepares the web view
 * with a host prefix. setStockInfo then builds the four tab URLs and hands the current tab to the
 * switch widget. The widget's listener is onClickSwitchStock: it maps the tab position to a type,
 * and setViewFlipperContent loads that URL into the web view and attaches it. destroyWebView
 * releases the web view, and later tab switches are then ignored.
 */
package kds.szkingdom.android.phone.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.framework.view.IndicatorView;

import custom.szkingdom2014.android.phone.R;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;
import kds.szkingdom.commons.android.webkit.KdsWebView;

public class KdsFKlineF10Layout extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener {
	private StockCache mStockInfo;
	/** 分时F10主力动向 */
	private String majorUrl;
	/** 分时F10简况 */
	private String profileUrl;
	/** 分时F10财务 */
	private String financeUrl;
	/** 分时F10股东 */
	private String shareHolderUrl;
	
	public static final int INDEX_ZIJIN = 0;
	public static final int INDEX_CAIWU = 1;
	public static final int INDEX_GAIKUANG = 2;
	public static final int INDEX_GUDONG = 3;
	
	/**
	 * These templates are read from string resources once per instance. setStockInfo builds new
	 * strings from them, so the templates themselves never change.
	 */
	private final String MAJORURL = ResourceUtils.getString(R.string.kconfigs_zhuli_url);
	private final String PROFILEURL = ResourceUtils.getString(R.string.kconfigs_jiankuang_url);
	private final String FINANCEURL = ResourceUtils.getString(R.string.kconfigs_caiwu_url);
	private final String SHAREHOLDERURL = ResourceUtils.getString(R.string.kconfigs_gudong_url);
	
	private TextView tab1,tab2,tab3,tab4;
	private int[] GgF10Group = {
			R.id.txt_fenshi_f10_tab1,
			R.id.txt_fenshi_f10_tab2,
			R.id.txt_fenshi_f10_tab3,
			R.id.txt_fenshi_f10_tab4,
			};
	private TextView[] F10Btn = new TextView[GgF10Group.length];
	/**
	 * Holds the current tab, starting at 0 (major flow). It is kept across setStockInfo calls, so
	 * a new stock reopens the same tab.
	 */
	private int mDisplayedChildType = 0;
	
	private Context mContext;
	private LayoutInflater inflator;
	
	private KdsItemSwitchWidget kisw_f10;
	private IndicatorView indicatorView;
	private View F10Bottomline;
	private LinearLayout mF10Content;
	
	private KdsWebView webView;
	private String newsIpAndPort;

	public KdsFKlineF10Layout(Context context) {
		this(context, null);
	}

	public KdsFKlineF10Layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		
		inflator = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflator.inflate(R.layout.kds_hq_fennkline_f10_layout, this, true);
		
		kisw_f10 = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_f10_title);
		kisw_f10.setColors(SkinManager
				.getColor("gegudetail_switchTab_selected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_textColor"),
				SkinManager
						.getColor("gegudetail_switchTab_selected_bgColor"),
				SkinManager
						.getColor("gegudetail_switchTab_unselected_bgColor"));
		kisw_f10.setOnSwitchStockListener(this);
		
		indicatorView = (IndicatorView) findViewById(R.id.kds__f10_indicator_view);
		indicatorView.setTabColor(SkinManager.getColor("topTabIndicatorColor"));
		F10Bottomline = findViewById(R.id.kds__f10_bottomline);
		F10Bottomline.setBackgroundColor(SkinManager.getColor("hpMode_divider_color"));
		// The tab cursor and its divider appear only under the orange skin. Under any other skin
		// both are hidden, and onClickSwitchStock then leaves the cursor alone.
		if(!SkinManager.getCurSkinType().equals("ORANGE_SKIN")){
			indicatorView.setVisibility(View.GONE);
			F10Bottomline.setVisibility(View.GONE);
		}
		mF10Content = (LinearLayout) findViewById(R.id.ll_stockdatainfo_f10_content);
		
		initWebView(v);
	}
	
	/**
	 * 加载F10配置信息
	 */
	private void initWebView(View v){
		// One web view serves all four tabs. It is created here but attached to the content area
		// only when a tab is shown.
		webView = new KdsWebView(mContext);
		// Server parameters arrive as parallel name and value arrays. The loop does not stop at a
		// match, so the last newsIpAndPort entry wins. A missing or empty value falls back to the
		// bundled default.
		if(AppConfig.resp_paramsName != null && AppConfig.resp_paramsName.length > 0) {
			for(int i = 0; i < AppConfig.resp_paramsName.length; i++) {
				if(AppConfig.resp_paramsName[i].equals("newsIpAndPort")){
					newsIpAndPort = AppConfig.resp_paramsValue[i];
				}
			}
		}
		if(StringUtils.isEmpty(newsIpAndPort)){
			newsIpAndPort  = ResourceUtils.getString(R.string.kds_zx_default_newsIpAndPort);
		}
		configureWebView(webView);
	}
	
	@SuppressLint("NewApi")
	protected void configureWebView(WebView mWebView) {
		mWebView.setWebViewClient(new WebViewClient());
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		mWebView.getSettings().setSupportZoom(true);
	    mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		// Down and up events give the page focus. Returning false leaves the event to the web
		// view's own scrolling and clicks.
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
		mWebView.setFocusable(false);
	}
	
	public int getDisplayedChildType() {
		return mDisplayedChildType;
	}

	// 点击切换股票的回调方法
	@Override
	public void onClickSwitchStock(int selectedTabIndex, View selectedTabView,
			View unselectedTabView, boolean isswitch) {
		
		// After destroyWebView the web view is null, so later tab switches do nothing.
		if(mF10Content == null || indicatorView == null || webView == null){
			return;
		}
		
		if(indicatorView.getVisibility() == View.VISIBLE){
			indicatorView.setTagCursorIndex(selectedTabIndex);
		}
		switch (selectedTabIndex) {
		case 0:
			mDisplayedChildType = INDEX_ZIJIN;
			break;
		case 1:
			mDisplayedChildType = INDEX_CAIWU;
			break;
		case 2:
			mDisplayedChildType = INDEX_GAIKUANG;
			break;
		case 3:
			mDisplayedChildType = INDEX_GUDONG;
			break;
		}
		
		setViewFlipperContent(mDisplayedChildType);
	}
	
	private void setViewFlipperContent(int key) {
		// The web view is detached first because Android refuses to add a view that already has a
		// parent; it is re-added below on every switch. A key outside 0 to 3 loads the empty
		// string.
		mF10Content.removeAllViews();
		String url = "";
		switch (key) {
		case INDEX_ZIJIN:
			url = majorUrl;
			break;
		case INDEX_CAIWU:
			url = financeUrl;
			break;
		case INDEX_GAIKUANG:
			url = profileUrl;
			break;
		case INDEX_GUDONG:
			url = shareHolderUrl;
			break;
		}
		// Any page still loading for the previous tab is stopped before the new URL starts.
		webView.stopLoading();
		webView.loadUrl(url);
		mF10Content.addView(webView);
	}
	
	public void setStockInfo(StockCache stockInfo) {
		this.mStockInfo = stockInfo;
		try {
			// Each URL is the host prefix plus the template with every %kds_code% replaced by the
			// stock code, so for code 600000 each placeholder becomes 600000. If stockInfo is
			// null, the first line throws and the catch leaves all four URLs as they were.
			majorUrl = newsIpAndPort +  MAJORURL.replace("%kds_code%", mStockInfo.stockCode);
			profileUrl = newsIpAndPort + PROFILEURL.replace("%kds_code%", mStockInfo.stockCode);
			financeUrl = newsIpAndPort + FINANCEURL.replace("%kds_code%", mStockInfo.stockCode);
			shareHolderUrl = newsIpAndPort + SHAREHOLDERURL.replace("%kds_code%", mStockInfo.stockCode);
		}catch (Exception e) {
		}
		// Hands the kept tab back to the switch widget, whose selection listener is
		// onClickSwitchStock.
		kisw_f10.setItemSelected(mDisplayedChildType);
	}
	
	public void destroyWebView(){
		// Stops, detaches and destroys the web view, then sets it to null so the guard in
		// onClickSwitchStock blocks further use. A second call does nothing.
		if(webView != null){
			webView.stopLoading();
			mF10Content.removeAllViews();
			webView.removeAllViews();
			webView.destroy();
			webView = null;
		}
	}
	
	public void setCurrIndex(int index) {
		kisw_f10.setItemSelected(index);
	}
}
