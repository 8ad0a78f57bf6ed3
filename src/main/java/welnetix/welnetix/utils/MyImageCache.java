/*
 * Keys bitmaps by URL in an LruCache whose budget and entry sizes are both counted in bytes; when
 * a put pushes the total over the budget, the least recently used bitmaps are evicted.
 */
package welnetix.welnetix.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Memory cache for Volley's ImageLoader, limited to an eighth of the VM's memory.
 */
public class MyImageCache implements ImageLoader.ImageCache {

	private LruCache<String, Bitmap> cache;

	public MyImageCache() {
		// Example: with a 256 MB heap limit the cache may hold 32 MB of pixels.
		int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
		cache = new LruCache<String, Bitmap>(maxSize) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				return value.getRowBytes() * value.getHeight();
			}
		};
	}

	@Override
	public Bitmap getBitmap(String url) {
		return cache.get(url);
	}

	@Override
	public void putBitmap(String url, Bitmap bitmap) {
		cache.put(url, bitmap);
	}
}
