/*
 * Fills the server-address manager with login servers according to a fixed priority. First comes a
 * test URL from resources, then a custom test address and port saved in preferences, and last the
 * saved login-server lists or the resource default lists. Only that last path clears the existing
 * default entries before adding new ones. Each server is registered under the type value 204.
 */
package com.fennovik.android.phone.utils;

import android.text.TextUtils;

import com.fennovik.android.phone.R;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.ResourceUtils;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.util.StringUtils;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

public class ServerInfoInitializer {

	/**
	 * 初始化服务器地址管理列表
	 */
	public final static void initServerInfo() {
		// 测试用地址
		String kds_test_serverurl = ResourceUtils.getString(R.string.kds_test_serverurl);
		// A non-empty resource test URL wins outright: preferences are not read and the default
		// list is not cleared.
		if (!StringUtils.isEmpty(kds_test_serverurl)) {
			ServerInfoMgr.getInstance().putServerInfo(
					204,
					new ServerInfo(kds_test_serverurl, 204, "测试地址",
							kds_test_serverurl, false, ResourceUtils.getInteger(R.integer.kds_test_https_port)));
		} else {
			String testAuthAddress = SharedPrefs.getString("kds_configs", "Test_AuthAddress", "");
			String testAuthAddressPort = SharedPrefs.getString("kds_configs", "Test_AuthAddressPort", "");
			// Both the address and the port must be saved. A port string that is not a number
			// makes parseInt throw out of initServerInfo.
			if (!TextUtils.isEmpty(testAuthAddress) && !TextUtils.isEmpty(testAuthAddressPort)) {
				ServerInfoMgr.getInstance().putServerInfo(
						204,
						new ServerInfo(testAuthAddress, 204, "自定义测试地址",
								testAuthAddress, false, Integer.parseInt(testAuthAddressPort)));
				// These flags are set only when a custom test address is used.
				AccountLoginHelper.isChangePTJYUrl = true;
				AccountLoginHelper.isChangeRZRQUrl = true;
			} else {
				// The name, address and port values are stored as parallel comma-separated lists,
				// matched up by position after splitting.
				String loginServerNameStr = SharedPrefs.getString(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_NAME, "");
				String loginServerAddrStr = SharedPrefs.getString(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_ADDRESS, "");
				String loginServerHttpsPortStr = SharedPrefs.getString(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_HTTPS_PORT, "");
				// 清空默认服务器配置列表
				clearDefaultServers();
				// 若没有获取到服务器地址则加载默认地址
				if (StringUtils.isEmpty(loginServerAddrStr)) {
					String[] defaultservernames = ResourceUtils.getStringArray(R.array.defaultservernames);
					String[] defaultserveraddress = ResourceUtils.getStringArray(R.array.defaultserveraddress);
					int[] defaulthttpsports = ResourceUtils.getIntArray(R.array.defaulthttpsport);
					addServersWithIntPorts(defaultservernames, defaultserveraddress, defaulthttpsports);
				} else {
					addServersWithStringPorts(loginServerNameStr.split(","), loginServerAddrStr.split(","), loginServerHttpsPortStr.split(","));
				}
			}
		}
	}

	/**
	 * 清除默认服务器地址列表
	 */
	public final static void clearDefaultServers() {
		ServerInfoMgr.getInstance().clearDefaultServerInfo(204);
	}

	/**
	 * 批量添加服务器地址，端口为字符串形式
	 */
	private final static void addServersWithStringPorts(String[] names, String[] addresses, String[] ports) {
		// The loop runs over the addresses, so names and ports must have at least as many entries
		// as addresses, or indexing throws. For example, "a,b" and "h1,h2" with ports "443" fail
		// when i reaches 1. Each name is used both as the display name and as the first
		// constructor argument.
		for (int i = 0; i < addresses.length; i++) {
			ServerInfo serverInfo = new ServerInfo(names[i], 204, names[i], addresses[i], false, Integer.parseInt(ports[i]));
			ServerInfoMgr.getInstance().addServerInfo(serverInfo);
		}
	}

	/**
	 * 批量添加服务器地址，端口从 R.array.defaulthttpsport 获取
	 */
	private final static void addServersWithIntPorts(String[] names, String[] addresses, int[] ports) {
		// Same pairing rule as the string version: the resource name and port arrays must be at
		// least as long as the address array.
		for (int i = 0; i < addresses.length; i++) {
			ServerInfo serverInfo = new ServerInfo(names[i], 204, names[i], addresses[i], false, ports[i]);
			ServerInfoMgr.getInstance().addServerInfo(serverInfo);
		}
	}

}
