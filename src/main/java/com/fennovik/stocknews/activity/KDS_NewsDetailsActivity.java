/*
 * Shows one news article: the launching Intent supplies the article id, type, source table and
 * read flag, NewsDetailsProtocol fetches the details, and the returned HTML cache file is loaded
 * into a ScrollWebView. After each page finishes loading, the activity sends skin, font size,
 * related codes, PDF and video settings into the page as javascript: URLs, escaping every value
 * with escapeJsString. The night-mode and font-size buttons end in onSkinChanged, as does the
 * favourite button after it updates the favourites table; onSkinChanged repaints the native icons
 * and re-sends the theme to the page. EventBus carries video-play requests from the page, sticky
 * image-download requests and the read flag. The activity registers itself in onCreate and
 * unregisters itself and its image subscriber in onDestroy.
 */
package com.fennovik.stocknews.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Keep;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ScrollWebView;
import com.kdslibs.common.ApiManager;
import com.kdslibs.common.ApiProvider;
import com.kdslibs.common.CommonEvent;
import com.kdslibs.share.InitWeixinQQWeiboShare;
import com.kdslibs.share.ShareBundler;
import com.kdslibs.share.ShareItem;
import com.kdslibs.share.Util;
import com.kdslibs.ui.KDS_BaseActivity;
import com.kdslibs.utils.Res;
import com.kdslibs.utils.cache.CacheUtils;
import com.kdslibs.utils.cache.FilesDownloadTask;
import com.kdslibs.utils.gson.GsonHelper;
import com.kdslibs.widget.UICenterProgressLayout;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import kds.szkingdom.android.phone.widget.SharePopup;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.log.Logger2;
import com.fennovik.stocknews.R;
import com.fennovik.stocknews.adapter.ProgressCallbackAdapter;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.eventbus.NewsEvent;
import com.fennovik.stocknews.protocol.NewsDetailsProtocol;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.elbenix.tpsvg.SVGView;
import com.zentalix.skin.ColorConfig;
import com.zentalix.videoplayer.JCVideoPlayer;
import com.zentalix.videoplayer.VideoPlayManager;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import de.greenrobot.event.ThreadMode;

import java.io.File;
import java.util.Map;

import kds.szkingdom.commons.android.theme.svg.SVGManager;

/* 资讯详情页 */
public class KDS_NewsDetailsActivity extends KDS_BaseActivity implements IWeiboHandler.Response {

	/**
	 * Article type from the Intent; together with newsId it is the key for the favourite lookup,
	 * the source-table query and the details request.
	 */
	private String funType;
	private String newsId;
	/**
	 * Compared with the string "true" in updateReadFlag to decide whether to clear or post the
	 * sticky read-flag event.
	 */
	private String readFlag;
	/**
	 * Flipped by the font-size button; sent to the page as 1 or 0 in onWebviewInit and picks the
	 * big or small font icon.
	 */
	private boolean isBigSizeFlag = false;
	/**
	 * Read from the favourites table once in initFavoriteButton, then flipped on each click;
	 * selects the favourite icon in onSkinChanged.
	 */
	private boolean isFavorState = false;
	/**
	 * Replaced in onCreate by the "fromDbName" extra when that extra is non-empty; names the table
	 * used by the request and read when copying a row into favourites.
	 */
	private String fromDbName = "news2_0";
	/**
	 * Stays null until NewsDetailsCallback.onSuccess2 stores the result; the share button and the
	 * offline error runnable both test for null.
	 */
	private NewsDetailsProtocol newsDetailsProtocol;
	private RelativeLayout fl_parent;
	private SVGView svgNightMode, svgFontSize, svgShare, svgFavorite,svgBackbtn;
	private ScrollWebView mWebView;
	private ApiProvider apiProvider;
	private InitWeixinQQWeiboShare qqShare;// qq分享
	private InitWeixinQQWeiboShare weixinShare;// 微信分享
	private InitWeixinQQWeiboShare weiboShare;// 新浪微博分享
	private View videoParent;
	private VideoPlayManager videoPlayMgr;
	/**
	 * imageMrginY is the video frame's offset in the page in pixels, set when a video starts;
	 * orientationMrginTop is that offset minus the current web scroll, kept current by the scroll
	 * listener.
	 */
	private int imageMrginY, orientationMrginTop;
	/**
	 * Holds the image-download subscriber for the current page so it can be unregistered before a
	 * replacement is made and in onDestroy.
	 */
	private Object imgShowEventObject;

	/**
	 * Handed to the JavaScript bridge settings in applyPageScripts when the article has a PDF.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			int what = msg.arg1;
		};
	};
	/**
	 * Single listener passed to every share call and to Tencent.onActivityResultData; shows a
	 * toast on success or on error and does nothing on cancel.
	 */
	private IUiListener qqShareListener = new IUiListener() {
		@Override
		public void onCancel() {
		}

		@Override
		public void onComplete(Object response) {
			Toast.makeText(KDS_NewsDetailsActivity.this, "分享成功", Toast.LENGTH_LONG).show();
		}

		@Override
		public void onError(UiError e) {
			Toast.makeText(KDS_NewsDetailsActivity.this, e.errorMessage, Toast.LENGTH_LONG).show();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A sticky VideoPlayEvent already posted can reach onVideoPlayEventMainThread during this
		// registration; videoParent is still null then, so the handler skips it.
		EventBus.getDefault().register(this);

		fromDbName = getIntent().getStringExtra("fromDbName");
		if(TextUtils.isEmpty(fromDbName)) {
			fromDbName = "news2_0";
		}
		newsId = getIntent().getStringExtra("newsId");
		readFlag = getIntent().getStringExtra("readFlag");
		funType = getIntent().getStringExtra("funType");

		this.setContentView(R.layout.kds_news_details_title_layout, R.layout.video_palay_layout);
		setTitle("资讯详情");
		fl_parent = (RelativeLayout) findViewById(R.id.fl_parent);
		mWebView = (ScrollWebView) findViewById(R.id.swv_webView);

		// View.setLayerType exists only from API 11, hence the version guard.
		if (android.os.Build.VERSION.SDK_INT >= 11) {
			mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}

		// These run before any page can load because onSkinChanged, called from onPageFinished and
		// from button clicks, dereferences every SVGView field they assign.
		initBackButton();
		initNightModeButton();
		initFontSizeButton();
		initFavoriteButton();
		initShareObjects(savedInstanceState);
		initShareButton();
		initVideoPlayer(fl_parent);// video
		initWebView();

		// The request is sent last so that the WebView client from initWebView is already
		// installed when the first page finishes.
		loadNewsDetails();
	}

	private void initBackButton() {
		svgBackbtn = (SVGView) findViewById(R.id.svg_backbtn);
		LinearLayout llBackButton = (LinearLayout) findViewById(R.id.svg_backbtn_root);
		llBackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click listener reports the click to NBSEventTrace before doing its own
				// work.
				NBSEventTrace.onClickEvent(v);
				onBackPressed();
			}
		});
	}

	private void initNightModeButton() {
		svgNightMode = (SVGView) findViewById(R.id.svg_nightMode);
		svgNightMode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Toggles between "NIGHT_MODE" and "BLACK_SKIN"; any other current type, including
				// an empty one, switches to NIGHT_MODE.
				String type = ColorConfig.getCurSkinType();
				if (!TextUtils.isEmpty(type) && type.equals("NIGHT_MODE")) {
					ColorConfig.setCurSkinType("BLACK_SKIN");
				} else {
					ColorConfig.setCurSkinType("NIGHT_MODE");
				}
				ColorConfig.applySkin(KDS_NewsDetailsActivity.this);
			}
		});
		// The boolean resource decides visibility: true shows the button, false removes it from
		// the layout.
		svgNightMode.setVisibility(Res.getBoolean(R.bool.kconfigs_isNoShowNewsDetailsNightMode) ? View.VISIBLE : View.GONE);
	}

	private void initFontSizeButton() {
		svgFontSize = (SVGView) findViewById(R.id.svg_fontSize);
		svgFontSize.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				isBigSizeFlag = !isBigSizeFlag;
				// Passing null is enough because onSkinChanged reads the skin type from
				// ColorConfig, not from its argument.
				onSkinChanged(null);
			}
		});
	}

	private void initFavoriteButton() {
		// Two DAOs: the source table supplies the row that is copied, and a fixed favourites table
		// stores copies keyed by funType and newsId.
		final NewsCacheDao fromDBDao = new NewsCacheDao(this, fromDbName);
		final NewsCacheDao mFavorCacheDao = new NewsCacheDao(this, "news2_0_favorite_10000000000");
		isFavorState = mFavorCacheDao.isExist(funType, newsId);

		svgFavorite = (SVGView) findViewById(R.id.svg_favorites_btn);
		LinearLayout llFavorite = (LinearLayout) findViewById(R.id.ll_favorite);
		llFavorite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				NBSEventTrace.onClickEvent(arg0);
				if (!isFavorState) {
					// Indices 0 and 2 of the queried row are copied into the favourite entry, so
					// the row must exist with at least three elements; the current time in
					// milliseconds is stored as a string.
					String[] data = fromDBDao.queryNews(funType, newsId);
					mFavorCacheDao.insert("10000000000", funType, newsId, data[0], data[2], "" + System.currentTimeMillis());
					isFavorState = true;
				} else {
					mFavorCacheDao.delete("10000000000", funType, newsId);
					isFavorState = false;

				}
				// Repaints so the favourite icon reflects the new state.
				onSkinChanged(null);
			}
		});
	}


	private void initShareButton() {
		svgShare = (SVGView) findViewById(R.id.svg_share_btn);
		LinearLayout llShare = (LinearLayout) findViewById(R.id.ll_share);
		llShare.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Nothing can be shared until the article details have arrived.
				if (newsDetailsProtocol == null) {
					return;
				}
				// A boolean resource chooses between the ShareBundler item grid and the SharePopup
				// below.
				if (Res.getBoolean(R.bool.kconfigs_isSupportNewsDetailsShare)) {
					final ShareBundler as = new ShareBundler(KDS_NewsDetailsActivity.this);
					if (Res.getBoolean(R.bool.is_show_qq_and_sinaweibo_share)) {
						as.setShowQQAndSinaWeiboShare(true);
					}
					as.init(KDS_NewsDetailsActivity.this);
					as.show();
					// The item listener is attached after show() and dispatches on item.tag.
					as.setItemOnClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							ShareItem item = as.getItem(position);

							if ("wechat".equals(item.tag)) {
								// The WeChat and QQ branches share only when as.isInstallback
								// returns true; the Weibo branch has no such check.
								if (as.isInstallback(item, item.title)) {
									// Every article share link is the server URL, then
									// resp_shareUrl, then "&cpid=" and the cpid string resource.
									weixinShare.shareImageAndUrl("weixin", 0, newsDetailsProtocol.resp_title, newsDetailsProtocol.resp_digest,

									"", NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.kds_gphone_original), Res.getString(R.string.app_name), getServerUrl() + newsDetailsProtocol.resp_shareUrl + "&cpid=" + Res.getString(R.string.cpid_2_0),

									qqShareListener);
								}

							} else if ("wechatFriend".equals(item.tag)) {
								if (as.isInstallback(item, "微信")) {
									weixinShare.shareImageAndUrl("weixin", 1, newsDetailsProtocol.resp_title, newsDetailsProtocol.resp_digest,

									"", NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.kds_gphone_original), Res.getString(R.string.app_name), getServerUrl() + newsDetailsProtocol.resp_shareUrl + "&cpid=" + Res.getString(R.string.cpid_2_0),

									qqShareListener);
								}

							} else if ("sinaWeibo".equals(item.tag)) {
								weiboShare.shareImageAndUrl("weibo", 1, newsDetailsProtocol.resp_title, newsDetailsProtocol.resp_digest,

								"", NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.drawable.kds_gphone_original), Res.getString(R.string.app_name), getServerUrl() + newsDetailsProtocol.resp_shareUrl + "&cpid=" + Res.getString(R.string.cpid_2_0),

								qqShareListener);
							} else if ("qqFriend".equals(item.tag)) {

								if (as.isInstallback(item, "qq")) {
									qqShare.shareImageAndUrl("qq", 0, "qq图文测试", "qq图文内容描述", "http://imgcache.qq.com/qzone/space_item/pre/0/66768.gif", null, "qq_test", "http://www.baidu.com/", qqShareListener);
								}
							} else if ("qqZone".equals(item.tag)) {
								if (as.isInstallback(item, "qq")) {
									qqShare.shareText("qq", 1, "qq说说说说", "", qqShareListener);
								}
							}

						}
					});
				} else {
					// The popup receives the same title, link and digest as the grid shares and is
					// anchored to fl_parent.
					SharePopup mPopup = new SharePopup(KDS_NewsDetailsActivity.this);
					mPopup.setTitle(newsDetailsProtocol.resp_title);
					mPopup.setUrl(getServerUrl() + newsDetailsProtocol.resp_shareUrl + "&cpid=" + Res.getString(R.string.cpid_2_0));
					mPopup.setDescription(newsDetailsProtocol.resp_digest);
					mPopup.showAtLocation(fl_parent);

				}

			}
		});
	}

	private void initWebView() {

		// The provider object is exposed to page scripts under the name "KDS_Native".
		apiProvider = new ApiManager("CommonApiProvider").getApiProvider();
		apiProvider.getSettings().setEnableWebView(mWebView);
		if (apiProvider != null) {
			mWebView.addJavascriptInterface(apiProvider, "KDS_Native");
			// Below API 17 the platform WebView registers these three interface names itself, so
			// they are removed here.
			if (Build.VERSION.SDK_INT < 17) {
				mWebView.removeJavascriptInterface("accessibility");
				mWebView.removeJavascriptInterface("accessibilityTraversal");
				mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
			}
		}
		// onPageFinished applies the theme first, then sets up image downloads and page scripts,
		// then video, and updates the read flag last.
		mWebView.setWebViewClient(new NBSWebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// 白天黑夜切换,字号切换
				onSkinChanged(null);
				registerImageEventSubscriber(view);
				applyPageScripts(view);

				// newsDetailsProtocol is stored in onSuccess2 before its HTML is loaded, so it is
				// set by the time this page finishes.
				if (!TextUtils.isEmpty(newsDetailsProtocol.resp_videoUrl)) {
					final WebView wView = view;
					view.post(new Runnable() {
						@Override
						public void run() {
							// Posted so the script runs after the current callback returns; URL,
							// width and height are each escaped into single-quoted literals.
							wView.loadUrl("javascript:showVedio('','" + escapeJsString(newsDetailsProtocol.resp_videoUrl) + "','" + escapeJsString(newsDetailsProtocol.resp_videoWidth) + "','" + escapeJsString(newsDetailsProtocol.resp_videoHeight) + "')");
						}
					});
				}

				updateReadFlag();
			}

		});

	}

	private void initVideoPlayer(ViewGroup contentVG) {
		// The player view is created once, hidden, and added to fl_parent on top of the web view;
		// later calls only reset the scroll listener.
		if (videoPlayMgr == null) {
			videoPlayMgr = new VideoPlayManager(this);
			videoParent = videoPlayMgr.getPlayerView();
			videoParent.setVisibility(View.GONE);
			contentVG.addView(videoParent);
		}

		mWebView.setOnScrollChangeListener(new ScrollWebView.OnScrollChangedListener() {
			@Override
			public void onScrollChanged(int l) {
				// Keeps the video aligned with the page: imageMrginY 600 and scroll 200 give 400,
				// and scrollTo(0, -400) shifts the player content 400 px down.
				orientationMrginTop = imageMrginY - l;
				if (videoParent != null && videoParent.getVisibility() == View.VISIBLE) {
					videoParent.scrollTo(0, -orientationMrginTop);
				}
			}
		});
	}

	private void initShareObjects(Bundle savedInstanceState) {
		qqShare = new InitWeixinQQWeiboShare(this, "qq");// qq
		weixinShare = new InitWeixinQQWeiboShare(this, "weixin");// 微信
		weiboShare = new InitWeixinQQWeiboShare(this, "weibo");// 新浪微博

		// On re-creation, the launching Intent is passed to the Weibo API so a pending share
		// result reaches onResponse.
		if (savedInstanceState != null) {
			weiboShare.mKdsWeiBoUtils.mWeiboShareAPI.handleWeiboResponse(getIntent(), this);
		}
	}

	/**
	 * 应用javaScript脚本
	 * 
	 * @param webView
	 */
	private void applyPageScripts(WebView webView) {
		// 相关代码
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_contsCode)) {
			final WebView wView = webView;

			webView.post(new Runnable() {
				@Override
				public void run() {
					// Sends the related codes once the page has loaded; the value is escaped for
					// the single-quoted literal.
					wView.loadUrl("javascript:setRelativeCode('" + escapeJsString(newsDetailsProtocol.resp_contsCode) + "')");
				}
			});
		}

		// PDF代码
		if (!TextUtils.isEmpty(newsDetailsProtocol.resp_pdfUrl)) {
			// The PDF URL and mHandler are stored in the bridge settings so the native side
			// reached from the page can use them.
			Bundle bundle = new Bundle();
			bundle.putString("pdfUrl", newsDetailsProtocol.resp_pdfUrl);
			apiProvider.getSettings().setBundle(bundle);
			apiProvider.getSettings().setHandler(mHandler);

			final WebView wView = webView;
			webView.post(new Runnable() {
				@Override
				public void run() {
					// The page gets setPDF('true') when the article also has a body, otherwise
					// setPDF(0).
					if (!TextUtils.isEmpty(newsDetailsProtocol.resp_body)) {
						wView.loadUrl("javascript:setPDF('true')");
					} else {
						wView.loadUrl("javascript:setPDF(0)");
					}
				}
			});
		}
	}


	@Override
	public void onResponse(BaseResponse baseResp) {
		if (baseResp != null) {
			// Only error codes 0, 1 and 2 show a toast; a null response or any other code is
			// ignored.
			switch (baseResp.errCode) {
			case 0:
				Toast.makeText(this, "微博分享成功", Toast.LENGTH_LONG).show();
				break;
			case 1:
				Toast.makeText(this, "微博取消分享", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this, "微博分享失败" + "Error Message: " + baseResp.errMsg, Toast.LENGTH_LONG).show();
				break;
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

		// A Weibo share result can come back as a new Intent to this activity, so it is forwarded
		// to the same handler.
		weiboShare.mKdsWeiBoUtils.mWeiboShareAPI.handleWeiboResponse(intent, this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Request code 10103 goes to the Tencent SDK with the shared listener; code 0 is a picked
		// image, turned into a file path and shared as a QQ image, with nothing done if it is
		// cancelled or has no data.
		if (requestCode == 10103) {
			Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);
		} else if (requestCode == 0) {
			String imageUrl = null;
			if (resultCode == RESULT_OK && data != null && data.getData() != null) {
				imageUrl = Util.getPath(this, data.getData());
			}
			if (imageUrl != null) {

				qqShare.shareImage("qq", 0, null, imageUrl, qqShareListener);
			}
		}

		// The superclass still sees every result after the share handling.
		super.onActivityResult(requestCode, resultCode, data);
	}

	private String getServerUrl() {
		// Resolved on each call, so every share link uses the current entry 205 from
		// ServerInfoMgr.
		return ServerInfoMgr.getInstance().getServerInfo(205).getUrl();
	}

	private static String escapeJsString(String value) {
		String text = String.valueOf(value);
		StringBuilder sb = new StringBuilder(text.length() + 16);
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<' || c == '>' || c < 0x20 || c == '\u2028' || c == '\u2029') {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void loadNewsDetails() {

		// The loading view stays until the callback or the delayed offline check replaces it.
		getUiCenter().showLoading();

		// When offline, an error screen with a retry click appears after 500 ms, but only if no
		// details have arrived by then; the request below is sent either way.
		if (!isNetworkAvailable(this)) {

			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {
					if (newsDetailsProtocol == null) {
						getUiCenter().showError("网络不给力", "点击屏幕重新加载", "", new View.OnClickListener() {
							public void onClick(View v) {
								NBSEventTrace.onClickEvent(v);
								loadNewsDetails();
							}
						});
					}
				}
			}, 500);
		}
		NewsDetailsProtocol detailsProtocol = new NewsDetailsProtocol("NewsDetailsProtocol");
		// Each call builds a new protocol and a new callback, so the callback's cache-path memory
		// starts empty on every retry.
		detailsProtocol.request(fromDbName, funType, newsId, new NewsDetailsCallback(getUiCenter()));
	}

	/** 判断网络是否可用 */
	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A missing active network gives false; a network that is still connecting counts as
		// available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}

	private void registerImageEventSubscriber(final WebView webView) {
		// Unregisters the subscriber from any earlier page load so only one is registered at a
		// time.
		if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			EventBus.getDefault().unregister(imgShowEventObject);
		}
		imgShowEventObject = new Object() {
			// Sticky delivery hands over the last posted MediaContent even if it was posted before
			// registration; Async mode runs this off the main thread, which is why WebView calls
			// are posted to the view.
			@Subscribe(sticky = true, threadMode = ThreadMode.Async)
			@Keep
			public void onDetailImgShowEventAsyncThread(NewsEvent.MediaContent mc) {
				Logger2.log("tag", "1-onDetailImgShowEventPostThread");
				if (mc != null && mc.replaceimages != null) {
					// replaceimages, imageSavePaths and webImageUrls are read in parallel by index
					// up to replaceimages.length; an index where any of the three is null is
					// skipped.
					for (int i = 0; i < mc.replaceimages.length; i++) {
						Logger2.log("tag", "2-onDetailImgShowEventPostThread : " + mc.replaceimages[i]);
						if (mc.replaceimages[i] != null && mc.imageSavePaths[i] != null && mc.webImageUrls[i] != null) {
							Logger2.log("tag", "3-onDetailImgShowEventPostThread : " + mc.replaceimages[i]);
							// The first argument to toCacheFiles joins the replacement name and
							// save path with a comma, e.g. "img3" and "/c/a.jpg" give
							// "img3,/c/a.jpg".
							String replaceImage = mc.replaceimages[i] + "," + mc.imageSavePaths[i];
							CacheUtils.toCacheFiles(replaceImage, mc.webImageUrls[i], new File(mc.imageSavePaths[i]), new FilesDownloadTask.OnDownloadListener() {
								@Override
								public void onDownloadComplete(final String tag) {
									Logger2.log("tag", "1-===== onDownloadComplete tag =" + tag);
									webView.post(new Runnable() {
										@Override
										public void run() {
											// The tag reported on completion is escaped and passed
											// to the page's updateImgSrc.
											webView.loadUrl("javascript:updateImgSrc('" + escapeJsString(tag) + "')");
										}
									});
								}

								@Override
								public void onDownloading(int progress) {
								}

								@Override
								public void onDownloadError(String tag) {
									Logger2.log("tag", "2-===== onDownloadError tag =" + tag);
								}
							});
						}
					}
				}
			}
		};

		// The subscriber is registered only when the details were loaded from the network.
		if (newsDetailsProtocol.isNetLoad) {
			EventBus.getDefault().register(imgShowEventObject);
		}
	}

	private void updateReadFlag() {
		// When the article arrived already marked read, any sticky read-flag event is removed;
		// otherwise a sticky event marking this newsId as "true" is posted so later subscribers
		// still receive it.
		if (!TextUtils.isEmpty(readFlag) && readFlag.equals("true")) {
			CommonEvent.NewsReadFlagEvent oldReadFlag = EventBus.getDefault().getStickyEvent(CommonEvent.NewsReadFlagEvent.class);
			if (oldReadFlag != null) {
				EventBus.getDefault().removeStickyEvent(oldReadFlag);
			}

		} else {
			CommonEvent.NewsReadFlagEvent newReadFlag = new CommonEvent.NewsReadFlagEvent();
			newReadFlag.newsId = newsId;
			newReadFlag.readFlag = "true";
			EventBus.getDefault().postSticky(newReadFlag);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Both EventBus registrations made by this activity are released here.
		if (imgShowEventObject != null && EventBus.getDefault().isRegistered(imgShowEventObject)) {
			EventBus.getDefault().unregister(imgShowEventObject);
		}
		EventBus.getDefault().unregister(this);
	}

	public Double dipToPx(Double dipValue) {
		final float scale = getResources().getDisplayMetrics().density;
		// The +0.5 lets a later intValue round: 100 dip at density 2.0 gives 200.5, truncated to
		// 200 px.
		return (double) (dipValue * scale + 0.5);
	}

	@Subscribe(sticky = true, threadMode = ThreadMode.MainThread)
	@SuppressLint("UseValueOf")
	@Keep
	public void onVideoPlayEventMainThread(CommonEvent.VideoPlayEvent pe) {
		// Ignored while the player is already visible; attribute is JSON whose numbers Gson
		// returns as Double.
		if (videoParent != null && videoParent.getVisibility() != View.VISIBLE) {

			Map<String, Object> dataMap = GsonHelper.dataMapFromJson(pe.attribute);
			double frmWidth = ((Double) dataMap.get("width")).doubleValue();
			String videoUrl = (String) dataMap.get("src");
			double yRatio = ((Double) dataMap.get("yRatio")).doubleValue();
			int[] size = getScreenSize(this);
			// Screens under 1800 px tall use a ratio 0.04 smaller.
			if (size[1] < 1800) {
				yRatio -= 0.04;
			}

			Rect rect = new Rect();
			this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
			// The top of the visible display frame is taken as the status bar height.
			int statusBarHeight = rect.top;

			// Example: yRatio 0.30 on a 1920 px screen with a 72 px status bar gives 576 - 72 =
			// 504; on a 1280 px screen the ratio becomes 0.26, giving 332 - 72 = 260.
			imageMrginY = new Double(yRatio * size[1]).intValue() - statusBarHeight;
			// Same formula as the scroll listener, so the player starts aligned with the current
			// scroll position.
			orientationMrginTop = imageMrginY - mWebView.getScrollY();

			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			videoParent.setLayoutParams(lp);
			videoParent.setVisibility(View.VISIBLE);
			videoParent.scrollTo(0, -orientationMrginTop);
			// Keeps the video's aspect ratio at the frame width: height 360, width 640 and frame
			// width 320 give 180 dip, which is 540 px at density 3.0.
			double d = Integer.parseInt(newsDetailsProtocol.resp_videoHeight) * frmWidth / Integer.parseInt(newsDetailsProtocol.resp_videoWidth);
			videoPlayMgr.setPlayerHeight(new Double(dipToPx(d)).intValue());
			videoPlayMgr.play(videoUrl, newsDetailsProtocol.resp_videoImageUrl, newsDetailsProtocol.resp_title, false);
		}
	}

	/**
	 * Returns {width, height} of the default display in pixels.
	 */
	public int[] getScreenSize(Context context) {
		int[] size = new int[2];
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics();
		display.getMetrics(outMetrics);
		int screenWidth = outMetrics.widthPixels;
		int screenHeight = outMetrics.heightPixels;
		size[0] = screenWidth;
		size[1] = screenHeight;
		return size;
	}

	@Override
	protected void onPause() {
		// All players are released before the activity pauses.
		JCVideoPlayer.releaseAllVideos();
		super.onPause();
	}

	@Override
	public void onRegisterSkinListener() {
		super.onRegisterSkinListener();
		// While registered, skin changes from ColorConfig call onSkinChanged on this activity.
		ColorConfig.setOnSkinChangeListener(this);
	}

	@Override
	public void onUnRegisterSkinListener() {
		super.onUnRegisterSkinListener();
		ColorConfig.removeOnSkinChangeListener(this);
	}

	@Override
	public void onSkinChanged(String skinType) {
		super.onSkinChanged(skinType);
		// The argument is not used; the type always comes from ColorConfig, so passing null is
		// valid.
		final String type = ColorConfig.getCurSkinType();
		// Each ColorConfig.getColor call falls back to the given resource colour when the skin has
		// no value for the key.
		getWindow().getDecorView().setBackgroundColor(ColorConfig.getColor("news_MainView_BackgroundColor", Res.getColor(R.color.news_MainView_BackgroundColor)));

		// The resource selects either the personalised action bar colour keys or the standard
		// ones.
		if(Res.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)){
			setTitleBackgroundColor(ColorConfig.getColor("newActionBarBackgoundColor",Res.getColor(R.color.actionBarBackgoundColor)));
			setTitleColor(ColorConfig.getColor("newActionBarTitleColor",Res.getColor(R.color.news_Title_TextColor)));
		}else{
			setTitleBackgroundColor(ColorConfig.getColor("actionBarBackgoundColor", Res.getColor(R.color.actionBarBackgoundColor)));
			setTitleColor(ColorConfig.getColor("news_Title_TextColor",Res.getColor(R.color.news_Title_TextColor)));
		}

		RelativeLayout rlBottom = (RelativeLayout) findViewById(R.id.rl_bottom_root);
		View divide = findViewById(R.id.divider);
		rlBottom.setBackgroundColor(ColorConfig.getColor("news_Details_Bottom_BackgroundColorNew", Res.getColor(R.color.news_Details_Bottom_BackgroundColor)));
		divide.setBackgroundColor(ColorConfig.getColor("news_Details_Bottom_DividerColor", Res.getColor(R.color.news_Details_Bottom_DividerColor)));
		((TextView) findViewById(R.id.tv_favorites)).setTextColor(ColorConfig.getColor("news_Details_Bottom_TextColor", Res.getColor(R.color.news_Details_Bottom_TextColor)));
		((TextView) findViewById(R.id.tv_share)).setTextColor(ColorConfig.getColor("gegudetail_bottom_textColor",0xff666666));
		// A transparent web view lets the decor view background set above show through.
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		svgShare.setSVGRenderer(SVGManager.getSVGParserRenderer(this, "kds_share_btn", R.drawable.kds_share_btn), "");

		// Only "NIGHT_MODE" uses night icons and page mode '0'; every other type, including empty,
		// uses the normal set and '1'.
		if (!TextUtils.isEmpty(type) && type.equals("NIGHT_MODE")) {
			// 网页html变化
			mWebView.post(new Runnable() {
				public void run() {
					// The second argument carries the font size, so night mode with big font sends
					// onWebviewInit('0','1').
					mWebView.loadUrl("javascript:onWebviewInit('0','" + (isBigSizeFlag ? 1 : 0) + "')");
				}
			});

			// 返回按钮
			svgBackbtn.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_backbtn_night), null);
			// 夜间模式
			svgNightMode.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_set_night_mode), null);
			// 更改字号
			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_smallfont_night_mode), null);
			} else {
				svgFontSize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_bigfont_night_mode), null);
			}
			// 收藏
			if (!isFavorState) {
				svgFavorite.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_unfavorites_state_night_btn), null);
			} else {
				svgFavorite.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_favorites_state_night_btn), null);
			}
		} else {
			mWebView.post(new Runnable() {
				public void run() {
					mWebView.loadUrl("javascript:onWebviewInit('1','" + (isBigSizeFlag ? 1 : 0) + "')");
				}
			});
			// 返回按钮
			svgBackbtn.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_backbtn_normal), null);
			// 正常模式
			svgNightMode.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_set_normal_mode), null);
			// 更改字号
			if (!isBigSizeFlag) {
				svgFontSize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_smallfont_normal_mode), null);
			} else {
				svgFontSize.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_btn_bigfont_normal_mode), null);
			}
			// 收藏
			if (!isFavorState) {
				svgFavorite.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_unfavorites_state_normal_btn), null);
			} else {
				svgFavorite.setSVGRenderer(new com.elbenix.tpsvg.SVGParserRenderer(this, R.drawable.kds_news_favorites_state_normal_btn), null);
			}
		}
	}

	/**
	 * Stores the fetched details and loads their HTML cache file unless the same path was already
	 * loaded by this callback.
	 */
	private class NewsDetailsCallback extends ProgressCallbackAdapter {
		/**
		 * Last path loaded by this instance; empty until the first success.
		 */
		private String preHtmlCachePath;

		public NewsDetailsCallback(UICenterProgressLayout uiCenter) {
			super(uiCenter);
		}

		@Override
		protected void onSuccess2(int code, ProtocolStatus protocolStatus, AProtocol protocol) {
			super.onSuccess2(code, protocolStatus, protocol);
			// Stored before loading so onPageFinished and the share button can read it.
			newsDetailsProtocol = (NewsDetailsProtocol) protocol;
			// 同一缓存页面不重复加载
			if (newsDetailsProtocol.htmlCachePath != null && isNewCachePath(newsDetailsProtocol.htmlCachePath)) {
				// The previous page is cleared before the new cache file is loaded.
				mWebView.clearView();// 清除网页
				mWebView.loadUrl(newsDetailsProtocol.htmlCachePath);
			}
		}

		@Override
		public void onNetErrorClick(View v) {
			super.onNetErrorClick(v);
			// Retrying goes through loadNewsDetails, which sends a fresh request with a new
			// callback.
			loadNewsDetails();
		}

		@Override
		protected void onShowStatus(int code, ProtocolStatus protocolStatus) {
			super.onShowStatus(code, protocolStatus);
		}

		/**
		 * Compares ignoring case: "a.html" followed by "A.HTML" returns false; a first call or a
		 * different path returns true and becomes the remembered path.
		 */
		private boolean isNewCachePath(String filePath) {
			boolean isNewCache = true;
			if (!TextUtils.isEmpty(preHtmlCachePath) && preHtmlCachePath.equalsIgnoreCase(filePath)) {
				isNewCache = false;
			} else {
				preHtmlCachePath = filePath;
			}
			return isNewCache;
		}
	}
}
