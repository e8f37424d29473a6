package gz.calrovia.pedometer.util;

/** Password rule of the older pedometer app: 6 to 16 digits or letters. */
public class PasswordChecker {

	public static boolean isValid(String password) {
		return password != null && password.matches("[0-9A-Za-z]{6,16}");
	}
}
