package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;

import com.fennovik.activity.basephone.BaseSherlockFragmentActivity;
import com.fennovik.tougu.fragment.TouguDeployPortfolioFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A portfolio's detail page and its holdings by sector. */
@RunWith(RobolectricTestRunner.class)
public class TouguDetailTest extends TouguTestBase {
	/** The detail page's holdings part (its host in the app is the detail page's H5 bridge). */
	public static class Holdings extends BaseSherlockFragmentActivity {
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			TouguDeployPortfolioFragment f = new TouguDeployPortfolioFragment();
			f.setIntent(getIntent());
			initFragmentForStack(f);
		}
	}

	@Test
	public void detailPageShowsTheHoldingsBySector() throws Exception {
		signIn("1002");
		final Holdings a = show(Holdings.class, new Intent(app, Holdings.class).putExtra("GroupID", "9002"));
		await(new Check() {
			public boolean ok() {
				return texts(a).contains("宁德时代") && texts(a).contains("隆基绿能");
			}
		}, a);
		// 9002: 3000 宁德时代 at 210.00 and 12000 隆基绿能 at 17.28 beside 150,000 cash, all in 新能源
		List<String> shown = texts(a);
		assertTrue(shown.toString(), shown.contains("新能源") && shown.contains("84.81%") && shown.contains("63.81%")
				&& shown.contains("21.00%") && shown.contains("15.19%"));
	}

	@Test
	public void detailActivityLoadsThePortfolioPage() throws Exception {
		signIn("1002");
		TouguDetailAvtivity a = Robolectric.buildActivity(TouguDetailAvtivity.class,
				new Intent(app, TouguDetailAvtivity.class).putExtra("GroupID", "9002")).setup().get();
		kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView v = (kds.szkingdom.commons.android.webkit.KdsPullToRefreshWebView) a
				.findViewById(zhongxinjiantou.fennovik.android.newphone.R.id.zx_pull_refresh_webview);
		assertEquals("file:///android_asset/TouGu/view/detail/zhDetail.html",
				org.robolectric.Shadows.shadowOf(v.getRefreshableView()).getLastLoadedUrl());
	}
}
