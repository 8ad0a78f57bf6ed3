/*
 * Checks the side menu (cmy_ views) and the Me tab (my_ views) of MainActivity. click() taps a
 * view and returns the intent Robolectric recorded as started, and started() turns it into the
 * target class name; OtherScreensTest reuses started(). Most tests start with
 * TestSupport.session(), build MainActivity, wait for profile text with waitText, then tap each
 * entry and check the screen it opens. Others tap the business entry before the activity has
 * started, check that destroying the screen leaves no MyFragment receiver registered, and log in
 * as an account whose apply entry opens a company page instead.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.popup;
import static welnetix.welnetix.TestSupport.text;
import static welnetix.welnetix.TestSupport.waitText;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.PopupWindow;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;

import welnetix.welnetix.activity.DuoYuActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.MyEwmActivity;
import welnetix.welnetix.activity.SetActivity;
import welnetix.welnetix.activity.ShangYeActivity;
import welnetix.welnetix.activity.ShouCangJia;
import welnetix.welnetix.activity.UpdatePersonalInfoActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.fragment.MyFragment;

/** The side menu LeftFragment and the Me tab MyFragment. */
@RunWith(RobolectricTestRunner.class)
public class MeTest {

    /**
     * getNextStartedActivity removes the intent it returns from the queue, so each call sees only
     * the launch its own tap caused, and it returns null if the tap started nothing.
     */
    static Intent click(Activity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * Throws a NullPointerException when the tap started no activity, because click() then returns
     * null.
     */
    static String started(Activity a, int id) {
        return click(a, id).getComponent().getClassName();
    }

    @Test
    public void sideMenuShowsOwnProfileSwitchesFindTabsAndOpensBusinessPage() throws Exception {
        TestSupport.session();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The side menu's name field must end up equal to real_name in
        // TestSupport.api().user("1"), the stored profile for that id.
        waitText(main, R.id.cmy_name, TestSupport.api().user("1").getString("real_name"));
        assertEquals("采购经理", text(main, R.id.cmy_job));
        main.findViewById(R.id.cmy_qiye).performClick();
        TestSupport.waitFor("company tab", new Callable<Boolean>() {
            public Boolean call() {
                return main.getSupportFragmentManager().findFragmentByTag("CompanyFragment") != null;
            }
        });
        // The tag literal here matches CompanyFragment.class.getSimpleName(), the tag the other
        // tests look up.
        assertFalse(main.getSupportFragmentManager().findFragmentByTag("CompanyFragment").isHidden());
        assertEquals(ShangYeActivity.class.getName(), started(main, R.id.cmy_shangye));
    }

    @Test
    public void businessPageTappedBeforeProfileLoadsOpensShangYe() throws Exception {
        TestSupport.session();
        // Only create() runs here, with no start or resume, so the business entry is tapped before
        // the profile has loaded, yet it must still open ShangYeActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertEquals(ShangYeActivity.class.getName(), started(main, R.id.cmy_shangye));
    }

    @Test
    public void meTabShowsProfileAndOpensEachScreen() throws Exception {
        TestSupport.session();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me).performClick();
        waitText(main, R.id.my_zhiwei, "采购经理");
        String name = TestSupport.api().user("1").getString("real_name");
        assertEquals(name, text(main, R.id.wo_textView));
        Intent ewm = click(main, R.id.my_erweima);
        // The QR screen receives the user's id as the string extra userid; "1" is the id this
        // session's user has.
        assertEquals("1", ewm.getStringExtra("userid"));
        // Building MyEwmActivity from the intent the tap produced exercises the same extras a real
        // launch would carry.
        MyEwmActivity qr = Robolectric.buildActivity(MyEwmActivity.class, ewm).setup().get();
        assertEquals(name, text(qr, R.id.myewm_name));
        assertNotNull(((ImageView) qr.findViewById(R.id.myewm_iv)).getDrawable());
        assertEquals(ShangYeActivity.class.getName(), started(main, R.id.my_shenqing));
        assertEquals(ShouCangJia.class.getName(), started(main, R.id.my_shoucang));
        assertEquals(DuoYuActivity.class.getName(), started(main, R.id.my_jihua));
        assertEquals(SetActivity.class.getName(), started(main, R.id.my_set));
        assertEquals(UpdatePersonalInfoActivity.class.getName(), started(main, R.id.my_touxiang));
        // The "more" button opens a popup; choosing its edit item has to dismiss the popup as well
        // as open the profile editor.
        main.findViewById(R.id.my_gengduo).performClick();
        PopupWindow popup = popup();
        popup.getContentView().findViewById(R.id.gengduo_bianji).performClick();
        assertFalse(popup.isShowing());
        assertEquals(UpdatePersonalInfoActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheMainScreenUnregistersTheMeTabReceiver() throws Exception {
        TestSupport.session();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        controller.get().findViewById(R.id.main_me).performClick();
        waitText(controller.get(), R.id.my_zhiwei, "采购经理");
        controller.pause().stop().destroy();
        // Matching on the name prefix also catches nested or anonymous receiver classes declared
        // inside MyFragment, whose names begin with MyFragment$.
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            assertFalse(w.getBroadcastReceiver().getClass().getName().startsWith(MyFragment.class.getName()));
        }
    }

    @Test
    public void ownerOfAStoreOpensItsCompanyPage() throws Exception {
        // This account is shown owning a company, so its apply entry opens that company's page,
        // with id "1", where the default account gets ShangYeActivity.
        TestSupport.session("13800000002", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me).performClick();
        waitText(main, R.id.my_gongsi, "华创电子");
        Intent page = click(main, R.id.my_shenqing);
        assertEquals(XiangQingQiYeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("1", page.getStringExtra("id"));
    }
}
