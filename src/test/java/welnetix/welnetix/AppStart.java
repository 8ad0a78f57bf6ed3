/*
 * Walks the app's start-up chain. It builds SplashActivity, lets the main looper run, and follows
 * each activity that screen starts, in turn, until a screen starts no other. It then draws that
 * last screen into a PNG. The loop carries one Intent at a time, and the last activity built is
 * the one captured.
 */
package welnetix.welnetix;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import welnetix.welnetix.activity.SplashActivity;

/**
 * The start: Android is the host that launches SplashActivity; here Robolectric plays that part.
 * Not a test (surefire's default pattern leaves it out). Run it with
 * mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Called before any screen is built; the server object it returns is not used here.
        TestSupport.api();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class);
        Activity activity = null;
        while (intent != null) {
            Class<? extends Activity> cls =
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println(cls.getSimpleName());
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            // Each of the thirty rounds advances the main looper by 100 ms, 3 s of looper time in
            // all. Each round also sleeps 20 ms of real time, 0.6 s in all, giving background work
            // time to post its results.
            for (int i = 0; i < 30; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Thread.sleep(20);
            }
            // Null when the screen started nothing, which ends the loop.
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screen.png");
        FileOutputStream stream = new FileOutputStream(out);
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        stream.close();
        System.out.println("screen saved to " + out.getAbsolutePath());
    }
}
