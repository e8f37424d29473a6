/*
 * Posts band records to fixed server paths through the shared RequestManager2. Every public method
 * ends in upload, which wraps a List body as {"records": list} and sends any other object as it
 * is. A single weight record therefore goes out unwrapped. The add methods and syncRecords only
 * forward to their upload counterparts. Answers are not read beyond the optional onDone, and the
 * error listener does nothing.
 */
package gz.calrovia.pedometer.net;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.json.JSONObject;

import java.util.Collections;
import java.util.List;

/** Uploads the records the band gave the older pedometer app (lists go as {"records": [...]}). */
public class RecordStore {

	private static RecordStore instance;

	private final RequestManager2 requests;

	private RecordStore(Context context) {
		requests = RequestManager2.getInstance(context);
	}

	public static synchronized RecordStore getInstance(Context context) {
		if (instance == null) {
			instance = new RecordStore(context);
		}
		return instance;
	}

	private void upload(String path, Object body, final Runnable onDone) {
		// For example, a list of 24 hour records becomes {"records": [24 items]}, while a weight
		// object is serialized directly by Gson.
		requests.post(path, body instanceof List ? Collections.singletonMap("records", body) : body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// onDone is optional, and every caller here passes null, so a successful answer
				// triggers nothing.
				if (onDone != null) {
					onDone.run();
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Stays unsynced; sent again when the network comes back.
			}
		});
	}

	public void uploadHourRecords(List records) {
		upload("pedometer/hour", records, null);
	}

	public void uploadDayRecords(List records) {
		upload("pedometer/day", records, null);
	}

	public void uploadSleepRecords(List records) {
		upload("sleep/raw", records, null);
	}

	public void uploadSleepAnalyses(List records) {
		upload("sleep/analysis", records, null);
	}

	public void uploadWeightRecord(Object record) {
		upload("weight/upload", record, null);
	}

	public void uploadHeartRateRecords(List records) {
		upload("heartrate/upload", records, null);
	}

	// The older BleService's names: each queues the records for upload.

	public void addPedometerRecords(List records) {
		uploadHourRecords(records);
	}

	public void addDayRecords(List records) {
		uploadDayRecords(records);
	}

	public void addSleepRawRecords(List records) {
		uploadSleepRecords(records);
	}

	public void addSleepAnalysisRecords(List records) {
		uploadSleepAnalyses(records);
	}

	public void addWeightRecord(Object record) {
		uploadWeightRecord(record);
	}

	public void addHeartRateRecords(List records) {
		uploadHeartRateRecords(records);
	}

	/** Uploads the day records again (their step goal changed). */
	public void syncRecords(List records) {
		uploadDayRecords(records);
	}
}
