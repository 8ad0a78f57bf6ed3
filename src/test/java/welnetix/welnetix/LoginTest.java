/*
 * Drives the login screen under Robolectric: open() calls TestSupport.api() and builds
 * LogActivity, and login() types a phone and password and taps the login button. The success test
 * checks that MainActivity starts, the screen finishes and the session values land in SpUtils and
 * MainApplication. The failure test reuses one screen for three attempts and checks each toast in
 * turn; for the wrong password it waits for the chat-server failure log before the error toast,
 * then confirms nothing started and no token was saved.
 */
package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import welnetix.welnetix.activity.LogActivity;
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.utils.SpUtils;

/** Log in, its empty-field toasts and a wrong password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the same activity it was given, so one screen can take several attempts in a row, as
     * the failure test does.
     */
    private static LogActivity login(LogActivity a, String phone, String pwd) {
        ((EditText) a.findViewById(R.id.denglu_youxiang)).setText(phone);
        ((EditText) a.findViewById(R.id.denglu_pwd)).setText(pwd);
        a.findViewById(R.id.denglu_btn).performClick();
        return a;
    }

    private static LogActivity open() {
        TestSupport.api();
        // setup() takes the activity through create, start and resume, so the fields and button
        // exist before login() looks them up.
        return Robolectric.buildActivity(LogActivity.class).setup().get();
    }

    @Test
    public void loginOpensMainAndSavesSession() throws Exception {
        final LogActivity a = login(open(), "13800000000", "123456");
        TestSupport.next(a, MainActivity.class);
        assertEquals(a.getString(R.string.login_success), ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        assertEquals("1", SpUtils.getString("userid", ""));
        assertEquals("123001", SpUtils.getString("hxname", ""));
        // The saved token has to equal the token held in TestSupport.api()'s record for that
        // phone, and the next line requires MainApplication to carry that same value.
        assertEquals(TestSupport.api().user("13800000000").getString("token"), SpUtils.getString("token", ""));
        assertEquals(SpUtils.getString("token", ""), MainApplication.getInstance().token);
    }

    @Test
    public void emptyFieldsToastAndWrongPasswordStays() throws Exception {
        LogActivity a = login(open(), "", "123456");
        // An empty phone is reported even though a password was typed; once the phone is filled,
        // the empty password gives the second toast.
        assertEquals(a.getString(R.string.setphone), ShadowToast.getTextOfLatestToast());
        login(a, "13800000000", "");
        assertEquals(a.getString(R.string.setpwd), ShadowToast.getTextOfLatestToast());
        login(a, "13800000000", "654321");
        TestSupport.waitFor("refused IM login", new Callable<Boolean>() {
            public Boolean call() {
                // Polls the log entries under tag welnetix until the chat-server login failure
                // shows up; the error toast is only awaited after that.
                for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("welnetix")) {
                    if (item.msg.equals("登陆聊天服务器失败！")) {
                        return true;
                    }
                }
                return false;
            }
        });
        TestSupport.waitForToast(a.getString(R.string.login_error));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
        assertEquals("", SpUtils.getString("token", ""));
    }
}
