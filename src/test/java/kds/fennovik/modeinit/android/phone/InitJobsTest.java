/*
 * Covers jobs the start screen runs after its ping: the advert shown on a later start, the
 * new-share reminder dialog, and the upgrade check with its download. Each test resets the shared
 * AppServer, so no advert, no release and an empty request log are the defaults. start() builds
 * the start activity directly and calls startPing, while AppRun.start() runs the whole start to
 * the main screen. idleUntil polls on wall time without moving the main looper's clock, which lets
 * a test tell work waiting on the server apart from work waiting on a timer.
 */
package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.android.phone.service.DownloadService;
import com.fennovik.android.phone.widget.KdsDialog;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.android.resources.prefs.SharedPrefs;
import com.fennovik.commons.util.DateUtil;

import java.io.File;

import kds.szkingdom.modeinit.android.phone.HomeAdvertisementFragmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The start screen's advert picture with its skip button, the new-share reminder, and the upgrade check with the download of the new package. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InitJobsTest {
    AppServer server;

    @Before
    public void servers() {
        AppServer.pointApp();
        server = AppServer.get();
        // authType "0", no release and no advert for each test; the log of asked paths is emptied
        // so the counts below start from zero.
        server.authType = "0";
        server.releaseVersion = null;
        server.advertLink = null;
        server.asked.clear();
    }

    /**
     * Unlike AppRun.await, each round runs only the main-looper tasks already due, so posted
     * delays such as the advert's countdown stay pending however long the wall clock runs.
     */
    static void idleUntil(java.util.concurrent.Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out " + AppServer.get().asked, System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The start behind the signature self-check, its window shown. */
    static KdsInitActivity start() {
        // Created and made visible but not started or resumed, with the ping called by hand; the
        // activity is typed as KdsInitActivity.
        KdsInitActivity a = Robolectric.buildActivity(ZXJTKdsInitActivity.class).create().visible().get();
        a.startPing();
        return a;
    }

    @Test
    public void advertOfTheLastStartShowsItsPictureAndWaitsForItsSkipButton() throws Exception {
        server.advertLink = AppServer.url() + "/news/1.html";
        // The first start learns the advert link; only the second start, below, shows the advert.
        AppRun.start(); // the first start learns the advert

        final KdsInitActivity second = start();
        ImageView picture = second.findViewById(R.id.img_init);
        AppRun.await(() -> picture.getBackground() != null);
        AppRun.shot(second, "advert");
        assertEquals("the served picture fills the screen", 0xFFE0701E, AppRun.draw(second).getPixel(AppRun.W / 2, AppRun.H / 2));
        // Two init requests are expected: the first start's and the second's, counted from the log
        // cleared before the test.
        idleUntil(() -> server.asked.stream().filter(p -> p.startsWith("/api/auth/init/")).count() == 2);
        // A further second of wall time after the second reply, with the looper clock held, must
        // still start no activity.
        long replied = System.currentTimeMillis() + 1000;
        idleUntil(() -> System.currentTimeMillis() > replied);
        assertNull("the advert holds the way on", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        AppRun.tap(picture);
        HomeAdvertisementFragmentActivity page = AppRun.follow(HomeAdvertisementFragmentActivity.class);
        WebView web = page.getKdsWebView();
        // The advert page loads the link itself, without using the cache.
        assertEquals(server.advertLink, shadowOf(web).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, web.getSettings().getCacheMode());
        // a link to a package goes to the system
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/app/new.apk"));
        assertEquals("http://127.0.0.1/app/new.apk", AppRun.nextStarted().getDataString());

        AppRun.tap(second, "跳过");
        ZXJTUserMainActivity m = AppRun.follow(ZXJTUserMainActivity.class);

        // the trade home shows the reply's trade advert (position trade_adv) with its picture and link
        AppRun.tap(m, "交易");
        kds.szkingdom.commons.android.webkit.WebkitSherlockFragment home =
                (kds.szkingdom.commons.android.webkit.WebkitSherlockFragment) m.getCurrentFragmentClassName();
        WebView trade = home.getKdsWebView();
        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand;
        // after it, the last loaded URL is the setAds script.
        shadowOf(trade).getWebViewClient().onPageFinished(trade, home.getUrl()); // the page loaded, as the system says
        // The JSON's escaped slashes are turned back before comparing.
        assertEquals("javascript:setAds('[{\"imgAddress\":\"" + AppServer.url() + "/adv/480x160.png\",\"linkAddress\":\""
                + server.advertLink + "\"}]')", shadowOf(trade).getLastLoadedUrl().replace("\\/", "/"));
    }

    @Test
    public void advertTimeEndingBeforeTheServerAnswersLetsTheAppGoOn() throws Exception {
        server.advertLink = AppServer.url() + "/news/1.html";
        AppRun.start(); // the first start learns the advert

        start();
        // Moves the looper clock three seconds at once, so the advert's countdown has run out by
        // the time idleUntil waits for the next activity.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3)); // the advert's 3 seconds pass first
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals("com.fennovik.android.phone.ZXJTUserMainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void todaysNewSharesAreRemindedAtTheStart() {
        ZXJTUserMainActivity main = AppRun.start();
        String title = main.getString(R.string.kds_one_key_to_new_stock_buy_title);
        AppRun.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && AppRun.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(title));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.draw(dialog);
        // one of the served new shares is issued today (the other tomorrow)
        assertTrue(AppRun.shown(dialog), AppRun.shown(dialog).contains("今日有1只新股可申购"));
        AppRun.tap(dialog, "取消");
        // Cancelling the reminder stores today's date, formatted yyyyMMdd, under keyIPODate in
        // user_data.
        assertEquals(DateUtil.getCurrentDate("yyyyMMdd"), SharedPrefs.get("user_data", "keyIPODate", ""));
    }

    @Test
    public void newerReleaseIsOfferedAndDownloaded() throws Exception {
        // A release version of 9.9.9 makes the start show the upgrade dialog.
        server.releaseVersion = "9.9.9";
        start();
        idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        KdsDialog dialog = (KdsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The right button accepts; the app then starts DownloadService, whose intent is run here
        // synchronously.
        dialog.getRightButton().performClick();

        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildIntentService(DownloadService.class, service).create().handleIntent();
        File apk = new File(RuntimeEnvironment.getApplication().getFilesDir(), "upgrade_release.apk");
        // The served package body ends up in upgrade_release.apk in the files directory.
        assertEquals("package 9.9.9", new String(java.nio.file.Files.readAllBytes(apk.toPath()), "UTF-8"));
        assertEquals("the app goes on to the main screen", "com.fennovik.android.phone.ZXJTUserMainActivity",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void sameVersionIsNotOffered() throws Exception {
        server.releaseVersion = "0.1";
        start();
        // With release 0.1 the start reaches the next activity and no dialog has been shown.
        idleUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
