/*
 * Exercises the four Find tabs of MainActivity and the featured screen against the listings the
 * backend serves. main signs in and waits for the shared filter options, and tab switches tabs and
 * returns the fragment tagged with its class name. The other helpers then drive each list: pull
 * calls the library's refresh listener directly, rows strips header views, banner finds the
 * AdvView header, pick taps a popup list entry, and click taps a data row and returns the started
 * Intent. The tests check filtering by region, industry and dates, paging, two products per row,
 * the banner's wraparound and timer, and that filter tabs do nothing before their options load.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.next;
import static welnetix.welnetix.TestSupport.popup;
import static welnetix.welnetix.TestSupport.text;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetix.welnetix.activity.FeaturedActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.More;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.activity.XingQingZhanHuiActivity;
import welnetix.welnetix.fragment.CompanyFragment;
import welnetix.welnetix.fragment.JingXuanFragment;
import welnetix.welnetix.fragment.MyFragment;
import welnetix.welnetix.fragment.ProductFragment;
import welnetix.welnetix.fragment.ZhanHuiFragment;
import welnetix.welnetix.view.AdvView;

/** The featured, exhibition, company and product lists of the Find tabs. */
@RunWith(RobolectricTestRunner.class)
public class ListsTest {

    @Test
    public void featuredBannerListPullsAndOpensItems() throws Exception {
        PullToRefreshListView ptr = ptr(tab(main(), R.id.find_jingxuan, JingXuanFragment.class), R.id.refreshListView);
        ListView lv = ptr.getRefreshableView();
        waitRows(lv, 5);
        ViewPager pager = (ViewPager) banner(lv).findViewById(R.id.bannerViewPager);
        assertEquals(5, pager.getAdapter().getCount());
        // Tapping the large image of the banner page on screen opens company 1; next reads the
        // started Intent.
        shown(pager).findViewById(R.id.image_large).performClick();
        assertStarted(XiangQingQiYeActivity.class, "id", "1", next());
        // Pulling up loads more rows, 5 to 7. The SEND_YING broadcast reloads the list back to its
        // first 5, and pulling down keeps it at 5.
        pull(ptr, true);
        waitRows(lv, 7);
        ptr.getContext().sendBroadcast(new Intent(MyFragment.SEND_YING));
        waitRows(lv, 5);
        pull(ptr, false);
        waitRows(lv, 5);
        // Row kinds differ: row 0 opens a company, row 1 a product, and row 2 the More screen with
        // a url extra.
        assertStarted(XiangQingQiYeActivity.class, "id", "3", click(lv, 0));
        assertStarted(XiangQingChanPinActivity.class, "id", "5", click(lv, 1));
        assertStarted(More.class, "url", "https://www.example.com/tips", click(lv, 2));
    }

    @Test
    public void exhibitionsFilterByRegionIndustryAndDateThenOpen() throws Exception {
        Fragment f = tab(main(), R.id.find_zhanhui, ZhanHuiFragment.class);
        ListView lv = ptr(f, R.id.zhanhui_lv).getRefreshableView();
        waitRows(lv, 5);
        // Once rows show, the loading overlay is hidden. waitField then polls, by reflection,
        // until the fragment's own list field is non-empty, before any filter is opened.
        assertEquals(View.GONE, f.getView().findViewById(R.id.loadingDialog).getVisibility());
        waitField(f, "list");
        f.getView().findViewById(R.id.zhanhui_diyu).performClick();
        PopupWindow popup = popup();
        // popup_diyu_ll3 selects a region group, then entry 0 of its list narrows the rows to one
        // exhibition and sets the region label.
        popup.getContentView().findViewById(R.id.popup_diyu_ll3).performClick();
        pick(popup, R.id.popup_diyu_lv, 0);
        waitNames(lv, R.id.item_zhanhui_title, "首尔美容博览会");
        assertEquals("韩国", text(f.getView(), R.id.zhanhui_tv1));
        f.getView().findViewById(R.id.zhanhui_hangye).performClick();
        // buxian clears the filters: all five rows return and the region label falls back to the
        // diyu string, so it resets the region as well as the industry.
        popup().getContentView().findViewById(R.id.buxian).performClick();
        waitRows(lv, 5);
        assertEquals(f.getString(R.string.diyu), text(f.getView(), R.id.zhanhui_tv1));
        f.getView().findViewById(R.id.zhanhui_hangye).performClick();
        // Industry is picked in two levels, group 1 in popup_hangye_lv2 and then entry 0 in
        // popup_hangye_lv, leaving two exhibitions.
        pick(popup(), R.id.popup_hangye_lv2, 1);
        pick(popup(), R.id.popup_hangye_lv, 0);
        waitNames(lv, R.id.item_zhanhui_title, "上海国际包装机械展", "汉诺威工业博览会");
        f.getView().findViewById(R.id.zhanhui_shijian).performClick();
        View dates = popup().getContentView();
        ((EditText) dates.findViewById(R.id.popup_shijian_et)).setText("2027-04-01");
        ((EditText) dates.findViewById(R.id.popup_shijian_et2)).setText("2027-04-30");
        // The entered date range keeps only one of the two industry matches, so the date filter
        // combines with the industry filter.
        dates.findViewById(R.id.popup_shijian_btn).performClick();
        waitNames(lv, R.id.item_zhanhui_title, "汉诺威工业博览会");
        Intent open = click(lv, 0);
        assertStarted(XingQingZhanHuiActivity.class, "id", "5", open);
        // The detail screen also gets the didian extra along with the id.
        assertEquals("德国汉诺威展览中心", open.getStringExtra("didian"));
    }

    @Test
    public void companiesFilterPageAndOpen() throws Exception {
        Fragment f = tab(main(), R.id.find_qiye, CompanyFragment.class);
        PullToRefreshListView ptr = ptr(f, R.id.refreshListView);
        ListView lv = ptr.getRefreshableView();
        waitNames(lv, R.id.item_company_name, "华创电子", "申城机械", "首尔美妆", "海港食品", "深蓝科技");
        assertTrue(banner(lv) != null);
        f.getView().findViewById(R.id.qiye_diyu).performClick();
        pick(popup(), R.id.popup_diyu_lv, 0);
        // Region entry 0 leaves two companies. Pulling down and then up reloads, but the filter
        // must stay, so the names are unchanged after each load.
        waitNames(lv, R.id.item_company_name, "华创电子", "深蓝科技");
        pull(ptr, false);
        // The row count does not change on these reloads, so the hidden overlay is awaited
        // instead; waitRows could pass before the reload.
        waitLoaded(f);
        assertEquals(Arrays.asList("华创电子", "深蓝科技"), names(lv, R.id.item_company_name));
        pull(ptr, true);
        waitLoaded(f);
        assertEquals(Arrays.asList("华创电子", "深蓝科技"), names(lv, R.id.item_company_name));
        f.getView().findViewById(R.id.qiye_hangye).performClick();
        popup().getContentView().findViewById(R.id.buxian).performClick();
        waitRows(lv, 5);
        assertEquals(f.getString(R.string.diyu), text(f.getView(), R.id.qiye_tv1));
        f.getView().findViewById(R.id.qiye_hangye).performClick();
        // Industry group 3 alone, without a second-level pick, already narrows the list to one
        // company.
        pick(popup(), R.id.popup_hangye_lv2, 3);
        waitNames(lv, R.id.item_company_name, "海港食品");
        f.getView().findViewById(R.id.qiye_hangye).performClick();
        popup().getContentView().findViewById(R.id.buxian).performClick();
        waitRows(lv, 5);
        // click skips the header views, so index 1 is the second data row, which is company 2.
        assertStarted(XiangQingQiYeActivity.class, "id", "2", click(lv, 1));
    }

    @Test
    public void productsTwoPerRowFilterPageAndOpen() throws Exception {
        Fragment f = tab(main(), R.id.find_chanpin, ProductFragment.class);
        PullToRefreshListView ptr = ptr(f, R.id.refreshListView);
        ListView lv = ptr.getRefreshableView();
        waitRows(lv, 5);
        assertTrue(banner(lv) != null);
        // Each row holds two products: the left one in item_chanpin_tv and product_ll, the right
        // one in item_chanpin_tv2 and product_ll2. Tapping the right half of row 0 opens product
        // 2.
        View row = row(lv, 0);
        assertEquals("智能手表 W1", text(row, R.id.item_chanpin_tv));
        assertEquals("蓝牙耳机 B2", text(row, R.id.item_chanpin_tv2));
        row.findViewById(R.id.product_ll2).performClick();
        assertStarted(XiangQingChanPinActivity.class, "id", "2", next());
        pull(ptr, true);
        // Pulling up grows the list from 5 rows to 6.
        waitRows(lv, 6);
        f.getView().findViewById(R.id.chanpin_hangye).performClick();
        pick(popup(), R.id.popup_hangye_lv2, 0);
        pick(popup(), R.id.popup_hangye_lv, 1);
        // Industry group 0, entry 1 leaves one row with two products. Pulling down keeps that row,
        // and its left half opens product 10.
        waitRows(lv, 1);
        pull(ptr, false);
        waitRows(lv, 1);
        row = row(lv, 0);
        assertEquals("温湿度传感器 T10", text(row, R.id.item_chanpin_tv));
        assertEquals("贴片电容 K11", text(row, R.id.item_chanpin_tv2));
        row.findViewById(R.id.product_ll).performClick();
        assertStarted(XiangQingChanPinActivity.class, "id", "10", next());
    }

    @Test
    public void oddProductCountLeavesLastRowHalfEmpty() throws Exception {
        Fragment f = tab(main(), R.id.find_chanpin, ProductFragment.class);
        ListView lv = ptr(f, R.id.refreshListView).getRefreshableView();
        waitRows(lv, 5);
        f.getView().findViewById(R.id.chanpin_diyu).performClick();
        pick(popup(), R.id.popup_diyu_lv, 0);
        // Region entry 0 leaves three rows, the last holding product 11 alone, as with an odd
        // count of five products in rows of 2, 2 and 1.
        waitRows(lv, 3);
        assertEquals("北京", text(f.getView(), R.id.chanpin_tv1));
        // The last row is drawn into the view made for row 0, so the adapter must hide product_ll2
        // even on a reused view. Clicking that hidden half then starts nothing.
        View last = rows(lv).getView(2, row(lv, 0), lv);
        assertEquals("贴片电容 K11", text(last, R.id.item_chanpin_tv));
        assertEquals(View.INVISIBLE, last.findViewById(R.id.product_ll2).getVisibility());
        last.findViewById(R.id.product_ll2).performClick();
        assertNull(next());
        last.findViewById(R.id.product_ll).performClick();
        assertStarted(XiangQingChanPinActivity.class, "id", "11", next());
        // Reusing the same view for row 0 again must make product_ll2 visible, so visibility is
        // reset in both directions.
        assertEquals(View.VISIBLE, rows(lv).getView(0, last, lv).findViewById(R.id.product_ll2).getVisibility());
        f.getView().findViewById(R.id.chanpin_hangye).performClick();
        popup().getContentView().findViewById(R.id.buxian).performClick();
        waitRows(lv, 5);
        assertEquals(f.getString(R.string.diyu), text(f.getView(), R.id.chanpin_tv1));
    }

    @Test
    public void bannerWrapsAroundBothWaysAndOnTheTimer() throws Exception {
        TestSupport.session();
        FeaturedActivity host = Robolectric.buildActivity(FeaturedActivity.class).setup().get();
        ListView lv = ((PullToRefreshListView) host.findViewById(R.id.refreshListView)).getRefreshableView();
        waitRows(lv, 5);
        ViewPager pager = (ViewPager) banner(lv).findViewById(R.id.bannerViewPager);
        // The pager starts at 1; setting 0 lands on 3 and setting 4 lands on 1. Pages 0 and 4
        // therefore stand for the last and first of three real pages.
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(3, pager.getCurrentItem());
        shown(pager).findViewById(R.id.image_large).performClick();
        assertStarted(More.class, "url", "https://www.example.com/fair-guide", next());
        pager.setCurrentItem(4);
        assertEquals(1, pager.getCurrentItem());
        // Eight seconds of main-looper time let the timer advance one page, 1 to 2. From 3 it
        // reaches the end copy and wraps to 1.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(2, pager.getCurrentItem());
        pager.setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void filterTabsTappedBeforeTheirOptionsOpenNothing() throws Exception {
        TestSupport.session();
        // Resumed without idling the main looper, where the replies wait: the taps come first, as
        // on a slow network.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().start().resume().get();
        Class<?>[] tabs = {ZhanHuiFragment.class, CompanyFragment.class, ProductFragment.class};
        int[][] ids = {{R.id.find_zhanhui, R.id.zhanhui_diyu}, {R.id.find_qiye, R.id.qiye_diyu},
                {R.id.find_chanpin, R.id.chanpin_hangye}};
        for (int k = 0; k < tabs.length; k++) {
            main.findViewById(ids[k][0]).performClick();
            // executePendingTransactions creates the tab's fragment without idling the looper, so
            // the option replies stay queued and popup must return null after each tap.
            main.getSupportFragmentManager().executePendingTransactions();
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(tabs[k].getSimpleName());
            f.getView().findViewById(ids[k][1]).performClick();
            assertNull(popup());
        }
    }

    /**
     * Signs in through TestSupport.session, builds MainActivity, and waits until MainApplication's
     * liklist is set, so filter taps in the tests find their options loaded.
     */
    private static MainActivity main() throws Exception {
        TestSupport.session();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.waitFor("filter options", new Callable<Boolean>() {
            public Boolean call() {
                return MainApplication.getInstance().liklist != null;
            }
        });
        return main;
    }

    /**
     * Idling the looper commits the tab's fragment transaction. The fragment is found by its
     * class's simple name as tag and must be visible.
     */
    private static Fragment tab(MainActivity main, int tab, Class<?> type) throws Exception {
        main.findViewById(tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName());
        assertTrue(f.isVisible());
        return f;
    }

    private static PullToRefreshListView ptr(Fragment f, int id) {
        return (PullToRefreshListView) f.getView().findViewById(id);
    }

    /**
     * Takes the listener from the library's private mOnRefreshListener2 field by reflection and
     * calls it, skipping the touch gesture. up selects onPullUpToRefresh and otherwise
     * onPullDownToRefresh; the looper is then idled so the queued work runs.
     */
    @SuppressWarnings("unchecked")
    private static void pull(PullToRefreshListView ptr, boolean up) throws Exception {
        java.lang.reflect.Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
        f.setAccessible(true);
        PullToRefreshBase.OnRefreshListener2<ListView> released = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(ptr);
        if (up) {
            released.onPullUpToRefresh(ptr);
        } else {
            released.onPullDownToRefresh(ptr);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Once headers exist, ListView wraps its adapter in HeaderViewListAdapter. Unwrapping keeps
     * indexes and counts to data rows only, so 5 data rows under one banner header count as 5.
     */
    private static ListAdapter rows(ListView lv) {
        ListAdapter a = lv.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }

    private static View row(ListView lv, int i) {
        return rows(lv).getView(i, null, lv);
    }

    private static List<String> names(ListView lv, int id) {
        List<String> out = new ArrayList<String>();
        // rows is rechecked on each pass, so a list with no adapter yet yields an empty name list
        // instead of throwing.
        for (int i = 0; rows(lv) != null && i < rows(lv).getCount(); i++) {
            out.add(text(row(lv, i), id));
        }
        return out;
    }

    private static void waitRows(final ListView lv, final int n) throws Exception {
        TestSupport.waitFor(n + " rows", new Callable<Boolean>() {
            public Boolean call() {
                // A missing adapter counts as not ready.
                return rows(lv) != null && rows(lv).getCount() == n;
            }
        });
    }

    private static void waitNames(final ListView lv, final int id, String... expected) throws Exception {
        final List<String> want = Arrays.asList(expected);
        TestSupport.waitFor("rows " + want, new Callable<Boolean>() {
            public Boolean call() {
                return want.equals(names(lv, id));
            }
        });
    }

    /**
     * The field must be declared by the object's own class and hold a List; the condition holds
     * once that list is non-empty.
     */
    private static void waitField(final Object o, final String name) throws Exception {
        TestSupport.waitFor(name, new Callable<Boolean>() {
            public Boolean call() throws Exception {
                java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
                f.setAccessible(true);
                return !((List<?>) f.get(o)).isEmpty();
            }
        });
    }

    private static void waitLoaded(final Fragment f) throws Exception {
        TestSupport.waitFor("loaded", new Callable<Boolean>() {
            public Boolean call() {
                return f.getView().findViewById(R.id.loadingDialog).getVisibility() == View.GONE;
            }
        });
    }

    /**
     * Header views take the first positions of the full adapter, so only those positions are
     * searched; the result is null when no header is an AdvView.
     */
    private static AdvView banner(ListView lv) {
        for (int i = 0; i < lv.getHeaderViewsCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            if (v instanceof AdvView) {
                return (AdvView) v;
            }
        }
        return null;
    }

    /**
     * After idling so a page change has been laid out, returns the child whose left edge equals
     * the pager's scroll offset, which is the page on screen, or null if none lines up.
     */
    private static View shown(ViewPager pager) {
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Shifts the data index by the header count, because performItemClick takes adapter positions
     * that include headers; with one banner header, row 1 becomes position 2.
     */
    private static Intent click(ListView lv, int i) {
        int pos = i + lv.getHeaderViewsCount();
        lv.performItemClick(lv.getAdapter().getView(pos, null, lv), pos, pos);
        return next();
    }

    /**
     * i is passed unshifted as both position and id.
     */
    private static void pick(PopupWindow popup, int list, int i) {
        ListView lv = (ListView) popup.getContentView().findViewById(list);
        lv.performItemClick(lv.getAdapter().getView(i, null, lv), i, i);
    }

    private static void assertStarted(Class<?> screen, String extra, String value, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }
}
