/*
 * Shows another user's profile card, with avatar, name, job and company fetched from the server by
 * user id. initViews reads the "user_id", "em_id" and "user_nick" extras, binds the views and then
 * calls initData, which adds a signed POST request to mQueue. A parsed response is kept in result
 * and its store id in store_id, which the click handler later uses to open the QR-code screen or
 * the store page, while refreshUI fills the header. A failed request or an unparseable response
 * shows the no-network view, whose retry callback onGetData simply runs initData again.
 */
package welnetix.welnetix.activity.im;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.StringRequest;
import welnetix.welnetix.utils.VolleyTools;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.BaseActivity;
import welnetix.welnetix.activity.MyEwmActivity;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.bean.User;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.Utils;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.HashMap;
import java.util.Map;

public class UserInfoBrowserActivity extends BaseActivity implements NetNotView.GetDataListener, View.OnClickListener {

    private RelativeLayout rl_left;
    private RelativeLayout rl_menu;
    private TextView tv_desc;
	private String user_id;
	private String em_id;
	private ImageView iv_avatar;
	private NetNotView netNotView;
	private TextView tv_nick;
	private TextView tv_head_company;
	private Userbean result;
	private LoadingDialog loadingDialog;
	private TextView tv_head_duty;
    private TextView tv_send;
    private ImageView iv_zxing;
    private LinearLayout ll_store;
    private String store_id;
    private String user_nick;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_browser);
        initViews();
    }

    protected void initViews() {
        if (getIntent().hasExtra("user_id")) {
            user_id = getIntent().getStringExtra("user_id");
        }
        if (getIntent().hasExtra("em_id")) {
            em_id = getIntent().getStringExtra("em_id");
        }
        if (getIntent().hasExtra("user_nick")){
            user_nick = getIntent().getStringExtra("user_nick");
        }
        rl_left = (RelativeLayout) findViewById(R.id.rl_left);
        rl_menu = (RelativeLayout) findViewById(R.id.rl_menu);
        rl_menu.setVisibility(View.GONE);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        iv_avatar = (ImageView)findViewById(R.id.iv_avatar);
        tv_head_company = (TextView)findViewById(R.id.tv_head_company);
        tv_nick = (TextView)findViewById(R.id.tv_nick);
        tv_head_duty = (TextView)findViewById(R.id.tv_head_duty);
		loadingDialog = (LoadingDialog)findViewById(R.id.loadingDialog);
		netNotView = (NetNotView)findViewById(R.id.net_not_view);
        iv_zxing = (ImageView)findViewById(R.id.iv_zxing);
        netNotView.setGetDataListener(this);
        // The title is the nickname passed in by the caller, shown before any server data arrives;
        // it is null if the extra is missing.
        tv_desc.setText(user_nick);
        tv_send = (TextView) findViewById(R.id.tv_send);
        ll_store = (LinearLayout) findViewById(R.id.user_info_store);
        iv_zxing.setOnClickListener(this);
        ll_store.setOnClickListener(this);
        tv_send.setOnClickListener(this);
        rl_left.setOnClickListener(this);
		// The request starts only after every view is bound, since its callbacks write to them.
		initData();
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;
		case R.id.tv_send:
			Intent intent = new Intent(this, SendFriendValidActivity.class);
			// The chat id, not user_id, goes to the friend-request screen because that screen
			// sends the request to a chat account.
			intent.putExtra("em_id", em_id);
			startActivity(intent);
			break;
        case R.id.iv_zxing:
            // 用户信息尚未加载成功时不跳转
            if (result == null || result.info == null) {
                break;
            }
            Intent intent1 = new Intent();
            intent1.putExtra("name", result.info.real_name);
            Log.i("tag", "name=" + result.info.real_name+"userid="+result.info.user_id);
            // Prefixing with an empty string turns the numeric user id into a String extra.
            intent1.putExtra("userid", "" + result.info.user_id);
            intent1.setClass(this, MyEwmActivity.class);
            startActivity(intent1);
            break;
        case R.id.user_info_store:
            // A store id of null, "0" or an empty string counts as no store and shows a toast
            // instead of opening the store page.
            if (store_id!=null&&!store_id.equals("0")&&!store_id.equals("")){
                Intent intent3 = new Intent();
                intent3.putExtra("id", store_id);
                intent3.setClass(this, XiangQingQiYeActivity.class);
                startActivity(intent3);
            }else{
                UiUtils.toast(getResources().getString(R.string.haiweikaitong));
            }
            break;
		}
	}
	/**
	 * 当前界面上所需数据的请求
	 */
	private void initData() {
		// The dialog is shown before the request and cancelled in both the success and the error
		// callback.
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(
				Request.Method.POST, Url.SEARCHID,
				new Response.Listener<String>() {

					@Override
					public void onResponse(String response) {
						loadingDialog.cancel();
						// A successful response hides the no-network view left over from a
						// previous failed attempt.
						netNotView.cancel();
						Logger.e("tag", "response -> " + response);
						try {
							// A body that fastjson cannot map to Userbean throws, and the catch
							// shows the retry view instead of the profile.
							result = JSON
									.parseObject(
											response,
											Userbean.class);
							if (result!=null){
								if (result.info!=null){
									// Concatenation turns a missing store id into the text
									// "null".
									store_id = ""+result.info.storeid;
								}
							}
							refreshUI(result);
						} catch (Exception e) {
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									netNotView.show();
								}
							});
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("tag", error.getMessage(), error);
						loadingDialog.cancel();
						netNotView.show();
					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so user_id and the login
				// values are read at send time, not when the request is created.
				Map<String, String> map = new HashMap<String, String>();

				map.put("userid",
						MainApplication.getInstance().userid);

				// The token is only part of the signed text and is never sent itself; for userid
				// 7, searchid 42 and token t the text is "userid=7&searchid=42&token=t", and its
				// MD5 digest goes out as sign.
				String cleartext = "userid=" + MainApplication.getInstance().userid
						+ "&searchid=" + user_id + "&token=" + MainApplication.getInstance().token;

				String sign = MD5.GetMD5Code(cleartext);

				map.put("searchid", user_id);
				map.put("sign", sign);

				return map;
			}

		};

		mQueue.add(stringRequest);

	}
	/**
	 * 刷新ui
	 * 
	 */
	private void refreshUI(Userbean result) {
		if (result!=null) {
			User user = result.info;
			if (user!=null){
				// The last two arguments cap the decoded avatar at 200 by 100 pixels.
				ImageLoader mImageLoader = VolleyTools.getInstance(this).getImageLoader();
				mImageLoader.get(Utils.doImagePath(user.mobile_ico), new ImageLoader.ImageListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						System.out.println("error:" + error.getMessage());
					}

					@Override
					public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
						// Volley can call this first with a null bitmap when the image is not
						// cached, clearing the avatar until the real image arrives in a second
						// call.
						Bitmap bitmap = response.getBitmap();
						iv_avatar.setImageBitmap(bitmap);
					}
				}, 200, 100);

				// Each field is checked on its own; an empty value hides its view instead of
				// showing a blank line.
				if (!TextUtils.isEmpty(user.real_name)) {
					tv_nick.setText(user.real_name);
					tv_nick.setVisibility(View.VISIBLE);
				}else{
					tv_nick.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(user.job)) {
					tv_head_duty.setText(user.job);
					tv_head_duty.setVisibility(View.VISIBLE);
				}else{
					tv_head_duty.setVisibility(View.GONE);
				}
				if (!TextUtils.isEmpty(user.company)) {
					tv_head_company.setText(user.company);
					tv_head_company.setVisibility(View.VISIBLE);
				}else{
					tv_head_company.setVisibility(View.GONE);
				}
			}
		}

	}

	@Override
	public void onGetData() {
		initData();
	}
}
