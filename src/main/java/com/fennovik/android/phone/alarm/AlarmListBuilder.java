package com.fennovik.android.phone.alarm;

import com.fennovik.android.phone.keyboardelf.StockWarningStore;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.protocol.alarm.AlarmQueryProtocol;

/** Fills the row columns of the "my warnings" list from a warning query reply. */
public class AlarmListBuilder {
	/**
	 * codes, names and productTypes (sized to resp_count) get each warning's stock code, the stock's name as the
	 * watch list holds it (else the code) and its product type.
	 */
	public static void fillLists(String[] codes, String[] names, String[] productTypes, AlarmQueryProtocol q) {
		String[][] listed = StockWarningStore.queryUserStocks(AppContextHolder.getContext());
		for (int i = 0; i < codes.length; i++) {
			codes[i] = q.resp_stockCode[i];
			productTypes[i] = q.resp_productType == null || i >= q.resp_productType.length ? "" : q.resp_productType[i];
			names[i] = codes[i];
			for (String[] r : listed) {
				if (r[2].equals(codes[i]) && (q.resp_marketId == null || r[3].equals(q.resp_marketId[i])) && r[1].length() > 0) {
					names[i] = r[1];
				}
			}
		}
	}
}
