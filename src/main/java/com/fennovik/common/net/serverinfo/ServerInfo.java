package com.fennovik.common.net.serverinfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * One server (site) of the app's server list: its url ("http://host:port" or a bare host with a
 * separate port), the server type it serves and the figures the station ping reports.
 */
public class ServerInfo implements Cloneable {
	private String id;
	private int serverType;
	private String name;
	private String url;
	private boolean isHttps;
	private int port;
	private int weight;
	private int load;
	private String subFunUrl = "";
	private String carrierOperator = "";
	private long startTime;
	private long serverSpeed;
	private List<String> functionList = new ArrayList<String>();

	public ServerInfo(String id, int serverType, String name, String url, boolean isHttps, int port) {
		this.id = id;
		this.serverType = serverType;
		this.name = name;
		this.url = url;
		this.isHttps = isHttps;
		this.port = port;
	}

	/** A site as the station ping reports it. */
	public ServerInfo(String id, String name, String url, int weight, int load, boolean isHttps, String subFunUrl,
			String carrierOperator) {
		this(id, 0, name, url, isHttps, 0);
		this.weight = weight;
		this.load = load;
		this.subFunUrl = subFunUrl == null ? "" : subFunUrl;
		this.carrierOperator = carrierOperator == null ? "" : carrierOperator;
	}

	/**
	 * The base address requests go to: the url with a scheme, and with the port when the url
	 * names none.
	 */
	public String getAddress() {
		String u = url == null ? "" : url.trim();
		if (u.endsWith("/")) {
			u = u.substring(0, u.length() - 1);
		}
		if (!u.startsWith("http://") && !u.startsWith("https://")) {
			u = (isHttps ? "https://" : "http://") + u;
		}
		String authority = u.substring(u.indexOf("//") + 2);
		int slash = authority.indexOf('/');
		if (slash >= 0) {
			authority = authority.substring(0, slash);
		}
		if (authority.indexOf(':') < 0 && port > 0) {
			int at = u.indexOf("//") + 2 + authority.length();
			u = u.substring(0, at) + ":" + port + u.substring(at);
		}
		return u;
	}

	public String getServerAddress() {
		return getAddress();
	}

	public String getHostUrl() {
		return getAddress();
	}

	public String getId() {
		return id;
	}

	public String getServerId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSiteName() {
		return name;
	}

	public String getServerName() {
		return name;
	}

	/** The url, followed by the module's path when one was set (setSubFunUrl, e.g. "/api/trade/"). */
	public String getUrl() {
		return subFunUrl.length() == 0 ? url : url + subFunUrl;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public int getPort() {
		return port;
	}

	public void setPort(int port) {
		this.port = port;
	}

	/** The port setting the server was made with. */
	public int getServerSetting() {
		return port;
	}

	public int getServerType() {
		return serverType;
	}

	public int getSiteType() {
		return serverType;
	}

	public void setServerType(int serverType) {
		this.serverType = serverType;
	}

	public boolean isHttps() {
		return isHttps;
	}

	public int getWeight() {
		return weight;
	}

	public int getLoad() {
		return load;
	}

	public String getSubFunUrl() {
		return subFunUrl;
	}

	public void setSubFunUrl(String subFunUrl) {
		this.subFunUrl = subFunUrl == null ? "" : subFunUrl;
	}

	public String getCarrierOperator() {
		return carrierOperator;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getServerSpeed() {
		return serverSpeed;
	}

	public void setServerSpeed(long serverSpeed) {
		this.serverSpeed = serverSpeed;
	}

	public List<String> getFunctionList() {
		return functionList;
	}

	public void setFunctionList(String[] functions) {
		functionList = functions == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(functions));
	}

	/** A copy that serves the given type. */
	public ServerInfo copyFor(int type) {
		try {
			ServerInfo c = (ServerInfo) clone();
			c.functionList = new ArrayList<String>(functionList);
			c.serverType = type;
			return c;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public String toString() {
		return name + "(" + serverType + ") " + getAddress();
	}
}
