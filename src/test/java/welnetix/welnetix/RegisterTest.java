/*
 * Tests registration on two screens against the ApiServer test server, driven by Robolectric. On
 * LogActivity the register panel sends a code and checks it, then SetNewPwdAcivity sets the
 * password and creates the account, SetNickActivity sets nick and avatar, and SetOverActivity
 * returns to login; each next screen is started by hand from the intent the previous one started.
 * LoaginToActivity does code, password and confirmation on one screen. Further tests check the
 * order of its empty-field checks and that a wrong SMS code creates no account. type and sendCode
 * are shared by all of them.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.open;
import static welnetix.welnetix.TestSupport.popup;
import static welnetix.welnetix.TestSupport.text;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.LoaginToActivity;
import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.SetNewPwdAcivity;
import welnetix.welnetix.activity.SetNickActivity;
import welnetix.welnetix.activity.SetOverActivity;

/** Register from the login screen, and the register screen LoaginToActivity, with their checks. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /**
     * Activity and Dialog share findViewById but no common type, so the holder is tested; anything
     * that is not an Activity is cast to Dialog.
     */
    private static void type(Object in, int id, String text) {
        View v = in instanceof Activity ? ((Activity) in).findViewById(id) : ((Dialog) in).findViewById(id);
        ((EditText) v).setText(text);
    }

    /**
     * Types the phone, taps the send-code button, waits for the sent toast, then reads the code
     * the server recorded for that bare phone number.
     */
    private static String sendCode(Activity a, String phone) throws Exception {
        type(a, R.id.zhuce_shoujihao, phone);
        a.findViewById(R.id.zhuce_jiayanzhengma).performClick();
        TestSupport.waitForToast(a.getString(R.string.yifasong));
        return TestSupport.api().lastCode(phone);
    }

    @Test
    public void registerFromLoginScreenThenNickAndAvatar() throws Exception {
        String phone = "13910010041";
        LogActivity log = open(LogActivity.class, null);
        log.findViewById(R.id.denglu_zhuce).performClick();
        // Tapping denglu_zhuce reveals the register panel login_rl3 on the same screen.
        assertEquals(View.VISIBLE, log.findViewById(R.id.login_rl3).getVisibility());
        log.findViewById(R.id.zhuce_guojia).performClick();
        popup().getContentView().findViewById(R.id.popo_hanguo).performClick();
        assertEquals("+82", ((Button) log.findViewById(R.id.zhuce_guojia)).getText().toString());
        String code = sendCode(log, phone);
        type(log, R.id.zhuce_yanzhenma, code);
        log.findViewById(R.id.toloagin_btn).performClick();
        // The intent carries type 1 and the phone with the country digits but no plus sign, 82
        // plus the number.
        Intent i = TestSupport.next(log, SetNewPwdAcivity.class);
        assertEquals("1", i.getStringExtra("type"));
        assertEquals("82" + phone, i.getStringExtra("phone"));

        SetNewPwdAcivity pwd = open(SetNewPwdAcivity.class, i);
        type(pwd, R.id.newpwd_et, "pw4001");
        // Setting the password is what creates the account: the success toast shows and the server
        // stores the password as typed, under the id passed on in the intent.
        pwd.findViewById(R.id.newpwd_btn).performClick();
        i = TestSupport.next(pwd, SetNickActivity.class);
        assertEquals(pwd.getString(R.string.zhucecehnggong), ShadowToast.getTextOfLatestToast());
        final String id = i.getStringExtra("id");
        assertEquals("pw4001", TestSupport.api().user(id).getString("password"));

        SetNickActivity nick = open(SetNickActivity.class, i);
        nick.findViewById(R.id.rl_nick).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        type(d, R.id.et_nick, "Nick4001");
        d.findViewById(R.id.btn_ok).performClick();
        // Idling runs the work posted by the dialog's OK handler before the nick is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Nick4001", text(nick, R.id.tv_nick));

        nick.findViewById(R.id.rl_avatar).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent pick = shadowOf(nick).getNextStartedActivity();
        Bitmap photo = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
        // The picked photo is a real JPEG file, since the crop request carries the picked Uri as
        // its data, as checked below.
        File f = File.createTempFile("pick", ".jpg");
        FileOutputStream out = new FileOutputStream(f);
        photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        shadowOf(nick).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        Intent crop = shadowOf(nick).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(Uri.fromFile(f), crop.getData());
        shadowOf(nick).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        // The cropped bitmap is shown at once, before its upload has finished.
        assertNotNull(((ImageView) nick.findViewById(R.id.iv_avatar)).getDrawable());
        TestSupport.waitFor("avatar upload", new Callable<Boolean>() {
            public Boolean call() {
                // The upload counts as done once the server's mobile_ico starts with up and the
                // user id.
                return TestSupport.api().user(id).getString("mobile_ico").startsWith("up" + id);
            }
        });

        // Finishing saves the nick as real_name and moves on with the registration success toast.
        nick.findViewById(R.id.set_info_btn).performClick();
        TestSupport.next(nick, SetOverActivity.class);
        assertEquals(nick.getString(R.string.zhucecehnggong), ShadowToast.getTextOfLatestToast());
        assertEquals("Nick4001", TestSupport.api().user(id).getString("real_name"));

        // SetOverActivity needs no intent extras; its button leads back to login.
        SetOverActivity over = open(SetOverActivity.class, null);
        over.findViewById(R.id.setover_btn).performClick();
        TestSupport.next(over, LogActivity.class);
    }

    @Test
    public void registerScreenCreatesAccount() throws Exception {
        String phone = "13910010051";
        LoaginToActivity a = open(LoaginToActivity.class, null);
        String code = sendCode(a, phone);
        type(a, R.id.zhuce_yanzhenma, code);
        type(a, R.id.zhuce_pwd, "pw5001");
        type(a, R.id.zhuce_pwdpor, "pw5001");
        a.findViewById(R.id.toloagin_btn).performClick();
        // One tap creates the account and returns to login; the server user is looked up here by
        // phone number.
        TestSupport.next(a, LogActivity.class);
        assertEquals(a.getString(R.string.zhucecehnggong), ShadowToast.getTextOfLatestToast());
        assertEquals("pw5001", TestSupport.api().user(phone).getString("password"));
    }

    @Test
    public void registerScreenValidationsInOrder() {
        LoaginToActivity a = open(LoaginToActivity.class, null);
        int[] fields = {R.id.zhuce_pwd, R.id.zhuce_pwdpor, R.id.zhuce_shoujihao, R.id.zhuce_yanzhenma};
        String[] toasts = {"请输入密码", "请确认密码", "请输入手机号", "请输入验证码"};
        for (int k = 0; k < fields.length; k++) {
            a.findViewById(R.id.toloagin_btn).performClick();
            assertEquals(toasts[k], ShadowToast.getTextOfLatestToast());
            type(a, fields[k], k == 1 ? "other" : "13910010052");
        }
        a.findViewById(R.id.toloagin_btn).performClick();
        assertEquals("两次填写密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void smsCodeThatDoesNotMatchIsRefused() throws Exception {
        String phone = "13910010061";
        LogActivity log = open(LogActivity.class, null);
        log.findViewById(R.id.denglu_zhuce).performClick();
        // With no phone typed, the register tap answers with the setphone toast.
        log.findViewById(R.id.toloagin_btn).performClick();
        assertEquals(log.getString(R.string.setphone), ShadowToast.getTextOfLatestToast());
        String code = sendCode(log, phone);
        // With a code sent but the code field empty, the setzxing toast shows.
        log.findViewById(R.id.toloagin_btn).performClick();
        assertEquals(log.getString(R.string.setzxing), ShadowToast.getTextOfLatestToast());
        // Whichever of the two fixed values differs from the real code is typed, so the code never
        // matches.
        type(log, R.id.zhuce_yanzhenma, code.equals("000000") ? "111111" : "000000");
        log.findViewById(R.id.toloagin_btn).performClick();
        TestSupport.waitForToast(log.getString(R.string.yanzhengsb));
        // A refused code starts no next screen.
        assertNull(shadowOf(log).getNextStartedActivity());

        LoaginToActivity a = open(LoaginToActivity.class, null);
        sendCode(a, phone);
        type(a, R.id.zhuce_yanzhenma, code.equals("000000") ? "111111" : "000000");
        type(a, R.id.zhuce_pwd, "pw6001");
        type(a, R.id.zhuce_pwdpor, "pw6001");
        a.findViewById(R.id.toloagin_btn).performClick();
        TestSupport.waitForToast(a.getString(R.string.zhucesb));
        assertNull(shadowOf(a).getNextStartedActivity());
        // The server holds no user for the phone, so neither refused attempt stored an account.
        assertNull(TestSupport.api().user(phone));
    }
}
