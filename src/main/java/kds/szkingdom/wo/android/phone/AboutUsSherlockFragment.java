/*
 * Shows the about page from a bundled HTML asset in a pull-to-refresh WebView and fills it in from
 * the app side. Once the page finishes loading, the WebViewClient posts two JavaScript calls:
 * setAppVersion with app name, version, service hotline and official-account code (plus the H5
 * version when configured), and setAppTheme with day or night from the current skin. Link clicks
 * inside the page are swallowed. onResumeInit sets the action-bar title and, when a config flag is
 * on, its colours and back icon.
 */
package kds.szkingdom.wo.android.phone;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.networkbench.agent.impl.instrumentation.NBSWebViewClient;
import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.modeWO.android.phone.R;
import com.zentalix.skin.ColorConfig;
import com.zentalix.skin.res.ResourceLoader;

import kds.szkingdom.commons.android.h5download.H5Info;
import kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView;

public class AboutUsSherlockFragment extends BaseSherlockFragment {
    private KdsPullToRefreshWebView kdsPullToRefreshWebView;
    private WebView mWebView;

    @Override
    public void onResumeInit() {
        super.onResumeInit();
        mActionBar.resetTitleToDefault();
        mActionBar.setTitle(ResourceUtils.getString(R.string.kds_wo_systemsetting_about_us));
        // Without this flag the base colours and icon stay as reset above; the second argument of
        // each getColor call is the colour used when the skin has no entry for that key.
        if (ResourceUtils.getBoolean(R.bool.kconfigs_isShowPersonaliseActionBarBgColor)) {
            mActionBar.setBackgroundColor(ColorConfig.getColor("newActionBarBackgoundColor", 0xFFf2f4f8));

            mActionBar.setTitleColor(ColorConfig.getColor("newActionBarTitleColor", 0xFF898989));

            mActionBar.setLeftSvgIcon(ResourceLoader.getDrawable(mActivity, "yt_actionbar_navigation_back", R.drawable.abs__navigation_back));


        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.kds_about_us_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The pull-to-refresh wrapper and its inner WebView are looked up only while unset; the
        // WebView is the wrapper's refreshable view, so the wrapper must be found first.
        if (null == kdsPullToRefreshWebView) {
            kdsPullToRefreshWebView = (KdsPullToRefreshWebView) view.findViewById(R.id.zx_pull_refresh_webview);
        }
        if (null == mWebView) {
            mWebView = kdsPullToRefreshWebView.getRefreshableView();
        }

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript must be on, otherwise the javascript: URLs posted in onPageFinished would not
        // run the page's setAppVersion and setAppTheme.
        webSettings.setJavaScriptEnabled(true);

        mWebView.setWebViewClient(new NBSWebViewClient() {
            //重写
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the host handled the URL, so taps on links
                // inside the page never navigate away; the initial loadUrl below is not routed
                // through here.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                // Posting queues the call on the WebView's thread after this callback returns, so
                // it runs against the loaded page.
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {


                        String getAppNameStr = ResourceUtils.getString(R.string.app_name);
                        String getAppVersionStr = "";
                        // The version text comes from one of two resources chosen by this flag;
                        // both are plain strings, not read from the package.
                        if (ResourceUtils.getBoolean(R.bool.configs_Verson_isshow_time)) {
                            getAppVersionStr = ResourceUtils.getString(R.string.kds_inner_version_show);
                        } else {
                            //应用版本
                            getAppVersionStr = ResourceUtils.getString(R.string.kds_app_version);
                        }

                        String getServiceHotlineStr = AppConfig.serviceHotline;//客服热线
                        String getWechatCodeStr = AppConfig.wechatCode;//官方公众号
                        String iCurrVersionStr = H5Info.getCurrVersion(mActivity);
                        // The call carries five arguments with the H5 version and four without it,
                        // so the page's setAppVersion must accept either form. Each value is
                        // inserted between single quotes with no escaping, so it must not hold a
                        // single quote or backslash.
                        if (ResourceUtils.getBoolean(R.bool.configs_isShow_h5version)) {
                            mWebView.loadUrl("javascript:setAppVersion('" + getAppNameStr + "','" + getAppVersionStr + "','"+iCurrVersionStr + "','" + getServiceHotlineStr + "','" + getWechatCodeStr + "')");
                        } else {
                            mWebView.loadUrl("javascript:setAppVersion('" + getAppNameStr + "','" + getAppVersionStr + "','" + getServiceHotlineStr + "','" + getWechatCodeStr + "')");
                        }

                    }
                });

                final String themeName;
                String iE_mode = ColorConfig.getSkinType();
                // Only the skin types NIGHT_MODE and BLACK_SKIN, in any letter case, give night;
                // e.g. black_skin gives night, while DEFAULT or a null skin type gives day, since
                // equalsIgnoreCase on a literal returns false for null.
                if ("NIGHT_MODE".equalsIgnoreCase(iE_mode)||"BLACK_SKIN".equalsIgnoreCase(iE_mode)){
                    themeName = "night";
                }else {
                    themeName = "day";
                }
                mWebView.post(new Runnable() {
                    @Override
                    public void run() {
                        mWebView.loadUrl("javascript:setAppTheme('" + themeName + "')");
                    }
                });
            }

        });

        // This load starts the page; everything in onPageFinished above runs only after it
        // completes.
        mWebView.loadUrl("file:///android_asset/QuanShang/Wo/AboutUs/aboutUs.html");
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getSherlockActivity().getSupportActionBar().setMenuLayout(-1, null);
    }

}
