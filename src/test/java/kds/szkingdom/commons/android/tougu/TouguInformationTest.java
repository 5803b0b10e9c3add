package kds.szkingdom.commons.android.tougu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.common.net.serverinfo.ServerInfo;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import kds.fennovik.commons.android.config.ConfigInfo;
import kds.fennovik.commons.android.config.OtherPageConfigsManager;
import kds.fennovik.commons.android.tougu.TouguInformationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A portfolio stock's news, opening the news detail; the main screen's YouWen (Q&A) tab. */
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

		// opened from the detail page, which has no stock: nothing is asked for, nothing listed
		long asked = server.asked.stream().filter(p -> p.startsWith("/api/news/select/")).count();
		TouguDetailAvtivity d = TouguDetailTest.detail("9002", "新能源成长");
		TouguDetailTest.bridge(d).gotoInformationView(null);
		TouguInformationActivity none = show(TouguInformationActivity.class, TouguDetailTest.opened(d, TouguInformationActivity.class));
		Thread.sleep(300);
		assertEquals(asked, server.asked.stream().filter(p -> p.startsWith("/api/news/select/")).count());
		assertEquals(null, row(none, "浦发银行发布分红公告"));
	}

	@Test
	public void youWenTabOfADownloadedTabBarShowsTheYouWenPage() throws Exception {
		// a downloaded page config whose tab bar lists KDS_YouWen
		String shipped = new String(app.getAssets().open("kds_configs/other_page_config.json").readAllBytes(), "UTF-8");
		java.io.File f = new java.io.File(app.getFilesDir(), "other_page_config/config.json");
		f.getParentFile().mkdirs();
		java.nio.file.Files.write(f.toPath(), shipped.replaceFirst("(\"tab_me_sel.svg\",\\s*\"downloadUrl\": \"\"\\s*\\})",
				"$1, {\"functionCode\": \"KDS_YouWen\", \"simpleName\": \"优问\", \"traditionalName\": \"優問\"}").getBytes("UTF-8"));
		OtherPageConfigsManager.newInstance(app, ConfigInfo.otherPages(null));
		ZXJTUserMainActivity main = Robolectric.buildActivity(ZXJTUserMainActivity.class).setup().get();
		android.view.View tab = text(main.getWindow().getDecorView(), "优问");
		while (!tab.hasOnClickListeners()) {
			tab = (android.view.View) tab.getParent();
		}
		tab.performClick();
		shadowOf(android.os.Looper.getMainLooper()).idle();
		KdsWebKitSherlockFragment youWen = (KdsWebKitSherlockFragment) main.getCurrentFragmentClassName();
		String url = com.fennovik.android.phone.utils.H5Launcher.buildUrl(main, "主页-优问", null);
		assertTrue(url, url.startsWith("http://127.0.0.1:18204/youwen/index.html?app=android&operid=c002"));
		assertEquals(url, shadowOf(youWen.getKdsWebView()).getLastLoadedUrl());
	}

	static android.view.View text(android.view.View v, String text) {
		if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
			return v;
		}
		for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
			android.view.View f = text(((android.view.ViewGroup) v).getChildAt(i), text);
			if (f != null) {
				return f;
			}
		}
		return null;
	}
}
