/*
 * Launch screen that builds a device identifier, stores it in SpUtils and MainApplication, and
 * after two seconds routes the user on. A stored launch count of 0 sends the user to the guide
 * screen; later launches go to the login screen when no token is saved. Otherwise the saved
 * session fields are copied into MainApplication, the saved language is applied to the resource
 * locale, and MainActivity opens. The count is raised and stored on every launch.
 */
package welnetix.welnetix.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.SpUtils;

import java.util.Locale;
import java.util.UUID;

public class SplashActivity extends BaseActivity {

    private static final int SWITCH_MAINACTIVITY = 1000;
    private static final int SWITCH_GUIDACTIVITY = 1001;
    private Configuration config;
    private String uniqueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qidong);

        // Launch counter; 0 means this is the first launch on this install.
        int count = SpUtils.getInt("count", 0);

        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        // Prefixing with "" turns a null id into the text "null", so the hash below never sees
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(
                getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The high 64 bits are the sign-extended ANDROID_ID hash. The low 64 bits are the
        // device-id hash shifted into the top half ORed with the serial hash, and a negative
        // serial hash, being sign-extended, fills the top half with ones.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uniqueId = deviceUuid.toString();
        SpUtils.putString("uniqueId", uniqueId);
        MainApplication.getInstance().uniqueId = uniqueId;

        // Both branches wait 2000 ms; the message chosen here decides which screen follows.
        if (count == 0) {
            mHandler.sendEmptyMessageDelayed(SWITCH_GUIDACTIVITY, 2000);
        } else {
            mHandler.sendEmptyMessageDelayed(SWITCH_MAINACTIVITY, 2000);

        }
        // The new count is saved before the delayed message fires, so the next launch skips the
        // guide screen even if this one is left early.
        count++;

        SpUtils.putInt("count", count);

    }


    /**
     * Runs on the main thread after the delay and finishes this activity in every handled case, so
     * the splash does not stay in the back stack.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SWITCH_MAINACTIVITY:
                    Intent mIntent = new Intent();
                    // An empty saved token means no session, so the user goes to the login screen
                    // and no session fields are loaded.
                    String token = SpUtils.getString("token", "");
                    if (token.toString().equals("")) {
                        mIntent.setClass(SplashActivity.this, LogActivity.class);
                        startActivity(mIntent);
                        finish();
                    } else {
                        // Every field falls back to an empty string when nothing is saved.
                        MainApplication.getInstance().userid = SpUtils.getString("userid", "");
                        MainApplication.getInstance().token = SpUtils.getString("token", "");
                        MainApplication.getInstance().hxname = SpUtils.getString("hxname", "");
                        MainApplication.getInstance().real_name = SpUtils.getString("real_name", "");
                        MainApplication.getInstance().uniqueId = SpUtils.getString("uniqueId", "");
                        MainApplication.getInstance().language = SpUtils.getString("language", "");
                        Logger.e("userid=" + MainApplication.getInstance().userid);
                        Logger.e("language=" + MainApplication.getInstance().language);
                        if (MainApplication.getInstance().language != null) {
                            String la = MainApplication.getInstance().language;
                            // Language codes map as "1" to China, "2" to English and "3" to Korea;
                            // the matching branch sets both the JVM default and the locale on the
                            // resources' Configuration.
                            if (la.equals("1")) {
                                Locale.setDefault(Locale.CHINA);
                                config = getBaseContext().getResources().getConfiguration();
                                config.locale = Locale.CHINA;
                            } else if (la.equals("3")) {
                                Locale.setDefault(Locale.KOREA);
                                config = getBaseContext().getResources().getConfiguration();
                                config.locale = Locale.KOREA;

                            } else if (la.equals("2")) {

                                Locale.setDefault(Locale.ENGLISH);
                                config = getBaseContext().getResources().getConfiguration();
                                config.locale = Locale.ENGLISH;
                            }
                        }
                        // Pushes the chosen locale into the resources so that string lookups in
                        // the next screens use it.
                        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics()); //应用配置
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIntent.setClass(SplashActivity.this, MainActivity.class);
                        startActivity(mIntent);
                        finish();
                    }
                    break;
                case SWITCH_GUIDACTIVITY:
                    Intent mIntent1 = new Intent();
                    mIntent1.setClass(SplashActivity.this, YinDaoActivity.class);
                    startActivity(mIntent1);
                    finish();
                    break;
            }
            // Runs after either case, including unknown message codes, which do nothing else.
            super.handleMessage(msg);
        }

    };

}
