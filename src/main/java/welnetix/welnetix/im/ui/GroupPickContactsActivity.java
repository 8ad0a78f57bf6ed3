/*
 * Builds the pick list from the friend list held by DemoHelper, drops the chat peer when opened
 * with come_from 2, and shows each remaining friend as a row with a check box. The ticks live in
 * the checked array, which runs parallel to contacts by index. The adapter writes that array
 * through each box's listener, and the OK handler reads it to build the returned usernames. Both
 * arrays must be filled before the adapter is set, so onCreate builds them first and only then
 * wires the views.
 */
package welnetix.welnetix.im.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.List;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.BaseActivity;
import welnetix.welnetix.im.DemoHelper;

/**
 * Lists the friends, each with a check box. Opened from a one-to-one chat (come_from 2), the peer
 * in chatting_username is left out. OK returns RESULT_OK with the ticked usernames, a String[],
 * under "newmembers".
 */
public class GroupPickContactsActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl_left;
    private TextView tv_pick_ok;
    private ListView lv_pick_contacts;
    /**
     * Holds the friends in the order the contact map's values iterate; row positions, checked[]
     * and the returned order all follow that order.
     */
    private List<EaseUser> contacts = new ArrayList<EaseUser>();
    /**
     * One flag per entry of contacts at the same index; it is sized once, so contacts must not
     * change after onCreate.
     */
    private boolean[] checked;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_group_pick_contacts);
        String chattingName = null;
        // Any other come_from, or none, leaves chattingName null; equals(null) is false for every
        // username, so then all friends are kept.
        if (getIntent().getIntExtra("come_from", 0) == 2) {
            chattingName = getIntent().getStringExtra("chatting_username");
        }
        for (EaseUser user : DemoHelper.getInstance().getContactList().values()) {
            if (!user.getUsername().equals(chattingName)) {
                contacts.add(user);
            }
        }
        // Sized after filtering, so index i here matches contacts.get(i); every flag starts false.
        checked = new boolean[contacts.size()];
        // The adapter reads contacts and checked, so the views are wired only after both exist.
        inintView();
    }

    private void inintView() {
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        tv_pick_ok = (TextView) findViewById(R.id.tv_pick_ok);
        lv_pick_contacts = (ListView) findViewById(R.id.lv_pick_contacts);
        lv_pick_contacts.setAdapter(new PickContactAdapter());
        // A tap on the row ticks its box; the box's listener keeps checked[] in step.
        lv_pick_contacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_pick_contact);
                cb.setChecked(!cb.isChecked());
            }
        });
        rl_left.setOnClickListener(this);
        tv_pick_ok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                // Finishing without setResult leaves the caller with RESULT_CANCELED and no names.
                finish();
                break;
            case R.id.tv_pick_ok:
                List<String> names = new ArrayList<String>();
                // Collects in list order; with nothing ticked the result is an empty array, still
                // sent with RESULT_OK.
                for (int i = 0; i < contacts.size(); i++) {
                    if (checked[i]) {
                        names.add(contacts.get(i).getUsername());
                    }
                }
                setResult(RESULT_OK, new Intent().putExtra("newmembers", names.toArray(new String[names.size()])));
                finish();
                break;
        }
    }

    private class PickContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // A recycled row is reused as it is, so every field below is set again for the new
                // position.
                convertView = View.inflate(GroupPickContactsActivity.this, R.layout.em_row_contact_with_checkbox, null);
            }
            EaseUser user = contacts.get(position);
            // The name falls back from markname to nick to username: a user with no markname and
            // nick "Li" shows "Li", and with neither the username shows.
            String name = !TextUtils.isEmpty(user.getMarkname()) ? user.getMarkname() : user.getNick();
            ((TextView) convertView.findViewById(R.id.tv_pick_name)).setText(TextUtils.isEmpty(name) ? user.getUsername() : name);
            CheckBox cb = (CheckBox) convertView.findViewById(R.id.cb_pick_contact);
            // Removed first because a recycled box still carries the listener bound to its old
            // position, and setChecked would otherwise write this row's state into the old
            // position's flag.
            cb.setOnCheckedChangeListener(null);
            cb.setChecked(checked[position]);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // position is final and captured, so each box writes only the flag of the row
                    // it was last bound to.
                    checked[position] = isChecked;
                }
            });
            return convertView;
        }
    }
}
