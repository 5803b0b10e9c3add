package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import kds.fennovik.commons.android.tougu.TouguGuideActivity;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** From the me tab: my portfolios (created, followed), then the portfolio square (best earning, popular). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguListsTest extends TouguTestBase {
	@Test
	public void meRowShowsMyPortfoliosAndTheSwitchTheSquare() {
		signIn("13800000001");
		TouguActivity a = advisory();
		// 1001 created 稳健银行组合 (3 followers) and follows 新能源成长 (1 follower)
		awaitShown(a, "新能源成长", "1人已关注", "稳健银行组合", "3人已关注");
		AppRun.shot(a, "tougu-mine");
		AppRun.tap(a, "组合广场");
		AppRun.await(() -> a.getCurrentFragmentClassName() instanceof TouguZuheFragment);
		awaitShown(a, "3.16");
		List<String> shown = texts(a);
		// best earning first: 9001 is worth 1.0316 of its start (+3.16%), 9002 0.9874 (-1.26%)
		assertTrue(shown.toString(), shown.indexOf("稳健银行组合") < shown.indexOf("新能源成长"));
		assertTrue(shown.toString(), shown.contains("1.0316") && shown.contains("-1.26"));
		// the list's guide opens once it is shown
		Intent guide = AppRun.nextStarted();
		assertEquals(TouguGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(1, guide.getIntExtra("key", 0));
		AppRun.touch(a, "返回"); // the bar's back placeholder, worded
		assertTrue(a.isFinishing());
	}

	@Test
	public void userWithoutPortfoliosSeesTheEmptyPages() {
		signIn("13900000009"); // a new user: an id that no portfolio of the data set names
		long asked = lists();
		TouguActivity a = advisory();
		AppRun.await(() -> lists() >= asked + 2); // created and followed asked for, their replies shown
		long shown = System.currentTimeMillis() + 1000;
		AppRun.await(() -> System.currentTimeMillis() > shown);
		AppRun.await(() -> visibleCount(a.getWindow().getDecorView(), zhongxinjiantou.fennovik.android.newphone.R.id.rl_tougu_no_zuhe) == 2);
		AppRun.shot(a, "tougu-mine-empty");
		android.widget.TextView created = AppRun.find(a.getWindow().getDecorView(), "暂无组合");
		AppRun.assertOnScreen(created);
		AppRun.tap(a, "我关注的"); // the followed page says the same
		AppRun.await(() -> {
			AppRun.draw(a);
			android.widget.TextView followed = AppRun.find(a.getWindow().getDecorView(), "暂无组合");
			return followed != created && onScreen(followed);
		});
		assertFalse(texts(a).toString(), texts(a).contains("新能源成长") || texts(a).contains("稳健银行组合"));
	}

	@Test
	public void createdPortfoliosTheServerNoLongerListsLeaveTheList() {
		signIn("13800000001");
		TouguActivity a = advisory();
		awaitShown(a, "稳健银行组合");
		// the server now lists no portfolio that 1001 created; coming back to the screen reloads the list
		java.util.concurrent.atomic.AtomicBoolean none = new java.util.concurrent.atomic.AtomicBoolean(true);
		server.route(req -> none.get() && req.path.startsWith("/api/tg-service/group/list/") && "2".equals(req.json().get("type").getAsString())
				? com.fennovik.appserver.AppServer.Reply.json(com.google.gson.JsonParser.parseString("{\"errCode\":0,\"count\":0,\"groupList\":[]}")) : null);
		try {
			long asked = lists();
			AppRun.resume(a);
			AppRun.await(() -> lists() > asked);
			AppRun.await(() -> {
				AppRun.draw(a);
				return !texts(a).contains("稳健银行组合");
			});
		} finally {
			none.set(false);
		}
	}

	@Test
	public void squareStaysOnThePopularTabAfterADetail() {
		signIn("13800000001");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		AppRun.await(() -> a.getCurrentFragmentClassName() instanceof TouguZuheFragment);
		AppRun.tap(a, "人气组合");
		android.support.v4.view.ViewPager pager = a.getCurrentFragmentClassName().getView().findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.wcv_pager);
		assertEquals(1, pager.getCurrentItem());
		TouguDetailAvtivity d = detail(a, "新能源成长");
		AppRun.end(d);
		AppRun.resume(a);
		assertEquals(1, pager.getCurrentItem());
	}

	long lists() {
		return server.asked.stream().filter(p -> p.startsWith("/api/tg-service/group/list/")).count();
	}

	static int visibleCount(android.view.View v, int id) {
		int n = v.getId() == id && v.getVisibility() == android.view.View.VISIBLE ? 1 : 0;
		if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				n += visibleCount(((android.view.ViewGroup) v).getChildAt(i), id);
			}
		}
		return n;
	}
}
