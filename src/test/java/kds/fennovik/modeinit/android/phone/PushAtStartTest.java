/*
 * Checks that starting the app registers the device with the push server whose address the init
 * reply gives. The test runs a local push WebSocket server and an address server that hands out
 * its location, and points the app's server at the address server. It waits for the app to start
 * PushService, then builds that service from the captured intent and starts it. Finally it polls
 * until the push server records a registration. The @After method clears the push flag, client,
 * handler queue and both servers, so the next test starts clean.
 */
package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.fennovik.appserver.AppServer;
import com.fennovik.kpush.common.PreferenceHelper;
import com.fennovik.kpush.common.PushConstants;
import com.fennovik.kpush.server.PushAddressServer;
import com.fennovik.kpush.server.PushWebSocketServer;
import com.fennovik.kpush.service.PushManager;
import com.fennovik.kpush.service.PushService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The start registers the device for push at the address the init reply names. */
@RunWith(RobolectricTestRunner.class)
public class PushAtStartTest {
    /**
     * Both servers are set by the test and stopped in stop, so they are fields rather than locals.
     */
    PushWebSocketServer push;
    PushAddressServer address;

    @After
    public void stop() throws Exception {
        PreferenceHelper.putBoolean(PushConstants.PUSH_IS_NEED_PUSHED, false);
        // The client is only closed when one was made; a run that fails before the service
        // connects leaves it null.
        if (PushManager.pushClient != null) PushManager.pushClient.closeBlocking();
        // A null token removes every pending callback and message on the manager's handler, so
        // nothing this test queued runs during a later test.
        PushManager.mHandler.removeCallbacksAndMessages(null);
        AppServer.pushLoginUrl = null;
        address.stop();
        push.stop(1000);
    }

    @Test
    public void initReplyPushAddressRegistersTheDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a device has an id; Robolectric's has none
        android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "dev-start");
        push = new PushWebSocketServer(0, "zxjt_kpush_app").startAndWait(); // the manifest's KDSPUSH_APPKEY
        address = new PushAddressServer(push);
        address.start();
        AppServer.pointApp();
        AppServer.pushLoginUrl = address.url();

        AppRun.start();
        Intent service = null;
        // Each pass idles the main looper and takes one started-service intent, discarding any
        // that is not PushService. Up to 500 passes of 20 ms give the start roughly ten seconds.
        for (int i = 0; i < 500 && service == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            service = shadowOf(app).getNextStartedService();
            if (service != null && !PushService.class.getName().equals(service.getComponent().getClassName())) service = null;
            Thread.sleep(20);
        }
        assertEquals(PushService.class.getName(), service.getComponent().getClassName());
        // Flags 0 and start id 1 imitate a first plain start of the service.
        Robolectric.buildService(PushService.class, service).create().startCommand(0, 1);
        for (int i = 0; i < 500 && push.registrations.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(1, address.askedBy.size());
        // The device id that asked the address server must be one of the values the push server
        // recorded as registrations.
        assertTrue(push.registrations.containsValue(address.askedBy.get(0)));
    }
}
