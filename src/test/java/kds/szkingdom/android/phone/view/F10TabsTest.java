package kds.szkingdom.android.phone.view;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import kds.fennovik.modeinit.android.phone.AppRun;
import kds.szkingdom.android.phone.activity.hq.StockDetailTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The stock detail's panels below the chart: news (新闻, 公告, 研报) and F10 (概况, 财务, 股东), scrolled to and tapped. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class F10TabsTest {

	@Test
	public void panelsBelowTheChartShowNoticesReportsAndHolders() {
		Activity detail = StockDetailTest.openDetail();
		AppRun.await(() -> AppRun.shown(detail).contains("浦发银行新闻：零售业务增长")); // 新闻 is the panel's first tab
		// its rows one under another, 查看更多 below them
		AppRun.scrollAndTap(detail, "新闻"); // the tab asks for its rows again
		AppRun.await(() -> AppRun.shown(detail).contains("浦发银行发布分红公告|") && AppRun.shown(detail).contains("查看更多|"));
		AppRun.shot(detail, "detail-news");
		TextView first = AppRun.find(detail.getWindow().getDecorView(), "浦发银行发布分红公告");
		TextView second = AppRun.find(detail.getWindow().getDecorView(), "浦发银行新闻：零售业务增长");
		TextView more = AppRun.find(detail.getWindow().getDecorView(), "查看更多");
		for (TextView v : new TextView[] { first, second, more }) {
			AppRun.assertOnScreen(v);
		}
		assertTrue(top(first) < top(second) && top(second) < top(more));
		AppRun.scrollAndTap(detail, "公告");
		AppRun.await(() -> AppRun.shown(detail).contains("浦发银行董事会决议公告"));
		AppRun.shot(detail, "detail-notices");
		AppRun.scrollAndTap(detail, "研报");
		AppRun.await(() -> AppRun.shown(detail).contains("浦发银行研报：息差企稳 维持增持"));
		AppRun.assertOnScreen(AppRun.find(detail.getWindow().getDecorView(), "浦发银行研报：息差企稳 维持增持"));
		// the chosen tab is told apart from the others
		assertNotEquals(AppRun.find(detail.getWindow().getDecorView(), "新闻").getCurrentTextColor(),
				AppRun.find(detail.getWindow().getDecorView(), "研报").getCurrentTextColor());
		AppRun.shot(detail, "detail-reports");
		AppRun.scrollAndTap(detail, "股东");
		AppRun.await(() -> AppRun.shown(detail).contains("上海国际集团有限公司"));
		assertTrue(AppRun.shown(detail), AppRun.shown(detail).contains("|2935200万股|"));
		AppRun.shot(detail, "detail-holders");
	}

	private static int top(View v) {
		int[] at = new int[2];
		v.getLocationInWindow(at);
		return at[1];
	}
}
