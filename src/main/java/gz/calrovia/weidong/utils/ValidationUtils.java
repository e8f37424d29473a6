package gz.calrovia.weidong.utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;

/**
 * InputValidator under its other name, with the phone-number and code checks of the sign-up
 * screens. A phone number is valid with 11 digits (the rule PhoneUtils applies to the default
 * country); a picture code has 4 characters.
 */
public class ValidationUtils extends InputValidator {

    public static boolean isValidPhone(String phone) {
        return phone != null && phone.trim().matches("\\d{11}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isMobile(String phone) {
        return isValidPhone(phone);
    }

    public static boolean isPassword(String password) {
        return isValidPassword(password);
    }

    public static boolean isVerifyCode(String code) {
        return isValidVerifyCode(code);
    }

    public static boolean isGraphCode(String code) {
        return isValidFourDigitCode(code);
    }

    public static boolean isValidGraphCode(String code) {
        return isValidFourDigitCode(code);
    }

    /** Phone, password and SMS code of a sign-up, with the message of the first wrong one. */
    public static ValidationResult validateRegister(String phone, String password, String code) {
        ValidationResult result = new ValidationResult();
        if (!isValidPhone(phone)) {
            result.valid = false;
            result.message = CalroviaApplication.getInstance().getString(R.string.hint_error_invalid_phone_format);
        } else if (!isValidPassword(password)) {
            result.valid = false;
            result.message = CalroviaApplication.getInstance().getString(R.string.account_pwd_format_error);
        } else if (!isValidVerifyCode(code)) {
            result.valid = false;
            result.message = CalroviaApplication.getInstance().getString(R.string.hint_error_verify_code);
        }
        return result;
    }
}
