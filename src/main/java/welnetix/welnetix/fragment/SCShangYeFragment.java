/*
 * Fills SCListFragment's page of collected companies. It posts type "store" and parses the reply
 * as CompanyListResult. The rows are shown through one CompanyAdapter kept for the fragment's
 * life, and a tap opens XiangQingQiYeActivity with the store_id as "id".
 */
package welnetix.welnetix.fragment;

import android.content.Intent;

import com.alibaba.fastjson.JSON;

import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.adapter.CompanyAdapter;
import welnetix.welnetix.bean.Company;
import welnetix.welnetix.bean.CompanyListResult;

import java.util.ArrayList;

/**
 * 收藏夹: collected companies.
 */
public class SCShangYeFragment extends SCListFragment {

    private ArrayList<Company> datas = new ArrayList<Company>();
    private CompanyAdapter cadapter = new CompanyAdapter();

    @Override
    protected String getType() {
        return "store";
    }

    @Override
    protected void setList(String response) {
        CompanyListResult result = JSON.parseObject(response, CompanyListResult.class);
        // A reply without info gives an empty list instead of a null.
        datas = result.info != null ? result.info : new ArrayList<Company>();
        // The one adapter is refilled on every reload, cleared first and then given the new list,
        // and set on lv again.
        cadapter.clearDatas();
        cadapter.addItem(datas);
        lv.setAdapter(cadapter);
    }

    @Override
    protected String getItemId(int position) {
        // Companies are keyed by store_id; joining with "" makes it text, and a null becomes
        // "null".
        return datas.get(position).store_id + "";
    }

    @Override
    protected void openItem(int position) {
        Intent intent = new Intent(getActivity(), XiangQingQiYeActivity.class);
        intent.putExtra("id", getItemId(position));
        startActivity(intent);
    }
}
