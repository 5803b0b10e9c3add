package kds.szkingdom.jiaoyi.android.phone.activity.jy;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.webkit.WebkitSherlockFragment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/**
 * The trade pages' side under Robolectric, which runs no page scripts: what the app hands a page (every script it
 * evaluates, recorded) and the page's calls of its bridge.
 */
public final class TradeRun {
	static final String VIEW = "file:///android_asset/kds519/view/";

	private TradeRun() {
	}

	/** Records the scripts the app evaluates in its web views. */
	@Implements(WebView.class)
	public static class RecordingWebView extends ShadowWebView {
		static final List<String> SCRIPTS = new ArrayList<String>();

		@Implementation
		@Override
		protected void evaluateJavascript(String script, ValueCallback<String> callback) {
			SCRIPTS.add(script);
			super.evaluateJavascript(script, callback);
		}
	}

	/** The last script the app handed a page that starts with this call, e.g. "setApiUrl(". */
	static String handed(String call) {
		for (int i = RecordingWebView.SCRIPTS.size() - 1; i >= 0; i--) {
			if (RecordingWebView.SCRIPTS.get(i).startsWith(call)) return RecordingWebView.SCRIPTS.get(i);
		}
		return null;
	}

	/** The trade address the app handed the pages (setApiUrl's JSON: its selected entry). */
	static String tradeUrl() {
		String js = handed("setApiUrl('");
		JsonObject a = JsonParser.parseString(js.substring("setApiUrl('".length(), js.length() - 2)).getAsJsonObject();
		return a.getAsJsonArray("urllist").get(a.get("index").getAsInt()).getAsString();
	}

	/** The page in front in a trade activity. */
	static WebkitSherlockFragment page(Activity a) {
		AppRun.idle();
		return (WebkitSherlockFragment) ((com.fennovik.framework.app.KingDomFragmentActivity) a).getCurrentFragmentClassName();
	}

	/** The fragment's page finished loading: the WebView's client runs its onPageFinished, as the host does. */
	static void loaded(WebkitSherlockFragment f) {
		WebView w = f.getKdsWebView();
		shadowOf(w).getWebViewClient().onPageFinished(w, f.getUrl());
		AppRun.idle();
	}

	/** The page calls its bridge (window.KDS_Native.name(args)), as its script does. */
	static Object js(WebkitSherlockFragment f, String name, Object... args) throws Exception {
		Object bridge = shadowOf(f.getKdsWebView()).getJavascriptInterface("KDS_Native");
		for (Class<?> c = bridge.getClass(); c != null; c = c.getSuperclass()) {
			for (Method m : c.getDeclaredMethods()) {
				if (m.getName().equals(name) && m.getParameterTypes().length == args.length
						&& m.isAnnotationPresent(android.webkit.JavascriptInterface.class)) {
					m.setAccessible(true);
					Object r = m.invoke(bridge, args);
					AppRun.idle();
					return r;
				}
			}
		}
		throw new AssertionError("the bridge has no " + name);
	}
}
