package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.LoginState;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.commons.db.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.impl.cookie.BasicClientCookie;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The advisory server (206) on loopback, and a signed-in user 1001 (or a guest). */
public abstract class TouguTestBase {
	protected Application app;
	protected AppServer server;
	/** While set, advisory replies wait (as a slow network would) until the screen is laid out. */
	static volatile java.util.concurrent.CountDownLatch held;
	static boolean routed;

	@Before
	public void pointAtServer() {
		app = RuntimeEnvironment.getApplication();
		AppServer.pointApp();
		server = AppServer.get();
		server.failStatus = 0;
		ProtocolCoderInit.registerAll();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("本机站点", 206, "本机站点", server.address(), false, server.port()));
		if (!routed) {
			routed = true;
			server.route(req -> {
				java.util.concurrent.CountDownLatch h = held;
				if (h != null && req.path.startsWith("/api/tg-service/")) {
					try {
						h.await(10, java.util.concurrent.TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return null;
			});
		}
	}

	/** Starts the activity with the advisory replies held back until it is shown. */
	protected <T extends Activity> T show(Class<T> cls, Intent intent) {
		held = new java.util.concurrent.CountDownLatch(1);
		try {
			return org.robolectric.Robolectric.buildActivity(cls, intent).setup().get();
		} finally {
			held.countDown();
			held = null;
		}
	}

	protected void signIn(String userId) {
		LoginState.setUsername("13800000001");
		BasicClientCookie c = new BasicClientCookie("user_id", userId);
		c.setDomain("127.0.0.1");
		new PersistentCookieStore(app).addCookie(c);
	}

	static void texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
	}

	static List<String> texts(Activity a) {
		List<String> out = new ArrayList<String>();
		texts(a.getWindow().getDecorView(), out);
		return out;
	}

	static List<String> texts(android.app.Dialog d) {
		List<String> out = new ArrayList<String>();
		texts(d.getWindow().getDecorView(), out);
		return out;
	}

	/** The list row (a direct child of a ListView) that shows this text. */
	static View row(View v, String text) {
		if (v instanceof android.widget.ListView) {
			android.widget.ListView l = (android.widget.ListView) v;
			for (int i = 0; i < l.getChildCount(); i++) {
				List<String> t = new ArrayList<String>();
				texts(l.getChildAt(i), t);
				if (t.contains(text)) {
					return l.getChildAt(i);
				}
			}
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View r = row(((ViewGroup) v).getChildAt(i), text);
				if (r != null) {
					return r;
				}
			}
		}
		return null;
	}

	/** Clicks the view showing this text (e.g. a dialog button). */
	static boolean click(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.isShown()) {
			return v.performClick();
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				if (click(((ViewGroup) v).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	static View row(Activity a, String text) {
		return row(a.getWindow().getDecorView(), text);
	}

	/** The reply of an advisory request sent as the screens send it. */
	static class Reply extends com.fennovik.android.phone.callback.ProtocolCallback {
		com.fennovik.common.protocol.AProtocol protocol;
		boolean done;

		@Override
		protected void onSuccess(com.fennovik.common.protocol.request.ProtocolStatus s, com.fennovik.common.protocol.AProtocol p) {
			protocol = p;
		}

		@Override
		protected void onShowStatus(int code, com.fennovik.common.protocol.request.ProtocolStatus s) {
			done = true;
		}

		@SuppressWarnings("unchecked")
		<T> T await() throws Exception {
			TouguTestBase.await(new Check() {
				public boolean ok() {
					return done;
				}
			}, null);
			return (T) protocol;
		}
	}

	static Reply send(Reply r, java.util.function.Consumer<Reply> request) {
		request.accept(r);
		return r;
	}

	interface Check {
		boolean ok() throws Exception;
	}

	static void await(Check c, Activity shown) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!c.ok()) {
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			assertTrue("not reached in time" + (shown == null ? "" : ": " + texts(shown)), System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}
}
