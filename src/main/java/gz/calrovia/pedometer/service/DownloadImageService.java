/*
 * Downloads images in the background for objects named in incoming intents. onCreate binds the
 * DataManager store and a per-process Volley queue; onHandleIntent reads the "objId" and "url"
 * extras, records the URL against the object in urlByObjId, and calls downloadImage, which only
 * queues an ImageRequest whose outcome goes to the listener classes.
 */
package gz.calrovia.pedometer.service;

import android.app.IntentService;
import android.content.Intent;
import android.graphics.Bitmap;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.Volley;

import gz.calrovia.pedometer.db.DataManager;

import java.util.HashMap;

public class DownloadImageService extends IntentService {

	/**
	 * Instance state, so it only remembers objects seen while this service instance is alive.
	 */
	HashMap<String, String> urlByObjId = new HashMap<String, String>();
	DataManager store = null;

	private RequestQueue requestQueue;

	/**
	 * Static, so the first instance to run onCreate builds the queue with the application context
	 * and later instances reuse it.
	 */
	private static RequestQueue sharedRequestQueue;

	public DownloadImageService() {
		super("DownloadImageService");
	}

	public void downloadImage(final String imageURL, final String objId) {
		if (imageURL != null && !imageURL.equals("")) {
			// Passing 0 for the maximum width and height means Volley decodes the image at full
			// size.
			ImageRequest imageRequest = new ImageRequest(imageURL,
					new ImageResponseListener(this, objId, imageURL), 0, 0,
					Bitmap.Config.ARGB_8888, new ImageErrorListener(this));
			requestQueue.add(imageRequest);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The queue must exist before onHandleIntent runs, so it is obtained here.
		store = DataManager.getInstance(this.getApplication());
		if (sharedRequestQueue == null) {
			sharedRequestQueue = Volley
					.newRequestQueue(this.getApplicationContext());
		}
		requestQueue = sharedRequestQueue;
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		final String objId = intent.getStringExtra("objId");
		final String urlToDownload = intent.getStringExtra("url");
		// only download for an unknown object or the URL already recorded for it
		if (urlByObjId.get(objId) == null
				|| urlByObjId.get(objId).equals(urlToDownload)) {
			// Example: "a" first comes with U1, so U1 is stored and downloaded; a later U1 for "a"
			// downloads again, while U2 for "a" is skipped. A null URL is stored but queues
			// nothing, and the next call treats the object as unknown.
			urlByObjId.put(objId, urlToDownload);
			downloadImage(urlToDownload, objId);
		}
	}

	@Override
	public void onStart(Intent intent, int startid) {
		super.onStart(intent, startid);
	}
}
