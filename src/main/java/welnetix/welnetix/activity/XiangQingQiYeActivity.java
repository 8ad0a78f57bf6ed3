/*
 * Shows the details of one store whose id comes in the "id" intent extra. inintView binds the
 * views and wires the click and scroll listeners, then initData posts a signed details request. A
 * successful reply fills the banner, logo and names and adds the profile fragment. The profile,
 * products, new-items and contacts tabs swap four fragments in one container through the
 * oldFragment field. A second tab bar, rl, appears once the page scrolls past mrl. A popup menu
 * either posts a signed collect request or opens the system share sheet.
 */
package welnetix.welnetix.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.FrimDetails;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.XingQingBean;
import welnetix.welnetix.fragment.CompanyProfileFragment;
import welnetix.welnetix.fragment.ContactsFragment;
import welnetix.welnetix.fragment.EnterpriseFragment;
import welnetix.welnetix.fragment.NewCompanyFragment;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.MyScrollView;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class XiangQingQiYeActivity extends FragmentActivity implements NetNotView.GetDataListener, View.OnClickListener, MyScrollView.OnScrollListener {
    private RelativeLayout back;
    private ImageView gengduo;
    private ImageView banner, logo;
    private TextView gongsi;
    private RelativeLayout rl;
    private MyScrollView sv;
    private RelativeLayout mrl;
    /**
     * The fragment now shown in qiyexq_ll. It stays null until a tab is clicked or the first
     * details reply arrives, and each tab branch hides it before showing its own fragment.
     */
    private Fragment oldFragment;
    private TextView gongsiming, bianji, fenxiang;
    /**
     * id is the store id used in every request and fragment bundle; strname and companyid are
     * filled from the details reply and used only by the share text.
     */
    private String id, strname, companyid;
    private TextView jianjie, chanpin, lianxiren, tv_xincp;

    /**
     * The store's "word" text from the details reply, handed to the profile fragment as "str"; a
     * null word in a later reply keeps the earlier value.
     */
    private String strValue;

    private FragmentManager manager;
    private FragmentTransaction transaction;

    private EnterpriseFragment enterpriseFragment;
    private ContactsFragment contactsFragment;
    private CompanyProfileFragment companyProfileFragment;
    private NewCompanyFragment newCompanyFragment;
    private List<XingQingBean> tolist = new ArrayList<>();
    /**
     * Bottom edge of mrl, taken when the window gains focus; it stays 0 until then, so any scroll
     * position shows rl.
     */
    private int searchLayoutTop;
    private FrimDetails fr;
    private LoadingDialog loadingDialog;
    private NetNotView netNotView;
    /**
     * Tab indicators: img1 is the profile tab, img2 products, img3 new items and iv_xp contacts.
     * The selected tab is tinted lan and the rest qiye.
     */
    private ImageView img1, img2, img3, iv_xp;
    private LinearLayout b_iv;
    private LinearLayout b_iv2;
    private LinearLayout b_iv3;
    private LinearLayout b_iv4;
    private LinearLayout shang1;
    private LinearLayout shang2;
    private LinearLayout shang3;
    private LinearLayout shang4;

    /**
     * Built anew each time the more menu opens; the collect branch dismisses whichever one is
     * current.
     */
    private PopupWindow popupWindow;
    private RelativeLayout gengduo_rl;
    private Fragment mContent;

    private ArrayList<Product> list = new ArrayList<Product>();
    private ImageView tou;
    private RelativeLayout torl;
    private MD5 getMD5;
    /**
     * Shared by the details and collect requests; both reply on the main thread, where they touch
     * views.
     */
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;
    private ImageLoader.ImageListener listener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qiyexiangqing);
        getMD5 = new MD5();

        // The queue must exist before inintView, because inintView ends by calling initData, which
        // adds a request to it.
        requestQueue = Volley.newRequestQueue(getApplicationContext());
        inintView();
    }

    /**
     * Binds every view, reads the store id, starts the details request and then registers
     * listeners, so a tap can land before the reply arrives.
     */
    public void inintView() {
        back = (RelativeLayout) findViewById(R.id.rl_left);
        gengduo = (ImageView) findViewById(R.id.qiyexq_gengduo);
        banner = (ImageView) findViewById(R.id.qiyexq_iv);
        tou = (ImageView) findViewById(R.id.qiyexq_touxiang);
        gongsiming = (TextView) findViewById(R.id.qiyexq_gongsiming);
        jianjie = (TextView) findViewById(R.id.qiyexq_jianjie);
        chanpin = (TextView) findViewById(R.id.qiyexq_zhuyaochanpin);
        lianxiren = (TextView) findViewById(R.id.qiyexq_lianxiren);
        rl = (RelativeLayout) findViewById(R.id.qiyexq_rl);
        sv = (MyScrollView) findViewById(R.id.qiyexq_sv);
        mrl = (RelativeLayout) findViewById(R.id.qiyexq_mrl);
        img1 = (ImageView) findViewById(R.id.iv_icon11);
        img2 = (ImageView) findViewById(R.id.iv_icon22);
        img3 = (ImageView) findViewById(R.id.iv_icon33);
        iv_xp = (ImageView) findViewById(R.id.iv_icon44);
        logo = (ImageView) findViewById(R.id.qiyexq_logo);
        gongsi = (TextView) findViewById(R.id.qiyexq_tv);
        tv_xincp = (TextView) findViewById(R.id.qiyexq_xinpin);
        b_iv = (LinearLayout) findViewById(R.id.qiyexq_b_iv);
        b_iv2 = (LinearLayout) findViewById(R.id.qiyexq_b_iv1);
        b_iv3 = (LinearLayout) findViewById(R.id.qiyexq_b_iv2);
        b_iv4 = (LinearLayout) findViewById(R.id.qiyexq_b_iv3);
        shang1 = (LinearLayout) findViewById(R.id.qiyexq_shang_iv);
        shang2 = (LinearLayout) findViewById(R.id.qiyexq_shang_iv1);
        shang3 = (LinearLayout) findViewById(R.id.qiyexq_shang_iv2);
        shang4 = (LinearLayout) findViewById(R.id.qiyexq_shang_iv3);
        loadingDialog = (LoadingDialog) findViewById(R.id.qiyexq_loadingDialog);
        netNotView = (NetNotView) findViewById(R.id.qiyexq_net_not_view);
        // A failed details request shows netNotView; its retry calls onGetData, which runs
        // initData again.
        netNotView.setGetDataListener(this);
        Intent intent = getIntent();
        String i = intent.getStringExtra("id");
        Log.i("tag", "id+" + i);
        // Appending "" turns a missing extra into the text "null", so id is never null afterwards.
        id = i + "";
        manager = getSupportFragmentManager();
        // Each click, and a successful response in initData, opens a transaction of its own, so
        // this one is never committed.
        transaction = manager.beginTransaction();
        initData();

        b_iv.setOnClickListener(this);
        b_iv2.setOnClickListener(this);
        b_iv3.setOnClickListener(this);
        b_iv4.setOnClickListener(this);
        tv_xincp.setOnClickListener(this);
        back.setOnClickListener(this);
        gengduo.setOnClickListener(this);
        jianjie.setOnClickListener(this);
        chanpin.setOnClickListener(this);
        lianxiren.setOnClickListener(this);
        shang1.setOnClickListener(this);
        shang2.setOnClickListener(this);
        shang3.setOnClickListener(this);
        shang4.setOnClickListener(this);
        sv.setOnScrollListener(this);
        gongsiming.setOnClickListener(this);
        // The first tab's indicator starts as the selected one; the label colours keep their
        // layout values until a tab is clicked.
        img1.setImageResource(R.color.lan);
        img2.setImageResource(R.color.qiye);
        img3.setImageResource(R.color.qiye);
        iv_xp.setImageResource(R.color.qiye);

    }

    /**
     * The bottom of mrl is only known after layout, so it is read here rather than in onCreate. It
     * is read again each time focus returns, for example when the popup closes.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            searchLayoutTop = mrl.getBottom();
        }
    }

    /**
     * Every click opens one transaction and commits it at the end, whatever branch ran. A branch
     * that queues nothing, such as a second click on the current tab, commits an empty
     * transaction.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        transaction = manager.beginTransaction();
        switch (v.getId()) {
            case R.id.rl_left:
                // The hide is queued and committed after finish has been called; the screen is
                // closing either way.
                if (companyProfileFragment != null) transaction.hide(companyProfileFragment);
                finish();
                break;
            case R.id.qiyexq_gongsiming:
                finish();
                break;
            case R.id.qiyexq_gengduo:
                showPopupWindowto(v);
                break;
            // Each tab has two ids, one in each tab bar, and its label; all three do the same thing.
            case R.id.qiyexq_b_iv:
            case R.id.qiyexq_jianjie:
            case R.id.qiyexq_shang_iv://公司简介
                // Choosing a tab hides the scrolled tab bar; the next scroll event decides again
                // whether it shows.
                rl.setVisibility(View.GONE);
                jianjie.setTextColor(getResources().getColor(R.color.lan));
                chanpin.setTextColor(getResources().getColor(R.color.hei));
                lianxiren.setTextColor(getResources().getColor(R.color.hei));
                tv_xincp.setTextColor(getResources().getColor(R.color.hei));
                img1.setImageResource(R.color.lan);
                img2.setImageResource(R.color.qiye);
                img3.setImageResource(R.color.qiye);
                iv_xp.setImageResource(R.color.qiye);
                // The bundle is filled on every click but only used when the fragment is first
                // made below.
                bundle.putString("str", strValue);
                bundle.putString("id", id);
                // This branch only runs when no profile fragment was made yet: the tab is clicked
                // before the details response arrives, or after it when another tab was chosen
                // first. Arguments are set only here, once, so later changes to strValue never
                // reach this fragment; a word not yet come is handed over as null.
                if (companyProfileFragment == null) {
                    companyProfileFragment = new CompanyProfileFragment();
                    companyProfileFragment.setArguments(bundle);
                    if (oldFragment != companyProfileFragment) {
                        if (oldFragment != null) transaction.hide(oldFragment);
                        transaction.add(R.id.qiyexq_ll, companyProfileFragment);
                    }
                }
                // This block also runs right after the fragment is created, because oldFragment is
                // still the previous fragment. A new fragment is therefore both added and shown in
                // the same transaction.
                if (oldFragment != companyProfileFragment) {
                    if (oldFragment != null) transaction.hide(oldFragment);
                    transaction.show(companyProfileFragment);
                }
                oldFragment = companyProfileFragment;

                break;
            case R.id.qiyexq_b_iv1:
            case R.id.qiyexq_zhuyaochanpin:
            case R.id.qiyexq_shang_iv1://相关产品
                rl.setVisibility(View.GONE);
                jianjie.setTextColor(getResources().getColor(R.color.hei));
                chanpin.setTextColor(getResources().getColor(R.color.lan));
                lianxiren.setTextColor(getResources().getColor(R.color.hei));
                tv_xincp.setTextColor(getResources().getColor(R.color.hei));
                img1.setImageResource(R.color.qiye);
                img2.setImageResource(R.color.lan);
                img3.setImageResource(R.color.qiye);
                iv_xp.setImageResource(R.color.qiye);
                // The three other tabs get the store id under the key "str", not "id" as the
                // profile tab uses.
                bundle.putString("str", id);
                if (enterpriseFragment == null) {

                    enterpriseFragment = new EnterpriseFragment();


                    // Arguments are set only when id is non-empty; with no arguments the fragment
                    // gets none at all. As with the profile tab, they are fixed when the fragment
                    // is made.
                    if (id != null && !id.equals("")) {
                        enterpriseFragment.setArguments(bundle);
                    }
                    if (oldFragment != enterpriseFragment) {
                        if (oldFragment != null) transaction.hide(oldFragment);
                        transaction.add(R.id.qiyexq_ll, enterpriseFragment);
                    }
                }
                // Example: with products current, clicking the products tab again finds
                // oldFragment equal, so nothing is hidden or shown.
                if (oldFragment != enterpriseFragment) {
                    if (oldFragment != null) transaction.hide(oldFragment);
                    transaction.show(enterpriseFragment);
                }
                oldFragment = enterpriseFragment;
                break;
            case R.id.qiyexq_b_iv2:
            case R.id.qiyexq_xinpin:
            case R.id.qiyexq_shang_iv2://新品
                rl.setVisibility(View.GONE);
                img1.setImageResource(R.color.qiye);
                img2.setImageResource(R.color.qiye);
                img3.setImageResource(R.color.lan);
                iv_xp.setImageResource(R.color.qiye);
                jianjie.setTextColor(getResources().getColor(R.color.hei));
                chanpin.setTextColor(getResources().getColor(R.color.hei));
                lianxiren.setTextColor(getResources().getColor(R.color.hei));
                tv_xincp.setTextColor(getResources().getColor(R.color.lan));
                bundle.putString("str", id);
                if (newCompanyFragment == null) {
                    newCompanyFragment = new NewCompanyFragment();
                    if (id != null && !id.equals("")) {
                        newCompanyFragment.setArguments(bundle);
                    }
                    if (oldFragment != newCompanyFragment) {
                        if (oldFragment != null) transaction.hide(oldFragment);
                        transaction.add(R.id.qiyexq_ll, newCompanyFragment);

                    }
                }
                if (oldFragment != newCompanyFragment) {
                    if (oldFragment != null) transaction.hide(oldFragment);
                    transaction.show(newCompanyFragment);
                }
                oldFragment = newCompanyFragment;
                break;
            case R.id.qiyexq_b_iv3:
            case R.id.qiyexq_lianxiren:
            case R.id.qiyexq_shang_iv3://联系人
                rl.setVisibility(View.GONE);
                img1.setImageResource(R.color.qiye);
                img2.setImageResource(R.color.qiye);
                img3.setImageResource(R.color.qiye);
                iv_xp.setImageResource(R.color.lan);
                jianjie.setTextColor(getResources().getColor(R.color.hei));
                chanpin.setTextColor(getResources().getColor(R.color.hei));
                lianxiren.setTextColor(getResources().getColor(R.color.lan));
                tv_xincp.setTextColor(getResources().getColor(R.color.hei));
                bundle.putString("str", id);
                if (contactsFragment == null) {
                    contactsFragment = new ContactsFragment();
                    if (id != null && !id.equals("")) {
                        contactsFragment.setArguments(bundle);
                    }
                    if (oldFragment != contactsFragment) {
                        if (oldFragment != null) transaction.hide(oldFragment);
                        transaction.add(R.id.qiyexq_ll, contactsFragment);
                    }
                }
                if (oldFragment != contactsFragment) {
                    if (oldFragment != null) transaction.hide(oldFragment);
                    transaction.show(contactsFragment);
                }
                oldFragment = contactsFragment;
                break;
            // Collect request, reached only from the popup's first entry. The popup is closed as
            // soon as the request is queued, before any reply.
            case R.id.gengduo_bianji:
                StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.Collect,
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {
                                try {
                                    Log.d("tag", "response -> " + response);
                                    LoginResult result = JSON.parseObject(response, LoginResult.class);
                                    // Status 1 shows the success toast, 0 the failure toast and 5
                                    // the already-collected toast. Any other status, a null result
                                    // or a parse exception shows nothing.
                                    if (result != null) {
                                        if (result.status == 1) {
                                            Toast.makeText(XiangQingQiYeActivity.this, getResources().getString(R.string.shoucangcg), Toast.LENGTH_SHORT).show();
                                        } else if (result.status == 0) {
                                            Toast.makeText(XiangQingQiYeActivity.this, getResources().getString(R.string.shoucangsb), Toast.LENGTH_SHORT).show();
                                        } else if (result.status == 5) {
                                            Toast.makeText(XiangQingQiYeActivity.this, getResources().getString(R.string.yisc), Toast.LENGTH_SHORT).show();

                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // A network failure is only logged; the user gets no toast.
                        Log.e("tag", volleyError.getMessage(), volleyError);
                    }
                }) {
                    // Volley calls this when it builds the POST body, so id and the user fields
                    // are read at send time, not when the click happened.
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("userid", MainApplication.getInstance().userid);
                        map.put("itemid", id);
                        Log.i("tag", "id=" + id);
                        map.put("type", "store");

                        getMD5 = new MD5();
                        // The sign is the MD5 of the fields in a fixed order with the token
                        // appended, e.g. userid=U&itemid=S&type=store&token=T. The token itself is
                        // never put into the map.
                        String sign = MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&itemid=" + id + "&type=store&token=" + MainApplication.getInstance().token);
                        map.put("sign", sign);

                        return map;
                    }
                };
                requestQueue.add(stringRequest);
                popupWindow.dismiss();
                break;
            case R.id.gengduo_fenxiang:
                nativeShare();
                break;
            default:
                break;
        }
        // Runs for every branch, including those that only finish the activity or open the popup.
        transaction.commit();
    }

    /**
     * Hands plain text to whichever app the user picks from the system chooser. The text joins the
     * store name with a page address ending in companyid.
     */
    private void nativeShare() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Share text is added once the details response has set companyid. Before that the
        // chooser opens with no text.
        if (companyid != null) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, strname + "的企业信息分享：http://www.sharehost.example/wap/company/" + companyid);
        }
        startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.fenxiang_title)));
    }

    /**
     * Inflates the menu layout and makes a new focusable popup under the more icon each time. Its
     * two entries send clicks back to onClick, where their ids pick the collect and share
     * branches.
     */
    private void showPopupWindowto(View v) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.popup_gengduo, null);
        bianji = (TextView) contentView.findViewById(R.id.gengduo_bianji);
        gengduo_rl = (RelativeLayout) contentView.findViewById(R.id.popup_gengduo_rl);
        gengduo_rl.setVisibility(View.VISIBLE);
        fenxiang = (TextView) contentView.findViewById(R.id.gengduo_fenxiang);
        bianji.setText(getResources().getText(R.string.shoucang));
        bianji.setOnClickListener(this);
        fenxiang.setOnClickListener(this);

        popupWindow = new PopupWindow(contentView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        // Returning false lets every touch go on to the popup's normal handling.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
            }
        });

        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));
        // Drops the menu 20 pixels below the anchor view, with no horizontal shift.
        popupWindow.showAsDropDown(v, 0, 20);
    }

    /**
     * Called by MyScrollView as the page scrolls. Example: with mrl ending at 600, scrollY 650
     * shows rl and scrollY 300 hides it.
     */
    @Override
    public void onScroll(int scrollY) {

        if (scrollY >= searchLayoutTop) {
            rl.setVisibility(View.VISIBLE);
        } else {
            rl.setVisibility(View.GONE);
        }
    }


    /**
     * Shows the loading dialog and posts storeid with a signed user id. The reply fills the header
     * and may add the profile fragment. Each retry through onGetData repeats the whole request,
     * dialog included.
     */
    public void initData() {
        loadingDialog.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.QiYeXQ,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Both overlays are cleared before parsing, so a reply that fails to parse
                        // still leaves the error view hidden.
                        loadingDialog.cancel();
                        netNotView.cancel();
                        Log.d("tag", "response -> " + response);
                        try {
                            // Any exception while parsing or reading fr.info, including a null
                            // info, is caught below and printed. The views keep whatever they
                            // showed before.
                            fr = JSON.parseObject(response, FrimDetails.class);
                            if (fr != null) {
                                companyid = fr.info.companyid;
                                // Placeholder and error bitmaps are decoded on every reply and
                                // shared by the banner and logo loads.
                                Bitmap defaultImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(), R.drawable.loading);
                                Bitmap errorImage = BitmapFactory.decodeResource(UiUtils.getContext().getResources(), R.drawable.img_bg);
                                ImageCacheManager.loadImage(UiUtils.getContext(), fr.info.store_banner, banner, defaultImage, errorImage);
                                ImageCacheManager.loadImage(UiUtils.getContext(), fr.info.store_logo, logo, defaultImage, errorImage);
                                // The store name goes into both the title and the header, and into
                                // strname for sharing.
                                if (gongsiming != null && !gongsiming.equals("")) {
                                    gongsiming.setText(fr.info.store_name);
                                    gongsi.setText(fr.info.store_name);
                                    strname = fr.info.store_name;
                                }
                                if (fr.info.word != null) {
                                    strValue = fr.info.word;
                                }
                                list = fr.productlist;

                                // The profile fragment gets the word and id as they stand now; a
                                // fragment made earlier by a tab click keeps its own bundle.
                                Bundle bundle = new Bundle();
                                bundle.putString("str", strValue);
                                bundle.putString("id", id);
                                // A successful response adds the profile fragment in a transaction
                                // of its own and makes it the current tab, unless a tab was chosen
                                // before it came; that tab stays. The commit allows state loss so
                                // that a reply coming while the screen is stopped is still shown.
                                if (oldFragment == null) {
                                    if (companyProfileFragment == null) {
                                        companyProfileFragment = new CompanyProfileFragment();

                                    }
                                    // The fragment is new and not yet added here, so its arguments
                                    // can still be set.
                                    companyProfileFragment.setArguments(bundle);
                                    transaction = manager.beginTransaction();
                                    transaction.add(R.id.qiyexq_ll, companyProfileFragment);
                                    oldFragment = companyProfileFragment;

                                    transaction.commitAllowingStateLoss();
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }

                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Shows the no-network view, whose retry comes back through onGetData.
                Log.e("tag", volleyError.getMessage(), volleyError);
                loadingDialog.cancel();
                netNotView.show();
            }
        }) {

            // Same signing scheme as the collect request, e.g. userid=U&storeid=S&token=T, with
            // the token left out of the sent fields.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                map.put("storeid", id);

                getMD5 = new MD5();
                String sign = MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&storeid=" + id + "&token=" + MainApplication.getInstance().token);
                map.put("sign", sign);

                return map;
            }

        };
        requestQueue.add(stringRequest);


    }

    /**
     * Retry from netNotView after a failed details request.
     */
    @Override
    public void onGetData() {
        //去服务器获取网络
        initData();
    }
}
