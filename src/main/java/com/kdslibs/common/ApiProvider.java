package com.kdslibs.common;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import de.greenrobot.event.EventBus;

/**
 * Native functions offered to pages (added as the "KDS_Native" JavaScript interface) and to native
 * callers. Subclasses supply the app's data, e.g. the user's stock list.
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

	/** Answers the user's stock list as "code_market,..." text; none here. */
	public void getUserStockList(Callback callback) {
		callback.callback("");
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
