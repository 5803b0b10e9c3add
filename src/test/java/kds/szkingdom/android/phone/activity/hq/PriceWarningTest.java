package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/** A price warning set from the user-stock editor's bell (GPYJActivity, warningFlag 1). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceWarningTest {

	/** The user's three user stocks on the 行情 tab, the user signed in (phone) or a guest (null). */
	static ZXJTUserMainActivity listOfThree(String phone) {
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		if (phone != null) {
			AppRun.login(main, phone);
			UserStockTabTest.marketTab(main);
		}
		return main;
	}

	/** The warning screen of 浦发银行 opened from its bell in the user-stock editor, a fall price typed in. */
	static GPYJActivity warningScreen(ZXJTUserMainActivity main, String fallPrice) {
		return warningScreen(main, R.id.et_shares_down, fallPrice);
	}

	static GPYJActivity warningScreen(ZXJTUserMainActivity main, int field, String value) {
		GPYJActivity screen = warningScreen(main);
		EditText input = screen.findViewById(field);
		AppRun.tap(input);
		input.requestFocus(); // as the touch does: the field's warning switches on, the untouched rise field's off
		input.setText(value);
		return screen;
	}

	/** The warning screen of 浦发银行 opened from its bell in the user-stock editor. */
	static GPYJActivity warningScreen(ZXJTUserMainActivity main) {
		AppRun.tap(main, "编辑");
		AppRun.await(() -> AppRun.find(main.getWindow().getDecorView(), "600000") != null);
		View row = AppRun.find(main.getWindow().getDecorView(), "600000");
		while (row.getId() != R.id.list_parent) row = (View) row.getParent();
		AppRun.tap(row.findViewById(R.id.icon_sel_group));
		GPYJActivity screen = AppRun.follow(GPYJActivity.class);
		AppRun.await(() -> AppRun.shown(screen).contains("浦发银行"));
		AppRun.draw(screen);
		return screen;
	}

	@Test
	public void myWarningsListTheWarningTheServerHolds() {
		ZXJTUserMainActivity main = listOfThree("13800000001");
		GPYJActivity set = warningScreen(main, "10.00");
		AppRun.tap(set, "完成");
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null
				&& AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		AppRun.shot(set, "price-warning");
		// my warnings (GPYJActivity, warningFlag 2): the me page's row 我的提醒
		AppRun.end(set);
		AppRun.resume(main);
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "我的提醒");
		GPYJActivity mine = AppRun.follow(GPYJActivity.class);
		AppRun.await(() -> AppRun.draw(mine) != null && AppRun.shown(mine).contains("|浦发银行|600000|")); // the name on the name line
		AppRun.assertOnScreen(AppRun.find(mine.getWindow().getDecorView(), "浦发银行"));
		AppRun.assertOnScreen(AppRun.find(mine.getWindow().getDecorView(), "添加预警"));
		AppRun.shot(mine, "my-warnings");
		AppRun.touch(mine, "浦发银行"); // the warning opens to be changed, its price filled in
		GPYJActivity change = AppRun.follow(GPYJActivity.class);
		AppRun.await(() -> "10.00".equals(((EditText) change.findViewById(R.id.et_shares_down)).getText().toString()));
		AppRun.end(change); // back on my warnings, which stay the page shown
		AppRun.resume(mine);
		AppRun.draw(mine);
		assertTrue(AppRun.shown(mine), AppRun.shown(mine).contains("|添加预警|"));
		AppRun.await(() -> AppRun.draw(mine) != null && AppRun.shown(mine).contains("|浦发银行|600000|"));
	}

	@Test
	public void aGuestIsRefusedEachTimeAndNothingIsSent() {
		ZXJTUserMainActivity main = listOfThree(null);
		GPYJActivity screen = warningScreen(main, "10.00");
		AppRun.tap(screen, "完成");
		assertEquals("游客无设置预警权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
		ShadowToast.reset();
		AppRun.tap(screen, "完成"); // refused again, not taken for a request under way
		assertEquals("游客无设置预警权限", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertTrue(ShadowDialog.getLatestDialog() == null
				|| !AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
	}

	@Test
	public void doneOnAnUnchangedLimitUpWarningLeavesDoneWorking() {
		ZXJTUserMainActivity main = listOfThree("13800000007"); // a user of its own: the server keeps warnings
		GPYJActivity set = warningScreen(main);
		AppRun.tap(set.findViewById(R.id.ksb_slipButton5)); // 涨停提醒 on
		AppRun.tap(set.findViewById(R.id.ksb_slipButton1)); // 股价上涨到 off (on with the focus the screen opens with)
		AppRun.tap(set, "完成");
		AppRun.await(() -> ShadowDialog.getLatestDialog() != null
				&& AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("预警条件设置成功"));
		AppRun.end(set);
		AppRun.resume(main);
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "我的提醒");
		GPYJActivity mine = AppRun.follow(GPYJActivity.class);
		AppRun.await(() -> AppRun.draw(mine) != null && AppRun.shown(mine).contains("|浦发银行|600000|"));
		AppRun.touch(mine, "浦发银行"); // the warning opens to be changed, left as it is
		GPYJActivity change = AppRun.follow(GPYJActivity.class);
		AppRun.await(() -> ((CompoundButton) change.findViewById(R.id.ksb_slipButton5)).isChecked());
		AppRun.draw(change);
		AppRun.tap(change.findViewById(R.id.ksb_slipButton1)); // 股价上涨到 off again
		AppRun.tap(change, "完成");
		AppRun.tap(change, "完成");
		assertNotEquals("请求中，请勿连续点击", String.valueOf(ShadowToast.getTextOfLatestToast()));
	}
}
