package kds.fennovik.android.phone.util;

import com.fennovik.common.android.resources.prefs.SharedPrefs;

/**
 * The user's moving-average settings of the K-line (AvgLineSherlockFragment writes them to the
 * preferences "KNAME_KLINE_MGR": KEY_1..KEY_5 switch a line on, ET_1..ET_5 hold its days).
 */
public class KlineStateMgr {

	private static final String NAME = "KNAME_KLINE_MGR";
	private static final String[] KEY_LINE = { "KEY_1", "KEY_2", "KEY_3", "KEY_4", "KEY_5" };
	private static final String[] KEY_ET = { "ET_1", "ET_2", "ET_3", "ET_4", "ET_5" };
	/** Three lines are on by default. */
	private static final boolean[] DEFAULT_LINE = { true, true, true, false, false };
	private static final String[] DEFAULT_ET = { "5", "10", "30", "60", "120" };

	private static KlineStateMgr instance;

	public boolean[] DayLine = DEFAULT_LINE.clone();
	public String[] DayET = DEFAULT_ET.clone();

	public static synchronized KlineStateMgr getInstance() {
		if (instance == null) {
			instance = new KlineStateMgr();
			instance.getData();
		}
		return instance;
	}

	/** Loads the saved settings (defaults where nothing is saved). */
	public void getData() {
		for (int i = 0; i < 5; i++) {
			DayLine[i] = SharedPrefs.get(NAME, KEY_LINE[i], Boolean.valueOf(DEFAULT_LINE[i])).booleanValue();
			DayET[i] = SharedPrefs.get(NAME, KEY_ET[i], DEFAULT_ET[i]);
		}
	}

	public boolean getDayLineState_1() { return DayLine[0]; }
	public boolean getDayLineState_2() { return DayLine[1]; }
	public boolean getDayLineState_3() { return DayLine[2]; }
	public boolean getDayLineState_4() { return DayLine[3]; }
	public boolean getDayLineState_5() { return DayLine[4]; }

	public String get_et_1() { return DayET[0]; }
	public String get_et_2() { return DayET[1]; }
	public String get_et_3() { return DayET[2]; }
	public String get_et_4() { return DayET[3]; }
	public String get_et_5() { return DayET[4]; }
}
