/*
 * Tests SetActivity's items, SetMsgActivity's alert switches and log out, driven by Robolectric.
 * open starts the ApiServer test server, restores the seed session, builds MainActivity and waits
 * for its options before building the settings screen; click taps a view and checks which screen
 * was started. The switch test reads the stored state first and checks a second instance sees the
 * flipped values. The log out test checks the cleared session, the started login screen, the
 * finished screens and the broadcast sent.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Switch;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.ForActivity;
import welnetix.welnetix.activity.HelpActivity;
import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.SetActivity;
import welnetix.welnetix.activity.SetMsgActivity;
import welnetix.welnetix.activity.YinSiActivity;
import welnetix.welnetix.utils.SpUtils;

/** The settings screen's items, message alerts, version check and log out. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * Set by open and kept so the log out test can check the main screen finishes too.
     */
    private MainActivity main;

    private SetActivity open() throws Exception {
        TestSupport.api();
        TestSupport.session();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits until the options have been loaded into optionv before the settings screen is
        // built.
        TestSupport.waitFor("options", new Callable<Boolean>() {
            public Boolean call() {
                return MainApplication.getInstance().optionv != null;
            }
        });
        return Robolectric.buildActivity(SetActivity.class).setup().get();
    }

    private static Intent click(Activity a, int id, Class<?> expected) {
        a.findViewById(id).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    @Test
    public void itemsOpenTheirPagesAndVersionCheckToasts() throws Exception {
        SetActivity set = open();
        click(set, R.id.set_dnd, SetMsgActivity.class);
        // Parallel arrays indexed by k: each item opens its page, which shows its title and text
        // in the shared textpage_title and textpage_tv.
        int[] items = {R.id.set_yinsi, R.id.set_help, R.id.set_for};
        Class<?>[] pages = {YinSiActivity.class, HelpActivity.class, ForActivity.class};
        int[] titles = {R.string.yinsi, R.string.bangzhu, R.string.guanyu};
        int[] texts = {R.string.yinsi_text, R.string.bangzhu_text, R.string.guanyu_text};
        for (int k = 0; k < items.length; k++) {
            Intent i = click(set, items[k], pages[k]);
            Activity page = Robolectric.buildActivity(pages[k].asSubclass(Activity.class), i).setup().get();
            assertEquals(set.getString(titles[k]), TestSupport.text(page, R.id.textpage_title));
            assertEquals(set.getString(texts[k]), TestSupport.text(page, R.id.textpage_tv));
        }
        set.findViewById(R.id.set_jiance).performClick();
        // The version check answers with the option string as a toast.
        assertEquals(set.getString(R.string.option), ShadowToast.getTextOfLatestToast());
        set.findViewById(R.id.rl_left).performClick();
        assertTrue(set.isFinishing());
    }

    @Test
    public void messageAlertSwitchesHideRowsAndAreKept() throws Exception {
        SetMsgActivity msg = Robolectric.buildActivity(SetMsgActivity.class).setup().get();
        Switch sw = (Switch) msg.findViewById(R.id.sw_notification);
        // The stored state is read rather than assumed, so the test holds whatever earlier runs
        // left.
        boolean on = sw.isChecked();
        sw.performClick();
        assertEquals(!on, sw.isChecked());
        // Turning alerts off hides the sound and vibrate rows: with on true the click turns it off
        // and both rows are GONE.
        assertEquals(on ? View.GONE : View.VISIBLE, msg.findViewById(R.id.rl_switch_sound).getVisibility());
        assertEquals(on ? View.GONE : View.VISIBLE, msg.findViewById(R.id.rl_switch_vibrate).getVisibility());
        Switch sound = (Switch) msg.findViewById(R.id.sw_sound);
        boolean soundOn = sound.isChecked();
        sound.performClick();
        // A new instance reads the stored values, which proves both flips were saved.
        SetMsgActivity again = Robolectric.buildActivity(SetMsgActivity.class).setup().get();
        assertEquals(!on, ((Switch) again.findViewById(R.id.sw_notification)).isChecked());
        assertEquals(!soundOn, ((Switch) again.findViewById(R.id.sw_sound)).isChecked());
        assertEquals(on ? View.GONE : View.VISIBLE, again.findViewById(R.id.rl_switch_sound).getVisibility());
    }

    @Test
    public void logoutClearsSessionClosesMainAndOpensLogin() throws Exception {
        final SetActivity set = open();
        set.findViewById(R.id.set_tuichu).performClick();
        // Log out finishes the screen after its work is delivered, so the test waits for that.
        TestSupport.waitFor("logout", new Callable<Boolean>() {
            public Boolean call() {
                return set.isFinishing();
            }
        });
        Intent i = shadowOf(set).getNextStartedActivity();
        assertEquals(LogActivity.class.getName(), i.getComponent().getClassName());
        // Masking the flags checks FLAG_ACTIVITY_SINGLE_TOP is set whatever other flags are.
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP, i.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP);
        assertTrue(set.isFinishing());
        assertTrue(main.isFinishing());
        // The default null would be returned for a missing key, so these asserts prove token and
        // userid were overwritten with empty strings.
        assertEquals("", SpUtils.getString("token", null));
        assertEquals("", SpUtils.getString("userid", null));
        assertEquals("", MainApplication.getInstance().token);
        boolean killmain = false;
        // At least one broadcast with the killmain action must have been sent by the app.
        for (Intent b : shadowOf(set.getApplication()).getBroadcastIntents()) {
            killmain |= "com.globalteam.killmain".equals(b.getAction());
        }
        assertTrue(killmain);
    }
}
