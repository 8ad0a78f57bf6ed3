/*
 * Pages through a fixed list of views supplied by the caller in a ViewPager. A view is added when
 * its page is created and removed when the page is destroyed. A position is the list index itself,
 * and a null list gives no pages.
 */
package welnetix.welnetix.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class YinDaoAdapter extends PagerAdapter {

    private List<View> viws;

    public YinDaoAdapter(List<View> viws) {
        this.viws = viws;
    }

    /**
     * The view at the same position is removed, which relies on the list not changing while the
     * pager is showing it.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager)container).removeView(viws.get(position));
    }

    @Override
    public int getCount() {
        return viws != null ? viws.size() : 0;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ((ViewPager)container).addView(viws.get(position), 0);
        // The view itself is the page key, and isViewFromObject matches it by identity.
        return viws.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
