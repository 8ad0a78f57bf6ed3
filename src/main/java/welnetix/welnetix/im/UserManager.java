/*
 * Fetches contact and user profiles from the app server over Volley and hands them back through
 * EMValueCallBack. One eagerly created instance is shared, and onInit must run first so that
 * appContext is set for the request queue. getContactInfos joins the requested names with
 * semicolons, posts them to Url.USERLIST and turns each returned record into an EaseUser.
 * asyncGetUserInfo derives a numeric search id from a username, posts it to Url.SEARCHID and
 * returns the parsed Userbean. Both requests sign their form parameters with an MD5 of userid, the
 * query value and the session token taken from MainApplication.
 */
package welnetix.welnetix.im;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.easemob.EMValueCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.utils.EaseCommonUtils;

import welnetix.welnetix.MainApplication;
import welnetix.welnetix.bean.UserList4IMResult;
import welnetix.welnetix.bean.Userbean;
import welnetix.welnetix.utils.Logger;
import welnetix.welnetix.utils.MD5;
import welnetix.welnetix.utils.Url;
import welnetix.welnetix.utils.Utils;
import welnetix.welnetix.utils.VolleyTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserManager {
	
	private static final String TAG = UserManager.class.getSimpleName();
	/**
	 * Created when the class loads, so getInstance never returns null, and the private constructor
	 * keeps it the only instance.
	 */
	private static UserManager instance = new UserManager();
	/**
	 * Application context set by onInit. Both request methods use it to reach the Volley queue, so
	 * calling them before onInit passes null to VolleyTools.
	 */
	private Context appContext;
	
	private static final String CONFIG_TABLE_NAME = "hxuser";
	private static final String CONFIG_USERNAME = "username";
	private static final String CONFIG_NICK = "nickname";
	private static final String CONFIG_AVATAR = "avatar";
	private static final String CONFIG_MARKNAME = "markname";
	
	private UserManager(){
	}
	
	public static UserManager getInstance(){
		return instance;
	}
	
	public void onInit(Context context) {
		appContext = context.getApplicationContext();
	}
		
	/**
	 * get contact info
	 * @param toQueryUserList
	 * @param callback
	 */
	public void getContactInfos(final List<String> toQueryUserList, final EMValueCallBack<List<EaseUser>> callback) {
		// Joins names with ';' and adds no trailing separator: ["a","b","c"] gives "a;b;c", and an
		// empty list gives an empty string.
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < toQueryUserList.size(); i++){
			if( i != toQueryUserList.size()-1){
				sb.append(toQueryUserList.get(i)+";");
			}else{
				sb.append(toQueryUserList.get(i));
			}
		}
		
		// Final so that the anonymous getParams below can send exactly the string it signs.
		final String userlist = sb.toString();
		Logger.e(userlist);
		
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.USERLIST,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("userManager", "response -> " + response);
						try {
							UserList4IMResult result = JSON.parseObject(response, UserList4IMResult.class);
							if (result != null) {
								// Contacts are delivered only when the list is present and status
								// is non-zero. Anything else, including a null result, a parse
								// exception or a network error, reaches onError.
								if (result.list != null && result.status != 0) {
									List<EaseUser> mList = new ArrayList<EaseUser>();
									// Each returned record becomes an EaseUser keyed by its
									// hxname. The avatar path is passed through Utils.doImagePath
									// before it is stored.
									for (UserList4IMResult.User4IM pObject : result.list) {
										EaseUser user = new EaseUser(pObject.hxname);
										user.setAvatar(Utils.doImagePath(pObject.mobile_ico));
										user.setNick(pObject.real_name);
										user.setCompany(pObject.company);
										user.setJob(pObject.job);
										user.setMarkname(pObject.markname);
										// 设置首字母
										EaseCommonUtils.setUserInitialLetter(user);
										mList.add(user);
									}
									callback.onSuccess(mList);
								}else{
									if (callback != null) {
										callback.onError(result.status, "失败");
									}
								}
							} else if (callback != null) {
								callback.onError(-1, "失败");
							}

						} catch (Exception e) {
							e.printStackTrace();
							if (callback != null) {
								callback.onError(-1, "失败");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("tag", error.getMessage(), error);
						if (callback != null) {
							callback.onError(-1, "失败");
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls this when it builds the request body. The sign covers userid,
				// userlist and token in that order, while the token itself is not sent as a
				// parameter.
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", MainApplication.getInstance().userid);
				MD5 md5 = new MD5();
				String sign = md5.GetMD5Code("userid="+MainApplication.getInstance().userid
						+"&userlist="+ userlist +"&token="+ MainApplication.getInstance().token);
				map.put("userlist",userlist);
				map.put("sign",sign);
				return map;
			}
		};
		// Only queues the request; the callback runs later from one of the listeners above.
		VolleyTools.getInstance(appContext).getQueue().add(stringRequest);
	}
	
	
	/**
	 * 获取当前用户信息
	 * @param callback
	 */
	public void asyncGetCurrentUserInfo(final EMValueCallBack<Userbean> callback) {
		// The current chat login name is passed on to asyncGetUserInfo, so it must be a numeric
		// string.
		String username = EMChatManager.getInstance().getCurrentUser();
		
		// Forwards both outcomes unchanged. The callback must be non-null here, because both
		// branches call it directly.
		asyncGetUserInfo(username, new EMValueCallBack<Userbean>() {

			@Override
			public void onSuccess(Userbean value) {
				callback.onSuccess(value);
			}

			@Override
			public void onError(int error, String errorMsg) {
				callback.onError(error, errorMsg);
			}
		});
	}
	
	
	/**
	 * get user's information with username
	 * @param username
	 * @param callback
	 */
	public void asyncGetUserInfo(String username, final EMValueCallBack<Userbean> callback){
		// Usernames are numeric ids offset by 123000, so "123456" gives searchid "456". A
		// non-numeric username throws NumberFormatException before any request is made.
		final String searchid = Integer.valueOf(username)-123000+"";
		StringRequest stringRequest = new StringRequest(Request.Method.POST, Url.SEARCHID,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						Logger.e("tag", "response -> " + response);
						Userbean result;
						try {
							result = JSON.parseObject(response, Userbean.class);
						} catch (Exception e) {
							e.printStackTrace();
							result = null;
						}
						// Success requires a non-null info. Otherwise onError runs, with -1 when
						// the body does not parse or parses to null.
						if (result != null && result.info != null) {
							if (callback != null) {
								callback.onSuccess(result);
							}
						} else {
							if (callback != null) {
								callback.onError(result != null ? result.status : -1, "失败");
							}
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("tag", error.getMessage(), error);
						if (callback != null) {
							callback.onError(-1, "失败");
						}
					}
				}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", MainApplication.getInstance().userid);
				MD5 md5 = new MD5();
				// Same signing scheme as getContactInfos, with searchid in place of userlist.
				String sign = md5.GetMD5Code("userid="+MainApplication.getInstance().userid+"&searchid="+ searchid +"&token="+ MainApplication.getInstance().token);
				map.put("searchid", searchid);
				map.put("sign",sign);
				return map;
			}
		};
		VolleyTools.getInstance(appContext).getQueue().add(stringRequest);
	}
	
}
