package gz.calrovia.pedometer.net;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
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
	/**
	 * Sends a request for action (its path) and hands the answer to RequestManager's listeners;
	 * when the server can't be reached they get {"status": HTTP code or "-1", "resCode": same}.
	 */
	public void send(final String action, Object body) {
		post(action, body, new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				RequestManager.getInstance().dispatch(action, response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				int code = error.networkResponse != null ? error.networkResponse.statusCode : -1;
				JSONObject answer = new JSONObject();
				try {
					answer.put("status", String.valueOf(code));
					answer.put("resCode", code);
					answer.put("resMsg", String.valueOf(error.getMessage()));
				} catch (JSONException e) {
					throw new IllegalStateException(e);
				}
				RequestManager.getInstance().dispatch(action, answer);
			}
		});
	}

	/** Points of a member ("personal/member_score_service/increase_and_decrease"). */
	public void requestMemberPoints(String memberId) {
		send("personal/member_score_service/increase_and_decrease", java.util.Collections.singletonMap("memberId", memberId));
	}

	/** Sends the user's feedback ("add_feedback"). */
	public void addFeedback(String content, String system, String appVersion) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("content", content);
		body.put("system", system);
		body.put("version", appVersion);
		send("add_feedback", body);
	}
	/** Unread messages of a member ("message/gain_unread_message", answer {"messages": [...]}). */
	public void getUnreadMessages(String memberId) {
		send("message/gain_unread_message", java.util.Collections.singletonMap("memberId", memberId));
	}

	/** Marks messages read (ids joined with ","). */
	public void updateMessageStatus(String messageIds) {
		send("message/update_message_status", java.util.Collections.singletonMap("ids", messageIds));
	}

	public void deleteMessage(String messageId) {
		send("message/delete_messag", java.util.Collections.singletonMap("id", messageId));
	}
	/** Number of the account's runs on the server. */
	public void requestTrackCount() {
		send("personal/track_service/get_moving_track_count", java.util.Collections.singletonMap("accountId", gz.calrovia.pedometer.CalroviaApplication.dataStore.getAccountId()));
	}

	/** The account's runs ({"tracks": [...]}). */
	public void requestTrackList() {
		send("personal/track_service/get_moving_track_list", java.util.Collections.singletonMap("accountId", gz.calrovia.pedometer.CalroviaApplication.dataStore.getAccountId()));
	}

	public void requestDeleteTrack(String trackId) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("accountId", gz.calrovia.pedometer.CalroviaApplication.dataStore.getAccountId());
		body.put("id", trackId);
		send("personal/track_service/delete_moving_track", body);
	}

	/** Saves an alarm of the band ("personal/alarm_service/update_alarm_info"); id: its user or device. */
	public void updateAlarm(String id, gz.calrovia.ble.old.AlarmSetting alarm) {
		java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
		body.put("id", id);
		body.put("alarm", alarm);
		send("personal/alarm_service/update_alarm_info", body);
	}

	/** Sets a Wi-Fi scale's weight unit ("device/update_weight_unit"). */
	public void updateWeightUnit(String token, String deviceId, String unit, Response.Listener<JSONObject> listener,
			Response.ErrorListener errorListener) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("token", token);
		body.put("deviceId", deviceId);
		body.put("unit", unit);
		post("device/update_weight_unit", body, listener, errorListener);
	}

	/** Removes a user from a Wi-Fi scale ("device/delete_device_user"). */
	public void deleteDeviceUser(String memberId, String accountId, String deviceId,
			Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
		java.util.Map<String, String> body = new java.util.HashMap<String, String>();
		body.put("memberId", memberId);
		body.put("accountId", accountId);
		body.put("deviceId", deviceId);
		post("device/delete_device_user", body, listener, errorListener);
	}

	/** The member's goals ("personal/account_service/get_member_goal_info"). */
	public void requestMemberGoal(String memberId) {
		send("personal/account_service/get_member_goal_info", java.util.Collections.singletonMap("memberId", memberId));
	}

	/** Saves the member's weight and step goals ("personal/account_service/member_goal_update"). */
	public void updateMemberGoal(String memberId, double weightGoal, int stepGoal) {
		java.util.Map<String, Object> body = new java.util.HashMap<String, Object>();
		body.put("memberId", memberId);
		body.put("weightGoal", weightGoal);
		body.put("pedometerGoal", stepGoal);
		send("personal/account_service/member_goal_update", body);
	}

	/** The member's profile ("personal/account_service/get_member_info"). */
	public void requestMemberInfo(String memberId) {
		send("personal/account_service/get_member_info", java.util.Collections.singletonMap("memberId", memberId));
	}

	/** Saves the member's profile given as JSON with its "id" ("personal/account_service/member_info_update"). */
	public void updateMemberInfo(String json) {
		send("personal/account_service/member_info_update", GSON.fromJson(json, java.util.Map.class));
	}
}
