package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.LoginState;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import zhongxinjiantou.fennovik.android.newphone.R;

/**
 * Runs the app as a user meets it: from the launcher (behind its signature self-check) to the main screen, then
 * screens the app itself starts, taps on visible, sized and worded controls of a drawn 480x800 frame.
 */
public final class AppRun {
	public static final int W = 480, H = 800;
	/** The shown activities' controllers. */
	private static final Map<Activity, ActivityController<? extends Activity>> CONTROLLERS = new WeakHashMap<>();

	private AppRun() {
	}

	/** Runs the main looper for a moment. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
	}

	/** Runs the main looper (its clock moving on with the wall clock) until done, 10 s at most. */
	public static void await(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 10000;
		while (!done.getAsBoolean()) {
			idle();
			assertTrue("not done in time", System.currentTimeMillis() < end);
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The launcher, its ping, server choice and kds_init, then the main screen it opens. */
	public static ZXJTUserMainActivity start() {
		CONTROLLERS.clear();
		return start(new Intent(RuntimeEnvironment.getApplication(), ZXJTKdsInitActivity.class));
	}

	/** The same start, with the intent the system launches the launcher with. */
	public static ZXJTUserMainActivity start(Intent launch) {
		RuntimeEnvironment.setQualifiers("w" + W + "dp-h" + H + "dp-mdpi"); // the window is the drawn frame
		AppServer.pointApp();
		Robolectric.buildActivity(ZXJTKdsInitActivity.class, launch).setup(); // stops at the signature self-check
		ZXJTKdsInitActivity init = Robolectric.buildActivity(ZXJTKdsInitActivity.class, launch).create().get();
		init.startPing();
		return follow(ZXJTUserMainActivity.class);
	}

	/** The next intent the app starts an activity with (waiting for it). */
	public static Intent nextStarted() {
		Intent[] next = new Intent[1];
		await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		return next[0];
	}

	/** Builds and shows the activity the app started next, which must be of the given class. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Class<T> expected) {
		Intent i = nextStarted();
		assertEquals(expected.getName(), i.getComponent().getClassName());
		return (T) show(i);
	}

	/**
	 * Builds and shows the activity the intent names, as the system does for a started intent; a singleTask
	 * activity that is shown already gets the intent instead (paused, onNewIntent, resumed).
	 */
	public static Activity show(Intent i) {
		try {
			ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(i.getComponent(), 0);
			for (ActivityController<? extends Activity> running : CONTROLLERS.values()) {
				if (running.get().getClass().getName().equals(i.getComponent().getClassName()) && !running.get().isDestroyed()
						&& info.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
					running.pause().newIntent(i).resume();
					idle();
					return running.get();
				}
			}
			Class<? extends Activity> c = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
			// shown on top, its window gets the focus
			ActivityController<? extends Activity> ac = Robolectric.buildActivity(c, i).setup().windowFocusChanged(true);
			Activity a = ac.get();
			CONTROLLERS.put(a, ac);
			// lists ask for data only while their window is visible, which Robolectric's window is not by itself
			a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
			idle();
			return a;
		} catch (ClassNotFoundException | PackageManager.NameNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** The screen above a shown activity closed: it comes to the front again (paused and resumed, as the system does). */
	public static void resume(Activity a) {
		CONTROLLERS.get(a).pause().resume();
		idle();
	}

	/** The system ends a shown activity (its task removed): paused, stopped, destroyed. */
	public static void end(Activity a) {
		CONTROLLERS.get(a).pause().stop().destroy();
		idle();
	}

	/** The screen turns: the system saves the shown activity's state and builds it again from it (returned). */
	public static Activity turn(Activity a) {
		ActivityController<? extends Activity> ac = CONTROLLERS.remove(a).recreate();
		CONTROLLERS.put(ac.get(), ac);
		idle();
		return ac.get();
	}

	/** Measures, lays out and draws the window's decor view at 480x800; the picture is returned. */
	public static Bitmap draw(Activity a) {
		return draw(a.getWindow().getDecorView());
	}

	public static Bitmap draw(View root) {
		idle();
		root.measure(View.MeasureSpec.makeMeasureSpec(W, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(H, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, W, H);
		Bitmap b = Bitmap.createBitmap(W, H, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		return b;
	}

	/** Draws the activity and writes the picture to target/name.png. */
	public static void shot(Activity a, String name) {
		Bitmap b = draw(a);
		new File("target").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The texts of the visible text views under v, each followed by "|". */
	public static String shown(View v) {
		StringBuilder sb = new StringBuilder();
		if (v.getVisibility() != View.VISIBLE) return "";
		if (v instanceof TextView) sb.append(((TextView) v).getText()).append('|');
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) sb.append(shown(((ViewGroup) v).getChildAt(i)));
		}
		return sb.toString();
	}

	public static String shown(Activity a) {
		return shown(a.getWindow().getDecorView());
	}

	/** The first text view under v showing exactly text that is on screen, else the first one at all, or null. */
	public static TextView find(View v, String text) {
		TextView[] found = new TextView[2];
		find(v, text, found);
		return found[0] != null ? found[0] : found[1];
	}

	private static void find(View v, String text, TextView[] found) {
		if (v.getVisibility() != View.VISIBLE || found[0] != null) return;
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
			Rect r = new Rect();
			if (v.getGlobalVisibleRect(r) && r.intersect(0, 0, W, H)) found[0] = (TextView) v;
			else if (found[1] == null || found[1].getWidth() == 0 && v.getWidth() > 0) found[1] = (TextView) v; // a sized one first
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), text, found);
		}
	}

	/** Asserts that v is on the drawn frame: sized, inside the screen and (for text) in a colour that shows. */
	public static void assertOnScreen(View v) {
		Rect r = new Rect();
		assertTrue("not on screen: " + v, v.getGlobalVisibleRect(r) && r.width() > 0 && r.height() > 0
				&& r.intersect(0, 0, W, H));
		if (v instanceof TextView) {
			assertTrue("text drawn transparent: " + v, (((TextView) v).getCurrentTextColor() >>> 24) != 0);
		}
	}

	/** Draws the activity, then taps the visible text (or the clickable view holding it). */
	public static void tap(Activity a, String text) {
		draw(a);
		tap(a.getWindow().getDecorView(), text);
	}

	/** Scrolls the lists holding the text until it is on screen, as the user's swipe does; then taps it. */
	public static void scrollAndTap(Activity a, String text) {
		draw(a);
		TextView v = find(a.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, v);
		v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
		tap(a, text);
	}

	/** Taps the visible text under an already laid-out root (a dialog's or popup's window, say). */
	public static void tap(View root, String text) {
		View v = find(root, text);
		assertNotNull("not shown: " + text + " in " + shown(root), v);
		tap(v);
	}

	/** Draws the activity, then a finger taps the middle of the visible text: the view under it takes the touch. */
	public static void touch(Activity a, String text) {
		draw(a);
		TextView v = find(a.getWindow().getDecorView(), text);
		assertNotNull("not shown: " + text, v);
		assertOnScreen(v);
		int[] at = new int[2];
		v.getLocationInWindow(at);
		drag(a, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f);
	}

	/** Draws the activity, then drags a finger across its window from (x0, y0) to (x1, y1) in 200 ms. */
	public static void drag(Activity a, float x0, float y0, float x1, float y1) {
		draw(a);
		View root = a.getWindow().getDecorView();
		long t = android.os.SystemClock.uptimeMillis();
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x0, y0, 0));
		for (int i = 1; i <= 10; i++) {
			root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 20 * i, android.view.MotionEvent.ACTION_MOVE,
					x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
		}
		root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x1, y1, 0));
		idle();
	}

	/** Taps a view that is on screen: it or its nearest clickable parent is clicked. */
	public static void tap(View v) {
		assertOnScreen(v);
		while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
		v.performClick();
		idle();
	}

	/** Signs in as the user of the phone through the app's own login screen, opened from the 我的 tab's 立即登录. */
	public static void login(ZXJTUserMainActivity main, String phone) {
		tap(main, "我的");
		tap(main, "立即登录");
		Activity login = show(nextStarted());
		draw(login);
		((EditText) login.findViewById(R.id.edt_phone)).setText(phone);
		tap(login, "获取验证码");
		EditText code = login.findViewById(R.id.edt_register_verify_code);
		await(() -> code.getText().length() == 6);
		tap(login.findViewById(R.id.svg_agree_view)); // the privacy policy agreed
		tap(login, "登录");
		await(() -> phone.equals(LoginState.getAccount()) && login.isFinishing());
		resume(main);
	}
}
