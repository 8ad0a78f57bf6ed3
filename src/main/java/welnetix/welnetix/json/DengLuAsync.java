/*
 * AsyncTask that parses the string passed to execute() into a fastjson map off the UI thread, then
 * on the UI thread logs its "status" entry and keeps a non-empty result in the map field.
 */
package welnetix.welnetix.json;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.alibaba.fastjson.JSON;

import java.util.Map;

/**
 * 登录异步类
 */
public class DengLuAsync extends AsyncTask<String, Void, Map> {

	private String em;
	private String pwd;
	private String dev;
	private String ret;
	private Context context;
	private Map map;

	public DengLuAsync(Context context, String em, String pwd) {
		this.context = context;
		this.em = em;
		this.pwd = pwd;
	}

	@Override
	protected Map doInBackground(String... params) {

		Log.i("tag", params[0].toString());

		return JSON.parseObject(params[0]);
	}

	@Override
	protected void onPostExecute(Map result) {
		if (result != null && result.size() != 0) {
			// A non-empty result must contain "status", since its value is dereferenced here.
			Log.i("tag", result.get("status").toString());
			map = result;
		}

	}

}
