/*
 * Fetches the investment calendar for a funType and reads the reply's "today" and "else" arrays
 * into two item lists. Only funType goes into the query, and each reply replaces both lists.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The investment calendar (投资日历) from GET /api/news2/tzrl: today's events and the others. */
public class NewsTZRLProtocol extends NewsBaseProtocol {
	public String req_type;
	public String req_funType;

	public ArrayList<Item_newsListItemData> resp_today_list = new ArrayList<Item_newsListItemData>();
	public ArrayList<Item_newsListItemData> resp_else_list = new ArrayList<Item_newsListItemData>();

	public NewsTZRLProtocol(String tag) {
		super(tag);
	}

	public void load(String type, String funType, ProtocolCallback callback) {
		req_type = type;
		req_funType = funType;
		send("/api/news2/tzrl?" + q("funType", funType), callback);
	}

	@Override
	protected void parseReply(JSONObject json) throws JSONException {
		resp_today_list = parseItems(json.optJSONArray("today"));
		resp_else_list = parseItems(json.optJSONArray("else"));
		isNetLoad = true;
		// Data counts as present when either list has rows. Two empty or missing arrays leave
		// isHasMemory false, so getDataStatus reports none.
		isHasMemory = !resp_today_list.isEmpty() || !resp_else_list.isEmpty();
	}
}
