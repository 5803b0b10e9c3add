package kds.szkingdom.wo.android.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;

import zhongxinjiantou.fennovik.android.newphone.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The "me" page's rows that lead to advisory portfolios and to the video account opening. */
@RunWith(RobolectricTestRunner.class)
public class MePageJoinsTest {

    @Test
    public void meRowsOpenAdvisoryAndAccountOpening() {
        new MeTabTest().start();
        WoModeActivity me = MeTabTest.open(RuntimeEnvironment.getApplication().getString(R.string.woModeMainFragment));
        ViewGroup parent = (ViewGroup) me.findViewById(R.id.ll_parent);
        MeTabTest.clickable(MeTabTest.row(parent, "投顾组合")).performClick();
        Intent advisory = shadowOf(me).getNextStartedActivity();
        assertEquals("kds.szkingdom.commons.android.tougu.TouguActivity", advisory.getComponent().getClassName());
        MeTabTest.clickable(MeTabTest.row(parent, "我要开户")).performClick();
        Intent account = shadowOf(me).getNextStartedActivity();
        assertEquals("com.android.lz.test.TestFirstActivity", account.getComponent().getClassName());
    }
}
