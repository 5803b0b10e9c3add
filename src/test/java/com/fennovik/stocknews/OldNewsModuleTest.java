package com.fennovik.stocknews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import java.util.ArrayList;
import java.util.List;

import kds.szkingdom.zx.android.phone.KdsZXMoreSherlockFragmentActivity;
import kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity;
import kds.szkingdom.zx.android.phone.ZXSherlockFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The old information module (jobs 15, 16): H5 tabs from "KDS_News_FunctionList" and its "more" categories. */
@RunWith(RobolectricTestRunner.class)
public class OldNewsModuleTest {
	private Application app;

	@Before
	public void start() {
		app = RuntimeEnvironment.getApplication();
		AppServer server = AppServer.get();
		server.failStatus = 0;
		ServerInfoMgr.getInstance().clear();
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("local", 203, "本机", server.address(), false, server.port()));
	}

	@Test
	public void tabsComeFromTheConfigAndMoreListsACategory() throws Exception {
		BaseSherlockFragmentActivity main = Robolectric.buildActivity(BaseSherlockFragmentActivity.class).setup().get();
		main.switchFragmentForStack(new ZXSherlockFragment());
		List<String> shown = NewsPagesTest.await(main, "更多");
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("要闻", "自选", "研报", "政策")));

		// the fifth tab holds the categories past the fourth; a tap opens the category's list
		ArrayList<View> found = new ArrayList<View>();
		main.getWindow().getDecorView().findViewsWithText(found, "更多", View.FIND_VIEWS_WITH_TEXT);
		// the tab bar's cell around the title takes the tap
		((View) found.get(0).getParent()).performClick();
		NewsPagesTest.await(main, "财经");
		android.widget.GridView grid = (android.widget.GridView) main.findViewById(com.fennovik.modeZX.android.phone.R.id.gv_more);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(KdsZXMoreSherlockFragmentActivity.class.getName(), more.getComponent().getClassName());
		KdsZXMoreSherlockFragmentActivity list = Robolectric.buildActivity(KdsZXMoreSherlockFragmentActivity.class, more).setup().get();
		NewsPagesTest.await(list, "明日重要财经日程");

		// a row opens the detail (job 17, native mode): the article is fetched by its id
		android.widget.ListView rows = findList(list.getWindow().getDecorView());
		View row = rows.getChildAt(rows.getHeaderViewsCount());
		String title = NewsPagesTest.texts(row, new ArrayList<String>()).get(0);
		rows.performItemClick(row, rows.getHeaderViewsCount(), 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(ZXDetailSherlockFragmentActivity.class.getName(), detail.getComponent().getClassName());
		ZXDetailSherlockFragmentActivity d = Robolectric.buildActivity(ZXDetailSherlockFragmentActivity.class, detail).setup().get();
		NewsPagesTest.await(d, title);
	}

	static android.widget.ListView findList(View v) {
		if (v instanceof android.widget.ListView) {
			return (android.widget.ListView) v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				android.widget.ListView l = findList(((ViewGroup) v).getChildAt(i));
				if (l != null) {
					return l;
				}
			}
		}
		return null;
	}
}
