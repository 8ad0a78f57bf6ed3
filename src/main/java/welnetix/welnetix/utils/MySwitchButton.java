package welnetix.welnetix.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Only named by an unused field of SetMsgActivity, so it is a bare view.
 */
public class MySwitchButton extends View {

	public MySwitchButton(Context context) {
		super(context);
	}

	public MySwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
