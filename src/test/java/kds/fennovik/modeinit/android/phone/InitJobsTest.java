package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.appserver.AppServer;

import java.io.File;

import kds.szkingdom.modeinit.android.phone.HomeAdvertisementFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's advert with its skip button, and the upgrade check with the download of the new package. */
@RunWith(RobolectricTestRunner.class)
public class InitJobsTest {
    AppServer server;

    @Before
    public void servers() {
        AppServer.pointApp();
        server = AppServer.get();
        server.authType = "0";
        server.releaseVersion = null;
        server.advertLink = null;
        server.asked.clear();
    }

    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out " + AppServer.get().asked, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static KdsInitActivity start() {
        KdsInitActivity a = Robolectric.buildActivity(ZXJTKdsInitActivity.class).create().get();
        a.startPing();
        return a;
    }

    @Test
    public void advertOfTheLastStartWaitsForItsSkipButton() throws Exception {
        server.advertLink = AppServer.url() + "/news/1.html";
        KdsInitActivity first = start();
        assertEquals("no advert was announced before", View.GONE, first.findViewById(R.id.btn_goto).getVisibility());
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);

        final KdsInitActivity second = start();
        View skip = second.findViewById(R.id.btn_goto);
        assertEquals(View.VISIBLE, skip.getVisibility());
        idleUntil(() -> server.asked.stream().filter(p -> p.startsWith("/api/auth/init/")).count() == 2);
        long replied = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > replied);
        assertNull("the advert holds the way on", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        second.findViewById(R.id.img_init).performClick();
        Intent page = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HomeAdvertisementFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains(server.advertLink));

        skip.performClick();
        Intent[] main = new Intent[1];
        idleUntil(() -> (main[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.fennovik.android.phone.ZXJTUserMainActivity", main[0].getComponent().getClassName());

        // the trade home shows the reply's trade advert (position trade_adv) with its picture and link
        kds.szkingdom.modemain.android.phone.UserMainActivity.currentJYFragmentIndex = 0;
        kds.szkingdom.modemain.android.phone.UserMainActivity m = (kds.szkingdom.modemain.android.phone.UserMainActivity)
                Robolectric.buildActivity(com.fennovik.android.phone.ZXJTUserMainActivity.class, main[0]).setup().get();
        View tab = kds.szkingdom.jiaoyi.android.phone.activity.jy.TradeTabTest.find(m.getWindow().getDecorView(), "交易");
        while (!tab.isClickable()) tab = (View) tab.getParent();
        tab.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
        kds.szkingdom.commons.android.webkit.WebkitSherlockFragment home =
                (kds.szkingdom.commons.android.webkit.WebkitSherlockFragment) m.getCurrentFragmentClassName();
        java.lang.reflect.Method setAds = home.getClass().getDeclaredMethod("setAds"); // run when the page loaded; later calls follow
        setAds.setAccessible(true);
        setAds.invoke(home);
        String ads = shadowOf(home.getKdsWebView()).getLastLoadedUrl().replace("\\/", "/");
        assertEquals("javascript:setAds('[{\"imgAddress\":\"" + AppServer.url() + "/adv/480x160.png\",\"linkAddress\":\""
                + server.advertLink + "\"}]')", ads);
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        server.releaseVersion = "9.9.9";
        start();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        KdsDialog dialog = (KdsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getRightButton().performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade_release.apk");
        assertEquals("package 9.9.9", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals("the app goes on to the main screen", "com.fennovik.android.phone.ZXJTUserMainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        server.releaseVersion = "0.1";
        start();
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
