/*
 * Runs the first step of password recovery: the user picks a dialing prefix, requests an SMS code
 * for prefix plus phone, then submits the code for checking. The prefix ca and the version string
 * are set from the device language in inintView, and ca can be changed later through a popup. Both
 * are read whenever a request builds its parameters. When the server reports status 1, the code
 * request starts a 60-second countdown on the code button. On status 1, the check request passes
 * the code and the prefixed phone to SetNewPwdAcivity and closes this screen. Both requests go
 * through one Volley queue made in onCreate and carry a sign computed by GetMD5Code over their
 * parameters plus a key segment.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * 忘记密码
 */
public class NewPwdActivity extends Activity implements View.OnClickListener {
    private Button next;
    private Button yzm;
    private Button guojia;
    /**
     * Signer shared by both getParams overrides to build the sign parameter.
     */
    private MD5 getMD5;
    private EditText sms;
    private EditText phone;
    private RelativeLayout back;
    /**
     * Volley queue created in onCreate; every button request is added to it.
     */
    RequestQueue requestQueue;
    private PopupWindow popupWindow;
    /**
     * Dial prefix without the plus sign. It is put in front of the typed phone number in every
     * request and in the phone extra passed on, and is "86" or "82".
     */
    private String ca;
    /**
     * Sent as the version parameter and inside each signed string. It is set only from the device
     * language, never by the prefix popup.
     */
    private String version;
    /**
     * Popup rows, reassigned each time showPopupWindowto builds a new popup.
     */
    private LinearLayout hanguo;
    private LinearLayout zhongguo;
    /**
     * Flag image, swapped together with the prefix button label.
     */
    private ImageView guoqi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpasswod);
        // Created before the views are wired, so no click can reach a null queue.
        requestQueue = Volley.newRequestQueue(this);
        getMD5 = new MD5();
        inintView();
    }


    public void inintView() {
        next = (Button)findViewById(R.id.forget_btn);
        yzm = (Button)findViewById(R.id.forget_yzm_btn);
        phone = (EditText)findViewById(R.id.forget_phone_et);
        sms = (EditText)findViewById(R.id.forget_et);
        back = (RelativeLayout)findViewById(R.id.rl_left);
        guojia = (Button)findViewById(R.id.forget_guojia);
        guoqi = (ImageView)findViewById(R.id.forget_guoqi);
        guojia.setOnClickListener(this);
        back.setOnClickListener(this);
        yzm.setOnClickListener(this);
        next.setOnClickListener(this);
        // Picks defaults from the UI language. "zh" keeps 10000/86, "ko" gives 10001/82, and any
        // other language keeps the 10000/86 set just below. For example, an English device sends
        // version=10000 with prefix 86.
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        version = "10000";
        ca = "86";
        if (language.equals("zh")) {
            version = "10000";
            ca = "86";
        } else if (language.equals("ko")) {
            version = "10001";
            ca = "82";
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The header back area opens LogActivity explicitly instead of relying on the back
            // stack, then closes this screen.
            case R.id.rl_left:
                Intent intent = new Intent();
                intent.setClass(this, LogActivity.class);
                startActivity(intent);
                finish();
                break;
            case R.id.forget_guojia:
                showPopupWindowto(v);
                break;
            case R.id.forget_yzm_btn://验证码
                // Asks for an SMS code for prefix plus phone. The phone field is not checked
                // first, so an empty field sends just the prefix, e.g. mobile=86.
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Url.FORGETYZM, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);
                        try {
                            // If parsing throws or yields null, the exception from reading status
                            // is caught below and only a stack trace is printed; the user sees no
                            // toast.
                            LoginResult forgetresult = JSON.parseObject(response,
                                    LoginResult.class);
                            if (forgetresult.status == 1) {
                                Toast.makeText(NewPwdActivity.this, getResources().getString(R.string.fasong), Toast.LENGTH_SHORT).show();
                                // Runs 60000 ms in total and ticks each 1000 ms, rewriting the
                                // code button label about once a second until onFinish.
                                MyCount mc = new MyCount(60000, 1000);
                                mc.start();

                            } else {
                                Toast.makeText(NewPwdActivity.this, getResources().getString(R.string.fasongsb), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors are only logged; no toast is shown.
                        Log.e("tag", error.getMessage(), error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> forget_yzm = new HashMap<String, String>();
                        forget_yzm.put("mobile", ca + phone.getText().toString());
                        forget_yzm.put("version", version);
                        // Joins the same two values in fixed order: mobile, then version, then the
                        // key segment. For example, prefix 86 and phone 12345 give
                        // mobile=8612345&version=10000 followed by the key.
                        String forgetsign = getMD5.GetMD5Code("mobile="
                                + ca + phone.getText().toString() + "&version="
                                + version + "&key=YOUR_SIGN_KEY");
                        forget_yzm.put("sign", forgetsign);
                        return forget_yzm;
                    }
                };
                requestQueue.add(stringRequest2);
                break;
            case R.id.forget_btn://下一步
                // Submits the typed code for the prefixed phone; success means status 1 in the
                // parsed LoginResult.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.CheckSMS, new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);
                        try {
                            LoginResult forgetresult = JSON.parseObject(response,
                                    LoginResult.class);
                            if (forgetresult.status == 1) {

                                Toast.makeText(NewPwdActivity.this, getResources().getString(R.string.yanzhengcg), Toast.LENGTH_SHORT).show();
                                // Gives the next screen the code, the phone with its prefix
                                // already added, and type "2". It then finishes, so back does not
                                // return here.
                                Intent intent = new Intent();
                                intent.putExtra("sms", sms.getText().toString());
                                intent.putExtra("phone", ca + phone.getText().toString());
                                intent.putExtra("type", "2");
                                intent.setClass(NewPwdActivity.this, SetNewPwdAcivity.class);
                                startActivity(intent);
                                finish();
                            } else {
                                Toast.makeText(NewPwdActivity.this, getResources().getString(R.string.yanzhengsb), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // As with the code request, failures are only logged.
                        Log.e("tag", error.getMessage(), error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> forget = new HashMap<String, String>();
                        forget.put("mobile", ca + phone.getText().toString());
                        forget.put("verification", sms.getText().toString());
                        forget.put("version", version);
                        // Signed order is mobile, verification, version, then the key segment,
                        // mirroring the three parameters put into the map.
                        String forgetsign = getMD5.GetMD5Code("mobile="
                                + ca + phone.getText().toString()
                                + "&verification="
                                + sms.getText().toString() + "&version="
                                + version + "&key=YOUR_SIGN_KEY");
                        forget.put("sign", forgetsign);
                        return forget;
                    }
                };
                requestQueue.add(stringRequest);
                break;
            // The popup rows share this listener. Choosing one updates the flag, the button label
            // and ca together, then closes the popup; version stays as set from the language.
            case R.id.popo_hanguo:
                guoqi.setImageResource(R.drawable.hanguo);
                guojia.setText("+82");
                ca = "82";
                // popupWindow is non-null here because these rows only exist after
                // showPopupWindowto has assigned it.
                popupWindow.dismiss();
                break;
            case R.id.popo_zhongguo:
                guoqi.setImageResource(R.drawable.zhonggguo);
                guojia.setText("+86");
                ca = "86";
                popupWindow.dismiss();
                break;
        }
    }

    @Override
    public void onBackPressed() { //监听手机自带返回键
        //直接跳转跟第一个activity返回按钮一致
        Intent intent = new Intent();
        // Opens LogActivity first; super.onBackPressed then finishes this activity, matching the
        // header back area.
        intent.setClass(this, LogActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * 显示PopupWindow
     *
     * @param parent
     */
    private void showPopupWindowto(View parent) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_guojia, null);
        // A new content view and PopupWindow are built on each call, so hanguo, zhongguo and
        // popupWindow always refer to the latest popup.
        hanguo = (LinearLayout) contentView.findViewById(R.id.popo_hanguo);
        zhongguo = (LinearLayout) contentView.findViewById(R.id.popo_zhongguo);
        // 绑定布局中的控件的监听
        zhongguo.setOnClickListener(this);
        hanguo.setOnClickListener(this);

        // Sized 400 by 200 pixels; the last argument true makes it focusable, so it takes input
        // while shown.
        popupWindow = new PopupWindow(contentView, 400, 200, true);

        popupWindow.setTouchable(true);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PoppWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // 设置PopupWindow的背景
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_editview));
        // Anchored below the prefix button, shifted 90 pixels to the left.
        popupWindow.showAsDropDown(parent, -90, 0);
    }

    /**
     * Countdown shown on the code button; it changes only the label text.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {//计时完毕时触发
            yzm.setText(getResources().getString(R.string.chongxinfasong));
        }

        @Override
        public void onTick(long millisUntilFinished) {//计时过程显示
            // Integer division truncates, so 59400 ms remaining shows 59.
            yzm.setText(getResources().getString(R.string.qingdengdai) + "(" + millisUntilFinished
                    / 1000 + ")s");
        }
    }
}
