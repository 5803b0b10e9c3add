package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.fennovik.stocknews.protocol.info.NewsGroup;
import com.kdslibs.utils.gson.GsonHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A paged news list of one funType from GET /api/news2/list. Direction 0 asks for the newest page
 * (it replaces the list), direction 1 for the page older than sinceId (it is appended). Rows are
 * kept in the "news2_0" table, which also holds their read flags; the first page of a list without
 * stock codes is answered from there first.
 */
public abstract class NewsListBaseProtocol extends NewsBaseProtocol {
	public static final String CACHE_TABLE = "news2_0";

	public String req_funType = "";
	public String req_reserve = "";
	public String req_sinceId = "";
	public String req_code = "";
	public String req_dataType = "";
	public int req_count = 20;
	/** 0 newest page, 1 the page after sinceId. */
	public int direction;
	/** The first page may be answered from the cache before the network. */
	public boolean isHasCacheNetLoadEnable = true;

	public ArrayList<Item_newsListItemData> resp_newsDataList = new ArrayList<Item_newsListItemData>();
	public List<NewsGroup> resp_NewsGroupList = new ArrayList<NewsGroup>();
	/** The server has rows after the last one. */
	public boolean resp_hasMore;

	protected NewsListBaseProtocol(String tag) {
		super(tag);
	}

	public void reset() {
		resp_newsDataList = new ArrayList<Item_newsListItemData>();
		resp_NewsGroupList = new ArrayList<NewsGroup>();
		resp_hasMore = false;
		isHasMemory = false;
		isNetLoad = false;
		isHasCacheNetLoadEnable = true;
	}

	protected void load(String funType, String reserve, String sinceId, String code, String dataType, int count, int direction,
			boolean isReqCache, ProtocolCallback callback) {
		req_funType = funType == null ? "" : funType;
		req_reserve = reserve == null ? "" : reserve;
		req_sinceId = sinceId == null ? "" : sinceId;
		req_code = code == null ? "" : code;
		req_dataType = dataType == null ? "" : dataType;
		req_count = count;
		this.direction = direction;
		if (isReqCache && direction == 0 && isHasCacheNetLoadEnable && req_code.length() == 0 && context() != null) {
			List<Item_newsListItemData> cached = readCache();
			if (!cached.isEmpty()) {
				setList(new ArrayList<Item_newsListItemData>(cached));
				isNetLoad = false;
				isHasMemory = true;
				deliverCache(callback);
			}
		}
		StringBuilder path = new StringBuilder("/api/news2/list?");
		path.append(q("funType", req_funType)).append('&').append(q("sinceId", req_sinceId)).append('&')
				.append(q("code", req_code)).append('&').append(q("dataType", req_dataType)).append('&')
				.append(q("count", String.valueOf(count))).append('&').append(q("direction", String.valueOf(direction)));
		send(path.toString(), callback);
	}

	private List<Item_newsListItemData> readCache() {
		List<Item_newsListItemData> items = new ArrayList<Item_newsListItemData>();
		String[][] rows = new NewsCacheDao(context(), CACHE_TABLE).queryPage(0, 500);
		if (rows == null) {
			return items;
		}
		for (String[] row : rows) {
			if (req_funType.equals(row[0]) && row[1] != null && items.size() < req_count) {
				Item_newsListItemData item = (Item_newsListItemData) GsonHelper.objectFromJson(row[1], Item_newsListItemData.class);
				items.add(item);
			}
		}
		markRead(items);
		return items;
	}

	private void markRead(List<Item_newsListItemData> items) {
		if (context() == null) {
			return;
		}
		NewsCacheDao dao = new NewsCacheDao(context(), CACHE_TABLE);
		for (Item_newsListItemData item : items) {
			String flag = dao.getReadFlag(item.newsId);
			item.readFlag = flag == null ? "false" : flag;
		}
	}

	@Override
	protected synchronized void parseReply(JSONObject json) throws JSONException {
		// the reply's own request: a refresh and a load-more may be asked at once, and load() sets the field meanwhile
		int direction = json.optInt("direction", this.direction);
		this.direction = direction;
		ArrayList<Item_newsListItemData> items = parseItems(json.optJSONArray("list"));
		for (Item_newsListItemData item : items) {
			if (item.funType == null) {
				item.funType = req_funType;
			}
		}
		markRead(items);
		if (context() != null && req_code.length() == 0) {
			NewsCacheDao dao = new NewsCacheDao(context(), CACHE_TABLE);
			for (Item_newsListItemData item : items) {
				dao.insert("", req_funType, item.newsId, GsonHelper.objectToJson(item), "", String.valueOf(timeMillis(item.time)));
			}
		}
		ArrayList<Item_newsListItemData> list;
		if (direction == 0) {
			list = items;
		} else {
			// a page asked twice (the list asks again when a scroll settles before the new rows are bound) adds nothing twice
			list = new ArrayList<Item_newsListItemData>(resp_newsDataList);
			Set<String> listed = new HashSet<String>();
			for (Item_newsListItemData item : list) {
				listed.add(item.newsId);
			}
			for (Item_newsListItemData item : items) {
				if (listed.add(item.newsId)) {
					list.add(item);
				}
			}
		}
		resp_hasMore = json.optBoolean("more", false);
		setList(list);
		isNetLoad = true;
		isHasMemory = !list.isEmpty();
	}

	@Override
	public int getDataStatus() {
		if (resp_newsDataList.isEmpty()) {
			return ProtocolCallback.DATA_NONE;
		}
		return resp_hasMore ? ProtocolCallback.DATA_SOME : ProtocolCallback.DATA_ALL;
	}

	/** 7x24 lists (funType with "Z") are grouped by day; any other list is one group. */
	private void setList(ArrayList<Item_newsListItemData> list) {
		List<NewsGroup> groups = new ArrayList<NewsGroup>();
		if (req_funType.contains("Z")) {
			Map<String, List<Item_newsListItemData>> byDay = new LinkedHashMap<String, List<Item_newsListItemData>>();
			for (Item_newsListItemData item : list) {
				String day = item.time != null && item.time.length() >= 10 ? item.time.substring(0, 10) : "";
				List<Item_newsListItemData> rows = byDay.get(day);
				if (rows == null) {
					rows = new ArrayList<Item_newsListItemData>();
					byDay.put(day, rows);
				}
				rows.add(item);
			}
			for (Map.Entry<String, List<Item_newsListItemData>> e : byDay.entrySet()) {
				NewsGroup group = new NewsGroup();
				group.setGroupName(e.getKey());
				group.setGroupList(e.getValue());
				groups.add(group);
			}
		} else {
			NewsGroup group = new NewsGroup();
			group.setGroupName("");
			group.setGroupList(list);
			groups.add(group);
		}
		resp_newsDataList = list;
		resp_NewsGroupList = groups;
	}
}
