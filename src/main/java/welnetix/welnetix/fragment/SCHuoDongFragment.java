/*
 * Fills SCListFragment's page of collected exhibitions. It posts type "exhibition", shows the
 * reply's info list through ZhanHuiAdapter, and a tap opens XingQingZhanHuiActivity with the row's
 * id. The rows are kept in tolist, so the positions from taps and long presses index what is
 * shown.
 */
package welnetix.welnetix.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import welnetix.welnetix.activity.XingQingZhanHuiActivity;
import welnetix.welnetix.adapter.ZhanHuiAdapter;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.ProductListResult;

import java.util.ArrayList;

/**
 * 收藏夹: collected exhibitions.
 */
public class SCHuoDongFragment extends SCListFragment {

    private ArrayList<Product> tolist = new ArrayList<Product>();

    @Override
    protected String getType() {
        return "exhibition";
    }

    @Override
    protected void setList(String response) {
        ProductListResult result = JSON.parseObject(response, ProductListResult.class);
        // A reply without info shows an empty list instead of failing on null.
        tolist = result.info != null ? result.info : new ArrayList<Product>();
        lv.setAdapter(new ZhanHuiAdapter(getActivity(), tolist));
    }

    @Override
    protected String getItemId(int position) {
        // Exhibitions use id, not goods_id, as the collected item's key.
        return tolist.get(position).id + "";
    }

    @Override
    protected void openItem(int position) {
        Intent intent = new Intent(getActivity(), XingQingZhanHuiActivity.class);
        intent.putExtra("id", getItemId(position));
        // The row's area goes along as "didian", next to the id.
        intent.putExtra("didian", tolist.get(position).area);
        startActivity(intent);
    }
}
