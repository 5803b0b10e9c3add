package scratch;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import kds.fennovik.modeinit.android.phone.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExploreTest {
	@Test
	public void explore() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.shot(main, "x-home");
		System.out.println("HOME: " + AppRun.shown(main));
		AppRun.login(main, "13800000001");
		AppRun.tap(main, "我的");
		AppRun.tap(main, "投顾组合");
		android.app.Activity t = AppRun.follow(kds.szkingdom.commons.android.tougu.TouguActivity.class);
		AppRun.shot(t, "x-tougu");
		System.out.println("TOUGU: " + AppRun.shown(t));
		android.view.View yw = t.getWindow().getDecorView().findViewWithTag(null);
		java.util.ArrayList<android.view.View> out = new java.util.ArrayList<>();
		t.getWindow().getDecorView().findViewsWithText(out, "youwen", android.view.View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		System.out.println("YW: " + out);
		AppRun.tap(out.get(0));
		android.content.Intent i = AppRun.nextStarted();
		System.out.println("YWI: " + i + " " + i.getStringExtra("key_h5url"));
	}
}
