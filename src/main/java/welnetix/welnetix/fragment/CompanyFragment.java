/*
 * Shows a paged list of companies fetched by a signed Volley POST, with two drop-down popups that
 * narrow it by area and by industry. Picking an option writes area or industry as "first;second"
 * ids, empties datas and the adapter, and calls initData. initData starts again at page 1 whenever
 * the adapter is empty and appends each response page. Pull-down reloads from page 1 and pull-up
 * asks for the next page. The option lists come from MainApplication at first and are replaced by
 * inintData after a language broadcast, whose receiver is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package welnetix.welnetix.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.ValueFilter;
import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.activity.XiangQingQiYeActivity;
import welnetix.welnetix.adapter.CompanyAdapter;
import welnetix.welnetix.adapter.DiYuAdapter;
import welnetix.welnetix.adapter.RgionAdapter;
import welnetix.welnetix.bean.Company;
import welnetix.welnetix.bean.CompanyListResult;
import welnetix.welnetix.bean.Option;
import welnetix.welnetix.bean.Regionlist;
import welnetix.welnetix.bean.Regiontolist;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.view.AdvView;
import welnetix.welnetix.view.LoadingDialog;
import welnetix.welnetix.view.NetNotView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CompanyFragment extends BaseFragment implements
		NetNotView.GetDataListener,OnClickListener {
	/**
	 * diyu opens the area popup and hangye the industry popup; ll1 to ll3 are rows inside the area
	 * popup and stay null until that popup has been built once.
	 */
	private LinearLayout diyu, hangye, ll1, ll2, ll3;
	private PopupWindow popupWindow;
	private ImageView iv1, iv2, dui;
	private TextView tv1, tv2;
	private ListView popup_lv, hangye_lv, lv2;
	private Button clean_btn;
	private DiYuAdapter adapter;
	private RgionAdapter rgionAdapter;
	private RelativeLayout buxian;
	/**
	 * Holds the same rows as toadapter in the same order, because a tapped row's position minus
	 * the header count is used as an index into this list.
	 */
	private List<Company> datas = new ArrayList<Company>();
	/**
	 * Area groups read by the area popup; it reads entries 0 and 1, so at least two groups are
	 * needed to show and switch it.
	 */
	private List<Regionlist> list = new ArrayList<Regionlist>();
	/**
	 * Sub-items of the industry picked last in the left list; the right list's click listener
	 * reads this field rather than a captured copy.
	 */
	private List<Regiontolist> industrySubList = new ArrayList<Regiontolist>();
	/**
	 * Industry options shown in the left list of the industry popup; each entry's list holds its
	 * sub-items.
	 */
	private List<Regionlist> regionlist = new ArrayList<Regionlist>();
	private NetNotView netNotView;
	RequestQueue requestQueue;
	private LoadingDialog loadingDialog;
	private PullToRefreshListView refreshListView;
	private ListView mListView;
	private Button loadMoreButton;
	private int visibleLastIndex = 0;
	private int visibleItemCount;
	private int datasize = 7;
	private Handler handler = new Handler();
	private CompanyAdapter toadapter;
	/**
	 * Sent as-is in every list request and its signature; an empty string means no filter,
	 * otherwise "first;second", e.g. area "2;15" for the item with id 15 in group 1.
	 */
	private String industry, area;
	/**
	 * la is the language value sent by inintData, set to "3", "1" or "2" by the receiver just
	 * before each inintData call.
	 */
	private String d1, d2, h1, h2,la;
	/**
	 * The first page sends real_pagesize + 1000 = 1010, which the server reads as 10 rows with the
	 * banner, and later pages send 10, so page 2 goes on from row 11. The same choice is written
	 * into both the sign and the pagesize param.
	 */
	private int page = 1, real_pagesize = 10, pagesize = real_pagesize + 1000;
	private MD5 getMD5;
	View listHeadView;
    /**
     * A broadcast with any of these three actions reloads both the company list and the option
     * lists.
     */
    private final String SEND_DUOYU = "123";// 广播中选多语言
    private final String SEND_ZHONG = "1";// 广播中选中文
    private final String SEND_YING= "2";// 广播中选英文
	/**
	 * A fastjson ValueFilter is called once per property while serializing; this one turns null
	 * values into "" and returns every other value unchanged.
	 */
	private ValueFilter filter = new ValueFilter() {
		public Object process(Object obj, String s, Object v) {
			if (v == null)
				v = "";
			return v;
		}
	};
	/**
	 * requestQueue must exist before initViews, because initViews ends in initData, which queues a
	 * request.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_company, null);
		requestQueue = Volley.newRequestQueue(getActivity());
	     registerBoradcastReceiver();
		initViews();
		getMD5 = new MD5();
		return mView;
	}

	/**
	 * Also re-run by the two reset rows: the new empty CompanyAdapter gives a count of zero, so
	 * the closing initData starts from page 1, and the response puts the new adapter on the list.
	 */
	@Override
	protected void initViews() {
		diyu = (LinearLayout) mView.findViewById(R.id.qiye_diyu);
		hangye = (LinearLayout) mView.findViewById(R.id.qiye_hangye);
		iv1 = (ImageView) mView.findViewById(R.id.qiye_iv1);
		iv2 = (ImageView) mView.findViewById(R.id.qiye_iv2);
		tv1 = (TextView) mView.findViewById(R.id.qiye_tv1);
		tv2 = (TextView) mView.findViewById(R.id.qiye_tv2);
		refreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.refreshListView);
		mListView = refreshListView.getRefreshableView();
		loadingDialog = (LoadingDialog) mView.findViewById(R.id.loadingDialog);
		netNotView = (NetNotView) mView.findViewById(R.id.net_not_view);
		netNotView.setGetDataListener(this);
		toadapter = new CompanyAdapter();
		datas.clear();
		industry = "";
		area = "";
		// These shared lists may still be null if the options have not loaded; both popup methods
		// check for that before building.
		list = MainApplication.getInstance().slist;
		regionlist = MainApplication.getInstance().liklist;
		refreshListView.setOnRefreshListener(new Mode2Listener());
		diyu.setOnClickListener(this);
		hangye.setOnClickListener(this);
		diyu.setOnClickListener(this);

		hangye.setOnClickListener(this);
		initData();
	}

	/**
	 * Only the header labels go back to their defaults here; area and industry keep their values,
	 * so the list can stay filtered under default labels.
	 */
	@Override
	public void onResume() {
		Logger.e("findfragment", "onResume====");
		tv1.setText(getResources().getString(R.string.diyu));
		tv2.setText(getResources().getString(R.string.find_hangye));
		super.onResume();
	}

	/**
	 * Handles both header taps and taps on rows inside the popups, which register this fragment as
	 * their listener; both headers are first reset to normal colour and arrow, then the tapped one
	 * is highlighted.
	 */
	@Override
	public void onClick(View v) {
		tv1.setTextColor(getActivity().getResources().getColor(R.color.hei));
		tv2.setTextColor(getActivity().getResources().getColor(R.color.hei));
		iv1.setImageResource(R.drawable.xialasanjiao1);
		iv2.setImageResource(R.drawable.xialasanjiao1);
		switch (v.getId()) {
		case R.id.qiye_diyu:
			tv1.setTextColor(getActivity().getResources().getColor(
					R.color.login_lan));
			iv1.setImageResource(R.drawable.xialasanjiao);
			showPopupWindowto(v);
			break;
		case R.id.qiye_hangye:
			tv2.setTextColor(getActivity().getResources().getColor(
					R.color.login_lan));
			iv2.setImageResource(R.drawable.xialasanjiao);
			showPopupWindow(v);
			break;
		// 地域
		case R.id.popup_diyu_ll:
			initViews();
			tv1.setText(getResources().getString(R.string.diyu));
			tv2.setText(getResources().getString(R.string.find_hangye));
			popupWindow.dismiss();
			break;
		// Switches the right list to group 0 and rebinds its click listener; group 0 items send d1
		// "1" and group 1 items send d1 "2".
		case R.id.popup_diyu_ll2:
			ll2.setBackgroundResource(R.color.popuplv);
			ll3.setBackgroundResource(R.color.bai);
			rgionAdapter = new RgionAdapter(getActivity(), list.get(0).list);
			popup_lv.setAdapter(rgionAdapter);
			popup_lv.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
					dui.setImageResource(R.drawable.icon_dui);
					tv1.setText(list.get(0).list.get(position).name);
					// 按地区搜索
					d1 = "1";
					d2 = list.get(0).list.get(position).id + "";
					area = d1 + ";" + d2;
					Log.i("tag", "area=" + area);
					datas.clear();
					toadapter.clearDatas();
					toadapter.notifyDataSetChanged();
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.popup_diyu_ll3:
			ll2.setBackgroundResource(R.color.bai);
			ll3.setBackgroundResource(R.color.popuplv);
			rgionAdapter = new RgionAdapter(getActivity(), list.get(1).list);
			popup_lv.setAdapter(rgionAdapter);
			popup_lv.setOnItemClickListener(new OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
					dui.setImageResource(R.drawable.icon_dui);
					tv1.setText(list.get(1).list.get(position).name);
					// 按地区搜索
					d1 = "2";
					d2 = list.get(1).list.get(position).id + "";
					area = d1 + ";" + d2;
					Log.i("tag", "area=" + area);
					datas.clear();
					toadapter.clearDatas();
					toadapter.notifyDataSetChanged();
					initData();
					popupWindow.dismiss();
				}
			});
			break;
		case R.id.buxian:
			initViews();
			tv1.setText(getResources().getString(R.string.diyu));
			tv2.setText(getResources().getString(R.string.find_hangye));
			popupWindow.dismiss();
			break;
		}
	}

	/**
	 * Builds a new area popup on each open, showing group 0 with ll2 highlighted; picking an item
	 * filters by "1;id" and closes the popup.
	 */
	private void showPopupWindowto(View view) {
		if (list == null) {
			// The view was made before the filter options arrived: take them now, if they have.
			list = MainApplication.getInstance().slist;
			if (list == null) {
				return;
			}
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_diyu, null);
		popup_lv = (ListView) contentView.findViewById(R.id.popup_diyu_lv);
		ll2 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll2);
		ll3 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll3);
		ll1 = (LinearLayout) contentView.findViewById(R.id.popup_diyu_ll);
		rgionAdapter = new RgionAdapter(getActivity(), list.get(0).list);
		popup_lv.setAdapter(rgionAdapter);
		ll2.setBackgroundResource(R.color.popuplv);
		popup_lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				dui = (ImageView) view.findViewById(R.id.item_diyu_iv);
				dui.setImageResource(R.drawable.icon_dui);
				tv1.setText(list.get(0).list.get(position).name);
				// 按地区搜索
				d1 = "1";
				d2 = list.get(0).list.get(position).id + "";
				area = d1 + ";" + d2;
				datas.clear();
				toadapter.clearDatas();
				toadapter.notifyDataSetChanged();
				initData();
				popupWindow.dismiss();
			}
		});
		// 地域点击事件
		ll1.setOnClickListener(this);
		ll2.setOnClickListener(this);
		ll3.setOnClickListener(this);

		// The fixed setHeight of 800 pixels replaces the WRAP_CONTENT height passed here.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setHeight(800);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupbg));
		popupWindow.showAsDropDown(view);
		// Dims the activity window to half alpha while the popup shows; the dismiss listener below
		// sets it back to 1.0.
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Builds the industry popup: the left list lv2 shows industries, and tapping one fills the
	 * right list hangye_lv with that industry's sub-items.
	 */
	private void showPopupWindow(View view) {
		if (regionlist == null) {
			// As for the area popup: the options may have arrived after the view was made.
			regionlist = MainApplication.getInstance().liklist;
			if (regionlist == null) {
				return;
			}
		}
		View contentView = LayoutInflater.from(getActivity()).inflate(
				R.layout.popup_hangye, null);
		hangye_lv = (ListView) contentView.findViewById(R.id.popup_hangye_lv);
		lv2 = (ListView) contentView.findViewById(R.id.popup_hangye_lv2);

		adapter = new DiYuAdapter(getActivity(), regionlist);
		buxian = (RelativeLayout) contentView.findViewById(R.id.buxian);
		buxian.setOnClickListener(this);
		lv2.setAdapter(adapter);
		lv2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				tv2.setText(regionlist.get(position).name);
				// The inner listener reads industrySubList, so it holds the sub-list of the industry
				// picked last.
				industrySubList = regionlist.get(position).list;
				h1 = regionlist.get(position).id + "";
				// An industry with no sub-items filters at once with h2 "0", e.g. id 7 gives
				// "7;0"; the code then still binds the empty sub-list to the right list.
				if (industrySubList.size() == 0) {
					h2 = "0";
					industry = h1 + ";" + h2;
					Log.i("tag", "industry=" + industry);
					datas.clear();
					toadapter.clearDatas();
					toadapter.notifyDataSetChanged();
					initData();
					popupWindow.dismiss();
				}
				rgionAdapter = new RgionAdapter(getActivity(), industrySubList);
				hangye_lv.setAdapter(rgionAdapter);

				// Rebound on each left-list tap so that a right-list tap pairs h1 from the last
				// industry with its own id, e.g. h1 "7" and sub-item id 3 give "7;3".
				hangye_lv
						.setOnItemClickListener(new AdapterView.OnItemClickListener() {
							public void onItemClick(AdapterView<?> parent,
									View view, int position, long id) {
								tv2.setText(industrySubList.get(position).name);
								h2 = industrySubList.get(position).id + "";
								industry = h1 + ";" + h2;
								Log.i("tag", "industry=" + industry);
								datas.clear();
								toadapter.clearDatas();
								toadapter.notifyDataSetChanged();
								initData();
								popupWindow.dismiss();
							}
						});
			}
		});

		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT,true);
		popupWindow.setTouchable(true);
		popupWindow.setHeight(900);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.popupbg));
		popupWindow.showAsDropDown(view);
		WindowManager.LayoutParams params = getActivity().getWindow()
				.getAttributes();
		params.alpha = 0.5f;
		getActivity().getWindow().setAttributes(params);
		popupWindow.setTouchInterceptor(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return false;
			}
		});
		popupWindow.setOnDismissListener(new OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams params = getActivity().getWindow()
						.getAttributes();
				params.alpha = 1.0f;
				getActivity().getWindow().setAttributes(params);
			}
		});
	}

	/**
	 * Shows the loading dialog, posts the current page, area and industry, and on success appends
	 * the returned rows; callers change filters or page before calling.
	 */
	public void initData() {
		// A filter or reset empties the list first, so an empty list starts again from page 1.
		if (toadapter.getCount() == 0) {
			page = 1;
		}
		loadingDialog.show();
		StringRequest stringRequest = new StringRequest(Method.POST, Url.QiYe,
				new Response.Listener<String>() {
					public void onResponse(String response) {
						loadingDialog.cancel();
						netNotView.cancel();
						refreshListView.post(new Runnable() {
							public void run() {
								refreshListView.onRefreshComplete();
							}
						});
						try {
							Logger.e("tag", "response -> " + response);
							CompanyListResult result = JSON.parseObject(
									response, CompanyListResult.class);
							if (result != null) {
								// 广告
								if (page == 1 && result.scroll != null
										&& result.scroll.size() > 0) {
									if (listHeadView != null) {
										mListView.removeHeaderView(listHeadView);
									}
									listHeadView = new AdvView(getActivity(),
											result.scroll);
									mListView.addHeaderView(listHeadView);
								}
								// The adapter is set again on every response; setting it moves the
								// list to the top, so on later pages the selection is moved to the
								// old row count, near where the new rows begin.
								mListView.setAdapter(toadapter);
								if (page != 1) {
									mListView.setSelection(toadapter
											.getCount());
								}
								// datas and the adapter get the same rows, which keeps the index
								// used by the click listener valid.
								datas.addAll(result.info);
								toadapter.addItem(result.info);
								toadapter.notifyDataSetChanged();
								mListView
										.setOnItemClickListener(new AdapterView.OnItemClickListener() {
											public void onItemClick(
													AdapterView<?> adapterView,
													View view, int position,
													long id) {
												Intent intent = new Intent();
												// position counts header views; e.g. with one banner
												// header, tapping position 3 opens the company at
												// datas index 2.
												intent.putExtra(
														"id",
														datas.get(
																position
																		- mListView
																				.getHeaderViewsCount()).store_id
																+ "");
												intent.setClass(
														getActivity(),
														XiangQingQiYeActivity.class);
												startActivity(intent);

											}

										});
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					// A network failure shows netNotView, whose retry comes back through
					// onGetData.
					public void onErrorResponse(VolleyError error) {
						Log.e("tag", error.getMessage(), error);
						loadingDialog.cancel();
						refreshListView.onRefreshComplete();
						netNotView.show();
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", MainApplication.getInstance().userid);
				String sign = getMD5.GetMD5Code("userid="
						+ MainApplication.getInstance().userid + "&pagesize="
						+ (page == 1 ? pagesize : real_pagesize) + "&page="
						+ page + "&area=" + area + "&industry=" + industry
						+ "&keyword=" + "&token="
						+ MainApplication.getInstance().token);
				map.put("pagesize", (page == 1 ? pagesize : real_pagesize) + "");
				map.put("page", page + "");
				map.put("area", area);
				Log.i("tag", "industry=" + industry);
				map.put("industry", industry);
				map.put("sign", sign);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}

	/**
	 * Retry from netNotView repeats the request with the current page and filters.
	 */
	@Override
	public void onGetData() {
		initData();
	}
	/**
	 * Both callbacks post their work to the list's message queue, so the request starts after the
	 * current pull event has been handled.
	 */
	private class Mode2Listener implements
	PullToRefreshBase.OnRefreshListener2<ListView> {

@Override
public void onPullDownToRefresh(
	final PullToRefreshBase<ListView> refreshView) {
	refreshListView.post(new Runnable() {
		public void run() {
			// Resetting page and emptying both datas and the adapter makes the reload replace the
			// rows instead of adding to them.
			page = 1;
			datas.clear();
			toadapter.clearDatas();
			initData();
		}
	});
}

@Override
public void onPullUpToRefresh(
	final PullToRefreshBase<ListView> refreshView) {
	refreshListView.post(new Runnable() {
		public void run() {
			// Advances to the next page before the request, so getParams and the sign both use the
			// new page number.
			page++;
			initData();
		}
	});
}
}
	/**
	 * Registered on the activity, so it must be paired with the unregister in onDestroyView.
	 */
	public void registerBoradcastReceiver() {
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction(SEND_DUOYU);
        myIntentFilter.addAction(SEND_ZHONG);
        myIntentFilter.addAction(SEND_YING);
        getActivity().registerReceiver(mBroadcastReceiver, myIntentFilter);
    }

	@Override
	public void onDestroyView() {
		// Unregistering here matches the register done in onCreateView; a recreated view registers
		// again.
		getActivity().unregisterReceiver(mBroadcastReceiver);
		super.onDestroyView();
	}

    /**
     * Each branch empties the list and reloads companies, then sets la and reloads the area and
     * industry options; the company request itself carries no language value.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(SEND_DUOYU)) {
               datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
                initData();
                la = "3";
                inintData();
            } else if (action.equals(SEND_ZHONG)) {
            	datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
            	initData();
                la = "1";
                inintData();
            }else if (action.equals(SEND_YING)) {
            	datas.clear();
                toadapter.clearDatas();
                toadapter.notifyDataSetChanged();
            	initData();
                la = "2";
                inintData();
            }
        }
    };
    //行业和地域接口
    public void inintData() {
		// Fetches the area and industry options for la and stores them in list and regionlist.
		StringRequest stringRequest = new StringRequest(Method.POST,
				Url.OPTION, new Response.Listener<String>() {
					public void onResponse(String response) {
						Logger.e("response ->", response);
						try {
							Option result = JSON.parseObject(
									response, Option.class);
							if (result != null) {
								// Replaces the fields used by the popups; a popup opened later
								// uses these, while one already open keeps its old adapters.
								list = result.sarea;
								regionlist = result.industry;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					public void onErrorResponse(VolleyError error) {
						Log.e("tag", error.getMessage(), error);
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// The device locale is read and logged, but the language param sent is la.
				Map<String, String> map = new HashMap<String, String>();
				map.put("version", "10000");
				Locale locale = getResources().getConfiguration().locale;
				String language = locale.getLanguage();
				Log.i("tag", language);
				map.put("language", la);
				int currentapiVersion = Build.VERSION.SDK_INT;
				map.put("osversion", currentapiVersion + "");
				map.put("deviceid",MainApplication.getInstance().uniqueId);
				// The signature covers version, language, osversion and deviceid in this order
				// plus a key, so every sent value must appear here the same way.
				String sign = getMD5
						.GetMD5Code("version=10000&language="+la+"&osversion="
								+ currentapiVersion + "&deviceid="
								+ MainApplication.getInstance().uniqueId
								+ "&key=YOUR_SIGN_KEY");
				map.put("sign", sign);
				return map;
			}
		};
		requestQueue.add(stringRequest);
	}
}
