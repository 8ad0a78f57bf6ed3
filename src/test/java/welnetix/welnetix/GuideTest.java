package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.YinDaoActivity;

/** J2: the guide pages; a drag back on the first page leaves for login. */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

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
        vp.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(vp, -vp.getWidth() / 3f);
        assertNull(shadowOf(guide).getNextStartedActivity());
        vp.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        drag(vp, vp.getWidth() / 3f);
        assertEquals(LogActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
        assertNull("one drag starts one login screen", shadowOf(guide).getNextStartedActivity());
    }
}
