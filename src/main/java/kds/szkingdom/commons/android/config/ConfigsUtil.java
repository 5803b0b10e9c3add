package kds.szkingdom.commons.android.config;

import java.util.List;
import java.util.Map;

import kds.fennovik.commons.android.config.OtherPageConfigsManager;

/**
 * Positions in the main screen's bottom tab bar (config key KDS_Common_Tabbar).
 */
public class ConfigsUtil {

	/** The index of the tab with that function code; -1 when the bar has none. */
	public static int getMainBottomConfigIndex(String functionCode) {
		if (OtherPageConfigsManager.getInstance() == null) return -1;
		List<Map<String, String>> tabs = JsonConfigsParser.getJsonConfigInfo(OtherPageConfigsManager.getInstance().getConfig(),
				"KDS_Common_Tabbar", new String[]{"functionCode"});
		for (int i = 0; i < tabs.size(); i++) {
			if (tabs.get(i).get("functionCode").equals(functionCode)) return i;
		}
		return -1;
	}
}
