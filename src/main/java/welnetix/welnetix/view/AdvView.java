/*
 * Builds a looping, auto-advancing banner of ads from a list of AdvInfo. The constructor inflates
 * the header layout and calls showViews, which hides the frame for a null or empty list and
 * otherwise calls drawHomeBanner. drawHomeBanner copies the list into images with one extra entry
 * at each end, adds one dot per real ad, and installs ViewPagerAdapter plus a page listener that
 * jumps off the padding entries without animation. startScroll and imgHandler share a single what
 * == 1 message that moves the pager one page every 8000 ms; attaching restarts it and detaching
 * cancels it. Tapping a page opens a screen chosen by the ad's linktype.
 */
package welnetix.welnetix.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.RequestQueue;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.More;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.bean.AdvInfo;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.VolleyTools;

import java.util.ArrayList;
import java.util.List;

public class AdvView extends LinearLayout {

    private Activity mContext;
    private FrameLayout fl_head;
    private RequestQueue mQueue;
    private View view_Header;
    private LinearLayout mPages_layout;
    /**
     * One dot view per real ad, in ad order; dot i belongs to pager page i + 1.
     */
    private ArrayList<View> dots = new ArrayList<View>();
    /**
     * Padded page list, shared by reference with the adapter and read by the page listener and
     * imgHandler: real ads sit at pages 1 to size-2, and pages 0 and size-1 are extra copies.
     */
    private ArrayList<AdvInfo> images = new ArrayList<AdvInfo>();
    private VertalScrollViewPager mViewPager;
    private Handler mHandler = new Handler();
    private ViewPagerAdapter adapter;
    /**
     * The caller's list as given; the click handler reads it with the page index minus one.
     */
    private List<AdvInfo> advs;
    private int current_pos=1;
    private int height;

    public AdvView(Activity mContext, List<AdvInfo> advs) {
        super(mContext);
        this.advs=advs;
        this.mContext = mContext;
        mQueue = VolleyTools.getInstance(mContext).getQueue();
        view_Header = View.inflate(mContext, R.layout.view_adv, null);
        addView(view_Header);
        mViewPager= (VertalScrollViewPager) view_Header.findViewById(R.id.bannerViewPager);
        fl_head= (FrameLayout) view_Header.findViewById(R.id.fl_head);
        mPages_layout= (LinearLayout) view_Header.findViewById(R.id.banner_pages);
        // Drawing happens once, here; nothing else in the class calls showViews again.
        showViews();
    }

    private void showViews() {
        // Null and empty lists both hide the whole banner frame and start no scrolling.
        if (advs!=null&&advs.size()>0) {
            fl_head.setVisibility(View.VISIBLE);
            drawHomeBanner(advs);
        }else{
            fl_head.setVisibility(View.GONE);
        }
    }

    private void drawHomeBanner(List<AdvInfo> images1) {
        // Old dot views are removed before new ones are made, so repeated calls don't pile up
        // indicators.
        mPages_layout.removeAllViews();
        dots.clear();
        int i = 0;
        List<AdvInfo> bannerList = new ArrayList<AdvInfo>();
        if (bannerList.size() > 0) {
            bannerList.clear();
        }
        for (AdvInfo banner : images1) {
            bannerList.add(banner);
        }
        images.clear();
        // Only reached from showViews with a non-empty list, so this empty branch does nothing
        // there.
        if (bannerList.size() == 0) {

        } else {
            // pad both ends so the pager can wrap around
            images.add(bannerList.get(0));
            // Example: ads A, B, C give images [A, A, B, C, C], size 5, with real pages 1 to 3.
            images.addAll(bannerList);
            images.add(bannerList.get(bannerList.size() - 1));
            // Runs size - 2 times, one dot per real ad: 3 dots for size 5.
            for (i = 1; i < images.size() - 1; i++) {

                dots.add((ImageView) View.inflate(mContext,
                        R.layout.image_dot, null));
            }
            for (i = 0; i < dots.size(); i++) {
                if (i == 1) {
                    dots.get(i).setBackgroundResource(
                            R.drawable.page_now);
                }
                mPages_layout.addView(dots.get(i));
            }
            adapter = new ViewPagerAdapter(images, mContext);
            mViewPager.setAdapter(adapter);
            // Keeps the dots in step with the page and moves the pager off the two padding pages.
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    for (int i = 0; i < dots.size(); i++) {

                        // Dot i is lit for page i + 1, so page 1 lights dot 0 and page 3 lights
                        // dot 2; padding pages 0 and size-1 light none, as they would need dot -1
                        // or dot size-2.
                        if (i == position - 1) {
                            dots.get(i).setBackgroundResource(
                                    R.drawable.page_now);
                        } else {
                            dots.get(i).setBackgroundResource(
                                    R.drawable.page);
                        }

                    }
                    if (images.size() > 1) {
                        if (position < 1) { // 首位之前，跳转到末尾（N）
                            // With size 5, page 0 jumps to page 3, the last real ad; the jump
                            // changes the item, so this listener runs again for page 3 and lights
                            // its dot.
                            position = images.size() - 2;
                            mViewPager.setCurrentItem(position, false);
                        } else if (position > images.size() - 2) { // 末位之后，跳转到首位（1）
                            // 取消动画
                            mViewPager.setCurrentItem(1, false);
                        }
                    }
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }
            });
            // Starts on page 1, the first real ad, not on padding page 0.
            mViewPager.setCurrentItem(1);
            // images holds N + 2 entries for N ads, so this holds for any non-empty list, even a
            // single ad (size 3).
            if (images.size() > 1) {
                startScroll();
            }
        }
    }


    private void startScroll() {
        // Clearing first keeps at most one tick pending, so calls from attach and from each tick
        // don't stack into faster rotation.
        imgHandler.removeMessages(1);
        imgHandler.sendEmptyMessageDelayed(1, 8000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes rotation after a detach has removed the pending tick.
        if (images.size() > 1) {
            startScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // The pending tick would reschedule itself for ever and keep this view and its activity.
        imgHandler.removeMessages(1);
        super.onDetachedFromWindow();
    }


    /**
     * Adapter over the padded list; each page is a freshly inflated item that it adds to and
     * removes from the pager itself.
     */
    public class ViewPagerAdapter extends PagerAdapter {

        private List<AdvInfo> images;

        private LayoutInflater inflater;

        public ViewPagerAdapter(List<AdvInfo> images, Context mContext) {
            this.images = images;

            // The cast needs the Context to be an Activity; AdvView passes its Activity.
            inflater = ((Activity)mContext).getLayoutInflater();
        }

        @Override
        public int getCount() {
            // Counts the two padding pages too, so N ads give N + 2 pages.
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so comparing by identity is
            // enough.
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }


        @Override
        public Object instantiateItem(final ViewGroup view, final int position) {
            View imageLayout = inflater.inflate(R.layout.adv_pager_item, view,
                    false);
            ImageView imageView = (ImageView) imageLayout
                    .findViewById(R.id.image_large);

            // Placeholder and error image are both decoded from img_bg again for every page
            // created.
            Bitmap defaultImage = BitmapFactory.decodeResource(UiUtils
                    .getContext().getResources(), R.drawable.img_bg);
            Bitmap errorImage = BitmapFactory.decodeResource(UiUtils
                    .getContext().getResources(), R.drawable.img_bg);

            // Padding pages load the same URL as the ad they copy.
            String url = images.get(position).img_url;

            ImageCacheManager.loadImage(UiUtils.getContext(),
                    url, imageView,defaultImage, errorImage);
            ((ViewPager) view).addView(imageLayout, 0);

            // Clicks map page p to advs entry p - 1: with ads A, B, C, page 2 opens B.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AdvInfo data=advs.get(position-1);
                    Intent intent = new Intent();
                    // linktype 3 and 2 pass url as an id string to the product and company
                    // screens, 1 passes it as url to More, and any other value starts nothing.
                    if (data.linktype == 3) {
                        //进入产品详情页
                        intent.putExtra("id", "" + data.url);
                        intent.setClass(mContext, XiangQingChanPinActivity.class);
                        mContext.startActivity(intent);


                    } else if (data.linktype == 2) {
                        // 进入企业详情页
                        intent.putExtra("id", "" + data.url);
                        intent.setClass(mContext, XiangQingQiYeActivity.class);
                        mContext.startActivity(intent);

                    } else if (data.linktype == 1) {
                        intent.putExtra("url", data.url);
                        Log.i("tag", "url=" + data.url);
                        intent.setClass(mContext, More.class);
                        mContext.startActivity(intent);
                    }
                }
            });
            return imageLayout;
        }

    }

    /**
     * Runs on the looper of the thread that builds AdvView. Each what == 1 tick advances one page
     * and schedules the next, so once started the rotation keeps going while the view is attached.
     */
    private Handler imgHandler = new Handler(){
        public void handleMessage(Message msg) {
            Logger.e("pagesize",""+images.size());
            if (msg != null && msg.what == 1) {
                if (images.size() > 0) {
                    int position = mViewPager.getCurrentItem();
                    Logger.e("pagesize",images.size()+":"+position);
                    position++;
                    // Example with size 5: from page 2 the next is 3; from page 3 the next is 4,
                    // which is above size-2 and so becomes 1.
                    position = position % images.size();

                    if (position < 1) { // 首位之前，跳转到末尾（N）
                        position = images.size();
                    } else if (position > images.size() - 2) { // 末位之后，跳转到首位（1）
                        position = 1;
                    }
                    mViewPager.setCurrentItem(position);
                    // Rescheduling only follows a move, so an empty images list lets the rotation
                    // stop.
                    startScroll();
                }
            }
        }
    };

}
