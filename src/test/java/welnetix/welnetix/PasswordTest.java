/*
 * Covers forgotten and changed passwords against the account store that TestSupport.api() exposes.
 * register() posts an sms request, then a registration that uses the code lastCode() recorded for
 * that phone. forgot() goes from LogActivity's forgot link to NewPwdActivity, enters the phone,
 * asks for a code and waits for the sent toast. Each test registers its own phone, then either
 * checks the stored password changed (forgot flow, settings flow) or that a wrong code or a wrong
 * old password leaves it unchanged. open() builds a screen from the intent TestSupport.next()
 * reports, or from null.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;
import static welnetix.welnetix.TestSupport.open;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.NewPwdActivity;
import welnetix.welnetix.activity.SetActivity;
import welnetix.welnetix.activity.SetNewPwdAcivity;
import welnetix.welnetix.activity.SetOverActivity;
import welnetix.welnetix.activity.SetPwdActivity;

/** Forgot password and the settings' change password, with a wrong code and a wrong old password. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static void register(String phone, String pwd) throws Exception {
        // The request body sends the phone with 86 in front, while lastCode and user are queried
        // with the bare number.
        TestSupport.post("sms", "mobile=86" + phone);
        TestSupport.post("register", "mobile=86" + phone + "&password=" + pwd + "&verification=" + TestSupport.api().lastCode(phone));
    }

    private static NewPwdActivity forgot(String phone) throws Exception {
        LogActivity log = open(LogActivity.class, null);
        log.findViewById(R.id.login_forgetpwd).performClick();
        // The next screen is built from the very intent LogActivity started, so its extras reach
        // NewPwdActivity as they would in the app.
        NewPwdActivity a = open(NewPwdActivity.class, TestSupport.next(log, NewPwdActivity.class));
        type(a, R.id.forget_phone_et, phone);
        a.findViewById(R.id.forget_yzm_btn).performClick();
        // The code must be requested, and the sent toast seen, before forget() returns, because
        // callers then read that code back through lastCode().
        TestSupport.waitForToast(a.getString(R.string.fasong));
        return a;
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String phone = "13910010071";
        register(phone, "old071");
        NewPwdActivity a = forgot(phone);
        type(a, R.id.forget_et, TestSupport.api().lastCode(phone));
        a.findViewById(R.id.forget_btn).performClick();
        Intent i = TestSupport.next(a, SetNewPwdAcivity.class);
        assertEquals(a.getString(R.string.yanzhengcg), ShadowToast.getTextOfLatestToast());
        // The code screen passes type "2" to SetNewPwdAcivity, and the title check below requires
        // the matching new-password heading.
        assertEquals("2", i.getStringExtra("type"));
        SetNewPwdAcivity set = open(SetNewPwdAcivity.class, i);
        assertEquals(set.getString(R.string.setnewpassord), TestSupport.text(set, R.id.forget_set_tv));
        // Tapping with the password field still empty must give the failure toast and start
        // nothing; only the second tap, with text, reaches SetOverActivity.
        set.findViewById(R.id.newpwd_btn).performClick();
        TestSupport.waitForToast(set.getString(R.string.xiugaisb));
        assertNull(shadowOf(set).getNextStartedActivity());
        type(set, R.id.newpwd_et, "new071");
        set.findViewById(R.id.newpwd_btn).performClick();
        TestSupport.next(set, SetOverActivity.class);
        assertEquals(set.getString(R.string.xiugaicg), ShadowToast.getTextOfLatestToast());
        assertEquals("new071", TestSupport.api().user(phone).getString("password"));
    }

    @Test
    public void changePasswordFromSettings() throws Exception {
        String phone = "13910010081";
        register(phone, "old081");
        // The settings screens need a logged-in session, made here with the just-registered
        // credentials.
        TestSupport.session(phone, "old081");
        SetActivity settings = open(SetActivity.class, null);
        settings.findViewById(R.id.set_setpwd).performClick();
        SetPwdActivity a = open(SetPwdActivity.class, TestSupport.next(settings, SetPwdActivity.class));
        type(a, R.id.setpwd_et, "old081");
        type(a, R.id.setpwd_new_et, "new081");
        a.findViewById(R.id.setpwd_btn).performClick();
        TestSupport.next(a, SetOverActivity.class);
        assertEquals("new081", TestSupport.api().user(phone).getString("password"));
    }

    @Test
    public void wrongCodeOrOldPasswordIsRefused() throws Exception {
        String phone = "13910010091";
        register(phone, "old091");
        NewPwdActivity a = forgot(phone);
        // Picks a code sure to differ from the real one: if lastCode is 000000 it sends 111111,
        // otherwise 000000.
        type(a, R.id.forget_et, TestSupport.api().lastCode(phone).equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.forget_btn).performClick();
        TestSupport.waitForToast(a.getString(R.string.yanzhengsb));
        assertNull(shadowOf(a).getNextStartedActivity());

        TestSupport.session(phone, "old091");
        // Built directly with a null intent rather than through SetActivity, since the settings
        // route is covered above.
        SetPwdActivity set = open(SetPwdActivity.class, null);
        type(set, R.id.setpwd_et, "bad091");
        type(set, R.id.setpwd_new_et, "new091");
        set.findViewById(R.id.setpwd_btn).performClick();
        TestSupport.waitForToast(set.getString(R.string.xiugaisb));
        assertNull(shadowOf(set).getNextStartedActivity());
        // The refused change leaves the stored password at the registered value.
        assertEquals("old091", TestSupport.api().user(phone).getString("password"));
    }
}
