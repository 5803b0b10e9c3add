package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import kds.fennovik.commons.android.tougu.TouguGZSQLMgr;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import zhongxinjiantou.fennovik.android.newphone.R;

/** Following and unfollowing from the portfolio square: the server's followers and the local follow table. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguFollowTest extends TouguTestBase {
	static String followers(TouguActivity a) {
		return ((TextView) row(a, "稳健银行组合").findViewById(R.id.kds_tougu_guanzhu)).getText().toString();
	}

	static String[][] local(TouguActivity a) {
		return TouguGZSQLMgr.queryAllByGroupId(a, "9001");
	}

	@Test
	public void unfollowThenFollowChangesTheServersFollowersAndTheLocalTable() throws InterruptedException {
		// the first new user is 1002, who follows 1001's 稳健银行组合 (3 followers: 1002, 1003, 1004)
		signIn("13900000005");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, "稳健银行组合")) && "3".equals(followers(a));
		});
		// unfollowing asks first
		tapRowChild(a, "稳健银行组合", R.id.svg_guanzhu_icon);
		Dialog ask = dialog(Dialog.class, "取消关注");
		AppRun.tap(ask.getWindow().getDecorView(), "确定");
		AppRun.await(() -> local(a) != null && "0".equals(local(a)[0][2]));
		AppRun.await(() -> "2".equals(followers(a)));
		// following again: where the tap found the row still followed (a confirm opened) or was not taken, the user
		// closes the confirm and taps again
		for (int tries = 0; tries < 3 && !"1".equals(local(a)[0][2]); tries++) {
			tapRowChild(a, "稳健银行组合", R.id.svg_guanzhu_icon);
			long end = System.currentTimeMillis() + 4000;
			while (!"1".equals(local(a)[0][2]) && System.currentTimeMillis() < end) {
				AppRun.idle();
				Thread.sleep(5);
			}
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d.isShowing()) d.dismiss();
			}
		}
		AppRun.await(() -> "1".equals(local(a)[0][2]) && "3".equals(local(a)[0][3]));
		AppRun.await(() -> "3".equals(followers(a)));
		assertEquals(1, local(a).length);
	}

	static void tapRowChild(TouguActivity a, String name, int id) {
		AppRun.await(() -> {
			AppRun.draw(a);
			return onScreen(row(a, name));
		});
		View v = row(a, name).findViewById(id);
		AppRun.tap(v);
	}
}
