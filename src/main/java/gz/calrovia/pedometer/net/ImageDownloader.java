/*
 * Keeps one app-wide Volley queue that fetches bitmaps and passes each result to every registered
 * callback. getInstance builds the singleton from the application context on the first call, and
 * later calls ignore the context they pass. download queues an ImageRequest whose success and
 * error listeners both go through notifyCallbacks. Each result carries the caller's key so
 * callbacks can tell downloads apart, and a failure sends a null bitmap.
 */
package gz.calrovia.pedometer.net;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.List;

/** Downloads images; every callback hears (success, key given with the download, bitmap). */
public class ImageDownloader {

	public interface ImageDownloadCallback {
		void onImageDownloaded(boolean success, String key, Bitmap bitmap);
	}

	private static ImageDownloader instance;

	private final RequestQueue queue;
	/**
	 * Shared by all downloads; setCallback and addCallback both keep each listener at most once,
	 * with duplicates judged by equals.
	 */
	private final List<ImageDownloadCallback> callbacks = new ArrayList<ImageDownloadCallback>();

	private ImageDownloader(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized ImageDownloader getInstance(Context context) {
		if (instance == null) {
			instance = new ImageDownloader(context);
		}
		return instance;
	}

	/** Makes callback the only one. */
	public void setCallback(ImageDownloadCallback callback) {
		callbacks.clear();
		callbacks.add(callback);
	}

	public void addCallback(ImageDownloadCallback callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public void removeCallback(ImageDownloadCallback callback) {
		callbacks.remove(callback);
	}

	private void notifyCallbacks(boolean success, String key, Bitmap bitmap) {
		// Iterates over a copy, so a callback may remove itself or add another while being
		// notified without a ConcurrentModificationException.
		for (ImageDownloadCallback callback : new ArrayList<ImageDownloadCallback>(callbacks)) {
			callback.onImageDownloaded(success, key, bitmap);
		}
	}

	/**
	 * The max width and height of 0 ask Volley for the image at its full decoded size, and
	 * ARGB_8888 uses four bytes per pixel.
	 */
	public void download(String url, final String key) {
		queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				notifyCallbacks(true, key, bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				notifyCallbacks(false, key, null);
			}
		}));
	}
}
