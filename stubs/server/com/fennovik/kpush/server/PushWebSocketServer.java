/* Stand-in for the kpush push servers (loopback only; started by the tests). */
package com.fennovik.kpush.server;

import com.fennovik.kpush.common.PushConstants;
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

import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

/**
 * The kpush WebSocket push server on loopback. Binary frames each carry one PushPacket whose
 * packetType names the message in data. It checks the client's hello version, registers devices
 * (one registration id per app key and device), logs them in, keeps their aliases, delivers
 * messages to the devices that hold an alias and records their acks. Codes are the ones the client
 * acts on: 2001 wrong version, 2002 missing field, 10003 register refused, 11002 unknown user,
 * 11009 user known but login refused.
 * The WebSocket protocol is Java-WebSocket's server.
 */
public class PushWebSocketServer extends WebSocketServer {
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

	final Map<WebSocket, String> loggedIn = new ConcurrentHashMap<WebSocket, String>();
	final Set<WebSocket> helloed = Collections.newSetFromMap(new ConcurrentHashMap<WebSocket, Boolean>());
	final AtomicInteger ids = new AtomicInteger();
	final CountDownLatch started = new CountDownLatch(1);

	public PushWebSocketServer(int port, String... appKeys) {
		super(new InetSocketAddress("127.0.0.1", port));
		this.appKeys = new LinkedHashSet<String>(Arrays.asList(appKeys));
		setDaemon(true);
	}

	public String uri() {
		return "ws://127.0.0.1:" + getPort() + "/";
	}

	/** Starts the server and waits until it listens. */
	public PushWebSocketServer startAndWait() throws InterruptedException {
		start();
		started.await();
		return this;
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		loggedIn.remove(conn);
		helloed.remove(conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		started.countDown();
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
	}

	@Override
	public void onMessage(WebSocket conn, ByteBuffer message) {
		byte[] bytes = new byte[message.remaining()];
		message.get(bytes);
		onBinary(conn, bytes);
	}

	void onBinary(WebSocket conn, byte[] bytes) {
		try {
			PushPacket packet = PushPacket.parseFrom(bytes);
			String type = packet.getPacketType();
			received.add(type);
			ByteString data = packet.getData();
			if ("HelloRequest".equals(type)) {
				send(conn, "HelloResponse", hello(conn, HelloRequest.parseFrom(data)));
			} else if (!helloed.contains(conn)) {
				// nothing but hello before a good hello
				send(conn, "HelloResponse", HelloResponse.newBuilder().setResultCode(PushConstants.PUSH_REQUEST_ERROR).setErrorMessage("hello first").build());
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
				send(conn, "PushMessageAckResponse", AckResponse.newBuilder().setMessageId(ack.getMessageId()).setErrorCode(known ? 0 : PushConstants.PUSH_REQUEST_ERROR).build());
			}
		} catch (InvalidProtocolBufferException e) {
			received.add("invalid");
		}
	}

	HelloResponse hello(WebSocket conn, HelloRequest req) {
		if ("".equals(req.getVersion())) {
			return HelloResponse.newBuilder().setResultCode(PushConstants.PUSH_REQUEST_ERROR).setErrorMessage("version missing").build();
		}
		if (!versions.contains(req.getVersion())) {
			return HelloResponse.newBuilder().setResultCode(PushConstants.PUSH_WRONG_VERSION).setErrorMessage("version " + req.getVersion() + " not supported").build();
		}
		helloed.add(conn);
		return HelloResponse.newBuilder().setResultCode(0).build();
	}

	RegisterResponse register(RegisterRequest req) {
		if ("".equals(req.getDeviceToken()) || !appKeys.contains(req.getAppKey())) {
			return RegisterResponse.newBuilder().setResultCode(PushConstants.PUSH_REGISTRESPONE_FAILED_REGIST).setErrorMessage("register refused").build();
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

	LoginResponse login(WebSocket conn, LoginRequest req) {
		String device = registrations.get(req.getUserId());
		if ("".equals(req.getUserId()) || device == null) {
			return LoginResponse.newBuilder().setResultCode(PushConstants.PUSH_USERNAME_ERROR).setErrorMessage("unknown user").build();
		}
		if (!device.equals(req.getDeviceToken()) || !appKeys.contains(req.getAppKey())) {
			return LoginResponse.newBuilder().setResultCode(PushConstants.PUSH_EXISTED_USERNAME_BUT_FAILED_LOGIN).setErrorMessage("login refused").build();
		}
		loggedIn.put(conn, req.getUserId());
		return LoginResponse.newBuilder().setResultCode(0).setClientId(req.getUserId()).build();
	}

	SetAliasesResponse setAliases(WebSocket conn, SetAliasesRequest req) {
		String messageId = "A" + ids.incrementAndGet();
		String id = loggedIn.get(conn);
		if (id == null) {
			return SetAliasesResponse.newBuilder().setMessageId(messageId).setResultCode(PushConstants.PUSH_USERNAME_ERROR).setErrorMessage("not logged in").build();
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
		for (Map.Entry<WebSocket, String> e : loggedIn.entrySet()) {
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

	static void send(WebSocket conn, String type, MessageLite msg) {
		if (conn.isOpen()) {
			conn.send(PushPacket.newBuilder().setPacketType(type).setData(msg.toByteString()).build().toByteArray());
		}
	}
}
