/*
 * Keeps one shared instance that builds the Fitbit login page URL from a format read out of an XML
 * config, and sends token and logging requests through the inherited sendRequest with the caller's
 * callback attached. When the base class reports success or failure, both paths end in
 * processResponse. That method picks the callback type by the request's class and calls onSuccess
 * or onFailed. The only state is the URL format, read once when the instance is built.
 */
package com.calrovia.component.fitbit.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.fitbit.callback.RevokeTokenCallback;
import com.calrovia.component.fitbit.callback.SleepLogCallback;
import com.calrovia.component.fitbit.callback.TokenCallback;
import com.calrovia.component.fitbit.callback.WeightGoalCallback;
import com.calrovia.component.fitbit.callback.WeightLogCallback;
import com.calrovia.component.fitbit.constance.Scope;
import com.calrovia.component.fitbit.protocol.LSLoadTokenRequest;
import com.calrovia.component.fitbit.protocol.LSLoadTokenResponse;
import com.calrovia.component.fitbit.protocol.LSLogSleepRequest;
import com.calrovia.component.fitbit.protocol.LSLogWeightGoalsRequest;
import com.calrovia.component.fitbit.protocol.LSLogWeightRequest;
import com.calrovia.component.fitbit.protocol.LSRefreshTokenRequest;
import com.calrovia.component.fitbit.protocol.LSRefreshTokenResponse;
import com.calrovia.component.fitbit.protocol.LSRevokeTokenRequest;
import com.calrovia.foundation.utils.XmlUtils;
import com.calrovia.utils.DateUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class FitbitManager extends BaseAppLogicManager {

    /**
     * The file must hold a Fitbit element whose LoginPageUrl attribute is the login URL format.
     */
    private static final String XML_PATH = "config/FitbitCfg.xml";

    private static final String XML_KEY_FITBIT = "Fitbit";

    private static final String XML_KEY_URL = "LoginPageUrl";


    /**
     * Filled by getLoginPageUrl with client id, return URL and scope text, in that order. It is an
     * empty string when loading failed, and every login URL is then empty too.
     */
    private final String baseUrl;


    /**
     * volatile so the double-checked lock in shareManager never hands out a partly built instance.
     */
    private static volatile FitbitManager manager;


    // 私有构造函数,单例模式
    private FitbitManager() {
        baseUrl = loadUrl();
    }

    /**
     * Returns the LoginPageUrl attribute of the first Fitbit element. It returns an empty string
     * when the document can't be loaded or has no Fitbit element. It also does so when the
     * attribute is absent: getNamedItem then yields null, and the NullPointerException is caught.
     */
    private String loadUrl() {
        String path = null;

        Document doc = XmlUtils.loadDocument(XML_PATH);
        if (doc == null)
            return "";

        NodeList fitbitNodes = doc.getElementsByTagName(XML_KEY_FITBIT);
        if (null == fitbitNodes || fitbitNodes.getLength() < 1)
            return "";

        try {
            Node node = fitbitNodes.item(0);
            NamedNodeMap attributes = node.getAttributes();
            Node urlNode = attributes.getNamedItem(XML_KEY_URL);
            path = urlNode.getNodeValue();

        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return path;
    }


    /**
     * The unlocked check keeps later calls lock-free, and the second check inside the lock stops
     * two threads that both saw null from each building an instance.
     */
    public static FitbitManager shareManager() {
        if (manager == null) {
            synchronized (FitbitManager.class) {
                if (manager == null) {
                    manager = new FitbitManager();
                }
            }
        }

        return manager;
    }


    /**
     * With no scopes, a fixed '+'-joined list of all nine scopes is used. Otherwise the enum
     * constants are joined by their names with %20 and lowercased, so [Activity, Sleep] gives
     * "activity%20sleep".
     */
    public String getLoginPageUrl(String fitbitClientId, String returnUrl, List<Scope> scopes) {
        String allScope;
        if (scopes == null || scopes.isEmpty()) {
            allScope = "sleep+settings+nutrition+activity+social+heartrate+profile+weight+location";
        } else {
            allScope = TextUtils.join("%20", scopes).toLowerCase();
        }
        return String.format(baseUrl, fitbitClientId, returnUrl, allScope);
    }


    /**
     * Exchanges an authorization code for tokens; the outcome reaches callback through the
     * LSLoadTokenRequest branch of processResponse.
     */
    public void getToken(String fitbitClientId, String code, TokenCallback callback) {
        LSLoadTokenRequest request = new LSLoadTokenRequest(fitbitClientId, code);
        sendRequest(request, callback);
    }

    public void refreshToken(TokenCallback callback) {
        LSRefreshTokenRequest request = new LSRefreshTokenRequest();
        sendRequest(request, callback);
    }

    public void revokeToken(String accessToken, RevokeTokenCallback callback) {
        LSRevokeTokenRequest request = new LSRevokeTokenRequest(accessToken);
        sendRequest(request, callback);
    }

    public void logWeight(String userId, String accessToken, float weight, long dateISO, WeightLogCallback callback) {
        String d = DateUtils.formatDateTime(dateISO);
        // Needs the formatted text to be a date and a time separated by whitespace: the first part
        // fills the date field and the second the time field. Text with no whitespace would make
        // split[1] throw ArrayIndexOutOfBoundsException.
        String[] split = d.split("\\s+");
        LSLogWeightRequest request = new LSLogWeightRequest(userId, accessToken, weight, split[0], split[1]);
        sendRequest(request, callback);
    }


    public void logWeightGoal(String userId, String accessToken, long startDate, float startWeight, float weight, WeightGoalCallback callback) {
        String d = DateUtils.formatDate(startDate);
        // Uses two decimals and no minimum integer digit, with a '.' separator: 65.456 gives
        // "65.46" and 0.5 gives ".50".
        DecimalFormat df = new DecimalFormat(".00", DecimalFormatSymbols.getInstance(Locale.US));
        LSLogWeightGoalsRequest request = new LSLogWeightGoalsRequest(userId, accessToken, d, df.format(startWeight), df.format(weight));
        sendRequest(request, callback);

    }


    /**
     * 记录睡眠信息
     *
     * @param startTime 开始时间（unix时间戳，秒）
     * @param duration  睡眠时长
     */
    public void logSleep(String userId, String authorization, long startTime, long duration, SleepLogCallback callback) {
        // startTime comes in seconds and is formatted as milliseconds, e.g. 3600 becomes
        // 3,600,000.
        long millisecond = startTime * 1000;
        String sleepTime = DateUtils.format(DateUtils.getDateFormat("yyyy-MM-dd HH:mm"), millisecond);
        // The pattern holds one space, so split yields the day as yyyy-MM-dd and the start as
        // HH:mm.
        String[] split = sleepTime.split("\\s+");

        LSLogSleepRequest request = new LSLogSleepRequest(userId, authorization, split[0], split[1], duration);
        sendRequest(request, callback);
    }


    /**
     * A null callback, or one of the wrong type for the request, gets no call. Token and revoke
     * branches judge the outcome with isSucceed. The three logging branches compare getmRet() with
     * 200, which BaseFitbitJSONResponse sets for a non-empty body that parses as JSON.
     */
    private void processResponse(ProtocolResponse response, LogicCallback callback, String requestName, Intent intent) {

        if (response.getmRequest() instanceof LSLoadTokenRequest) {
            if (callback != null && callback instanceof TokenCallback) {

                TokenCallback tokenCallback = (TokenCallback) callback;
                if (response.isSucceed()) {
                    // Relies on a successful load-token request coming back as an
                    // LSLoadTokenResponse; any other response class would throw ClassCastException
                    // here.
                    LSLoadTokenResponse loadTokenResponse = (LSLoadTokenResponse) response;

                    tokenCallback.onSuccess(loadTokenResponse.getAccessToken(), loadTokenResponse.getOpenId());
                } else {

                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        } else if (response.getmRequest() instanceof LSRefreshTokenRequest) {
            if (callback != null && callback instanceof TokenCallback) {
                TokenCallback tokenCallback = (TokenCallback) callback;
                if (response.isSucceed()) {
                    LSRefreshTokenResponse refreshTokenResponse = (LSRefreshTokenResponse) response;

                    tokenCallback.onSuccess(refreshTokenResponse.getAccessToken(), refreshTokenResponse.getOpenId());
                } else {

                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        } else if (response.getmRequest() instanceof LSRevokeTokenRequest) {
            if (callback != null && callback instanceof RevokeTokenCallback) {
                RevokeTokenCallback tokenCallback = (RevokeTokenCallback) callback;
                if (response.isSucceed()) {
                    tokenCallback.onSuccess();

                } else {

                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        } else if (response.getmRequest() instanceof LSLogWeightRequest) {
            if (callback != null && callback instanceof WeightLogCallback) {
                WeightLogCallback tokenCallback = (WeightLogCallback) callback;
                // 200 is the code the base parse sets for a non-empty JSON body; an empty body
                // gives -4 and lands in onFailed.
                if (response.getmRet() == 200) {
                    tokenCallback.onSuccess();
                } else {
                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        } else if (response.getmRequest() instanceof LSLogWeightGoalsRequest) {
            if (callback != null && callback instanceof WeightGoalCallback) {
                WeightGoalCallback tokenCallback = (WeightGoalCallback) callback;
                if (response.getmRet() == 200) {
                    tokenCallback.onSuccess();
                } else {
                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        } else if (response.getmRequest() instanceof LSLogSleepRequest) {
            if (callback != null && callback instanceof SleepLogCallback) {
                SleepLogCallback tokenCallback = (SleepLogCallback) callback;
                if (response.getmRet() == 200) {
                    tokenCallback.onSuccess();
                } else {
                    tokenCallback.onFailed(response.getErrorCode(), response.getErrorMsg());
                }

            }

        }

    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestName, Intent intent) {
        // Base handling runs first, then the typed callback. The failure override keeps the same
        // order, so both outcomes are settled in processResponse.
        super.processSuccessResponse(response, callback, requestName, intent);
        processResponse(response, callback, requestName, intent);

    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestName, Intent intent) {
        super.processFailResponse(response, callback, requestName, intent);
        processResponse(response, callback, requestName, intent);

    }
}
