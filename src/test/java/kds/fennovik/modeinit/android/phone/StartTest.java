/*
 * Checks the start screen of ZXJTKdsInitActivity against the app server helper. The @Before method
 * points the app at that server and resets the fields that steer its replies, and empties its
 * request log, so each test sees the same defaults. The first test runs the full lifecycle and
 * expects the launcher to finish at its signature self-check. The second starts only the ping and
 * expects the login screen.
 */
package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.appserver.AppServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** The start: the launcher's self-check; behind it, kds_init's login demand (AppStartTest takes the way to the main screen). */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    AppServer server;

    @Before
    public void servers() {
        AppServer.pointApp();
        server = AppServer.get();
        // "0" is the default for every test; authTypeTwoSendsTheUserToLogin raises it to "2"
        // itself.
        server.authType = "0";
        server.releaseVersion = null;
        server.advertLink = null;
        server.asked.clear();
    }

    @Test
    public void launcherStopsAtTheSignatureSelfCheck() {
        ZXJTKdsInitActivity a = Robolectric.buildActivity(ZXJTKdsInitActivity.class).setup().get();
        assertTrue("this build is not signed with the release key", a.isFinishing());
    }

    /**
     * Idles the main looper every 10 ms until an activity start is recorded or millis have passed.
     * It returns null on timeout.
     */
    static Intent awaitStarted(long millis) throws InterruptedException {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        long end = System.currentTimeMillis() + millis;
        Intent next;
        while ((next = app.getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return next;
    }

    @Test
    public void authTypeTwoSendsTheUserToLogin() throws Exception {
        server.authType = "2";
        // Only create() runs here, and startPing is then called directly, instead of the full
        // setup() that the first test shows ending in finish.
        KdsInitActivity a = Robolectric.buildActivity(ZXJTKdsInitActivity.class).create().get();
        a.startPing();
        Intent next = awaitStarted(10000);
        assertEquals("kds.fennovik.modeinit.android.activity.login.UserLoginFragmentActivity", next.getComponent().getClassName());
    }
}
