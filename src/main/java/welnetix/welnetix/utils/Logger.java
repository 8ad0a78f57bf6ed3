package welnetix.welnetix.utils;

import android.util.Log;

/**
 * Log helper over android.util.Log; the one-argument forms log under TAG.
 */
public class Logger {

	private static final String TAG = "welnetix";

	public static void e(String msg) {
		Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}

	public static void i(String msg) {
		Log.i(TAG, msg);
	}
}
