/*
 * Builds screens directly with Robolectric, since no flow leads to them, and checks their view
 * states and back buttons. assertBackFinishes taps a back view and requires the activity to be
 * finishing. assertShown requires one view to be VISIBLE and every other listed view to be in a
 * given state. The tests cover CommonActivity's language entry, ShangYeActivity's underlined text,
 * MyApplyActivity's three level panels, tianjiahyActivity's text-driven swap, and
 * FeaturedActivity's five list rows and single fragment after recreation.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import welnetix.welnetix.activity.CommonActivity;
import welnetix.welnetix.activity.DuoYuActivity;
import welnetix.welnetix.activity.FeaturedActivity;
import welnetix.welnetix.activity.MyApplyActivity;
import welnetix.welnetix.activity.ShangYeActivity;
import welnetix.welnetix.activity.tianjiahyActivity;

/** Screens nothing opens: CommonActivity, MyApplyActivity, tianjiahyActivity, FeaturedActivity, ShangYeActivity. */
@RunWith(RobolectricTestRunner.class)
public class OtherScreensTest {

    private static void assertBackFinishes(Activity a, int back) {
        a.findViewById(back).performClick();
        assertTrue(a.isFinishing());
    }

    /**
     * With no ids in others, only the visible view is checked; state is usually GONE or INVISIBLE,
     * and the test picks which one.
     */
    private static void assertShown(Activity a, int visible, int state, int... others) {
        assertEquals(View.VISIBLE, a.findViewById(visible).getVisibility());
        for (int id : others) {
            assertEquals(state, a.findViewById(id).getVisibility());
        }
    }

    @Test
    public void commonOpensLanguageAndShangYeShowsItsUnderlinedSite() {
        Activity common = Robolectric.buildActivity(CommonActivity.class).setup().get();
        // Reuses MeTest.started, which fails if the tap launches nothing.
        assertEquals(DuoYuActivity.class.getName(), MeTest.started(common, R.id.common_duoyu));
        assertBackFinishes(common, R.id.rl_left);
        Activity shangye = Robolectric.buildActivity(ShangYeActivity.class).setup().get();
        // Equality, not a bit test: the paint flags must be exactly the underline flag, so any
        // other flag set as well would fail.
        assertEquals(Paint.UNDERLINE_TEXT_FLAG, ((TextView) shangye.findViewById(R.id.shangye_tv)).getPaintFlags());
        assertBackFinishes(shangye, R.id.rl_left);
    }

    @Test
    public void myApplyShowsOnlyTheTappedLevelsText() {
        Activity a = Robolectric.buildActivity(MyApplyActivity.class).setup().get();
        assertShown(a, R.id.baoming_l, View.GONE, R.id.baoming_l2, R.id.baoming_l3);
        // Taps level 3, then 2, then 1, so each panel is shown after a different one was showing,
        // and the screen ends in its starting state.
        a.findViewById(R.id.baoming_ll3).performClick();
        assertShown(a, R.id.baoming_l3, View.GONE, R.id.baoming_l, R.id.baoming_l2);
        a.findViewById(R.id.baoming_ll2).performClick();
        assertShown(a, R.id.baoming_l2, View.GONE, R.id.baoming_l, R.id.baoming_l3);
        a.findViewById(R.id.baoming_ll).performClick();
        assertShown(a, R.id.baoming_l, View.GONE, R.id.baoming_l2, R.id.baoming_l3);
        assertBackFinishes(a, R.id.baoming_back);
    }

    @Test
    public void addFriendTextSwapsResultPanelAndImage() {
        Activity a = Robolectric.buildActivity(tianjiahyActivity.class).setup().get();
        EditText et = (EditText) a.findViewById(R.id.tianjiahy_et);
        assertShown(a, R.id.tj_image, View.INVISIBLE, R.id.tjhy_result);
        // Any non-empty text shows the result panel and hides the image as INVISIBLE rather than
        // GONE; clearing the text reverses this.
        et.setText("13800000002");
        assertShown(a, R.id.tjhy_result, View.INVISIBLE, R.id.tj_image);
        et.setText("");
        assertShown(a, R.id.tj_image, View.INVISIBLE, R.id.tjhy_result);
        assertBackFinishes(a, R.id.tianjiahy_back);
    }

    @Test
    public void featuredHostsTheFeaturedList() throws Exception {
        TestSupport.session();
        ActivityController<FeaturedActivity> rotated = Robolectric.buildActivity(FeaturedActivity.class).setup();
        Activity a = rotated.get();
        final ListView lv = ((PullToRefreshListView) a.findViewById(R.id.refreshListView)).getRefreshableView();
        TestSupport.waitFor("featured rows", new Callable<Boolean>() {
            public Boolean call() {
                return lv.getAdapter() != null
                        && lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount() == 5;
            }
        });
        rotated.recreate();
        // After recreation the support manager must hold exactly one fragment, the list's host.
        assertEquals(1, rotated.get().getSupportFragmentManager().getFragments().size());
    }
}
