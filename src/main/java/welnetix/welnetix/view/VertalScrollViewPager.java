/*
 * Adds no behaviour to ViewPager; the two constructors pass straight through so the view can be
 * built in code or inflated from XML.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The ViewPager of the AdvView banner.
 */
public class VertalScrollViewPager extends ViewPager {

	public VertalScrollViewPager(Context context) {
		super(context);
	}

	public VertalScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
