package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.common.android.resources.AppContextHolder;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The login (204) servers: stored ones, else the built-in defaults; a custom test address takes over. */
@RunWith(RobolectricTestRunner.class)
public class ServerInfoInitializerTest {

	@Before
	public void setUp() {
		AppContextHolder.setContext(RuntimeEnvironment.getApplication());
		ServerInfoMgr.getInstance().clear();
		AccountLoginHelper.isChangePTJYUrl = false;
	}

	@Test
	public void storedServersElseDefaults() {
		ServerInfoInitializer.initServerInfo();
		List<ServerInfo> list = ServerInfoMgr.getInstance().getServerList();
		assertEquals(1, list.size());
		assertEquals("http://127.0.0.1:18204", list.get(0).getUrl());

		SharedPrefs.put(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_NAME, "one,two");
		SharedPrefs.put(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_ADDRESS, "http://127.0.0.1:1,http://127.0.0.1:2");
		SharedPrefs.put(AppConfig2.DB_CONFIG_NAME, AppConfig2.KEY_LOGINSERVER_HTTPS_PORT, "1,2");
		ServerInfoInitializer.initServerInfo();
		list = ServerInfoMgr.getInstance().getServerList();
		assertEquals(2, list.size());
		assertEquals(2, list.get(1).getPort());
	}

	@Test
	public void customTestAddressIsChosenAndTradePagesReload() {
		SharedPrefs.put("kds_configs", "Test_AuthAddress", "http://127.0.0.1:3");
		SharedPrefs.put("kds_configs", "Test_AuthAddressPort", "3");
		ServerInfoInitializer.initServerInfo();
		assertEquals("http://127.0.0.1:3", ServerInfoMgr.getInstance().getServerInfo(204).getUrl());
		assertTrue(AccountLoginHelper.isChangePTJYUrl);
	}
}
