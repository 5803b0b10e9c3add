/*
 * Opens the operation guide from the settings (me tab, then 系统设置, then 操作指引) and pages through it.
 * A tap on the first page leaves the guide open, the right arrow key moves the ViewPager to its
 * second and last page, and a tap there finishes the guide with RESULT_OK.
 */
package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.init.InitImageGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

/**
 * The guide pages of the page config's KDS_Oper_Guide, as the settings' 操作指引 row opens them (the start opens
 * them only behind its signature self-check, which stops this build).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GuidePagesTest {
    @Test
    public void theGuideShowsItsPagesAndTheLastOneEndsIt() {
        ZXJTUserMainActivity main = AppRun.start();
        AppRun.tap(main, "我的");
        AppRun.scrollAndTap(main, "系统设置");
        AppRun.scrollAndTap(main, "操作指引");
        Activity guide = AppRun.follow(InitImageGuideActivity.class);
        // The guide's content view is the ViewPager itself.
        ViewPager pager = (ViewPager) Shadows.shadowOf(guide).getContentView();
        assertEquals(2, pager.getAdapter().getCount());
        AppRun.draw(guide);
        // Child 0 is the first page; the draw beforehand lays it out, so AppRun.tap accepts it as
        // on screen.
        AppRun.tap(pager.getChildAt(0));
        assertFalse("the first page does not end the guide", guide.isFinishing());
        // the next page, by the right key
        pager.executeKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        AppRun.idle();
        // Index 1 is the last of the two pages.
        assertEquals(1, pager.getCurrentItem());
        AppRun.draw(guide);
        AppRun.tap(pager.getChildAt(pager.getChildCount() - 1));
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guide).getResultCode());
        assertTrue("seen from the settings, the guide still shows for a new version", AppConfig2.isShowGuide());
    }
}
