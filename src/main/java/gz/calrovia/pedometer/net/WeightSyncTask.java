/*
 * Posts the stored member id to the sync path. On success it saves each returned weight record
 * through the local weight DAO, then tells RequestManager listeners. Listeners get the answer
 * under the sync path first and the same answer under "sync_finish" second. On failure they get
 * only "sync_failed", with resCode set to the HTTP status or -1 when no response arrived. sync
 * just calls start.
 */
package gz.calrovia.pedometer.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.model.WeightRecord;
import gz.calrovia.pedometer.session.UserSession;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Collections;

/**
 * Fetches the member's records from the server after a login or on a pull
 * ("personal/sync/all_data_upgrades", {"weights": [...]}), keeps them, and tells the screens:
 * the answer under its path, then "sync_finish", or "sync_failed" with the server's message.
 */
public class WeightSyncTask {

	private static WeightSyncTask instance;

	private final Context context;

	private WeightSyncTask(Context context) {
		// Keeps the application context so the singleton does not hold on to an activity.
		this.context = context.getApplicationContext();
	}

	public static synchronized WeightSyncTask getInstance(Context context) {
		if (instance == null) {
			instance = new WeightSyncTask(context);
		}
		return instance;
	}

	public void start() {
		final String path = "personal/sync/all_data_upgrades";
		// The member id is read again on every start, so a change since the last sync is picked
		// up.
		final String memberId = new UserSession(context).getMemberId();
		RequestManager2.getInstance(context).post(path, Collections.singletonMap("memberId", memberId),
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						JSONArray weights = response.optJSONArray("weights");
						DataManager data = DataManager.getInstance(context);
						Gson gson = new Gson();
						// optJSONArray gives null for a missing or non-array "weights", so the
						// loop runs zero times and both dispatches still happen.
						for (int i = 0; weights != null && i < weights.length(); i++) {
							WeightRecord record = gson.fromJson(weights.optJSONObject(i).toString(), WeightRecord.class);
							data.getWeightDao().save(record, true);
						}
						// Both dispatches run after all records are saved, so a screen reacting to
						// either can already read the stored weights.
						RequestManager.getInstance().dispatch(path, response);
						RequestManager.getInstance().dispatch("sync_finish", response);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JSONObject answer = new JSONObject();
						try {
							// A 500 reply gives resCode 500, and a timeout with no networkResponse
							// gives -1; unlike RequestManager2.send, no "status" field is added.
							answer.put("resCode", error.networkResponse != null ? error.networkResponse.statusCode : -1);
							answer.put("resMsg", String.valueOf(error.getMessage()));
						} catch (JSONException e) {
							throw new IllegalStateException(e);
						}
						RequestManager.getInstance().dispatch("sync_failed", answer);
					}
				});
	}

	/** The same fetch, on the user's pull. */
	public void sync() {
		start();
	}
}
