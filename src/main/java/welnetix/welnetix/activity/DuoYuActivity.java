/*
 * Lets the user choose among three interface languages, coded "1" for Chinese, "2" for English and
 * "3" for Korean, and saves the choice to a server. On start it fetches the user's own record and
 * ticks the row that matches the stored code. Tapping a row only changes the tick, the default
 * Locale and the Configuration taken from the resources. The save button posts the code; on
 * success it stores the code locally, broadcasts an action for that language, applies the
 * configuration and starts MainActivity. Both requests share one Volley queue and sign their
 * fields with an MD5 of a fixed query string ending in the session token.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DuoYuActivity extends Activity implements View.OnClickListener {
    private ImageView iv,iv2,iv3;
    private TextView bapcun;
    private RelativeLayout back,zhong,han,ying;
    RequestQueue requestQueue;
    private MD5 getMD5;
    private String language="";
    private String lang = "";
    /**
     * Broadcast actions, one per language code: "123" goes with code "3", "1" with "1" and "2"
     * with "2"; a receiver has to filter on these exact strings.
     */
    private final String SEND_DUOYU = "123";
    private final String SEND_ZHONG = "1";
    private final String SEND_YING = "2";
    private Configuration config;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_duoyu);
        // The queue is created before inintView, because inintView fires the first request through
        // it.
        requestQueue = Volley.newRequestQueue(DuoYuActivity.this);
        getMD5 = new MD5();
        inintView();
    }

    public void inintView() {
        back = (RelativeLayout) findViewById(R.id.rl_left);
        zhong = (RelativeLayout) findViewById(R.id.duoyu_zhong);
        han = (RelativeLayout) findViewById(R.id.duoyu_han);
        ying = (RelativeLayout) findViewById(R.id.duoyu_ying);
        iv3 = (ImageView) findViewById(R.id.duoyu_iv3);
        bapcun = (TextView) findViewById(R.id.duoyu_baocun);
        iv = (ImageView) findViewById(R.id.duoyu_iv);
        iv2 = (ImageView) findViewById(R.id.duoyu_iv2);
        // Seeds lang from the shared application field; inintDate overwrites it once the server
        // replies.
        lang = MainApplication.getInstance().language;
        inintDate();
        back.setOnClickListener(this);
        zhong.setOnClickListener(this);
        han.setOnClickListener(this);
        ying.setOnClickListener(this);
        bapcun.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.duoyu_zhong:
                iv.setVisibility(View.VISIBLE);
                iv2.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                // A tap changes only local state; nothing is saved or applied to the resources
                // until the save request succeeds.
                Locale.setDefault(Locale.CHINA);
                lang = "1";
                config = getBaseContext().getResources().getConfiguration();
                config.locale = Locale.CHINA;
                break;
            case R.id.duoyu_han:
                iv2.setVisibility(View.VISIBLE);
                iv.setVisibility(View.GONE);
                iv3.setVisibility(View.GONE);
                Locale.setDefault(Locale.KOREA);
                lang = "3";
                config = getBaseContext().getResources().getConfiguration();
                config.locale = Locale.KOREA;
                break;
            case R.id.duoyu_ying:
                iv2.setVisibility(View.GONE);
                iv.setVisibility(View.GONE);
                iv3.setVisibility(View.VISIBLE);
                Locale.setDefault(Locale.ENGLISH);
                lang = "2";
                config = getBaseContext().getResources().getConfiguration();
                config.locale = Locale.ENGLISH;
                break;
            // Save: getParams is called when Volley builds the request body, so it sends whatever
            // lang holds at that moment.
            case R.id.duoyu_baocun:
                StringRequest stringRequest = new StringRequest(Request.Method.POST,
                        Url.LANGUAGE,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                Log.d("tag", "response -> " + response);
                                try {
                                    // A reply that is not valid JSON throws inside the try, so it
                                    // is logged and the screen stays as it was.
                                    LoginResult result = JSON.parseObject(response, LoginResult.class);
                                    if (result != null) {
                                        if (result.status == 1) {
                                            UiUtils.toast(getResources().getString(R.string.xiugaicg));
                                            // Stores the code that was sent, before lang is
                                            // replaced by the code the server returns in
                                            // result.lang.
                                            SpUtils.putString("language", lang);
                                            lang = result.lang;
                                            // Each of the three known codes sends its own
                                            // broadcast and sets the matching locale on config.
                                            // Any other code skips both steps, and config keeps
                                            // the value from the last tapped row.
                                            if(lang.equals("3")){
                                                //发送广播
                                                Intent mIntent = new Intent(SEND_DUOYU);
                                                sendBroadcast(mIntent);
                                                //切换多国语言
                                                config = getBaseContext().getResources().getConfiguration();
                                                config.locale = Locale.KOREA;
                                            }else if(lang.equals("1")){
                                                //发送广播
                                                Intent mIntent = new Intent(SEND_ZHONG);
                                                sendBroadcast(mIntent);
                                                //切换多国语言
                                                config = getBaseContext().getResources().getConfiguration();
                                                config.locale = Locale.CHINA;
                                            }else if(lang.equals("2")){
                                                //发送广播
                                                Intent mIntent = new Intent(SEND_YING);
                                                sendBroadcast(mIntent);
                                                config = getBaseContext().getResources().getConfiguration();
                                                config.locale = Locale.ENGLISH;

                                            }
                                            // Pushes config into this context's resources so newly
                                            // inflated screens use the chosen language.
                                            // MainActivity is then started with
                                            // FLAG_ACTIVITY_NEW_TASK to show it.
                                            getBaseContext().getResources().updateConfiguration(config,getBaseContext().getResources().getDisplayMetrics());
                                            Intent intent = new Intent();
                                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setClass(DuoYuActivity.this,MainActivity.class);
                                            startActivity(intent);
                                        } else if (result.status == 0) {
                                            UiUtils.toast(getResources().getString(R.string.xiugaisb));
                                        }
                                        Log.i("tag","language="+language);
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
                        // The body holds userid and language; the token goes only into the hash.
                        // For userid 7, language 2 and token abc, the hashed string is
                        // "userid=7&language=2&token=abc".
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userid", MainApplication.getInstance().userid);
                        map.put("language", lang);

                        String sign = MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid
                                +"&language="+lang+"&token="+ MainApplication.getInstance().token);
                        map.put("sign", sign);
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                break;
        }
    }

    /**
     * Fetches the user's own record by sending the same id as both userid and searchid, then ticks
     * the row for its language code.
     */
    public void inintDate(){
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.SEARCHID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.e("response ->", response);
                        try {
                            Userbean result = JSON.parseObject(response, Userbean.class);
                            // Appending "" turns result.lang into text, so a missing value becomes
                            // "null" and no row is ticked. A null result throws here, and the
                            // catch logs it.
                            lang = result.lang+"";
                            if(lang.equals("1")){
                                iv.setVisibility(View.VISIBLE);
                                iv2.setVisibility(View.GONE);
                                iv3.setVisibility(View.GONE);
                            }else if(lang.equals("3")){
                                iv2.setVisibility(View.VISIBLE);
                                iv.setVisibility(View.GONE);
                                iv3.setVisibility(View.GONE);
                            }else if(lang.equals("2")){
                                iv3.setVisibility(View.VISIBLE);
                                iv.setVisibility(View.GONE);
                                iv2.setVisibility(View.GONE);
                            }

                            Log.i("tag","lang="+lang);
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                map.put("searchid", MainApplication.getInstance().userid);
                // The sign is the MD5 of "userid=<id>&searchid=<id>&token=<token>", with the same
                // id in both places and the token kept out of the body.
                String sign = MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid+"&searchid="+ MainApplication.getInstance().userid+"&token="+MainApplication.getInstance().token  );
                map.put("sign", sign);
                return map;
            }
        };
        requestQueue.add(stringRequest);
    }

}
