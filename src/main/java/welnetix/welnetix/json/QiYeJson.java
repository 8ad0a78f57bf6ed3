/*
 * Parses the "info" array of a JSON object into Company objects, writing store_id as an int and
 * name, store_logo and theme as strings straight into the Company fields.
 */
package welnetix.welnetix.json;

import welnetix.welnetix.bean.Company;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QiYeJson {
	public static List<Company> JsontoList(String content) {

		List<Company> list = new ArrayList<Company>();
		Company company = null;
		JSONObject jsonObject = null;
		JSONArray jsonArray = null;
		
		try {
			jsonObject = new JSONObject(content);
			jsonArray = jsonObject.getJSONArray("info");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject object=jsonArray.getJSONObject(i);
				company=new Company();
				// getInt also accepts numeric strings, but a non-numeric store_id throws
				// JSONException, ending the loop with only earlier companies kept.
				company.store_id=object.getInt("store_id");
				company.name=object.getString("name");
				company.store_logo=object.getString("store_logo");
				company.theme=object.getString("theme");
				list.add(company);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return list;
	}

}
