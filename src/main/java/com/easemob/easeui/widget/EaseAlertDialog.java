/*
 * Shows a message in a custom dialog with an OK button and an optional cancel button, and reports
 * the choice through a callback. The constructors only store the title, message, bundle, callback
 * and cancel flag. onCreate builds the views from them. Both buttons go through onResult, which
 * dismisses the dialog and then passes true or false with the stored bundle.
 */
package com.easemob.easeui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import welnetix.welnetix.R;

/**
 * A message with an OK button and, when asked for, a cancel button. The user, when given, hears
 * which one was pressed, with the bundle it was built with.
 */
public class EaseAlertDialog extends Dialog {

    public interface AlertDialogUser {
        void onResult(boolean confirmed, Bundle bundle);
    }

    private String title;
    private String msg;
    private Bundle bundle;
    private AlertDialogUser user;
    private boolean showCancel;

    /**
     * Uses the im_prompt string as the title, with no bundle, no callback and no cancel button, so
     * the dialog only informs.
     */
    public EaseAlertDialog(Context context, int msgId) {
        this(context, context.getResources().getString(R.string.im_prompt),
                context.getResources().getString(msgId), null, null, false);
    }

    public EaseAlertDialog(Context context, String title, String msg, Bundle bundle,
                           AlertDialogUser user, boolean showCancel) {
        super(context);
        this.title = title;
        this.msg = msg;
        this.bundle = bundle;
        this.user = user;
        this.showCancel = showCancel;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because window features have to be requested before
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.ease_alert_dialog);
        TextView tv_title = (TextView) findViewById(R.id.ease_alert_title);
        TextView tv_message = (TextView) findViewById(R.id.ease_alert_message);
        Button btn_ok = (Button) findViewById(R.id.ease_alert_ok);
        Button btn_cancel = (Button) findViewById(R.id.ease_alert_cancel);
        // A null title hides the title view instead of leaving an empty line.
        if (title != null) {
            tv_title.setText(title);
        } else {
            tv_title.setVisibility(View.GONE);
        }
        tv_message.setText(msg);
        btn_cancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(true);
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onResult(false);
            }
        });
    }

    /**
     * Dismisses before notifying, so the callback runs with the dialog already closed. With a null
     * user this is just a dismiss.
     */
    private void onResult(boolean confirmed) {
        dismiss();
        if (user != null) {
            user.onResult(confirmed, bundle);
        }
    }
}
