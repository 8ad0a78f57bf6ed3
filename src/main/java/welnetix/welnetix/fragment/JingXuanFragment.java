/*
 * Shows a pull-to-refresh list of featured entries, loaded a page at a time from the server, with
 * an optional banner header above it. Pulling down, a retry from the no-network view and any of
 * the registered broadcasts all reset to page 1, clear the rows and call initData again. Pulling
 * up raises the page and appends. Each response feeds the same rows into both datas and the
 * adapter, and datas is then used to resolve taps to a detail screen. The receiver is registered
 * in onCreateView and unregistered in onDestroyView, so each view creation is paired with one
 * removal.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.FendSouSuoActivity;
import welnetix.welnetix.activity.More;
import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.adapter.FeaturedAdapter;
import welnetix.welnetix.bean.Selected;
import welnetix.welnetix.bean.SelectedBean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.AdvView;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 精选
 */

public class JingXuanFragment extends BaseFragment implements NetNotView.GetDataListener, View.OnClickListener {


    private static final String TAG = "JingXuanFragment";
    /**
     * Created per view in onCreateView, so every initData call on this fragment goes through the
     * same queue.
     */
    RequestQueue requestQueue;
    private PullToRefreshListView refreshListView;
    private FeaturedAdapter adapter;
    View listHeadView;
    /**
     * Mirrors the adapter's rows in the same order. Item clicks read from this list, so it must
     * get exactly the rows the adapter gets.
     */
    private ArrayList<Selected> datas = new ArrayList<Selected>();

    private LoadingDialog loadingDialog;
    private ListView mListView;
    private NetNotView netNotView;
    private MD5 getMD5;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mView = inflater.inflate(R.layout.fragment_jingxuan, null);
        requestQueue = Volley.newRequestQueue(getActivity());
        registerBoradcastReceiver();
        initViews();
        return mView;
    }




    /**
     * page is 1-based and is changed only by the refresh handlers and the receiver before initData
     * runs.
     */
    private int page = 1;
    private int real_pagesize = 5;
    /**
     * The value sent as pagesize is 5 + 1000 = 1005. real_pagesize is used only to compute it.
     */
    private int pagesize = real_pagesize + 1000;

    @Override
    public void initViews() {


        refreshListView = (PullToRefreshListView) mView.findViewById(R.id.refreshListView);
        mListView = refreshListView.getRefreshableView();
        loadingDialog = (LoadingDialog) mView.findViewById(R.id.select_loadingDialog);
        netNotView = (NetNotView) mView.findViewById(R.id.select_net_not_view);
        netNotView.setGetDataListener(this);
        adapter = new FeaturedAdapter();
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {


                // Posting defers the reset and reload to the list's message queue rather than
                // doing them inside the library's refresh callback.
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        page = 1;
                        // Both stores are emptied before the reload so that page 1 replaces the
                        // rows instead of being appended after them.
                        datas.clear();
                        adapter.clearDatas();
                        initData();
                    }
                });


            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {

                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        // The next page is appended to the existing rows by the response handler.
                        // The page is not rolled back if the request fails, so a retry asks for
                        // the same page again.
                        page++;
                        initData();
                    }
                });

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The list's own loading header, and the banner when one came back, sit above the
                // first item, so the list position is shifted by the header count to index datas.
                Selected data = datas.get(position - mListView.getHeaderViewsCount());
                Intent intent = new Intent();

                // linktype 3 and 2 pass url as an "id" extra to the product and company detail
                // screens, and 1 passes it as a "url" to More. Any other value does nothing on
                // tap.
                if (data.linktype == 3) {
                    intent.putExtra("id", data.url + "");
                    intent.setClass(getActivity(), XiangQingChanPinActivity.class);
                    startActivity(intent);
                } else if (data.linktype == 2) {
                    intent.putExtra("id", data.url + "");
                    intent.setClass(getActivity(), XiangQingQiYeActivity.class);
                    startActivity(intent);
                } else if (data.linktype == 1) {
                    intent.putExtra("url", data.url);
                    Log.i("tag", "url=" + data.url);
                    intent.setClass(getActivity(), More.class);
                    startActivity(intent);
                }


            }
        });
        initData();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jingxuan_sousuo:
                Intent intent = new Intent();
                intent.setClass(getActivity(), FendSouSuoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    public void initData() {


        // The dialog is cancelled in both the success and the error listener, so every request
        // ends with it hidden.
        loadingDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.JingXuan,
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String s) {
                        loadingDialog.cancel();
                        netNotView.cancel();
                        // Ends the pull indicator even when the body fails to parse, because this
                        // runs before the try block.
                        refreshListView.post(new Runnable() {
                            @Override
                            public void run() {
                                refreshListView.onRefreshComplete();
                            }
                        });


                        Logger.e(TAG, "response -> " + s);

                        try {

                            SelectedBean bean = JSON.parseObject(s, SelectedBean.class);
                            if (bean != null) {
                                // The banner is rebuilt only for page 1 with a non-empty scroll
                                // list. Otherwise any header added earlier stays in place. The old
                                // header is removed first so that repeated reloads don't stack
                                // banners.
                                if (page == 1 && bean.scroll != null && bean.scroll.size() > 0) {
                                    // 设置广告图
                                    if(listHeadView!=null){
                                        mListView.removeHeaderView(listHeadView);
                                    }
                                    listHeadView = new AdvView(getActivity(),bean.scroll);
                                    mListView.addHeaderView(listHeadView);

                                }
                                // The adapter is set again on every response. This keeps a newly
                                // added header in front of the rows.
                                mListView.setAdapter(adapter);
                                // 上拉加载更多滑动到底部
                                if (page != 1) {
                                    // This runs before the new rows are added, so it selects the
                                    // position equal to the old row count. That scrolls the list
                                    // to roughly where the freshly appended page begins.
                                    mListView.setSelection(adapter.getCount());
                                }

                                // The same list goes to datas and to the adapter, so the two stay
                                // in step for click lookup.
                                datas.addAll(bean.list);

                                adapter.addItem(bean.list);
                                adapter.notifyDataSetChanged();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

                Log.e("tag", volleyError.getMessage(), volleyError);
                loadingDialog.cancel();
                refreshListView.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshListView.onRefreshComplete();
                    }
                });
                // Shows the no-network view. Its retry calls onGetData, which requests the current
                // page again.
                netNotView.show();

            }
        }) {

            // Volley calls this when it builds the request body, so page and pagesize are read at
            // that moment, not when initData was called.
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<>();
                Log.i("tag", "" + MainApplication.getInstance().userid);
                map.put("userid", MainApplication.getInstance().userid);
                getMD5 = new MD5();
                // The token is only hashed into sign and is not sent as its own field. For
                // example, userid 7 on page 2 signs "userid=7&pagesize=1005&page=2&token="
                // followed by the token.
                String s = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&pagesize=" + pagesize + "&page=" + page
                        + "&token=" + MainApplication.getInstance().token);

                map.put("pagesize", "" + pagesize);
                map.put("page", "" + page);
                map.put("sign", s);
                return map;
            }
        };

        requestQueue.add(stringRequest);
    }

    @Override
    public void onGetData() {
        initData();
    }


    public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SEND_DUOYU);
        myIntentFilter.addAction(SEND_ZHONG);
        myIntentFilter.addAction(SEND_YING);
        //注册广播
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

    @Override
    public void onDestroyView() {
        // Matches the registerReceiver call in onCreateView. Without it, a later view creation
        // would leave the earlier registration behind.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    //key
    private final String SEND_BREADCAST = "666";
    private final String SEND_DUOYU = "123";
    private final String SEND_ZHONG = "1";
    private final String SEND_YING = "2";

    /**
     * Reacts only to the actions added in registerBoradcastReceiver. notifyDataSetChanged empties
     * the visible list right away, before the reload's response arrives.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //收到广播后清空列表并重新加载
            if (intent.getAction().equals(SEND_DUOYU)) {


                // Both branches clear the rows, redraw the empty list and reload from page 1.
                page = 1;
                datas.clear();
                adapter.clearDatas();
                adapter.notifyDataSetChanged();
                initData();
            } else {

                page = 1;
                datas.clear();
                adapter.clearDatas();
                adapter.notifyDataSetChanged();
                initData();
            }

        }
    };

}
