/*
 * Shows the signed-in user's profile page and keeps it current. A signed Volley POST loads the
 * profile, and its response fills in the job, name, company, avatar and a store id. Taps open
 * other activities, and the "more" icon opens a popup whose edit entry leads to the profile
 * editor. A receiver registered in onCreateView and removed in onDestroyView reloads the profile
 * on any of four broadcast actions. onResume re-reads the row labels from string resources each
 * time the fragment returns.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import welnetix.welnetix.activity.DuoYuActivity;
import welnetix.welnetix.activity.MyEwmActivity;
import welnetix.welnetix.activity.SetActivity;
import welnetix.welnetix.activity.ShangYeActivity;
import welnetix.welnetix.activity.ShouCangJia;
import welnetix.welnetix.activity.UpdatePersonalInfoActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.HashMap;
import java.util.Map;

// 我的
public class MyFragment extends Fragment implements View.OnTouchListener, View.OnClickListener {

    private LinearLayout set;// 设置
    private RelativeLayout my_relativeLayout;// 底部布局
    private ImageView erweima;// 二维码
    private ImageView gengduo;// 更多
    private ImageView iv;
    private ImageView touxiang;// 头像
    private PopupWindow popupWindow;
    private LinearLayout shangye;// 三个按钮
    private LinearLayout shoucang;
    private LinearLayout jihua;
    private TextView tv, bianji, fenxiang;
    private TextView zhiwei, gongsi;// 职位，公司
    private String real_name, em_id, hxname, user_id;
    private SharedPreferences preferences;
    private TextView tv_me_me, tv_me_page, tv_me_fav, tv_me_set, tv_me_plain;
    /**
     * Created per view in onCreateView and stopped in onDestroyView; inintDate adds to it, so it
     * must exist before inintView runs.
     */
    RequestQueue requestQueue;
    /**
     * Holds the last parsed profile response and is replaced on each successful parse.
     */
    Userbean result;
    /**
     * Store id from the latest profile response that got as far as this field; onClick reads it to
     * choose which page the apply button opens.
     */
    private String storid = "";
    /**
     * Set from each response but only logged; the avatar is loaded by inintTou from the bean
     * itself, not from this field.
     */
    private String tou_url = "";
    private MD5 getMD5;
    /**
     * Action strings the receiver filters on; all four lead to the same profile reload, and they
     * are public so senders can use the same values.
     */
    public static final String SEND_BREADCAST = "666";// 发送修改广播通知
    public static final String SEND_DUOYU = "123";// 多语言广播
    public static final String SEND_ZHONG = "1";// 中文
    public static final String SEND_YING = "2";// 英文

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The receiver is registered on the activity each time the view is created (and
        // unregistered when it is destroyed), so broadcasts can reach it before the profile
        // request is queued.
        registerBoradcastReceiver();// 注册广播
        // Inflated with a null parent, so root layout params are not resolved against the
        // container.
        View view = inflater.inflate(R.layout.fragment_my, null);
        // onTouch always returns true, so touches on the root that no child takes are consumed
        // here instead of reaching views beneath the fragment.
        view.setOnTouchListener(this);
        getMD5 = new MD5();
        // Must come before inintView, because inintView calls inintDate, which queues the profile
        // request on this queue.
        requestQueue = Volley.newRequestQueue(getActivity());
        inintView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removes the same receiver instance that registerBoradcastReceiver added, keeping one
        // registration per created view.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        // Stops the queue's dispatchers, so requests still waiting are not sent once this view is
        // gone.
        requestQueue.stop();
        super.onDestroyView();
    }

    // 初始化控件
    public void inintView(View view) {
        set = (LinearLayout) view.findViewById(R.id.my_set);
        my_relativeLayout = (RelativeLayout) view.findViewById(R.id.my_relativeLayout);
        erweima = (ImageView) view.findViewById(R.id.my_erweima);
        gengduo = (ImageView) view.findViewById(R.id.my_gengduo);
        touxiang = (ImageView) view.findViewById(R.id.my_touxiang);
        shangye = (LinearLayout) view.findViewById(R.id.my_shenqing);
        shoucang = (LinearLayout) view.findViewById(R.id.my_shoucang);
        jihua = (LinearLayout) view.findViewById(R.id.my_jihua);
        tv = (TextView) view.findViewById(R.id.wo_textView);
        zhiwei = (TextView) view.findViewById(R.id.my_zhiwei);
        gongsi = (TextView) view.findViewById(R.id.my_gongsi);

        tv_me_me = (TextView) view.findViewById(R.id.tv_me_me);
        tv_me_page = (TextView) view.findViewById(R.id.tv_me_page);
        tv_me_fav = (TextView) view.findViewById(R.id.tv_me_fav);
        tv_me_plain = (TextView) view.findViewById(R.id.tv_me_plain);
        tv_me_set = (TextView) view.findViewById(R.id.tv_me_set);

        // Shows the name cached in the application first; the profile response later overwrites it
        // with the server's value.
        tv.setText(MainApplication.getInstance().real_name);
        // The request is asynchronous, so job, company and avatar stay empty until its response
        // arrives.
        inintDate();// 初始化数据
        shangye.setOnClickListener(this);
        jihua.setOnClickListener(this);
        shoucang.setOnClickListener(this);
        set.setOnClickListener(this);
        erweima.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        touxiang.setOnClickListener(this);
        set = (LinearLayout) view.findViewById(R.id.my_set);
        set.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        Logger.e("findfragment", "onResume====");
        // Labels are fetched again on every resume, so they follow whatever locale resources are
        // current when the user comes back.
        tv_me_me.setText(getActivity().getResources().getString(R.string.wo));
        tv_me_page.setText(getActivity().getResources().getString(R.string.shenqing));
        tv_me_fav.setText(getActivity().getResources().getString(R.string.shoucangjia));
        tv_me_set.setText(getActivity().getResources().getString(R.string.set));
        tv_me_plain.setText(getActivity().getResources().getString(R.string.duoyuyan));
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // One Intent serves all cases; for an unmatched id it is built but never started.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.my_touxiang:
                intent.setClass(getActivity(), UpdatePersonalInfoActivity.class);
                startActivity(intent);
                break;

            case R.id.my_gengduo:
                // 弹出popupWindow
                showPopupWindowto(v);
                break;

            case R.id.my_erweima:
                intent.setClass(getActivity(), MyEwmActivity.class);
                // Passes whatever the name view shows at that moment, either the cached name or
                // the last fetched one.
                intent.putExtra("name", tv.getText().toString());
                intent.putExtra("userid", MainApplication.getInstance().userid);
                startActivity(intent);
                break;

            // 申请
            case R.id.my_shenqing:
                // Until the first profile response arrives, storid is still "", so the button
                // opens ShangYeActivity. Only a present, non-empty id other than "0" leads to the
                // company details page.
                if (storid == null || storid.equals("") || storid.equals("0")) {
                    intent.setClass(getActivity(), ShangYeActivity.class);
                } else {
                    Log.i("tag", "storeid=" + storid);
                    // storid keeps the last profile's id even when a later reload lacks info.
                    intent.putExtra("id", storid);
                    intent.setClass(getActivity(), XiangQingQiYeActivity.class);
                }
                startActivity(intent);
                break;

            case R.id.my_shoucang:
                intent.setClass(getActivity(), ShouCangJia.class);
                startActivity(intent);
                break;

            case R.id.my_jihua:
                intent.setClass(getActivity(), DuoYuActivity.class);
                startActivity(intent);
                break;

            case R.id.my_set:
                intent.setClass(getActivity(), SetActivity.class);
                startActivity(intent);
                break;

            // This id lives in the popup layout; its click reaches here because showPopupWindowto
            // sets this fragment as listener, and the popup is closed before the editor starts.
            case R.id.gengduo_bianji:
                intent.setClass(getActivity(), UpdatePersonalInfoActivity.class);
                popupWindow.dismiss();
                startActivity(intent);
                break;

            default:
                break;
        }
    }


    // 本地分享
    private void nativeShare() {
        // Sends plain text through a system chooser so the user picks the target app; both the
        // text and the chooser title come from string resources.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // 设置分享内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fenxiang_context));
        // 目标应用选择对话框的标题
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.fenxiang_title)));
    }


    // 弹出popupWindow
    private void showPopupWindowto(View view) {
        // 一个自定义的布局，作为显示内容
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_gengduo, null);
        bianji = (TextView) contentView.findViewById(R.id.gengduo_bianji);
        // Routes the edit entry's click to this fragment's onClick, where the gengduo_bianji case
        // handles it.
        bianji.setOnClickListener(this);

        // The last argument makes the popup focusable, so it takes key events such as back while
        // shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // A background drawable is needed for outside touches to dismiss the popup on older
        // Android versions.
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_editview));
        popupWindow.showAsDropDown(view, 0, 20);
        popupWindow.showAsDropDown(view);

        // 关闭时恢复背景透明度
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Sets the activity window's alpha back to fully opaque whenever the popup closes,
                // however it was dismissed.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


    // 获取用户信息
    public void inintDate() {
        // Volley delivers this listener on the main thread, so the views can be updated directly
        // inside it.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.SEARCHID, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("response ->", response);
                // Any parse failure or null info throws here and is only printed; if info is null,
                // the first access throws and nothing on screen or in storid changes.
                try {
                    result = JSON.parseObject(response, Userbean.class);
                    if (result != null) {
                        zhiwei.setText(result.info.job);
                        tv.setText(result.info.real_name);
                        // onClick reads this to decide between the apply page and the company
                        // details page.
                        storid = result.info.storeid;
                        tou_url = result.info.mobile_ico;
                        gongsi.setText(result.info.company);
                        Log.i("tag", "tou_url" + tou_url);
                        // inintTou checks info for null again before loading the image.
                        inintTou(result);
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
                Map<String, String> paramMap = new HashMap<String, String>();
                // userid and searchid are both the current user, so the request asks for the
                // user's own profile.
                paramMap.put("userid", MainApplication.getInstance().userid);
                paramMap.put("searchid", MainApplication.getInstance().userid);
                // The sign is the MD5 of the parameters in a fixed order with the token appended;
                // for userid 42 and token abc the input is "userid=42&searchid=42&token=abc". The
                // token itself is never sent as a parameter.
                String str = MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&searchid=" + MainApplication.getInstance().userid + "&token="
                        + MainApplication.getInstance().token);
                paramMap.put("sign", str);
                return paramMap;
            }
        };
        requestQueue.add(stringRequest);
    }

    // 注册切换语言广播
    public void registerBoradcastReceiver() {
        // The filter matches all four action constants; onReceive treats each of them the same
        // way.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SEND_BREADCAST);
        myIntentFilter.addAction(SEND_DUOYU);
        myIntentFilter.addAction(SEND_ZHONG);
        myIntentFilter.addAction(SEND_YING);
        // 注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    // 广播接收者，接收修改用户中心
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Every matched action triggers a fresh profile request, which refreshes the name,
            // job, company, store id and avatar together.
            if (action.equals(SEND_BREADCAST)) {
                inintDate();
            } else if (action.equals(SEND_DUOYU)) {
                inintDate();
            } else if (action.equals(SEND_ZHONG)) {
                inintDate();
            } else if (action.equals(SEND_YING)) {
                inintDate();
            }
        }
    };

    // 初始化头像图
    public void inintTou(Userbean userbean) {
        // Both the bean and its info must be present; otherwise the avatar view is left as it is.
        if (userbean != null && userbean.info != null) {
            User user = userbean.info;
            // Both bitmaps are decoded from resources on every call: the first is shown while
            // loading, the second if loading fails.
            Bitmap defaultImage = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
            Bitmap errorImage = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg);
            // Loads the avatar from the profile's mobile_ico URL into the avatar view, going
            // through ImageCacheManager.
            ImageCacheManager.loadImage(getActivity(), user.mobile_ico, touxiang, defaultImage, errorImage);
        }
    }
}
