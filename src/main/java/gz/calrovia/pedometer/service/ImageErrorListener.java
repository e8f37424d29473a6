/*
 * Volley error listener for image downloads that logs the failure with the error text and does
 * nothing else; the constructor does not keep the service it is given.
 */
package gz.calrovia.pedometer.service;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import gz.calrovia.pedometer.util.Logger;

/** A failed image download is only logged. */
class ImageErrorListener implements Response.ErrorListener {

	ImageErrorListener(DownloadImageService service) {
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Logger.log("DownloadImageService", "download failed: " + error);
	}
}
