/*
 * Fills SCListFragment's page of collected goods. It posts type "goods", shows the reply's info
 * list through ProductlistAdapter, and a tap opens XiangQingChanPinActivity with the row's
 * goods_id as "id". The list shown is kept in tolist, so the positions that taps and long presses
 * report index the same rows.
 */
package welnetix.welnetix.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import welnetix.welnetix.activity.XiangQingChanPinActivity;
import welnetix.welnetix.adapter.ProductlistAdapter;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.ProductListResult;

import java.util.ArrayList;

/**
 * 收藏夹: collected products.
 */
public class SCChanPinFragment extends SCListFragment {

    private ArrayList<Product> tolist = new ArrayList<Product>();

    @Override
    protected String getType() {
        return "goods";
    }

    @Override
    protected void setList(String response) {
        ProductListResult result = JSON.parseObject(response, ProductListResult.class);
        // A reply without info shows an empty list instead of failing on null.
        tolist = result.info != null ? result.info : new ArrayList<Product>();
        lv.setAdapter(new ProductlistAdapter(getActivity(), tolist));
    }

    @Override
    protected String getItemId(int position) {
        // Joining with "" gives text whatever the field's type; a null field becomes the text
        // "null".
        return tolist.get(position).goods_id + "";
    }

    @Override
    protected void openItem(int position) {
        Intent intent = new Intent(getActivity(), XiangQingChanPinActivity.class);
        intent.putExtra("id", getItemId(position));
        startActivity(intent);
    }
}
