package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import kds.fennovik.commons.android.tougu.TouguInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A portfolio stock's news, opening the news detail. */
@RunWith(RobolectricTestRunner.class)
public class TouguInformationTest extends TouguTestBase {
	@Test
	public void stockNewsAreListedAndOpenTheDetail() throws Exception {
		ServerInfoMgr.getInstance().addServerInfo(new ServerInfo("本机站点", 203, "本机站点", server.address(), false, server.port()));
		final TouguInformationActivity a = show(TouguInformationActivity.class,
				new Intent(app, TouguInformationActivity.class).putExtra("StockCode", "600000"));
		await(new Check() {
			public boolean ok() {
				return row(a, "浦发银行发布分红公告") != null;
			}
		}, a);
		// newest first
		assertTrue(texts(a).indexOf("浦发银行发布分红公告") < texts(a).indexOf("浦发银行董事会决议公告"));
		row(a, "浦发银行发布分红公告").performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals("kds.szkingdom.zx.android.phone.ZXDetailSherlockFragmentActivity", detail.getComponent().getClassName());
	}
}
