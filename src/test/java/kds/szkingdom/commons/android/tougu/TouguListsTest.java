package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovik.android.phone.KActivityMgr;

import java.util.List;

import kds.fennovik.commons.android.tougu.TouguGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portfolio square (best earning, popular) and my portfolios (created, followed). */
@RunWith(RobolectricTestRunner.class)
public class TouguListsTest extends TouguTestBase {
	@Test
	public void meRowShowsMyPortfoliosAndTheSwitchTheSquare() throws Exception {
		signIn("1002");
		// as the "me" page's row KDS_Me_TouGu opens it: with extras, so "my portfolios" first
		final TouguActivity a = show(TouguActivity.class, KActivityMgr.getIntent("KDS_Me_TouGu", null, "KDS_Me"));
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("1人已关注") && texts(a).contains("3人已关注");
			}
		}, a);
		// 1002 created 新能源成长 (1 follower) and follows 稳健银行组合 (3 followers)
		assertTrue(texts(a).toString(), texts(a).contains("新能源成长") && texts(a).contains("稳健银行组合"));
		// its "+" starts creating a portfolio
		a.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.ll_sb_create).performClick();
		assertEquals(CreateZuHeFirst.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		assertTrue(click(a.getWindow().getDecorView(), "组合广场"));
		await(new Check() {
			public boolean ok() {
				return a.getCurrentFragmentClassName() instanceof TouguZuheFragment && texts(a).contains("3.16");
			}
		}, a);
		List<String> shown = texts(a);
		// best earning first: 9001 is worth 1.0316 of its start (+3.16%), 9002 0.9874 (-1.26%)
		assertTrue(shown.toString(), shown.indexOf("稳健银行组合") < shown.indexOf("新能源成长"));
		assertTrue(shown.contains("3.16") && shown.contains("1.0316") && shown.contains("-1.26"));
		// the list's guide opens once it is shown
		Intent guide = shadowOf(a).getNextStartedActivity();
		assertEquals(TouguGuideActivity.class.getName(), guide.getComponent().getClassName());
		assertEquals(1, guide.getIntExtra("key", 0));
	}

	@Test
	public void userWithoutPortfoliosSeesTheEmptyPages() throws Exception {
		signIn("1009");
		final TouguActivity a = show(TouguActivity.class, KActivityMgr.getIntent("KDS_Me_TouGu", null, "KDS_Me"));
		await(new Check() {
			public boolean ok() {
				return visibleCount(a.getWindow().getDecorView(), zhongxinjiantou.fennovik.android.newphone.R.id.rl_tougu_no_zuhe) == 2;
			}
		}, a);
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
