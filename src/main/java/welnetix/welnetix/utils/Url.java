/*
 * Central list of server endpoint URLs, each built by appending a path to URL_PREFIX. The prefix
 * comes from the system property welnetix.api, or a built-in default host when unset, and is read
 * once when the class loads, so the property must be set before any field here is first used.
 */
package welnetix.welnetix.utils;

public class Url {

	public static final String URL_PREFIX=System.getProperty("welnetix.api", "http://www.api-host.example");
	/**
	 * Reads the same property and default as URL_PREFIX, so image and API requests share one host.
	 */
	public static final String IMG_PREFIX=System.getProperty("welnetix.api", "http://www.api-host.example");
	public static final String GLOTEAM="";
	
	/**
	 * LOGIN, LOGIN2 and ZHUCE are not final, so other code can reassign them at runtime; the final
	 * fields are still computed at class load because URL_PREFIX is not a compile-time constant.
	 */
	public static String LOGIN=URL_PREFIX+"/ecm_api_v1/login";
	public static String LOGIN2=URL_PREFIX+"/ecm_api_v1/userlogin";//旧登录
	public static String ZHUCE=URL_PREFIX+"/ecm_api_v1/register";//注册
	
	public static final String CHANPIN=URL_PREFIX+"/ecm_api_v1/product";
	public static final String  XiangQing=URL_PREFIX+"/ecm_api_v1/productid";//产品详情
	public static final String  QiYe=URL_PREFIX+"/ecm_api_v1/store";//企业列表
	public static final String  USERINFO=URL_PREFIX+"/form/users";
	
	public static final String UPDATE_NICK=URL_PREFIX+"/ecm_api_v1/realname";
	public static final String SEARCH_USER=URL_PREFIX+"/ecm_api_v1/search";
	
	public static final String  QiYeXQ=URL_PREFIX+"/ecm_api_v1/storeid";//企业详情页
	public static final String  Exhibition=URL_PREFIX+"/ecm_api_v1/exhibition";//展商推荐首页
	public static final String  Exhibitionid=URL_PREFIX+"/ecm_api_v1/exhibitionid";//展商推荐详情页

	public static final String JingXuan=URL_PREFIX+"/ecm_api_v1/hotview";		//精选
	public static final String YANZHENGMA=URL_PREFIX+"/ecm_api_v1/sms";  //获取短信验证码
	public static final String  Collect=URL_PREFIX+"/ecm_api_v1/collect";//收藏
	public static final String  Region=URL_PREFIX+"/ecm_api_v1/area";//查找地区


	public static final String  SCQIYE=URL_PREFIX+"/ecm_api_v1/collist";//根据用户id和类型获取收藏列表

	public static final   String SETPWD=URL_PREFIX+"/ecm_api_v1/chpassword";   //设置密码
	/**
	 * NEWPWD and RENEWPWD resolve to the same path, so both names reach one endpoint.
	 */
	public static final   String  NEWPWD=URL_PREFIX+"/ecm_api_v1/renewpwd"; //重置密码
	public static final   String  FORGETYZM=URL_PREFIX+"/ecm_api_v1/renewsms"; //获取验证码用于修改密码
	public static final   String  SCdelcoll=URL_PREFIX+"/ecm_api_v1/delcoll"; //删除收藏
	public static final   String  CheckSMS=URL_PREFIX+"/ecm_api_v1/checksms";  //验证验证码
	public static final   String RENEWPWD=URL_PREFIX+"/ecm_api_v1/renewpwd";  //验证码注册设置密码
	public static final   String LANGUAGE=URL_PREFIX+"/ecm_api_v1/language"; //语言设置
	public static final   String SEARCHID=URL_PREFIX+"/ecm_api_v1/searchid"; //notification列表
	public static final   String USERLIST=URL_PREFIX+"/ecm_api_v1/userlist";//获取用户的详细信息
	public static final   String UPDATAINFO=URL_PREFIX+"/ecm_api_v1/updateinfo";//信息更新
	public static final   String OPTION=URL_PREFIX+"/ecm_api_v1/option";//设置目标市场
	public static final   String LOGOUT=URL_PREFIX+"/ecm_api_v1/logout";//注销
	public static final   String Industry=URL_PREFIX+"/ecm_api_v1/industry";//行业
	/**
	 * SEARCH and SEARCH_USER likewise share a path.
	 */
	public static final   String SEARCH=URL_PREFIX+"/ecm_api_v1/search";//搜索
	public static final   String  MARKNAME=URL_PREFIX+"/ecm_api_v1/mark";
}
