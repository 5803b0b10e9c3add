package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;
import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;
import kds.szkingdom.wo.android.phone.WoModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/**
 * The user-stock groups screens: the editor (the me page's 自选分组) stores and lists a new group, refuses a
 * name already used, deletes a group through its confirm button; the picker (the stock page's 更多 -> 分组) puts the
 * stock in the group picked.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class UserStockGroupsTest {

	static void addGroup(UserStockGroupEditActivity screen, String name) {
		AppRun.tap(screen, "新建分组");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppRun.draw(dialog);
		((EditText) dialog.findViewById(R.id.editText)).setText(name);
		AppRun.tap(dialog, screen.getString(android.R.string.ok));
	}

	@Test
	public void groupsAreAddedOnceAndDeletedThroughTheConfirmButton() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "自选分组");
		UserStockGroupEditActivity screen = AppRun.follow(UserStockGroupEditActivity.class);
		addGroup(screen, "科技股");
		AppRun.await(() -> AppRun.shown(screen).contains("科技股|"));
		AppRun.shot(screen, "group-edit");
		addGroup(screen, "科技股");
		assertEquals("该分组名已经存在！", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, NewsGroupUtil.getGroupNames(screen).size());

		AppRun.touch(screen, "删"); // the row's delete mark reveals its confirm button
		AppRun.tap(screen, "删除");
		assertFalse(NewsGroupUtil.getGroupNames(screen).contains("科技股"));
		AppRun.draw(screen);
		assertTrue(AppRun.find(screen.getWindow().getDecorView(), "科技股") == null);
	}

	@Test
	public void aStockIsPutInTheGroupPicked() {
		// the stock page's 更多 menu: 分组 opens the picker for this stock
		Activity detail = StockDetailTest.openDetail(UserStockTabTest.listOfThree(), "浦发银行");
		AppRun.tap(detail, "更多");
		View more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		AppRun.draw(more);
		AppRun.tap(more, "分组");
		WoModeActivity pick = AppRun.follow(WoModeActivity.class);
		AppRun.tap(pick, "新增分组");
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		AppRun.draw(dialog);
		AppRun.tap(dialog, pick.getString(android.R.string.ok)); // the name offered: 新分组1
		AppRun.tap(pick, "新分组1");
		AppRun.shot(pick, "select-group");
		AppRun.tap(pick, "完成");
		assertTrue(pick.isFinishing());
		assertTrue(StockGroupMemberUtil.isStockInGroup(pick, "600000", "新分组1"));
		assertFalse(StockGroupMemberUtil.isStockInGroup(pick, "600519", "新分组1"));
	}
}
