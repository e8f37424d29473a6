package com.calrovia.common;

/**
 * A verification code as the SMS gives it: 4 to 6 digits.
 */
public class VerifyCodeChecker {

    public static boolean isValidCode(String code) {
        return code != null && code.matches("\\d{4,6}");
    }
}
