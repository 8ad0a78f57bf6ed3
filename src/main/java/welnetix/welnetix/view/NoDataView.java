/*
 * An empty-data notice inflated from view_no_data into itself, with setters for its background
 * colour, picture and description text, and show and cancel to toggle its visibility.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import welnetix.welnetix.R;

public class NoDataView extends FrameLayout {

	private View view = null;

	public NoDataView(Context context) {
		super(context);
		init();
	}

	public NoDataView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NoDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public void setBackGround(int color) {
		// Finds loadingLayout inside view_no_data; the setters work right after construction
		// because every constructor runs init.
		view.findViewById(R.id.loadingLayout).setBackgroundColor(color);
	}

	public void setImage(int resource) {
		// Sets the picture as the view's background resource, not as an image source.
		view.findViewById(R.id.nodata_pic).setBackgroundResource(resource);
	}

	public void setText(String text) {
		TextView textView = (TextView) view.findViewById(R.id.nodata_desc);
		textView.setText(text);
	}

	private void init() {
		view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_no_data, this);
	}

	public void cancel() {
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}
}
