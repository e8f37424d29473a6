/*
 * Keeps decoded bitmaps in one process-wide LRU cache keyed by URL. The cache is sized in
 * kilobytes to an eighth of the maximum heap, and the least recently used images are evicted once
 * the total exceeds that.
 */
package gz.calrovia.pedometer.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

/** Images in memory by URL (an eighth of the heap at most). */
public class BitmapCache {

	private static BitmapCache instance;

	private final LruCache<String, Bitmap> cache;

	private BitmapCache() {
		// The budget is in KB: a 256 MB heap gives 262144 / 8 = 32768 KB.
		int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024 / 8);
		cache = new LruCache<String, Bitmap>(maxKb) {
			@Override
			protected int sizeOf(String key, Bitmap value) {
				// Each entry is counted in KB to match the budget's unit.
				return value.getByteCount() / 1024;
			}
		};
	}

	public static synchronized BitmapCache getInstance(Context context) {
		if (instance == null) {
			instance = new BitmapCache();
		}
		return instance;
	}

	public Bitmap getBitmap(String url) {
		// A null URL gives null without touching LruCache, which rejects null keys.
		return url == null ? null : cache.get(url);
	}

	public Bitmap get(String url) {
		return getBitmap(url);
	}

	public void put(String url, Bitmap bitmap) {
		// Null URLs and bitmaps are ignored because LruCache rejects nulls.
		if (url != null && bitmap != null) {
			cache.put(url, bitmap);
		}
	}
}
