package welnetix.welnetix.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import welnetix.welnetix.R;

/**
 * 引导页: one guide picture. YdyFragment2 to 4 are the same page with their own picture.
 */
public class YdyFragment1 extends Fragment {

    protected int pic = R.drawable.icon_yindao;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ydy, container, false);
        ((ImageView) view.findViewById(R.id.ydy_iv)).setImageResource(pic);
        return view;
    }
}
