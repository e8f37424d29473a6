/*
 * Parses the result map once, in the constructor, into five strings with getters. resultStatus and
 * memo come straight from the map, and result_code, auth_code and error_code come from splitting
 * the "result" string. Any piece that is missing stays null.
 */
package gz.calrovia.weidong.logic.alipay.result;

import android.text.TextUtils;

import java.util.Map;

/**
 * The map AuthTask.authV2 answers: resultStatus, memo and result, where result is a
 * "key=value&key=value" string holding result_code, auth_code and error_code.
 */
public class AlipayAuthResult {

    private String resultStatus;
    private String memo;
    private String resultCode;
    private String authCode;
    private String errorCode;

    public AlipayAuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        // A null map leaves all five fields null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        memo = rawResult.get("memo");
        String result = rawResult.get("result");
        // With no result string, only resultStatus and memo are set.
        if (TextUtils.isEmpty(result)) {
            return;
        }
        for (String pair : result.split("&")) {
            // Each pair splits at its first '=', so a value keeps any later '='; a pair with no
            // '=' is skipped.
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = pair.substring(0, eq);
            String value = pair.substring(eq + 1);
            // Strips one pair of surrounding quotes, for example auth_code="abc" gives abc. A lone
            // quote has length 1 and is kept as it is.
            if (removeBrackets && value.startsWith("\"") && value.endsWith("\"") && value.length() > 1) {
                value = value.substring(1, value.length() - 1);
            }
            // Other keys are ignored; if a key repeats, the last value wins.
            if ("result_code".equals(key)) {
                resultCode = value;
            } else if ("auth_code".equals(key)) {
                authCode = value;
            } else if ("error_code".equals(key)) {
                errorCode = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMessage() {
        return memo;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getErrorCode() {
        return errorCode;
    }
}
