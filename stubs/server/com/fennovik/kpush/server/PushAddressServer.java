/* Stand-in for the kpush push servers (loopback only; started by the tests). */
package com.fennovik.kpush.server;

import com.fennovik.kpush.proto.GetAddressProto.GetAddressRequest;
import com.fennovik.kpush.proto.GetAddressProto.GetAddressResponse;
import com.fennovik.kpush.proto.PushProto.PushPacket;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The kpush address server on loopback: an HTTP POST (application/octet-stream) of a PushPacket
 * "GetAddressRequest" is answered with a PushPacket "GetAddressResponse" whose ip is the WebSocket
 * push server's URI, when the app key is one the push server serves and a device id is given;
 * otherwise ip is empty. Any other body gets 400.
 */
public class PushAddressServer {
	final HttpServer http;
	final PushWebSocketServer push;
	/** device ids that asked, in order */
	public final List<String> askedBy = Collections.synchronizedList(new ArrayList<String>());

	public PushAddressServer(PushWebSocketServer push) throws IOException {
		this.push = push;
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
	}

	public void start() {
		http.start();
	}

	public void stop() {
		http.stop(0);
	}

	/** The URL the app is given as its push login URL. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/push/getAddress";
	}

	void handle(HttpExchange ex) throws IOException {
		byte[] reply = null;
		int status = HttpURLConnection.HTTP_BAD_REQUEST;
		try (InputStream in = ex.getRequestBody()) {
			if ("POST".equals(ex.getRequestMethod())) {
				PushPacket packet = PushPacket.parseFrom(in.readAllBytes());
				if ("GetAddressRequest".equals(packet.getPacketType())) {
					GetAddressRequest req = GetAddressRequest.parseFrom(packet.getData());
					askedBy.add(req.getDeviceId());
					String ip = !"".equals(req.getDeviceId()) && push.appKeys.contains(req.getAppKey()) ? push.uri() : "";
					reply = PushPacket.newBuilder().setPacketType("GetAddressResponse")
							.setData(GetAddressResponse.newBuilder().setIp(ip).build().toByteString()).build().toByteArray();
					status = HttpURLConnection.HTTP_OK;
				}
			}
		} catch (IOException e) {
			status = HttpURLConnection.HTTP_BAD_REQUEST;
		}
		if (reply == null) {
			reply = new byte[0];
		}
		ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
		ex.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(reply);
		}
	}
}
