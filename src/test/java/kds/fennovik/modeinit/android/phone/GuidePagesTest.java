package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.fennovik.android.phone.config.AppConfig;
import com.fennovik.android.phone.config.AppConfig2;
import com.fennovik.android.phone.init.InitImageGuideActivity;
import com.fennovik.common.android.resources.prefs.SharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The guide pages the start screen opens for a new version, from the page config's KDS_Oper_Guide. */
@RunWith(RobolectricTestRunner.class)
public class GuidePagesTest {

    @Test
    public void guideShowsItsPagesAndTheLastOneEndsItForThisVersion() {
        assertTrue(AppConfig2.isShowGuide());
        InitImageGuideActivity guide = Robolectric.buildActivity(InitImageGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) Shadows.shadowOf(guide).getContentView();
        assertEquals(2, pager.getAdapter().getCount());

        pager.getChildAt(0).performClick();
        assertFalse("the first page does not end the guide", guide.isFinishing());
        pager.setCurrentItem(1);
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(guide.isFinishing());
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(guide).getResultCode());
        assertFalse(AppConfig2.isShowGuide());
        assertEquals(AppConfig.getVersionName(guide), SharedPrefs.get("user_data", "key_help_on_first_new", ""));
    }
}
