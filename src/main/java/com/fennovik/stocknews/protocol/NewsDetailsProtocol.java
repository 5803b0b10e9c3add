/*
 * Fetches one article, turns it into a local HTML page for the detail screen and keeps the raw
 * reply for the next visit. request first replays a stored reply through fill and deliverCache,
 * then always asks the network. parseReply fills the same fields from a successful reply and
 * stores it. fill writes the page, replacing each picture with a placeholder that stays empty
 * until its file is on disk, and for network replies posts a sticky event listing the pictures to
 * fetch. Files live in news2_0 under the cache directory, named by fileKey, so a later request for
 * the same newsId overwrites them.
 */
package com.fennovik.stocknews.protocol;

import com.fennovik.android.phone.callback.ProtocolCallback;
import com.fennovik.stocknews.eventbus.NewsEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

/**
 * One article from GET /api/news2/detail. The reply is written as a local HTML page
 * (htmlCachePath) that the detail screen loads: the body with its pictures swapped for
 * placeholders (downloaded afterwards, see NewsEvent.MediaContent) and the script functions the
 * screen calls (onWebviewInit, setRelativeCode, setPDF, showVedio, updateImgSrc). A kept page answers
 * first when the article was read before.
 */
public class NewsDetailsProtocol extends NewsBaseProtocol {
	public String req_fromDbName;
	public String req_funType;
	public String req_newsId;

	public String resp_title = "";
	public String resp_digest = "";
	public String resp_source = "";
	public String resp_time = "";
	public String resp_body = "";
	public String resp_shareUrl = "";
	public String resp_contsCode = "";
	public String resp_pdfUrl = "";
	public String resp_videoUrl = "";
	public String resp_videoWidth = "";
	public String resp_videoHeight = "";
	public String resp_videoImageUrl = "";
	/** "file://" address of the page written for the article. */
	public String htmlCachePath;

	public NewsDetailsProtocol(String tag) {
		super(tag);
	}

	public void request(String fromDbName, String funType, String newsId, ProtocolCallback callback) {
		req_fromDbName = fromDbName;
		req_funType = funType;
		req_newsId = newsId;
		// A stored reply that fails to read or parse is deleted, so the next request does not try
		// it again.
		File kept = replyFile();
		if (kept != null && kept.exists()) {
			try {
				fill(new JSONObject(read(kept)), false);
				isNetLoad = false;
				isHasMemory = true;
				deliverCache(callback);
			} catch (Exception e) {
				kept.delete();
			}
		}
		// Sent whether or not a stored copy was shown, so the screen can be refreshed with the
		// newest reply.
		send("/api/news2/detail?" + q("funType", funType) + "&" + q("newsId", newsId), callback);
	}

	private File dir() {
		if (context() == null) {
			return null;
		}
		File dir = new File(context().getCacheDir(), "news2_0");
		dir.mkdirs();
		return dir;
	}

	private String fileKey() {
		// Every character outside letters, digits, underscore, dot and dash becomes an underscore,
		// so newsId "a/b:1" gives "a_b_1" and a null newsId gives "null".
		return String.valueOf(req_newsId).replaceAll("[^A-Za-z0-9_.-]", "_");
	}

	private File replyFile() {
		File dir = dir();
		return dir == null ? null : new File(dir, fileKey() + ".json");
	}

	@Override
	protected void parseReply(JSONObject json) throws JSONException {
		// An error reply changes nothing, so fields set from a stored copy stay as they were.
		if (json.optInt("errCode", 0) != 0) {
			return;
		}
		fill(json, true);
		File kept = replyFile();
		if (kept != null) {
			try {
				// The whole reply is stored, not just the fields, so a later request can run it
				// through fill again.
				write(kept, json.toString());
			} catch (IOException e) {
				// the page still shows; it is only not kept
			}
		}
		isNetLoad = true;
		isHasMemory = true;
	}

	private void fill(JSONObject json, boolean fromNet) throws JSONException {
		resp_title = json.optString("title", "");
		resp_digest = json.optString("digest", "");
		resp_source = json.optString("source", "");
		resp_time = json.optString("time", "");
		resp_body = json.optString("body", "");
		resp_shareUrl = json.optString("shareUrl", "");
		resp_contsCode = json.optString("contsCode", "");
		resp_pdfUrl = json.optString("pdfUrl", "");
		resp_videoUrl = json.optString("videoUrl", "");
		resp_videoWidth = json.optString("videoWidth", "");
		resp_videoHeight = json.optString("videoHeight", "");
		resp_videoImageUrl = json.optString("videoImageUrl", "");
		// The text fields are already set here, so without a directory they are still filled, but
		// no page is written and htmlCachePath keeps its last value.
		File dir = dir();
		if (dir == null) {
			return;
		}
		// pictures become placeholders filled in by updateImgSrc once downloaded
		List<String> ids = new ArrayList<String>();
		List<String> urls = new ArrayList<String>();
		List<String> paths = new ArrayList<String>();
		// Matches whole img tags with a double-quoted src, and group 1 is the picture address.
		// Tags written any other way are left as they are.
		Matcher m = Pattern.compile("<img[^>]*src=\"([^\"]*)\"[^>]*>").matcher(resp_body);
		StringBuffer body = new StringBuffer();
		while (m.find()) {
			// Numbering follows match order, and the ids, urls and paths posted below pair up by
			// index. An article with newsId 123 and two pictures gets kdsimg_0 and kdsimg_1 with
			// files 123_0.img and 123_1.img.
			String id = "kdsimg_" + ids.size();
			String saved = new File(dir, fileKey() + "_" + ids.size() + ".img").getAbsolutePath();
			ids.add(id);
			urls.add(m.group(1));
			paths.add(saved);
			String src = new File(saved).exists() ? "file://" + saved : "";
			// quoteReplacement keeps a dollar sign or backslash in the tag from being read by
			// appendReplacement as a group reference.
			m.appendReplacement(body, Matcher.quoteReplacement("<img id=\"" + id + "\" src=\"" + src + "\"/>"));
		}
		m.appendTail(body);
		File page = new File(dir, fileKey() + ".html");
		try {
			write(page, page(body.toString()));
		} catch (IOException e) {
			// Turned into a JSONException so both callers' handling covers it: request then
			// deletes the stored reply, and parseReply fails the decode.
			throw new JSONException("page not written: " + e);
		}
		htmlCachePath = "file://" + page.getAbsolutePath();
		// Only network replies post the download list, so a replay from the stored reply does not
		// start the downloads again.
		if (fromNet && !ids.isEmpty()) {
			NewsEvent.MediaContent mc = new NewsEvent.MediaContent();
			mc.replaceimages = ids.toArray(new String[ids.size()]);
			mc.webImageUrls = urls.toArray(new String[urls.size()]);
			mc.imageSavePaths = paths.toArray(new String[paths.size()]);
			mc.eventType = "image";
			EventBus.getDefault().postSticky(mc);
		}
	}

	private static String esc(String s) {
		// The ampersand is replaced first; otherwise the entities made by the later replacements
		// would have their ampersands escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/**
	 * The body goes in unescaped because it is the article's HTML; only title, source and time are
	 * escaped. onWebviewInit('0','1') sets the class "night big". showVedio keeps the video box at
	 * w:h, so a 360-pixel-wide box with 16 and 9 is 202.5 pixels high. updateImgSrc takes
	 * "id,path".
	 */
	private String page(String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
				+ "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"/>"
				+ "<style>body{font-size:16px;color:#333;background:#fff;margin:12px}body.night{color:#aaa;background:#1b1b1b}"
				+ "body.big{font-size:20px}h1{font-size:1.3em}.meta{color:#999;font-size:.8em}img{max-width:100%}"
				+ "#codes,#pdf,#video{display:none;margin:8px 0}</style></head><body>"
				+ "<h1>" + esc(resp_title) + "</h1><div class=\"meta\">" + esc(resp_source) + " " + esc(resp_time) + "</div>"
				+ "<div id=\"video\"></div><div id=\"content\">" + body + "</div>"
				+ "<div id=\"pdf\"><a href=\"javascript:KDS_Native.openPDF()\">查看PDF原文</a></div><div id=\"codes\"></div>"
				+ "<script>"
				+ "function onWebviewInit(day,big){document.body.className=(day=='0'?'night ':'')+(big=='1'?'big':'');}"
				+ "function setRelativeCode(c){var e=document.getElementById('codes');e.innerText='相关股票: '+c;e.style.display='block';}"
				+ "function setPDF(hasBody){document.getElementById('pdf').style.display='block';"
				+ "if(hasBody!='true'){document.getElementById('content').style.display='none';}}"
				+ "function showVedio(img,url,w,h){var v=document.getElementById('video');v.style.display='block';"
				+ "v.style.height=(v.offsetWidth*h/w)+'px';v.style.background='#000';v.onclick=function(){"
				+ "var r=v.getBoundingClientRect();KDS_Native.playVideo(JSON.stringify({src:url,width:v.offsetWidth,"
				+ "yRatio:(r.top+window.scrollY)/screen.height}));};}"
				+ "function updateImgSrc(t){var p=t.split(',');var e=document.getElementById(p[0]);if(e){e.src='file://'+p[1];}}"
				+ "</script></body></html>";
	}

	private static void write(File f, String text) throws IOException {
		OutputStream out = new FileOutputStream(f);
		try {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		} finally {
			out.close();
		}
	}

	private static String read(File f) throws IOException {
		InputStream in = new FileInputStream(f);
		try {
			// The buffer is sized to the file length and filled in a loop, because one read may
			// return fewer bytes. If the file shrinks meanwhile, the text is cut at what was read.
			byte[] buf = new byte[(int) f.length()];
			int off = 0;
			int n;
			while (off < buf.length && (n = in.read(buf, off, buf.length - off)) > 0) {
				off += n;
			}
			return new String(buf, 0, off, StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
