// Stand-in for the Alipay SDK's account authorisation. There is no Alipay app: authV2 answers with
// the auth code a run chose in the system property "standin.alipay.authcode" (resultStatus 9000,
// result_code 200), or as cancelled by the user (6001) when none was chosen.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {
    }

    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        String authCode = System.getProperty("standin.alipay.authcode");
        if (authCode == null) {
            result.put("resultStatus", "6001");
            result.put("memo", "cancelled");
            result.put("result", "");
        } else {
            result.put("resultStatus", "9000");
            result.put("memo", "");
            result.put("result", "success=true&result_code=200&auth_code=" + authCode + "&user_id=" + authCode);
        }
        return result;
    }
}
