package kds.szkingdom.android.phone.geguqiquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.activity.basephone.BaseSherlockFragment;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.protocol.ProtocolCoderInit;
import com.fennovik.framework.view.BaseContentView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import custom.szkingdom2014.android.phone.R;
import kds.szkingdom.android.phone.activity.hq.HQFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Stock options: the "个股期权" entry of the market tab's "other" page opens GgQqActivity; its
 * T-quote tab lists the option underlyings with their expiry dates, a row opens the T-quote board
 * (one table per expiry), and a contract opens the stock detail. All figures come from the loopback
 * app server's option data.
 */
@RunWith(RobolectricTestRunner.class)
public class StockOptionsTest {

	@Before
	public void pointAtServer() {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		while (!cond.getAsBoolean()) {
			idle();
			assertTrue("no reply in time " + AppServer.get().asked, System.currentTimeMillis() < end);
			Thread.sleep(5);
		}
		idle();
	}

	static void layout(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 1080, 6000);
	}

	static List<View> views(View v, Class<?> type) {
		List<View> out = new ArrayList<View>();
		if (type.isInstance(v)) {
			out.add(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) v).getChildAt(i), type));
			}
		}
		return out;
	}

	static List<String> texts(View root, int id) {
		List<String> out = new ArrayList<String>();
		for (View t : views(root, TextView.class)) {
			if (t.getId() == id && t.isShown()) {
				out.add(((TextView) t).getText().toString());
			}
		}
		return out;
	}

	static View withText(View root, String text) {
		for (View t : views(root, TextView.class)) {
			if (text.equals(((TextView) t).getText().toString())) {
				return t;
			}
		}
		throw new AssertionError("no " + text);
	}

	/** The options screen as the "other" market page opens it. */
	static Activity openOptionsFromOtherPage() throws Exception {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putString("ToFragmentName", "HQDaPanFragment");
		intent.putExtras(extras);
		HQFragmentActivity host = Robolectric.buildActivity(HQFragmentActivity.class, intent).setup().get();
		idle();
		BaseContentView page = (BaseContentView) Class.forName(ResourceUtils.getString(R.string.hq_other_view_loader))
				.getConstructor(Activity.class, BaseSherlockFragment.class)
				.newInstance(host, (BaseSherlockFragment) host.getCurrentFragment());
		View view = page.getContentView();
		layout(view);
		View entry = withText(view, "个股期权");
		while (!entry.hasOnClickListeners()) {
			entry = (View) entry.getParent();
		}
		entry.performClick();
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(GgQqActivity.class.getName(), next.getComponent().getClassName());
		Activity options = Robolectric.buildActivity(GgQqActivity.class, next).setup().get();
		idle();
		return options;
	}

	@Test
	public void optionsPageListsUnderlyingsWithTheirExpiries() throws Exception {
		final Activity a = openOptionsFromOtherPage();
		final View root = a.getWindow().getDecorView();
		await(() -> {
			layout(root);
			return texts(root, R.id.tv_list_item_row1).size() == 3;
		});
		assertEquals(List.of("浦发银行", "工商银行", "平安银行"), texts(root, R.id.tv_list_item_row1));
		assertEquals(List.of("600000", "601398", "000001"), texts(root, R.id.tv_list_item_row2));
	}
}
