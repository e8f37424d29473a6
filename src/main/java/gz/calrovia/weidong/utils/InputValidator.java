/*
 * Checks user-entered codes, passwords, nicknames and login fields against fixed length rules,
 * returning booleans except for validateLogin, which fills a ValidationResult with a localized
 * message from the application resources.
 */
package gz.calrovia.weidong.utils;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import com.calrovia.common.VerifyCodeChecker;

public class InputValidator {

    /**
     * 是否有效VerifyCode
     */
    public static boolean isValidVerifyCode(String verifyCode) {
        // Length is judged after trimming, but the untrimmed string is what reaches
        // VerifyCodeChecker.
        if(verifyCode == null || verifyCode.trim().length() != 6){
            return false;
        }
        return VerifyCodeChecker.isValidCode(verifyCode);
    }

    /**
     * 是否为4位验证码
     *
     * @return
     */
    public static boolean isValidFourDigitCode(String tripleCode) {
        // Only the trimmed length is tested and the characters are not, so "ab c" passes.
        if(tripleCode == null || tripleCode.trim().length() != 4){
            return false;
        }
        return true;
    }

    /**
     * 是否有效两个密码
     */
    public static boolean arePasswordsValid(String password, String repeat) {
        // Each password is checked on its own; the two are not compared.
        return isValidPassword(password) && isValidPassword(repeat);
    }

    /**
     * 新密码两次输入是否一致
     *
     * @return
     */
    public static boolean isPasswordConfirmed(String password, String repeat) {
        // Equality with a valid first password already implies repeat is valid; a null repeat
        // makes equals return false.
        return isValidPassword(password) && password.equals(repeat);
    }

    /**
     * 是否有效密码，长度6-16位
     */
    public static boolean isValidPassword(String password) {
    	// Length is taken untrimmed, so spaces count toward the 6 to 16 limit.
    	return password != null && password.length() >= 6 && password.length() <= 16;
    }

    /**
     * 判断用户昵称是否符合规则，长度为2-12位或2-24位
     */
    public static boolean isValidNickname(String nickname) {
        // The upper limit is 12 trimmed characters while the application reports itself running
        // and 24 otherwise, so a 13-character name passes only in the second case.
        return CalroviaApplication.isAppRunning() ? nickname == null || nickname.trim().length() < 2 || nickname.trim().length() > 12 ? false : true : nickname == null || nickname.trim().length() < 2 || nickname.trim().length() > 24 ? false : true;
    }

    /**
     * 
     * 用户名和密码是否合法
     * 
     */
    public static ValidationResult validateLogin(String userName, String password) {
        ValidationResult result = new ValidationResult();
        //用户名检查，不能为空
        
        if (userName == null || userName.trim().length() == 0) {
            result.message = CalroviaApplication.getInstance().getString(R.string.hint_phone_login);
            result.valid = false;
        }
        //密码检查，6-16位
        if (password == null || password.length() < 6 || password.length() > 16) {
            result.message = CalroviaApplication.getInstance().getString(R.string.account_pwd_format_error);
            result.valid = false;
        }
        return result;
    }

    /**
     * 验证结果
     */
    public static class ValidationResult {
        public boolean valid = true;
        public String message;

        public String getMessage() {
            return message;
        }
    }

    /**
     * 去除空格后长度是否至少16位
     */
    public static boolean isLengthAtLeast16(String pwd) {
        // Only the space character is removed, not tabs or other whitespace: "abcd efgh ijkl mnop"
        // becomes 16 characters and passes.
        return pwd != null && pwd.replaceAll(" ", "").length() >= 16;
    }
}
