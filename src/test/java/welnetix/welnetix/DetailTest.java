/*
 * Drives the product, company and exhibition detail screens and the web page screen against the
 * test API server. It checks the data they show, the screens their taps start, and how they behave
 * when taps or lifecycle changes come before the server's reply. Helpers build screens either
 * fully set up (open) or resumed with the reply still queued (beforeReply). Others create a new
 * registered user (freshSession) and poll for fragments, grid contents and WebView HTML.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.next;
import static welnetix.welnetix.TestSupport.popup;
import static welnetix.welnetix.TestSupport.text;
import static welnetix.welnetix.TestSupport.waitText;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;

import com.easemob.easeui.domain.EaseUser;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import welnetix.api.ApiServer;
import welnetix.welnetix.activity.More;
import welnetix.welnetix.activity.UserDetailActivity;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.activity.XingQingZhanHuiActivity;
import welnetix.welnetix.activity.im.UserInfoBrowserActivity;
import welnetix.welnetix.fragment.CompanyProfileFragment;
import welnetix.welnetix.fragment.ContactsFragment;
import welnetix.welnetix.fragment.EnterpriseFragment;
import welnetix.welnetix.fragment.NewCompanyFragment;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.utils.MD5;

/** The product, company and exhibition details and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class DetailTest {

    /**
     * The store link does nothing until the reply has filled the screen; afterwards it opens the
     * store's company screen with the product's store id.
     */
    @Test
    public void productShowsDataImagesDescriptionAndOpensItsStore() throws Exception {
        TestSupport.session();
        ActivityController<XiangQingChanPinActivity> opening = beforeReply(XiangQingChanPinActivity.class, "1");
        XiangQingChanPinActivity a = opening.get();
        a.findViewById(R.id.chanpinxq_qiye).performClick();
        // The reply has not arrived yet, so the tap starts no screen.
        assertNull(shadowOf(a).getNextStartedActivity());
        opening.visible();
        waitText(a, R.id.chanpinxq_title, "智能手表 W1");
        assertEquals("华创电子", text(a, R.id.chanpinxq_neme));
        assertEquals("消费电子", text(a, R.id.chanpinxq_type));
        // The banner's tab row has four children for this product.
        assertEquals(4, ((android.view.ViewGroup) a.findViewById(R.id.chanpinxq_banner_tab)).getChildCount());
        assertTrue(page(a, R.id.chanpinxq_wv1).contains("心率监测"));
        // The cached logo is stored under external storage in a folder named after the package.
        // Its file name is the MD5 of its full URL plus .jpg, as in <external>/<package>/<32 hex
        // digits>.jpg.
        final File logo = new File(Environment.getExternalStorageDirectory(),
                a.getPackageName() + "/" + MD5.GetMD5Code(TestSupport.api().url() + "/img/blue.png") + ".jpg");
        TestSupport.waitFor("the store logo in the image cache", new Callable<Boolean>() {
            public Boolean call() {
                // Volley's image loader hands a loaded image over 100 ms later.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                return logo.length() > 0;
            }
        });
        // Now that the reply has arrived, the same tap starts XiangQingQiYeActivity with id "1".
        a.findViewById(R.id.chanpinxq_qiye).performClick();
        Intent store = shadowOf(a).getNextStartedActivity();
        assertEquals(XiangQingQiYeActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("1", store.getStringExtra("id"));
    }

    @Test
    public void companyShowsHeaderTabsAndContactsOpenThePersonScreens() throws Exception {
        // freshSession gives a user with no friends, so the contact tap first opens the profile
        // screen for a non-friend.
        freshSession();
        XiangQingQiYeActivity a = open(XiangQingQiYeActivity.class, "1");
        waitText(a, R.id.qiyexq_gongsiming, "华创电子");
        assertEquals("华创电子专注消费电子二十年，产品远销五十多个国家。", text(a, R.id.profile_tv));
        a.findViewById(R.id.qiyexq_zhuyaochanpin).performClick();
        AdapterView<?> grid = waitGrid(fragment(a, EnterpriseFragment.class), 3);
        assertEquals("智能手表 W1", text(grid.getAdapter().getView(0, null, grid), R.id.item_chanpin_tv));
        // The third product, at position 2, opens its detail with id "3".
        grid.performItemClick(null, 2, 2);
        assertEquals("3", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        a.findViewById(R.id.qiyexq_xinpin).performClick();
        grid = waitGrid(fragment(a, NewCompanyFragment.class), 1);
        assertEquals("便携音箱 S3", text(grid.getAdapter().getView(0, null, grid), R.id.item_chanpin_tv));
        a.findViewById(R.id.qiyexq_lianxiren).performClick();
        View contacts = fragment(a, ContactsFragment.class).getView();
        grid = waitGrid(fragment(a, ContactsFragment.class), 2);
        assertEquals("010-88880001", text(contacts, R.id.qiyexq_tel));
        assertEquals("info@huachuang.example", text(contacts, R.id.sqiyexq_emial));
        assertEquals("李娜", text(grid.getAdapter().getView(0, null, grid), R.id.qiyexq_textView));
        // The first contact is not yet a friend, so the tap opens UserInfoBrowserActivity with
        // that contact's user id.
        grid.performItemClick(null, 0, 0);
        Intent person = next();
        assertEquals(UserInfoBrowserActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("2", person.getStringExtra("user_id"));
        // Once that chat id is a saved contact, the same tap opens UserDetailActivity with the
        // chat id instead.
        DemoHelper.getInstance().saveContact(new EaseUser("123002"));
        grid.performItemClick(null, 0, 0);
        person = next();
        assertEquals(UserDetailActivity.class.getName(), person.getComponent().getClassName());
        assertEquals("123002", person.getStringExtra("em_id"));
        a.findViewById(R.id.qiyexq_jianjie).performClick();
        assertTrue(fragment(a, CompanyProfileFragment.class).isVisible());
        a.findViewById(R.id.qiyexq_gengduo).performClick();
        popup().getContentView().findViewById(R.id.gengduo_fenxiang).performClick();
        // The share tap starts a chooser; the wrapped share Intent sits under EXTRA_INTENT, and
        // its text ends with the company's web page path.
        Intent share = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("/wap/company/1"));
    }

    @Test
    public void companyTappedOrLeftBeforeItsReplyShowsItsTabs() throws Exception {
        // Three screens each get taps before their reply: one is left and stopped while the reply
        // arrives, one is closed, and one switches tabs twice.
        TestSupport.session();
        ActivityController<XiangQingQiYeActivity> left = beforeReply(XiangQingQiYeActivity.class, "1");
        left.get().findViewById(R.id.qiyexq_gengduo).performClick();
        // The tap's own transaction runs at once, as on a device long before a slow reply.
        left.get().getSupportFragmentManager().executePendingTransactions();
        left.pause().stop();
        // The reply is delivered while the screen is stopped; after the restart, the profile text
        // it filled is shown.
        waitText(left.get(), R.id.qiyexq_gongsiming, "华创电子");
        left.start().resume().visible();
        assertEquals("华创电子专注消费电子二十年，产品远销五十多个国家。", text(left.get(), R.id.profile_tv));
        XiangQingQiYeActivity back = beforeReply(XiangQingQiYeActivity.class, "1").get();
        // Back before the reply finishes the screen, and the late reply still fills the title.
        back.findViewById(R.id.rl_left).performClick();
        waitText(back, R.id.qiyexq_gongsiming, "华创电子");
        assertTrue(back.isFinishing());
        ActivityController<XiangQingQiYeActivity> tabs = beforeReply(XiangQingQiYeActivity.class, "1");
        // Of two tab taps made before the reply, the last one (the profile tab) is what shows once
        // the reply arrives.
        tabs.get().findViewById(R.id.qiyexq_zhuyaochanpin).performClick();
        tabs.get().findViewById(R.id.qiyexq_jianjie).performClick();
        tabs.visible();
        waitText(tabs.get(), R.id.qiyexq_gongsiming, "华创电子");
        assertTrue(fragment(tabs.get(), CompanyProfileFragment.class).isVisible());
        assertFalse(fragment(tabs.get(), EnterpriseFragment.class).isVisible());
    }

    @Test
    public void exhibitionShowsItsData() throws Exception {
        TestSupport.session();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XingQingZhanHuiActivity.class);
        intent.putExtra("id", "1").putExtra("didian", "北京国家会议中心");
        XingQingZhanHuiActivity a = Robolectric.buildActivity(XingQingZhanHuiActivity.class, intent).setup().get();
        waitText(a, R.id.zhanhuixq_title, "北京国际消费电子展");
        // The time joins the start and end dates with " - ", and the place is taken from the
        // didian extra as given.
        assertEquals("2027-03-10 - 2027-03-13", text(a, R.id.zhanhuixq_time));
        assertEquals("北京国家会议中心", text(a, R.id.zhanhuixq_didian));
        assertTrue(page(a, R.id.zhanhuixq_wv).contains("年度消费电子新品发布"));
    }

    @Test
    public void webPageLoadsTheUrlAndBackCloses() {
        TestSupport.api();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), More.class).putExtra("url", "https://www.example.com/tips");
        More a = Robolectric.buildActivity(More.class, intent).setup().get();
        // The url extra is loaded into the WebView unchanged.
        assertEquals("https://www.example.com/tips", shadowOf((WebView) a.findViewById(R.id.more_wv)).getLastLoadedUrl());
        a.findViewById(R.id.rl_left).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void collectIsDoneThenAlreadyOnEachDetailScreen() throws Exception {
        // Each screen's collect item is tapped twice; the server keeps one entry per kind, so the
        // repeat adds nothing.
        String userid = freshSession();
        collectTwice(open(XiangQingChanPinActivity.class, "2"), R.id.chanpinxq_gengduo);
        collectTwice(open(XiangQingQiYeActivity.class, "2"), R.id.qiyexq_gengduo);
        collectTwice(open(XingQingZhanHuiActivity.class, "2"), R.id.zhanhuixq_gengduo);
        // Each kind holds only id 2, once.
        assertEquals("[2]", TestSupport.api().collections(userid, "goods").toString());
        assertEquals("[2]", TestSupport.api().collections(userid, "store").toString());
        assertEquals("[2]", TestSupport.api().collections(userid, "exhibition").toString());
    }

    @Test
    public void stoppedServerShowsNoNetworkAndRetryLoads() throws Exception {
        // Stops the server so the first load fails, then restarts it on the same port so the
        // screen's base URL works again for the retry.
        TestSupport.session();
        ApiServer old = TestSupport.api();
        int port = Integer.parseInt(old.url().substring(old.url().lastIndexOf(':') + 1));
        old.stop();
        XiangQingChanPinActivity a;
        final View noNet;
        try {
            a = open(XiangQingChanPinActivity.class, "1");
            noNet = a.findViewById(R.id.qiyexq_net_not_view);
            TestSupport.waitFor("no network view", new Callable<Boolean>() {
                public Boolean call() {
                    return noNet.getVisibility() == View.VISIBLE;
                }
            });
            // The failed load hides the loading view as it shows the no-network view.
            assertEquals(View.GONE, a.findViewById(R.id.qiyexq_loadingDialog).getVisibility());
        } finally {
            // Runs even if the checks above fail, so later tests get a live server; the new server
            // is written into TestSupport's private static server field by reflection.
            Field server = TestSupport.class.getDeclaredField("server");
            server.setAccessible(true);
            server.set(null, ApiServer.start(port));
        }
        // Tapping the no-network view retries the load, which now succeeds and hides the view.
        noNet.performClick();
        waitText(a, R.id.chanpinxq_title, "智能手表 W1");
        assertEquals(View.GONE, noNet.getVisibility());
    }

    private static String freshSession() throws Exception {
        // Example: a nanoTime/1000 of 123456789012 keeps 6789012, giving the phone number
        // 13976789012. Being time-based, repeated calls usually get new numbers.
        String phone = "1397" + String.format("%07d", System.nanoTime() / 1000 % 10000000);
        // Requests an SMS code, registers with the code the test server recorded for that number,
        // then logs in and returns the userid.
        TestSupport.post("sms", "mobile=86" + phone + "&version=10000");
        TestSupport.post("register", "mobile=86" + phone + "&password=123456&version=10000&verification="
                + TestSupport.api().lastCode(phone));
        return TestSupport.session(phone, "123456").getString("userid");
    }

    private static <T extends Activity> T open(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        // setup() runs create, start, resume and visible, so the screen is fully shown before it
        // is returned.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Brings a screen up to resumed without idling the main looper, where Volley delivers: its
     * reply waits there, so taps made now come before it, as on a slow network.
     */
    private static <T extends Activity> ActivityController<T> beforeReply(Class<T> screen, String id) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("id", id);
        return Robolectric.buildActivity(screen, intent).create().start().resume();
    }

    private static void collectTwice(Activity a, int more) throws Exception {
        // The expected toasts, in order: collected, then already collected.
        String[] toasts = {a.getString(R.string.shoucangcg), a.getString(R.string.yisc)};
        for (String toast : toasts) {
            // Cleared before each tap so the wait matches only the toast this tap causes.
            ShadowToast.reset();
            a.findViewById(more).performClick();
            popup().getContentView().findViewById(R.id.gengduo_bianji).performClick();
            TestSupport.waitForToast(toast);
        }
    }

    private static Fragment fragment(FragmentActivity a, Class<?> type) {
        // Idling first commits pending fragment transactions. The match is on the exact class, and
        // null means no such fragment has been added.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == type) {
                return f;
            }
        }
        return null;
    }

    private static AdapterView<?> waitGrid(Fragment f, final int n) throws Exception {
        // ContactsFragment shows a list under contact_lv; the other tab fragments use the grid
        // qiyexq_gv.
        final AdapterView<?> grid = (AdapterView<?>) f.getView().findViewById(f instanceof ContactsFragment ? R.id.contact_lv : R.id.qiyexq_gv);
        TestSupport.waitFor(n + " items", new Callable<Boolean>() {
            public Boolean call() {
                // The adapter may be set only after the reply, so both a null adapter and a
                // different count keep the wait going.
                return grid.getAdapter() != null && grid.getAdapter().getCount() == n;
            }
        });
        return grid;
    }

    private static String page(Activity a, int id) {
        // Returns the HTML last passed to loadDataWithBaseURL, which is where the screens put the
        // description.
        return shadowOf((WebView) a.findViewById(id)).getLastLoadDataWithBaseURL().data;
    }
}
