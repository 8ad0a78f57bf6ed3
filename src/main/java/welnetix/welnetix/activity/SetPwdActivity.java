/*
 * Lets a signed-in user change the password: the back area returns to SetActivity, and the button
 * posts the old and new password typed in the two fields to Url.SETPWD. The POST carries the user
 * id from MainApplication plus an MD5 sign computed over the same values and the stored token. The
 * JSON reply is parsed as a LoginResult: status 1 opens SetOverActivity, anything else shows a
 * failure toast.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Map;

public class SetPwdActivity extends Activity implements View.OnClickListener {
    private Button setnext;
    private RelativeLayout back;
    private EditText oldet, newet;
    private MD5 getMD5;
    RequestQueue requestQueue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setnewpwd);
        requestQueue = Volley.newRequestQueue(this);
        getMD5=new MD5();
        inintView();
    }

    public void inintView() {
        setnext = (Button) findViewById(R.id.setpwd_btn);
        back = (RelativeLayout) findViewById(R.id.rl_left);
        oldet = (EditText) findViewById(R.id.setpwd_et);
        newet = (EditText) findViewById(R.id.setpwd_new_et);

        back.setOnClickListener(this);
        setnext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // This Intent is used only by the back branch; the success path builds its own Intent
        // inside the listener.
        Intent intent = new Intent();
        switch (v.getId()) {
            // finish() is called before startActivity, so this screen is closed rather than left
            // under SetActivity in the back stack.
            case R.id.rl_left:      //返回
                intent.setClass(SetPwdActivity.this, SetActivity.class);
                finish();
                startActivity(intent);
                break;
            case R.id.setpwd_btn:
                // A POST, so the map from getParams below becomes the form body.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.SETPWD, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);
                        try {
                            // Only status 1 counts as success. A null parse result or any other
                            // status shows the toast, while a parse exception is only printed and
                            // the user sees nothing.
                            LoginResult result = JSON.parseObject(response, LoginResult.class);
                            if (result != null && result.status == 1) {

                                Intent intent = new Intent();
                                intent.setClass(SetPwdActivity.this, SetOverActivity.class);
                                startActivity(intent);

                            } else {
                                Toast.makeText(SetPwdActivity.this, getResources().getString(R.string.xiugaisb), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or server error is only logged; no toast is shown and the
                        // screen stays as it is.
                        Log.e("tag", error.getMessage(), error);
                    }
                }) {
                    @Override
                    protected Map<String, String> getParams() {
                        // The fields are read each time this runs, so the values sent are whatever
                        // is typed when the request body is built.
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userid", MainApplication.getInstance().userid);
                        // The signed string has a fixed key order, e.g. userid 7, old "a", new
                        // "b", token "t" gives MD5 of "userid=7&oldpassword=a&password=b&token=t".
                        String sign=MD5.GetMD5Code("userid="+MainApplication.getInstance().userid+"&oldpassword="+oldet.getText().toString()+"&password="
                                +newet.getText().toString()+"&token="+MainApplication.getInstance().token);
                        // The token goes only into the signed string, never into the map, so the
                        // server must hold it to check the sign.
                        map.put("oldpassword",oldet.getText().toString());
                        map.put("password",newet.getText().toString());
                        map.put("sign",sign);
                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                break;
        }
    }
}
