/*
 * Hosts the two bottom tabs and the left drawer, and loads the shared filter options once.
 * initItem switches tabs in a single transaction: it hides the previous fragment and shows or adds
 * the chosen one, and oldFragment remembers which one is on screen. A receiver, registered in
 * onCreate and removed in onDestroy, either finishes the screen on the kill action or closes the
 * drawer and returns to tab 0. inintData posts a signed request and copies the parsed option lists
 * into MainApplication.
 */
package welnetix.welnetix.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.Option;
import welnetix.welnetix.fragment.FindFragment;
import welnetix.welnetix.fragment.LeftFragment;
import welnetix.welnetix.fragment.MyFragment;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.VolleyTools;

import java.util.HashMap;
import java.util.Map;

/**
 * 主界面: the Find and Me tabs share R.id.main_content and are hidden or shown like FindFragment's
 * own tabs; LeftFragment sits in the left drawer. The filter options are loaded once on create.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Set in onCreate and cleared in onDestroy, so it reads null once this screen is gone.
     */
    public static MainActivity instance;
    /**
     * Broadcast action that makes this screen finish itself.
     */
    private static final String KILL_MAIN = "com.globalteam.killmain";

    private DrawerLayout drawerLayout;
    private TextView find, me;
    private FragmentManager manager;
    /**
     * oldFragment is the tab on screen, hidden at the next switch. preFragment is the tab being
     * shown.
     */
    private Fragment oldFragment, preFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        drawerLayout = (DrawerLayout) findViewById(R.id.main_drawer);
        find = (TextView) findViewById(R.id.main_find);
        me = (TextView) findViewById(R.id.main_me);
        find.setOnClickListener(this);
        me.setOnClickListener(this);
        manager = getSupportFragmentManager();
        // Opens on the Find tab. oldFragment is still null here, so nothing is hidden.
        initItem(0);
        IntentFilter filter = new IntentFilter(KILL_MAIN);
        // A side menu item switches a Find tab, so the Find tab comes to the front.
        filter.addAction(LeftFragment.REQUSET_ITEM1);
        filter.addAction(LeftFragment.REQUSET_ITEM2);
        filter.addAction(LeftFragment.REQUSET_ITEM3);
        // Paired with unregisterReceiver in onDestroy, which ends delivery when the screen goes
        // away.
        registerReceiver(mBroadcastReceiver, filter);
        inintData();
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBroadcastReceiver);
        instance = null;
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.main_find:
                initItem(0);
                break;
            case R.id.main_me:
                initItem(1);
                break;
        }
    }

    /**
     * Shows tab 0 (Find) or 1 (Me), adding its fragment under its class name the first time.
     */
    private void initItem(int index) {
        // Tab 0 colours Find lan and Me hui. Tab 1 does the reverse.
        find.setTextColor(getResources().getColor(index == 0 ? R.color.lan : R.color.hui));
        me.setTextColor(getResources().getColor(index == 1 ? R.color.lan : R.color.hui));
        String tag = index == 0 ? FindFragment.class.getSimpleName() : MyFragment.class.getSimpleName();
        FragmentTransaction transaction = manager.beginTransaction();
        // Hiding instead of removing keeps each tab's fragment and its state alive between
        // switches.
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        // The class-name tag finds a fragment added earlier, so a tab shown before is shown again
        // rather than added twice.
        preFragment = manager.findFragmentByTag(tag);
        if (preFragment == null) {
            preFragment = index == 0 ? new FindFragment() : new MyFragment();
            transaction.add(R.id.main_content, preFragment, tag);
        } else {
            transaction.show(preFragment);
        }
        transaction.commit();
        // Remembered so the next switch knows which fragment to hide.
        oldFragment = preFragment;
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The kill action finishes the screen. Every other registered action is one of the
            // three side menu items, which closes the drawer and shows Find.
            if (KILL_MAIN.equals(intent.getAction())) {
                finish();
            } else {
                drawerLayout.closeDrawers();
                initItem(0);
            }
        }
    };

    /**
     * Loads the filter options (the request of ZhanHuiFragment.inintData) into MainApplication.
     */
    public void inintData() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.OPTION, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("response ->", response);
                // A parse failure only prints its stack trace and leaves MainApplication's lists
                // as they were.
                try {
                    Option result = JSON.parseObject(response, Option.class);
                    // A null parse result stores nothing, so the earlier values remain.
                    if (result != null) {
                        MainApplication app = MainApplication.getInstance();
                        app.optionv = result.optionv;
                        app.sinlist = result.sindustry;
                        app.list = result.area;
                        app.slist = result.sarea;
                        app.liklist = result.industry;
                        app.joblist = result.job;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The language saved on DuoYuActivity, so a switch reloads the options in it.
                String language = SpUtils.getString("language", "");
                // A null or empty saved language falls back to "1".
                if (language == null || language.equals("")) {
                    language = "1";
                }
                // Sent as osversion: the device's API level as a decimal string.
                int currentapiVersion = Build.VERSION.SDK_INT;
                Map<String, String> map = new HashMap<String, String>();
                map.put("version", "10000");
                map.put("language", language);
                map.put("osversion", currentapiVersion + "");
                map.put("deviceid", MainApplication.getInstance().uniqueId);
                // The sign is the MD5 of version, language, osversion and deviceid, in that order,
                // written as key=value pairs joined by '&' with a trailing key entry. The values
                // and order must match the map exactly, or the digest differs.
                String sign = MD5.GetMD5Code("version=10000" + "&" + "language=" + language + "&" + "osversion="
                        + currentapiVersion + "&" + "deviceid=" + MainApplication.getInstance().uniqueId + "&" + "key="
                        + "YOUR_SIGN_KEY");
                map.put("sign", sign);
                return map;
            }
        };
        // Added to the shared Volley queue. The listeners run later on the main thread.
        VolleyTools.getInstance(this).getQueue().add(stringRequest);
    }
}
