package gz.calrovia.pedometer.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import gz.calrovia.pedometer.model.UserRunData;

/**
 * HTTP client of the older pedometer app: JSON posts to its server (BASE_URL, this machine).
 */
public class RequestManager2 {

	/** Server of the older app; points at this machine. */
	public static final String BASE_URL = "http://127.0.0.1:18080/pedometer/";

	private static RequestManager2 instance;
	private static final Gson GSON = new Gson();

	private final RequestQueue queue;

	private RequestManager2(Context context) {
		queue = Volley.newRequestQueue(context.getApplicationContext());
	}

	public static synchronized RequestManager2 getInstance(Context context) {
		if (instance == null) {
			instance = new RequestManager2(context);
		}
		return instance;
	}

	/** Posts body as JSON to path under BASE_URL. */
	public void post(String path, Object body, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		JSONObject json;
		try {
			json = new JSONObject(GSON.toJson(body));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
		queue.add(new JsonObjectRequest(BASE_URL + path, json, listener, errorListener));
	}

	/** Uploads a GPS run. */
	public void upload(UserRunData run, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		post("run/upload", run, listener, errorListener);
	}
}
