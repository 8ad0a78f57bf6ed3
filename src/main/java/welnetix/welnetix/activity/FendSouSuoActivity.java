/*
 * Runs a keyword search screen. onCreate builds a Volley queue and wires the views; each tap on
 * the search label compares the type string with three string resources and sends one POST for
 * that kind. All three request methods follow one pattern. getParams builds the form fields plus
 * an MD5 sign over a fixed query string. The listener parses the reply with fastjson into a result
 * bean, binds the rows to the list or grid, and sets an item click that opens a detail screen with
 * the row's id. Failures are only logged or printed, so the screen keeps whatever rows it already
 * had.
 */
package welnetix.welnetix.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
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
import welnetix.welnetix.adapter.ChanPinAdapter;
import welnetix.welnetix.adapter.CompanyAdapter;
import welnetix.welnetix.adapter.ZhanHuiAdapter;
import welnetix.welnetix.bean.Company;
import welnetix.welnetix.bean.CompanyListResult;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.ProductListResult;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Search screen for one of three kinds of item, chosen by the "type" extra (FindFragment's tab
 * name): exhibitions and companies show results in the list, products in the grid. Each tap on
 * the search label sends one request built from the text in the field at that moment.
 */
public class FendSouSuoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Shows exhibition and company results; the grid gv shows product results.
     */
    private ListView lv;
    /**
     * Created once in onCreate. Every search request is queued here, and Volley delivers replies
     * on the main thread, so the listeners can update views directly.
     */
    RequestQueue requestQueue;
    private GridView gv;
    private EditText et;
    private String type;
    private RelativeLayout back;
    private String keyword="";
    private TextView sousuo_tv;
    private String area;
    private ZhanHuiAdapter toadapter;
    /**
     * Rows of the last exhibition or product reply. Each reply replaces the list rather than
     * copying into it, and the click handlers read this field at tap time, so positions match the
     * adapter built from the same list.
     */
    private ArrayList<Product> tolist = new ArrayList<>();
    /**
     * Holds the same rows as cadapter, so a company click can look up a store_id by position.
     */
    private List<Company> datas = new ArrayList<Company>();
    /**
     * Built once in inintView; every company search refills this one adapter instead of creating a
     * new one.
     */
    private CompanyAdapter cadapter;
    private ChanPinAdapter madapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fandsousuo);
        // Must exist before any tap, since all three searches are added to this queue.
        requestQueue= Volley.newRequestQueue(this);
        inintView();
    }

    public void inintView() {
        lv = (ListView) findViewById(R.id.fends_lv);
        gv = (GridView) findViewById(R.id.fends_gv);
        et = (EditText) findViewById(R.id.fend_et);
        back = (RelativeLayout) findViewById(R.id.rl_left);
        type = getIntent().getStringExtra("type");
        sousuo_tv= (TextView) findViewById(R.id.fands_tv2);
        // The type must equal one of three string resources to get a hint and to make the search
        // label do anything. Any other string leaves the field without a hint and makes taps do
        // nothing.
        if (type.equals(getResources().getString(R.string.zhanhui))){
            et.setHint(getResources().getString(R.string.fendszh));
        }else if (type.equals(getResources().getString(R.string.chanpin))){
            et.setHint(getResources().getString(R.string.fendscp));
        }else if (type.equals(getResources().getString(R.string.qiye))){
            et.setHint(getResources().getString(R.string.fendsqy));
        }
         // Captures the field's text at setup, before anything is typed; the requests read et
         // directly instead.
         keyword = et.getText().toString();
        cadapter = new CompanyAdapter();
        sousuo_tv.setOnClickListener(this);
        back.setOnClickListener(this);
    }

    public void inintDate() {
        // Exhibition search: asks for page 1 with 20 rows per page, filtered only by the typed
        // keyword.
        StringRequest request = new StringRequest(Request.Method.POST, Url.Exhibition, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "response -> " + response);
                try{
                    ProductListResult result = JSON.parseObject(response,ProductListResult.class);
                    if (result != null) {
                        // An empty list still replaces the adapter, so the toast appears over an
                        // emptied list. A missing info list throws here and is caught below,
                        // leaving the old rows.
                        if (result.info.size() <= 0) {
                            UiUtils.toast(getResources().getString(R.string.nos));
                        }
                        tolist = result.info;
                        toadapter = new ZhanHuiAdapter(FendSouSuoActivity.this, tolist);
                        lv.setAdapter(toadapter);
                        // Set again on every reply; it passes the row's area as "didian" along
                        // with the id.
                        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.putExtra("id", tolist.get(position).id + "");
                                intent.putExtra("didian", tolist.get(position).area);
                                intent.setClass(FendSouSuoActivity.this, XingQingZhanHuiActivity.class);
                                startActivity(intent);
                            }
                        });
                    }
                }catch (Exception e){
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
                // the sign is the MD5 of the request parameters followed by the session token
                String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&pagesize=20&page=1&startdate=&enddate=&area="
                        + "&industry=&keyword=" + et.getText().toString() + "&token=" + MainApplication.getInstance().token);
                // Each value in the map also appears, in the same order, in the signed string
                // above, so editing a field in one place and not the other makes the sign differ
                // from the sent values.
                map.put("pagesize", "20");
                map.put("page", "1");
                map.put("startdate", "");
                map.put("enddate", "");
                map.put("area", "");
                map.put("industry", "");
                // Read from the field again rather than cached, so the map and the sign both use
                // the text as it is when Volley builds the body.
                map.put("keyword", et.getText().toString());
                map.put("sign", sign);
                return map;
            }
        };
        requestQueue.add(request);

    }
    public void inintDate2() {
        // Product search: 20 rows per page with an empty page value, shown in the grid.
        StringRequest request = new StringRequest(Request.Method.POST, Url.CHANPIN, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "response -> " + response);
                try {
                    ProductListResult result = JSON.parseObject(response,ProductListResult.class);
                    // Unlike the exhibition path, a null info list goes to the else branch and
                    // shows the same no-results toast instead of throwing.
                    if (result != null&&result.info!=null) {
                        tolist = result.info;
                        if (tolist.size() <= 0) {
                            UiUtils.toast(getResources().getString(R.string.nos));
                        }
                        madapter = new ChanPinAdapter(FendSouSuoActivity.this, tolist);
                        gv.setAdapter(madapter);
                        gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                Intent intent = new Intent();
                                intent.setClass(FendSouSuoActivity.this,XiangQingChanPinActivity.class);
                                // Products are keyed by goods_id rather than id.
                                intent.putExtra("id",tolist.get(position).goods_id+"");
                                startActivity(intent);
                            }
                        });

                    }else {
                        UiUtils.toast(getResources().getString(R.string.nos));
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
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                // the sign is the MD5 of the request parameters followed by the session token
                String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&pagesize=20&page=&area=&industry="
                        + "&keyword=" + et.getText().toString()+"&token="+MainApplication.getInstance().token);
                map.put("pagesize", "20");
                map.put("page", "");
                map.put("area", "");
                map.put("industry", "");
                map.put("keyword",et.getText().toString());
                map.put("sign", sign);
                return map;
            }
        };
        requestQueue.add(request);

    }

    public void inintDate3() {
        // Company search: sends empty paging values and no area or industry fields, shown in the
        // list through the long-lived cadapter.
        StringRequest request = new StringRequest(Request.Method.POST, Url.QiYe, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("tag", "response -> " + response);
                try {
                    CompanyListResult result = JSON.parseObject(response,CompanyListResult.class);
                    // A null result or info list throws here and lands in the catch before the
                    // adapter or datas is touched.
                    if (result.info.size()<=0){
                        UiUtils.toast(getResources().getString(R.string.nos));
                    }
                    lv.setAdapter(cadapter);
                    // A new search replaces the rows of the previous one.
                    datas.clear();
                    cadapter.clearDatas();
                    // datas and the adapter are filled from the same list in the same order, so
                    // datas.get(i) matches the adapter's row i.
                    datas.addAll(result.info);
                    cadapter.addItem(result.info);
                    cadapter.notifyDataSetChanged();
                    lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            // ListView positions count header views, so subtracting them turns a
                            // tapped position into a datas index. With one header, for example, a
                            // tap at position 1 selects datas.get(0).
                            intent.putExtra("id", datas.get(position - lv.getHeaderViewsCount()).store_id + "");
                            intent.setClass(FendSouSuoActivity.this, XiangQingQiYeActivity.class);
                            startActivity(intent);
                        }
                    });
                } catch (Exception e) {
                    // An empty or unreadable reply, or one with no info list, leaves the screen as
                    // it was.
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
                        // the sign is the MD5 of the request parameters followed by the session token
                        String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&pagesize=&page=&area="
                                + "&industry=&keyword=" + et.getText().toString() + "&token=" + MainApplication.getInstance().token);
                        // Sends only pagesize, page, keyword, userid and sign, while the signed
                        // string also names area and industry with empty values.
                        map.put("pagesize","");
                        map.put("page", "");
                        map.put("keyword",et.getText().toString());
                        map.put("sign", sign);
                        return map;
                    }
                };
                requestQueue.add(request);
    }
    @Override
    public void onClick(View v) {
        // Each tap starts a new request without cancelling earlier ones, so when replies arrive
        // out of order the last one to arrive decides which rows stay.
        switch (v.getId()){
            case R.id.rl_left:
                finish();
                break;
            case R.id.fands_tv2:
                if (type.equals(getResources().getString(R.string.zhanhui))){
                    // Made visible at tap time, before the reply arrives, whatever the outcome of
                    // the request.
                    lv.setVisibility(View.VISIBLE);
                    inintDate();
                }else if (type.equals(getResources().getString(R.string.chanpin))){
                    // Products use the grid, which is shown here; the list is left as it is.
                    gv.setVisibility(View.VISIBLE);
                    inintDate2();
                }
                else if (type.equals(getResources().getString(R.string.qiye))){
                    lv.setVisibility(View.VISIBLE);
                    inintDate3();
                }
                break;
            default:break;
        }
    }
}
