/*
 * Starts the app, opens the me tab and taps two of its rows, checking by each started intent's
 * component which activity the row launches.
 */
package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;

import com.fennovik.android.phone.ZXJTUserMainActivity;

import kds.fennovik.modeinit.android.phone.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The "me" page's rows that lead to advisory portfolios and to the video account opening. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MePageJoinsTest {
    @Test
    public void meRowsOpenAdvisoryAndAccountOpening() {
        ZXJTUserMainActivity main = AppRun.start();
        AppRun.tap(main, "我的");
        AppRun.tap(main, "投顾组合");
        // Only the target class of the started intent is compared; the test never brings that
        // activity up.
        assertEquals("kds.szkingdom.commons.android.tougu.TouguActivity", AppRun.nextStarted().getComponent().getClassName());
        AppRun.tap(main, "我要开户");
        assertEquals("com.android.lz.test.TestFirstActivity", AppRun.nextStarted().getComponent().getClassName());
    }
}
