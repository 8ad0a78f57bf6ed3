/*
 * Shows three fragments in a ViewPager with a row of three title texts and a row of three
 * indicator images above it. The title text, indicator image and pager page share one index: 0 is
 * huodong, 1 is shangye, 2 is chanpin. Tapping a title or an indicator moves the pager. Each
 * scroll callback repaints every indicator and title, then highlights the one at the current
 * position. onCreate must call inintView before initTitle, because initTitle sizes its arrays from
 * the lists inintView fills.
 */
package welnetix.welnetix.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welnetix.welnetix.R;
import welnetix.welnetix.fragment.SCChanPinFragment;
import welnetix.welnetix.fragment.SCHuoDongFragment;
import welnetix.welnetix.fragment.SCShangYeFragment;

import java.util.ArrayList;
import java.util.List;

//收藏夹
public class ShouCangJia extends FragmentActivity implements View.OnClickListener {

    private RelativeLayout back;
    private TextView huodong, shangye, chanpin;
    /**
     * Pages in pager order; the adapter hands out these same instances.
     */
    private List<Fragment> fragment;
    private ViewPager vp;
    /**
     * Indicator images taken from the children of shoucangjia_icon1; an image's position in this
     * array is both its tag and its page index.
     */
    private ImageView[] icon;
    /**
     * Title views in pager order, so text[i] pairs with icon[i] and page i.
     */
    private TextView[] text;
    /**
     * initTitle reads only this list's size (3); the indicator views it uses come from the
     * layout's children.
     */
    private List<ImageView> listImageViews = new ArrayList<ImageView>();
    private ImageView img1, img2, img3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoucangjia);

        inintView();
        initTitle();
        initViewPager();
    }

    public void inintView() {
        back = (RelativeLayout) findViewById(R.id.rl_left);
        huodong = (TextView) findViewById(R.id.shoucangjia_huodong);
        chanpin = (TextView) findViewById(R.id.shoucangjia_chanpin);
        shangye = (TextView) findViewById(R.id.shoucangjia_shangye);
        vp = (ViewPager) findViewById(R.id.shoucangjia_vp);
        img1 = (ImageView) findViewById(R.id.shoucangjia_icon11);
        img2 = (ImageView) findViewById(R.id.shoucangjia_icon22);
        img3 = (ImageView) findViewById(R.id.shoucangjia_icon33);
        text = new TextView[]{huodong, shangye, chanpin};
        back.setOnClickListener(this);
        huodong.setOnClickListener(this);
        shangye.setOnClickListener(this);
        chanpin.setOnClickListener(this);
        listImageViews.add(img1);
        listImageViews.add(img2);
        listImageViews.add(img3);
        // All three titles start in the hei colour; initTitle then recolours them, so the call
        // order in onCreate decides the first look.
        huodong.setTextColor(getResources().getColor(R.color.hei));
        shangye.setTextColor(getResources().getColor(R.color.hei));
        chanpin.setTextColor(getResources().getColor(R.color.hei));
    }

    /**
     * Each pass paints indicator i find_lan and title i login_lan, then repaints index 0 as hei00
     * and hei. After the loop, position 0 shows hei00/hei and positions 1 and 2 show
     * find_lan/login_lan until a scroll callback repaints them.
     */
    public void initTitle() {
        RelativeLayout linearLayout = (RelativeLayout) findViewById(R.id.shoucangjia_icon1);
        icon = new ImageView[listImageViews.size()];
        for (int i = 0; i < listImageViews.size(); i++) {
            icon[i] = new ImageView(this);
            // The first three children of the container are used, in order, so the layout's child
            // order has to match the title order.
            icon[i] = (ImageView) linearLayout.getChildAt(i);
            // The tag is the page index; the click listener below casts it back to int to pick the
            // page.
            icon[i].setTag(i);
            icon[i].setBackgroundColor(getResources().getColor(R.color.find_lan));
            text[i].setTextColor(getResources().getColor(R.color.login_lan));

            icon[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    vp.setCurrentItem((int) v.getTag());
                }
            });
            icon[0].setBackgroundColor(getResources().getColor(R.color.hei00));
            text[0].setTextColor(getResources().getColor(R.color.hei));
        }
    }

    public void initViewPager() {
        // Fragments are added in the same order as the titles so that index i means the same tab
        // everywhere.
        fragment = new ArrayList<Fragment>();
        Bundle b = new Bundle();
        SCHuoDongFragment huodongFragment = new SCHuoDongFragment();
        b.putInt("index", 0);
        huodongFragment.setArguments(b);
        SCShangYeFragment shangyeFragment = new SCShangYeFragment();
        b.putInt("index", 1);
        shangyeFragment.setArguments(b);
        SCChanPinFragment chanpinFragment = new SCChanPinFragment();
        b.putInt("index", 2);
        chanpinFragment.setArguments(b);
        fragment.add(huodongFragment);
        fragment.add(shangyeFragment);
        fragment.add(chanpinFragment);
        // FragmentStatePagerAdapter may destroy and rebuild page state, but getItem always returns
        // the instance already held in the list.
        vp.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager()));
        vp.setCurrentItem(0);
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (text[position].isClickable()) {
                }

                // Everything is reset first so that exactly one indicator and one title end up
                // highlighted.
                for (int i = 0; i < icon.length; i++) {
                    icon[i].setBackgroundColor(getResources().getColor(R.color.hei00));
                    text[i].setTextColor(getResources().getColor(R.color.hei));
                }
                icon[position].setBackgroundColor(getResources().getColor(R.color.find_lan));
                text[position].setTextColor(getResources().getColor(R.color.login_lan));
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The title cases set pages 0, 1 and 2, matching the text array order.
        switch (view.getId()) {
            case R.id.rl_left:     //返回
                finish();
                break;
            case R.id.shoucangjia_huodong: //活动
                vp.setCurrentItem(0);
                break;
            case R.id.shoucangjia_shangye: //商业
                vp.setCurrentItem(1);
                break;
            case R.id.shoucangjia_chanpin:  //产品
                vp.setCurrentItem(2);
                break;
        }
    }

    /**
     * Counts and items come straight from the fragment list, so the pager always has three pages.
     */
    public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
        public MyFragmentPageAdapter(
                FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int index) {
            return fragment.get(index);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }
    }
}
