/*
 * Volley success listener that re-encodes the downloaded bitmap as PNG bytes. It saves those
 * bytes, with the object id and source URL captured by the constructor, through the image DAO of
 * the service's store.
 */
package gz.calrovia.pedometer.service;

import android.graphics.Bitmap;

import com.android.volley.Response;

import gz.calrovia.pedometer.model.ImageData;

import java.io.ByteArrayOutputStream;

/** Keeps a downloaded image (PNG bytes) in the local database under its object id. */
class ImageResponseListener implements Response.Listener<Bitmap> {

	private final DownloadImageService service;
	private final String objId;
	private final String url;

	ImageResponseListener(DownloadImageService service, String objId, String url) {
		this.service = service;
		this.objId = objId;
		this.url = url;
	}

	@Override
	public void onResponse(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 100 does not change the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		service.store.getImageDataDao().save(new ImageData(objId, url, out.toByteArray()));
	}
}
