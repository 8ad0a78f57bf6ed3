/*
 * Drives the favorites screen end to end under Robolectric. A fresh user collects one exhibition,
 * one store and one goods item through TestSupport.post, and then the activity is built. Each
 * tab's list is awaited with list and its first row is read with row. The goods tab then checks
 * two things: a tap starts the product detail with the item id, and a long press followed by the
 * dialog's confirm view empties the list and removes only the goods collection on the backend.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import welnetix.welnetix.activity.ShouCangJia;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.fragment.SCChanPinFragment;
import welnetix.welnetix.fragment.SCHuoDongFragment;
import welnetix.welnetix.fragment.SCShangYeFragment;

/** Favorites ShouCangJia: the three tabs list the user's collections; open one; delete one. */
@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    /**
     * Looks through every fragment the activity's manager holds for one of the given page class
     * that has a view, and keeps that fragment's sc_lv list. The condition holds only once that
     * list's adapter reports exactly rows entries. The one-element array lets the anonymous
     * Callable hand the found list back out.
     */
    private static ListView list(final ShouCangJia a, final Class<?> page, final int rows) throws Exception {
        final ListView[] lv = new ListView[1];
        TestSupport.waitFor(page.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                    if (page.isInstance(f) && f.getView() != null) {
                        // Later matches overwrite earlier ones, so if several instances of the
                        // page have views, the last one wins.
                        lv[0] = (ListView) f.getView().findViewById(R.id.sc_lv);
                    }
                }
                return lv[0] != null && lv[0].getAdapter() != null && lv[0].getAdapter().getCount() == rows;
            }
        });
        return lv[0];
    }

    private static String row(ListView lv, int textId) {
        // Builds row 0 with no recycled view and reads one TextView in it, so callers must first
        // have waited for at least one row.
        return ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(textId)).getText().toString();
    }

    @Test
    public void tabsListCollectionsThatOpenAndDelete() throws Exception {
        String id = ProfileTest.fresh("13933000201").getString("userid");
        TestSupport.post("collect", "userid=" + id + "&itemid=1&type=exhibition");
        TestSupport.post("collect", "userid=" + id + "&itemid=2&type=store");
        TestSupport.post("collect", "userid=" + id + "&itemid=3&type=goods");
        ShouCangJia a = Robolectric.buildActivity(ShouCangJia.class).setup().get();
        assertEquals("北京国际消费电子展", row(list(a, SCHuoDongFragment.class, 1), R.id.item_zhanhui_title));
        // The tab header click switches pages; list then waits until that page's fragment view and
        // rows exist.
        a.findViewById(R.id.shoucangjia_shangye).performClick();
        assertEquals("申城机械", row(list(a, SCShangYeFragment.class, 1), R.id.item_company_name));
        a.findViewById(R.id.shoucangjia_chanpin).performClick();
        assertEquals(2, ((ViewPager) a.findViewById(R.id.shoucangjia_vp)).getCurrentItem());
        ListView goods = list(a, SCChanPinFragment.class, 1);
        assertEquals("便携音箱 S3", row(goods, R.id.item_chanpin_tv));
        // A null view with position and id 0 is enough because only the Intent recorded by the
        // shadow is checked; getNextStartedActivity pops it, so each started activity is read
        // once.
        goods.performItemClick(null, 0, 0);
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(XiangQingChanPinActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("3", open.getStringExtra("id"));
        // The long press goes straight to the listener, and the rl_dialog view in the latest
        // dialog confirms the delete.
        goods.getOnItemLongClickListener().onItemLongClick(goods, null, 0, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.rl_dialog).performClick();
        // Waiting for zero rows shows the list reloaded after the delete, before the backend is
        // queried.
        list(a, SCChanPinFragment.class, 0);
        assertEquals(0, TestSupport.api().collections(id, "goods").size());
        assertEquals(1, TestSupport.api().collections(id, "store").size());
    }
}
