/*
 * Registration screen: the user picks a country calling code, requests an SMS verification code,
 * enters the code and the password twice, and submits the registration, after which LogActivity is
 * opened on success. The calling code in `ca` starts at "86", can be switched from a popup, and is
 * put in front of the phone number in both Volley POST requests. Each request sends its fields
 * plus a `sign` made by passing a query string of the same fields and a fixed key to `GetMD5Code`.
 * After a code is sent, a 60-second countdown relabels the code button. Two soft-keyboard
 * detectors hide the `iv` image while the keyboard is up and show it again afterwards: the
 * `MyLayout` callbacks, and a layout-change listener added in onResume.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.bean.LoaginBean;
import welnetix.welnetix.json.DengLuJson;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.MyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * 注册界面
 */
public class LoaginToActivity extends Activity implements View.OnClickListener, View.OnLayoutChangeListener {
    /**
     * Filled from the registration response; only element 0 is read, for its status.
     */
    private List<LoaginBean> list = new ArrayList<>();
    private Button zhuce, guojia, jiayanzheng;
    private PopupWindow popupWindow;
    private LinearLayout hanguo, zhongguo;
    private ImageView guoqi,iv;
    private EditText pwd, pwdpre, shoujihao, yanzhengma, youxiang;

    /**
     * `ca` holds the calling code digits without the plus sign and is set in inintView and by the
     * popup rows. `uniqueId` holds a UUID string built from device identifiers.
     */
    private String captcha, ca, uniqueId;
    private Map map;
    private MyCount mc;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    private MD5 getMD5;
    private RequestQueue requestQueue;
    /**
     * Lookup table for `encode`: a value from 0 to 15 is used as an index and yields its uppercase
     * hex digit.
     */
    private static String hexString = "0123456789ABCDEF";
    private MyLayout rl;
    private int screenHeight = 0;//屏幕高度
    /**
     * Set in inintView to one tenth of `screenHeight`. In onLayoutChange, a change in the layout's
     * bottom edge larger than this counts as the keyboard opening or closing.
     */
    private int keyHeight = 0;//软件盘弹起后所占高度阀值
    /**
     * Counts keyboard callbacks starting at 1. onShown hides the icon only after the counter has
     * passed 3.
     */
    private int count = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_toloagin);
        getMD5 = new MD5();
        // Runs after setContentView because every view lookup in inintView reads from that layout.
        inintView();
    }

    /**
     * 初始化界面控件
     */
    public void inintView() {
        zhuce = (Button) findViewById(R.id.toloagin_btn);
        guojia = (Button) findViewById(R.id.zhuce_guojia);
        guoqi = (ImageView) findViewById(R.id.zhuce_guoqi);
        pwd = (EditText) findViewById(R.id.zhuce_pwd);
        pwdpre = (EditText) findViewById(R.id.zhuce_pwdpor);
        shoujihao = (EditText) findViewById(R.id.zhuce_shoujihao);
        yanzhengma = (EditText) findViewById(R.id.zhuce_yanzhenma);
        jiayanzheng = (Button) findViewById(R.id.zhuce_jiayanzhengma);
        iv = (ImageView) findViewById(R.id.tologin_iv);
        rl = (MyLayout) findViewById(R.id.loginto_rl);

        /**
         * 软键盘隐藏时显示图标
         * 软键盘显示时隐藏图标
         */
        rl.setOnSoftKeyboardListener(new MyLayout.OnSoftKeyboardListener() {
            @Override
            public void onShown() {
                // Trace: count starts at 1. The first onShown makes it 2, so the icon stays.
                // onHidden makes it 3. The next onShown makes it 4, which is above 3, so it
                // becomes 5 and the icon is hidden.
                Logger.e("onShown===" + count);
                count++;
                if (count > 3) {
                    count++;
                    Logger.e("onShown===2222" + count);
                    iv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onHidden() {
                count++;
                Logger.e("onHidden===" + count);
                iv.setVisibility(View.VISIBLE);

            }


        });
        WindowManager wm1 = getWindowManager();
        // Full display height in pixels. For example, 1920 gives a keyHeight of 192.
        screenHeight = wm1.getDefaultDisplay().getHeight();
        keyHeight = screenHeight / 10;
        // Default calling code, used until a country is picked from the popup.
        ca = "86";
        zhuce.setOnClickListener(this);
        guojia.setOnClickListener(this);
        jiayanzheng.setOnClickListener(this);

        // One queue per activity, shared by the code request and the registration request.
        requestQueue = Volley.newRequestQueue(this);
        final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null result into the text "null", so the hashCode calls
        // below do not throw.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        // The hash of the Android ID becomes the high 64 bits. The device ID hash, shifted into
        // the upper 32 bits and ORed with the SIM serial hash, becomes the low 64 bits.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uniqueId = deviceUuid.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The two popup rows reach this method because showPopupWindowto sets this activity as
            // their click listener. Each row updates the flag, the button text and `ca`, then
            // closes the popup it belongs to.
            case R.id.popo_zhongguo:
                guoqi.setImageResource(R.drawable.zhonggguo);
                guojia.setText("+86");
                ca = "86";
                popupWindow.dismiss();
                break;
            case R.id.popo_hanguo:
                guoqi.setImageResource(R.drawable.hanguo);
                guojia.setText("+82");
                ca = "82";

                popupWindow.dismiss();
                break;
            case R.id.zhuce_jiayanzhengma:
                // Asks the server to send a verification code to the calling code plus the typed
                // number.
                StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Url.YANZHENGMA, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);

                        BaseResult result = JSON.parseObject(response, BaseResult.class);
                        // Status 1 counts as sent and starts a new 60-second countdown ticking
                        // every second. Any other status only shows the failure toast.
                        if (result.status == 1) {
                            Toast.makeText(LoaginToActivity.this, getResources().getString(R.string.yifasong), Toast.LENGTH_SHORT).show();
                            //启动倒计时
                            mc = new MyCount(60000, 1000);
                            mc.start();
                        } else {
                            Toast.makeText(LoaginToActivity.this, getResources().getString(R.string.fasongsb), Toast.LENGTH_SHORT).show();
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
                        // Volley calls getParams when it builds the request body, so the field
                        // values are read at send time. A "ko" locale sends version "10001"; "zh"
                        // and every other language send "10000".
                        Locale current = getResources().getConfiguration().locale;
                        String language = current.getLanguage();
                        String version = "10000";
                        if (language.equals("zh")) {
                            version = "10000";
                        } else if (language.equals("ko")) {
                            version = "10001";
                        }
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("mobile", ca + shoujihao.getText().toString());
                        map.put("version", version);
                        // For example, with `ca` "86" and number "12345", the signed text is
                        // "mobile=8612345&version=10000&key=" followed by the fixed key.
                        String sign = getMD5.GetMD5Code("mobile=" + ca + shoujihao.getText().toString() + "&version=" + version + "&key=YOUR_SIGN_KEY");
                        map.put("sign", sign);
                        return map;
                    }

                };
                requestQueue.add(stringRequest2);
                break;

            case R.id.toloagin_btn:
                // The checks run in order, and the first one that fails shows its toast. No
                // request is sent unless every check passes.
                if (pwd.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入密码", Toast.LENGTH_SHORT).show();
                } else if (pwdpre.getText().toString().equals("")) {
                    Toast.makeText(this, "请确认密码", Toast.LENGTH_SHORT).show();
                } else if (shoujihao.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
                } else if (yanzhengma.getText().toString().equals("")) {
                    Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
                } else if (yanzhengma.getText().equals(ca)) {
                    Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
                } else if (!pwd.getText().toString().equals(pwdpre.getText().toString())) {
                    Toast.makeText(this, "两次填写密码错误", Toast.LENGTH_SHORT).show();

                } else {
                    // Sends the registration with the same calling-code-prefixed number that the
                    // code request used.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.ZHUCE, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("tag", "response -> " + response);
                            list = DengLuJson.JsontoList(response);
                            // The status here is compared as the string "1", while the code
                            // request compares a numeric status.
                            if (list.get(0).getStatus().equals("1")) {
                                Intent intent = new Intent();
                                Toast.makeText(LoaginToActivity.this, getResources().getString(R.string.zhucecehnggong), Toast.LENGTH_SHORT).show();
                                //跳转登录 页面
                                intent.setClass(LoaginToActivity.this, LogActivity.class);
                                // Opens the login screen; this activity is not finished here.
                                startActivity(intent);

                            } else {
                                Toast.makeText(LoaginToActivity.this, getResources().getString(R.string.zhucesb), Toast.LENGTH_SHORT).show();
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
                            Locale current = getResources().getConfiguration().locale;
                            String language = current.getLanguage();
                            Log.i("tag", language);
                            String version = "10000";
                            if (language.equals("zh")) {
                                version = "10000";
                            } else if (language.equals("ko")) {
                                version = "10001";
                            }
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("mobile", ca + shoujihao.getText().toString());
                            map.put("password", pwd.getText().toString());
                            map.put("verification", yanzhengma.getText().toString());
                            map.put("version", version);
                            // The signed text lists mobile, password, verification and version in
                            // alphabetical order, then the key. It uses the same values that are
                            // put in the map above.
                            String sign = getMD5.GetMD5Code("mobile=" + ca + shoujihao.getText().toString() + "&password=" + pwd.getText().toString() + "&verification=" + yanzhengma.getText().toString() + "&version=" + version + "&key=YOUR_SIGN_KEY");
                            map.put("sign", sign);
                            return map;
                        }


                    };
                    requestQueue.add(stringRequest);

                }

                break;
            case R.id.zhuce_guojia:
                showPopupWindowto(v);

                break;
        }
    }

    /**
     * Drives the countdown label on `jiayanzheng`. An instance is created and started in
     * onResponse each time a code is sent successfully.
     */
    class MyCount extends CountDownTimer {
        public MyCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        // 计时完毕
        @Override
        public void onFinish() {
            // Once the 60 seconds have run out, the button shows the resend text.
            jiayanzheng.setText(getResources().getString(R.string.chongxinfasong));
        }

        // 计时中
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the fraction, so 59,500 ms remaining is shown as "(59)s".
            jiayanzheng.setText(getResources().getString(R.string.qingdengdai) + "(" + millisUntilFinished / 1000 + ")s");
        }

    }

    /**
     * 国家选择弹窗
     */
    private void showPopupWindowto(View v) {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_guojia, null);
        // The popup layout is inflated again on every call, and both rows send their clicks to
        // onClick.
        hanguo = (LinearLayout) contentView.findViewById(R.id.popo_hanguo);
        zhongguo = (LinearLayout) contentView.findViewById(R.id.popo_zhongguo);
        zhongguo.setOnClickListener(this);
        hanguo.setOnClickListener(this);
        // 400 by 200 pixels. Passing true makes the popup focusable, so it takes input while it is
        // shown.
        popupWindow = new PopupWindow(contentView, 400, 200, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
                return false;
            }
        });
        // A background drawable is set on the popup together with the touch interceptor.
        popupWindow.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.bg_editview));
        // Shown below the country button, shifted 90 pixels to the left.
        popupWindow.showAsDropDown(v, -90, 0);
    }

    /**
     * 转为16进制字符串
     *
     * @param str
     * @return
     */
    public static String encode(String str) {
        // 根据默认编码获取字节数组
        byte[] bytes = str.getBytes();
        // Each byte becomes exactly two hex characters, so the capacity is twice the byte count.
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        // 将字节数组中每个字节拆解成2位16进制整数
        for (int i = 0; i < bytes.length; i++) {
            // The high nibble is written first and the low nibble second. For example, byte 0x4A
            // becomes "4A", and -1 (0xFF) becomes "FF" because the mask removes sign extension.
            sb.append(hexString.charAt((bytes[i] & 0xf0) >> 4));
            sb.append(hexString.charAt((bytes[i] & 0x0f) >> 0));
        }
        return sb.toString();
    }

    /**
     * 软键盘隐藏/显示的监听
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        //现在认为只要控件将Activity向上推的高度超过了1/10屏幕高，就认为软键盘弹起
        Log.i("tag", "oldBottom=" + oldBottom + "bottom=" + bottom + "top=" + top + "oldTop=" + oldTop + "screenHeight=" + screenHeight);
        // Skipped when either bottom is 0. With keyHeight 192, a bottom that moves from 1800 to
        // 1000 (800 > 192) hides the icon, and moving back from 1000 to 1800 shows it.
        if (oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight) {

            iv.setVisibility(View.GONE);
        } else if (oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight) {

            iv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // `rl` is assigned in onCreate, so it already exists here when the listener is added.
        rl.addOnLayoutChangeListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back always opens LogActivity, then the default handling finishes this activity.
        Intent intent = new Intent();
        intent.setClass(this,LogActivity.class);
        startActivity(intent);

        super.onBackPressed();
    }
}
