package kds.fennovik.modeinit.android.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennovik.android.phone.ZXJTKdsInitActivity;
import com.fennovik.android.phone.ZXJTUserMainActivity;
import com.fennovik.appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as README runs it: the launcher with the app server stand-in on loopback, then (behind the
 * launcher's signature self-check, which stops this unsigned build) the start's own way to the main screen, whose
 * picture is written to target/start.png and whose visible texts are printed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static void texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void startReachesTheMainScreen() throws Exception {
        AppServer.pointApp();
        ZXJTKdsInitActivity launcher = Robolectric.buildActivity(ZXJTKdsInitActivity.class).setup().get();
        System.out.println("launcher stopped at the signature self-check: " + launcher.isFinishing());

        ZXJTKdsInitActivity init = Robolectric.buildActivity(ZXJTKdsInitActivity.class).create().get();
        init.startPing();
        Intent main = null;
        long end = System.currentTimeMillis() + 10000;
        while (main == null && System.currentTimeMillis() < end) {
            idle(20);
            main = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("the start did not reach the main screen", main);
        assertEquals(ZXJTUserMainActivity.class.getName(), main.getComponent().getClassName());

        Activity a = Robolectric.buildActivity(ZXJTUserMainActivity.class, main).setup().get();
        idle(500);
        View v = a.getWindow().getDecorView();
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        new File("target").mkdirs();
        try (FileOutputStream o = new FileOutputStream("target/start.png")) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        List<String> shown = new ArrayList<String>();
        texts(v, shown);
        System.out.println("main screen texts: " + shown);
        assertTrue(shown.toString(), shown.contains("行情"));
    }
}
