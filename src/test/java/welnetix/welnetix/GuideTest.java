/*
 * Runs the guide pager under Robolectric and feeds it synthetic drags to check when it starts the
 * login screen. Each test sets the page without animation and idles the main looper so the pager
 * has settled before drag sends a down event and five moves. A backward drag on page 0 or a
 * forward drag on page 3 must start LogActivity and finish the guide. Drags from page 1 in either
 * direction must not.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.YinDaoActivity;

/** The guide pages; a drag back on the first page or onward on the last leaves for login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Moves from the pager centre by dx in five equal steps 10 ms apart; for example, dx =
     * -width/3 on a 300-pixel pager ends 100 pixels left of centre. Negative dx drags forward and
     * positive drags back. No ACTION_UP is sent, so only the handling of moves is exercised.
     */
    private static void drag(ViewPager vp, float dx) {
        long t = SystemClock.uptimeMillis();
        float x = vp.getWidth() / 2f, y = vp.getHeight() / 2f;
        vp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            vp.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 5, y, 0));
        }
    }

    @Test
    public void pagesThenDragOnFirstPageLeavesForLogin() {
        YinDaoActivity guide = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        ViewPager vp = (ViewPager) guide.findViewById(R.id.yindao_vp);
        assertEquals(4, vp.getAdapter().getCount());
        for (int k = 0; k < 4; k++) {
            // Each page fragment receives its own position as the index argument.
            assertEquals(k, ((FragmentStatePagerAdapter) vp.getAdapter()).getItem(k).getArguments().getInt("index"));
        }
        vp.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(vp, -vp.getWidth() / 3f);
        assertNull(shadowOf(guide).getNextStartedActivity());
        // Dragging back by twice the width from page 1 goes past page 0, yet it must still not
        // count as leaving.
        drag(vp, 2f * vp.getWidth());
        assertNull("dragging the second page back stays in the guide", shadowOf(guide).getNextStartedActivity());
        vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(vp, vp.getWidth() / 3f);
        assertEquals(LogActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        // The shadow's queue is empty after the one read, so a second started login screen would
        // show up here.
        assertNull("one drag starts one login screen", shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void dragOnwardOnLastPageLeavesForLogin() {
        YinDaoActivity guide = Robolectric.buildActivity(YinDaoActivity.class).setup().get();
        ViewPager vp = (ViewPager) guide.findViewById(R.id.yindao_vp);
        vp.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(vp, -vp.getWidth() / 3f);
        assertEquals(LogActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }
}
