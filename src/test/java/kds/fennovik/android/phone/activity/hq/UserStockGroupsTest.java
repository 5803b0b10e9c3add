package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.fennovik.modeinit.android.phone.AppRun;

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
 * The user-stock groups screen (nothing in the app opens it, see README, so it is built here): a new group is stored
 * and listed, a name already used is refused, a group is deleted through its confirm button.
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
		addGroup(screen, "科技股");
		assertEquals("该分组名已经存在！", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, NewsGroupUtil.getGroupNames(screen).size());

		AppRun.draw(screen);
		AppRun.tap(screen.findViewById(R.id.btn_del));
		AppRun.tap(screen, "删除");
		assertFalse(NewsGroupUtil.getGroupNames(screen).contains("科技股"));
		AppRun.draw(screen);
		assertTrue(AppRun.find(screen.getWindow().getDecorView(), "科技股") == null);
	}
}
