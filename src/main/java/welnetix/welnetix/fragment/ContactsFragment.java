/*
 * Shows one store's detail page: the tel, dizhi and email text views plus a list of the store's
 * users. onCreateView reads the store id from the "str" argument, creates a Volley queue and calls
 * inintView, which finds the views and posts a signed request to Url.QiYeXQ. The reply is parsed
 * by fastjson into FrimDetails. Its info fills the text views, and its userlist feeds both
 * ContaUserAdapter and the item clicks. onDestroyView stops the queue that onCreateView made, so
 * each view lifetime owns one queue.
 */
package welnetix.welnetix.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.easemob.easeui.utils.EaseUserUtils;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.UserDetailActivity;
import welnetix.welnetix.activity.im.UserInfoBrowserActivity;
import welnetix.welnetix.adapter.ContaUserAdapter;
import welnetix.welnetix.bean.FrimDetails;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.utils.ListViewUtils;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContactsFragment extends Fragment {
    private static final String TAG = ContactsFragment.class.getSimpleName();
    private TextView nicheng;
    private TextView zhiwei;
    private TextView gongsi;
    private ImageView touxiang;
    private TextView tel;
    private ListViewUtils lv;
    private RequestQueue requestQueue;
    private FrimDetails fr;//企业详情信息对象
    private ContaUserAdapter adapter;//联系人列表适配器
    private TextView email;
    private TextView dizhi;
    private MD5 getMD5;//签名
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    /**
     * Taken from the "str" argument. If that key is absent, getString returns null and the signed
     * text then contains the word null.
     */
    private String id;//企业id
    /**
     * Starts empty and is replaced by the reply's userlist. The click listener reads this field at
     * click time, so a clicked position indexes the same list the adapter shows.
     */
    private List<User> list = new ArrayList<User>();//联系人信息集合
    private String nic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contacts, null);
        getMD5 = new MD5();
        id = getArguments().getString("str");
        Log.i("tag", "id=" + id);
        // newRequestQueue builds and starts a fresh queue for this view; onDestroyView stops it.
        requestQueue = Volley.newRequestQueue(getActivity());
        inintView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Stopping the queue halts its dispatchers, so requests still queued are no longer sent
        // once the views are gone.
        requestQueue.stop();
        super.onDestroyView();
    }

    public void inintView(View view) {
        nicheng = (TextView) view.findViewById(R.id.qiyexq_textView);
        zhiwei = (TextView) view.findViewById(R.id.qiyexq_zhiwei);
        gongsi = (TextView) view.findViewById(R.id.qiyexq_gongsi);
        touxiang = (ImageView) view.findViewById(R.id.qiyexq_touxiang);
        tel = (TextView) view.findViewById(R.id.qiyexq_tel);
        dizhi = (TextView) view.findViewById(R.id.qiyexq_dizhi);
        email = (TextView) view.findViewById(R.id.sqiyexq_emial);
        lv = (ListViewUtils) view.findViewById(R.id.contact_lv);
        //请求到企业详情数据
        // The request is asynchronous. The views found above are filled only when the reply
        // arrives on the main thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.QiYeXQ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);
                        try {
                            // fastjson maps the JSON fields onto FrimDetails by name. A malformed
                            // body throws, and the catch below only prints the trace, leaving the
                            // views blank.
                            fr = JSON.parseObject(response, FrimDetails.class);
                            if (fr != null) {
                                list = fr.userlist;
                                // If the reply has no info object, this line throws and the catch
                                // below logs it. In that case no text is set and the list gets no
                                // adapter or listener.
                                tel.setText(fr.info.tel);
                                dizhi.setText(fr.info.address);
                                email.setText(fr.info.e_mail);
//设置适配器
                                adapter = new ContaUserAdapter(getActivity(), list);
                                lv.setAdapter(adapter);
                                adapter.notifyDataSetChanged();
                                //设置item监听
                                lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                        Intent intent = new Intent();
                                        // Picks the target screen by whether EaseUserUtils returns
                                        // info for the user's hxname. Non-null opens
                                        // UserDetailActivity and null opens
                                        // UserInfoBrowserActivity; both receive the same three
                                        // extras.
                                        if (EaseUserUtils.getUserInfo(list.get(position).hxname) != null) {
                                            intent.setClass(UiUtils.getContext(), UserDetailActivity.class);
                                        } else {
                                            intent.setClass(UiUtils.getContext(), UserInfoBrowserActivity.class);
                                        }
                                        //必须以此方式启动Activity
                                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        // 传递参数
                                        intent.putExtra("user_id", list.get(position).user_id + "");
                                        //传递环信id
                                        intent.putExtra("em_id", list.get(position).hxname);
                                        intent.putExtra("user_nick", list.get(position).real_name);
                                        UiUtils.getContext().startActivity(intent);

                                    }
                                });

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
                // Volley calls getParams on its network thread when it builds the POST body. The
                // id and the MainApplication values are therefore read at send time, not when the
                // request object was made.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", MainApplication.getInstance().userid);
                params.put("storeid", id);
                Log.i("tag", "id+" + id);
                getMD5 = new MD5();
                // Joins userid, storeid and token in this fixed order. For userid "7", storeid
                // "12" and token "abc" the text is "userid=7&storeid=12&token=abc". Only its
                // GetMD5Code result is sent, as sign; the token itself is not among the params.
                String sig = "userid=" + MainApplication.getInstance().userid + "&storeid=" + id + "&token=" + MainApplication.getInstance().token;
                String sign = getMD5.GetMD5Code(sig);
                params.put("sign", sign);
                return params;
            }

        };
        // Adding the request to the queue sends it; onResponse or onErrorResponse runs later on
        // the main thread.
        requestQueue.add(stringRequest);


    }
}
