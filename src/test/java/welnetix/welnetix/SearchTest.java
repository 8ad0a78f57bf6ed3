/*
 * Tests keyword search from MainActivity's Find page for exhibitions, products and companies,
 * against the ApiServer test server under Robolectric. search picks the Find tab, opens
 * FendSouSuoActivity from the intent main started, types the keyword and taps search; waitResult
 * polls until the result list holds exactly one row with the expected name; open then taps that
 * row and returns the intent of the detail screen it started. The search field's hint shows which
 * kind the screen searches, and empty results show a toast.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.FendSouSuoActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.activity.XingQingZhanHuiActivity;

/** Search for exhibitions, products or companies by keyword from the Find tabs. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    @Test
    public void searchEachKindAndOpenTheResult() throws Exception {
        MainActivity main = main();
        FendSouSuoActivity search = search(main, 0, "北京");
        // The hint proves which kind this search screen was opened for; exhibition results fill
        // fends_lv, product results the grid fends_gv.
        assertEquals(search.getString(R.string.fendszh), ((EditText) search.findViewById(R.id.fend_et)).getHint());
        Intent open = open(search, R.id.fends_lv, R.id.item_zhanhui_title, "北京国际消费电子展");
        assertEquals(XingQingZhanHuiActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("1", open.getStringExtra("id"));
        assertEquals("北京国家会议中心", open.getStringExtra("didian"));

        search = search(main, R.id.find_chanpin, "口红");
        assertEquals(search.getString(R.string.fendscp), ((EditText) search.findViewById(R.id.fend_et)).getHint());
        open = open(search, R.id.fends_gv, R.id.item_chanpin_tv, "丝绒口红 L7");
        assertEquals(XiangQingChanPinActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("7", open.getStringExtra("id"));

        search = search(main, R.id.find_qiye, "科技");
        assertEquals(search.getString(R.string.fendsqy), ((EditText) search.findViewById(R.id.fend_et)).getHint());
        // A second search on the same screen must replace the results: waitResult needs exactly
        // one row, so a leftover row would fail it.
        waitResult(search, R.id.fends_lv, R.id.item_company_name, "深蓝科技");
        ((EditText) search.findViewById(R.id.fend_et)).setText("美妆");
        search.findViewById(R.id.fands_tv2).performClick();
        open = open(search, R.id.fends_lv, R.id.item_company_name, "首尔美妆");
        assertEquals(XiangQingQiYeActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
    }

    @Test
    public void nothingFoundToastsForEachKind() throws Exception {
        MainActivity main = main();
        // 0 means staying on the default tab, the exhibition search.
        int[] tabs = {0, R.id.find_chanpin, R.id.find_qiye};
        for (int tab : tabs) {
            // Clearing toasts keeps the previous tab's toast from satisfying this wait.
            ShadowToast.reset();
            search(main, tab, "无此内容");
            TestSupport.waitForToast(main.getString(R.string.nos));
        }
    }

    private static MainActivity main() throws Exception {
        TestSupport.session();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static FendSouSuoActivity search(MainActivity main, int tab, String keyword) {
        // Tab 0 skips the click; after a tab click the looper is idled so the switch takes effect
        // before searching.
        if (tab != 0) {
            main.findViewById(tab).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        main.findViewById(R.id.find_sousuo).performClick();
        // The search screen is built from the intent main started, so what that intent carries
        // about the chosen tab reaches it.
        Intent intent = shadowOf(main).getNextStartedActivity();
        FendSouSuoActivity search = Robolectric.buildActivity(FendSouSuoActivity.class, intent).setup().get();
        ((EditText) search.findViewById(R.id.fend_et)).setText(keyword);
        search.findViewById(R.id.fands_tv2).performClick();
        return search;
    }

    private static Intent open(FendSouSuoActivity search, int list, int text, String name) throws Exception {
        AdapterView<?> results = waitResult(search, list, text, name);
        // The clicked view passed in is a row built by the adapter, at position 0 with id 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        return shadowOf(search).getNextStartedActivity();
    }

    /**
     * Requires exactly one row whose text view shows name, polled through TestSupport.waitFor for
     * up to 10 seconds.
     */
    private static AdapterView<?> waitResult(FendSouSuoActivity search, int list, final int text, final String name) throws Exception {
        final AdapterView<?> results = (AdapterView<?>) search.findViewById(list);
        TestSupport.waitFor("result " + name, new Callable<Boolean>() {
            public Boolean call() {
                return results.getAdapter() != null && results.getAdapter().getCount() == 1
                        && name.equals(((TextView) results.getAdapter().getView(0, null, results).findViewById(text)).getText().toString());
            }
        });
        return results;
    }
}
