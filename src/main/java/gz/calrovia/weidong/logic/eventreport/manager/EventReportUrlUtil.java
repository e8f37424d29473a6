/*
 * Builds the event report URL from the configured base address and path plus device, app and user
 * query values. getUrlAppendParams adds each value through addEventReportCommonParam, which
 * extends the shared static urlString in call order, and returns that string. getEventReportUrl
 * then formats it together with the base URL.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import android.text.TextUtils;

import com.calrovia.base.AppInfo;
import com.calrovia.commonlogic.config.ClientConfig;
import com.calrovia.commonlogic.config.CommonConfig;
import com.calrovia.commonlogic.config.ServerConfig;
import com.calrovia.commonlogic.config.UrlConfig;
import com.calrovia.commonlogic.config.UrlConfigManager;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.utils.IdUtils;
import com.calrovia.utils.ScreenUtils;
import com.calrovia.utils.StringUtils;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

public class EventReportUrlUtil extends BaseAppRequest {
    /**
     * Static, so every caller and every call of getUrlAppendParams works on the same accumulated
     * string.
     */
    protected static String urlString = "";

    public static String getEventReportUrl() {

        UrlConfig urlConfig = UrlConfigManager.getUrlConfig("EventReportRequest");

        // Stays null when no "EventReportRequest" config is found, and that null is passed on to
        // the formatter.
        String baseUrl = null;
        if (urlConfig != null)
            baseUrl = ServerConfig.getBaseUrl() + urlConfig.getPath();

        return String.format("", baseUrl, getUrlAppendParams());
    }

    public static String getUrlAppendParams() {
        // Fixed values come first: app type, a freshly generated request id, system type 2, device
        // model, version, channel and OS version.
        addEventReportCommonParam(String.valueOf(CommonConfig.getAppType()), "appType");
        addEventReportCommonParam(IdUtils.generateId(), "requestId");
        addEventReportCommonParam("2", "systemType");
        addEventReportCommonParam(AppInfo.getDeviceModel(), "devicemodel");
        addEventReportCommonParam(AppInfo.getVersionName(), "version");
        addEventReportCommonParam(AppInfo.getChannel(), "channel");
        addEventReportCommonParam(AppInfo.getOsVersion(), "osversion");

        // Width and height come from the application context and are converted to decimal strings
        // before being appended.
        int screenWidth = ScreenUtils.getScreenWidth(AppInfo.getContext().getApplicationContext());
        addEventReportCommonParam(String.valueOf(screenWidth), "screenwidth");

        int screenHeight = ScreenUtils.getScreenHeight(AppInfo.getContext().getApplicationContext());
        addEventReportCommonParam(String.valueOf(screenHeight), "screenheight");

        // The last three values are optional: clientId and accessToken are added only when
        // non-empty, and userId only when the logged-in id is not 0.
        String clientId = ClientConfig.getInstance().getClientId();
        if (!TextUtils.isEmpty(clientId)) {
            addEventReportCommonParam(clientId, "clientId");
        }

        if (!StringUtils.isEmpty(UserManager.getInstance().getAccessToken())) {
            addEventReportCommonParam(UserManager.getInstance().getAccessToken(), "accessToken");
        }

        if (UserManager.getInstance().getLoginUserId() != 0) {
            addEventReportCommonParam(String.valueOf(UserManager.getInstance().getLoginUserId()), "userId");
        }
        return urlString;
    }

    /**
     * Takes the value first and the name second. The name-value pair is formatted and then
     * appended to urlString through one of two branches, chosen by whether urlString already
     * contains a question mark.
     */
    protected static void addEventReportCommonParam(String param, String paramName) {
        String commonParam = String.format("", paramName, param);

        if (urlString.indexOf("?") == -1) {
            urlString = String.format("", urlString, commonParam);
        } else {
            urlString = String.format("", urlString, commonParam);
        }
    }
}
