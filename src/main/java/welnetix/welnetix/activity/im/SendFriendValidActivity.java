/*
 * Sends a friend request, with an optional message, to the chat account whose id arrives in the
 * "em_id" extra. The back button finishes the screen and the send button calls addContact.
 * addContact first rejects the user's own id and ids already in the contact list, each with an
 * alert, then shows a progress dialog, makes the request on a new thread, and posts the dismissal
 * and a success or failure toast back to the UI thread.
 */
package welnetix.welnetix.activity.im;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.widget.EaseAlertDialog;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.BaseActivity;
import welnetix.welnetix.im.DemoHelper;

public class SendFriendValidActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private RelativeLayout rl_menu;
    private TextView tv_desc;
    private EditText et_sendmessage;
    private TextView tv_send;
    private String em_id;
    private ProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_friend_valid);
        initViews();
    }

    protected void initViews() {
        // Without the extra, em_id stays null and the request checks below run against null.
        if (getIntent().hasExtra("em_id")) {
            em_id = getIntent().getStringExtra("em_id");
        }
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        rl_menu.setVisibility(View.GONE);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        tv_desc.setText(getResources().getString(R.string.friend_valid));
        et_sendmessage = (EditText) findViewById(R.id.et_sendmessage);
        tv_send = (TextView) findViewById(R.id.tv_send);
        tv_send.setOnClickListener(this);
        rl_left.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_send:
                addContact();
                break;
        }
    }
    public void addContact(){
        // The signed-in chat user is compared with the target so a user cannot send a request to
        // themselves.
        if(EMChatManager.getInstance().getCurrentUser().equals(em_id)){
            new EaseAlertDialog(this, R.string.not_add_myself).show();
            return;
        }

        if(DemoHelper.getInstance().getContactList().containsKey(em_id)){
            //提示已在好友列表中(在黑名单列表里)，无需添加
            if(EMContactManager.getInstance().getBlackListUsernames().contains(em_id)){
                new EaseAlertDialog(this, R.string.user_already_in_contactlist).show();
                return;
            }

            new EaseAlertDialog(this, R.string.This_user_is_already_your_friend).show();
            return;
        }

        // setCanceledOnTouchOutside(false) keeps the dialog up until one of the thread's UI
        // callbacks dismisses it, on success or failure alike.
        progressDialog = new ProgressDialog(this);
        String stri = getResources().getString(R.string.Is_sending_a_request);
        progressDialog.setMessage(stri);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();

        // addContact on EMContactManager is called off the main thread, and a failure there
        // surfaces as an exception that routes to the catch block.
        new Thread(new Runnable() {
            public void run() {

                try {
                    String s = getResources().getString(R.string.Add_a_friend);
                    EMContactManager.getInstance().addContact(em_id, et_sendmessage.getText().toString());
                    // Views and toasts must be touched on the main thread, so both outcomes are
                    // posted back with runOnUiThread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s1 = getResources().getString(R.string.send_successful);
                            Toast.makeText(getApplicationContext(), s1, Toast.LENGTH_LONG).show();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            progressDialog.dismiss();
                            String s2 = getResources().getString(R.string.Request_add_buddy_failure);
                            Toast.makeText(getApplicationContext(), s2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        }).start();
    }
}
