// Stand-in for the AnyChat SDK (com.bairuitech.anychat.AnyChatCoreSDK, native libs): no media; it
// speaks a small line protocol over TCP with the AnyChat server stand-in (stubs/server) and reports
// its answers through the event interfaces on the main thread.
package com.bairuitech.anychat;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;

public class AnyChatCoreSDK {
	private static final Map<Integer, Integer> options = new HashMap<Integer, Integer>();
	private static AnyChatCoreSDK current;

	private final Handler main = new Handler(Looper.getMainLooper());
	private AnyChatBaseEvent baseEvent;
	private AnyChatVideoCallEvent callEvent;
	private AnyChatUserInfoEvent userInfoEvent;
	private final Map<Integer, String> userNames = new HashMap<Integer, String>();
	private Socket socket;
	private PrintWriter out;
	private volatile boolean initialized;
	private boolean connectFailed;

	public AnyChatCoreSDK() {
		current = this;
	}

	/** The instance the app created last (the helper layer sends through it). */
	public static AnyChatCoreSDK getCurrent() {
		return current;
	}

	/**
	 * Options are only stored for GetSDKOptionInt to read back; unlike the SDK, setting one
	 * changes nothing here.
	 */
	public static void SetSDKOptionInt(int option, int value) {
		options.put(option, value);
	}

	public static int GetSDKOptionInt(int option) {
		Integer v = options.get(option);
		return v == null ? 0 : v;
	}

	public void SetBaseEvent(AnyChatBaseEvent e) {
		baseEvent = e;
	}

	public void SetVideoCallEvent(AnyChatVideoCallEvent e) {
		callEvent = e;
	}

	public void SetUserInfoEvent(AnyChatUserInfoEvent e) {
		userInfoEvent = e;
	}

	/**
	 * Both arguments are ignored and 0 is always returned.
	 */
	public int InitSDK(int osVersion, int flags) {
		initialized = true;
		return 0;
	}

	public synchronized int Connect(final String host, final int port) {
		closeSocket();
		connectFailed = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket s = new Socket();
					s.connect(new InetSocketAddress(host, port), 5000);
					synchronized (AnyChatCoreSDK.this) {
						socket = s;
						out = new PrintWriter(new OutputStreamWriter(s.getOutputStream(), "UTF-8"), true);
						AnyChatCoreSDK.this.notifyAll();
					}
					post(new Runnable() { public void run() { if (baseEvent != null) baseEvent.OnAnyChatConnectMessage(true); } });
					read(s);
				} catch (IOException e) {
					synchronized (AnyChatCoreSDK.this) {
						connectFailed = true;
						AnyChatCoreSDK.this.notifyAll();
					}
					post(new Runnable() { public void run() { if (baseEvent != null) baseEvent.OnAnyChatConnectMessage(false); } });
				}
			}
		}, "anychat-" + host + ":" + port).start();
		return 0;
	}

	public int Login(String user, String password) {
		return send("LOGIN\t" + user + "\t" + password);
	}

	/**
	 * Only the room id is sent; unlike the SDK, the password is not passed on when entering a
	 * room.
	 */
	public int EnterRoom(int roomId, String password) {
		return send("ENTER\t" + roomId);
	}

	public int LeaveRoom(int roomId) {
		return send("LEAVE\t" + roomId);
	}

	/**
	 * userStr is not sent, and incoming calls report it as empty, so unlike the SDK no text
	 * travels with a call.
	 */
	public int VideoCallControl(int type, int userId, int errorCode, int flags, int param, String userStr) {
		return send("CALL\t" + type + "\t" + userId + "\t" + errorCode + "\t" + flags + "\t" + param);
	}

	public String GetUserName(int userId) {
		String n = userNames.get(userId);
		return n == null ? "" : n;
	}

	public synchronized int Logout() {
		if (out != null) {
			out.println("LOGOUT");
		}
		return 0;
	}

	public int Release() {
		closeSocket();
		initialized = false;
		return 0;
	}

	/** Volume of a user's speech, 0..100 (no audio here: 0). */
	public int GetUserSpeakVolume(int userId) {
		return 0;
	}

	/** Camera state of a user: 2 = open when the user is in the session's room. */
	public int GetCameraState(int userId) {
		return userNames.containsKey(userId) ? 2 : 0;
	}

	private synchronized int send(String line) {
		long end = System.currentTimeMillis() + 5000;
		while (out == null && !connectFailed && System.currentTimeMillis() < end) {
			try {
				wait(100);
			} catch (InterruptedException e) {
				return -1;
			}
		}
		if (out == null) {
			return -1;
		}
		out.println(line);
		return 0;
	}

	private synchronized void closeSocket() {
		if (socket != null) {
			try {
				socket.close();
			} catch (IOException ignored) {
			}
		}
		socket = null;
		out = null;
	}

	private void read(Socket s) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				final String[] f = line.split("\t", -1);
				post(new Runnable() {
					public void run() {
						dispatch(f);
					}
				});
			}
		} catch (IOException ignored) {
		}
	}

	private void dispatch(String[] f) {
		String cmd = f[0];
		if ("LOGIN".equals(cmd)) {
			int id = Integer.parseInt(f[1]);
			if (f.length > 3) userNames.put(id, f[3]);
			if (baseEvent != null) baseEvent.OnAnyChatLoginMessage(id, Integer.parseInt(f[2]));
		} else if ("ENTER".equals(cmd)) {
			if (baseEvent != null) baseEvent.OnAnyChatEnterRoomMessage(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		} else if ("USER".equals(cmd)) {
			// Unlike the SDK, users are only ever reported as entering: no line reports one
			// leaving, and the online-user and user-info callbacks are never raised.
			int id = Integer.parseInt(f[1]);
			userNames.put(id, f[2]);
			if (baseEvent != null) baseEvent.OnAnyChatUserAtRoomMessage(id, true);
		} else if ("CALL".equals(cmd)) {
			if (callEvent != null) callEvent.OnAnyChatVideoCallEvent(Integer.parseInt(f[1]), Integer.parseInt(f[2]),
					Integer.parseInt(f[3]), Integer.parseInt(f[4]), Integer.parseInt(f[5]), "");
		} else if ("FRIEND".equals(cmd)) {
			if (userInfoEvent != null) userInfoEvent.OnAnyChatFriendStatus(Integer.parseInt(f[1]), Integer.parseInt(f[2]));
		} else if ("CLOSE".equals(cmd)) {
			if (baseEvent != null) baseEvent.OnAnyChatLinkCloseMessage(Integer.parseInt(f[1]));
		}
	}

	private void post(Runnable r) {
		main.post(r);
	}
}
