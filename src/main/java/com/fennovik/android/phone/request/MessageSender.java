/*
 * Queues each message on a small thread pool. There, send picks a server (the protocol's own, else
 * the one ServerInfoMgr gives for the message's type), builds the URL, attaches matching stored
 * cookies, and either posts the body or issues a GET. It then saves any Set-Cookie headers and
 * hands the reply body to the message before calling its listener. Each failure goes through fail,
 * which records the error on the message before the listener hears the same code. Cookies are kept
 * in the app's PersistentCookieStore between requests.
 */
package com.fennovik.android.phone.request;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.net.ANetMsg;
import com.fennovik.common.net.receiver.INetReceiveListener;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.common.protocol.AProtocol;
import com.fennovik.common.protocol.request.ProtocolReceiveListener;
import com.fennovik.common.protocol.request.ProtocolStatus;
import com.fennovik.commons.db.PersistentCookieStore;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpCookie;
import java.net.HttpURLConnection;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;

/**
 * Sends messages over HTTP to the server chosen for their type (ServerInfoMgr) - or to the server
 * the protocol names (station ping) - on a background thread, and hands the outcome to the
 * message's listener. The servers' cookies are kept in the app's PersistentCookieStore and sent back.
 */
public class MessageSender {
	public static final int CONNECT_TIMEOUT_MS = 5000;
	public static final int READ_TIMEOUT_MS = 15000;

	/**
	 * At most four requests run at once and the rest wait in the pool's queue; daemon threads do
	 * not keep the process alive.
	 */
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "kds-net");
			t.setDaemon(true);
			return t;
		}
	});

	public static void sendMsg(final ANetMsg msg) {
		// A null message is dropped with no listener callback.
		if (msg == null) {
			return;
		}
		// Returns at once; send, and so the listener's callback, runs on a pool thread, not the
		// Android main thread.
		EXECUTOR.execute(new Runnable() {
			public void run() {
				send(msg);
			}
		});
	}

	/** The full address of a message: its server's address plus the path of its ConnInfo. */
	public static String urlOf(ANetMsg msg, ServerInfo server) {
		String path = msg.getConnInfo().getPath();
		// An absolute URL in the path is used as is and the server's address is ignored.
		if (path.startsWith("http://") || path.startsWith("https://")) {
			return path;
		}
		// Example: address A, sub-function URL /s and path x give A/s/x; an empty path adds
		// nothing after /s.
		if (!path.isEmpty() && !path.startsWith("/")) {
			path = "/" + path;
		}
		return server.getAddress() + server.getSubFunUrl() + path;
	}

	private static void send(ANetMsg msg) {
		ServerInfo server = null;
		// A protocol that already names its server wins over the lookup by type.
		if (msg instanceof ProtocolStatus) {
			server = ((ProtocolStatus) msg).getProtocol().getServerInfo();
		}
		if (server == null) {
			server = ServerInfoMgr.getInstance().getServerInfo(msg.getConnInfo().getServerType());
		}
		if (server == null) {
			fail(msg, ProtocolReceiveListener.STATUS_CONN_ERROR, "没有可用的服务器: " + msg.getConnInfo().getServerType());
			return;
		}
		// Storing the chosen server on the protocol means a later send of the same protocol skips
		// the lookup and goes to the same server.
		if (msg instanceof ProtocolStatus) {
			((ProtocolStatus) msg).getProtocol().setServerInfo(server);
		}
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(urlOf(msg, server)).openConnection();
			conn.setConnectTimeout(CONNECT_TIMEOUT_MS);
			conn.setReadTimeout(READ_TIMEOUT_MS);
			conn.setUseCaches(false);
			// Only protocol messages carry the function-number and version headers; a plain
			// ANetMsg sends neither.
			if (msg instanceof ProtocolStatus) {
				AProtocol p = ((ProtocolStatus) msg).getProtocol();
				conn.setRequestProperty("X-Func", p.getnMFuncNo() + "/" + p.getnSFuncNo());
				conn.setRequestProperty("X-Version", String.valueOf(p.getCmdVersion()));
			}
			PersistentCookieStore cookies = new PersistentCookieStore(AppContextHolder.get());
			StringBuilder sent = new StringBuilder();
			// Only cookies whose domain and path match this URL are joined, as name=value pairs
			// separated by "; ".
			for (Cookie c : cookies.getCookies()) {
				if (!matches(c, conn.getURL())) {
					continue;
				}
				sent.append(sent.length() == 0 ? "" : "; ").append(c.getName()).append('=').append(c.getValue());
			}
			if (sent.length() > 0) {
				conn.setRequestProperty("Cookie", sent.toString());
			}
			// GET sends no body even if getSendData has one; POST always opens the output stream,
			// so a null body gives an empty POST.
			if (msg.sendByGet) {
				conn.setRequestMethod("GET");
			} else {
				byte[] body = msg.getSendData();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				OutputStream out = conn.getOutputStream();
				if (body != null) {
					out.write(body);
				}
				out.close();
			}
			int code = conn.getResponseCode();
			// Cookies are saved before the status check, so an error reply can still set them.
			// withDomain fills in the sending host first, because matches sends a domainless
			// cookie to every server.
			for (Map.Entry<String, List<String>> h : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(h.getKey())) {
					keepCookies(cookies, withDomain(h.getValue(), conn.getURL().getHost()));
				}
			}
			// Codes outside 200-299 become server errors, with the error body text appended.
			if (code < 200 || code >= 300) {
				InputStream es = conn.getErrorStream();
				String text = es == null ? "" : new String(readAll(es), "UTF-8");
				fail(msg, ProtocolReceiveListener.STATUS_SERVER_ERROR, "HTTP " + code + " " + text);
				return;
			}
			byte[] body = readAll(conn.getInputStream());
			msg.onReceive(body);
			// After onReceive has parsed the body, a ProtocolStatus reports its own status; other
			// messages are delivered with 0.
			int status = msg instanceof ProtocolStatus ? ((ProtocolStatus) msg).getStatus() : 0;
			deliver(msg, status);
		} catch (SocketTimeoutException e) {
			// This catch must stay before IOException, its supertype, or timeouts would be
			// reported as plain network errors.
			fail(msg, ProtocolReceiveListener.STATUS_SENT_TIMEOUT, "请求超时");
		} catch (ConnectException | NoRouteToHostException | UnknownHostException e) {
			// Failing to resolve or reach the host is a connection error, kept apart from other
			// I/O errors.
			fail(msg, ProtocolReceiveListener.STATUS_CONN_ERROR, "无法连接服务器: " + e.getMessage());
		} catch (IOException e) {
			fail(msg, ProtocolReceiveListener.STATUS_NET_ERROR, "网络错误: " + e.getMessage());
		} finally {
			// Runs on every path, including the early returns after fail.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	/** Keeps the server's Set-Cookie headers in the app's cookie store (read by the advisory and user screens). */
	private static void keepCookies(PersistentCookieStore store, List<String> headers) {
		for (String h : headers) {
			for (HttpCookie hc : HttpCookie.parse(h)) {
				BasicClientCookie c = new BasicClientCookie(hc.getName(), hc.getValue());
				c.setDomain(hc.getDomain());
				c.setPath(hc.getPath());
				// A negative max-age (none given) leaves the cookie without an expiry date.
				// Max-age 3600 expires one hour from now, and 0 expires at once.
				if (hc.getMaxAge() >= 0) {
					c.setExpiryDate(new Date(System.currentTimeMillis() + hc.getMaxAge() * 1000L));
				}
				store.addCookie(c);
			}
		}
	}

	/** Whether a stored cookie belongs to the host and path of the given address. */
	private static boolean matches(Cookie c, URL url) {
		String domain = c.getDomain();
		if (domain == null || domain.isEmpty()) {
			return true; // a cookie kept without a domain goes to every server
		}
		String host = url.getHost().toLowerCase(Locale.ROOT);
		domain = domain.toLowerCase(Locale.ROOT);
		// A leading dot is dropped, so domain .b.c matches hosts b.c and a.b.c but not xb.c.
		if (domain.startsWith(".")) {
			domain = domain.substring(1);
		}
		if (!host.equals(domain) && !host.endsWith("." + domain)) {
			return false;
		}
		String path = c.getPath();
		// An empty URL path counts as "/".
		String urlPath = url.getPath().isEmpty() ? "/" : url.getPath();
		if (path == null || path.isEmpty() || urlPath.equals(path)) {
			return true;
		}
		// The prefix must end at a segment boundary: cookie path /api matches /api/x but not
		// /apix. charAt cannot overrun, because urlPath starts with path and differs from it, so
		// it is longer.
		return urlPath.startsWith(path) && (path.endsWith("/") || urlPath.charAt(path.length()) == '/');
	}

	/** Gives Set-Cookie headers without a Domain attribute the host that sent them. */
	private static List<String> withDomain(List<String> headers, String host) {
		List<String> out = new ArrayList<String>();
		for (String h : headers) {
			boolean has = false;
			for (String part : h.split(";")) {
				// A part starting with domain= in any case counts; such headers pass through
				// unchanged.
				if (part.trim().toLowerCase(Locale.ROOT).startsWith("domain=")) {
					has = true;
				}
			}
			out.add(has ? h : h + "; Domain=" + host);
		}
		return out;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		// The loop ends when read returns -1, and the stream is then closed here.
		while ((n = in.read(buf)) > 0) {
			bos.write(buf, 0, n);
		}
		in.close();
		return bos.toByteArray();
	}

	private static void fail(ANetMsg msg, int code, String text) {
		// onFail runs first, so the listener finds the error code and text already set on the
		// message.
		msg.onFail(code, text);
		deliver(msg, code);
	}

	private static void deliver(ANetMsg msg, int status) {
		INetReceiveListener l = msg.getListener();
		if (l != null) {
			l.onReceive(status, msg);
		}
	}

	/** Tells the user the app cannot go on (start-up failed) and closes the activity on confirm. */
	public static void showDialogExit(final Activity activity) {
		// A missing or finishing activity gets no dialog, since showing one on a finishing
		// activity can fail.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		// Not cancelable: the exit button, which finishes the activity, is the only way out.
		new AlertDialog.Builder(activity).setTitle("提示").setMessage("无法连接服务器，请检查网络后重试。")
				.setCancelable(false).setPositiveButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						activity.finish();
					}
				}).show();
	}
}
