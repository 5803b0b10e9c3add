/*
 * Shows a web page in the inherited H5 screen with caching turned off. It also swaps in a web view
 * client that hands any URL ending in .apk to the system as a view intent. Every other URL is left
 * to the default client handling.
 */
package kds.szkingdom.modeinit.android.phone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.fennovik.commons.log.Logger2;

import kds.szkingdom.commons.android.tougu.TouguShowH5Activity;
import kds.szkingdom.commons.android.webkit.KdsWebViewClient;

public class HomeAdvertisementFragmentActivity extends  TouguShowH5Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // LOAD_NO_CACHE makes every page load fetch from the network instead of using cached
        // content.
        setWebViewCacheMode(WebSettings.LOAD_NO_CACHE);
        getKdsWebView().setWebViewClient(new KdsWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger2.log("HomeAdvertisementFragmentNew", "url========" + url);
                // .apk links are handed to the system instead of being loaded in the page
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(url);
                    intent.setData(content_url);
                    HomeAdvertisementFragmentActivity.this.startActivity(intent);
                    // Returning true tells the WebView the URL was handled, so it does not also
                    // try to load the package file in the page.
                    return true;
                } else
                    return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }
}
