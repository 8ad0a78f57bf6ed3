/*
 * Shows one product's detail screen. onCreate reads the product id, and inintView binds the views
 * and calls initData. initData posts a signed request and, on success, fills the texts, the logo,
 * the default image, an HTML description in a WebView and a dot-marked image carousel. A
 * background scheduled executor runs ViewPageTask, which posts message 0 to handler so the
 * carousel advances on the main thread, while onPageSelected keeps currentItem and the dots in
 * step. A popup adds a favorite through a second signed POST, the store row opens the store screen
 * from the loaded bean, and NetNotView retries the load through onGetData.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Image;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import welnetix.welnetix.adapter.XiangQingBannerAdapter;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.XingQingBean;
import welnetix.welnetix.utils.ImageCacheManager;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.MyImageCache;
import welnetix.welnetix.utils.MyImagerListener;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 产品详细页
 */
public class XiangQingChanPinActivity extends Activity implements NetNotView.GetDataListener, View.OnClickListener {

	// WebView内图片和字体样式
	public static final String WEB_STYLE = "<style>* {font-size:16px;line-height:20px;} p {color:#333;} a {color:#3E62A6;} img {max-width:100%;} "
			+ "pre {font-size:9pt;line-height:12pt;font-family:Courier New,Arial;border:1px solid #ddd;border-left:5px solid #6CE26C;background:#f6f6f6;padding:5px;}</style>";

	private WebView wb;
	private ViewPager vp;
	private RelativeLayout back, guige, qiye;
	private ImageLoader imageLoader;
	private ImageLoader.ImageListener listener;
	private RequestQueue requestQueue;
	private ImageView iv, logo, lb_iv;
	private TextView bianji;
	private RelativeLayout rl;
	private List<Image> listImageViews = new ArrayList<Image>();// 滑动的图片集合
	private List<Product> tolist = new ArrayList<Product>();
	private Context context1;
	private XingQingBean bean;
	private TextView fenxiang, name, title, type;
	private ListView lv;
	private ImageView gengduo;
	private boolean timerFlag = false;
	int oldposition = 0; // 记录上一次点的位置
	private XiangQingBannerAdapter bannerAdapter;
	private Activity context;
	private LoadingDialog loadingDialog;
	private NetNotView netNotView;// 错误加载布局
	private String id;
	private MD5 getMD5;

	/**
	 * Carousel page index. It is never wrapped back to zero, and position % tolist.size() maps it
	 * to an image.
	 */
	private int currentItem = 0;// 当前图片的索引号
	private LinearLayout banner_tab;
	private PopupWindow popupWindow;

	/**
	 * Created at most once, guarded by timerFlag, and shut down in onDestroy.
	 */
	private ScheduledExecutorService scheduledExecutorService;

	// 切换图片
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:

				// Pre-increment moves one page forward. Starting from tolist.size() * 100, the
				// pager has many pages to go before it runs out.
				vp.setCurrentItem(++currentItem);

				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chanpinxiangqing);
		Intent intent = getIntent();
		// Prefixing "" turns a missing extra into the text "null", so id is never a null reference
		// in the request params or the sign.
		id = "" + intent.getStringExtra("id");
		Log.i("tag", "id=" + id);
		requestQueue = Volley.newRequestQueue(this);

		// Must run after the request queue is created, because inintView calls initData, which
		// enqueues on requestQueue.
		inintView();

	}

	public void inintView() {

		// 获取控件ID
		loadingDialog = (LoadingDialog) findViewById(R.id.qiyexq_loadingDialog);
		netNotView = (NetNotView) findViewById(R.id.qiyexq_net_not_view);
		netNotView.setGetDataListener(this);
		gengduo = (ImageView) findViewById(R.id.chanpinxq_gengduo);
		back = (RelativeLayout) findViewById(R.id.rl_left);
		qiye = (RelativeLayout) findViewById(R.id.chanpinxq_qiye);
		qiye.setOnClickListener(this);
		gengduo.setOnClickListener(this);
		back.setOnClickListener(this);
		vp = (ViewPager) findViewById(R.id.chanpinxq_vp);
		title = (TextView) findViewById(R.id.chanpinxq_title);
		type = (TextView) findViewById(R.id.chanpinxq_type);
		name = (TextView) findViewById(R.id.chanpinxq_neme);
		logo = (ImageView) findViewById(R.id.chanpinxq_iv);
		wb = (WebView) findViewById(R.id.chanpinxq_wv1);
		lb_iv = (ImageView) findViewById(R.id.chanpinxq_lb);
		rl = (RelativeLayout) findViewById(R.id.chanpinxq_rl);

		// 轮播小圆点容器
		banner_tab = (LinearLayout) findViewById(R.id.chanpinxq_banner_tab);

		// 加载数据
		initData();

	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.rl_left:
			finish();
			break;

		case R.id.chanpinxq_gengduo:

			/** 弹出更多popupWindow */
			showPopupWindowto(v);
			break;

		case R.id.chanpinxq_qiye:

			/** 跳转企业详细页 */

			if (bean == null || bean.info == null) {
				break;
			}
			intent.putExtra("id", "" + bean.info.store_id);
			intent.setClass(XiangQingChanPinActivity.this, XiangQingQiYeActivity.class);
			startActivity(intent);

			break;
		// This id belongs to the popup's favorite label, so this branch only runs after
		// showPopupWindowto has created popupWindow, which is dismissed below.
		case R.id.gengduo_bianji:
			StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.Collect, new Response.Listener<String>() {
				@Override
				public void onResponse(String response) {
					Log.d("tag", "response -> " + response);
					try {
						LoginResult result = JSON.parseObject(response, LoginResult.class);
						if (result != null) {
							// Status 1, 0 and 5 each map to their own toast. Any other status, or
							// a null result, shows nothing.
							if (result.status == 1) {
								Toast.makeText(XiangQingChanPinActivity.this, getResources().getString(R.string.shoucangcg), Toast.LENGTH_SHORT).show();

							} else if (result.status == 0) {
								Toast.makeText(XiangQingChanPinActivity.this, getResources().getString(R.string.shoucangsb), Toast.LENGTH_SHORT).show();
							} else if (result.status == 5) {
								Toast.makeText(XiangQingChanPinActivity.this, getResources().getString(R.string.yisc), Toast.LENGTH_SHORT).show();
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
					map.put("type", "goods");
					getMD5 = new MD5();
					// The sign is the MD5 of the same values joined in this fixed order with the
					// token appended. Changing a param name or its order without changing this
					// string gives a different sign.
					String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&itemid=" + id + "&type=goods&" + "token=" + MainApplication.getInstance().token);
					map.put("sign", sign);
					return map;
				}
			};
			requestQueue.add(stringRequest);
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * 系统分享
	 */
	private void nativeShare() {

		Intent share_intent = new Intent();
		share_intent.setAction(Intent.ACTION_SEND); // 设置分享行为
		share_intent.setType("text/plain"); // 设置分享内容的类型
		share_intent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.fenxiang_context));
		// 创建分享的Dialog
		share_intent = Intent.createChooser(share_intent, getResources().getString(R.string.fenxiang_title));
		startActivity(share_intent);
	}

	/**
	 * PopupWindow弹出
	 */
	private void showPopupWindowto(View view) {

		// 绑定布局
		View contentView = LayoutInflater.from(this).inflate(R.layout.popup_gengduo, null);
		// 收藏按钮
		bianji = (TextView) contentView.findViewById(R.id.gengduo_bianji);
		bianji.setText(getResources().getText(R.string.shoucang));
		bianji.setOnClickListener(this);

		// The popup is created with focusable set to true and given a background drawable. A new
		// popup and label are inflated on every tap.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setTouchable(true);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false lets touches reach the popup's own views.
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popupbg));
		popupWindow.showAsDropDown(view, 0, 20);

	}

	// 更新轮播小圆点的选中状态
	public void pointSelect(int curIndex) {
		// banner_tab holds a dot and a spacer for each image, so image i's dot is child 2i. For
		// three images, curIndex 1 highlights child 2 and resets children 0 and 4. The loop stops
		// early at the first missing child.
		for (int index = 0; index < tolist.size() * 2; index++) {
			ImageView img = (ImageView) banner_tab.getChildAt(index);
			if (img == null) {
				break;
			}
			if (index == curIndex * 2) {
				img.setBackgroundResource(R.drawable.dot_blur);
			} else {
				img.setBackgroundResource(R.drawable.dot_focus);
			}
		}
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
		// The dialog is cancelled at the start of both the success and the error callbacks.
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.XiangQing, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				loadingDialog.cancel();
				// Clears an earlier error view, so a retry through onGetData that succeeds hides
				// it.
				netNotView.cancel();
				Log.d("tag", "response -> " + response);
				// Any exception in parsing or binding, for example a response without info, is
				// only printed. Views set before the failure keep their new values.
				try {
					bean = JSON.parseObject(response, XingQingBean.class);
					tolist = bean.imglist;
					title.setText(bean.info.Goods_name);
					name.setText(bean.info.store_name);
					type.setText(bean.info.Cate_name);
					// Made new on each successful load, with a fresh MyImageCache.
					imageLoader = new ImageLoader(requestQueue, new MyImageCache());
					listener = new MyImagerListener(logo, XiangQingChanPinActivity.this);
					imageLoader.get(bean.info.store_logo, listener);
					listener = new MyImagerListener(iv, XiangQingChanPinActivity.this);
					String ww = WEB_STYLE + bean.info.description;
					// Removes width and height attributes from img tags so the max-width rule in
					// WEB_STYLE decides the size. For example, <img width="600" src="a.png">
					// becomes <img src="a.png">, and the next line does the same for height.
					ww = ww.replaceAll("(<img[^>]*?)\\s+width\\s*=\\s*\\S+", "$1");
					ww = ww.replaceAll("(<img[^>]*?)\\s+height\\s*=\\s*\\S+", "$1");
					// A null base URL and explicit utf-8 encoding are used for HTML that is passed
					// as a string.
					wb.loadDataWithBaseURL(null, ww, "text/html", "utf-8", null);

					Bitmap bitmapHome = BitmapFactory.decodeResource(UiUtils.getContext().getResources(), R.drawable.loading);
					Bitmap bitmapFail = BitmapFactory.decodeResource(UiUtils.getContext().getResources(), R.drawable.img_bg);
					// Shows the loading bitmap while Default_image downloads and the img_bg bitmap
					// if it fails.
					ImageCacheManager.loadImage(UiUtils.getContext(), bean.info.Default_image, lb_iv, bitmapHome, bitmapFail);
					lb_iv.setVisibility(View.VISIBLE);
					rl.setVisibility(View.GONE);
					/** 开始图片轮播viewpage */

					if (tolist != null) {
						// Each image adds two children: a 30 by 30 dot, with the first one
						// highlighted, and a 40-wide spacer. This matches the 2i indexing in
						// pointSelect.
						for (int i = 0; i < tolist.size(); i++) {
							ImageView img = new ImageView(XiangQingChanPinActivity.this);
							if (i == 0) {
								img.setBackgroundResource(R.drawable.dot_blur);
							} else {
								img.setBackgroundResource(R.drawable.dot_focus);
							}
							ActionBar.LayoutParams lp = new ActionBar.LayoutParams(30, 30);
							lp.setMargins(60, 0, 60, 60);
							// Overrides the left margin from setMargins, so the final margins are
							// 30 left, 0 top, 60 right and 60 bottom.
							lp.leftMargin = 30;

							img.setLayoutParams(lp);
							banner_tab.addView(img);

							ImageView img2 = new ImageView(XiangQingChanPinActivity.this);
							ActionBar.LayoutParams lp2 = new ActionBar.LayoutParams(40, 0, 20);
							img2.setLayoutParams(lp2);
							banner_tab.addView(img2);

						}
						if (tolist != null && tolist.size() == 1) {
							Log.i("tag", tolist.get(0).Default_image);
							lb_iv.setVisibility(View.VISIBLE);
							rl.setVisibility(View.GONE);
						}
						// The pager and its timer are set up only for two or more images. With one
						// image or none, only lb_iv shows the default image.
						if (tolist != null && tolist.size() > 1) {
							bannerAdapter = new XiangQingBannerAdapter(XiangQingChanPinActivity.this, tolist);
							vp.setAdapter(bannerAdapter);
							// Starting far from zero lets the user swipe backward. For example,
							// three images give page 300, and 300 % 3 = 0, so the first image and
							// dot match.
							currentItem = tolist.size() * 100;
							vp.setCurrentItem(currentItem);
							// A retry that succeeds again does not start a second executor.
							if (!timerFlag) {
								scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
								// 10秒后开始，每隔5秒钟切换一张图片
								scheduledExecutorService.scheduleAtFixedRate(new ViewPageTask(), 10, 5, TimeUnit.SECONDS);
								timerFlag = true;
							}

							vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
								@Override
								public void onPageScrollStateChanged(int position) {
								}

								@Override
								public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
								}

								@Override
								public void onPageSelected(int position) {
									// Reduces the ever-growing page index to an image index. For
									// example, with four images, page 405 gives dot 1. Storing
									// position keeps the timer's ++currentItem continuing from
									// where the user swiped.
									int loopindex = position % tolist.size();
									// 改变点的位置
									pointSelect(loopindex);
									currentItem = position;
								}
							});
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
				loadingDialog.cancel();
				// Shows the retry view, whose listener calls onGetData and so initData again.
				netNotView.show();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", MainApplication.getInstance().userid);
				map.put("productid", id);
				getMD5 = new MD5();
				// Built from the same values as the params above, in the same order, with the
				// token appended. The token itself is not sent as a param.
				String sign = getMD5.GetMD5Code("userid=" + MainApplication.getInstance().userid + "&productid=" + id + "&" + "token=" + MainApplication.getInstance().token);
				map.put("sign", sign);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when no carousel was started. shutdown stops future scheduled runs of ViewPageTask.
		if (scheduledExecutorService != null) {
			scheduledExecutorService.shutdown();
		}
	}

	/**
	 * 实现轮播自动切换图片
	 */
	public class ViewPageTask implements Runnable {

		@Override
		public void run() {
			// Runs on the executor thread, so it only posts message 0 and leaves the page change
			// to handler.
			handler.sendEmptyMessage(0);

		}
	}

}
