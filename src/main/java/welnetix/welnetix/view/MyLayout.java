package welnetix.welnetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A RelativeLayout that tells an OnSoftKeyboardListener when the soft keyboard shows or hides,
 * seen as the layout shrinking or growing by more than a quarter of the screen height.
 */
public class MyLayout extends RelativeLayout {

	private OnSoftKeyboardListener onSoftKeyboardListener;

	public MyLayout(Context context) {
		super(context);
	}

	public MyLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public void setOnSoftKeyboardListener(OnSoftKeyboardListener listener) {
		this.onSoftKeyboardListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int keyHeight = getResources().getDisplayMetrics().heightPixels / 4;
		if (onSoftKeyboardListener == null || oldh == 0) {
			return;
		}
		if (oldh - h > keyHeight) {
			onSoftKeyboardListener.onShown();
		} else if (h - oldh > keyHeight) {
			onSoftKeyboardListener.onHidden();
		}
	}

	public interface OnSoftKeyboardListener {
		void onShown();

		void onHidden();
	}
}
