/*
 * Loads one topic over GET and turns the reply's sections into a list of maps, each row tagged
 * with its section's select text and the requested topic. While parsing, each row takes its read
 * flag from the cache table and is written back there with the topic as its funType. A replaced
 * row keeps its flag. load must run before the reply arrives, because parseReply reads req_topic.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.stocknews.dao.NewsCacheDao;
import com.fennovik.stocknews.protocol.info.NewsItem;
import com.kdslibs.utils.gson.GsonHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A topic (专题) from GET /api/news2/topic: its guidance text, banner and sections of news rows.
 * Each section is a map "topic0", "topic1"... of its rows, each row carrying the section title in
 * select. Rows are kept in the "news_2_0_topic" table under the topic.
 */
public class TopicProtocol extends NewsBaseProtocol {
	public static final String CACHE_TABLE = "news_2_0_topic";

	public String req_funType;
	public String req_newsId;
	public String req_topic;

	public String resp_guidance = "";
	/** The banner picture's address; null when the topic has none (its placeholder shows). */
	public String resp_banner;
	public int resp_sectionCount;
	public List<Map<String, NewsItem>> resp_topicDatas = new ArrayList<Map<String, NewsItem>>();

	public TopicProtocol(String tag) {
		super(tag);
	}

	public void load(String funType, String newsId, String topic, ProtocolCallback callback) {
		req_funType = funType;
		req_newsId = newsId;
		req_topic = topic;
		send("/api/news2/topic?" + q("topic", topic) + "&" + q("newsId", newsId), callback);
	}

	@Override
	protected void parseReply(JSONObject json) throws JSONException {
		// With no application context nothing is cached, and rows keep their default read flag.
		NewsCacheDao dao = context() == null ? null : new NewsCacheDao(context(), CACHE_TABLE);
		List<Map<String, NewsItem>> sections = new ArrayList<Map<String, NewsItem>>();
		JSONArray array = json.optJSONArray("sections");
		// A reply without "sections" gives zero sections and leaves isHasMemory false.
		for (int s = 0; array != null && s < array.length(); s++) {
			JSONObject section = array.getJSONObject(s);
			String select = section.optString("select", "");
			JSONArray rows = section.optJSONArray("list");
			Map<String, NewsItem> map = new HashMap<String, NewsItem>();
			for (int i = 0; rows != null && i < rows.length(); i++) {
				JSONObject o = rows.getJSONObject(i);
				NewsItem item = new NewsItem();
				item.newsId = o.optString("newsId", null);
				item.title = o.optString("title", null);
				item.digest = o.optString("digest", null);
				item.source = o.optString("source", null);
				item.time = o.optString("time", null);
				item.timeShow = timeShow(item.time);
				item.imgsrc1 = o.optString("imgsrc1", null);
				item.newsType = o.optString("newsType", "0");
				item.layout = o.optString("layout", null);
				item.topic = req_topic;
				item.select = select;
				if (dao != null) {
					String flag = dao.getReadFlag(item.newsId);
					item.readFlag = flag == null ? "false" : flag;
					// The time is stored as epoch milliseconds in text, "0" when it does not
					// parse, so queryPage's newest-first order puts such rows last.
					dao.insert("", req_topic, item.newsId, GsonHelper.objectToJson(item), "", String.valueOf(timeMillis(item.time)));
				}
				// Keys restart at "topic0" in every section and follow the row's index in that
				// section's list. A three-row section gives topic0 to topic2, so readers look rows
				// up by key, not by map order.
				map.put("topic" + i, item);
			}
			sections.add(map);
		}
		resp_guidance = json.optString("guidance", "");
		// An absent or empty banner leaves null, so the placeholder shows.
		resp_banner = json.optString("banner", "").length() > 0 ? json.optString("banner") : null;
		resp_topicDatas = sections;
		resp_sectionCount = sections.size();
		isNetLoad = true;
		// One section, even an empty one, counts as data to show.
		isHasMemory = !sections.isEmpty();
	}
}
