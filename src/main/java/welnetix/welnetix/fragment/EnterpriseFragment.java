/*
 * Loads the same signed store detail reply as the contacts tab, but shows a list of Product items
 * in a grid. inintView posts the request to Url.QiYeXQ. On reply, getList picks which list of
 * FrimDetails to show, the grid gets a ProductlistAdapter, and a click opens
 * XiangQingChanPinActivity with that product's goods_id. The queue is created in onCreateView and
 * stopped in onDestroyView. Subclasses override only getList, so the request, the signing and the
 * grid handling stay shared.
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
import android.widget.GridView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.adapter.ProductlistAdapter;
import welnetix.welnetix.bean.FrimDetails;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

//企业详情的企业详情
public class EnterpriseFragment extends Fragment {
    private GridView gv;
    private RequestQueue requestQueue;
    private FrimDetails fr;
    /**
     * Starts empty, so when fr or the chosen list is null the grid still gets an adapter, one with
     * no items.
     */
    private ArrayList<Product> tolist = new ArrayList<Product>();
    private ProductlistAdapter toadapter;
    private MD5 getMD5;//生成签名
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;
    private String id;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_enterprisepr, null);
        getMD5 = new MD5();
        // Store id from the "str" argument; it is sent as storeid and is part of the signed text.
        id = getArguments().getString("str");
        Log.i("tag", "str=" + id);
        requestQueue = Volley.newRequestQueue(getActivity());
        inintView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        requestQueue.stop();
        super.onDestroyView();
    }

    public void inintView(View view) {
        gv = (GridView) view.findViewById(R.id.qiyexq_gv);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                Url.QiYeXQ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.d("tag", "response -> " + response);
                        try {
                            fr = JSON.parseObject(response, FrimDetails.class);
                            if (fr != null) {
                                // getList is called once to test and once to assign, so an
                                // override should return the same list on both calls.
                                if (getList(fr) != null) {
                                    //设置该企业下的产品信息
                                    tolist = getList(fr);
                                }
                            }
                            //设置适配器
                            toadapter = new ProductlistAdapter(getActivity(), tolist);
                            gv.setAdapter(toadapter);
                            //设置gridview的监听
                            gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    Intent intent = new Intent();
                                    // Looks the product up in getList(fr) at click time. That is
                                    // the list handed to the adapter, so grid positions match list
                                    // indices. Adding "" stores goods_id as a String extra.
                                    intent.putExtra("id", getList(fr).get(position).goods_id + "");
                                    intent.setClass(getActivity(), XiangQingChanPinActivity.class);
                                    startActivity(intent);
                                }
                            });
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("userid", MainApplication.getInstance().userid);
                params.put("storeid", id);
                getMD5 = new MD5();
                String sig = "userid=" + MainApplication.getInstance().userid + "&storeid=" + id + "&token=" + MainApplication.getInstance().token;
                String sign = getMD5.GetMD5Code(sig);
                params.put("sign", sign);
                return params;
            }

        };
        requestQueue.add(stringRequest);

    }

    /**
     * The reply's list that this tab shows; NewCompanyFragment shows the hotlist instead.
     */
    protected ArrayList<Product> getList(FrimDetails fr) {
        // Returns the field as it is, so a null productlist reaches the caller, which then keeps
        // its current list.
        return fr.productlist;
    }
}
