/*
 * Shows a plain text chat with one IM user. onCreate reads the "userId" extra and builds the
 * views; the title is the contact's markname, else the nick, else the raw id. Each message body's
 * text is held in messages, which backs an ArrayAdapter over em_row_message. onResume and every
 * send rebuild that list from the SDK's conversation and scroll to the last row. The back area
 * closes the screen and the details button opens ChatDetailsActivity for the same user.
 */
package welnetix.welnetix.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseUserUtils;

import java.util.ArrayList;
import java.util.List;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.BaseActivity;

/**
 * One-to-one chat with the user in the "userId" extra: the conversation's messages, a text field
 * and a send button. The details button opens ChatDetailsActivity; the list is read again from
 * the conversation whenever the screen comes back.
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView tv_chat_title;
    private TextView tv_chat_details;
    private ListView lv_chat_messages;
    private EditText et_chat_message;
    private Button btn_chat_send;
    private String userId;
    /**
     * The adapter's backing list; it is cleared and refilled in place so the adapter always sees
     * the same list object.
     */
    private List<String> messages = new ArrayList<String>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_chat);
        userId = getIntent().getStringExtra("userId");
        inintView();
    }

    private void inintView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        tv_chat_title = (TextView) findViewById(R.id.tv_chat_title);
        tv_chat_details = (TextView) findViewById(R.id.tv_chat_details);
        lv_chat_messages = (ListView) findViewById(R.id.lv_chat_messages);
        et_chat_message = (EditText) findViewById(R.id.et_chat_message);
        btn_chat_send = (Button) findViewById(R.id.btn_chat_send);
        // The markname, when set, is shown instead of the nick.
        EaseUser user = EaseUserUtils.getUserInfo(userId);
        if (user != null) {
            if (!TextUtils.isEmpty(user.getMarkname())) {
                tv_chat_title.setText(user.getMarkname());
            } else {
                tv_chat_title.setText(user.getNick());
            }
        } else {
            // No profile was found, so the bare IM user id serves as the title.
            tv_chat_title.setText(userId);
        }
        // Each row inflates em_row_message and puts one string in its tv_chat_content view.
        adapter = new ArrayAdapter<String>(this, R.layout.em_row_message, R.id.tv_chat_content, messages);
        lv_chat_messages.setAdapter(adapter);
        rl_left.setOnClickListener(this);
        tv_chat_details.setOnClickListener(this);
        btn_chat_send.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded here rather than in onCreate, so coming back from ChatDetailsActivity shows its
        // changes.
        initData();
    }

    /** Shows the conversation as it now is (ChatDetailsActivity may have cleared it). */
    private void initData() {
        messages.clear();
        for (EMMessage message : EMChatManager.getInstance().getConversation(userId).getAllMessages()) {
            // Only the body text is kept; sender and time are not shown, so sent and received rows
            // look alike.
            messages.add(message.getBody().getMessage());
        }
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, the last one in the list.
        lv_chat_messages.setSelection(messages.size() - 1);
    }

    private void sendTextMessage() {
        String content = et_chat_message.getText().toString();
        // Empty text sends nothing, but text of only spaces is not empty and is sent.
        if (TextUtils.isEmpty(content)) {
            return;
        }
        EMChatManager.getInstance().sendMessage(EMMessage.createTxtSendMessage(content, userId));
        // The field is cleared only after the send call returns.
        et_chat_message.setText("");
        // Rebuilds the list from the conversation to pick up the new message.
        initData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.tv_chat_details:
                // The details screen gets the same userId this chat was opened with.
                startActivity(new Intent(this, ChatDetailsActivity.class).putExtra("userId", userId));
                break;
            case R.id.btn_chat_send:
                sendTextMessage();
                break;
        }
    }
}
