/*
 * Shows a grid of products fetched by a signed POST request, plus two drop-down filter popups.
 * inint binds the views, queues the request and registers this fragment as the click handler for
 * both headers. The response fills tolist with ChanPinBean items and copies them into Product rows
 * for ChanPinAdapter, and tapping a cell opens XiangQingChanPinActivity with that item's goods id.
 * onClick highlights the tapped header and opens its popup, which dims the host window until it is
 * dismissed. popupWindow, adapter and the popup views are fields shared by both popups and
 * replaced each time one opens, while a Runnable and Handler pair move the ViewPager to
 * currentItem.
 */
package welnetix.welnetix.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.adapter.BannerAdapter;
import welnetix.welnetix.adapter.ChanPinAdapter;
import welnetix.welnetix.adapter.DiYuAdapter;
import welnetix.welnetix.bean.ChanPinBean;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.json.ChanPinJson;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * 产品
 */

public class ChanPinFragment extends Fragment implements View.OnClickListener
{


    /**
     * Filter headers; both send taps to onClick, which tells them apart by view id.
     */
    private LinearLayout diyu;
    private LinearLayout hangye;
    private LinearLayout b2b, b2c;
    private ImageView iv1, iv2, iv3;
    private TextView tv1, tv2, tv3;
    private GridView gv;

    /**
     * Parsed items from the latest response; the grid's click listener reads this field at click
     * time to look up goods ids, so its order must match the adapter rows.
     */
    private List<ChanPinBean> tolist = new ArrayList<>();//接受数据的集合
    private ChanPinAdapter toadapter;    //数据适配器

    private ViewPager vp;
    private LinearLayout banner_tab;
    private BannerAdapter bannerAdapter;    //广告适配器

    private MD5 getMD5;

    private Activity context;

    /**
     * Shared by both popup methods: each opening replaces it, and item-click listeners dismiss
     * whichever window the field holds at that moment.
     */
    private PopupWindow popupWindow;
    /**
     * Reassigned by each popup opening and by the ll2 and ll3 clicks, and always built over
     * hangylist.
     */
    private DiYuAdapter adapter;
    private ListView popup_lv;
    /**
     * ll2 and ll3 come from the popup_diyu layout and are set only once showPopupWindowto has run;
     * the popup_diyu cases in onClick rely on that.
     */
    private LinearLayout ll2, ll3;
    private ImageView dui;
    private ListView hangye_lv,lv2;
    private TextView hangye_huazhuang;
    private TextView hangye_muying;
    private TextView hangye_chufang;
    private TextView hangye_riyong;
    private TextView hangye_shipin;
    private RelativeLayout hangye_quanbu;
    private TextView hanye_jiadian;

    /**
     * Raw list that serves as the data of every DiYuAdapter built in this fragment.
     */
    private List hangylist = new ArrayList();
    private ImageView leixing_iv,leixing_iv2;


    @Override
    public void onAttach(Activity activity) //获取上下文
    {
        // Runs before onCreateView, so context is set by the time the views are built.
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       //第一步：加载对应的Fragment页面布局
        View view = inflater.inflate(R.layout.fragment_chanpin, null);

        // Binds the views and starts the product request; the request is asynchronous, so the grid
        // stays empty until the response arrives.
        inint(view);

        //获取对象实例
        getMD5 = new MD5();


        return view;
    }

    /**
     * Must run after inflation: it looks up views under the given root, sends one POST for page 1
     * with 20 items, and registers this fragment as the click handler for both filter headers.
     */
    public void inint(View view)
    {
        diyu = (LinearLayout) view.findViewById(R.id.chanpin_diyu);
        hangye = (LinearLayout) view.findViewById(R.id.chanpin_hangye);
        iv1 = (ImageView) view.findViewById(R.id.chanpin_iv1);
        iv2 = (ImageView) view.findViewById(R.id.chanpin_iv2);
        tv1 = (TextView) view.findViewById(R.id.chanpin_tv1);
        tv2 = (TextView) view.findViewById(R.id.chanpin_tv2);
        gv = (GridView) view.findViewById(R.id.chanpin_gv);
        vp = (ViewPager) view.findViewById(R.id.chanpin_vp);
        banner_tab = (LinearLayout) view.findViewById(R.id.chanpin_banner_tab);

        // A new queue is created and started on every call, so repeated calls build separate
        // queues.
        RequestQueue requestQueue= Volley.newRequestQueue(getActivity());
        // Volley delivers the response on the main thread, which is why onResponse can touch views
        // directly.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.CHANPIN, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("tag", "response -> " + response);
                // Replaces tolist as a whole instead of appending, so each response resets the
                // grid to that page.
                tolist = ChanPinJson.JsontoList(response);
                // The adapter shows Product rows, so each row is copied from tolist in its order.
                List<Product> products = new ArrayList<>();
                for (ChanPinBean bean : tolist) {
                    Product product = new Product();
                    product.goods_name = bean.getGoods_name();
                    product.default_image = bean.getDefault_image();
                    products.add(product);
                }
                toadapter = new ChanPinAdapter(getActivity(), products);
                gv.setAdapter(toadapter);
                toadapter.notifyDataSetChanged();
                // Set again on each response, replacing the previous listener.
                gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), XiangQingChanPinActivity.class);
                        // Example: tapping the third cell gives position 2, and the goods id of
                        // tolist.get(2) goes out as the id extra.
                        intent.putExtra("id",tolist.get(position).getGoods_id());
                        startActivity(intent);
                    }
                });


            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures are only logged; the grid keeps whatever adapter it already had, or
                // none.
                Log.e("tag", error.getMessage(), error);
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                // Only userid, pagesize, pagenumber and sign are sent; area, industry, keyword and
                // token appear only inside the signed text.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                // Example: for userid 42 and token t1 the signed text is
                // userid=42&pagesize=20&pagenumber=1&area=&industry=&keyword=&token=t1, and the
                // MD5 of that text is sent as sign.
                String sig ="userid="+MainApplication.getInstance().userid
                        +"&pagesize=20&pagenumber=1&area=&industry=&keyword=&token="+MainApplication.getInstance().token;
                String sign = MD5.GetMD5Code(sig);
                // These must match the 20 and 1 inside the signed text; changing one without the
                // other sends values that differ from what was signed.
                map.put("pagesize", "20");
                map.put("pagenumber", "1");
                map.put("sign", sign);
                return map;
            }
        };
        requestQueue.add(stringRequest);

        hangye.setOnClickListener(this);
        diyu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        //每次点击都把字体恢复
        tv1.setTextColor(getActivity().getResources().getColor(R.color.hui));
        tv2.setTextColor(getActivity().getResources().getColor(R.color.hui));
        iv1.setImageResource(R.drawable.xialasanjiao1);
        iv2.setImageResource(R.drawable.xialasanjiao1);
        // Because the reset runs first, clicking ll2 or ll3 inside the popup also turns both
        // headers back to grey.
        switch (v.getId()) {
            case R.id.chanpin_diyu:
                tv1.setTextColor(getActivity().getResources().getColor(R.color.login_lan));
                iv1.setImageResource(R.drawable.xialasanjiao);
                // The highlight is set before the popup opens and is not undone on dismiss; only
                // the next onClick resets it.
                showPopupWindowto(v);

                break;
            case R.id.chanpin_hangye:
                tv2.setTextColor(getActivity().getResources().getColor(R.color.login_lan));
                iv2.setImageResource(R.drawable.xialasanjiao);

                showPopupWindow(v);
                break;

            // These ids belong to views inside the popup_diyu layout, registered in
            // showPopupWindowto, which sets ll2 and ll3 before any such click can arrive.
            case R.id.popup_diyu_ll2:
                // Swaps which of ll2 and ll3 has the popuplv background and rebinds the list to a
                // new adapter over hangylist.
                ll2.setBackgroundResource(R.color.popuplv);
                ll3.setBackgroundResource(R.color.bai);
                adapter = new DiYuAdapter(getActivity(),hangylist);
                popup_lv.setAdapter(adapter);
                break;
            case R.id.popup_diyu_ll3:
                ll2.setBackgroundResource(R.color.bai);
                ll3.setBackgroundResource(R.color.popuplv);
                adapter = new DiYuAdapter(getActivity(),hangylist);
                popup_lv.setAdapter(adapter);
                break;
        }

    }

    /**
     * Builds the popup_diyu content anew on each call, so ll2, ll3 and popup_lv always point at
     * the views of the latest popup.
     */
    private void showPopupWindowto(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_diyu, null);
        popup_lv = (ListView) contentView.findViewById(R.id.popup_diyu_lv);

        ll2 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll2);
        ll3 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll3);

        adapter = new DiYuAdapter(getActivity(), hangylist);
        popup_lv.setAdapter(adapter);
        // ll2 starts highlighted, while ll3 keeps its layout background until a click swaps them.
        ll2.setBackgroundResource(R.color.popuplv);

        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
                dui.setImageResource(R.drawable.icon_dui);
                // Dismissing fires the dismiss listener below, which restores the window's alpha.
                popupWindow.dismiss();
            }
        });
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        //测量高度
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        // The height is in pixels, so its on-screen size varies with screen density.
        popupWindow.setHeight(800);
        //加入这行代码，才能完全点击外部消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            // Returning false passes each touch on to the popup's normal handling; this
            // interceptor is replaced by the second one set after showing.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false; //此处可改成true试试
            }
        });
        //设置背景，加了这行代码，才能完全点击外部消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));

        // Shown below the tapped header; the window is dimmed only after this call and restored in
        // onDismiss.
        popupWindow.showAsDropDown(view);

        //设置activity半透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Alpha 0.5 dims the host activity's window; the popup is its own window and is not
        // dimmed, and onDismiss sets the alpha back to 1.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        //在activity半透明后，点击activity内部非popupWindow控件，popupWindow仍然不会消失。
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            // Replaces the interceptor set before showing and likewise returns false.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        // Restores full opacity however the popup closes, whether by an item tap or an outside
        // touch.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // The window parameters are fetched afresh at dismiss time instead of reusing the
                // ones captured above.
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
    }

    /**
     * Same build, show and dim sequence as showPopupWindowto, but with popup_hangye, a 900-pixel
     * height and an item tap that only dismisses.
     */
    private void showPopupWindow(View view) {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_hangye, null);
        hangye_lv = (ListView) contentView.findViewById(R.id.popup_hangye_lv);
        hangye_quanbu = (RelativeLayout) contentView.findViewById(R.id.buxian);
        // The buxian row starts highlighted.
        hangye_quanbu.setBackgroundResource(R.color.popuplv);
        lv2 = (ListView) contentView.findViewById(R.id.popup_hangye_lv2);
        // Overwrites the shared adapter field, so it now holds this popup's adapter even if the
        // region popup built the previous one.
        adapter = new DiYuAdapter(getActivity(), hangylist);
        hangye_lv.setAdapter(adapter);

        hangye_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
            }
        });

        //测量高度
        popupWindow = new PopupWindow(contentView,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(900);
        //加入这行代码，才能完全点击外部消失
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false; //此处可改成true试试
            }
        });
        //设置背景，加了这行代码，才能完全点击外部消失
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));

        popupWindow.showAsDropDown(view);

        //设置activity半透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
        //在activity半透明后，点击activity内部非popupWindow控件，popupWindow仍然不会消失。
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });

    }

    /**
     * The null checks let onDestroy and onDetach run whether or not an executor was assigned.
     */
    private ScheduledExecutorService scheduledExecutorService;

    private boolean  timerFlag = false ;

    /**
     * Next page index for vp, advanced by ViewPageTask and applied on the handler's thread.
     */
    private int currentItem = 0 ;
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (scheduledExecutorService != null) {
            // shutdown has no further effect once called, so calling it in both onDestroy and
            // onDetach does no harm.
            scheduledExecutorService.shutdown();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (scheduledExecutorService != null) {
            scheduledExecutorService.shutdown();
        }
    }

    /**
     * 执行轮播图切换任务
     */
    public class ViewPageTask implements Runnable {

        /**
         * When scheduled on an executor this runs off the UI thread, so it only bumps the counter
         * and posts message 0, leaving the view change to the handler.
         */
        @Override
        public void run() {
            currentItem=currentItem+1;
            handler.sendEmptyMessage(0);
        }
    }

    int oldposition = 0;
    /**
     * The no-argument constructor binds to the Looper of the thread creating the fragment,
     * normally the main thread, which is where vp must be changed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 0 is acted on; other codes are ignored.
            switch (msg.what) {
                case 0:
                    // Example: after three task runs starting from 0, currentItem is 3 and the
                    // pager is asked to show page 3.
                    vp.setCurrentItem(currentItem);
                    break;
            }
        }

    };
}
