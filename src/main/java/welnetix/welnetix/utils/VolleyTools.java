/*
 * Creates the request queue and an ImageLoader backed by MyImageCache once, on the first
 * getInstance call; later calls return the same pair and ignore their context argument.
 */
package welnetix.welnetix.utils;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue and image loader.
 */
public class VolleyTools {

	private static VolleyTools instance;
	private RequestQueue queue;
	private ImageLoader imageLoader;

	private VolleyTools(Context context) {
		// The application context is kept so the long-lived queue does not hold on to the Activity
		// that first asked for it.
		queue = Volley.newRequestQueue(context.getApplicationContext());
		imageLoader = new ImageLoader(queue, new MyImageCache());
	}

	public static synchronized VolleyTools getInstance(Context context) {
		if (instance == null) {
			instance = new VolleyTools(context);
		}
		return instance;
	}

	public RequestQueue getQueue() {
		return queue;
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}
}
