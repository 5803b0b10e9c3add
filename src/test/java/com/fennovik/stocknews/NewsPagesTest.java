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

import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;
import com.fennovik.stocknews.activity.YT_NewsCommonActivity;
import com.iflytek.cloud.SpeechSynthesizer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Topic (job 5), product grid and investment calendar (jobs 7, 8), the 7x24 feed's read-aloud (job 11). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class NewsPagesTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		AppServer server = AppServer.get();
		server.failStatus = 0;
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

	static List<String> await(Activity a, String text) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (!texts(a.getWindow().getDecorView(), new ArrayList<String>()).contains(text)) {
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(text + " not shown: " + texts(a.getWindow().getDecorView(), new ArrayList<String>()),
					System.currentTimeMillis() < end);
			Thread.sleep(10);
		}
		return texts(a.getWindow().getDecorView(), new ArrayList<String>());
	}

	@Test
	public void topicShowsItsGuidanceAndSections() throws Exception {
		// as a list opens a row of news type 2
		Intent topic = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 0).putExtra("funType", "T1")
				.putExtra("newsId", "20004").putExtra("topic", "T1");
		YT_NewsCommonActivity a = Robolectric.buildActivity(YT_NewsCommonActivity.class, topic).setup().get();
		List<String> shown = await(a, "专题：年末理财收益走势");
		assertTrue(shown.toString(), shown.contains("    年末资金面变化牵动市场，本专题汇集相关资讯。"));
		assertTrue(shown.indexOf("专题：银行间市场资金利率") < shown.indexOf("专题：年末理财收益走势"));
	}

	@Test
	public void productGridOpensTheCalendarWithTodaysEventsFirst() throws Exception {
		Intent products = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2).putExtra("funType", "C");
		// the product page is the "C" channel; it is hosted the way the channel pager hosts it
		Activity host = Robolectric.buildActivity(Activity.class, products).setup().get();
		com.fennovik.stocknews.mainview.KDS_BasebaseCPBBView grid = new com.fennovik.stocknews.mainview.KDS_BasebaseCPBBView(host,
				new Intent());
		host.setContentView(grid);
		grid.onResume();
		grid.findViewById(com.fennovik.stocknews.R.id.tv_news_item_tzrl).performClick();
		Intent calendar = shadowOf(host).getNextStartedActivity();
		assertEquals(3, calendar.getIntExtra("activityType", -1));
		YT_NewsCommonActivity c = Robolectric.buildActivity(YT_NewsCommonActivity.class, calendar).setup().get();
		List<String> shown = await(c, "浦发银行临时股东大会");
		assertTrue(shown.toString(), shown.indexOf("浦发银行临时股东大会") < shown.indexOf("美联储议息会议结果公布"));
	}

	@Test
	public void feedRowIsReadAloud() throws Exception {
		Intent feed = new Intent(app, YT_NewsCommonActivity.class).putExtra("activityType", 2).putExtra("funType", "Z1")
				.putExtra("funDataType", "1");
		YT_NewsCommonActivity a = Robolectric.buildActivity(YT_NewsCommonActivity.class, feed).setup().get();
		await(a, "【快讯】沪指涨0.5%，成交额放大");
		ArrayList<View> speakers = new ArrayList<View>();
		a.getWindow().getDecorView().findViewsWithText(speakers, "朗读", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		speakers.get(0).performClick();
		assertTrue(SpeechSynthesizer.createSynthesizer(app, null).isSpeaking());
	}
}
