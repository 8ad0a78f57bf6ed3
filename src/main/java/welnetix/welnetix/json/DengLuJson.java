/*
 * Parses a login response object into a one-element list of LoaginBean, always setting status and
 * data, and copying userid, token and hxname only when data equals the literal compared below.
 */
package welnetix.welnetix.json;

import welnetix.welnetix.bean.LoaginBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DengLuJson {

	public static List<LoaginBean> JsontoList(String content) {
		List<LoaginBean> list = new ArrayList<LoaginBean>();
		LoaginBean bean = null;
		JSONObject object = null;
		try {
			object = new JSONObject(content);
			bean = new LoaginBean();
			bean.setStatus(object.getString("status"));
			// Other data values skip the credential keys, so failure responses need not carry
			// them; any JSONException leaves the list empty.
			if (object.getString("data").equals("登录成功！")) {
				bean.setUserid(object.getString("userid"));
				bean.setToken(object.getString("token"));
				bean.setData(object.getString("data"));
				bean.setHxname(object.getString("hxname"));
			}
			bean.setData(object.getString("data"));
			list.add(bean);

		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
