package welnetix.welnetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.LogActivity;

/**
 * The last guide page: dragging on past it leaves the guide for the login screen.
 */
public class YdyFragment4 extends YdyFragment1 {

    private ViewPager vp;

    public YdyFragment4() {
        pic = R.drawable.icon_yindao4;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is the container the guide's adapter puts this page in.
        vp = (ViewPager) container;
        vp.addOnPageChangeListener(listener);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        vp.removeOnPageChangeListener(listener);
        super.onDestroyView();
    }

    private ViewPager.SimpleOnPageChangeListener listener = new ViewPager.SimpleOnPageChangeListener() {
        private int state;

        @Override
        public void onPageScrollStateChanged(int state) {
            this.state = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // A drag on the last page that cannot move the pager any further.
            if (position == vp.getAdapter().getCount() - 1 && positionOffsetPixels == 0
                    && state == ViewPager.SCROLL_STATE_DRAGGING && !getActivity().isFinishing()) {
                startActivity(new Intent(getActivity(), LogActivity.class));
                getActivity().finish();
            }
        }
    };
}
