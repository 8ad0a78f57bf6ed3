/*
 * Robolectric tests that edit a profile on UpdatePersonalInfoActivity and pick regions on
 * AddressActivity against the ApiServer test server, then check both the screen and the user the
 * server stored. fresh registers and logs in a new account, loaded opens the edit screen once that
 * account's phone is shown, dialogOk answers the latest dialog, and pick drives the region picker
 * through a list of taps and returns its result intent. The picker reads MainApplication's slist,
 * so each test fills it first, either through the Me tab or by posting for options directly.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.popup;
import static welnetix.welnetix.TestSupport.text;
import static welnetix.welnetix.TestSupport.waitText;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import welnetix.welnetix.activity.AddressActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.UpdatePersonalInfoActivity;
import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.im.PreferenceManager;

/** Edit profile UpdatePersonalInfoActivity, and AddressActivity's two- and three-level picks. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    /**
     * Asks for an SMS code, reads it back from the server with lastCode, registers with the fixed
     * password, then logs in through TestSupport.session so the app holds the session; sms and
     * register get the number with 86 in front, the login gets it bare.
     */
    static JSONObject fresh(String phone) throws Exception {
        TestSupport.post("sms", "mobile=86" + phone);
        TestSupport.post("register", "mobile=86" + phone + "&password=123456&verification=" + TestSupport.api().lastCode(phone));
        return TestSupport.session(phone, "123456");
    }

    /**
     * Every tap goes to the same ListView sheng_lv, so each level of the region tree is shown in
     * that one list; each value in rows is used as both position and id.
     */
    private static Intent pick(Intent request, int... rows) {
        AddressActivity a = Robolectric.buildActivity(AddressActivity.class, request).setup().get();
        for (int row : rows) {
            ((ListView) a.findViewById(R.id.sheng_lv)).performItemClick(null, row, row);
        }
        // The picker only finishes once a tap lands on a leaf, so rows that stop short of a leaf
        // fail here instead of returning a null result.
        assertTrue(a.isFinishing());
        return shadowOf(a).getResultIntent();
    }

    private static UpdatePersonalInfoActivity loaded(String phone) throws Exception {
        UpdatePersonalInfoActivity a = Robolectric.buildActivity(UpdatePersonalInfoActivity.class).setup().get();
        // Waiting for the phone means the profile load has been delivered on the main looper
        // before any field is edited.
        waitText(a, R.id.setmy_phone, phone);
        return a;
    }

    /**
     * With nick set, the nick is typed and checkId is ignored, so callers pass 0; with nick null,
     * the checkId view is clicked instead; idling afterwards runs whatever the OK handler posted.
     */
    static void dialogOk(int checkId, String nick) {
        Dialog d = ShadowDialog.getLatestDialog();
        if (nick != null) {
            ((EditText) d.findViewById(R.id.et_nick)).setText(nick);
        } else {
            d.findViewById(checkId).performClick();
        }
        d.findViewById(R.id.btn_ok).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void editedProfileIsSavedAndShownOnTheMePage() throws Exception {
        String id = fresh("13933000101").getString("userid");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.main_me).performClick();
        // Opening the Me tab leads to slist being filled; the region picker started later reads
        // it.
        TestSupport.waitFor("options", new Callable<Boolean>() {
            public Boolean call() {
                return MainApplication.getInstance().slist != null;
            }
        });
        UpdatePersonalInfoActivity a = loaded("13933000101");
        a.findViewById(R.id.rl_nick).performClick();
        dialogOk(0, "Tester");
        a.findViewById(R.id.setmy_sax).performClick();
        // Choosing rb_woman shows as 女 on screen and is saved as gender 0, as the asserts below
        // check.
        dialogOk(R.id.rb_woman, null);
        a.findViewById(R.id.setmy_guojia).performClick();
        // The country popup sets the code shown as +82, which saving puts in front of the phone,
        // giving phone_mob +82 plus the number.
        popup().getContentView().findViewById(R.id.popo_hanguo).performClick();
        a.findViewById(R.id.setmy_diqu).performClick();
        Intent request = shadowOf(a).getNextStartedActivity();
        // The picker's result is fed back as if it returned: rows 0, 0, 0 take the first entry on
        // each of three levels.
        shadowOf(a).receiveResult(request, Activity.RESULT_OK, pick(request, 0, 0, 0));
        assertEquals("Tester", text(a, R.id.tv_nick));
        assertEquals("女", text(a, R.id.setmy_sax));
        assertEquals("+82", text(a, R.id.setmy_guojia));
        assertEquals("朝阳区", text(a, R.id.setmy_diqu));
        a.findViewById(R.id.tv_save).performClick();
        // The success toast marks the save response as delivered, so the server's user can be read
        // after it.
        TestSupport.waitForToast(a.getString(R.string.xiugaicg));
        JSONObject u = TestSupport.api().user(id);
        assertEquals("Tester", u.getString("real_name"));
        assertEquals(0, u.getIntValue("gender"));
        assertEquals("+8213933000101", u.getString("phone_mob"));
        assertEquals("朝阳区", u.getString("area"));
        waitText(main, R.id.wo_textView, "Tester");
    }

    @Test
    public void avatarFromAlbumIsCroppedAndUploaded() throws Exception {
        final String id = fresh("13933000102").getString("userid");
        UpdatePersonalInfoActivity a = loaded("13933000102");
        a.findViewById(R.id.rl_avatar).performClick();
        // Item 1 of the avatar dialog picks from the album, which the activity starts as a plain
        // intent.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent album = shadowOf(a).getNextStartedActivity();
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        Intent crop = shadowOf(a).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result carries the cropped bitmap in the data extra; that bitmap is what gets
        // uploaded.
        shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888)));
        TestSupport.waitFor("uploaded avatar", new Callable<Boolean>() {
            public Boolean call() {
                // The server names an uploaded icon up, the user id and an underscore; the saved
                // avatar must be the server URL plus /img/ plus that name.
                String ico = TestSupport.api().user(id).getString("mobile_ico");
                return ico.startsWith("up" + id + "_") && (TestSupport.api().url() + "/img/" + ico)
                        .equals(PreferenceManager.getInstance().getCurrentUserAvatar());
            }
        });
    }

    @Test
    public void regionPickEndsAtALeafOnTheSecondOrThirdLevel() throws Exception {
        // Loads slist straight from the sarea field of the option response, so the picker has data
        // without MainActivity.
        MainApplication.getInstance().slist = JSON.parseArray(
                TestSupport.post("option", "language=1").getString("sarea"), Regionlist.class);
        Intent request = new Intent().putExtra("id", "1");
        // Rows 0, 0, 1 reach a third-level leaf: di joins the ids of the three levels with
        // semicolons, 1;101;1012.
        Intent three = pick(request, 0, 0, 1);
        assertEquals("1;101;1012", three.getStringExtra("di"));
        assertEquals("海淀区", three.getStringExtra("diqu"));
        // Rows 1, 1 end on a second-level leaf, so di holds two ids and 0 for the missing third,
        // 2;202;0.
        Intent two = pick(request, 1, 1);
        assertEquals("2;202;0", two.getStringExtra("di"));
        assertEquals("釜山", two.getStringExtra("diqu"));
    }
}
