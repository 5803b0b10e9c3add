package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fennovik.android.phone.UserStockTabTest;
import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.android.phone.newsgroup.StockGroupMemberUtil;
import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.GPYJActivity;
import kds.szkingdom.wo.android.phone.WoModeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/**
 * The user-stock groups screens (nothing in the app opens them, see README, so they are built here): a new group is
 * stored and listed, a name already used is refused, a group is deleted through its confirm button; a stock is put in
 * a group it picks.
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
		UserStockGroupEditActivity screen = Robolectric.buildActivity(UserStockGroupEditActivity.class).setup().get();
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
		ZXJTUserMainActivity main = UserStockTabTest.listOfThree();
		AppRun.tap(main, "编辑"); // the editor's bell hands the stock screens 浦发银行 (HQ_STOCKCODE)
		AppRun.await(() -> AppRun.find(main.getWindow().getDecorView(), "600000") != null);
		View row = AppRun.find(main.getWindow().getDecorView(), "600000");
		while (row.getId() != R.id.list_parent) row = (View) row.getParent();
		AppRun.tap(row.findViewById(R.id.icon_sel_group));
		AppRun.end(AppRun.follow(GPYJActivity.class));
		WoModeActivity pick = Robolectric.buildActivity(WoModeActivity.class,
				new Intent().putExtra("KEY", SelectGroupFragment.class.getName())).setup().get();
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
