/*
 * Builds the side menu: it loads the current user's profile through a signed POST, fills in the
 * name, job and avatar, and keeps the store id. Three menu rows send broadcasts whose action
 * strings are the constants defined here. The business row opens one of two activities depending
 * on that store id. The request queue is created with the view and stopped when the view is
 * destroyed.
 */
package welnetix.welnetix.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import welnetix.welnetix.activity.MainActivity;
import welnetix.welnetix.activity.ShangYeActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Map;

//侧滑 fragment
public class LeftFragment extends Fragment implements View.OnClickListener {

    /**
     * These strings are sent as broadcast actions by onClick. A receiver must register for the
     * exact same string to react to a menu tap.
     */
    public static final String REQUSET_ITEM1 = "1001";
    public static final String REQUSET_ITEM2 = "1002";
    public static final String REQUSET_ITEM3 = "1003";
    public static final String REQUSET_ITEM4 = "1004";

    private ImageView iv_tou;
    /**
     * tv_name and tv_job come from the profile response. The four row labels are set again in
     * onResume.
     */
    private TextView tv_name, tv_gs, tv_job, tv_huodong, tv_qiye, tv_chanpin, tv_shangye;
    private RelativeLayout huodong_rl, qiye_rl, chanpin_rl, shangye_rl;
    RequestQueue requestQueue;
    private MD5 getMD5;
    /**
     * Holds the store id from the profile response and stays "" until that response arrives.
     */
    private String storid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_menu, null, false);
        // Each view gets its own queue. onDestroyView stops it again.
        requestQueue = Volley.newRequestQueue(getActivity());
        getMD5 = new MD5();

        initViews(view);

        return view;
    }

    public void initViews(View view) {

        iv_tou = (ImageView) view.findViewById(R.id.cmy_touxiang);
        tv_name = (TextView) view.findViewById(R.id.cmy_name);
        tv_gs = (TextView) view.findViewById(R.id.cmy_gs);
        tv_job = (TextView) view.findViewById(R.id.cmy_job);
        shangye_rl = (RelativeLayout) view.findViewById(R.id.cmy_shangye);
        chanpin_rl = (RelativeLayout) view.findViewById(R.id.cmy_chanpin);
        qiye_rl = (RelativeLayout) view.findViewById(R.id.cmy_qiye);
        huodong_rl = (RelativeLayout) view.findViewById(R.id.cmy_huodong);

        tv_chanpin = (TextView) view.findViewById(R.id.c_chanpin);
        tv_huodong = (TextView) view.findViewById(R.id.c_huodong);
        tv_qiye = (TextView) view.findViewById(R.id.c_qiye);
        tv_shangye = (TextView) view.findViewById(R.id.c_shangye);


        huodong_rl.setOnClickListener(this);
        qiye_rl.setOnClickListener(this);
        chanpin_rl.setOnClickListener(this);
        shangye_rl.setOnClickListener(this);

        // Called once for each view creation, so the profile is fetched again whenever the menu
        // view is rebuilt.
        inintDate();

    }

    @Override
    public void onDestroyView() {
        // Stops the queue's dispatchers, so requests still pending are not carried on for a view
        // that has been torn down.
        requestQueue.stop();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    private void switchFragment(Fragment fragment, String title) {
        if (getActivity() == null) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            MainActivity fca = (MainActivity) getActivity();
        }

    }

    public void inintDate() {


        // The profile request has no loading or error UI. On failure, the labels keep their layout
        // values and storid stays "".
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.SEARCHID, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String s) {

                Logger.e("response ->", s);

                try {
                    // A parse failure or a missing info object throws inside the try and is only
                    // printed. In that case nothing is updated and storid keeps its previous
                    // value.
                    Userbean result = JSON.parseObject(s, Userbean.class);
                    if (result != null) {
                        tv_job.setText(result.info.job);
                        tv_name.setText(result.info.real_name);

                        // This is read later by the business row's click, so the row's target
                        // depends on whether this response has arrived.
                        storid = result.info.storeid;


                        //加载头像
                        Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
                        Bitmap errorImage = BitmapFactory.decodeResource(getResources(), R.drawable.link);
                        ImageCacheManager.loadImage(getActivity(), result.info.mobile_ico, iv_tou, defaultImage, errorImage);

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
            // searchid is set to the user's own id, so the request asks for the logged-in user's
            // profile. The signed string is "userid=X&searchid=X&token=T" in that key order. The
            // token is hashed only and is not sent as a field.
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                map.put("searchid", MainApplication.getInstance().userid);
                //签名
                String s = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&searchid=" + MainApplication.getInstance().userid + "&token=" + MainApplication.getInstance().token);
                map.put("sign", s);
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The labels are reset from string resources on every resume, not only when the view is
        // created.
        tv_qiye.setText(getResources().getString(R.string.qiye));
        tv_chanpin.setText(getResources().getString(R.string.chanpin));
        tv_huodong.setText(getResources().getString(R.string.huodong));
        tv_shangye.setText(getResources().getString(R.string.shangye));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.cmy_huodong:
                // The broadcasts carry no extras: the action string alone tells a receiver which
                // row was tapped.
                Intent intent0 = new Intent(REQUSET_ITEM1);
                getActivity().sendBroadcast(intent0);
                break;
            case R.id.cmy_qiye:
                Intent intent1 = new Intent(REQUSET_ITEM2);
                getActivity().sendBroadcast(intent1);
                break;
            case R.id.cmy_chanpin:
                Intent intent2 = new Intent(REQUSET_ITEM3);
                getActivity().sendBroadcast(intent2);
                break;
            case R.id.cmy_shangye:
                // A missing, empty or "0" store id opens ShangYeActivity, and any other id opens
                // the company detail screen for that store.
                if (storid == null || storid.equals("") || storid.equals("0")) {
                    intent.setClass(getActivity(), ShangYeActivity.class);
                } else {
                    intent.putExtra("id", storid);
                    intent.setClass(getActivity(), XiangQingQiYeActivity.class);
                }
                startActivity(intent);
                break;
            default:
                break;
        }
    }
}
