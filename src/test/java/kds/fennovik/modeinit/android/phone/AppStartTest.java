package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;
import com.fennovik.common.net.serverinfo.ServerInfoMgr;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as README runs it: the launcher with the app server stand-in on loopback, then (behind the
 * launcher's signature self-check, which stops this unsigned build) ping, server choice and kds_init to the main
 * screen, whose picture is written to target/start.png and whose visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void startReachesTheMainScreen() {
        ZXJTUserMainActivity a = AppRun.start();
        for (int type : new int[] {204, 203, 202, 201, 206}) {
            assertEquals(AppServer.url(), ServerInfoMgr.getInstance().getServerInfo(type).getUrl());
        }
        assertTrue(AppServer.get().asked.toString(), AppServer.get().asked.toString().contains("/api/auth/init/"));
        AppRun.shot(a, "start");
        String shown = AppRun.shown(a);
        System.out.println("main screen texts: " + shown);
        assertTrue(shown, shown.contains("|行情|"));
    }
}
