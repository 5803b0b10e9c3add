package scratch;

import android.app.Activity;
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
	public void explore() throws Exception {
		ZXJTUserMainActivity main = AppRun.start();
		AppRun.login(main, "13800000001");
		AppRun.tap(main, "首页");
		AppRun.await(() -> AppRun.shown(main).contains("稳健银行组合|"));
		AppRun.tap(main, "稳健银行组合");
		Activity d = AppRun.follow(kds.szkingdom.commons.android.tougu.TouguDetailAvtivity.class);
		AppRun.idle();
		AppRun.shot(d, "x-detail");
		System.out.println("DETAIL: " + AppRun.shown(d));
		AppRun.tap(main, "我的");
		AppRun.scrollAndTap(main, "系统设置");
		AppRun.tap(main, "关于我们");
		Activity about = AppRun.follow(kds.szkingdom.wo.android.phone.AboutUsActivity.class);
		AppRun.shot(about, "x-about");
		AppRun.tap(main, "免责声明");
		Activity dis = AppRun.show(AppRun.nextStarted());
		AppRun.shot(dis, "x-disclaimer");
	}
}
