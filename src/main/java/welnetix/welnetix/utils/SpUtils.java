/*
 * Every read and write goes through the preferences file named by NAME, opened from the
 * application context so callers need no Activity. Each put commits synchronously and returns only
 * after the write.
 */
package welnetix.welnetix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's one SharedPreferences file.
 */
public class SpUtils {

	private static final String NAME = "config";

	private static SharedPreferences getSp() {
		return UiUtils.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static String getString(String key, String defValue) {
		return getSp().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		getSp().edit().putString(key, value).commit();
	}

	public static int getInt(String key, int defValue) {
		return getSp().getInt(key, defValue);
	}

	public static void putInt(String key, int value) {
		getSp().edit().putInt(key, value).commit();
	}
}
