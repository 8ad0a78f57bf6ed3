/*
 * Drives the last step of both registration and password reset: the user types a password, and a
 * signed form POST goes to the server. inintView copies the phone, verification code and mode from
 * the launching intent and picks a language version code. onClick reads the mode: "1" sends a
 * registration request, and any other value sends a reset request. Both requests share one Volley
 * queue. A successful registration stores the returned user id and token and opens SetNickActivity
 * with them. A successful reset opens SetOverActivity and closes this screen.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.LoaginBean;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
import welnetix.welnetix.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SetNewPwdAcivity extends Activity implements View.OnClickListener{
    private Button next;
    private ImageView back;
    private List<LoaginBean> list = new ArrayList<LoaginBean>();
    RequestQueue requestQueue;
    /**
     * sms, phone and type are filled from the launching intent in inintView. sms is sent as the
     * verification field, and type selects which request onClick sends.
     */
    private String sms;
    private String phone;
    private EditText pwd;
    private String type;
    /**
     * Language-derived code sent as the version field: "10001" for Korean and "10000" for anything
     * else. The reset request reads this field, while the registration request recomputes the same
     * value itself.
     */
    private String version;
    private TextView set_tv;
    /**
     * Hashes the key=value string built in each getParams into the sign parameter.
     */
    private MD5 getMD5;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_newpasswod);
        // Every request from this screen is added to this single queue, so it must exist before
        // any click can reach onClick.
        requestQueue = Volley.newRequestQueue(this);
        getMD5 = new MD5();
        // Must run after setContentView, because it looks up views in that layout.
        inintView();
    }
    public void inintView(){
        next = (Button) findViewById(R.id.newpwd_btn);
        back = (ImageView) findViewById(R.id.newpwd_back);
        pwd = (EditText) findViewById(R.id.newpwd_et);
        set_tv = (TextView) findViewById(R.id.forget_set_tv);
        Intent intent = getIntent();
        sms = intent.getStringExtra("sms");
        phone = intent.getStringExtra("phone");
        type = intent.getStringExtra("type");
        // Only the text of the heading changes for type "2". The choice between registering and
        // resetting is made later in onClick.
        if(type.equals("2")){
            set_tv.setText(getResources().getString(R.string.setnewpassord));
        }
        Locale locale = getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // The default covers any language other than zh and ko, so "fr" gives "10000" and "ko"
        // gives "10001".
        version = "10000";
        if(language.equals("zh")) {
             version = "10000";
        }else if(language.equals("ko")){
             version = "10001";
        }
        next.setOnClickListener(this);
        back.setOnClickListener(this);

    }
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.newpwd_btn:
                // Type "1" means registration. Every other type, including "2", falls through to
                // the reset branch below.
                if(type.equals("1")){
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.ZHUCE, new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("tag", "response -> " + response);
                            LoginResult result = JSON.parseObject(response, LoginResult.class);
                            // Status 1 means the account was created. Any other status only shows
                            // a failure toast and keeps the user on this screen.
                            if(result.status == 1){
                                Intent intent = new Intent();
                                // The chat user name is the numeric user id plus 123000. For
                                // example, userid "45" becomes "123045".
                                DemoHelper.getInstance().setCurrentUserName("" + (Integer.valueOf(result.userid).intValue() + 123000));
                                MainApplication.getInstance().userid = result.userid;
                                MainApplication.getInstance().token = result.token;
                                // The id and token are kept both in the application object and in
                                // SpUtils storage, so later screens can read either one.
                                SpUtils.putString("userid",result.userid);
                                SpUtils.putString("token",result.token);
                                // These extra keys are the ones SetNickActivity reads in its
                                // onCreate ("id" and "token").
                                intent.putExtra("token",""+result.token);
                                intent.putExtra("id",""+result.userid);
                                Log.i("tag", "userid=" + result.userid);
                                Toast.makeText(SetNewPwdAcivity.this,getResources().getString(R.string.zhucecehnggong),Toast.LENGTH_SHORT).show();
                                intent.setClass(SetNewPwdAcivity.this,SetNickActivity.class);
                                // This activity is not finished here, so it stays on the back
                                // stack beneath the nickname screen.
                                startActivity(intent);
                            }else{
                                Toast.makeText(SetNewPwdAcivity.this,getResources().getString(R.string.zhucesb),Toast.LENGTH_SHORT).show();
                            }

                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // Network and server errors are only logged, and the user sees no
                            // message.
                            Log.e("tag", volleyError.getMessage(), volleyError);
                        }
                    }) {
                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Locale locale1 = getResources().getConfiguration().locale;
                            String language = locale1.getLanguage();
                            Log.i("tag",language);
                            String version = "10000";
                            if(language.equals("zh")) {
                                version = "10000";
                            }else if(language.equals("ko")){
                                version = "10001";
                            }
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("mobile", phone);
                            map.put("password", pwd.getText().toString());
                            map.put("verification", sms);
                            map.put("version", version);
                            // The signed string puts the fields in the order mobile, password,
                            // verification, version, then the key. Changing the order or the
                            // values changes the hash, so the sign must match the posted map
                            // exactly.
                            String sign = getMD5.GetMD5Code("mobile=" + phone + "&password=" + pwd.getText().toString()+ "&verification=" + sms+ "&version=" + version + "&key=" + "YOUR_SIGN_KEY");
                            map.put("sign", sign);
                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);
                }else{
                    // Reset branch. Parsing sits inside a try block, so a malformed response is
                    // printed and ignored instead of being shown to the user.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.RENEWPWD,new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            Log.d("tag", "response -> " + response);
                            try {
                                LoginResult result = JSON.parseObject(response, LoginResult.class);
                                // A null result and any status other than 1 both lead to the
                                // failure toast.
                                if (result != null && result.status == 1) {
                                    Toast.makeText(SetNewPwdAcivity.this, getResources().getString(R.string.xiugaicg), Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.setClass(SetNewPwdAcivity.this, SetOverActivity.class);
                                    startActivity(intent);
                                    // Finishing means Back from SetOverActivity does not return to
                                    // this password form.
                                    SetNewPwdAcivity.this.finish();
                                } else {
                                    Toast.makeText(SetNewPwdAcivity.this, getResources().getString(R.string.xiugaisb), Toast.LENGTH_SHORT).show();

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            Log.e("tag", volleyError.getMessage(), volleyError);
                        }
                    }) {


                        @Override
                        protected Map<String, String> getParams() throws AuthFailureError {
                            Map<String, String> map = new HashMap<String, String>();
                            map.put("mobile", phone);
                            map.put("verification", sms);
                            map.put("password", pwd.getText().toString());
                            map.put("version", version);
                            // Unlike registration, the reset sign puts verification before
                            // password. Each branch must keep its own order when fields are added.
                            String sign = getMD5.GetMD5Code( "mobile=" + phone+  "&verification=" + sms+  "&password=" + pwd.getText().toString()+"&version=" +version + "&key=" + "YOUR_SIGN_KEY");
                            map.put("sign", sign);
                            return map;
                        }
                    };
                    requestQueue.add(stringRequest);
                }
                break;
            case R.id.newpwd_back:
                // Back goes to NewPwdActivity explicitly and closes this screen, instead of
                // relying on the back stack.
                intent.setClass(this,NewPwdActivity.class);
                startActivity(intent);
                finish();
                break;
        }
    }
}
