/*
 * Parses a JSON object's "list" array into ChanPinBean items, copying the string fields goods_id,
 * goods_name and default_image from each element in array order.
 */
package welnetix.welnetix.json;

import welnetix.welnetix.bean.ChanPinBean;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChanPinJson {

	public static List<ChanPinBean> JsontoList(String content) {
		List<ChanPinBean> list = new ArrayList<ChanPinBean>();
		ChanPinBean bean = null;
		JSONObject object = null;
		JSONArray array = null;
		try {
			object=new JSONObject(content);
			// A missing key throws JSONException, which is only logged, so the list keeps every
			// bean added before the failure; unparseable content gives an empty list, never null.
			array=object.getJSONArray("list");
			for(int i=0;i<array.length();i++){
				JSONObject jsonObject=array.getJSONObject(i);
				bean=new ChanPinBean();
				bean.setGoods_id(jsonObject.getString("goods_id"));
				bean.setGoods_name(jsonObject.getString("goods_name"));
				bean.setDefault_image(jsonObject.getString("default_image"));
				list.add(bean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return list;
	}

}
