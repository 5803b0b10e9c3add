/* Stand-in for the kpush push servers (loopback only; started by the tests). */
package com.fennovik.kpush.server;

import com.fennovik.kpush.proto.AckProto.AckResponse;
import com.fennovik.kpush.proto.AliasProto.SetAliasesResponse;
import com.fennovik.kpush.proto.CustomProto.CustomMessage;
import com.fennovik.kpush.proto.HelloProto.HelloRequest;
import com.fennovik.kpush.proto.HelloProto.HelloResponse;
import com.fennovik.kpush.proto.LoginProto.LoginRequest;
import com.fennovik.kpush.proto.LoginProto.LoginResponse;
import com.fennovik.kpush.proto.MessageProto.MessageBody;
import com.fennovik.kpush.proto.MessageProto.MessageContent;
import com.fennovik.kpush.proto.MessageProto.Notification;
import com.fennovik.kpush.proto.MessageProto.NotificationMessage;
import com.fennovik.kpush.proto.MessageProto.PushMessage;
import com.fennovik.kpush.proto.PushMessageAckProto.PushMessageAckRequest;
import com.fennovik.kpush.proto.PushProto.PushPacket;
import com.fennovik.kpush.proto.RegisterProto.RegisterRequest;
import com.fennovik.kpush.proto.RegisterProto.RegisterResponse;
import com.fennovik.kpush.proto.SetAliasesProto.SetAliasesRequest;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLite;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The kpush WebSocket push server on loopback. Binary frames each carry one PushPacket whose
 * packetType names the message in data. It checks the client's hello version, registers devices
 * (one registration id per app key and device), logs them in, keeps their aliases, delivers
 * messages to the devices that hold an alias and records their acks. Codes are the ones the client
 * acts on: 2001 wrong version, 2002 missing field, 10003 register refused, 11002 unknown user,
 * 11009 user known but login refused.
 * It speaks RFC 6455 itself over blocking sockets, one thread a connection (binary, text, ping,
 * close frames; client frames masked), so every reply is written by the thread that computed it.
 */
public class PushWebSocketServer {
	/** Hello versions this server speaks. */
	public final Set<String> versions = new LinkedHashSet<String>(Collections.singletonList("1.3.0"));
	public final Set<String> appKeys;

	/** registration id -> device id, and device (appKey + "/" + deviceId) -> registration id */
	public final Map<String, String> registrations = new ConcurrentHashMap<String, String>();
	final Map<String, String> deviceRegistrations = new ConcurrentHashMap<String, String>();
	/** registration id -> aliases it set */
	public final Map<String, List<String>> aliases = new ConcurrentHashMap<String, List<String>>();
	/** message id -> ack error code ("" while not acked) */
	public final Map<String, String> acks = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	/** every packet type received, in order */
	public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

	final Map<Conn, String> loggedIn = new ConcurrentHashMap<Conn, String>();
	final Set<Conn> helloed = Collections.newSetFromMap(new ConcurrentHashMap<Conn, Boolean>());
	final Set<Conn> conns = Collections.newSetFromMap(new ConcurrentHashMap<Conn, Boolean>());
	final AtomicInteger ids = new AtomicInteger();
	final ServerSocket server;

	public PushWebSocketServer(int port, String... appKeys) throws IOException {
		this.appKeys = new LinkedHashSet<String>(java.util.Arrays.asList(appKeys));
		server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	}

	public String uri() {
		return "ws://127.0.0.1:" + server.getLocalPort() + "/";
	}

	/** Starts accepting connections (the port is bound already). */
	public PushWebSocketServer startAndWait() {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Conn c = new Conn(server.accept());
					conns.add(c);
					Thread r = new Thread(c::serve, "push-ws-conn");
					r.setDaemon(true);
					r.start();
				} catch (IOException e) {
					// closed
				}
			}
		}, "push-ws-accept");
		t.setDaemon(true);
		t.start();
		return this;
	}

	public void stop(int timeoutMillis) throws IOException {
		server.close();
		for (Conn c : conns) {
			c.close();
		}
	}

	/** One client connection: the opening handshake, then frames until a close. */
	class Conn {
		final Socket socket;

		Conn(Socket socket) {
			this.socket = socket;
		}

		void serve() {
			try {
				DataInputStream in = new DataInputStream(socket.getInputStream());
				if (!handshake(in, socket.getOutputStream())) {
					close();
					return;
				}
				ByteArrayOutputStream message = new ByteArrayOutputStream();
				int messageType = 0;
				while (true) {
					int b0 = in.readUnsignedByte();
					int b1 = in.readUnsignedByte();
					long len = b1 & 0x7f;
					if (len == 126) {
						len = in.readUnsignedShort();
					} else if (len == 127) {
						len = in.readLong();
					}
					byte[] mask = new byte[4];
					if ((b1 & 0x80) != 0) {
						in.readFully(mask);
					}
					byte[] payload = new byte[(int) len];
					in.readFully(payload);
					for (int i = 0; i < payload.length; i++) {
						payload[i] ^= mask[i % 4];
					}
					int opcode = b0 & 0x0f;
					if (opcode == 8) {
						frame(8, payload);
						break;
					} else if (opcode == 9) {
						frame(10, payload);
					} else if (opcode == 0 || opcode == 1 || opcode == 2) {
						if (opcode != 0) {
							messageType = opcode;
							message.reset();
						}
						message.write(payload);
						if ((b0 & 0x80) != 0 && messageType == 2) {
							onBinary(this, message.toByteArray());
						}
					}
				}
			} catch (IOException e) {
				// connection gone
			} finally {
				close();
			}
		}

		boolean handshake(DataInputStream in, OutputStream out) throws IOException {
			String key = null;
			StringBuilder line = new StringBuilder();
			int c;
			while ((c = in.read()) != -1) {
				if (c == '\n') {
					String l = line.toString().trim();
					line.setLength(0);
					if (l.isEmpty()) {
						break;
					}
					int colon = l.indexOf(':');
					if (colon > 0 && l.substring(0, colon).trim().equalsIgnoreCase("Sec-WebSocket-Key")) {
						key = l.substring(colon + 1).trim();
					}
				} else {
					line.append((char) c);
				}
			}
			if (key == null) {
				return false;
			}
			String accept;
			try {
				accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
						.digest((key + "258EAFA5-E914-47DA-95CA-C5AB0DC85B11").getBytes(StandardCharsets.ISO_8859_1)));
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IOException(e);
			}
			out.write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\nSec-WebSocket-Accept: "
					+ accept + "\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
			return true;
		}

		synchronized void frame(int opcode, byte[] payload) throws IOException {
			ByteArrayOutputStream f = new ByteArrayOutputStream();
			f.write(0x80 | opcode);
			if (payload.length < 126) {
				f.write(payload.length);
			} else if (payload.length < 65536) {
				f.write(126);
				f.write(payload.length >> 8);
				f.write(payload.length & 0xff);
			} else {
				f.write(127);
				for (int i = 7; i >= 0; i--) {
					f.write((int) ((long) payload.length >> (8 * i)) & 0xff);
				}
			}
			f.write(payload);
			OutputStream out = socket.getOutputStream();
			out.write(f.toByteArray());
			out.flush();
		}

		void close() {
			loggedIn.remove(this);
			helloed.remove(this);
			conns.remove(this);
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}

	void onBinary(Conn conn, byte[] bytes) {
		try {
			PushPacket packet = PushPacket.parseFrom(bytes);
			String type = packet.getPacketType();
			received.add(type);
			ByteString data = packet.getData();
			if ("HelloRequest".equals(type)) {
				send(conn, "HelloResponse", hello(conn, HelloRequest.parseFrom(data)));
			} else if (!helloed.contains(conn)) {
				// nothing but hello before a good hello
				send(conn, "HelloResponse", HelloResponse.newBuilder().setResultCode(2002).setErrorMessage("hello first").build());
			} else if ("RegisterRequest".equals(type)) {
				send(conn, "RegisterResponse", register(RegisterRequest.parseFrom(data)));
			} else if ("LoginRequest".equals(type)) {
				send(conn, "LoginResponse", login(conn, LoginRequest.parseFrom(data)));
			} else if ("SetAliasesRequest".equals(type)) {
				send(conn, "SetAliasesResponse", setAliases(conn, SetAliasesRequest.parseFrom(data)));
			} else if ("PushMessageAckRequest".equals(type)) {
				PushMessageAckRequest ack = PushMessageAckRequest.parseFrom(data);
				boolean known = acks.containsKey(ack.getMessageId());
				if (known) {
					acks.put(ack.getMessageId(), ack.getErrorNo());
				}
				send(conn, "PushMessageAckResponse", AckResponse.newBuilder().setMessageId(ack.getMessageId()).setErrorCode(known ? 0 : 2002).build());
			}
		} catch (InvalidProtocolBufferException e) {
			received.add("invalid");
		}
	}

	HelloResponse hello(Conn conn, HelloRequest req) {
		if ("".equals(req.getVersion())) {
			return HelloResponse.newBuilder().setResultCode(2002).setErrorMessage("version missing").build();
		}
		if (!versions.contains(req.getVersion())) {
			return HelloResponse.newBuilder().setResultCode(2001).setErrorMessage("version " + req.getVersion() + " not supported").build();
		}
		helloed.add(conn);
		return HelloResponse.newBuilder().setResultCode(0).build();
	}

	RegisterResponse register(RegisterRequest req) {
		if ("".equals(req.getDeviceToken()) || !appKeys.contains(req.getAppKey())) {
			return RegisterResponse.newBuilder().setResultCode(10003).setErrorMessage("register refused").build();
		}
		String device = req.getAppKey() + "/" + req.getDeviceToken();
		String id = deviceRegistrations.get(device);
		if (id == null) {
			id = "R" + Integer.toHexString(device.hashCode()) + "-" + ids.incrementAndGet();
			deviceRegistrations.put(device, id);
			registrations.put(id, req.getDeviceToken());
		}
		return RegisterResponse.newBuilder().setResultCode(0).setRegistrationId(id).build();
	}

	LoginResponse login(Conn conn, LoginRequest req) {
		String device = registrations.get(req.getUserId());
		if ("".equals(req.getUserId()) || device == null) {
			return LoginResponse.newBuilder().setResultCode(11002).setErrorMessage("unknown user").build();
		}
		if (!device.equals(req.getDeviceToken()) || !appKeys.contains(req.getAppKey())) {
			return LoginResponse.newBuilder().setResultCode(11009).setErrorMessage("login refused").build();
		}
		loggedIn.put(conn, req.getUserId());
		return LoginResponse.newBuilder().setResultCode(0).setClientId(req.getUserId()).build();
	}

	SetAliasesResponse setAliases(Conn conn, SetAliasesRequest req) {
		String messageId = "A" + ids.incrementAndGet();
		String id = loggedIn.get(conn);
		if (id == null) {
			return SetAliasesResponse.newBuilder().setMessageId(messageId).setResultCode(11002).setErrorMessage("not logged in").build();
		}
		List<String> kept = new ArrayList<String>();
		for (String a : req.getAliasList()) {
			if (!"".equals(a)) {
				kept.add(a);
			}
		}
		aliases.put(id, kept);
		return SetAliasesResponse.newBuilder().setMessageId(messageId).addAllAliases(kept).setResultCode(0).build();
	}

	/**
	 * Sends a notification (title may be empty) and, when customTitle is not empty, a custom
	 * message to every logged-in device holding the alias. Returns the message ids sent.
	 */
	public List<String> pushToAlias(String alias, String title, String alert, String extraJson, String customTitle, long timestampSeconds) {
		List<String> sent = new ArrayList<String>();
		for (Map.Entry<Conn, String> e : loggedIn.entrySet()) {
			List<String> held = aliases.get(e.getValue());
			if (held == null || !held.contains(alias)) {
				continue;
			}
			String messageId = "M" + ids.incrementAndGet();
			MessageBody body = MessageBody.newBuilder()
					.setServiceMessageId("S" + messageId)
					.setTimestamp(timestampSeconds)
					.setContent(MessageContent.newBuilder().setNotificationMessage(NotificationMessage.newBuilder()
							.setNotification(Notification.newBuilder().setTitle(title).setAlert(alert))
							.setExtra(extraJson)))
					.setCustomMessage(CustomMessage.newBuilder().setTitle(customTitle).setAlert(alert).setContentType("text").setExtra(extraJson))
					.build();
			acks.put(messageId, "");
			send(e.getKey(), "OnPushMessage", PushMessage.newBuilder().setMessageId(messageId).setBody(body).build());
			sent.add(messageId);
		}
		return sent;
	}

	static void send(Conn conn, String type, MessageLite msg) {
		try {
			conn.frame(2, PushPacket.newBuilder().setPacketType(type).setData(msg.toByteString()).build().toByteArray());
		} catch (IOException e) {
			conn.close();
		}
	}
}
