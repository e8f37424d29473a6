package gz.calrovia.pedometer;

import com.android.volley.Response;

import org.json.JSONObject;

import gz.calrovia.pedometer.db.DataManager;

/** A pending run reached the server: mark it synced and send the next one. */
class UploadSuccessCallback implements Response.Listener<JSONObject> {

	private final CalroviaApplication app;

	UploadSuccessCallback(CalroviaApplication app) {
		this.app = app;
	}

	@Override
	public void onResponse(JSONObject response) {
		if (app.pendingRecords != null && app.syncIndex < app.pendingRecords.size()) {
			DataManager.getInstance(app).getRunDataDao().setSynced(app.pendingRecords.get(app.syncIndex).getId());
		}
		app.syncIndex++;
		app.syncNextRecord();
	}
}
