package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.commons.android.tougu.KdsWebKitSherlockFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The YouWen (Q&A) page as the main screen's 优问 tab opens it, served by the YouWen service (the app server stand-in). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class YouWenPageTest {

	@Test
	public void theYouWenTabShowsTheServicesPage() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "优问");
		assertTrue(main.getCurrentFragmentClassName() instanceof KdsWebKitSherlockFragment);
		AppRun.shot(main, "youwen");
		String url = shadowOf(((KdsWebKitSherlockFragment) main.getCurrentFragmentClassName()).getKdsWebView()).getLastLoadedUrl();
		// the address the start reply names, the entry (c002) and the user data (3DES-encrypted with the service's key;
		// none is shipped, so it stays empty)
		assertTrue(url, url.startsWith(AppServer.url() + "/youwen/index.html?app=android&operid=c002&hjUserData="));
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("<title>优问</title>"));
		}
	}

	@Test
	public void theYouWenTabAfterTheBindPhonePageShowsItsOwnPage() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.tap(main, "绑定手机");
		AppRun.tap(main, "优问");
		AppRun.shot(main, "youwen-after-bind-phone");
		assertTrue(main.getCurrentFragmentClassName() instanceof KdsWebKitSherlockFragment);
		assertFalse(AppRun.shown(main).contains("绑定手机"));
	}
}
