/*
 * Base of the collection pages: each subclass names its type and how to show and open rows, and
 * this class does the networking. onCreateView binds a tap to openItem and a long press to a
 * confirm dialog that calls delete, then runs initData. initData posts to Url.SCQIYE and hands the
 * reply to setList. delete posts to Url.SCdelcoll and then runs initData again. Both go through
 * post, which sends userid, the optional itemid and the type, signed with MD5 together with the
 * session token.
 */
package welnetix.welnetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.VolleyTools;
import welnetix.welnetix.view.LongClickDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 收藏夹的一页: the user's collected items of one type. A tap opens one; a long press asks, deletes
 * it and reloads the list.
 */
public abstract class SCListFragment extends Fragment {

    /**
     * Set in onCreateView before initData is called, so a subclass's setList finds it set when the
     * reply arrives.
     */
    protected ListView lv;

    /** The collection type posted: "exhibition", "store" or "goods". */
    protected abstract String getType();

    /** Shows the collection reply in lv. */
    protected abstract void setList(String response);

    /** The id the row at position was collected under. */
    protected abstract String getItemId(int position);

    /** Opens the detail screen of the row at position. */
    protected abstract void openItem(int position);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sc_list, container, false);
        lv = (ListView) view.findViewById(R.id.sc_lv);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(position);
            }
        });
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {
                new LongClickDialog(getActivity(), getResources().getString(R.string.shanchushoucang), new LongClickDialog.ItemLongClickListener() {
                    @Override
                    public void onClick() {
                        delete(getItemId(position));
                    }
                }).show();
                // Returning true consumes the long press, so no tap and no openItem follow it.
                return true;
            }
        });
        // Runs on each view creation, so a page whose view was destroyed fetches its list again
        // when shown.
        initData();
        return view;
    }

    /**
     * 获取收藏列表
     */
    public void initData() {
        // A null itemid leaves itemid out of both the params and the signed text.
        post(Url.SCQIYE, null, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("response ->", response);
                // A reply that setList cannot handle is only printed, and the list keeps the rows
                // it already shows.
                try {
                    setList(response);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 删除收藏, then reload the list.
     */
    private void delete(String itemid) {
        post(Url.SCdelcoll, itemid, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Logger.e("response ->", response);
                // The list is fetched again whatever the reply says, so a refused delete shows the
                // same rows.
                initData();
            }
        });
    }

    /**
     * Posts userid, itemid (when not null) and type with their sign.
     */
    private void post(String url, final String itemid, Response.Listener<String> listener) {
        StringRequest request = new StringRequest(Request.Method.POST, url, listener, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors are only logged; the page stays as it was.
                Log.e("tag", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Read inside getParams, so the user and token are the ones current when Volley
                // builds the body, not when post was called.
                String userid = MainApplication.getInstance().userid;
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", userid);
                // The signed text keeps the order userid, itemid, type, token, e.g.
                // userid=7&itemid=12&type=goods&token=t1; the token enters the sign but is not
                // sent as a param.
                String str = "userid=" + userid;
                if (itemid != null) {
                    map.put("itemid", itemid);
                    str += "&itemid=" + itemid;
                }
                map.put("type", getType());
                str += "&type=" + getType() + "&token=" + MainApplication.getInstance().token;
                map.put("sign", MD5.GetMD5Code(str));
                return map;
            }
        };
        // Queued on the shared Volley queue; the listener is called later on the main thread.
        VolleyTools.getInstance(getActivity()).getQueue().add(request);
    }
}
