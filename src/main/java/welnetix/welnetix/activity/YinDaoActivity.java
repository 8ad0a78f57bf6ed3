/*
 * Shows a four-page swipe guide in a ViewPager and leaves for the login screen when a drag on the
 * first or last page reports no offset. initViewPager builds the four fragments, gives each its
 * position through an "index" argument, and installs a page-change listener that keeps two shared
 * fields current: currentIndex on each page selection and currentPageScorllStatus on each
 * scroll-state change. The scroll callback reads both fields to decide whether the user is
 * dragging beyond an end, and GoToLogActivity then opens the login screen and closes the guide.
 */
package welnetix.welnetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.View;
import android.widget.ImageView;

import welnetix.welnetix.R;
import welnetix.welnetix.adapter.YinDaoAdapter;
import welnetix.welnetix.fragment.YdyFragment1;
import welnetix.welnetix.fragment.YdyFragment2;
import welnetix.welnetix.fragment.YdyFragment3;
import welnetix.welnetix.fragment.YdyFragment4;
import welnetix.welnetix.utils.BitmapCompressTools;

import java.util.ArrayList;
import java.util.List;

public class YinDaoActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager vp;
	private List<Fragment> fragment;
	private ImageView[] dots;
	private int currentIndex;
	private GestureDetector gestureDetector;
	private static int[] pics = {R.drawable.icon_yindao, R.drawable.icon_yindao2, R.drawable.icon_yindao3};
	private YinDaoAdapter adapter;
	private Bitmap bitmap = null;
	private Drawable bd;
	private List<View> views;
	private int flaggingWidth;   //当前页面滑动了的像素距离

	private int currentPageScorllStatus;   //当前页面滑动状态
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.actiity_yindao);
		vp = (ViewPager) findViewById(R.id.yindao_vp);
		bitmap = BitmapCompressTools.decodeSampledBitmapFromResource(getResources(), R.drawable.icon_yindao, 100, 100);
		bd = new BitmapDrawable(bitmap);
		initViewPager();
	}


	/**
	 * 设置当前的view
	 */
	private void setCurView(int position) {
		// Only positions 0 to 3 pass, matching the four fragments; anything else is ignored rather
		// than handed to the pager.
		if (position < 0 || position >= fragment.size()) {
			return;
		}

		vp.setCurrentItem(position);
	}

	/**
	 * 设置当前的小点的位置
	 */
	private void setCurDot(int positon) {
		if (positon < 0 || positon > fragment.size() - 1 || currentIndex == positon) {
			return;
		}

		// The new page's dot is disabled and the previous one re-enabled, so the disabled dot
		// marks the current page; the earlier return for positon == currentIndex keeps one dot
		// from being toggled both ways.
		dots[positon].setEnabled(false);
		dots[currentIndex].setEnabled(true);

		currentIndex = positon;
	}

	@Override
	public void onPageScrollStateChanged(int i) {
		currentPageScorllStatus = i;
	}  //页面滑动状态改变时回调这个函数
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		/*
		 * 在第一页或最后一页拖动且没有偏移时跳转到登录界面
		 * */
		if(currentIndex == 0){
			if(positionOffsetPixels <= 0 && currentPageScorllStatus == ViewPager.SCROLL_STATE_DRAGGING){
				GoToLogActivity();
			}
		}else if (currentIndex == fragment.size() - 1){
			if(positionOffsetPixels == 0 && currentPageScorllStatus == ViewPager.SCROLL_STATE_DRAGGING){
				GoToLogActivity();
			}
		}
	} //当页面正在被拖动的时候回调这个函数
	@Override
	public void onPageSelected(int i) {
        //设置图标小圆点的选中颜色
		setCurDot(i);

	}  // 当新的页面被选中时调用
	@Override
	public void onClick(View view) {
		// The clicked view's tag must hold an Integer page index; a view without a tag fails here
		// when the null is unboxed.
		int position = (Integer)view.getTag();
		setCurView(position);
		setCurDot(position);
	}
	/**
	 * Calling finish() after starting the login screen takes the guide off the back stack, so Back
	 * does not return here. Once the guide is finishing, further drag steps start nothing more.
	 */
	void GoToLogActivity(){
		if (isFinishing()) {
			return;
		}
		Intent intent = new Intent(this , LogActivity.class);
		startActivity(intent);
		finish();
	}
	public void initViewPager() {
		fragment = new ArrayList<Fragment>();
		Bundle bundle=new Bundle();

		Fragment fragment1 = new YdyFragment1();
		bundle.putInt("index", 0);
		fragment1.setArguments(bundle);
		Fragment fragment2 = new YdyFragment2();
		// Each fragment gets a fresh Bundle because setArguments keeps the Bundle it is given;
		// reusing one Bundle would leave all four reading index 3.
		bundle = new Bundle();
		bundle.putInt("index", 1);
		fragment2.setArguments(bundle);
		Fragment fragment3 = new YdyFragment3();
		bundle = new Bundle();
		bundle.putInt("index", 2);
		fragment3.setArguments(bundle);
		Fragment fragment4 = new YdyFragment4();
		bundle = new Bundle();
		bundle.putInt("index", 3);
		fragment4.setArguments(bundle);
		fragment.add(fragment1);
		fragment.add(fragment2);
		fragment.add(fragment3);
		fragment.add(fragment4);

		// The adapter reads the shared fragment list on demand, so the list has to be filled
		// before the adapter is set.
		vp.setAdapter(new MyFragmentPageAdapter(getSupportFragmentManager()));
		vp.setCurrentItem(0);
		// This listener is the one the pager reports to, and it alone keeps currentIndex and
		// currentPageScorllStatus up to date for the checks below.
		vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/*
                 * 在第一页或最后一页拖动且没有偏移时跳转到登录界面
                 * */
				if(currentIndex == 0){
					// On page 0 a drag toward a page that does not exist leaves the offset at
					// zero; requiring SCROLL_STATE_DRAGGING keeps the zero offset reported at rest
					// or while settling from sending the user away.
					if(positionOffsetPixels <= 0 && currentPageScorllStatus == ViewPager.SCROLL_STATE_DRAGGING){
						GoToLogActivity();
					}
				}else if (currentIndex == fragment.size() - 1){
					// On the last page, only a drag with an offset of exactly zero leaves the
					// guide.
					if(positionOffsetPixels == 0 && currentPageScorllStatus == ViewPager.SCROLL_STATE_DRAGGING){
						GoToLogActivity();
					}
				}
			}

			@Override
			public void onPageSelected(int position) {
				// currentIndex is written here directly, so the end-of-guide checks always compare
				// against the page last selected.
				currentIndex = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				currentPageScorllStatus = state;
			}
		});


	}


	/**
	 * getItem hands back the prebuilt instances, so whenever the state adapter asks again for a
	 * position it gets the same fragment object from the list.
	 */
	public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {
		public MyFragmentPageAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			return fragment.get(position);
		}

		@Override
		public int getCount() {
			return fragment.size();
		}
	}
}
