/*
 * Runs one chat flow end to end with a single peer. It saves two friends, opens the chat with one
 * and sends a message. From the details screen it then clears the history and picks the other
 * friend for a group. The same ChatActivity controller is resumed after the clear, so its list
 * reflects the emptied conversation.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.im.ui.ChatActivity;
import welnetix.welnetix.im.ui.ChatDetailsActivity;
import welnetix.welnetix.im.ui.GroupPickContactsActivity;

/** The chat screen ChatActivity and ChatDetailsActivity: clear history, pick contacts. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /**
     * Saves a friend whose avatar is served by the test API server, so the screens can load it.
     */
    private static void contact(String name, String nick) {
        EaseUser user = new EaseUser(name);
        user.setNick(nick);
        user.setAvatar(TestSupport.api().url() + "/img/orange.png");
        DemoHelper.getInstance().saveContact(user);
    }

    @Test
    public void chatSendsThenDetailsClearHistoryAndPickContacts() throws Exception {
        ProfileTest.fresh("13933000501");
        contact("123002", "李娜");
        contact("123003", "王强");
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "123002")).setup();
        ChatActivity chat = controller.get();
        assertEquals("李娜", text(chat, R.id.tv_chat_title));
        ListView messages = (ListView) chat.findViewById(R.id.lv_chat_messages);
        // An empty box sends nothing, so the message list stays empty.
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(0, messages.getAdapter().getCount());
        ((EditText) chat.findViewById(R.id.et_chat_message)).setText("你好");
        chat.findViewById(R.id.btn_chat_send).performClick();
        assertEquals(1, messages.getAdapter().getCount());
        assertEquals("你好", messages.getAdapter().getItem(0));
        // After a send the input box is cleared.
        assertEquals("", text(chat, R.id.et_chat_message));

        // MeTest.click returns the Intent the tap started, which is then built by hand as the next
        // screen.
        Intent details = MeTest.click(chat, R.id.tv_chat_details);
        ChatDetailsActivity d = Robolectric.buildActivity(ChatDetailsActivity.class, details).setup().get();
        assertEquals("李娜", text(d, R.id.tv_user_name));
        d.findViewById(R.id.clear_all_history).performClick();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(d.getString(R.string.sure_to_empty_this), ((TextView) alert.findViewById(R.id.ease_alert_message)).getText().toString());
        alert.findViewById(R.id.ease_alert_ok).performClick();
        // Confirming the alert empties the peer's conversation in the chat store.
        assertTrue(EMChatManager.getInstance().getConversation("123002").getAllMessages().isEmpty());
        // Pausing and resuming the chat screen makes it reload, so the list now shows no messages.
        controller.pause().resume();
        assertEquals(0, messages.getAdapter().getCount());

        Intent pick = MeTest.click(d, R.id.iv_user_add);
        // come_from 2 is what makes the picker leave the peer out.
        assertEquals(2, pick.getIntExtra("come_from", 0));
        GroupPickContactsActivity g = Robolectric.buildActivity(GroupPickContactsActivity.class, pick).setup().get();
        ListView contacts = (ListView) g.findViewById(R.id.lv_pick_contacts);
        for (int i = 0; i < contacts.getAdapter().getCount(); i++) {
            String name = ((EaseUser) contacts.getAdapter().getItem(i)).getUsername();
            assertNotEquals("123002", name);
            if (name.equals("123003")) {
                // A fresh row view is made for position i; the item click toggles its box, whose
                // listener marks that position as ticked.
                contacts.performItemClick(contacts.getAdapter().getView(i, null, contacts), i, i);
            }
        }
        g.findViewById(R.id.tv_pick_ok).performClick();
        Intent picked = shadowOf(g).getResultIntent();
        // Only the ticked friend comes back, under newmembers.
        assertArrayEquals(new String[]{"123003"}, picked.getStringArrayExtra("newmembers"));
        // Feeding the picked result back to the details screen makes it finish.
        shadowOf(d).receiveResult(pick, Activity.RESULT_OK, picked);
        assertTrue(d.isFinishing());
    }
}
