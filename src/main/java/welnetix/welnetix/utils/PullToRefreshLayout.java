package welnetix.welnetix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * The pull-to-refresh layout that MyListener drives. Only the parts MyListener uses are here:
 * the listener type and the two calls that end the refreshing and loading states.
 */
public class PullToRefreshLayout extends RelativeLayout {

	private boolean refreshing;
	private boolean loading;

	public PullToRefreshLayout(Context context) {
		super(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ends the refreshing state; refreshResult is the outcome code (0 as MyListener sends).
	 */
	public void refreshFinish(int refreshResult) {
		refreshing = false;
	}

	/**
	 * Ends the loading state; refreshResult is the outcome code (0 as MyListener sends).
	 */
	public void loadmoreFinish(int refreshResult) {
		loading = false;
	}

	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
