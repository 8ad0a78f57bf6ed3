package welnetix.welnetix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import welnetix.api.ApiServer;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.utils.SpUtils;

/** Shared by the tests: the API stand-in, bounded waits, and a saved session. */
public final class TestSupport {
    private static ApiServer server;

    /** Starts the API stand-in once per class loader and points the app at it (before Url loads). */
    public static synchronized ApiServer api() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("welnetix.api", server.url());
        }
        return server;
    }

    /** Idles the main looper (where Volley delivers) until done, for at most 10 seconds. */
    public static void waitFor(String what, Callable<Boolean> done) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForToast(final String text) throws Exception {
        waitFor("toast " + text, new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Waits until screen a starts another, checks it is the expected one and returns its intent. */
    public static Intent next(final Activity a, Class<?> expected) throws Exception {
        waitFor(expected.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(a).peekNextStartedActivity() != null;
            }
        });
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The text a TextView shows, looked up in a view or on a screen. */
    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    public static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    /** Waits until the screen's TextView shows text. */
    public static void waitText(final Activity a, final int id, final String text) throws Exception {
        waitFor(text, new Callable<Boolean>() {
            public Boolean call() {
                TextView t = (TextView) a.findViewById(id);
                return t != null && text.equals(t.getText().toString());
            }
        });
    }

    /** Starts a screen once the API stand-in is up. */
    public static <T extends Activity> T open(Class<T> c, Intent i) {
        api();
        return Robolectric.buildActivity(c, i).setup().get();
    }

    /** The latest popup shown anywhere in the app. */
    public static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** The next screen started anywhere in the app, or null. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Posts a form to the stand-in directly, as a test's own setup step. */
    public static JSONObject post(String path, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(api().url() + "/ecm_api_v1/" + path).openConnection();
        c.setDoOutput(true);
        OutputStream out = c.getOutputStream();
        out.write(form.getBytes(StandardCharsets.UTF_8));
        out.close();
        InputStream in = c.getInputStream();
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        in.transferTo(buf);
        in.close();
        return JSON.parseObject(buf.toString("UTF-8"));
    }

    /** Logs in as LogActivity does and saves the session the way it and SplashActivity keep it. */
    public static JSONObject session(String phone, String password) throws Exception {
        final JSONObject r = post("userlogin", "mobile=" + phone + "&password=" + password);
        MainApplication app = MainApplication.getInstance();
        app.userid = r.getString("userid");
        app.token = r.getString("token");
        app.hxname = r.getString("hxname");
        app.real_name = r.getString("real_name");
        app.uniqueId = "test-device";
        SpUtils.putString("uniqueId", app.uniqueId);
        SpUtils.putString("userid", app.userid);
        SpUtils.putString("token", app.token);
        SpUtils.putString("hxname", app.hxname);
        SpUtils.putString("real_name", app.real_name);
        EMChatManager.getInstance().login(app.hxname, r.getString("hxpassword"), new EMCallBack() {
            public void onSuccess() {
            }

            public void onError(int code, String message) {
            }

            public void onProgress(int progress, String status) {
            }
        });
        waitFor("IM login", new Callable<Boolean>() {
            public Boolean call() {
                return EMChat.getInstance().isLoggedIn();
            }
        });
        DemoHelper.getInstance().setCurrentUserName(app.hxname);
        return r;
    }

    /** The seed user of the README. */
    public static JSONObject session() throws Exception {
        return session("13800000000", "123456");
    }
}
