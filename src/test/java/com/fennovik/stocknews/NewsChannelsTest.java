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

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.channel.ChannelActivity;
import com.fennovik.stocknews.init.NewsModeInit;
import com.fennovik.stocknews.server.News2Server;
import com.kdslibs.init.KdsLibsInit;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The news tab (job 1): channel tabs from the column config, each page's list, column management. */
@RunWith(RobolectricTestRunner.class)
public class NewsChannelsTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		KdsLibsInit.init(app);
		NewsModeInit.getInstance().init(app);
		AppServer server = AppServer.get();
		server.failStatus = 0;
		News2Server.install(server);
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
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
			assertTrue(text + " not shown: " + AppServer.get().asked + texts(a.getWindow().getDecorView(), new ArrayList<String>()),
					System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
	}

	@Test
	public void newsTabShowsTheConfiguredChannelsAndManagesThem() throws Exception {
		BaseSherlockFragmentActivity main = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		// as the main screen opens its news tab: the fragment class named by the resource
		main.switchFragmentForStack(app.getString(zhongxinjiantou.fennovik.android.newphone.R.string.zixunMainFragment_2_0));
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
