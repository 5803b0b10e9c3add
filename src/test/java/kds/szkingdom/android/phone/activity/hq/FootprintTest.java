package kds.szkingdom.android.phone.activity.hq;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.fennovik.android.phone.footprint.FootprintStore;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.protocol.ProtocolCoderInit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import custom.szkingdom2014.android.phone.R;

/** My footprints: the stocks whose pages were opened, listed with their quotes, and cleared. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTest {

	@Test
	public void viewedStocksAreListedWithQuotesAndCanBeCleared() throws Exception {
		AppServer.pointApp();
		AppServer.get().failStatus = 0;
		ProtocolCoderInit.registerAll();
		Activity app = Robolectric.buildActivity(Activity.class).get();
		FootprintStore.deleteAll(app);
		// what the stock page records on each visit
		FootprintStore.insertLimited(app, "600000", "浦发银行", "2");
		FootprintStore.insertLimited(app, "600519", "贵州茅台", "2");
		// the "me" tab opens the screen by its class name
		Intent open = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				"kds.szkingdom.android.phone.activity.hq.KdsMyfootprintActivity");
		KdsMyfootprintActivity screen = Robolectric.buildActivity(KdsMyfootprintActivity.class, open).setup().get();
		Ui.await(() -> Ui.texts(screen.getWindow().getDecorView()).contains("贵州茅台"));
		String shown = Ui.texts(screen.getWindow().getDecorView());
		assertTrue(shown, shown.contains("浦发银行") && shown.contains("1532.50"));

		Shadows.shadowOf(screen).clickMenuItem(R.id.delete);
		assertTrue(Ui.tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定"));
		Ui.await(() -> FootprintStore.count(screen) == 0);
	}
}
