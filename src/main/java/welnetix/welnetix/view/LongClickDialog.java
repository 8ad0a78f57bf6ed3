/*
 * A title-less dialog in R.style.dialog that shows a caller-given title; tapping the rl_dialog
 * layout dismisses it and then calls the ItemLongClickListener passed to the constructor.
 */
package welnetix.welnetix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import welnetix.welnetix.R;

public class LongClickDialog extends Dialog {

    private Context mContext;
    private ItemLongClickListener mListener;
    private String title;

    public LongClickDialog(Context context, String title, ItemLongClickListener mListener) {
        super(context, R.style.dialog);
        mContext = context;
        this.title = title;
        this.mListener = mListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.long_click_dialog);
        RelativeLayout rl_dialog = (RelativeLayout) findViewById(R.id.rl_dialog);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        tv_title.setText(title);
        rl_dialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismisses first, then notifies; mListener is called without a null check, so it
                // must be given.
                dismiss();
                mListener.onClick();
            }
        });
    }


    public interface ItemLongClickListener {
        void onClick();
    }

}
