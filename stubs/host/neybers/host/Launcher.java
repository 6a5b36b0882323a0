/*
 * The start command's host: Robolectric stands in for the Android device that the app runs on. This
 * launcher does the host's part and no more: it starts the API stand-in, creates the launcher
 * activity, opens each activity the app starts, lets the main looper run and saves a PNG of each
 * screen it shows to target/screens/.
 * Run it with the README's start command (mvn -B test -Dtest=Launcher ...).
 */
package neybers.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.dradenia.neybers.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import neybers.stub.ApiStandIn;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiStandIn server = ApiStandIn.start(Integer.getInteger("neybers.stub.port", ApiStandIn.DEFAULT_PORT));
        File screens = new File("target/screens");
        screens.mkdirs();
        try {
            Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            int shown = 0;
            while (activity != null) {
                run(2000);
                if (!activity.isFinishing()) save(activity, new File(screens, String.format("%02d-%s.png", ++shown, activity.getClass().getSimpleName())));
                Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                activity = next == null ? null : Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        } finally {
            server.stop();
        }
    }

    /** Lets the main looper and its clock run for a while, so that answers from the stand-in arrive and are shown. */
    private static void run(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: " + file);
    }
}
