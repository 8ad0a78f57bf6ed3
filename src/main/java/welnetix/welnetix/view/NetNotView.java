/*
 * A no-network notice inflated from net_not_layout into itself; tapping it hides the view and asks
 * an optional GetDataListener to fetch the data again.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import welnetix.welnetix.R;

public class NetNotView extends FrameLayout {

	private View view = null;
	private GetDataListener getDataListener;

	public NetNotView(Context context) {
		super(context);
		init();
	}

	public NetNotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NetNotView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		view = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.net_not_layout, this);

		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Hides before calling the listener, so the notice is gone while the reload
				// starts; with no listener the tap only hides it.
				gone();
				if (getDataListener != null) {
					getDataListener.onGetData();
				}
			}
		});
	}

	public void setGetDataListener(GetDataListener getDataListener) {
		this.getDataListener = getDataListener;
	}

	/**
	 * cancel and gone both set GONE and can be used interchangeably.
	 */
	public void cancel() {
		setVisibility(GONE);
	}

	public void gone() {
		setVisibility(GONE);
	}

	public void show() {
		setVisibility(VISIBLE);
	}

	public interface GetDataListener {
		void onGetData();
	}

}
