package welnetix.welnetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import welnetix.welnetix.R;

/**
 * 企业简介: the "str" argument, the store's word in HTML, shown as text.
 */
public class CompanyProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_company_profile, container, false);
        // The company screen hands over a null word when its reply has none or has not come yet.
        String str = getArguments().getString("str");
        if (str != null) {
            ((TextView) view.findViewById(R.id.profile_tv)).setText(Html.fromHtml(str));
        }
        return view;
    }
}
