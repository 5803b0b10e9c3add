package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;

import java.util.List;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Adjusting a portfolio's positions from its detail page (the create page out of create mode), then its history. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguAdjustTest extends TouguTestBase {
	@Test
	public void adjustedPositionIsSoldDownAndListedInTheHistory() throws Exception {
		signIn("13800000001");
		TouguDetailAvtivity detail = detail(advisory(), "稳健银行组合"); // 1001's own
		TouguDetailTest.bridge(detail).gotoAdjustPositionView(); // the page's 调仓 button
		TouguCreatePortfolioActivity a = follow(TouguCreatePortfolioActivity.class);
		// 30000 浦发银行 at 10.20 of 1,031,600 assets
		awaitShown(a, "浦发银行", "29.66%");
		TouguCreatePortfolioTest.position(a, "浦发银行", 10);
		AppRun.tap(a, "确认调仓");
		AppRun.await(a::isFinishing);
		JsonObject spdb = TouguDetailTest.pagePost(TouguDetailTest.bridge(detail)).getAsJsonArray("holdingList").get(0).getAsJsonObject();
		assertEquals("浦发银行", spdb.get("stockName").getAsString());
		assertEquals("10100", spdb.get("holdingQuantity").getAsString());

		// back on the detail page, its 调仓记录 button
		AppRun.resume(detail);
		TouguDetailTest.bridge(detail).gotoAdjustHistoryView();
		TouguAdjustStoreHistoryActivity hist = follow(TouguAdjustStoreHistoryActivity.class);
		awaitShown(hist, "浦发银行");
		AppRun.shot(hist, "tougu-history");
		// under today's date; 浦发银行 went from 29.66% to 9.99% in whole lots
		List<String> shown = texts(hist);
		assertTrue(shown.toString(), shown.contains(java.time.LocalDate.now() + " ") && shown.contains("29.66%") && shown.contains("9.99%"));
		assertFalse("招商银行 was left as it was", shown.contains("招商银行"));
	}
}
