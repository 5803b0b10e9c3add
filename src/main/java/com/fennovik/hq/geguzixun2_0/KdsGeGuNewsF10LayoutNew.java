/*
 * Shows a stock's information tabs: a capital-flow page in a WebView, news, announcement and
 * research lists built by NewsListAdapter, and F10, which opens in its own activity.
 * onClickSwitchStock receives each tab choice. For ZJ it loads a local page whose onPageFinished
 * sends server and stock data through the JavaScript function setServiceInfo. For the list tabs
 * loadNews sends a NewsListProtocol request, and NewsListCallback fills the adapter. setStockInfo
 * must run before any tab switch or refresh, because all of them read mStockInfo. The layout
 * registers with EventBus on the first row click and unregisters when it leaves the window.
 */
package com.fennovik.hq.geguzixun2_0;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.kdslibs.card.CardManager;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.android.phone.utils.StockCache;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.protocol.NewsListProtocol;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import custom.szkingdom2014.android.phone.R;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.util.ArrayList;

import kds.szkingdom.android.phone.widget.KdsItemSwitchWidget;
import kds.szkingdom.commons.android.theme.SkinManager;

public class KdsGeGuNewsF10LayoutNew extends FrameLayout implements KdsItemSwitchWidget.OnSwitchStockListener
{
	// 添加更多fun在此
	private String[] funTypes = new String[] { "ZJ", "S1", "S2", "S3", "F10" }; // 资金、新闻、公告、研报、F10
	/**
	 * Indexed in step with funTypes; loadNews reads an entry and then sets it to false, so later
	 * requests for that tab run with the cache flag off.
	 */
	private boolean[] hasCacheNetLoad = new boolean[] { true, true, true, true, true }; // 首次加载时启用缓存加载
	/**
	 * Titles in funTypes order; the "more" row sends the title at the adapter's current index to
	 * the list screen.
	 */
	private String[] funNames = new String[] { "资金", "新闻", "公告", "研报", "F10" };
	private Context mContext;
	private UICenterProgressLayout uicenter;
	private LinearLayout ll_zixun;
	private NewsListAdapter newsXWGGYBAdapter;
	/**
	 * Tab last shown by ZJ or a list tab, and -1 before the first switch so index 0 does not count
	 * as a repeat. F10 never updates it, so reselecting the tab shown before F10 does nothing.
	 */
	private int oldIndex = -1;

	private StockCache mStockInfo;

	private WebView webView;
	private LayoutInflater inflator;
	private KdsItemSwitchWidget mKdsItemSwitchWidget;

	private NewsListProtocol mNewsListProtocol;
	private int currentIndex;

	@SuppressLint("InlinedApi")
	public KdsGeGuNewsF10LayoutNew(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		mContext = context;

		inflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this FrameLayout makes the layout's views children of this view, which the
		// findViewById calls below depend on.
		inflator.inflate(R.layout.kds_hq_gegu_newsf10_2_0_layout, this, true);

		uicenter = (UICenterProgressLayout) findViewById(R.id.uicenter);

		ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
		ll_zixun.setBackgroundColor(SkinManager.getColor("contentBackgroundColor", 0xFF000000));

		// The WebView is not attached to anything yet; swapContentView adds it to uicenter when ZJ
		// is selected.
		webView = (WebView) new CardManager("NewsCardProvider").card(500).inView(null);

		// 设置WebView透明
		webView.setBackgroundColor(0);

		// 设置WebView客户端及JS接口
		this.setupWebView(webView);

		newsXWGGYBAdapter = new NewsListAdapter(mContext, ll_zixun);
		newsXWGGYBAdapter.setOnItemClickListener(new NewsListAdapter.OnItemClickListener()
		{

			@Override
			public void onItemClick(ViewGroup parent, View convertView, int position)
			{
				// Type 0 is a news row; type 1 is the trailing "more" row, at the position equal
				// to the data size.
				switch (newsXWGGYBAdapter.getItemType(position))
				{

				case 0:
					// Registering before the detail screen opens lets its sticky read-flag event
					// reach onNewsReadFlagEventMainThread; the check prevents a second
					// registration, which EventBus rejects.
					if (!EventBus.getDefault().isRegistered(KdsGeGuNewsF10LayoutNew.this))
					{
						EventBus.getDefault().register(KdsGeGuNewsF10LayoutNew.this);
					}

					try
					{
						Intent intent = new Intent();
						ComponentName componetName = new ComponentName(mContext.getPackageName(), "com.fennovik.stocknews.activity.KDS_NewsDetailsActivity");
						intent.setComponent(componetName);

						Item_newsListItemData data = (Item_newsListItemData) newsXWGGYBAdapter.getItem(position);
						// The funType sent is the one for the tab last loaded by
						// onClickSwitchStock.
						intent.putExtra("funType", funTypes[oldIndex]);
						intent.putExtra("newsId", data.newsId);
						intent.putExtra("readFlag", data.readFlag);
						mContext.startActivity(intent);
					} catch (Exception e)
					{
						e.printStackTrace();
					}

					break;

				case 1:
					Intent intent = new Intent();
					intent.setClassName(mContext.getPackageName(), "com.fennovik.stocknews.activity.YT_NewsCommonActivity");
					intent.putExtra("activityType", 2);
					intent.putExtra("title", funNames[newsXWGGYBAdapter.getCurrentIndex()]);
					intent.putExtra("funType", funTypes[newsXWGGYBAdapter.getCurrentIndex()]);
					// The stock key is the code followed by the market id, the same form loadNews
					// sends: code "600000" with market 1 gives "6000001".
					intent.putExtra("stockCodeMarket", mStockInfo.stockCode + mStockInfo.marketId);
					intent.putExtra("isVisibility", false);
					mContext.startActivity(intent);
					break;
				default:
					break;
				}
			}
		});
		mKdsItemSwitchWidget = (KdsItemSwitchWidget) findViewById(R.id.kksl_switch_zixun_title);
		mKdsItemSwitchWidget.setColors(SkinManager.getColor("SelectedLandTextColor"), SkinManager.getColor("UnSelectedLandTextColor"),
				SkinManager.getColor("SelectedLandBgColor"), SkinManager.getColor("UnSelectedLandBgColor"));
		mKdsItemSwitchWidget.setOnSwitchStockListener(this);
		// Sends the index of the last tab (4, F10) to the widget; F10 opens a separate screen and
		// does not swap content here.
		mKdsItemSwitchWidget.setSelectedDisableIndex(new int[] { funTypes.length - 1 });
	}

	public KdsGeGuNewsF10LayoutNew(Context context)
	{
		this(context, null);
	}

	public void reset()
	{
	}

	public void refresh()
	{
		Logger2.log("TAG", "-----------clickOrPullRefresh");
		// Only sends the server and stock data to the WebView page again; it does not reload the
		// news lists.
		this.pushServiceInfo();
	}

	public void setStockInfo(StockCache stockInfo)
	{
		this.mStockInfo = stockInfo;
		// Moves the switch widget to the first tab (ZJ); oldIndex is left unchanged.
		this.setCurrIndex(0);
	}

	public void setCurrIndex(int index)
	{
		mKdsItemSwitchWidget.setItemSelected(index);
	}

	private String getZiXunService()
	{
		// Address of server entry 205; it becomes the url field handed to the F10 page.
		return ServerInfoMgr.getInstance().getServerInfo(205).getAddress();
	}

	private String getHangQingService()
	{
		// Address of server entry 202; pushServiceInfo sends it to the capital-flow page.
		ServerInfo sInfo = ServerInfoMgr.getInstance().getServerInfo(202);
		Logger2.log("行情资金服务器地址", "IP:" + sInfo.getAddress());
		return sInfo.getAddress();
	}

	/**
	 * UI入口
	 * 
	 * @param currentIndex
	 */
	@Override
	public void onClickSwitchStock(int currentIndex, View callerView, View selectedView, boolean isPager)
	{
		this.currentIndex = currentIndex;

		// F10 is handled before the repeat check and leaves oldIndex unchanged, so it can be
		// opened any number of times while the content embedded here stays as it was.
		if (funTypes[currentIndex].equals("F10"))
		{
			String service = getZiXunService();
			GeguInfo info = new GeguInfo();
			info.url = service;
			info.code = mStockInfo.stockCode;
			info.name = mStockInfo.stockName;
			info.market = mStockInfo.marketId + "";
			String json = GsonHelper.objectToJson(info);

			Intent intent = new Intent();
			// NEW_TASK lets startActivity work when mContext is not an Activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			intent.putExtra("key_h5url", "file:///android_asset/QuanShang/zixun2_0/f10/views/f10/home/home.html");
			intent.putExtra("key_titleVisibility", View.VISIBLE);
			intent.putExtra("webViewBackgroundColor", 0xFF000000);
			// Same GeguInfo fields as pushServiceInfo, but the url comes from server entry 205
			// instead of 202.
			intent.putExtra("initDatas", json);
			intent.setClass(mContext, F10WebActivity.class);
			mContext.startActivity(intent);
			return;
		}

		if (oldIndex == currentIndex)
		{
			// 与上次栏目相同，不作任何处理.
			return;
		}
		oldIndex = currentIndex;

		if (funTypes[currentIndex].equals("ZJ"))
		{
			// The loading state stays until onPageFinished calls showContent.
			uicenter.showLoading();
			// 加载本地页面
			webView.loadUrl("file:///android_asset/QuanShang/zixun2_0/f10/views/f10/zjlx/zjlx.html");
			// Removes the list container and adds the WebView; ViewGroup.removeView ignores a view
			// that is not its child.
			swapContentView(ll_zixun, webView);

		} else
		{
			swapContentView(webView, ll_zixun);
			loadNews(currentIndex);
		}

	}

	private void loadNews(int currentIndex)
	{
		// Created once and reused for every list tab; it is reset before each request.
		if (mNewsListProtocol == null)
		{
			mNewsListProtocol = new NewsListProtocol("zixun2_0_S");
		}
		uicenter.showLoading();
		mNewsListProtocol.reset();
		// setDatas(null) clears the old list, and with no data getItemCount is 0, so rebuildViews
		// leaves the container empty while loading.
		newsXWGGYBAdapter.setDatas(null);
		newsXWGGYBAdapter.rebuildViews();

		// Opening S1, then ZJ, then S1 again runs the first S1 request with the flag true and the
		// second with it false.
		mNewsListProtocol.isHasCacheNetLoadEnable = hasCacheNetLoad[currentIndex];

		hasCacheNetLoad[currentIndex] = false;
		// The callback keeps the tab index so that, when the reply arrives, the adapter learns
		// which tab the rows belong to.
		mNewsListProtocol.requestNewsList(funTypes[currentIndex], "", "", mStockInfo.stockCode + mStockInfo.marketId, 10, 0, true, new NewsListCallback(currentIndex));
	}

	@SuppressLint({ "NewApi", "InlinedApi" })
	private void swapContentView(View oldView, View newView)
	{

		// addView throws if newView already has a parent, for example when the WebView is already
		// in uicenter; the empty catch then leaves the layout as it is.
		if (oldView != null)
			this.uicenter.removeView(oldView);
		try
		{
			uicenter.addView(newView);
		} catch (Exception e)
		{
		}
	}

	@SuppressLint("NewApi")
	protected void setupWebView(WebView webView)
	{
		webView.setWebViewClient(new NBSWebViewClient()
		{
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url)
			{
				// Returning true keeps the WebView on the local asset page instead of following
				// links.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon)
			{
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url)
			{
				super.onPageFinished(view, url);
				// The Handler posts to the current thread's looper, so the data push and
				// showContent run after this callback returns.
				new Handler().post(new Runnable()
				{
					@Override
					public void run()
					{
						KdsGeGuNewsF10LayoutNew.this.pushServiceInfo();
						uicenter.showContent();
					}
				});
			}

		});

		webView.setWebChromeClient(new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				super.onProgressChanged(view, newProgress);
				Log.e("", "--------------------newProgress" + newProgress);
			}
		});

		ApiManager apiManager = new ApiManager("CommonApiProvider");
		ApiProvider apiProvider = apiManager.getApiProvider();
		if (apiProvider != null)
		{
			// The page reaches apiProvider's exposed methods under the name "KDS_Native".
			apiProvider.getSettings().setEnableWebView(webView);
			webView.addJavascriptInterface(apiProvider, "KDS_Native");
			// Before API 17, removes three interfaces the system WebView may add by itself.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1)
			{
				webView.removeJavascriptInterface("accessibility");
				webView.removeJavascriptInterface("accessibilityTraversal");
				webView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
		}

	}

	@Keep
	class GeguInfo
	{
		public String url;
		public String code;
		public String name;
		public String market;
	}

	private void pushServiceInfo()
	{
		String service = getHangQingService();
		GeguInfo info = new GeguInfo();
		info.url = service;
		info.code = mStockInfo.stockCode;
		info.name = mStockInfo.stockName;
		info.market = mStockInfo.marketId + "";
		final String json = GsonHelper.objectToJson(info);
		// TextUtils.isEmpty treats null and "" alike, so no JavaScript call is made when
		// serialization yields neither.
		if (!TextUtils.isEmpty(json))
		{
			// Posting to the WebView runs loadUrl on its thread; the JSON is passed as a
			// single-quoted string argument.
			webView.post(new Runnable()
			{
				@Override
				public void run()
				{
					webView.loadUrl("javascript:setServiceInfo('" + json + "')");
				}
			});
		}
	}

	@Subscribe(threadMode = ThreadMode.MainThread, sticky = true)
	@SuppressLint("UseSparseArrays")
	@Keep
	public void onNewsReadFlagEventMainThread(final CommonEvent.NewsReadFlagEvent event)
	{
		// Sticky and delivered on the main thread; the recorded id marks the row as read even when
		// the server's readFlag is false.
		newsXWGGYBAdapter.setReadNewsId(event.newsId);
		newsXWGGYBAdapter.rebuildViews();
	}

	private class NewsListCallback extends ProtocolCallback
	{
		int index = 0;

		public NewsListCallback(int index)
		{
			super();
			this.index = index;
		}

		@Override
		protected synchronized void onSuccess2(int reqtype, ProtocolStatus prostatus, AProtocol data)
		{

			super.onSuccess2(reqtype, prostatus, data);
			// The field is replaced by the protocol object the reply carries.
			mNewsListProtocol = (NewsListProtocol) data;
			// Only reqtype 1 updates the list. The clone matters because a later setDatas clears
			// the list the adapter holds, which would otherwise be the protocol's own list.
			if (reqtype == 1)
			{
				newsXWGGYBAdapter.setCurrentIndex(index);
				newsXWGGYBAdapter.setDatas((ArrayList<Item_newsListItemData>) mNewsListProtocol.resp_newsDataList.clone());
				newsXWGGYBAdapter.rebuildViews();
				uicenter.showContent();

			}

		}

		@Override
		protected void onNetAndDataStatus(int netStatus, int dataStatus, ProtocolStatus proStatus, AProtocol data)
		{
			super.onNetAndDataStatus(netStatus, dataStatus, proStatus, data);

			// netStatus 1 with dataStatus 0 shows the error view with a retry; netStatus 0 with
			// dataStatus 0 shows the empty view; any other pair changes nothing here.
			switch (netStatus)
			{
			case 1:
				if (dataStatus == 0)
				{
					uicenter.showError("网络不给力", "点击屏幕重新加载", "", new OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							NBSEventTrace.onClickEvent(v);
							uicenter.showContent();
							// Retries the tab in oldIndex; its cache flag was already cleared, so
							// the retry runs with the cache flag off.
							loadNews(oldIndex);
						}
					});
				}

				break;
			case 0:
				if (dataStatus == 0)
				{
					uicenter.showEmpty("暂无数据", "");
				}

				break;
			default:
				break;
			}
		}

	}

	public void release()
	{

	}

	// Unregistered when the view leaves the window (its screen closes), not on pause: the detail
	// screen posts the read flag while this screen is paused. A row click registers it again.
	@Override
	protected void onDetachedFromWindow()
	{
		super.onDetachedFromWindow();
		if (EventBus.getDefault().isRegistered(this))
		{
			EventBus.getDefault().unregister(this);
		}
	}

}
