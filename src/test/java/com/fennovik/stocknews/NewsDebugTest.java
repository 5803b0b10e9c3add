package com.fennovik.stocknews;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.fennovik.stocknews.init.NewsModeInit;
import com.fennovik.stocknews.server.News2Server;
import com.kdslibs.init.KdsLibsInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewsDebugTest {
	static void dump(View v, String ind) {
		System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
				+ " shown=" + v.isShown() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				dump(((ViewGroup) v).getChildAt(i), ind + "  ");
			}
		}
	}

	@Test
	public void dumpOffline() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		KdsLibsInit.init(app);
		NewsModeInit.getInstance().init(app);
		AppServer server = AppServer.get();
		News2Server.install(server);
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 205, "本机", server.address(), false, server.port()));
		server.failStatus = 503;
		Intent list = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2).putExtra("funType", "N1");
		YT_NewsCommonActivity a = Robolectric.buildActivity(YT_NewsCommonActivity.class, list).setup().get();
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		server.failStatus = 0;
		dump(a.getWindow().getDecorView(), "");
	}
}
