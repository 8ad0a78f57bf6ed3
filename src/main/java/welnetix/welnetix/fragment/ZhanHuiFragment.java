/*
 * Shows a pull-to-refresh list of exhibitions fetched by a signed POST, filtered by area, industry
 * and a date range chosen from three drop-down popups. Two Volley requests feed it: initData posts
 * the current filter strings and rebuilds the list and banner header from the reply, while
 * inintData loads the area groups and industry tree that the area and industry popups read from
 * the list and regionlist fields. Popup clicks write the filter fields (area, industry, starttime,
 * endtime) and then call initData, so those fields are the state shared between the popups and the
 * request. A broadcast receiver registered in onCreateView and removed in onDestroyView changes
 * the language value and reloads both requests.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.XingQingZhanHuiActivity;
import welnetix.welnetix.adapter.DiYuAdapter;
import welnetix.welnetix.adapter.RgionAdapter;
import welnetix.welnetix.adapter.ZhanHuiAdapter;
import welnetix.welnetix.bean.Option;
import welnetix.welnetix.bean.Product;
import welnetix.welnetix.bean.ProductListResult;
import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.bean.Regiontolist;
import welnetix.welnetix.utils.DateTimePickDialogUtil;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.AdvView;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ZhanHuiFragment extends Fragment implements NetNotView.GetDataListener,
		View.OnClickListener {
	private static final String TAG = "ZhanHuiFragment";
	private DiYuAdapter adapter;
	private View view;
	private LinearLayout diyu;
	private LinearLayout hangye;
	private LinearLayout shijian;
	private TextView tv1;
	private TextView tv2;
	private TextView tv4;
	private ImageView iv1;
	private ImageView iv2;
	private ImageView iv4;
	private RelativeLayout buxian;
	private LoadingDialog loadingDialog;
	private NetNotView netNotView;
	RequestQueue requestQueue;
	private PopupWindow popupWindow;
	private ListView popup_lv;
	private ListView lv2;
	private LinearLayout ll2, ll3;
	private ListView hangye_lv;
	private Button shijianbtn;
	private LinearLayout ll1;
	/**
	 * Area groups from the options reply. The area popup reads only index 0 (areaType "1") and
	 * index 1 (areaType "2"), so both must exist before those choices are used.
	 */
	private List<Regionlist> list = new ArrayList<Regionlist>();
	/**
	 * Subcategories of the industry picked last in the left industry list; each left-list click
	 * replaces it.
	 */
	private List<Regiontolist> industrySubList = new ArrayList<Regiontolist>();
	/**
	 * Sent as the "language" option parameter and inside its signature. It starts at "1", the
	 * three broadcasts set it, and the lang value of each exhibition reply overwrites it.
	 */
	private String language="1";
	private RgionAdapter rgionAdapter;
	private ImageView checkIcon;
	private String areaType;
	private String areaId;
	private String industryId;
	private String industrySubId;
	private ZhanHuiAdapter toadapter;
	/**
	 * Rows of the visible list. Each exhibition reply replaces it with the reply's info list
	 * rather than appending to it.
	 */
	private ArrayList<Product> tolist = new ArrayList<Product>();
	private List<Regionlist> regionlist = new ArrayList<Regionlist>();
	private PullToRefreshListView refreshListView;
	private ListView zhanhui_lv;
	/**
	 * Set to 1 by a pull-down and raised by one on each pull-up. It only decides whether the
	 * banner is rebuilt and whether the list jumps to its end, because the request body always
	 * asks for page 1.
	 */
	private int page = 1;
	private EditText kaishi;
	private EditText jieshu;
	private MD5 getMD5;
	private String initStartDateTime;
	private String initEndDateTime;
	/**
	 * Banner header built from the reply's scroll list. It is kept so the previous banner can be
	 * removed before a new one is added.
	 */
	View listHeadView;
	private int real_pagesize = 5;
	private int pagesize = real_pagesize + 1000;
	/**
	 * Filter values sent by initData; an empty string means no filter. area holds
	 * "areaType;areaId" and industry holds "industryId;subId", e.g. "2;12" for item id 12 in the
	 * second area group.
	 */
	private String starttime;
	private String endtime;
	private String industry;
	private String area;
	private Button clean_btn;
	private final String SEND_BREADCAST = "666";
	/**
	 * Broadcast actions the receiver registers for; onReceive maps each one to a language value.
	 */
	private final String SEND_DUOYU = "123";
	private final String SEND_ZHONG = "1";
	private final String SEND_YING = "2";

	/**
	 * The receiver is registered before ininttitle so broadcasts are received as soon as the view
	 * exists; onDestroyView unregisters it again.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_zhanhui, null);
		getMD5 = new MD5();
		requestQueue = Volley.newRequestQueue(getActivity());
		registerBoradcastReceiver();

		ininttitle();
		return view;
	}

	/**
	 * Binds the views, clears all four filters, attaches the refresh listener and fires both
	 * requests. Clicking the area "all" row or the industry buxian row calls it again, which is
	 * how those choices reset every filter, dates included, and reload the list and options.
	 */
	public void ininttitle() {
		loadingDialog = (LoadingDialog) view.findViewById(R.id.loadingDialog);
		netNotView = (NetNotView) view.findViewById(R.id.net_not_view);
		netNotView.setGetDataListener(this);

		diyu = (LinearLayout) view.findViewById(R.id.zhanhui_diyu);
		hangye = (LinearLayout) view.findViewById(R.id.zhanhui_hangye);
		shijian = (LinearLayout) view.findViewById(R.id.zhanhui_shijian);

		tv1 = (TextView) view.findViewById(R.id.zhanhui_tv1);
		tv2 = (TextView) view.findViewById(R.id.zhanhui_tv2);
		tv4 = (TextView) view.findViewById(R.id.zhanhui_tv4);
		iv1 = (ImageView) view.findViewById(R.id.zhanhui_iv1);
		iv2 = (ImageView) view.findViewById(R.id.zhanhui_iv2);
		iv4 = (ImageView) view.findViewById(R.id.zhanhui_iv4);
		// Clearing these here is what makes a repeated call drop every active filter.
		starttime = "";
		endtime = "";
		industry = "";
		area = "";

		refreshListView = (PullToRefreshListView) view
				.findViewById(R.id.zhanhui_lv);
		zhanhui_lv = refreshListView.getRefreshableView();
		refreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// The work is posted to the list's message queue, so it runs on the UI
						// thread after the refresh callback has returned.
						refreshListView.post(new Runnable() {
							@Override
							public void run() {
								// Going back to page 1 with an emptied list also lets the next
								// reply rebuild the banner header.
								page = 1;
								if (tolist != null) {
									tolist.clear();
								}
								initData();
							}
						});
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						refreshListView.post(new Runnable() {
							@Override
							public void run() {
								// Only the local counter moves; see the page field for what it
								// changes.
								page++;
								initData();
							}
						});
					}
				});
		// Both requests run at the same time. list and regionlist stay empty until the options
		// reply arrives, and the area popup checks for that.
		initData();
		inintData();
		diyu.setOnClickListener(this);
		hangye.setOnClickListener(this);
		shijian.setOnClickListener(this);

	}

	@Override
	public void onResume() {
		// Resets the three tab labels to their default texts on every resume, even while a filter
		// chosen earlier is still in effect.
		Logger.e("findfragment", "onResume====");

		tv1.setText(getResources().getString(R.string.diyu));
		tv2.setText(getResources().getString(R.string.find_hangye));
		tv4.setText(getResources().getString(R.string.shijian));

		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// Every click first returns all three tabs to black with the xialasanjiao1 arrow; the
		// matching branch then highlights only the tab that was clicked.
		tv1.setTextColor(getActivity().getResources().getColor(R.color.hei));
		tv2.setTextColor(getActivity().getResources().getColor(R.color.hei));

		tv4.setTextColor(getActivity().getResources().getColor(R.color.hei));

		iv1.setImageResource(R.drawable.xialasanjiao1);
		iv2.setImageResource(R.drawable.xialasanjiao1);
		iv4.setImageResource(R.drawable.xialasanjiao1);
		switch (v.getId()) {
		case R.id.zhanhui_diyu:
			tv1.setTextColor(getActivity().getResources().getColor(
					R.color.login_lan));
			iv1.setImageResource(R.drawable.xialasanjiao);
			showPopupWindowto(v);
			break;
		case R.id.zhanhui_hangye:
			tv2.setTextColor(getActivity().getResources().getColor(
					R.color.login_lan));
			iv2.setImageResource(R.drawable.xialasanjiao);
			showPopupWindow(v);
			break;

		case R.id.zhanhui_shijian:

			tv4.setTextColor(getActivity().getResources().getColor(
					R.color.login_lan));
			iv4.setImageResource(R.drawable.xialasanjiao);
			shiJianpopup(v);
			break;
		// The ids from here on belong to popup content views, whose rows get this fragment as
		// their click listener when the popup is built. popupWindow then refers to that popup, so
		// dismiss closes the one being shown.
		case R.id.popup_diyu_ll:
			// The "all" row of the area popup resets every filter through ininttitle, restores the
			// two tab labels and closes the popup.
			ininttitle();
			tv1.setText(getResources().getString(R.string.diyu));
			tv2.setText(getResources().getString(R.string.find_hangye));
			popupWindow.dismiss();
			break;
		case R.id.popup_diyu_ll2:
			// Switching groups moves the highlighted background and rebinds the list and its click
			// handler to group 0. A pick sets areaType "1", so item id 5 gives area "1;5".
			ll2.setBackgroundResource(R.color.popuplv);
			ll3.setBackgroundResource(R.color.bai);
			rgionAdapter = new RgionAdapter(getActivity(), list.get(0).list);
			popup_lv.setAdapter(rgionAdapter);
			popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					checkIcon = (ImageView) view.findViewById(R.id.item_diyu_iv);
					checkIcon.setImageResource(R.drawable.icon_dui);
					tv1.setText(list.get(0).list.get(position).name);
					areaType = "1";
					areaId = "" + list.get(0).list.get(position).id;
					area = areaType + ";" + areaId;
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.popup_diyu_ll3:
			// Same as the group-0 branch, but on list index 1 with areaType "2".
			ll2.setBackgroundResource(R.color.bai);
			ll3.setBackgroundResource(R.color.popuplv);
			rgionAdapter = new RgionAdapter(getActivity(), list.get(1).list);
			popup_lv.setAdapter(rgionAdapter);
			popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					checkIcon = (ImageView) view.findViewById(R.id.item_diyu_iv);
					checkIcon.setImageResource(R.drawable.icon_dui);
					tv1.setText(list.get(1).list.get(position).name);
					areaType = "2";
					areaId = "" + list.get(1).list.get(position).id;
					area = areaType + ";" + areaId;
					initData();
					popupWindow.dismiss();
				}
			});
			break;

		case R.id.buxian:
			// Same reset as the region "all" choice, then restores the region and industry tab labels.
			ininttitle();
			tv1.setText(getResources().getString(R.string.diyu));
			tv2.setText(getResources().getString(R.string.find_hangye));
			popupWindow.dismiss();

			break;

		case R.id.popup_shijian_btn:
			// The field texts are sent exactly as shown. If the user left them unchanged, they are
			// today's date followed by the trailing space from the formatter pattern.
			starttime = kaishi.getText().toString();
			endtime = jieshu.getText().toString();
			initData();
			popupWindow.dismiss();
			 break;

		default:
			break;
		}
	}

	/**
	 * Builds the area drop-down under the area tab. Group 0 is shown first, the two group rows
	 * switch lists through onClick, and picking an item sets area, queries and closes the popup.
	 */
	private void showPopupWindowto(View view) {
		// list holds the area groups from inintData. Until that response arrives there is
		// nothing to show.
		if (list.isEmpty()) {
			return;
		}
		// 1.创建View 本质是 inflate 一个布局文件
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_diyu, null);
		// popup_lv, ll1, ll2 and ll3 are fields because the onClick branches for the group rows
		// use them after this method has returned.
		popup_lv = (ListView) contentView.findViewById(R.id.popup_diyu_lv);
		ll2 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll2);
		ll3 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll3);
		ll1 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll);
		rgionAdapter = new RgionAdapter(getActivity(), list.get(0).list);
		popup_lv.setAdapter(rgionAdapter);
		ll2.setBackgroundResource(R.color.popuplv);
		popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checkIcon = (ImageView) view.findViewById(R.id.item_diyu_iv);
				checkIcon.setImageResource(R.drawable.icon_dui);
				tv1.setText(list.get(0).list.get(position).name);
				areaType = "1";
				areaId = "" + list.get(0).list.get(position).id;
				area = areaType + ";" + areaId;
				initData();
				popupWindow.dismiss();
			}
		});
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);
		// 2.创建popupwindow
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 3.设置popupwindow 的属性
		popupWindow.setTouchable(true); // 设置可触摸的
		// The fixed height of 800 pixels overrides the WRAP_CONTENT passed to the constructor.
		popupWindow.setHeight(800);
		// Returning false lets every touch reach the popup as usual; after showing, an identical
		// interceptor replaces this one.
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.popupbg));
		// 4. 展示 popupwindow
		popupWindow.showAsDropDown(view);
		
		// Dims the whole activity window to half opacity while the popup is open. Only the dismiss
		// listener sets it back to 1.0, so the popup has to be closed through dismiss for the
		// window to brighten again.
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);

		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				ZhanHuiFragment.this.getActivity().getWindow().setAttributes(params);
				
			}
		});
		

	}

	/**
	 * Repeats the group-0 binding of showPopupWindowto. It needs popup_lv and ll2 from an earlier
	 * showPopupWindowto and a non-empty list; otherwise it throws.
	 */
	public void inintpopow() {
		rgionAdapter = new RgionAdapter(getActivity(), list.get(0).list);
		popup_lv.setAdapter(rgionAdapter);

		ll2.setBackgroundResource(R.color.popuplv);

		popup_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				checkIcon = (ImageView) view.findViewById(R.id.item_diyu_iv);
				checkIcon.setImageResource(R.drawable.icon_dui);
				tv1.setText(list.get(0).list.get(position).name);
				areaType = "1";
				areaId = "" + list.get(0).list.get(position).id;
				area = areaType + ";" + areaId;
				initData();
				popupWindow.dismiss();
			}
		});

	}

	/**
	 * Fills the left industry list. A left pick shows that industry's subcategories on the right,
	 * and a right pick sets industry, queries and closes the popup.
	 */
	public void inintpopow2() {
		// The options request is asynchronous, so the adapter below is built from whatever
		// regionlist holds now. When the reply arrives, the field is pointed at a new list that
		// this adapter was never given.
		inintData();
		adapter = new DiYuAdapter(getActivity(), regionlist);
		lv2.setAdapter(adapter);
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				tv2.setText(regionlist.get(position).name);
				industrySubList = regionlist.get(position).list;
				industryId = "" + regionlist.get(position).id;
				// An industry with no subcategories is chosen directly with subId "0", so id 7
				// gives "7;0". The code then still binds the empty list on the right.
				if (industrySubList.size() == 0) {// 不限
					industrySubId = "0";
					industry = industryId + ";" + industrySubId;
					initData();
					popupWindow.dismiss();
				}
				rgionAdapter = new RgionAdapter(getActivity(), industrySubList);
				hangye_lv.setAdapter(rgionAdapter);

				hangye_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> adapterView,
							View view, int position, long id) {
						// industryId still holds the value from the left click, so industry 7 with
						// subcategory 30 gives "7;30".
						tv2.setText(industrySubList.get(position).name);
						industrySubId = "" + industrySubList.get(position).id;
						industry = industryId + ";" + industrySubId;
						initData();
						popupWindow.dismiss();
					}
				});

			}
		});
	}

	/**
	 * Builds the industry drop-down, 900 pixels high, with the same dimming and dismiss handling
	 * as the area popup. The buxian row is routed to onClick, which resets all filters.
	 */
	private void showPopupWindow(View view) {
		// 1.创建View 本质是 inflate 一个布局文件
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_hangye, null);
		hangye_lv = (ListView) contentView.findViewById(R.id.popup_hangye_lv);
		lv2 = (ListView) contentView.findViewById(R.id.popup_hangye_lv2);

		buxian = (RelativeLayout) contentView.findViewById(R.id.buxian);
		buxian.setOnClickListener(this);
		inintpopow2();
		// 2.创建popupwindow
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// 3.设置popupwindow 的属性
		popupWindow.setTouchable(true); // 设置可触摸的
		popupWindow.setHeight(900);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.popupbg));
		// 4. 展示 popupwindow
		popupWindow.showAsDropDown(view);
		
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				return false;
			}
		});
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				ZhanHuiFragment.this.getActivity().getWindow().setAttributes(params);
				
			}
		});
	}

	/**
	 * Builds the date-range popup with both fields preset to today. Tapping a field opens
	 * DateTimePickDialogUtil on that field, and the confirm button leads to the popup_shijian_btn
	 * branch of onClick.
	 */
	private void shiJianpopup(View view) {
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_shijian, null);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd ");
		Date curDate = new Date(System.currentTimeMillis());
		shijianbtn = (Button) contentView.findViewById(R.id.popup_shijian_btn);
		shijianbtn.setOnClickListener(this);
		initStartDateTime = formatter.format(curDate);
		initEndDateTime = formatter.format(curDate);
		kaishi = (EditText) contentView.findViewById(R.id.popup_shijian_et);
		jieshu = (EditText) contentView.findViewById(R.id.popup_shijian_et2);
		kaishi.setText(initStartDateTime);
		jieshu.setText(initEndDateTime);
		kaishi.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both pickers start from initEndDateTime, which equals the start value because
				// both are formatted from the same date.
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						getActivity(), initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(kaishi);
			}
		});
		jieshu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						getActivity(), initEndDateTime);
				dateTimePicKDialog.dateTimePicKDialog(jieshu);
			}
		});
		// 2.创建popupwindow
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// This popup dims the window before it is shown, unlike the other two; the visible result
		// is the same.
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);

		// 3.设置popupwindow 的属性
		popupWindow.setTouchable(true); // 设置可触摸的
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow
				.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.popupbg));
		// 4. 展示 popupwindow
		popupWindow.showAsDropDown(view);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				ZhanHuiFragment.this.getActivity().getWindow().setAttributes(params);
				
			}
		});
	}

	/**
	 * Loads the exhibitions for the current filters. It replaces the list contents and the adapter
	 * and, on page 1, the banner header. The retry on the network-error view comes back here
	 * through onGetData.
	 */
	public void initData() {
		// Both reply listeners close the loading dialog. The error view is hidden now and shown
		// again only if the request fails.
		loadingDialog.show();
		netNotView.cancel();
		// Ends the pull-to-refresh indicator at once instead of waiting for the reply.
		refreshListView.post(new Runnable() {
			@Override
			public void run() {
				refreshListView.onRefreshComplete();
			}
		});

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Url.Exhibition, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Log.d("tag", "response -> " + response);
						loadingDialog.cancel();
						try {
							ProductListResult result = JSON.parseObject(
									response, ProductListResult.class);
							// Apart from result itself, the reply's fields are used without null
							// checks. Any exception in this block is printed and otherwise
							// ignored, and the loading dialog is already closed by then.
							if (result != null) {
								tolist = result.info;
								// This overwrites the language value that the broadcasts set, so
								// the next options request sends the reply's lang instead.
								language = result.lang;
								toadapter = new ZhanHuiAdapter(getActivity(),
										tolist);
								if (page == 1) {
									// A new banner replaces the old one only on page 1 and only
									// when the reply has scroll items; an empty scroll list keeps
									// the previous header.
									if (result.scroll != null
											&& result.scroll.size() > 0) {
										if (listHeadView != null) {
											zhanhui_lv
													.removeHeaderView(listHeadView);
										}
										listHeadView = new AdvView(
												getActivity(), result.scroll);
										zhanhui_lv.addHeaderView(listHeadView);
									}
								}
								// A new adapter is set on every reply, which moves the list back
								// to its top. On later pages, setSelection then jumps to the last
								// row.
								zhanhui_lv.setAdapter(toadapter);
								if (page != 1) {
									zhanhui_lv.setSelection(toadapter
											.getCount());
								}
								zhanhui_lv
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											@Override
											public void onItemClick(
													AdapterView<?> adapterView,
													View view, int position,
													long id) {

												Intent intent = new Intent();
												Log.i("tag", "i=" + position);
												// Clicked positions count the header rows (the list's
												// loading header, and the banner when one came back),
												// so the header count maps to tolist index 0.
												// The detail screen gets "id" and "didian" only when
												// that item has an area.
												if (tolist.get(position - zhanhui_lv.getHeaderViewsCount()).area != null)// 地域
												{
													intent.putExtra(
															"id",
															""
																	+ tolist.get(
																			position - zhanhui_lv.getHeaderViewsCount()).id);
													intent.putExtra(
															"didian",
															tolist.get(
																	position - zhanhui_lv.getHeaderViewsCount()).area);
												}
												intent.setClass(getActivity(),
														XingQingZhanHuiActivity.class);
												startActivity(intent);
											}
										});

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
						netNotView.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The sign is an MD5 of the parameters joined as name=value with "&" in a fixed
				// order, followed by the token, which is not sent itself. With no filters the
				// middle of the string reads "startdate=&enddate=&area=&industry=&keyword=&". Any
				// change to a sent value must be made in the signed string as well.
				Map<String, String> map = new HashMap<String, String>();

				Log.i("tag", "userid=" + MainApplication.getInstance().userid);
				map.put("userid", MainApplication.getInstance().userid);
				String sign = getMD5.GetMD5Code("userid="
						+ MainApplication.getInstance().userid + "&" + "pagesize="
						+ "1020" + "&" + "page=" + "1" + "&" + "startdate="
						+ starttime + "&" + "enddate=" + endtime + "&" + "area="
						+ area + "&" + "industry=" + industry + "&"
						+ "keyword=" + "&" + "token="
						+ MainApplication.getInstance().token);
				// These literals must match the ones inside the signed string above.
				map.put("pagesize", "1020");
				map.put("page", "1");
				map.put("startdate", starttime);
				map.put("enddate", endtime);
				map.put("area", area);
				map.put("industry", industry);
				map.put("keyword", "");
				map.put("sign", sign);

				return map;
			}
		};
		requestQueue.add(stringRequest);

	}

	/**
	 * The retry on the network-error view reruns the exhibition request with the same filters.
	 */
	@Override
	public void onGetData() {
		initData();
	}

	/**
	 * Registers for the three language actions on the host activity. The receiver stays registered
	 * until onDestroyView.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(SEND_DUOYU);
		myIntentFilter.addAction(SEND_ZHONG);
		myIntentFilter.addAction(SEND_YING);
		getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Unregisters the receiver that onCreateView registered on the same activity.
	 */
	@Override
	public void onDestroyView() {
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

	BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Each action reloads the exhibitions, then sets language and reloads the options. The
			// exhibition request does not send language, so only the options request uses the new
			// value.
			String action = intent.getAction();
			if (action.equals(SEND_DUOYU)) {
				initData();
				language="3";
				inintData();
			} else if (action.equals(SEND_ZHONG)) {
				initData();
				language="1";
				inintData();
			} else if (action.equals(SEND_YING)) {
				initData();
				language="2";
				inintData();
			}
		}
	};

	/**
	 * Loads the area groups into list and the industry tree into regionlist. A failure is only
	 * logged, and both fields keep their old values.
	 */
	public void inintData() {

		StringRequest stringRequest = new StringRequest(Request.Method.POST,
				Url.OPTION, new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("response ->", response);
						try {
							Option result = JSON.parseObject(response,
									Option.class);
							if (result != null) {
								list = result.area;
								regionlist = result.sindustry;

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
				map.put("version", "10000");
				// The device locale is read only for logging. The language that is sent comes from
				// the field, which the local variable of the same name shadows here.
				Locale locale = getResources().getConfiguration().locale;
				String language = locale.getLanguage();
				Log.i("tag", language);
				map.put("language", ZhanHuiFragment.this.language);
				int currentapiVersion = Build.VERSION.SDK_INT;
				map.put("osversion", currentapiVersion + "");
				map.put("deviceid", MainApplication.getInstance().uniqueId);
				// Signed the same way as initData: the sent parameters in a fixed order, followed
				// by a key that is part of the hash but not of the request body.
				String sign = getMD5.GetMD5Code("version=10000" + "&"
						+ "language=" + ZhanHuiFragment.this.language + "&" + "osversion="
						+ currentapiVersion + "&" + "deviceid="
						+ MainApplication.getInstance().uniqueId + "&" + "key="
						+ "YOUR_SIGN_KEY");
				map.put("sign", sign);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
