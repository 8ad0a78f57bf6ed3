package welnetix.welnetix.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

public class ImageCacheManager {

	/**
	 * Shows defaultBitmap at once, then the picture at url when it has loaded, or errorBitmap
	 * when loading fails.
	 */
	public static void loadImage(Context context, String url, final ImageView view,
			final Bitmap defaultBitmap, final Bitmap errorBitmap) {
		view.setImageBitmap(defaultBitmap);
		VolleyTools.getInstance(context).getImageLoader().get(url, new ImageLoader.ImageListener() {
			@Override
			public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
				if (response.getBitmap() != null) {
					view.setImageBitmap(response.getBitmap());
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				view.setImageBitmap(errorBitmap);
			}
		});
	}
}
