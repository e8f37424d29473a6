package gz.calrovia.pedometer.net;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Hands the server's answers of the older pedometer app to the screens that listen, with the
 * action (request path) they answer.
 */
public class RequestManager {

	public interface ResponseListener {
		void onResponse(String action, JSONObject response);
	}

	private static RequestManager instance;

	private final List<ResponseListener> listeners = new ArrayList<ResponseListener>();

	public static synchronized RequestManager getInstance() {
		if (instance == null) {
			instance = new RequestManager();
		}
		return instance;
	}

	/** Makes listener the only one. */
	public synchronized void setResponseListener(ResponseListener listener) {
		listeners.clear();
		listeners.add(listener);
	}

	public void setListener(ResponseListener listener) {
		setResponseListener(listener);
	}

	public synchronized void addResponseListener(ResponseListener listener) {
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void addListener(ResponseListener listener) {
		addResponseListener(listener);
	}

	public synchronized void removeResponseListener(ResponseListener listener) {
		listeners.remove(listener);
	}

	void dispatch(String action, JSONObject response) {
		List<ResponseListener> copy;
		synchronized (this) {
			copy = new ArrayList<ResponseListener>(listeners);
		}
		for (ResponseListener listener : copy) {
			listener.onResponse(action, response);
		}
	}

	/** Status of an answer ("200" when the server did it). */
	public String getStatus(JSONObject response) {
		return response.optString("resCode");
	}

	public String getStatusCode(JSONObject response) {
		return getStatus(response);
	}

	public String getResultCode(JSONObject response) {
		return getStatus(response);
	}
}
