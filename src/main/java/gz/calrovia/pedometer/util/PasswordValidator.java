package gz.calrovia.pedometer.util;

/**
 * Input rules of the older pedometer app: a password is 6 to 16 digits or letters; a text (such as
 * an alarm's name) holds only letters and digits of any script.
 */
public class PasswordValidator {

	public static boolean isValid(String password) {
		return password != null && password.matches("[0-9A-Za-z]{6,16}");
	}

	public static boolean isValidText(String text) {
		return text != null && text.matches("[\\p{L}\\p{N}]*");
	}
}
