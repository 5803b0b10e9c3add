package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** The app from its start to the main screen, the advisory server on loopback, and the way into the advisory screens. */
public abstract class TouguTestBase {
	protected Application app;
	protected AppServer server;
	protected ZXJTUserMainActivity main;
	/** While set, advisory replies wait (as a slow network's would) until the screen asking is drawn. */
	private static volatile CountDownLatch held;
	private static boolean routed;

	@Before
	public void startApp() {
		app = RuntimeEnvironment.getApplication();
		server = AppServer.get();
		if (!routed) {
			routed = true;
			server.route(req -> {
				CountDownLatch h = held;
				if (h != null && req.path.startsWith("/api/tg-service/")) {
					try {
						h.await(10, TimeUnit.SECONDS);
					} catch (InterruptedException e) {
						Thread.currentThread().interrupt();
					}
				}
				return null;
			});
		}
		main = AppRun.start();
	}

	/**
	 * The activity the app started next, with its advisory replies held back until its first frame is drawn: on a
	 * device the first frame (where the lists' pager makes its pages) comes before a network reply.
	 */
	static <T extends Activity> T follow(Class<T> cls) {
		android.content.Intent next = AppRun.nextStarted();
		assertTrue(next.getComponent().getClassName(), cls.getName().equals(next.getComponent().getClassName()));
		held = new CountDownLatch(1);
		try {
			T a = cls.cast(AppRun.show(next));
			AppRun.draw(a);
			return a;
		} finally {
			held.countDown();
			held = null;
		}
	}

	/** Signs in through the app's own login screen (user 1001 is 13800000001; a new phone is a new user). */
	protected void signIn(String phone) {
		AppRun.login(main, phone);
	}

	/** The me tab's row 投顾组合: the advisory screen it opens (my portfolios first). */
	protected TouguActivity advisory() {
		AppRun.tap(main, "我的");
		AppRun.tap(main, "投顾组合");
		return follow(TouguActivity.class);
	}

	/** Waits until the activity shows a list row with this text, then taps that row on the drawn frame. */
	static void tapRow(final Activity a, final String text) {
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, text));
		});
		AppRun.tap(row(a, text));
	}

	/** The latest dialog showing that is of this type (the main screen may show its own reminders meanwhile). */
	static <T extends android.app.Dialog> T dialog(Class<T> type) {
		return dialog(type, null);
	}

	/** The same, showing this text (null: any). */
	static <T extends android.app.Dialog> T dialog(Class<T> type, String text) {
		android.app.Dialog[] found = new android.app.Dialog[1];
		AppRun.await(() -> {
			java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
			for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--) {
				android.app.Dialog d = shown.get(i);
				if (type.isInstance(d) && d.isShowing() && (text == null || texts(d).contains(text))) found[0] = d;
			}
			return found[0] != null;
		});
		AppRun.draw(found[0].getWindow().getDecorView());
		return type.cast(found[0]);
	}

	static boolean onScreen(View v) {
		android.graphics.Rect r = new android.graphics.Rect();
		return v != null && v.isShown() && v.getGlobalVisibleRect(r) && r.height() > 0 && r.intersect(0, 0, AppRun.W, AppRun.H);
	}

	/** The detail of the portfolio in the row with this name, as the row opens it. */
	static TouguDetailAvtivity detail(Activity list, String name) {
		tapRow(list, name);
		return AppRun.follow(TouguDetailAvtivity.class);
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
				if (t.contains(text) && onScreen(l.getChildAt(i))) {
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

	static View row(Activity a, String text) {
		return row(a.getWindow().getDecorView(), text);
	}

	/** Waits (drawing the frame) until the activity shows all these texts. */
	static void awaitShown(final Activity a, final String... shown) {
		AppRun.await(() -> {
			AppRun.draw(a);
			for (String s : shown) {
				if (!texts(a).contains(s)) return false;
			}
			return true;
		});
	}
}
