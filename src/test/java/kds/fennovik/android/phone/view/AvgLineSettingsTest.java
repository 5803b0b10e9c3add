package kds.fennovik.android.phone.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import custom.szkingdom2014.android.phone.R;
import kds.fennovik.android.phone.util.KlineStateMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The K-line moving-average settings screen: switches and day counts are kept for the charts. */
@RunWith(RobolectricTestRunner.class)
public class AvgLineSettingsTest {

	@Test
	public void switchedOnLineAndItsDaysAreKeptForTheKline() {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
		AvgLineCusTomActivity screen = Robolectric.buildActivity(AvgLineCusTomActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		// three lines are on by default, the fourth is off
		ToggleButton fourth = (ToggleButton) screen.findViewById(R.id.kds_avg_btn4);
		EditText fourthDays = (EditText) screen.findViewById(R.id.kds_edt_avg4);
		assertFalse(fourth.isChecked());
		assertFalse(fourthDays.isEnabled());

		fourth.performClick();
		fourthDays.requestFocus();
		fourthDays.setText("45");

		assertTrue(SharedPrefs.get("KNAME_KLINE_MGR", "KEY_4", Boolean.FALSE));
		assertEquals("45", SharedPrefs.get("KNAME_KLINE_MGR", "ET_4", ""));
		KlineStateMgr mgr = KlineStateMgr.getInstance();
		mgr.getData();
		assertTrue(mgr.getDayLineState_4());
		assertEquals("45", mgr.get_et_4());
	}
}
