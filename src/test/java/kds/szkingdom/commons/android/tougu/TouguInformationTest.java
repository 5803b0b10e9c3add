/*
 * Opens 稳健银行组合's detail from the square, takes the first holding's code from the reply to the post
 * the page makes, and passes it to the bridge's gotoInformationView as the page's 相关资讯 link would.
 * The news screen must list both announcements, newest first, and tapping one must start the news
 * detail activity.
 */
package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;


import kds.fennovik.commons.android.tougu.TouguInformationActivity;
import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** A portfolio holding's news from the detail page, opening the news detail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TouguInformationTest extends TouguTestBase {
	@Test
	public void aHoldingsNewsAreListedAndOpenTheDetail() throws Exception {
		signIn("13800000001");
		TouguActivity a = advisory();
		AppRun.tap(a, "组合广场");
		TouguDetailAvtivity d = detail(a, "稳健银行组合");
		// the page lists the holdings the advisory server gives; 浦发银行's 相关资讯 link hands its code over
		String code = TouguDetailTest.pagePost(TouguDetailTest.bridge(d)).getAsJsonArray("holdingList").get(0).getAsJsonObject()
				.get("stockCode").getAsString();
		assertEquals("600000", code);
		TouguDetailTest.bridge(d).gotoInformationView(code);
		TouguInformationActivity news = AppRun.follow(TouguInformationActivity.class);
		awaitShown(news, "浦发银行发布分红公告", "浦发银行董事会决议公告");
		AppRun.shot(news, "tougu-news");
		// newest first
		assertTrue(texts(news).indexOf("浦发银行发布分红公告") < texts(news).indexOf("浦发银行董事会决议公告"));
		AppRun.tap(news, "浦发银行发布分红公告");
		Intent detail = AppRun.nextStarted();
		// The detail is compared by class name string and is only checked as started, not shown.
		assertEquals("kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", detail.getComponent().getClassName());
	}
}
