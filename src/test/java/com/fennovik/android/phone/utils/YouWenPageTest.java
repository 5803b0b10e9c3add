package com.fennovik.android.phone.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import com.fennovik.android.phone.activity.ZXJTTouguShowH5Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The YouWen (Q&A) page as the news and trade screens open it through H5Launcher. */
@RunWith(RobolectricTestRunner.class)
public class YouWenPageTest {

	@Test
	public void theYouWenPageOpensWithItsParametersAndSaysWhenTheAccountChanged() {
		final List<String> timeouts = new ArrayList<String>();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context c, Intent i) {
				timeouts.add(i.getAction());
			}
		}, new IntentFilter("action.youwen.talkingTimeOut"));
		YouWenUtils.preTradeAccount = null;
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		H5Launcher.openPage(host, "资讯", new String[] {"600000", "浦发银行"});
		Intent page = shadowOf(host).getNextStartedActivity();
		assertEquals(ZXJTTouguShowH5Activity.class.getName(), page.getComponent().getClassName());
		String url = page.getStringExtra("key_h5url");
		assertTrue(url, url.startsWith("http://127.0.0.1:18204/youwen/index.html?app=android&operid=c002&hjUserData="));
		// the user data is 3DES-encrypted with the key the YouWen service issues; none is shipped, so it stays empty
		assertTrue(url, url.endsWith("&hjUserData="));
		ZXJTTouguShowH5Activity web = Robolectric.buildActivity(ZXJTTouguShowH5Activity.class, page).setup().get();
		assertEquals(url, shadowOf(web.getKdsWebView()).getLastLoadedUrl());
		// the same (empty) trade account again: no new time-out
		H5Launcher.openPage(host, "行情HangQing", null);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shadowOf(host).getNextStartedActivity().getStringExtra("key_h5url").contains("&operid=c004&"));
		assertEquals(1, timeouts.size());
	}
}
