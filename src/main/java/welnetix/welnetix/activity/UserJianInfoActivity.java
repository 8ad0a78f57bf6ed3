/*
 * Posts a signed request to Url.SEARCHID that looks up the current user's own info and parses the
 * reply into a Userbean. onCreate sets no layout and does not call inintDate, so the request runs
 * only when inintDate is called.
 */
package welnetix.welnetix.activity;

import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Map;

public class UserJianInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * 获取用户信息
     */
    public void inintDate() {
        StringRequest request = new StringRequest(Request.Method.POST, Url.SEARCHID,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.e("response ->", response);
                        try {
                            // A reply that fastjson cannot parse is caught and its stack trace
                            // printed.
                            Userbean userbean = JSON.parseObject(response, Userbean.class);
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
                // The signed string uses the current user's id for both userid and searchid, in
                // the order userid, searchid, token, matching the values put into the map.
                String sign = getMD5.GetMD5Code(("userid=" + MainApplication.getInstance().userid + "&" + "searchid=" + MainApplication.getInstance().userid + "&" + "token=" + MainApplication.getInstance().token));
                map.put("searchid", MainApplication.getInstance().userid);
                map.put("sign", sign);
                return map;
            }
        };
        mQueue.add(request);
    }
}
