/*
 * Reuses EnterpriseFragment for the new-products tab by returning the store detail's hotlist from
 * getList.
 */
package welnetix.welnetix.fragment;

import welnetix.welnetix.bean.FrimDetails;
import welnetix.welnetix.bean.Product;

import java.util.ArrayList;

/**
 * 企业详情的新品: EnterpriseFragment on the store's hotlist.
 */
public class NewCompanyFragment extends EnterpriseFragment {

    @Override
    protected ArrayList<Product> getList(FrimDetails fr) {
        // The list is returned as it is, so a null hotlist passes on unchanged.
        return fr.hotlist;
    }
}
