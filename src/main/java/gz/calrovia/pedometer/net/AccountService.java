package gz.calrovia.pedometer.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Account requests of the older pedometer app; answers reach the screens through RequestManager
 * under the request path.
 */
public class AccountService {

	private static AccountService instance;

	private final RequestManager2 requests;
	private final gz.calrovia.pedometer.session.UserSession session;
	private final Context context;

	private AccountService(Context context) {
		this.context = context;
		requests = RequestManager2.getInstance(context);
		session = new gz.calrovia.pedometer.session.UserSession(context);
	}

	public static synchronized AccountService getInstance(Context context) {
		if (instance == null) {
			instance = new AccountService(context.getApplicationContext());
		}
		return instance;
	}

	private static Map<String, Object> body(Object... keyValues) {
		Map<String, Object> map = new HashMap<String, Object>();
		for (int i = 0; i < keyValues.length; i += 2) {
			map.put((String) keyValues[i], keyValues[i + 1]);
		}
		return map;
	}

	/** Whether the phone number has an account ("register" 1) or not (0). */
	public void checkPhone(String phone) {
		requests.send("personal/account_service/check_phone", body("mobile", phone));
	}

	/** A verification code by SMS (type 0 register, 1 find, 2/3 change the password). */
	public void sendCode(int type, String phone) {
		requests.send("personal/account_service/send_sms_validate", body("type", type, "mobile", phone));
	}

	public void confirmCode(String code, String phone) {
		requests.send("personal/account_service/sms_validate_confirm", body("code", code, "mobile", phone));
	}

	public void register(String code, String phone, String password) {
		requests.send("personal/account_service/sms_register",
				body("code", code, "mobile", phone, "password", password));
	}

	/**
	 * Logs in with an account name of the given type (1 phone) and the MD5 of the password; the
	 * answer's "member" is stored when the app holds none of that id.
	 */
	public boolean login(String account, int type, String md5Password) {
		final String path = "personal/account_service/login";
		requests.post(path, body("loginName", account, "type", type, "password", md5Password),
				new com.android.volley.Response.Listener<org.json.JSONObject>() {
					@Override
					public void onResponse(org.json.JSONObject response) {
						if (response.optInt("resCode") == 200) {
							// the logged-in account is the session's from now on
							session.setUserId(response.optString("accountId"));
							session.setAccountId(response.optString("accountId"));
							session.setMemberId(response.optString("memberId"));
							session.setTicket(response.optString("ticket"));
							// an account made elsewhere: its member as the answer carries it
							gz.calrovia.pedometer.db.MemberDao members = gz.calrovia.pedometer.db.DataManager.getInstance(context).getMemberDao();
							org.json.JSONObject member = response.optJSONObject("member");
							if (member != null && members.get(response.optString("memberId")) == null) {
								members.saveMember(new MemberParser().parse(member, null));
							}
						}
						RequestManager.getInstance().dispatch(path, response);
					}
				}, new com.android.volley.Response.ErrorListener() {
					@Override
					public void onErrorResponse(com.android.volley.VolleyError error) {
						org.json.JSONObject answer = new org.json.JSONObject();
						try {
							answer.put("resCode", error.networkResponse != null ? error.networkResponse.statusCode : -1);
							answer.put("resMsg", String.valueOf(error.getMessage()));
						} catch (org.json.JSONException e) {
							throw new IllegalStateException(e);
						}
						RequestManager.getInstance().dispatch(path, answer);
					}
				});
		return true;
	}

	public void getMemberInfo(String memberId) {
		requests.send("personal/account_service/get_member_info", body("memberId", memberId));
	}

	public void alterPassword(String oldPassword, String newPassword) {
		requests.send("personal/account_service/alter_pwd",
				body("accountId", session.getAccountId(), "oldPassword", oldPassword, "newPassword", newPassword));
	}

	public void resetPassword(String md5Password, String phone) {
		requests.send("personal/account_service/sms_reset_pwd", body("password", md5Password, "mobile", phone));
	}
}
