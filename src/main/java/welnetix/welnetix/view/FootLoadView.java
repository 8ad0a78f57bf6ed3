/*
 * Builds in code a footer row for loading lists: a spinner followed by a text tip, centred, with a
 * minimum height of 60 pixels.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class FootLoadView {

	public static LinearLayout getFootLoadView(Context context, String msg) {
		LinearLayout mLoadLayout;
		mLoadLayout = new LinearLayout(context);
		mLoadLayout.setMinimumHeight(60);
		mLoadLayout.setGravity(Gravity.CENTER);
		mLoadLayout.setOrientation(LinearLayout.HORIZONTAL);
		final ProgressBar mProgressBar = new ProgressBar(context);
		// Right padding of 15 px separates the spinner from the text.
		mProgressBar.setPadding(0, 0, 15, 0);
		mLoadLayout.addView(mProgressBar, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		// A null or empty msg falls back to the default loading text.
		if (TextUtils.isEmpty(msg)) {
			msg = "正在载入...";
		}
		TextView mTipContent = new TextView(context);
		mTipContent.setText(msg);
		mLoadLayout.addView(mTipContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		return mLoadLayout;
	}
}
