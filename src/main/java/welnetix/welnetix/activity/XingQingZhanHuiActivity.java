/*
 * Shows one exhibition's details and lets the user collect it. onCreate stores the id extra and
 * the shared queue, then inintView binds the views and calls initData. initData shows the loading
 * view and posts a signed request. On success it fills the title, dates, picture and HTML
 * description; on error it shows the retry view, whose listener calls onGetData to load again. The
 * more button opens a popup whose single item posts a signed collect request.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.bean.XingQingBean;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.VolleyTools;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.HashMap;
import java.util.Map;

/**
 * 展会详细页: the exhibition of the "id" extra, held at the "didian" extra; "more" collects it.
 */
public class XingQingZhanHuiActivity extends Activity implements NetNotView.GetDataListener, View.OnClickListener {

	private WebView wb;
	private ImageView iv;
	private TextView title, time, didian;
	private LoadingDialog loadingDialog;
	private NetNotView netNotView;// 错误加载布局
	private PopupWindow popupWindow;
	private RequestQueue requestQueue;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhanhuixiangqing);
		// Concatenating with "" means id is never null; a missing extra becomes the text "null".
		id = "" + getIntent().getStringExtra("id");
		requestQueue = VolleyTools.getInstance(this).getQueue();
		// inintView ends by calling initData, so the first load starts here.
		inintView();
	}

	public void inintView() {
		loadingDialog = (LoadingDialog) findViewById(R.id.zhanhuixq_loadingDialog);
		netNotView = (NetNotView) findViewById(R.id.zhanhuixq_net_not_view);
		netNotView.setGetDataListener(this);
		findViewById(R.id.rl_left).setOnClickListener(this);
		findViewById(R.id.zhanhuixq_gengduo).setOnClickListener(this);
		title = (TextView) findViewById(R.id.zhanhuixq_title);
		time = (TextView) findViewById(R.id.zhanhuixq_time);
		didian = (TextView) findViewById(R.id.zhanhuixq_didian);
		// The place is taken from the extra, not from the detail response.
		didian.setText(getIntent().getStringExtra("didian"));
		iv = (ImageView) findViewById(R.id.zhanhuixq_iv);
		wb = (WebView) findViewById(R.id.zhanhuixq_wv);
		initData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;
		case R.id.zhanhuixq_gengduo:
			showPopupWindowto(v);
			break;
		// This is the popup item's id. Its clicks reach this method because showPopupWindowto sets
		// this activity as the item's listener.
		case R.id.gengduo_bianji:
			// 收藏
			StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.Collect, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.d("tag", "response -> " + response);
					try {
						LoginResult result = JSON.parseObject(response, LoginResult.class);
						if (result != null) {
							// Statuses 1, 0 and 5 each show their own toast. Any other status, or
							// a null result, shows nothing.
							if (result.status == 1) {
								UiUtils.toast(getResources().getString(R.string.shoucangcg));
							} else if (result.status == 0) {
								UiUtils.toast(getResources().getString(R.string.shoucangsb));
							} else if (result.status == 5) {
								UiUtils.toast(getResources().getString(R.string.yisc));
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					Log.e("tag", error.getMessage(), error);
				}
			}) {
				@Override
				protected Map<String, String> getParams() {
					Map<String, String> map = new HashMap<String, String>();
					map.put("userid", MainApplication.getInstance().userid);
					map.put("itemid", id);
					map.put("type", "exhibition");
					// Signs userid, itemid and type in that order, then appends the token, all
					// joined by '&'. The token goes into the digest but is not sent as a
					// parameter.
					map.put("sign", MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&itemid=" + id + "&type=exhibition&" + "token=" + MainApplication.getInstance().token));
					return map;
				}
			};
			requestQueue.add(stringRequest);
			// The popup closes as soon as the request is queued, before any reply arrives.
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * PopupWindow弹出
	 */
	private void showPopupWindowto(View view) {
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_gengduo, null);
		// 收藏按钮
		TextView bianji = (TextView) contentView.findViewById(R.id.gengduo_bianji);
		bianji.setText(getResources().getText(R.string.shoucang));
		bianji.setOnClickListener(this);
		// Each call builds a new popup and stores it in popupWindow, so the collect click can
		// dismiss it.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));
		// Drops down from the more button, offset 20 pixels lower.
		popupWindow.showAsDropDown(view, 0, 20);
	}

	/**
	 * 网络刷新数据
	 */
	@Override
	public void onGetData() {
		initData();
	}

	/**
	 * 加载数据
	 */
	public void initData() {
		// The loading view stays up until one of the two listeners cancels it.
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.Exhibitionid, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.cancel();
				// Success also hides the retry view, in case this load came from a retry.
				netNotView.cancel();
				Log.d("tag", "response -> " + response);
				try {
					XingQingBean bean = JSON.parseObject(response, XingQingBean.class);
					// A missing info object throws here and is caught below, which leaves the
					// views unfilled.
					title.setText(bean.info.title);
					time.setText(bean.info.startdate + " - " + bean.info.enddate);
					Bitmap bitmapHome = BitmapFactory.decodeResource(getResources(), R.drawable.loading);
					Bitmap bitmapFail = BitmapFactory.decodeResource(getResources(), R.drawable.img_bg);
					ImageCacheManager.loadImage(UiUtils.getContext(), bean.info.icon_url, iv, bitmapHome, bitmapFail);
					// XiangQingChanPinActivity.WEB_STYLE is placed in front of the description
					// HTML.
					String ww = XiangQingChanPinActivity.WEB_STYLE + bean.info.description;
					// These two passes strip the first width and height attributes from each img
					// tag. For example, <img width=600 height=400 src=a.png> becomes <img
					// src=a.png>.
					ww = ww.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
					ww = ww.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
					// Loaded as UTF-8 HTML with no base URL and no history URL.
					wb.loadDataWithBaseURL(null, ww, "text/html", "utf-8", null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("tag", error.getMessage(), error);
				loadingDialog.cancel();
				// A failed request swaps the loading view for the retry view.
				netNotView.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", MainApplication.getInstance().userid);
				map.put("id", id);
				// Signs userid and then id, with the token appended. The token itself is not sent.
				map.put("sign", MD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&id=" + id + "&" + "token=" + MainApplication.getInstance().token));
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
