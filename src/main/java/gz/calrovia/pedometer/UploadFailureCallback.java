package gz.calrovia.pedometer;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** A pending run did not reach the server: it stays unsynced; go on with the next one. */
class UploadFailureCallback implements Response.ErrorListener {

	private final CalroviaApplication app;

	UploadFailureCallback(CalroviaApplication app) {
		this.app = app;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		app.syncIndex++;
		app.syncNextRecord();
	}
}
