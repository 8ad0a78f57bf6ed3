package welnetix.welnetix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.widget.Toast;

import welnetix.welnetix.MainApplication;

public class UiUtils {

	public static Context getContext() {
		return MainApplication.getApplication();
	}

	public static Resources getResource() {
		return getContext().getResources();
	}

	/**
	 * Shows a short toast; it is always shown from the main thread.
	 */
	public static void toast(final String msg) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Runs at once when called on the main thread, otherwise posts to the main thread's Handler.
	 */
	public static void runOnUiThread(Runnable runnable) {
		if (android.os.Process.myTid() == MainApplication.getMainTid()) {
			runnable.run();
		} else {
			MainApplication.getHandler().post(runnable);
		}
	}
}
