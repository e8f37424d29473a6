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

	private AccountService(Context context) {
		requests = RequestManager2.getInstance(context);
	}

	public static synchronized AccountService getInstance(Context context) {
		if (instance == null) {
			instance = new AccountService(context);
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

	/** Logs in with an account name of the given type (1 phone) and the MD5 of the password. */
	public boolean login(String account, int type, String md5Password) {
		requests.send("personal/account_service/login",
				body("loginName", account, "type", type, "password", md5Password));
		return true;
	}

	public void getMemberInfo(String memberId) {
		requests.send("personal/account_service/get_member_info", body("memberId", memberId));
	}

	public void alterPassword(String oldPassword, String newPassword) {
		requests.send("personal/account_service/alter_pwd", body("oldPassword", oldPassword, "newPassword", newPassword));
	}

	public void resetPassword(String md5Password, String phone) {
		requests.send("personal/account_service/sms_reset_pwd", body("password", md5Password, "mobile", phone));
	}
}
