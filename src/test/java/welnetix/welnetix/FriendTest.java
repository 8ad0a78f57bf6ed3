/*
 * Checks the contact profile screens and the contact sync helpers for freshly signed-up users.
 * UserDetailActivity is built for a contact already added to EMContactManager. It must show that
 * contact's profile, open chat, the company page and the QR screen, take a remark through its menu
 * popup, and delete the contact. UserInfoBrowserActivity is built for another user and must send a
 * friend request that adds them, while SendFriendValidActivity must refuse requests to oneself or
 * to a saved contact with an alert. UserManager and UserProfileManager answer contact lookups
 * through EMValueCallBack; into and waitSize collect and await those replies.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.MyEwmActivity;
import welnetix.welnetix.activity.UserDetailActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.activity.im.SendFriendValidActivity;
import welnetix.welnetix.activity.im.UserInfoBrowserActivity;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.im.UserManager;
import welnetix.welnetix.im.UserProfileManager;
import welnetix.welnetix.im.ui.ChatActivity;

/** A friend's profile UserDetailActivity, another person's profile UserInfoBrowserActivity, and the contact profile sync. */
@RunWith(RobolectricTestRunner.class)
public class FriendTest {

    /**
     * Builds the three extras both profile screens read: the app user id, the chat id and the
     * nickname.
     */
    private static Intent person(String userId, String emId, String nick) {
        return new Intent().putExtra("user_id", userId).putExtra("em_id", emId).putExtra("user_nick", nick);
    }

    /**
     * Clicks an item inside the window TestSupport.popup returns, so the menu popup must already
     * be open.
     */
    private static void popupItem(int id) {
        TestSupport.popup().getContentView().findViewById(id).performClick();
    }

    /**
     * Opens the request screen for emId, types a message and sends it. The text returned is read
     * from ease_alert_message in whichever dialog was shown last.
     */
    private static String sendTo(String emId) {
        Activity s = Robolectric.buildActivity(SendFriendValidActivity.class, new Intent().putExtra("em_id", emId)).setup().get();
        ((EditText) s.findViewById(R.id.et_sendmessage)).setText("hi");
        s.findViewById(R.id.tv_send).performClick();
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ease_alert_message)).getText().toString();
    }

    /**
     * Compares only the target class name and one extra, because the started Intent may carry
     * further extras or flags.
     */
    private static void assertOpens(Class<?> screen, Intent intent, String extra, String value) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(value, intent.getStringExtra(extra));
    }

    @Test
    public void friendProfileOpensChatPageAndQrThenTakesARemarkAndIsDeleted() throws Exception {
        String id = ProfileTest.fresh("13933000401").getString("userid");
        // Adding 123002 before the screen is built puts it in the SDK contact names, which the
        // removal check at the end relies on.
        EMContactManager.getInstance().addContact("123002", "");
        final UserDetailActivity a = Robolectric.buildActivity(UserDetailActivity.class, person("2", "123002", "李娜")).setup().get();
        // The nickname is awaited because the profile arrives asynchronously; company and duty are
        // read only after it appears.
        TestSupport.waitText(a, R.id.tv_nick, "李娜");
        assertEquals("华创电子", TestSupport.text(a, R.id.tv_company));
        assertEquals("华创电子", TestSupport.text(a, R.id.tv_head_company));
        assertEquals("销售经理", TestSupport.text(a, R.id.tv_duty));
        // MeTest.click returns the Intent its click started, so each assertOpens checks the target
        // of a different view.
        assertOpens(ChatActivity.class, MeTest.click(a, R.id.ll_chat), "userId", "123002");
        assertOpens(XiangQingQiYeActivity.class, MeTest.click(a, R.id.ll_page), "id", "1");
        Intent qr = MeTest.click(a, R.id.iv_zxing);
        assertOpens(MyEwmActivity.class, qr, "userid", "2");
        assertEquals("李娜", qr.getStringExtra("name"));
        a.findViewById(R.id.rl_menu).performClick();
        // The gengduo_fenxiang item opens the remark dialog, and ProfileTest.dialogOk enters Lee
        // and confirms.
        popupItem(R.id.gengduo_fenxiang);
        ProfileTest.dialogOk(0, "Lee");
        TestSupport.waitForToast(a.getString(R.string.xiugaicg));
        // The remark is checked in two places: on the backend under marks, keyed by the friend's
        // user id 2, and locally as markname on the contact keyed by chat id 123002.
        assertEquals("Lee", TestSupport.api().user(id).getJSONObject("marks").getString("2"));
        assertEquals("Lee", DemoHelper.getInstance().getContactList().get("123002").getMarkname());
        a.findViewById(R.id.rl_menu).performClick();
        // The gengduo_bianji item deletes the friend. Finishing the activity is the signal, and
        // after it both the SDK contact names and DemoHelper's contact map must lack 123002.
        popupItem(R.id.gengduo_bianji);
        TestSupport.waitFor("deleted", new Callable<Boolean>() {
            public Boolean call() {
                return a.isFinishing();
            }
        });
        assertFalse(EMContactManager.getInstance().getContactUserNames().contains("123002"));
        assertFalse(DemoHelper.getInstance().getContactList().containsKey("123002"));
    }

    @Test
    public void otherPersonsProfileOpensQrWarnsOfNoStoreAndSendsAFriendRequest() throws Exception {
        JSONObject b = ProfileTest.fresh("13933000402");
        TestSupport.post("realname", "userid=" + b.getString("userid") + "&realname=Bob");
        ProfileTest.fresh("13933000403");
        Activity a = Robolectric.buildActivity(UserInfoBrowserActivity.class,
                person(b.getString("userid"), b.getString("hxname"), "Bob")).setup().get();
        assertEquals("Bob", TestSupport.text(a, R.id.tv_desc));
        TestSupport.waitText(a, R.id.tv_nick, "Bob");
        Intent qr = MeTest.click(a, R.id.iv_zxing);
        assertOpens(MyEwmActivity.class, qr, "userid", b.getString("userid"));
        assertEquals("Bob", qr.getStringExtra("name"));
        a.findViewById(R.id.user_info_store).performClick();
        // This view only shows the haiweikaitong toast; no screen is started.
        assertEquals(a.getString(R.string.haiweikaitong), ShadowToast.getTextOfLatestToast());
        Intent send = MeTest.click(a, R.id.tv_send);
        assertOpens(SendFriendValidActivity.class, send, "em_id", b.getString("hxname"));
        // The request screen is built from the very Intent the profile started, so it gets the
        // same em_id.
        Activity s = Robolectric.buildActivity(SendFriendValidActivity.class, send).setup().get();
        // Sent with no typed message; success shows send_successful, and Bob's chat id then
        // appears among the SDK contact names.
        s.findViewById(R.id.tv_send).performClick();
        TestSupport.waitForToast(s.getString(R.string.send_successful));
        assertTrue(EMContactManager.getInstance().getContactUserNames().contains(b.getString("hxname")));
    }

    @Test
    public void friendRequestToSelfOrToAFriendOnlyWarns() throws Exception {
        JSONObject me = ProfileTest.fresh("13933000404");
        // Saving 123003 through DemoHelper makes it a local friend without adding it to
        // EMContactManager, so the SDK contact names must still be empty after both refused sends.
        DemoHelper.getInstance().saveContact(new EaseUser("123003"));
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.not_add_myself), sendTo(me.getString("hxname")));
        assertEquals(app.getString(R.string.This_user_is_already_your_friend), sendTo("123003"));
        assertTrue(EMContactManager.getInstance().getContactUserNames().isEmpty());
    }

    /**
     * Turns a callback into list appends: success adds the user list and error adds null. The list
     * size therefore counts replies of either kind, and a null entry marks an error.
     */
    private static EMValueCallBack<List<EaseUser>> into(final List<List<EaseUser>> replies) {
        return new EMValueCallBack<List<EaseUser>>() {
            public void onSuccess(List<EaseUser> value) {
                replies.add(value);
            }

            public void onError(int error, String errorMsg) {
                replies.add(null);
            }
        };
    }

    /**
     * Succeeds when exactly size replies have arrived; an extra reply arriving later would not be
     * seen here.
     */
    private static void waitSize(final List<?> list, final int size) throws Exception {
        TestSupport.waitFor(size + " replies", new Callable<Boolean>() {
            public Boolean call() {
                return list.size() == size;
            }
        });
    }

    @Test
    public void contactProfilesAreFetchedForEveryJoinedName() throws Exception {
        TestSupport.session();
        List<List<EaseUser>> replies = new ArrayList<>();
        // Three chat ids go into one call, and a single reply must hold all three users in the
        // order the ids were given.
        UserManager.getInstance().getContactInfos(Arrays.asList("123002", "123003", "123005"), into(replies));
        waitSize(replies, 1);
        List<EaseUser> users = replies.get(0);
        assertEquals(3, users.size());
        assertEquals("李娜", users.get(0).getNick());
        assertEquals("王强", users.get(1).getNick());
        assertEquals("김민준", users.get(2).getNick());
        assertEquals("123005", users.get(2).getUsername());
    }

    @Test
    public void overlappingContactSyncIsDroppedUntilTheFirstEnds() throws Exception {
        TestSupport.session();
        UserProfileManager m = new UserProfileManager();
        m.init(RuntimeEnvironment.getApplication());
        List<List<EaseUser>> first = new ArrayList<>();
        List<List<EaseUser>> second = new ArrayList<>();
        // The second fetch starts while the first is running. The syncing flag stays true until
        // the first reply arrives.
        m.asyncFetchContactInfosFromServer(Arrays.asList("123002"), into(first));
        m.asyncFetchContactInfosFromServer(Arrays.asList("123003"), into(second));
        assertTrue(m.isSyncingContactInfoWithServer());
        waitSize(first, 1);
        assertFalse(m.isSyncingContactInfoWithServer());
        // The overlapping call gets no callback at all, not even the null an error would add.
        assertTrue(second.isEmpty());
        // Once the flag has cleared, the same request is accepted and answered.
        m.asyncFetchContactInfosFromServer(Arrays.asList("123003"), into(second));
        waitSize(second, 1);
        assertEquals("王强", second.get(0).get(0).getNick());
    }
}
