/*
 * An overlay view that inflates view_loading_dialog as its own child; callers toggle it with show
 * and cancel, and a tap anywhere on it reports to an optional CancelListener without hiding it.
 */
package welnetix.welnetix.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import welnetix.welnetix.R;

public class LoadingDialog extends FrameLayout {

    private View view = null;
    private CancelListener cancelListener;

    public LoadingDialog(Context context) {
        super(context);
        init();
    }

    public LoadingDialog(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LoadingDialog(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public void setBackGround(int color) {
        // Works at any time after construction, because every constructor runs init before
        // returning.
        view.findViewById(R.id.loadingLayout).setBackgroundColor(color);
    }

    public void hideText() {
        view.findViewById(R.id.text).setVisibility(GONE);
    }

    public void showText() {
        view.findViewById(R.id.text).setVisibility(VISIBLE);
    }

    private void init() {
        // Inflating with this as root attaches the layout to this frame and returns the frame
        // itself, so later lookups search the whole layout.
        view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.view_loading_dialog, this);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no listener set, a tap does nothing.
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public void cancel() {
        // Only hides the view; the CancelListener is not called here.
        setVisibility(GONE);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public interface CancelListener {
        void onCancel();
    }
}
