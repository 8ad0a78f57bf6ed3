/*
 * Edits one piece of user data in a dialog chosen by update_type: 1 nickname, 2 sex, 3 age, 4
 * group name, any other value a memo. onCreate shows only the matching input and title. OK builds
 * a Message from the caller's Handler, sets what to one of the private codes and obj to the
 * trimmed text or the chosen sex, sends it and dismisses; cancel only dismisses. The receiving
 * Handler must match these numeric what values itself, since the constants are private.
 */
package welnetix.welnetix.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import welnetix.welnetix.R;
import welnetix.welnetix.utils.UiUtils;

public class UpdateInfoDialog extends Dialog {

    /**
     * Codes the caller's Handler receives as msg.what; note that 10003 is the memo and 10004 the
     * group name.
     */
    private final int UPDATE_NICK = 10000;
    private final int UPDATE_SEX = 10001;
    private final int UPDATE_AGE = 10002;
    private final int UPDATE_GROUP_NAME = 10004;
    private final int ADD_MEMO = 10003;

    /**
     * Only the radio listener changes this, so OK sends 男 unless a change to another button has
     * been reported.
     */
    private String sex = "男";
    /**
     * The constructor always overwrites this default.
     */
    private int update_type = 1;
    private Context mContext;
    private Handler handler;

    public UpdateInfoDialog(int update_type, Context context, Handler mHandler) {
        super(context, R.style.dialog);
        mContext = context;
        this.update_type = update_type;
        handler = mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView, since a window feature can't be requested once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_info_diglog);
        TextView view = (TextView) findViewById(R.id.setmy_sax);
        final EditText et_nick = (EditText) findViewById(R.id.et_nick);
        final EditText et_age = (EditText) findViewById(R.id.et_age);
        TextView tv_title = (TextView) findViewById(R.id.tv_title);
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok);
        TextView btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        final EditText et_content = (EditText) findViewById(R.id.et_content);
        RadioGroup rg_sex = (RadioGroup) findViewById(R.id.rg_sex);
        RadioButton button = (RadioButton) findViewById(R.id.rb_man);
        RadioButton button1 = (RadioButton) findViewById(R.id.rb_woman);
        // Types 1 and 4 both use et_nick and differ only in title and message code.
        if (update_type == 1) {
            tv_title.setText("修改用户名");
            et_nick.setVisibility(View.VISIBLE);
            rg_sex.setVisibility(View.GONE);
            et_age.setVisibility(View.GONE);
            et_content.setVisibility(View.GONE);
        } else if (update_type == 2) {
            tv_title.setText("修改性别");
            et_nick.setVisibility(View.GONE);
            rg_sex.setVisibility(View.VISIBLE);
            et_age.setVisibility(View.GONE);
            et_content.setVisibility(View.GONE);
        } else if (update_type == 3) {
            tv_title.setText("修改年龄");
            et_nick.setVisibility(View.GONE);
            rg_sex.setVisibility(View.GONE);
            et_content.setVisibility(View.GONE);
            et_age.setVisibility(View.VISIBLE);
        } else if (update_type == 4) {
            // Only this title comes from a string resource; the others are literal text.
            tv_title.setText(UiUtils.getResource().getString(R.string.update_group_name));
            et_nick.setVisibility(View.VISIBLE);
            rg_sex.setVisibility(View.GONE);
            et_age.setVisibility(View.GONE);
            et_content.setVisibility(View.GONE);
        } else {
            tv_title.setText("添加备忘");
            et_nick.setVisibility(View.GONE);
            rg_sex.setVisibility(View.GONE);
            et_age.setVisibility(View.GONE);
            et_content.setVisibility(View.VISIBLE);
        }
        rg_sex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than rb_man, including -1 when the check is cleared, counts
                // as 女.
                if (checkedId == R.id.rb_man) {
                    sex = "男";
                } else {
                    sex = "女";
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Obtaining from the caller's Handler makes it the target; handler must not be
                // null.
                Message msg = handler.obtainMessage();
                // Mirrors the branches in onCreate so the input read is the one that was shown;
                // for example update_type 3 sends what 10002 with the trimmed age text, unparsed
                // and possibly empty.
                if (update_type == 1) {
                    msg.what = UPDATE_NICK;
                    msg.obj = et_nick.getText().toString().trim();
                } else if (update_type == 2) {
                    msg.what = UPDATE_SEX;
                    msg.obj = sex;
                } else if (update_type == 3) {
                    msg.what = UPDATE_AGE;
                    msg.obj = et_age.getText().toString().trim();
                } else if (update_type == 4) {
                    msg.what = UPDATE_GROUP_NAME;
                    msg.obj = et_nick.getText().toString().trim();
                } else {
                    msg.what = ADD_MEMO;
                    msg.obj = et_content.getText().toString().trim();
                }
                // Sends before dismissing; the Handler processes the message later on its own
                // looper.
                handler.sendMessage(msg);
                dismiss();
            }
        });
    }
}
