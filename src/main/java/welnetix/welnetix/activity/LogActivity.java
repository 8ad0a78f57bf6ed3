/*
 * Runs a login screen with a second panel for resetting a password by SMS code, talking to the
 * server through one Volley queue created in onCreate. Logging in posts the typed phone number and
 * password with device and language fields and an MD5 signature, and then logs into the Easemob
 * chat server with the returned chat name and password. Only after both succeed and the server
 * status is 1 are the user id, token and names saved to MainApplication and SpUtils and
 * MainActivity started. The reset panel sends a code, runs a 60-second countdown on the send
 * button, then checks the code and opens SetNewPwdAcivity. The country code chosen in a popup is
 * held in ca and prefixed to the phone number in both SMS requests.
 */
package welnetix.welnetix.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroupManager;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.R;
import welnetix.welnetix.bean.BaseResult;
import welnetix.welnetix.bean.LoaginBean;
import welnetix.welnetix.bean.LoginResult;
import welnetix.welnetix.im.DemoHelper;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.SpUtils;
import welnetix.welnetix.utils.UiUtils;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.Utils;
import welnetix.welnetix.view.MyLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class LogActivity  extends Activity implements View.OnClickListener {
	private EditText shoujihao,pwd,youxiang,yanzhengma;
	private Button guojia,jiayanzheng,denglu_btn,tozhuce;
	private TextView back_tv,zhuce,forgetpwd;
	private LinearLayout ll,ll2,zhongguo,hanguo;
	private ImageView login,guoqi,iv;
	private MyLayout login_rl;
	private List<LoaginBean> list=new ArrayList<LoaginBean>();
	/**
	 * ca holds the dialling code without a plus sign ("86" or "82"), version the client version
	 * code picked from the system language, and uniqueId a device identifier built once in
	 * inintView and sent with each login.
	 */
	private String ca,version,uniqueId;
	private RequestQueue requestQueue;
	private MD5 getMD5;
	private PopupWindow popupWindow;
	private int screenHeight = 0,keyHeight = 0,count=1;
	/**
	 * Countdown for the resend button; a new one is created and started each time the server
	 * confirms a code was sent.
	 */
	private MyCount mc;
	private RelativeLayout rl_2,rl_3;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loagin);
		requestQueue = Volley.newRequestQueue(this);
		inintView();
		//获取屏幕的高度
		screenHeight = this.getWindowManager().getDefaultDisplay().getHeight();
		//阀值设置为屏幕高度的1/3
		keyHeight = screenHeight/3;
	}

	/**
	 * Binds every view, picks the version code, installs the keyboard listener, sets the default
	 * country code, registers this activity as click listener and builds uniqueId; onCreate calls
	 * it right after setContentView, before any view is used.
	 */
	public  void inintView(){
		zhuce=(TextView) findViewById(R.id.denglu_zhuce);
		denglu_btn=(Button) findViewById(R.id.denglu_btn);
		forgetpwd=(TextView) findViewById(R.id.login_forgetpwd);
		youxiang=(EditText) findViewById(R.id.denglu_youxiang);
		pwd=(EditText) findViewById(R.id.denglu_pwd);
		ll=(LinearLayout) findViewById(R.id.login_ll);
		ll2=(LinearLayout) findViewById(R.id.login_ll2);
		login=(ImageView) findViewById(R.id.login_logo);
		login_rl=(MyLayout)findViewById(R.id.login_rl);
		rl_2=(RelativeLayout)findViewById(R.id.login_rl2);
		rl_3=(RelativeLayout)findViewById(R.id.login_rl3);
		back_tv=(TextView) findViewById(R.id.login_tv);
		tozhuce=(Button) findViewById(R.id.toloagin_btn);
		guojia=(Button) findViewById(R.id.zhuce_guojia);
		guoqi=(ImageView) findViewById(R.id.zhuce_guoqi);
		shoujihao=(EditText) findViewById(R.id.zhuce_shoujihao);
		yanzhengma=(EditText) findViewById(R.id.zhuce_yanzhenma);
		jiayanzheng=(Button) findViewById(R.id.zhuce_jiayanzhengma);
		iv = (ImageView) findViewById(R.id.tologin_iv);

		// 获取当前运行的系统语言
		Locale locale = getResources().getConfiguration().locale;
		String language = locale.getLanguage();
		Log.i("tag", language);
		// Korean gives "10001"; Chinese and every other language keep "10000". This field is sent
		// only by the code check; the login and send-code requests work out their own value.
		version = "10000";
		if (language.equals("zh")) {
			version="10000";
		} else if (language.equals("ko")) { // 韩文
			version="10001";
		}

		 /** 注册一个监听器 */
	        login_rl.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

	            // Runs on every layout pass of login_rl, so the logo and background follow the
	            // keyboard as it opens and closes.
	            public void onGlobalLayout() {
	                //当前高度的差距
	                int heightDifference = login_rl.getRootView().getHeight() - login_rl.getHeight();
	                // A gap above 100 px between the root view and this layout is taken to mean
	                // the keyboard is open; the logo is then hidden and the other background is
	                // used, and both are restored once the gap shrinks back.
	                if(heightDifference > 100){
	                	login.setVisibility(View.GONE);
	                	login_rl.setBackgroundResource(R.drawable.login_toto);

	                }else{
	                	login.setVisibility(View.VISIBLE);
	                    login_rl.setBackgroundResource(R.drawable.login_to);	
	                }

	            }   
	        });
		// China (+86) is the default until the user picks Korea in the popup.
		ca="86";
		tozhuce.setOnClickListener(this);
		guojia.setOnClickListener(this);
		jiayanzheng.setOnClickListener(this);
		back_tv.setOnClickListener(this);
		youxiang.setOnClickListener(this);
		pwd.setOnClickListener(this);
		zhuce.setOnClickListener(this);
		forgetpwd.setOnClickListener(this);
		denglu_btn.setOnClickListener(this);
		youxiang.setEnabled(true);
		youxiang.setFocusable(true);
		youxiang.setCursorVisible(true);
		getMD5=new MD5();

		  final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

	        final String tmDevice, tmSerial, androidId;
	        // Joining with "" turns a null return into the text "null", so hashCode below can
	        // always be called.
	        tmDevice = "" + tm.getDeviceId();
	        tmSerial = "" + tm.getSimSerialNumber();

	        androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(),
	                android.provider.Settings.Secure.ANDROID_ID);

	        // The Android id hash forms the high 64 bits; the device id hash is shifted into the
	        // upper 32 bits of the low word and ORed with the SIM serial hash, so the same phone
	        // and SIM give the same id on each launch.
	        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
	        uniqueId = deviceUuid.toString();
	        
	        
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.i("tag", "添加layout大小发生改变监听器");

	}
	/**
	 * Stores the hint in the view's tag when focus arrives and puts it back from the tag when
	 * focus leaves, so focus must be gained before it is lost or getTag() has nothing to restore.
	 */
	static public View.OnFocusChangeListener  onFocusAutoClearHintListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			EditText textView = (EditText) v;
			String hint;
			if (hasFocus) {
				hint = textView.getHint().toString();
				textView.setTag(hint);
				textView.setHint("");
			} else {
				hint = textView.getTag().toString();
				textView.setHint(hint);
			}
		}
	};

	/**
	 * Kept in a field so the chat-login callback and the Runnable it posts can read the parsed
	 * server reply after onResponse has returned.
	 */
	LoginResult result;
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.denglu_btn:
			// An empty phone number or password only shows a toast and sends nothing.
			if (youxiang.getText().toString().equals("")) {
				
				Toast.makeText(LogActivity.this,getResources().getString(R.string.setphone), Toast.LENGTH_SHORT).show();
				
			} else if (pwd.getText().toString().equals("")) {
				
				Toast.makeText(LogActivity.this,getResources().getString(R.string.setpwd), Toast.LENGTH_SHORT).show();
				
			} else {
		//登陆验证，并登陆环信
				if (youxiang.getText() != null
						&& pwd.getText() != null) {
				    // The server reply is handled in two stages: first the server's own login,
				    // then the chat login with the credentials it returns.
				    StringRequest stringRequest = new StringRequest(Request.Method.POST,
							Url.LOGIN2,
				            new Response.Listener<String>() {
				                @Override
				                public void onResponse(String s) {
									// 响应中含有令牌和密码，不记录其内容
									Log.e("tag", "login response received");
									try {
										// A parse failure throws into the catch below and shows
										// the login error; a null result does nothing visible.
										result  = JSON.parseObject(s, LoginResult.class);
										if(result!=null) {
											//登陆环信
											EMChatManager.getInstance().login(result.hxname,
													result.hxpassword,
													new EMCallBack() {// 回调
														@Override
														public void onSuccess() {
															// Everything after the chat login touches views,
															// toasts or starts activities, so it is posted to
															// the UI thread whatever thread the callback arrives
															// on.
															runOnUiThread(new Runnable() {
																public void run() {
																	// 聊天注册，保存用户名
																	DemoHelper
																			.getInstance()
																			.setCurrentUserName(result.hxname);
																	DemoHelper
																			.getInstance()
																			.registerGroupAndContactListener();
																	EMGroupManager
																			.getInstance()
																			.loadAllGroups();
																	EMChatManager
																			.getInstance()
																			.loadAllConversations();
																	// 更新当前用户的nickname
																	boolean updatenick = EMChatManager
																			.getInstance()
																			.updateCurrentUserNick(
																					MainApplication.currentUserNick
																							.trim());
																	if (!updatenick) {
																		Log.e("LoginActivity",
																				"update current user nick fail");
																	}
																	// The server status is checked only after the chat
																	// login has succeeded; a status other than 1 leaves
																	// the chat session logged in and just shows the
																	// error toast.
																	if(result.status == 1){
																		Logger.e(LogActivity.class.getSimpleName(), "real_name===" + result.real_name);
																		Logger.e(LogActivity.class.getSimpleName(), "mobile_ico===" + Utils.doImagePath(result.icon));
																		DemoHelper
																				.getInstance()
																				.getUserProfileManager()
																				.setCurrentUserNick(result.real_name);
																		DemoHelper
																				.getInstance()
																				.getUserProfileManager()
																				.setCurrentUserAvatar(Utils.doImagePath(result.icon));
																		//存储当前登录信息
																		Intent intent = new Intent();
																		UiUtils.toast(UiUtils.getResource().getString(R.string.login_success));
																		// The same values go to memory and to SpUtils, so
																		// the session survives a restart of the process.
																		MainApplication.getInstance().userid = result.userid;
																		MainApplication.getInstance().token = result.token;
																		MainApplication.getInstance().hxname = result.hxname;
																		SpUtils.putString("userid", result.userid);
																		SpUtils.putString("token", result.token);
																		SpUtils.putString("hxname", result.hxname);
																		SpUtils.putString("real_name", result.real_name);
																		Log.i("tag", "userid=" + result.userid);
																		intent.setClass(LogActivity.this, MainActivity.class);
																		startActivity(intent);
																		// Finishing removes the login screen, so Back from
																		// MainActivity does not return here.
																		finish();
																		Logger.e("登陆聊天服务器成功！");
																	} else {
																		Toast.makeText(LogActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
																	}
																}
															});
														}
														@Override
														public void onProgress(
																int progress,
																String status) {
														}
														@Override
														public void onError(
																int code,
																String message) {
															Logger.i("登陆聊天服务器失败！");
															// A chat login failure ends the flow here; nothing
															// is stored and the screen stays open.
															runOnUiThread(new Runnable() {
																public void run() {
																	Toast.makeText(LogActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
																}
															});
														}
													});


										}

									} catch (Exception e) {
										e.printStackTrace();
										Toast.makeText(LogActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
									}				

				                }
				            }, 
				            new Response.ErrorListener() {
				                @Override
				                public void onErrorResponse(VolleyError volleyError) {
				                	Toast.makeText(LogActivity.this, getResources().getString(R.string.login_error), Toast.LENGTH_SHORT).show();
				                }
				            }) {
				        // Volley calls this when it builds the request body, so the texts are read
				        // at send time, not when the button was tapped.
				        @Override
				        protected Map<String, String> getParams() throws AuthFailureError {
				        	//提交的参数
				            Map<String, String> map = new HashMap<String, String>();
							map.put("mobile", youxiang.getText().toString());
							map.put("password", pwd.getText().toString());

							// 获取当前运行的系统语言
							Locale locale = LogActivity.this.getResources().getConfiguration().locale;
							String language = locale.getLanguage();
							Log.i("tag", language);
							String version = "10000";
							// Language codes become "1" (zh), "2" (en) or "3" (ko); any other code
							// is sent as it is. Version stays "10000" in all three cases.
							if (language.equals("zh")) {
								version="10000";
								language="1";
							}else if (language.equals("en")) {
								version="10000";
								language="2";
							} else if (language.equals("ko")) { // 韩文
								version="10000";
								language="3";
							}

							int currentapiVersion = Build.VERSION.SDK_INT;
							String deviname = Build.VERSION.RELEASE;

							map.put("version", version);
							map.put("language", language);
							map.put("osversion", currentapiVersion + "");
							map.put("screensize", "");
							map.put("devicename", deviname);
							map.put("deviceid", uniqueId);
							// The signed text lists the fields in a fixed order with the key at
							// the end and is hashed with MD5; the server must rebuild exactly this
							// text, so adding or reordering a parameter means changing both the
							// map and this string.
							String sign = "mobile=" + youxiang.getText().toString() 
									+ "&password=" + pwd.getText().toString() 
									+ "&version=" + version  
									+ "&language=" + language 
									+ "&osversion=" + currentapiVersion 
									+ "&screensize=" 
			    					+ "&deviceid=" + uniqueId 
			    					+ "&devicename=" + deviname 
									+ "&key=YOUR_SIGN_KEY";
							sign = getMD5.GetMD5Code(sign);
				            map.put("sign", sign);
				            return map;
				        }
				    };
				    requestQueue.add(stringRequest);
				}
			}
			break;
		// Leaves for NewPwdActivity and finishes this screen.
		case R.id.login_forgetpwd://密码
			intent.setClass(this, NewPwdActivity.class);
			startActivity(intent);
			finish();	
			break;
		// Swaps the login panel for the SMS reset panel; login_tv swaps them back.
		case R.id.denglu_zhuce://注册
			count=1;
			rl_2.setVisibility(View.GONE);
			rl_3.setVisibility(View.VISIBLE);
			break;
		case R.id.zhuce_guojia://选择国家
			
			showPopupWindowto(v);
			break;
		case R.id.zhuce_jiayanzhengma:
			// Asks the server to text a code to the chosen country code followed by the typed
			// number, e.g. ca "82" and digits 10… give mobile "8210…".
			StringRequest stringRequest2 = new StringRequest(Request.Method.POST, Url.YANZHENGMA,
	                new Response.Listener<String>() {
	                    @Override
	                    public void onResponse(String response) {
	                        Log.d("tag", "response -> " + response);
	                        BaseResult result  = JSON.parseObject(response,
	                        		BaseResult.class);
							// Only status 1 starts the countdown; a failure shows a toast and
							// leaves the button free to be tapped again.
							if(result.status==1) {
								Toast.makeText(LogActivity.this, getResources().getString(R.string.yifasong), Toast.LENGTH_SHORT).show();
								mc = new MyCount(60000, 1000);
								mc.start();
							} else {
								Toast.makeText(LogActivity.this, getResources().getString(R.string.fasongsb), Toast.LENGTH_SHORT).show();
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
	                // The number is sent without a plus sign, and the same joined value goes into
	                // the signed text so the two match.
	                map.put("mobile", ca+shoujihao.getText().toString());

	                // 获取当前运行的系统语言
	                Locale locale = getResources().getConfiguration().locale;
	                String language = locale.getLanguage();
	                String version = "10000";
	                if (language.equals("zh")) {
	                    version="10000";
	                } else if (language.equals("ko")) { // 韩文
	                    version="10001";
	                }
	                map.put("version", version);

					String sign = "mobile=" + ca+shoujihao.getText().toString() 
									+ "&version=" + version 
									+ "&key=YOUR_SIGN_KEY";
					sign = getMD5.GetMD5Code(sign);
					map.put("sign", sign);
	                return map;
	            }
	        };
	        requestQueue.add(stringRequest2);
			break;
		case R.id.toloagin_btn://请求数据
			if(shoujihao.getText().toString().equals("")){
				Toast.makeText(LogActivity.this, getResources().getString(R.string.setphone), Toast.LENGTH_SHORT).show();
			}else if(yanzhengma.getText().toString().equals("")){
				Toast.makeText(LogActivity.this, getResources().getString(R.string.setzxing), Toast.LENGTH_SHORT).show();
			}else{
				 // Checks the typed code against the number it was sent to; both fields must be
				 // non-empty before the request is made.
				 StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.CheckSMS,
						 new Response.Listener<String>() {
		                    @Override
		                    public void onResponse(String response) {
		                        Log.d("tag", "response -> " + response);
		                        LoginResult result  = JSON.parseObject(response,
		                        		LoginResult.class);
								// On success the code, the full number with country code and type
								// "1" are handed to SetNewPwdAcivity, which takes over the reset.
								if(result.status==1) {
									Intent intent = new Intent();
									intent.putExtra("sms", yanzhengma.getText().toString());
									intent.putExtra("phone",ca+shoujihao.getText().toString());
									intent.putExtra("type","1");
									intent.setClass(LogActivity.this, SetNewPwdAcivity.class);
									startActivity(intent);
									finish();
								} else {
									Toast.makeText(LogActivity.this, getResources().getString(R.string.yanzhengsb), Toast.LENGTH_SHORT).show();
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
		                map.put("mobile", ca+shoujihao.getText().toString());
		                map.put("verification", yanzhengma.getText().toString());
		                map.put("version", version);
						String sign = "mobile=" + ca+shoujihao.getText().toString()
								+ "&verification=" + yanzhengma.getText().toString()
								+ "&version=" + version
								+ "&key=YOUR_SIGN_KEY";
						sign = getMD5.GetMD5Code(sign);
		                map.put("sign", sign);
		                return map;
		            }
		        };
		        requestQueue.add(stringRequest);
						
				
			}
			break;
		// Returns from the reset panel to the login panel.
		case R.id.login_tv:
			count=1;
			rl_2.setVisibility(View.VISIBLE);
			rl_3.setVisibility(View.GONE);
			break;
		// Items of the country popup; each sets the flag, the button text and ca, then closes the
		// popup. They reach this switch because showPopupWindowto registers this activity as their
		// listener.
		case R.id.popo_hanguo://韩国
			guoqi.setImageResource(R.drawable.hanguo);
			guojia.setText("+82");
			ca="82";
			popupWindow.dismiss();
			break;
		case R.id.popo_zhongguo://中国
			guoqi.setImageResource(R.drawable.zhonggguo);
			guojia.setText("+86");
			ca="86";
			popupWindow.dismiss();
			break;
		
		default:
			break;
		}

	}

	/**
	 * Counts down in one-second steps and writes the remaining seconds on the send button;
	 * onFinish changes the text to the resend label.
	 */
	class MyCount extends CountDownTimer {

		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			jiayanzheng.setText(getResources().getString(R.string.chongxinfasong));
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division drops the fraction, e.g. 59400 ms left shows as 59 s.
			jiayanzheng.setText(getResources().getString(R.string.qingdengdai) + "("+millisUntilFinished
					/ 1000 + ")s");
		}
	}
 
//实例化一个popowindow  
	private void showPopupWindowto(View tv) {
		// 加载popupwindow的布局文件  
		View contentView = LayoutInflater.from(this).inflate(  
				R.layout.popup_guojia, null);
		//初始化控件
		hanguo=(LinearLayout) contentView.findViewById(R.id.popo_hanguo);
		// The popup layout is inflated anew on each open, so these fields always point at the
		// views of the popup now showing.
		zhongguo=(LinearLayout) contentView.findViewById(R.id.popo_zhongguo);
		zhongguo.setOnClickListener(this);
		hanguo.setOnClickListener(this);
		  
		// 声明一个popupwindow  
		popupWindow = new PopupWindow(contentView, 400, 200, true);  
		// Created focusable, at 400 by 200 px, with a background drawable, which together let a
		// tap outside close the popup.
		popupWindow.setTouchable(true);  
		popupWindow.setTouchInterceptor(new View.OnTouchListener() {  
			@Override  
			public boolean onTouch(View v, MotionEvent event) {  
				// 这里如果返回true的话，touch事件将被拦截  
				// 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss  
				return false;  
			}  
		});  
		popupWindow.setBackgroundDrawable(getResources().getDrawable(  
				R.drawable.bg_editview));  
		// Shown below the country button, moved 90 px to the left.
		popupWindow. showAsDropDown(tv, -90, 0);
	}  
}
