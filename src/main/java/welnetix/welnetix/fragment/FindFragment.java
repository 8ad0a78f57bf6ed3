/*
 * Runs a top bar of four text tabs, each with an underline image, and swaps the matching page
 * inside the FrameLayout find_vp. Each page is added to the host's fragment manager under its
 * class simple name and is afterwards hidden and shown rather than replaced. oldFragment tracks
 * the page currently visible. Each initItem method hides it, shows or adds its own page, commits,
 * and then stores that page as oldFragment. Tab clicks and broadcasts from other pages both end in
 * the initItem methods. type follows the selected tab so the search icon can pass it to
 * FendSouSuoActivity. The receiver is registered on the host activity in onCreateView and removed
 * in onDestroyView.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import welnetix.welnetix.R;
import welnetix.welnetix.activity.FendSouSuoActivity;
import welnetix.welnetix.utils.Logger;

import java.util.ArrayList;
import java.util.List;

public class FindFragment extends Fragment implements View.OnClickListener {
    private TextView jingxuan;
    private TextView zhanhui;
    private TextView qiye;
    private TextView chanpin;
    private TextView[] text;
    private ImageView img1;
    private ImageView img2;
    private ImageView img3;
    private ImageView img4;
    private ImageView[] icon;
    private ImageView sousuo;
    /**
     * Search category handed to FendSouSuoActivity, set to the text of R.string.zhanhui, qiye or
     * chanpin by the tab code. initItem1 leaves it unchanged, since that tab also hides the search
     * icon.
     */
    private String type;
    private Fragment mContent;
    private FragmentTransaction transaction;
    private FragmentManager manager;
    private List<ImageView> listImageViews = new ArrayList<ImageView>();
    private FrameLayout vp;
    View view;
    /**
     * oldFragment is the page now visible in find_vp. preFragment is the page an initItem call is
     * about to show, and it becomes oldFragment once the transaction is committed.
     */
    private Fragment oldFragment, preFragment;
    private final String SEND_BREADCAST = "666";
    private final String SEND_DUOYU = "123";
    private final String SEND_ZHONG = "1";
    private final String SEND_YING = "2";
    private List<Fragment> fragment;

    /**
     * Broadcast actions that switch tabs: 1001 leads to initItem2, 1002 to initItem3 and 1003 to
     * initItem4. REQUSET_ITEM4 is not added to the filter.
     */
    public static final String REQUSET_ITEM1 = "1001";
    public static final String REQUSET_ITEM2 = "1002";
    public static final String REQUSET_ITEM3 = "1003";
    public static final String REQUSET_ITEM4 = "1004";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_find, null);
        // Pairs with unregisterReceiver in onDestroyView, so each view lifetime registers the
        // receiver once.
        registerBoradcastReceiver();
        inintView(view);
        return view;
    }

    public void inintView(View view) {
        vp = (FrameLayout) view.findViewById(R.id.find_vp);
        img1 = (ImageView) view.findViewById(R.id.iv_icon11);
        img2 = (ImageView) view.findViewById(R.id.iv_icon22);
        img3 = (ImageView) view.findViewById(R.id.iv_icon33);
        img4 = (ImageView) view.findViewById(R.id.iv_icon44);
        jingxuan = (TextView) view.findViewById(R.id.find_jingxuan);
        zhanhui = (TextView) view.findViewById(R.id.find_zhanhui);
        qiye = (TextView) view.findViewById(R.id.find_qiye);
        chanpin = (TextView) view.findViewById(R.id.find_chanpin);
        text = new TextView[]{jingxuan, zhanhui, qiye, chanpin};
        sousuo = (ImageView) view.findViewById(R.id.find_sousuo);
        sousuo.setOnClickListener(this);
        //设置监听
        jingxuan.setOnClickListener(this);
        zhanhui.setOnClickListener(this);
        qiye.setOnClickListener(this);
        chanpin.setOnClickListener(this);
        // The starting colors mark the zhanhui tab: its label gets R.color.bai and img2 gets
        // R.color.lan, while the other three get bai60 and hei00. This matches ZhanHuiFragment
        // being the first page shown and type starting as R.string.zhanhui.
        jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai));
        qiye.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        img1.setImageResource(R.color.hei00);
        img2.setImageResource(R.color.lan);
        img3.setImageResource(R.color.hei00);
        img4.setImageResource(R.color.hei00);
        type = getResources().getString(R.string.zhanhui);
        //获取Fragmentmanager
        manager = getFragmentManager();
        //获取Fragment事物
        transaction = manager.beginTransaction();

        // A view made again, with the tabs restored by the manager, shows the restored
        // ZhanHuiFragment and hides the other tabs instead of adding a second one.
        oldFragment = manager.findFragmentByTag(ZhanHuiFragment.class.getSimpleName());
        if (oldFragment == null) {
            oldFragment = new ZhanHuiFragment();
            transaction.add(R.id.find_vp, oldFragment, ZhanHuiFragment.class.getSimpleName());
        } else {
            for (Fragment tab : manager.getFragments()) {
                // For a fragment added to a container, getId returns that container's id, so this
                // hides every page held in find_vp other than ZhanHuiFragment.
                if (tab != oldFragment && tab.getId() == R.id.find_vp) {
                    transaction.hide(tab);
                }
            }
            transaction.show(oldFragment);
        }
        // commit only queues the transaction; the pages appear once the main thread runs it.
        transaction.commit();
    }


    @Override
    public void onStart() {
        Logger.e("findfragment", "onStart====");
        super.onStart();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onClick(View v) {
        // Every tab click first resets all labels and underline images to the unselected colors.
        // The chosen initItem method then highlights its own tab. Search leaves them as they are.
        transaction = manager.beginTransaction();

        if (v.getId() != R.id.find_sousuo) {
            jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai60));
            zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai60));
            qiye.setTextColor(getActivity().getResources().getColor(R.color.bai60));
            chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai60));
            img1.setImageResource(R.color.hei00);
            img2.setImageResource(R.color.hei00);
            img3.setImageResource(R.color.hei00);
            img4.setImageResource(R.color.hei00);
        }
        switch (v.getId()) {
            case R.id.find_jingxuan:

                initItem1();
                break;
            case R.id.find_zhanhui:
                initItem2();
                break;
            case R.id.find_qiye:
                initItem3();
                break;
            case R.id.find_chanpin:

                initItem4();
                break;
            case R.id.find_sousuo:
                Intent intent = new Intent();

                // Carries the category of the last tab that set type. For example, after tapping
                // the qiye label it is the text of R.string.qiye.
                intent.putExtra("type", type);
                Log.i("tag", "type=" + type);
                intent.setClass(getActivity(), FendSouSuoActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the JingXuanFragment page and hides the search icon. Unlike the other three methods,
     * it does not reset the other tabs' colors itself and depends on the reset done in onClick.
     * The receiver has no branch that calls it.
     */
    public void initItem1() {
        transaction = manager.beginTransaction();
        sousuo.setVisibility(View.GONE);

        jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai));
        img1.setImageResource(R.color.lan);
        // Hiding the current page and then showing the new one in a single transaction keeps one
        // page visible. If the same tab is tapped twice, oldFragment and preFragment are the same
        // object: it is hidden and then shown, so it stays visible.
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        // The tag lookup reuses a page added earlier, so a page the user returns to is shown again
        // with its state instead of being built anew.
        preFragment = manager.findFragmentByTag(JingXuanFragment.class.getSimpleName());
        if (preFragment == null) {
            JingXuanFragment fragmentOne = new JingXuanFragment();
            preFragment = fragmentOne;
            transaction.add(R.id.find_vp, fragmentOne, JingXuanFragment.class.getSimpleName());
        } else {
            transaction.show(preFragment);
        }
        transaction.commit();
        // Stored after commit so the next switch hides this page.
        oldFragment = preFragment;

    }

    /**
     * Resets all labels and underlines itself because the receiver calls it directly, without
     * going through onClick. It then highlights zhanhui and img2, shows the search icon and sets
     * type to R.string.zhanhui.
     */
    public void initItem2() {
        transaction = manager.beginTransaction();
        sousuo.setVisibility(View.VISIBLE);
        jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        qiye.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        img1.setImageResource(R.color.hei00);
        img2.setImageResource(R.color.hei00);
        img3.setImageResource(R.color.hei00);
        img4.setImageResource(R.color.hei00);
        zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai));
        img2.setImageResource(R.color.lan);
        type = getResources().getString(R.string.zhanhui);
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        preFragment = manager.findFragmentByTag(ZhanHuiFragment.class.getSimpleName());
        if (preFragment == null) {
            ZhanHuiFragment fragmentTwo = new ZhanHuiFragment();
            preFragment = fragmentTwo;
            transaction.add(R.id.find_vp, fragmentTwo, ZhanHuiFragment.class.getSimpleName());
        } else {
            transaction.show(preFragment);
        }
        transaction.commit();
        oldFragment = preFragment;


    }

    /**
     * Same steps as initItem2, for the qiye tab and CompanyFragment. It is reached from a click or
     * from the REQUSET_ITEM2 broadcast.
     */
    public void initItem3() {
        transaction = manager.beginTransaction();
        type = getResources().getString(R.string.qiye);
        sousuo.setVisibility(View.VISIBLE);
        jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        qiye.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        img1.setImageResource(R.color.hei00);
        img2.setImageResource(R.color.hei00);
        img3.setImageResource(R.color.hei00);
        img4.setImageResource(R.color.hei00);
        qiye.setTextColor(getActivity().getResources().getColor(R.color.bai));
        img3.setImageResource(R.color.lan);
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        preFragment = manager.findFragmentByTag(CompanyFragment.class.getSimpleName());
        if (preFragment == null) {
            CompanyFragment fragmentThree = new CompanyFragment();
            preFragment = fragmentThree;
            transaction.add(R.id.find_vp, fragmentThree, CompanyFragment.class.getSimpleName());
        } else {
            transaction.show(preFragment);
        }
        transaction.commit();
        oldFragment = preFragment;

    }

    /**
     * Same steps for the chanpin tab and ProductFragment. It is reached from a click or from the
     * REQUSET_ITEM3 broadcast, and it makes search visible with type R.string.chanpin.
     */
    public void initItem4() {
        transaction = manager.beginTransaction();
        type = getResources().getString(R.string.chanpin);
        jingxuan.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        zhanhui.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        qiye.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai60));
        img1.setImageResource(R.color.hei00);
        img2.setImageResource(R.color.hei00);
        img3.setImageResource(R.color.hei00);
        img4.setImageResource(R.color.hei00);
        chanpin.setTextColor(getActivity().getResources().getColor(R.color.bai));
        img4.setImageResource(R.color.lan);
        sousuo.setVisibility(View.VISIBLE);
        if (oldFragment != null) {
            transaction.hide(oldFragment);
        }
        preFragment = manager.findFragmentByTag(ProductFragment.class.getSimpleName());
        if (preFragment == null) {
            ProductFragment fragmentFour = new ProductFragment();
            preFragment = fragmentFour;
            transaction.add(R.id.find_vp, fragmentFour, ProductFragment.class.getSimpleName());
        } else {
            transaction.show(preFragment);
        }
        transaction.commit();
        oldFragment = preFragment;

    }


    /**
     * Pages come from the fragment list: getItem returns the entry at that index and getCount its
     * size, so the list must be set before a pager asks for pages.
     */
    public class MyFragmentPageAdapter extends FragmentStatePagerAdapter {

        public MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragment.get(position);
        }

        @Override
        public int getCount() {
            return fragment.size();
        }

    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each known action selects a tab: REQUSET_ITEM1 goes to initItem2, ITEM2 to initItem3
            // and ITEM3 to initItem4. SEND_BREADCAST passes the filter but matches no branch, so
            // it changes nothing here.
            String action = intent.getAction();

            if (action.equals(REQUSET_ITEM1)) {
                initItem2();
            } else if (action.equals(REQUSET_ITEM2)) {
                initItem3();
            } else if (action.equals(REQUSET_ITEM3)) {
                Log.i("tag", "3");
                initItem4();
            }
        }
    };

    /****
     * =====================
     * 接收其他Fragment
     * 传来的广播
     * ============================
     */
    public void registerBoradcastReceiver() {
        // The four actions added here are the only ones this receiver gets. Because it is
        // registered on the host activity, matching broadcasts reach it between onCreateView and
        // onDestroyView.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(REQUSET_ITEM1);
        myIntentFilter.addAction(REQUSET_ITEM2);
        myIntentFilter.addAction(REQUSET_ITEM3);
        myIntentFilter.addAction(SEND_BREADCAST);
        //注册广播

        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);


    }

    @Override
    public void onDestroyView() {
        // Must match the registerReceiver call in onCreateView, because unregistering a receiver
        // that is not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Logger.e("findfragment", "onResume====");
        // Reloads each label's text from resources on every resume, so the labels show the current
        // string resources.
        if (jingxuan != null) {
            jingxuan.setText(getActivity().getResources().getString(R.string.jingxuan));
        }
        if (zhanhui != null) {
            zhanhui.setText(getActivity().getResources().getString(R.string.zhanhui));
        }
        if (qiye != null) {
            qiye.setText(getActivity().getResources().getString(R.string.qiye));
        }
        if (chanpin != null) {
            chanpin.setText(getActivity().getResources().getString(R.string.chanpin));
        }
        super.onResume();
    }
}
