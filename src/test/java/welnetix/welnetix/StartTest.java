/*
 * Tests where SplashActivity routes after its delay: a first run to the YinDaoActivity guide, a
 * later run to login, and a saved session to MainActivity with the saved language applied.
 * startAfterDelay starts the ApiServer test server, builds the splash screen, runs the main looper
 * for two seconds and returns the screen it started.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.SplashActivity;
import welnetix.welnetix.activity.YinDaoActivity;
import welnetix.welnetix.utils.SpUtils;

/** The start routes a first run to the guide, later runs to login or to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private Intent startAfterDelay() {
        TestSupport.api();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Runs tasks posted for up to 2000 ms; a splash that starts its next screen later would
        // leave the result null.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstRunGoesToGuideThenLaterRunsToLogin() {
        assertEquals(YinDaoActivity.class.getName(), startAfterDelay().getComponent().getClassName());
        // The second call sees the state the first run left, so it is no longer a first run and
        // goes to login.
        assertEquals(LogActivity.class.getName(), startAfterDelay().getComponent().getClassName());
    }

    @Test
    public void savedSessionGoesToMainWithItsLanguage() throws Exception {
        TestSupport.session();
        // count 1 marks the app as already run, and language 3 is applied as Locale.KOREA; userid
        // 1 is the seed user's id.
        SpUtils.putInt("count", 1);
        SpUtils.putString("language", "3");
        assertEquals(MainActivity.class.getName(), startAfterDelay().getComponent().getClassName());
        assertEquals("1", MainApplication.getInstance().userid);
        assertEquals(Locale.KOREA, Locale.getDefault());
    }
}
