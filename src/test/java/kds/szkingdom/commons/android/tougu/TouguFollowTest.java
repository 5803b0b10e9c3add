/*
 * Drives the follow icon on portfolio-square rows and checks two places after each change: the
 * follower count the row shows from the server, and the rows TouguGZSQLMgr keeps for the group.
 * Each test signs in, opens 组合广场, waits until the row is drawn on screen, then taps and polls,
 * tapping again when a tap made no change. The second test routes the server so that only the
 * first attention request fails, then shows a later tap still follows. tapRowChild is shared with
 * TouguRulesTest.
 */
package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import java.net.HttpURLConnection;

import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Following and unfollowing from the portfolio square: the server's followers and the local follow table. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguFollowTest extends TouguTestBase {
	/**
	 * Reads the count from the row's kds_tougu_guanzhu text; row returns null while the row is off
	 * screen, so callers wait for it first.
	 */
	static String followers(TouguActivity a) {
		return ((TextView) row(a, "稳健银行组合").findViewById(R.id.kds_tougu_guanzhu)).getText().toString();
	}

	/**
	 * Group 9001 is 稳健银行组合; as the asserts read a row, column 2 is the follow flag ("1" or "0")
	 * and column 3 the follower count.
	 */
	static String[][] local(TouguActivity a) {
		return TouguGZSQLMgr.queryAllByGroupId(a, "9001");
	}

	@Test
	public void followThenUnfollowChangesTheServersFollowersAndTheLocalTable() throws InterruptedException {
		// a new user follows nothing; 1001's 稳健银行组合 has 3 followers (1002, 1003, 1004)
		signIn("13900000005");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, "稳健银行组合")) && "3".equals(followers(a));
		});
		// following: where the tap was not taken, the user taps again
		for (int tries = 0; tries < 3 && !followed(a); tries++) {
			tapRowChild(a, "稳健银行组合", R.id.svg_guanzhu_icon);
			long end = System.currentTimeMillis() + 4000;
			while (!followed(a) && System.currentTimeMillis() < end) {
				AppRun.idle();
				Thread.sleep(5);
			}
		}
		// The local count 4 is the 3 earlier followers plus this user.
		AppRun.await(() -> followed(a) && "4".equals(local(a)[0][3]));
		AppRun.await(() -> "4".equals(followers(a)));
		// Retried taps must not leave a second row for the group.
		assertEquals(1, local(a).length);
		// unfollowing asks first
		tapRowChild(a, "稳健银行组合", R.id.svg_guanzhu_icon);
		Dialog ask = dialog(Dialog.class, "取消关注");
		AppRun.tap(ask.getWindow().getDecorView(), "确定");
		// Unfollowing sets the flag to "0" rather than removing the row.
		AppRun.await(() -> "0".equals(local(a)[0][2]));
		AppRun.await(() -> "3".equals(followers(a)));
	}

	@Test
	public void aFollowThatFailedCanBeTappedAgain() throws InterruptedException {
		// the first follow request meets a failing server; 1001's 新能源成长 has 1 follower (1001)
		java.util.concurrent.atomic.AtomicInteger failing = new java.util.concurrent.atomic.AtomicInteger(1);
		// getAndDecrement returns 1 only on the first matching request, so that one alone gets
		// HTTP 500; null lets every later request take its normal reply.
		server.route(req -> req.path.startsWith("/api/tg-service/attention/") && failing.getAndDecrement() > 0
				? com.fennovik.appserver.AppServer.Reply.error(HttpURLConnection.HTTP_INTERNAL_ERROR, "服务暂不可用") : null);
		signIn("13900000006");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, "新能源成长"));
		});
		// Stops once the failing request has been served (counter at 0), not when a follow
		// succeeds.
		for (int tries = 0; tries < 3 && failing.get() > 0; tries++) {
			tapRowChild(a, "新能源成长", R.id.svg_guanzhu_icon);
			long end = System.currentTimeMillis() + 4000;
			while (failing.get() > 0 && System.currentTimeMillis() < end) {
				AppRun.idle();
				Thread.sleep(5);
			}
		}
		// Gives the failure 1.5 s to reach the list before tapping again.
		long shown = System.currentTimeMillis() + 1500; // the failure reaches the list
		AppRun.await(() -> System.currentTimeMillis() > shown);
		// the user taps again: this time the follow goes through
		for (int tries = 0; tries < 3 && !followed(a, "9002"); tries++) {
			tapRowChild(a, "新能源成长", R.id.svg_guanzhu_icon);
			long end = System.currentTimeMillis() + 4000;
			while (!followed(a, "9002") && System.currentTimeMillis() < end) {
				AppRun.idle();
				Thread.sleep(5);
			}
		}
		AppRun.await(() -> followed(a, "9002"));
		// 新能源成长 goes from 1 follower to 2.
		AppRun.await(() -> "2".equals(((TextView) row(a, "新能源成长").findViewById(R.id.kds_tougu_guanzhu)).getText().toString()));
	}

	/**
	 * A null or empty result counts as not followed.
	 */
	static boolean followed(TouguActivity a, String group) {
		String[][] rows = TouguGZSQLMgr.queryAllByGroupId(a, group);
		return rows != null && rows.length > 0 && "1".equals(rows[0][2]);
	}

	static boolean followed(TouguActivity a) {
		String[][] rows = local(a);
		return rows != null && rows.length > 0 && "1".equals(rows[0][2]);
	}

	/**
	 * Taps only after the row is drawn on screen, since row finds only visible rows.
	 */
	static void tapRowChild(TouguActivity a, String name, int id) {
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, name));
		});
		View v = row(a, name).findViewById(id);
		AppRun.tap(v);
	}
}
