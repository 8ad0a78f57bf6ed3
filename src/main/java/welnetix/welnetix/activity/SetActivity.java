/*
 * Shows the settings menu, opens a sub-screen for each row, and handles sign-out. Sign-out starts
 * two things from one click. The first is a chat logout through DemoHelper; its success clears the
 * stored and global userid and token, broadcasts a close request, and opens LogActivity. The
 * second is a signed POST to Url.LOGOUT. That POST uses the queue and signer inherited from
 * BaseActivity as mQueue and getMD5. MainActivity is also finished directly, right after the POST
 * is queued.
 */
package welnetix.welnetix.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMCallBack;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Map;

/**
 * 设置界面
 */
public class SetActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout setpwd;
    private LinearLayout dnd;
    private LinearLayout yinsi;
    private Button tuichu;
    private LinearLayout help;
    private LinearLayout forA;
    private RelativeLayout back;
    private LinearLayout jiance;
    private LinearLayout common;
    private Context cx;
    public static final String DATABASE = "Database";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        setpwd = (LinearLayout) findViewById(R.id.set_setpwd);
        dnd = (LinearLayout) findViewById(R.id.set_dnd);
        yinsi = (LinearLayout) findViewById(R.id.set_yinsi);
        tuichu = (Button) findViewById(R.id.set_tuichu);
        help = (LinearLayout) findViewById(R.id.set_help);
        forA = (LinearLayout) findViewById(R.id.set_for);
        back = (RelativeLayout) findViewById(R.id.rl_left); // 返回
        jiance = (LinearLayout) findViewById(R.id.set_jiance);
        jiance.setOnClickListener(this);
        help.setOnClickListener(this);
        forA.setOnClickListener(this);
        setpwd.setOnClickListener(this);
        tuichu.setOnClickListener(this);
        yinsi.setOnClickListener(this);
        dnd.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent is shared by every case; each branch only sets its target class before
        // starting it.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_left: // 返回
                finish();
                break;
            case R.id.set_setpwd://修改密码
                intent.setClass(SetActivity.this, SetPwdActivity.class);
                startActivity(intent);
                break;
            case R.id.set_dnd: // 消息提醒
                intent.setClass(this, SetMsgActivity.class);
                startActivity(intent);
                break;
            case R.id.set_yinsi: // 隐私设置
                intent.setClass(SetActivity.this, YinSiActivity.class);
                startActivity(intent);
                break;
            case R.id.set_jiance:

                // 判断版本是否是最新的
                if (MainApplication.getInstance().optionv.equals("1000")) {
                    // A toast appears only when the app-wide optionv equals "1000"; any other
                    // value makes the tap do nothing visible.
                    UiUtils.toast(getResources().getString(R.string.option));
                }
                break;
            case R.id.set_help: // 帮助
                intent.setClass(this, HelpActivity.class);
                startActivity(intent);
                break;
            case R.id.set_for: // 关于
                intent.setClass(this, ForActivity.class);
                startActivity(intent);
                break;
            case R.id.set_tuichu: // 退出当前账号
                // Touching outside cannot dismiss this dialog; only the logout callbacks close it.
                final ProgressDialog pd = new ProgressDialog(this);
                String st = getResources().getString(R.string.Are_logged_out);
                pd.setMessage(st);
                pd.setCanceledOnTouchOutside(false);
                pd.show();
                // Both callbacks post their work through runOnUiThread, so the dialog and views
                // are only touched on the UI thread.
                DemoHelper.getInstance().logout(true, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                pd.dismiss();
                                // The values are overwritten with empty strings rather than
                                // removed, both in storage and in MainApplication.
                                SpUtils.putString("userid", ""); //清空本地保存的userid和token
                                SpUtils.putString("token", "");
                                MainApplication.getInstance().userid = ""; //清空全局userid和token
                                MainApplication.getInstance().token = "";
                                Intent intent = new Intent();
                                intent.setAction("com.globalteam.killmain");   //杀死MainActivity
                                sendBroadcast(intent);
                                Intent i = new Intent(SetActivity.this, LogActivity.class);
                                // FLAG_ACTIVITY_SINGLE_TOP reuses a LogActivity already at the top
                                // of the task instead of stacking a second one.
                                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                startActivity(i);
                                finish();
                            }
                        });
                    }
                    @Override
                    public void onProgress(int progress, String status) {
                    }
                    @Override
                    public void onError(int code, String message) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                pd.dismiss();
                                // On failure only the dialog closes. The stored userid and token
                                // are kept and no screen changes.
                                UiUtils.toast("unbind devicetokens failed");
                            }
                        });
                    }
                });

                // Captured into finals so getParams, which Volley calls later, does not read the
                // globals after the success path may have cleared them.
                final String userid = MainApplication.getInstance().userid;
                final String token = MainApplication.getInstance().token;
                // Queued without waiting for the chat logout; its outcome does not change the
                // screen flow.
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.LOGOUT, new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The response is only logged; nothing shown to the user depends on it.
                        Logger.e("response ->", response);
                        BaseResult logoutResult = JSON.parseObject(response, BaseResult.class);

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
                        map.put("userid", userid);
                        // The token is not sent as a field; it only enters the sign. The signed
                        // string is userid=<id>&token=<token> with no key segment, e.g.
                        // userid=7&token=abc.
                        String str = "userid="
                                + userid + "&token="
                                + token;
                        String sign = getMD5.GetMD5Code(str);
                        map.put("sign", sign);
                        return map;
                    }
                };
                mQueue.add(stringRequest);
                // Guarded because the static instance may be null when this runs.
                if (MainActivity.instance != null) {
                    MainActivity.instance.finish();
                }
                break;
        }
    }
}
