package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The portfolio square (best earning, popular) and my portfolios (created, followed). */
@RunWith(RobolectricTestRunner.class)
public class TouguListsTest extends TouguTestBase {
	@Test
	public void squareListsTheServersPortfoliosWithTheirReturns() throws Exception {
		signIn("1003");
		final TouguActivity a = show(TouguActivity.class, new Intent(app, TouguActivity.class));
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("新能源成长");
			}
		}, a);
		List<String> shown = texts(a);
		// best earning first: 9001 is worth 1.0316 of its start (+3.16%), 9002 0.9874 (-1.26%)
		assertTrue(shown.toString(), shown.indexOf("稳健银行组合") < shown.indexOf("新能源成长"));
		assertTrue(shown.contains("3.16") && shown.contains("1.0316") && shown.contains("-1.26"));
	}

	@Test
	public void myPortfoliosListTheCreatedAndTheFollowed() throws Exception {
		signIn("1002");
		// TouguActivity shows "my portfolios" when it has extras without SwitchFragmentPage
		Intent i = new Intent(app, TouguActivity.class).putExtra("item", 0);
		final TouguActivity a = show(TouguActivity.class, i);
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("1人已关注") && texts(a).contains("3人已关注");
			}
		}, a);
		// 1002 created 新能源成长 (1 follower) and follows 稳健银行组合 (3 followers)
		assertTrue(texts(a).contains("1人已关注") && texts(a).contains("3人已关注"));
	}

	@Test
	public void userWithoutPortfoliosSeesTheEmptyPages() throws Exception {
		signIn("1009");
		final TouguActivity a = show(TouguActivity.class, new Intent(app, TouguActivity.class).putExtra("item", 0));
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
