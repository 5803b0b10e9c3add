package com.kdslibs.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.common.android.resources.AppContextHolder;

import de.greenrobot.event.EventBus;

/**
 * Native functions offered to pages (added as the "KDS_Native" JavaScript interface) and to native
 * callers, e.g. the user's stock list.
 */
public class ApiProvider {

	public interface Callback {
		void callback(Object result);
	}

	/** What the host screen hands to the provider: its WebView, extra data and a handler. */
	public static class Settings {
		private WebView webView;
		private Bundle bundle;
		private Handler handler;

		public void setEnableWebView(WebView webView) {
			this.webView = webView;
		}

		public void setBundle(Bundle bundle) {
			this.bundle = bundle;
		}

		public void setHandler(Handler handler) {
			this.handler = handler;
		}
	}

	private final Settings settings = new Settings();

	public Settings getSettings() {
		return settings;
	}

	/** Answers the user's stock list (the list the user-stock page shows) as "code_market,..." text. */
	public void getUserStockList(Callback callback) {
		StringBuilder stocks = new StringBuilder();
		for (String[] r : StockWarningStore.queryUserStocks(AppContextHolder.getContext())) {
			stocks.append(stocks.length() > 0 ? "," : "").append(r[2]).append('_').append(r[3]);
		}
		callback.callback(stocks.toString());
	}

	/** The page's video element was tapped: the host plays it over the page. */
	@JavascriptInterface
	public void playVideo(String attribute) {
		CommonEvent.VideoPlayEvent event = new CommonEvent.VideoPlayEvent();
		event.attribute = attribute;
		EventBus.getDefault().postSticky(event);
	}

	/** The page asked for its PDF: the host's handler gets the bundle (pdfUrl) set for this page. */
	@JavascriptInterface
	public void openPDF() {
		Handler handler = settings.handler;
		if (handler != null) {
			Message msg = handler.obtainMessage();
			msg.arg1 = 1;
			msg.setData(settings.bundle);
			handler.sendMessage(msg);
		}
	}
}
