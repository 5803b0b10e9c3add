package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.channel.ChannelActivity;

import java.util.ArrayList;
import java.util.List;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The main screen's news tab (job 1): channel tabs from the column config, each page's list, column management. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		AppServer server = AppServer.get();
		server.failStatus = 0;
		AppServer.pointApp();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
		if (OtherPageConfigsManager.getInstance() == null) {
			OtherPageConfigsManager.newInstance(app, ConfigInfo.otherPages(null));
		}
	}

	static List<String> texts(View v, List<String> out) {
		if (v instanceof TextView && v.isShown()) {
			out.add(((TextView) v).getText().toString());
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), out);
			}
		}
		return out;
	}

	static void await(Activity a, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!texts(a.getWindow().getDecorView(), new ArrayList<String>()).contains(text)) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(text + " not shown: " + texts(a.getWindow().getDecorView(), new ArrayList<String>()),
					System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void newsTabShowsTheConfiguredChannelsAndManagesThem() throws Exception {
		ZXJTUserMainActivity main = Robolectric.buildActivity(ZXJTUserMainActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		// the main screen's 资讯 tab opens the page named by R.string.zixunMainFragment_2_0
		ArrayList<View> tab = new ArrayList<View>();
		main.getWindow().getDecorView().findViewsWithText(tab, "资讯", View.FIND_VIEWS_WITH_TEXT);
		View t = tab.get(tab.size() - 1);
		while (!t.isClickable()) {
			t = (View) t.getParent();
		}
		t.performClick();
		await(main, "沪指高开 银行板块领涨");
		List<String> shown = texts(main.getWindow().getDecorView(), new ArrayList<String>());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("要闻", "7x24", "自选", "产品", "更多")));

		main.findViewById(com.fennovik.stocknews.R.id.button_more_columns).performClick();
		Intent manage = shadowOf(main).getNextStartedActivity();
		assertEquals(ChannelActivity.class.getName(), manage.getComponent().getClassName());
		assertEquals("要闻", manage.getStringExtra("name"));
		ChannelActivity channels = Robolectric.buildActivity(ChannelActivity.class, manage).setup().get();
		// "港股" is offered among the other channels; a tap shows it, leaving sends the new lists
		ArrayList<View> found = new ArrayList<View>();
		channels.getWindow().getDecorView().findViewsWithText(found, "港股", View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
		channels.finish();
		await(main, "港股");
	}
}
