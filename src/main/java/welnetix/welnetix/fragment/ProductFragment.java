/*
 * Shows a paged product list with pull-to-refresh and two dropdown filters, one for area and one
 * for industry, loaded from a server through signed Volley POST requests. initViews wires the
 * views and starts the first load, and each filter pick, reset, pull or retry then goes through
 * initData, which reads the shared page, area and industry fields when the request parameters are
 * built and appends the returned products to the adapter. The filter choices come from lists held
 * by the application object. A broadcast receiver, registered when the view is made and
 * unregistered when it is destroyed, reloads the products and replaces those lists through
 * inintData. An empty adapter is what sends a load back to page 1.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.adapter.ChanPinAdapter;
import welnetix.welnetix.adapter.DiYuAdapter;
import welnetix.welnetix.adapter.Product2Adapter;
import welnetix.welnetix.adapter.RgionAdapter;
import welnetix.welnetix.bean.Option;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.ProductListResult;
import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.bean.Regiontolist;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.AdvView;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Acts as the retry listener for the network-error view, whose callback is onGetData, and as the
 * click listener for the two filter tabs and the rows inside both popups.
 */
public class ProductFragment extends BaseFragment implements NetNotView.GetDataListener,View.OnClickListener {
    private PullToRefreshListView refreshListView;
    private NetNotView netNotView;
    private LoadingDialog loadingDialog;
    private ListView mListView;
    View listHeadView;
    private LinearLayout diyu, hangye,b2b,b2c;
    private ImageView iv1, iv2, dui;
    private TextView tv1, tv2;
    private ChanPinAdapter madapter;
    private static final String TAG = "ProductFragment";
    /**
     * Kept in step with the adapter, being cleared and filled at the same points, but paging is
     * decided by the adapter's count, not by this list.
     */
    private List<Product> datas = new ArrayList<>();
    RequestQueue requestQueue;
    private MD5 getMD5;

    private PopupWindow popupWindow;
    private ListView popup_lv, lv2, hangye_lv;
    private LinearLayout ll1,ll2,ll3;
    private DiYuAdapter adapter;
    /**
     * The adapter the list view shows; when its count is zero, initData restarts from page 1.
     */
    private Product2Adapter toadapter;
    private RelativeLayout buxian;
    private ImageView iv3;
    /**
     * Area groups for the area popup: index 0 feeds its first tab and index 1 its second, and each
     * group's inner list holds the selectable entries.
     */
    private List<Regionlist> list = new ArrayList<>();
    /**
     * Top-level industries for the industry popup, each holding its own list of sub-industries.
     */
    private List<Regionlist> regionlist = new ArrayList<>();
    private List<Regiontolist> industrySubList = new ArrayList<>();
    private RgionAdapter rgionAdapter;
    private List hangylist = new ArrayList<>();
    private Button clean_btn;
    /**
     * Both are sent as given and are part of the signed string; an empty string means no filter,
     * otherwise the form is "group;id".
     */
    private String area, industry;
    private boolean timerFlag = false;
    /**
     * Area group number, "1" or "2", matching the popup tab the entry was picked from.
     */
    private String d1;

    private String d2;
    /**
     * Id of the chosen top-level industry; h2 holds the sub-industry id, or "0" when there is
     * none.
     */
    private String h1;

    private String h2;

    /**
     * One-based page number; it is read when the request parameters are built, not when initData
     * is called.
     */
    private int page = 1;
    /**
     * Later pages use this size: page 1 asks for 1010 items, and page 2 or beyond asks for 10.
     */
    private int real_pagesize = 10;
    // The first page is requested with a much larger page size
    private int pagesize = real_pagesize + 1000;
    private ArrayList<Product> tolist = new ArrayList<>();

    /**
     * Broadcast actions the receiver listens for, which set la to "3", "1" and "2" respectively.
     */
    private final String SEND_DUOYU = "123";

    private final String SEND_ZHONG = "1";

    private final String SEND_YING = "2";

    /**
     * Language code sent with the options request; the receiver assigns it before each inintData
     * call it makes.
     */
    private String la;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the layout root's own layout params are not applied.
        mView = inflater.inflate(R.layout.fragment_product, null);
        requestQueue = Volley.newRequestQueue(getActivity());
        // Paired with the unregister in onDestroyView, so each created view registers the receiver
        // exactly once.
        registerBoradcastReceiver();

        initViews();
        getMD5 = new MD5();

        return mView;
    }

    @Override
    protected void initViews() {


        refreshListView =  (PullToRefreshListView) mView.findViewById(R.id.refreshListView);
        mListView = refreshListView.getRefreshableView();
        loadingDialog = (LoadingDialog) mView.findViewById(R.id.loadingDialog);
        netNotView = (NetNotView) mView.findViewById(R.id.net_not_view);
        netNotView.setGetDataListener(this);
        diyu = (LinearLayout) mView.findViewById(R.id.chanpin_diyu);

        hangye = (LinearLayout) mView.findViewById(R.id.chanpin_hangye);
        iv1 = (ImageView) mView.findViewById(R.id.chanpin_iv1);
        iv2 = (ImageView) mView.findViewById(R.id.chanpin_iv2);
        tv1 = (TextView) mView.findViewById(R.id.chanpin_tv1);
        tv2 = (TextView) mView.findViewById(R.id.chanpin_tv2);
        // A fresh adapter has no items, which is what makes the following initData request page 1.
        toadapter = new Product2Adapter();
        industry = "";
        area = "";
        // Either list may still be null if the options have not been loaded; the popup methods
        // check again before use.
        list = MainApplication.getInstance().slist;
        regionlist = MainApplication.getInstance().liklist;


         initData();


        hangye.setOnClickListener(this);
        diyu.setOnClickListener(this);

        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Posting defers the reload to the UI queue so it runs after the pull callback has
                // returned.
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the adapter would also force page 1 in initData; setting it
                        // here keeps the two consistent.
                        page = 1;
                        datas.clear();
                        toadapter.clearDatas();
                        initData();
                    }
                });

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The page is raised before loading, and because the adapter is not empty
                        // initData keeps it. If the load fails, the retry from the error view asks
                        // for this same page again.
                        page += 1;
                        initData();
                    }
                });
            }
        });

    }

    @Override
    public void onResume() {
        Logger.e("findfragment", "onResume====");
        // Restores the default tab labels each time the fragment resumes; the area and industry
        // filter values are not touched here.
        tv1.setText(getResources().getString(R.string.diyu));
        tv2.setText(getResources().getString(R.string.find_hangye));
        super.onResume();
    }

    @Override
    public void onClick(View view) {

        // Both tabs are first returned to their plain colour and arrow, so only the tab just
        // clicked ends up highlighted.
        tv1.setTextColor(getActivity().getResources().getColor(R.color.hei));
        tv2.setTextColor(getActivity().getResources().getColor(R.color.hei));
        iv1.setImageResource(R.drawable.xialasanjiao1);
        iv2.setImageResource(R.drawable.xialasanjiao1);

        switch (view.getId()) {
            case R.id.chanpin_diyu:
                tv1.setTextColor(getActivity().getResources().getColor(R.color.login_lan));
                iv1.setImageResource(R.drawable.xialasanjiao);
                showPopupWindowto(view);
                break;
            case R.id.chanpin_hangye:
                tv2.setTextColor(getActivity().getResources().getColor(R.color.login_lan));
                iv2.setImageResource(R.drawable.xialasanjiao);

                showPopupWindow(view);


                break;
            // The first row of the area popup acts as a reset, going through initViews and then
            // restoring the default labels.
            case R.id.popup_diyu_ll:
                initViews();
                tv1.setText(getResources().getString(R.string.diyu));
                tv2.setText(getResources().getString(R.string.find_hangye));
                popupWindow.dismiss();
                break;
            case R.id.popup_diyu_ll2:
                // Switching to the first area tab swaps the highlight and rebinds the list to
                // group 0, replacing the item listener the second tab set.
                ll2.setBackgroundResource(R.color.popuplv);
                ll3.setBackgroundResource(R.color.bai);
                rgionAdapter = new RgionAdapter(getActivity(),
                        list.get(0).list);
                popup_lv.setAdapter(rgionAdapter);

                popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Only the row view that was tapped gets the check mark; the popup is
                        // dismissed right after.
                        dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
                        dui.setImageResource(R.drawable.icon_dui);
                        tv1.setText(list.get(0).list.get(position).name);
                        // The group number is fixed per tab: picking an entry with id 5 here gives
                        // area "1;5".
                        d1 = 1 + "";
                        d2 = list.get(0).list.get(position).id + "";
                        area = d1 + ";" + d2;
                        // Emptying the adapter before initData is what makes the reload start
                        // again at page 1 under the new filter.
                        datas.clear();
                        toadapter.clearDatas();
                        toadapter.notifyDataSetChanged();
                        initData();
                        popupWindow.dismiss();
                    }
                });


                break;
            case R.id.popup_diyu_ll3:
                // Same flow as the first tab but bound to group 1, so an entry with id 5 gives
                // area "2;5".
                ll2.setBackgroundResource(R.color.bai);
                ll3.setBackgroundResource(R.color.popuplv);

                rgionAdapter = new RgionAdapter(getActivity(),
                        list.get(1).list);
                popup_lv.setAdapter(rgionAdapter);
                popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
                        dui.setImageResource(R.drawable.icon_dui);
                        tv1.setText(list.get(1).list.get(position).name);

                        d1 = 2 + "";
                        d2 = list.get(1).list.get(position).id + "";
                        area = d1 + ";" + d2;
                        datas.clear();
                        toadapter.clearDatas();
                        toadapter.notifyDataSetChanged();
                        initData();
                        popupWindow.dismiss();
                    }
                });

                break;
            // Reset row of the industry popup, handled the same way as the area reset.
            case R.id.buxian:
                initViews();
                tv1.setText(getResources().getString(R.string.diyu));
                tv2.setText(getResources().getString(R.string.find_hangye));
                popupWindow.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Builds and shows the area popup below the tapped tab, opening on the first group with its
     * tab highlighted.
     */
    private void showPopupWindowto(View view) {
        if (list == null) {
            // The view was made before the filter options arrived: take them now, if they have.
            list = MainApplication.getInstance().slist;
            if (list == null) {
                return;
            }
        }
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_diyu, null);
        popup_lv = (ListView) contentView.findViewById(R.id.popup_diyu_lv);
        ll2 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll2);
        ll3 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll3);
        ll1 = (LinearLayout) contentView
                .findViewById(R.id.popup_diyu_ll);
        // Expects at least one area group here; the second tab handler also reads index 1.
        rgionAdapter = new RgionAdapter(getActivity(),
                list.get(0).list);
        popup_lv.setAdapter(rgionAdapter);
        ll2.setBackgroundResource(R.color.popuplv);

        popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
                dui.setImageResource(R.drawable.icon_dui);
                tv1.setText(list.get(0).list.get(position).name);
                d1 = 1 + "";
                d2 = list.get(0).list.get(position).id + "";
                area = d1 + ";" + d2;
                datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
                initData();
                popupWindow.dismiss();
            }
        });

        ll1.setOnClickListener(this);
        ll2.setOnClickListener(this);
        ll3.setOnClickListener(this);

        // The final true makes the popup focusable, so it takes key and touch focus while it is
        // open.
        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        popupWindow.setTouchable(true);
        // A fixed height in pixels, which replaces the wrap-content height passed to the
        // constructor.
        popupWindow.setHeight(800);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);
        //设置背景透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the whole activity window while the popup is open; the dismiss listener below sets
        // the alpha back to 1.
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);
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
     * Builds the two-level industry popup: the right-hand list shows the top-level industries, and
     * the left-hand list fills with sub-industries once one is picked.
     */
    private void showPopupWindow(View view) {
        if (regionlist == null) {
            // As for the area popup: the options may have arrived after the view was made.
            regionlist = MainApplication.getInstance().liklist;
            if (regionlist == null) {
                return;
            }
        }
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.popup_hangye, null);
        hangye_lv = (ListView) contentView.findViewById(R.id.popup_hangye_lv);
        lv2 = (ListView) contentView.findViewById(R.id.popup_hangye_lv2);
        buxian = (RelativeLayout) contentView.findViewById(R.id.buxian);
        buxian.setOnClickListener(this);

        adapter = new DiYuAdapter(getActivity(),
                regionlist);

        lv2.setAdapter(adapter);
        lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i,
                                    long l) {
                // The label shows the top-level name straight away, even when a sub-industry still
                // has to be picked.
                tv2.setText(regionlist.get(i).name);
                industrySubList = regionlist.get(i).list;
                h1 = regionlist.get(i).id + "";
                datas.clear();
                // A top-level entry without sub-industries is applied at once with sub id "0": an
                // entry with id 7 gives industry "7;0".
                if (industrySubList.size() == 0) {
                    h2 = 0 + "";
                    industry = h1 + ";" + h2;
                    datas.clear();
                    toadapter.clearDatas();
                    toadapter.notifyDataSetChanged();
                    initData();

                    popupWindow.dismiss();
                } else {
                    // Otherwise the popup stays open and waits for a sub-industry; h1 holds the
                    // parent id until that second pick, so choosing sub 12 under 7 gives "7;12".
                    rgionAdapter = new RgionAdapter(getActivity(), industrySubList);
                    hangye_lv.setAdapter(rgionAdapter);
                    hangye_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            tv2.setText(industrySubList.get(i).name);
                            h2 = industrySubList.get(i).id + "";
                            industry = h1 + ";" + h2;
                            datas.clear();
                            toadapter.clearDatas();
                            toadapter.notifyDataSetChanged();
                            initData();
                            popupWindow.dismiss();
                        }
                    });
                }
            }
        });


        popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setHeight(900);

        popupWindow.setTouchInterceptor(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 如果不设置PopupWindow的背景，有些版本就会出现一个问题：无论是点击外部区域还是Back键都无法dismiss弹框
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));
        // 设置好参数之后再show
        popupWindow.showAsDropDown(view);

        //设置背景透明
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.alpha = 0.5f;
        getActivity().getWindow().setAttributes(params);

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
     * Sends one product-list request for the current page and filters, shows the loading dialog,
     * and on success appends the results; every reload path in this class ends here.
     */
    public void initData() {
        // A filter or reset empties the list first, so an empty list starts again from page 1.
        if (toadapter.getCount() == 0) {
            page = 1;
        }
        loadingDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.CHANPIN, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                loadingDialog.cancel();
                netNotView.cancel();
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Ending the pull-to-refresh animation is posted so that it runs on the UI
                        // queue after this callback.
                        refreshListView.onRefreshComplete();
                    }
                });
                Logger.e(TAG, "response -> " + response);
                try {
                    ProductListResult result = JSON.parseObject(response, ProductListResult.class);
                    if (result != null) {
                        // The banner header is built only from a first-page response with scroll
                        // items, and any old header is removed first so that at most one is
                        // attached.
                        if (page == 1 && result.scroll != null && result.scroll.size() > 0) {
                            if (listHeadView != null) {
                                mListView.removeHeaderView(listHeadView);
                            }
                            listHeadView = new AdvView(getActivity(), result.scroll);
                            mListView.addHeaderView(listHeadView);
                        }
                        // The adapter is set again after any header change, since older ListView
                        // versions accept addHeaderView only before an adapter is set.
                        mListView.setAdapter(toadapter);
                        if (page != 1) {
                            // setAdapter scrolls back to the top, so later pages jump to the
                            // position equal to the item count taken before the new page is added,
                            // close to where the old rows ended.
                            mListView.setSelection(toadapter.getCount());
                        }
                        // Both the mirror list and the adapter receive the same page of items.
                        datas.addAll(result.info);
                        toadapter.addItem(result.info);
                        toadapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("tag", error.getMessage(), error);
                loadingDialog.cancel();
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                });
                // Shows the no-network view, whose retry calls back into onGetData.
                netNotView.show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Builds the POST body when Volley sends the request, so page, area and industry
                // are read at that moment.
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                // Signature over the request parameters and the user's token
                String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&pagesize="
                        + (page == 1 ? pagesize : real_pagesize) + "&page=" + page + "&area=" + area + "&industry="
                        + industry + "&keyword=" + "&token=" + MainApplication.getInstance().token + "");

                // Uses the same expression as the signed string, so the pagesize sent always
                // matches the one signed.
                map.put("pagesize", (page == 1 ? pagesize : real_pagesize) + "");
                map.put("page", page + "");
                map.put("sign", sign);
                map.put("area", area);
                Log.i("tag", industry + "=area=" + area);
                map.put("industry", industry);
                return map;

            }
        };
        requestQueue.add(stringRequest);
    }

    @Override
    public void onGetData() {
        initData();
    }



    /**
     * Listens for the three language actions; the receiver must stay registered only while the
     * view exists.
     */
    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SEND_DUOYU);
        myIntentFilter.addAction(SEND_ZHONG);
        myIntentFilter.addAction(SEND_YING);
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);

    }

    @Override
    public void onDestroyView() {
        // Unregistering here balances the registration made in onCreateView, so a recreated view
        // does not add a second live receiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }



    // Reloads the product list and the options when the language changes
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter only matches the three actions, so the action is never null here.
            String action = intent.getAction();

            if (action.equals(SEND_DUOYU)) {
                // The products are reloaded first (from page 1, since the adapter is emptied),
                // then la is set and the filter options are fetched again.
                datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
                initData();
                la = 3 + "";
                inintData();

            } else if (action.equals(SEND_ZHONG)) {
                datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
                initData();
                la = 1 + "";
                inintData();

            } else if (action.equals(SEND_YING)) {
                datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
                initData();
                la = 2 + "";
                inintData();
            }
        }
    };

    /**
     * Requests the filter options for the language in la and, on success, replaces both option
     * lists used by the popups.
     */
    public void inintData() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.OPTION, new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {

                Logger.e("response ->", response);
                try {
                    Option result = JSON.parseObject(response, Option.class);
                    if (result != null) {
                        // The next popup opened uses these lists; initViews, however, reads them
                        // again from the application object.
                        list = result.sarea;

                        regionlist = result.industry;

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

                // The version value sent here must match the 10000 used in the signed string
                // below.
                map.put("version", "10000");

                // The device locale is read only for the log; the language actually sent is la.
                Locale locale = getResources().getConfiguration().locale;
                String language = locale.getLanguage();

                Log.i("tag", language + "");

                map.put("language", la);
                //获取版本号
                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                map.put("osversion", currentapiVersion + "");
                map.put("deviceid", MainApplication.getInstance().uniqueId);


                // Signs the same four values in the same order as the map, plus a fixed key, so a
                // change to any sent value must also be made here.
                String sign = getMD5.GetMD5Code("version=" + 10000 + "&language=" + la
                        + "&osversion=" + currentapiVersion + "&deviceid=" + MainApplication.getInstance().uniqueId + "&key=SIGN_KEY_PLACEHOLDER");


                map.put("sign", sign);

                return map;

            }
        };
        // Volley delivers both callbacks on the main thread, so the option lists are replaced on
        // the UI thread.
        requestQueue.add(stringRequest);
    }

}
