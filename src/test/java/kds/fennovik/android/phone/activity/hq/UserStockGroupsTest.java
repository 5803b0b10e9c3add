package kds.fennovik.android.phone.activity.hq;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import kds.fennovik.android.phone.newsgroup.NewsGroupUtil;
import kds.szkingdom.android.phone.activity.hq.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import custom.szkingdom2014.android.phone.R;

/** The user-stock groups screen: a new group is stored and listed; a name already used is refused. */
@RunWith(RobolectricTestRunner.class)
public class UserStockGroupsTest {

	static void addGroup(UserStockGroupEditActivity screen, String name) {
		screen.findViewById(R.id.add_group).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		((EditText) dialog.findViewById(R.id.editText)).setText(name);
		assertTrue(Ui.tap(dialog, screen.getString(android.R.string.ok)));
	}

	@Test
	public void newGroupIsStoredAndADuplicateNameIsRefused() throws Exception {
		UserStockGroupEditActivity screen = Robolectric.buildActivity(UserStockGroupEditActivity.class).setup().get();
		addGroup(screen, "科技股");
		assertTrue(NewsGroupUtil.getGroupNames(screen).contains("科技股"));
		Ui.await(() -> Ui.texts(screen.getWindow().getDecorView()).contains("科技股"));

		int before = NewsGroupUtil.getGroupNames(screen).size();
		addGroup(screen, "科技股");
		assertEquals("该分组名已经存在！", String.valueOf(ShadowToast.getTextOfLatestToast()));
		addGroup(screen, "  ");
		assertEquals("请输入新分组名", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, NewsGroupUtil.getGroupNames(screen).size());
		assertFalse(NewsGroupUtil.getGroupNames(screen).contains("  "));
	}
}
