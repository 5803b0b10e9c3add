/*
 * Lets page JavaScript move between stacked web fragments. switchWebView treats isFinishCurWebView
 * as a mode. -100 ignores the call. -1 sends the asset url to UIBack, which reloads the previous
 * web fragment and closes the current one. Any other value opens a detail activity through
 * onSwitchWebView and also passes the raw url to the owning fragment. Title and stock code are
 * plain state set before a script call reads them.
 */
package kds.szkingdom.zx.android.util;

import android.os.Bundle;

import com.actionbarsherlock.app.SherlockFragment;
import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.android.phone.KActivityMgr;
import com.fennovik.common.android.base.ActivityHost;

import java.util.List;

import kds.szkingdom.commons.android.webkit.JavascriptInterface;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;
import kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity;

public class JavascriptObjectDetail {
    /**
     * Default bridge name, which setInterfaceName can replace.
     */
    private String interfaceName = "KDS_Native";
    private String title;
    private String stockCode;
    private String currentUrl;

    private WebkitSherlockFragment mBaseFragment;
    private final int SWITCH_WEBVIEW = 0;

    public JavascriptObjectDetail(WebkitSherlockFragment baseFragment) {
        mBaseFragment = baseFragment;
    }

    public void setInterfaceName(String interfaceName) {
        this.interfaceName = interfaceName;
    }

    public String getInterfaceName() {
        return interfaceName;
    }

    @android.webkit.JavascriptInterface
    public void switchWebView(final String url, final int hasRefresh, final int isFinishCurWebView) {
        // -100 turns the whole call into a no-op.
        if (isFinishCurWebView != -100) {
            String detail_url = "file:///android_asset/QuanShang/ZiXun/dongguan/" + url;
            if (isFinishCurWebView == -1) {
                UIBack(detail_url);
            } else {
                onSwitchWebView(detail_url, hasRefresh, isFinishCurWebView);
                // The fragment receives the relative url, not the asset path built above.
                mBaseFragment.onSwitchWebView(url, hasRefresh);
            }
        }
    }

    public void onSwitchWebView(String detail_url, int hasRefresh, int isFinishCurWebView) {

        Bundle zxBundle = new Bundle();
        zxBundle.putString("url", detail_url);
        // Null unless setTitle was called first.
        zxBundle.putString("title", getTitle());
        zxBundle.putInt("hasRefresh", hasRefresh);
        KActivityMgr.switchActivity((ActivityHost) mBaseFragment.getActivity(), ZXDetailSherlockFragmentActivity.class, zxBundle,
                false);

    }

    public void UIBack(String detail_url) {
        // Needs at least two back-stack entries; with fewer, UIBack does nothing.
        if (((BaseSherlockFragmentActivity) mBaseFragment.mActivity).getBackStackEntryCount() >= 2) {
            List<SherlockFragment> fragmentList = ((BaseSherlockFragmentActivity) mBaseFragment.mActivity)
                    .getFragmentList();
            // The second-to-last fragment is taken as the page under the current one; with three
            // fragments, index 1 is used. The cast throws if it is not a web fragment.
            WebkitSherlockFragment preWebkitFragment = (WebkitSherlockFragment) fragmentList
                    .get(fragmentList.size() - 2);
            preWebkitFragment.setUrl(detail_url);
            // setUrl must come first so that getUrl returns the new address to reload.
            preWebkitFragment.resetLoadUrl(preWebkitFragment.getUrl());
            // The current web view is finished before control switches to the previous fragment.
            mBaseFragment.finishWebView();
            mBaseFragment.switchWebViewForStack(preWebkitFragment);

        }
    }

    /**
     * Only the given fragment is passed on; this object's title, stock code and url are not handed
     * over.
     */
    public JavascriptInterface onChangeJavascriptInterface(WebkitSherlockFragment baseFragment) {
        return new JavascriptInterface(baseFragment);

    }

    public String getStockCode() {
        return stockCode;
    }

    public void setStockCode(String stock) {
        this.stockCode = stock;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCurrentUrl(String url) {
        this.currentUrl = url;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }
}
