// Stand-in for the AnyChat video-witness server used by the AnyChatCoreSDK stand-in: a loopback
// TCP server with a tab-separated line protocol. Customers log in with their ID number; a call to
// a free staff member of the customer's branch is accepted by the staff (reply, then start with a
// room id); hanging up ends the witness and puts the applicant's session to audit.
package com.example.zxjt108.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public class AnyChatServer {
	private final AccountOpenServer rest;
	private final ServerSocket server;
	private final AtomicInteger nextUser = new AtomicInteger(1000);
	private final AtomicInteger nextRoom = new AtomicInteger(500);
	private volatile boolean running = true;

	AnyChatServer(AccountOpenServer rest) throws IOException {
		this.rest = rest;
		server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
	}

	public int port() {
		return server.getLocalPort();
	}

	void start() {
		Thread t = new Thread(() -> {
			while (running) {
				try {
					Socket s = server.accept();
					new Thread(() -> serve(s), "anychat-client").start();
				} catch (IOException e) {
					return;
				}
			}
		}, "anychat-server");
		t.setDaemon(true);
		t.start();
	}

	void stop() {
		running = false;
		try {
			server.close();
		} catch (IOException ignored) {
		}
	}

	private void serve(Socket s) {
		String idno = null;
		AccountOpenServer.Staff peer = null;
		int room = 0;
		try (Socket sock = s;
				BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
				PrintWriter out = new PrintWriter(new OutputStreamWriter(sock.getOutputStream(), StandardCharsets.UTF_8), true)) {
			String line;
			while ((line = in.readLine()) != null) {
				String[] f = line.split("\t", -1);
				switch (f[0]) {
				case "LOGIN": {
					AccountOpenServer.Applicant a = rest.applicants.get(f[1]);
					if (a == null) {
						out.println("LOGIN\t0\t200\t");
					} else {
						idno = a.idno;
						out.println("LOGIN\t" + nextUser.incrementAndGet() + "\t0\t" + idno);
						for (AccountOpenServer.Staff st : rest.staff) {
							out.println("FRIEND\t" + st.toid + "\t" + (st.online ? 1 : 0));
						}
					}
					break;
				}
				case "CALL": {
					int type = Integer.parseInt(f[1]);
					int toid = Integer.parseInt(f[2]);
					if (type == 1) {
						AccountOpenServer.Staff st = find(toid);
						AccountOpenServer.Applicant a = idno == null ? null : rest.applicants.get(idno);
						if (st == null || a == null || !st.orgid.equals(a.orgid)) {
							out.println("CALL\t2\t" + toid + "\t100101\t0\t0");
						} else if (st.busy) {
							out.println("CALL\t2\t" + toid + "\t100104\t0\t0");
						} else {
							st.busy = true;
							peer = st;
							room = nextRoom.incrementAndGet();
							out.println("CALL\t2\t" + toid + "\t0\t0\t0");
							out.println("CALL\t3\t" + toid + "\t0\t0\t" + room);
						}
					} else if (type == 4 && peer != null) {
						peer.busy = false;
						peer = null;
						rest.witnessDone(idno);
						out.println("CALL\t4\t" + toid + "\t0\t0\t" + room);
					}
					break;
				}
				case "ENTER":
					if (peer != null && Integer.parseInt(f[1]) == room) {
						out.println("ENTER\t" + room + "\t0");
						out.println("USER\t" + peer.toid + "\t" + peer.name);
					} else {
						out.println("ENTER\t" + f[1] + "\t100303");
					}
					break;
				case "LOGOUT":
					if (peer != null) {
						peer.busy = false;
						peer = null;
					}
					idno = null;
					break;
				default:
					break;
				}
			}
		} catch (IOException ignored) {
		} finally {
			if (peer != null) {
				peer.busy = false;
			}
		}
	}

	private AccountOpenServer.Staff find(int toid) {
		for (AccountOpenServer.Staff st : rest.staff) {
			if (st.toid == toid) {
				return st;
			}
		}
		return null;
	}
}
