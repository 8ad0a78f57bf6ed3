/*
 * Walks one MainActivity through its screens: it waits for MainApplication's filter lists to load,
 * checks that Find and its exhibition fragment show, moves to Me, then uses the side menu's
 * company entry to return to Find on CompanyFragment, and finally closes the screen with the kill
 * broadcast. After that screen is destroyed, a freshly built one must still switch tabs from its
 * side menu. A second test recreates the activity and counts exhibition fragments, so a restore
 * may not add a duplicate. fragment() finds each fragment by its simple class name used as the
 * tag.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.fragment.CompanyFragment;
import welnetix.welnetix.fragment.FindFragment;
import welnetix.welnetix.fragment.MyFragment;
import welnetix.welnetix.fragment.ZhanHuiFragment;

/** The main screen's Find and Me tabs, side menu, filter options and logout close. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Test
    public void tabsMenuOptionsAndLogoutClose() throws Exception {
        TestSupport.session();
        ActivityController<MainActivity> closed = Robolectric.buildActivity(MainActivity.class).setup();
        final MainActivity main = closed.get();
        // slist is the only list polled; the other lists are asserted only after it is non-null,
        // so all of them must be filled by the time slist is set.
        TestSupport.waitFor("filter options", new Callable<Boolean>() {
            public Boolean call() {
                return MainApplication.getInstance().slist != null;
            }
        });
        MainApplication app = MainApplication.getInstance();
        assertEquals(2, app.slist.size());
        assertEquals("电子", app.liklist.get(0).name);
        assertEquals(2, app.list.size());
        assertEquals("电子展", app.sinlist.get(0).name);
        // Kept final so the later callbacks can check whether Find is still visible.
        final Fragment find = fragment(main, FindFragment.class);
        assertTrue(find.isVisible());
        // find.getFragmentManager() is the manager that holds Find, the activity's own, so the
        // exhibition fragment is looked up beside Find rather than inside it.
        assertTrue(find.getFragmentManager().findFragmentByTag(ZhanHuiFragment.class.getSimpleName()).isVisible());

        main.findViewById(R.id.main_me).performClick();
        // The Me tab counts as loaded only once its job field shows the profile's job, not just
        // once the fragment exists.
        TestSupport.waitFor("me tab", new Callable<Boolean>() {
            public Boolean call() {
                Fragment me = fragment(main, MyFragment.class);
                return me != null && me.isVisible() && "采购经理".equals(((TextView) me.getView().findViewById(R.id.my_zhiwei)).getText().toString());
            }
        });
        assertFalse(find.isVisible());

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.main_drawer);
        // The drawer is opened first so the test can later check that picking a menu entry closes
        // it.
        drawer.openDrawer(Gravity.START);
        main.findViewById(R.id.main_left_fragment).findViewById(R.id.cmy_qiye).performClick();
        TestSupport.waitFor("company tab", new Callable<Boolean>() {
            public Boolean call() {
                Fragment c = find.getFragmentManager().findFragmentByTag(CompanyFragment.class.getSimpleName());
                return find.isVisible() && c != null && c.isVisible();
            }
        });
        assertFalse(fragment(main, MyFragment.class).isVisible());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        // MainActivity must finish when this action is broadcast; the wait polls isFinishing
        // because the finish need not happen at once.
        main.sendBroadcast(new Intent("com.globalteam.killmain"));
        TestSupport.waitFor("finish", new Callable<Boolean>() {
            public Boolean call() {
                return main.isFinishing();
            }
        });

        // The next login's main screen: the side menu switches its tabs, and the closed screen's
        // Find tab no longer hears the switch.
        closed.pause().stop().destroy();
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.findViewById(R.id.main_left_fragment).findViewById(R.id.cmy_qiye).performClick();
        TestSupport.waitFor("company tab again", new Callable<Boolean>() {
            public Boolean call() {
                Fragment c = fragment(again, CompanyFragment.class);
                return c != null && c.isVisible();
            }
        });
    }

    @Test
    public void recreatedMainScreenKeepsOneExhibitionTab() throws Exception {
        TestSupport.session();
        ActivityController<MainActivity> rotated = Robolectric.buildActivity(MainActivity.class).setup();
        rotated.recreate();
        // recreate() rebuilds the activity as a configuration change would; the count must come
        // out at exactly 1, because restored fragments come back alongside any the new activity
        // adds.
        int shown = 0;
        for (Fragment f : rotated.get().getSupportFragmentManager().getFragments()) {
            // instanceof is false for null, so any empty slot in the fragment list is skipped.
            if (f instanceof ZhanHuiFragment) {
                shown++;
            }
        }
        assertEquals(1, shown);
    }

    /**
     * Returns null when no fragment carries that tag, so callers test for null before using the
     * result.
     */
    private static Fragment fragment(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
    }
}
