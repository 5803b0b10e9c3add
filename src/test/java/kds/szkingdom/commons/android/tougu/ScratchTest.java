package kds.szkingdom.commons.android.tougu;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import kds.fennovik.modeinit.android.phone.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchTest {
	@Test
	public void look() {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.shot(main, "s-main");
		System.out.println("MAIN: " + AppRun.shown(main));
		AppRun.tap(main, "我的");
		AppRun.shot(main, "s-me");
		System.out.println("ME: " + AppRun.shown(main));
		AppRun.tap(main, "交易");
		AppRun.shot(main, "s-trade");
		System.out.println("TRADE: " + AppRun.shown(main));
	}
}
