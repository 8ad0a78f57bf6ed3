/*
 * Shows another user's profile, identified by the em_id extra, and offers chat, QR code, company
 * page, contact deletion and remark editing. onCreate calls initViews, which binds views and click
 * handlers and then calls initData; its async profile fetch saves the contact locally and passes
 * the result to refreshUI. refreshUI stores storeid and name, which the later company-page and
 * QR-code clicks read. The popup menu's two items use the same onClick: delete runs deleteContact
 * on a worker thread, while remark opens UpdateInfoDialog. That dialog posts UPDATE_NICK to
 * mHandler, which sets markname and then calls inintMark to submit it.
 */
package welnetix.welnetix.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMContactManager;
import com.easemob.easeui.domain.EaseUser;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.im.InviteMessgeDao;
import welnetix.welnetix.im.UserDao;
import welnetix.welnetix.im.ui.ChatActivity;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.Utils;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;
import welnetix.welnetix.view.UpdateInfoDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户详情界面
 */

public class UserDetailActivity extends BaseActivity implements NetNotView.GetDataListener, View.OnClickListener {
    private TextView tv_nick, tv_part, tv_mobile, tv_mail, tv_duty, tv_company, tv_addr, tv_bianji, tv_head_company, tv_head_duty;
    private TextView tv_desc, tv_fenxiang;
    private ImageView iv_avatar, iv_zxing, iv_popu, iv_popu2;
    private RelativeLayout rl_menu, rl_left, rl_gengguo;
    private PopupWindow popupWindow;
    private LoadingDialog loadingDialog;
    private NetNotView netNotView;

    private LinearLayout ll_chat, ll_page, ll_gongsi;
    /**
     * em_id is the chat id from the intent; searchid is derived from it in initViews and sent as
     * the server-side user id; name is filled by refreshUI for the QR-code screen.
     */
    private String em_id, markname, searchid, name;
    /**
     * Replaced by the profile's storeid in refreshUI; the company-page click treats null or "0" as
     * having no company page.
     */
    private String storeid = "";
    private List<User> list = new ArrayList<>();
    /**
     * Message code that mHandler matches to take a new remark from msg.obj.
     */
    private final int UPDATE_NICK = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_detail);
        initViews();
    }


    @SuppressWarnings("deprecation")
    protected void initViews() {
        // Without the extra, em_id and searchid stay null and the profile is requested with a null
        // id.
        if (getIntent().hasExtra("em_id")) {
            em_id = getIntent().getStringExtra("em_id");
            // The numeric chat id minus 123000, kept as a string, e.g. em_id "123456" gives
            // searchid "456"; a non-numeric em_id makes Integer.valueOf throw
            // NumberFormatException here.
            searchid = "" + (Integer.valueOf(em_id) - 123000);
        }
        loadingDialog = (LoadingDialog) findViewById(R.id.loadingDialog);
        netNotView = (NetNotView) findViewById(R.id.net_not_view);
        netNotView.setGetDataListener(this);
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        tv_desc = (TextView) findViewById(R.id.center_title_txt);
        tv_desc.setText(getResources().getString(R.string.personal_detail));  //用户详细信息界面
        iv_avatar = (ImageView) findViewById(R.id.iv_avatar);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);

        tv_head_company = (TextView) findViewById(R.id.tv_head_company);
        tv_nick = (TextView) findViewById(R.id.tv_nick);
        tv_head_duty = (TextView) findViewById(R.id.tv_head_duty);
        tv_mobile = (TextView) findViewById(R.id.tv_mobile);
        tv_mail = (TextView) findViewById(R.id.tv_mail);
        tv_company = (TextView) findViewById(R.id.tv_company);
        tv_duty = (TextView) findViewById(R.id.tv_duty);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_part = (TextView) findViewById(R.id.tv_part);

        ll_chat = (LinearLayout) findViewById(R.id.ll_chat);
        ll_page = (LinearLayout) findViewById(R.id.ll_page);
        iv_zxing = (ImageView) findViewById(R.id.iv_zxing);
        ll_gongsi = (LinearLayout) findViewById(R.id.gongsi_ll);

        // The two popup menu items are wired to this same listener later in showPopupWindowto.
        iv_zxing.setOnClickListener(this);
        rl_left.setOnClickListener(this);
        rl_menu.setOnClickListener(this);
        ll_chat.setOnClickListener(this);
        ll_page.setOnClickListener(this);
        // Runs the first profile load once every view it touches has been looked up.
        initData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_left:
                finish();
                break;
            case R.id.iv_zxing:  //二维码界面
                Intent intent = new Intent();
                intent.setClass(this, MyEwmActivity.class);
                intent.putExtra("name", name);
                intent.putExtra("userid", searchid);
                startActivity(intent);
                break;
            case R.id.ll_chat:  //聊天界面
                startActivity(new Intent(UserDetailActivity.this, ChatActivity.class).putExtra("userId", em_id));
                break;
            case R.id.ll_page:  //企业主页
                if (storeid != null && !storeid.equals("0")) {
                    Intent intent1 = new Intent(this, XiangQingQiYeActivity.class);
                    intent1.putExtra("id", "" + storeid);
                    startActivity(intent1);

                } else {
                    UiUtils.toast(getResources().getString(R.string.haiweikaitong));
                }
                break;
            case R.id.rl_menu:  //弹框
                showPopupWindowto(v);
                break;
            // This id and gengduo_fenxiang below exist only in the popup layout, so these cases
            // run only after showPopupWindowto has created popupWindow.
            case R.id.gengduo_bianji:  //删除通讯录
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                try {
                    // deleteContact only starts a thread and returns, so the invite-message
                    // cleanup below runs while the server deletion may still be in progress.
                    deleteContact(em_id);
                    InviteMessgeDao dao = new InviteMessgeDao(this);
                    dao.deleteMessage(em_id);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.gengduo_fenxiang:  //添加备注
                // The dialog reports the entered remark back through mHandler rather than
                // returning it here.
                UpdateInfoDialog mDialog = new UpdateInfoDialog(1, UserDetailActivity.this, mHandler);
                mDialog.show();
                popupWindow.dismiss();
                break;

        }
    }

    /**
     * Runs on the main thread, so inintMark is started from the UI thread after the remark dialog
     * posts its message.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_NICK:
                    markname = msg.obj.toString();
                    inintMark();
                    break;
            }
        }
    };

    /**
     * 获取与用户个人详细信息
     */
    private void initData() {
        loadingDialog.show();
        // Both callbacks cancel the loading dialog; on success the cached contact is updated or
        // created, then the screen is refreshed.
        DemoHelper.getInstance().getUserProfileManager().asyncGetUserInfo(em_id, new EMValueCallBack<Userbean>() {
            @Override
            public void onSuccess(Userbean result) {
                loadingDialog.cancel();
                netNotView.cancel();
                if (result != null) {
                    // An existing cached contact is updated in place; otherwise a new EaseUser is
                    // built with the same five fields, so both paths save identical data.
                    EaseUser user = DemoHelper.getInstance().getContactList().get(em_id);
                    if (user != null) {
                        user.setNick(result.info.real_name);
                        user.setAvatar(Utils.doImagePath(result.info.mobile_ico));
                        user.setCompany(result.info.company);
                        user.setJob(result.info.job);
                        user.setMarkname(result.info.markname);

                    } else {
                        user = new EaseUser(em_id);
                        user.setNick(result.info.real_name);
                        user.setAvatar(Utils.doImagePath(result.info.mobile_ico));
                        user.setCompany(result.info.company);
                        user.setJob(result.info.job);
                        user.setMarkname(result.info.markname);

                    }
                    DemoHelper.getInstance().saveContact(user);
                    // The contact is saved before this check, so the local cache is updated even
                    // if the screen has already closed.
                    if (UserDetailActivity.this.isFinishing()) {
                        return;
                    }
                    refreshUI(result);
                }
            }

            @Override
            public void onError(int error, String errorMsg) {
                loadingDialog.cancel();
                // The no-network view's retry calls onGetData, which repeats this whole request.
                netNotView.show();
            }
        });
    }

    /**
     * 刷新界面
     */
    private void refreshUI(Userbean result) {
        if (result != null) {
            User user = result.info;
            if (user != null) {
                // Kept for the company-page click, which decides from it whether to open the page
                // or show a toast.
                storeid = user.storeid;
                // Both decoded bitmaps are handed to ImageCacheManager together with the avatar
                // URL and target view.
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
                Bitmap bitmap1 = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg);
                ImageCacheManager.loadImage(this, result.info.mobile_ico, iv_avatar, bitmap, bitmap1);
                tv_nick.setText(user.real_name);
                name = user.real_name;
                tv_head_company.setText(user.company);
                tv_head_duty.setText(user.job);
                tv_mobile.setText(user.phone_mob);
                tv_addr.setText(user.address);
                tv_mail.setText(user.email);
                tv_duty.setText(user.job);
                // Hides the company row when the company is an empty string; nothing here shows it
                // again on a later refresh.
                if (user.company.equals("")) {
                    ll_gongsi.setVisibility(View.GONE);
                }
                tv_company.setText(user.company);
            }
        }
    }

    @Override
    public void onGetData() {
        // Retry entry point from NetNotView after a failed load.
        initData();
    }


    /**
     * 显示popupWindow
     */
    private void showPopupWindowto(View anchor) {
        // The menu is inflated anew on each open, so the popup fields are reassigned every time.
        View view = LayoutInflater.from(this).inflate(R.layout.popup_gengduo, null);
        tv_bianji = (TextView) view.findViewById(R.id.gengduo_bianji);
        rl_gengguo = (RelativeLayout) view.findViewById(R.id.popup_gengduo_rl);
        iv_popu = (ImageView) view.findViewById(R.id.popup_gengduo_iv);
        iv_popu2 = (ImageView) view.findViewById(R.id.popup_gengduo_iv2);
        iv_popu.setImageResource(R.drawable.delete);
        iv_popu2.setImageResource(R.drawable.edit);
        rl_gengguo.setVisibility(View.VISIBLE);
        tv_fenxiang = (TextView) view.findViewById(R.id.gengduo_fenxiang);
        tv_fenxiang.setText(getResources().getString(R.string.beizhu)); //备注
        tv_bianji.setText(getResources().getString(R.string.sc)); //删除
        tv_bianji.setOnClickListener(this);
        tv_fenxiang.setOnClickListener(this);
        // The true argument makes the popup focusable, which together with the background set
        // below lets a touch outside dismiss it.
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // 要为popWindow设置一个背景才有效
        popupWindow.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.popupbg));
        // Places the menu just below the menu button with no offset.
        popupWindow.showAsDropDown(anchor, 0, 0);
    }


    /**
     * 手机原生分享
     */
    private void nativeShare() {
        // Sends a fixed text string through the system share chooser; no profile data is included.
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        // 设置分享内容
        shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fenxiang_context));
        startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.fenxiang_title)));
    }

    /**
     * 删除某个联系人
     *
     * @param username
     */
    public void deleteContact(final String username) {
        // Shows an undismissable-by-touch progress dialog, then deletes off the main thread and
        // returns to the UI thread via runOnUiThread for every view change.
        final String st1 = getResources().getString(R.string.deleting);
        final String st2 = getResources().getString(R.string.Delete_failed);
        final ProgressDialog pd = new ProgressDialog(this);
        pd.setMessage(st1);
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        new Thread(new Runnable() {
            public void run() {
                try {
                    // Order matters: the server contact is removed first, and only if that does
                    // not throw are the database row and the in-memory entry removed.
                    EMContactManager.getInstance().deleteContact(username);
                    // 删除db和内存中此用户的数据
                    UserDao dao = new UserDao(UserDetailActivity.this);
                    dao.deleteContact(username);
                    DemoHelper.getInstance().getContactList().remove(username);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // After a successful delete the detail screen closes, since the
                            // contact no longer exists.
                            finish();

                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            pd.dismiss();
                            // The failure toast is the localized failure text followed by the
                            // exception message.
                            Toast.makeText(UserDetailActivity.this, st2 + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }

            }
        }).start();

    }

    /**
     * 提交备注
     */
    public void inintMark() {
        // Posts the remark to Url.MARKNAME; on status 1 the cached contact's markname is updated
        // and saved, and only then is the success toast shown.
        StringRequest request = new StringRequest(Request.Method.POST, Url.MARKNAME,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Logger.e("response ->", response);
                        try {
                            BaseResult baseResult = JSON.parseObject(response, BaseResult.class);
                            if (baseResult.status == 1) {
                                EaseUser user = DemoHelper.getInstance().getContactList().get(em_id);
                                if (user != null) {
                                    user.setMarkname(markname);
                                    DemoHelper.getInstance().saveContact(user);
                                }
                                UiUtils.toast(getResources().getString(R.string.xiugaicg));
                            } else {
                                UiUtils.toast(UiUtils.getResource().getString(R.string.toast_updatenick_fail));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network errors are only logged; the user sees no message for them.
                Log.e("tag", error.getMessage(), error);
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> map = new HashMap<String, String>();
                map.put("userid", MainApplication.getInstance().userid);
                map.put("targetid", searchid + "");
                map.put("markname", markname);
                // The sign is the MD5 of the parameters joined in a fixed order plus the token,
                // e.g. userid 7, targetid 456, markname Bob, token t hash
                // "userid=7&targetid=456&markname=Bob&token=t"; the token itself is not sent as a
                // parameter.
                String sign = getMD5.GetMD5Code(("userid=" + MainApplication.getInstance().userid + "&" + "targetid=" + searchid + "&" + "markname=" + markname + "&" + "token=" + MainApplication.getInstance().token));
                map.put("sign", sign);

                return map;
            }
        };
        // Queued on mQueue, whose dispatch delivers onResponse or onErrorResponse later.
        mQueue.add(request);
    }


}
