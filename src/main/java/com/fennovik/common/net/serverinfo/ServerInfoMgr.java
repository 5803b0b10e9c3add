package com.fennovik.common.net.serverinfo;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.fennovik.common.android.resources.AppContextHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The app's server list (the sites filled in from settings at start) and the server chosen for
 * each server type (by station ping, or set by test/custom addresses). Requests go to
 * {@link #getServerInfo(int)} of their type.
 */
public class ServerInfoMgr {
	/** Server types the app knows: trade, quotes, news, auth/system, news 2, advisory. */
	public static final int[] SERVER_TYPES = {201, 202, 203, 204, 205, 206};
	private static final String PREFS = "kds_server_info";
	private static final ServerInfoMgr instance = new ServerInfoMgr();

	private final List<ServerInfo> sites = new ArrayList<ServerInfo>();
	private final Map<Integer, ServerInfo> defaults = new HashMap<Integer, ServerInfo>();

	private ServerInfoMgr() {
	}

	public static ServerInfoMgr getInstance() {
		return instance;
	}

	/** Adds a site to the server list. */
	public synchronized void addServerInfo(ServerInfo info) {
		if (info != null) {
			sites.add(info);
		}
	}

	/** Removes the sites of the given type from the server list and forgets the choice for it. */
	public synchronized void clearDefaultServerInfo(int type) {
		for (int i = sites.size() - 1; i >= 0; i--) {
			if (sites.get(i).getServerType() == type) {
				sites.remove(i);
			}
		}
		defaults.remove(type);
	}

	/** The sites the station ping measures. */
	public synchronized List<ServerInfo> getServerList() {
		return new ArrayList<ServerInfo>(sites);
	}

	public synchronized List<ServerInfo> getSiteList() {
		return getServerList();
	}

	/** The entries of one site (by address), one per server type. */
	public synchronized List<ServerInfo> getServerInfos(String address) {
		List<ServerInfo> list = new ArrayList<ServerInfo>();
		for (ServerInfo site : sites) {
			if (site.getAddress().equals(address) || String.valueOf(site.getUrl()).equals(address)) {
				for (int type : SERVER_TYPES) {
					list.add(site.copyFor(type));
				}
			}
		}
		return list;
	}

	/** Servers that can serve the type: the chosen one first, then the sites. */
	public synchronized List<ServerInfo> getServerInfoList(int type) {
		Map<String, ServerInfo> byAddress = new LinkedHashMap<String, ServerInfo>();
		ServerInfo chosen = defaults.get(type);
		if (chosen != null) {
			byAddress.put(chosen.getAddress(), chosen);
		}
		for (ServerInfo site : sites) {
			if (!byAddress.containsKey(site.getAddress())) {
				byAddress.put(site.getAddress(), site.copyFor(type));
			}
		}
		return new ArrayList<ServerInfo>(byAddress.values());
	}

	/** Whether info is on the host of one of the servers that can serve its type (a trade page's choice of server). */
	public synchronized boolean isServerHost(ServerInfo info) {
		String host = Uri.parse(info.getAddress()).getHost();
		for (ServerInfo server : getServerInfoList(info.getServerType())) {
			if (host != null && host.equalsIgnoreCase(Uri.parse(server.getAddress()).getHost())) {
				return true;
			}
		}
		return false;
	}

	/** Chooses the server for info's current type (a copy is kept, the caller may reuse info). */
	public synchronized void setDefaultServerInfo(ServerInfo info) {
		if (info != null) {
			defaults.put(info.getServerType(), info.copyFor(info.getServerType()));
		}
	}

	public synchronized void putServerInfo(int type, ServerInfo info) {
		if (info != null) {
			defaults.put(type, info.copyFor(type));
		}
	}

	public synchronized void setTestServerInfo(int type, ServerInfo info) {
		putServerInfo(type, info);
	}

	/** The server chosen for the type; without a choice, the first site of the list; else null. */
	public synchronized ServerInfo getServerInfo(int type) {
		ServerInfo info = defaults.get(type);
		if (info == null && !sites.isEmpty()) {
			info = sites.get(0).copyFor(type);
		}
		return info;
	}

	public ServerInfo getDefaultServerInfo(int type) {
		return getServerInfo(type);
	}

	/** Writes the chosen address of each type to the app's preferences. */
	public synchronized void saveServerInfo() {
		Context ctx = AppContextHolder.getContext();
		if (ctx == null) {
			return;
		}
		SharedPreferences.Editor editor = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
		for (Map.Entry<Integer, ServerInfo> e : defaults.entrySet()) {
			editor.putString(String.valueOf(e.getKey()), e.getValue().getAddress());
		}
		editor.apply();
	}

	/** Forgets every site and choice (a new server list is being loaded). */
	public synchronized void clear() {
		sites.clear();
		defaults.clear();
	}
}
