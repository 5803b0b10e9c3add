package com.fennovik.stocknews.protocol;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.fennovik.android.phone.request.MessageSender;
import com.fennovik.common.net.EMsgLevel;
import com.fennovik.common.net.conn.ConnInfo;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.AProtocolCoder;
import com.fennovik.common.protocol.ProtocolCoderMgr;
import com.fennovik.common.protocol.ProtocolParserException;
import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.stocknews.protocol.info.Item_newsListItemData;
import com.kdslibs.utils.Res;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Base of the news 2.0 protocols: a GET to the news server (type 205) whose JSON reply
 * ({errCode, errMsg, ...}) the subclass reads in {@link #parseReply(JSONObject)}.
 */
public abstract class NewsBaseProtocol extends AProtocol implements ProtocolCallback.DataState {
	public static final int SERVER_TYPE = 205;

	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	/** The coder of every news protocol: no body out, the JSON reply handed to the protocol. */
	static final AProtocolCoder<NewsBaseProtocol> CODER = new AProtocolCoder<NewsBaseProtocol>() {
		@Override
		protected byte[] encode(NewsBaseProtocol protocol) {
			return new byte[0];
		}

		@Override
		protected void decode(NewsBaseProtocol protocol) throws ProtocolParserException {
			byte[] body = protocol.getResponseData();
			try {
				JSONObject json = new JSONObject(body == null ? "" : new String(body, StandardCharsets.UTF_8));
				protocol.serverErrCode = json.optInt("errCode", 0);
				protocol.serverMsg = json.optString("errMsg", "");
				protocol.parseReply(json);
			} catch (JSONException e) {
				ProtocolParserException pe = new ProtocolParserException();
				pe.initCause(e);
				throw pe;
			}
		}
	};

	/** The last answer came from the network (not from the cache). */
	public boolean isNetLoad;
	/** The protocol holds data to show. */
	public boolean isHasMemory;

	protected NewsBaseProtocol(String tag) {
		super(tag, false);
		isJson = true;
		ProtocolCoderMgr.getInstance().register(getClass(), CODER);
	}

	/** Fills the reply fields; runs on the network thread. */
	protected abstract void parseReply(JSONObject json) throws JSONException;

	@Override
	public int getDataStatus() {
		return isHasMemory ? ProtocolCallback.DATA_SOME : ProtocolCallback.DATA_NONE;
	}

	protected static Context context() {
		return Res.getContext();
	}

	/** Sends GET path?query to the news server; the callback hears the outcome. */
	protected void send(String path, ProtocolCallback callback) {
		subFunUrl = path;
		ProtocolStatus status = new ProtocolStatus(tag, EMsgLevel.normal, this, ConnInfo.create(SERVER_TYPE, path), false, callback);
		status.sendByGet = true;
		MessageSender.sendMsg(status);
	}

	/** Hands cached data to the callback on the main thread, before the network answer. */
	protected void deliverCache(final ProtocolCallback callback) {
		final ProtocolStatus status = new ProtocolStatus(tag, EMsgLevel.normal, this, ConnInfo.create(SERVER_TYPE, subFunUrl), false, callback);
		Runnable r = new Runnable() {
			public void run() {
				callback.onCacheLoaded(status, NewsBaseProtocol.this);
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			MAIN.post(r);
		}
	}

	protected static String q(String name, String value) {
		try {
			return name + "=" + URLEncoder.encode(value == null ? "" : value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads the rows of a JSON array of news items. */
	protected static ArrayList<Item_newsListItemData> parseItems(JSONArray array) throws JSONException {
		ArrayList<Item_newsListItemData> items = new ArrayList<Item_newsListItemData>();
		if (array == null) {
			return items;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject o = array.getJSONObject(i);
			Item_newsListItemData item = new Item_newsListItemData();
			item.newsId = o.optString("newsId", null);
			item.funType = o.optString("funType", null);
			item.title = o.optString("title", null);
			item.digest = o.optString("digest", null);
			item.source = o.optString("source", null);
			item.time = o.optString("time", null);
			item.imgsrc1 = o.optString("imgsrc1", null);
			item.imgsrc2 = o.optString("imgsrc2", null);
			item.imgsrc3 = o.optString("imgsrc3", null);
			item.newsType = o.optString("newsType", "0");
			item.layout = o.optString("layout", null);
			item.topic = o.optString("topic", null);
			item.code = o.optString("code", null);
			item.name = o.optString("name", null);
			item.descrip = o.optString("descrip", null);
			item.important = o.optString("important", "0");
			item.timeShow = timeShow(item.time);
			items.add(item);
		}
		return items;
	}

	private static final String TIME_PATTERN = "yyyy-MM-dd HH:mm:ss";

	/** "MM-dd HH:mm" of a "yyyy-MM-dd HH:mm:ss" time; the text itself when it is not one. */
	static String timeShow(String time) {
		if (time == null) {
			return "";
		}
		try {
			return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time));
		} catch (ParseException e) {
			return time;
		}
	}

	/** Epoch milliseconds of a "yyyy-MM-dd HH:mm:ss" time, 0 when it is not one. */
	static long timeMillis(String time) {
		try {
			return new SimpleDateFormat(TIME_PATTERN, Locale.CHINA).parse(time).getTime();
		} catch (Exception e) {
			return 0;
		}
	}
}
