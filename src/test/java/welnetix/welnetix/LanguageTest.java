/*
 * Checks the language screen from a saved backend choice through applying a new one. A fresh
 * user's language is set to 3 on the backend, and the screen must mark duoyu_iv2 once it has read
 * that; clicking duoyu_ying moves the mark to duoyu_iv3. Saving must toast, start MainActivity
 * with only FLAG_ACTIVITY_NEW_TASK, store 2 both locally and on the backend, and switch the locale
 * to English. MainActivity built from that Intent then loads option names, and AddressActivity's
 * regions, in English.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import java.util.Locale;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetix.welnetix.activity.AddressActivity;
import welnetix.welnetix.activity.DuoYuActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.utils.SpUtils;

/** Language DuoYuActivity: shows the saved one, choose, save applies it and restarts the main screen, whose options come in it. */
@RunWith(RobolectricTestRunner.class)
public class LanguageTest {

    @Test
    public void savedLanguageIsMarkedAndTheChosenOneIsApplied() throws Exception {
        String id = ProfileTest.fresh("13933000301").getString("userid");
        TestSupport.post("language", "userid=" + id + "&language=3");
        final DuoYuActivity a = Robolectric.buildActivity(DuoYuActivity.class).setup().get();
        TestSupport.waitFor("korean mark", new Callable<Boolean>() {
            public Boolean call() {
                // The saved language arrives asynchronously, so the mark's visibility is polled
                // rather than asserted at once.
                return a.findViewById(R.id.duoyu_iv2).getVisibility() == View.VISIBLE;
            }
        });
        assertEquals(View.GONE, a.findViewById(R.id.duoyu_iv).getVisibility());
        // The toast text is read before saving, while the resources are still in the old locale,
        // because saving changes the configuration getString uses.
        String saved = a.getString(R.string.xiugaicg);
        a.findViewById(R.id.duoyu_ying).performClick();
        assertEquals(View.VISIBLE, a.findViewById(R.id.duoyu_iv3).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.duoyu_iv2).getVisibility());
        a.findViewById(R.id.duoyu_baocun).performClick();
        TestSupport.waitForToast(saved);
        Intent main = shadowOf(a).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Comparing the whole flag value means no other flag may be set on the Intent.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, main.getFlags());
        assertEquals("2", SpUtils.getString("language", ""));
        assertEquals("2", TestSupport.api().user(id).getString("lang"));
        assertEquals(Locale.ENGLISH, a.getResources().getConfiguration().locale);
        Robolectric.buildActivity(MainActivity.class, main).setup();
        TestSupport.waitFor("options", new Callable<Boolean>() {
            public Boolean call() {
                // slist being set means MainActivity's option requests have answered.
                return MainApplication.getInstance().slist != null;
            }
        });
        // English option and region names show these lists were loaded after the switch, in the
        // new language.
        assertEquals("Electronics", MainApplication.getInstance().liklist.get(0).name);
        ListView regions = (ListView) Robolectric.buildActivity(AddressActivity.class, new Intent().putExtra("id", "1"))
                .setup().get().findViewById(R.id.sheng_lv);
        View first = regions.getAdapter().getView(0, null, regions);
        assertEquals("China", TestSupport.text(first, R.id.item_diyu_tv));
    }
}
