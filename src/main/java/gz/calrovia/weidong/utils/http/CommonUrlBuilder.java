/*
 * Builds GET-style URLs from the session's base URL plus a path, then appends a fixed set of
 * URL-encoded device, locale, location and session parameters, and finally joins any
 * caller-supplied query onto the end. keyValueParam produces every parameter as "&key=value", and
 * only the first one has its ampersand stripped so the query starts cleanly after "?". Each call
 * reads the stores again and draws a new requestId, so two built URLs never share one.
 */
package gz.calrovia.weidong.utils.http;

import android.text.TextUtils;

import com.calrovia.businesslogic.client.ClientIdStore;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.businesslogic.network.NetworkType;
import com.calrovia.common.DeviceInfo;
import com.calrovia.common.LocationStore;
import com.calrovia.common.StringUtil;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.component.usermanager.UserManager;
import com.calrovia.common.display.ScreenSize;
import com.calrovia.foundation.ApplicationHolder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;
import java.util.TimeZone;

@Deprecated
public class CommonUrlBuilder {
    public static String appendQuery(String url, String extraParams) {
        return joinQuery(buildCommonUrl(url), extraParams);
    }

    /**
     * Picks the separator by whether the URL already has a query: "a" with "x=1" gives "a?x=1",
     * and "a?p=0" with "x=1" gives "a?p=0&x=1". Extras that already start with "&" are appended as
     * they are, and empty or null extras leave the URL unchanged. The URL itself must be non-null.
     */
    public static String joinQuery(String url, String extraParams) {
        if (!url.contains("?")) {
            return TextUtils.isEmpty(extraParams) ? url :
                    url + "?" + extraParams;
        } else {
            return TextUtils.isEmpty(extraParams) ? url :
                    url + (extraParams.startsWith("&") ? extraParams : "&" + extraParams);
        }
    }

    public static String buildCommonUrl(String url) {
        String urlstr = UserManager.getInstance().getBaseUrl();
        StringBuilder builder = new StringBuilder(urlstr + url + "?");
        // replace drops every "&", which here is only the leading one, because URLEncoder turns
        // any "&" inside the key or value into "%26"; the pair then follows the "?" directly.
        builder.append(keyValueParam("appType", String.valueOf(AppConfig.getAppType())).replace("&", ""));
        builder.append(keyValueParam("latitude", LocationStore.getLatitude()));
        builder.append(keyValueParam("longitude", LocationStore.getLongitude()));
        builder.append(keyValueParam("network_type", NetworkType.getNetworkType()));
        builder.append(keyValueParam("openudid", ""));
        builder.append(keyValueParam("systemType", "2"));
        builder.append(keyValueParam("version", DeviceInfo.getVersionName(ApplicationHolder.getApplication())));
        builder.append(keyValueParam("osversion", DeviceInfo.getOsVersion()));
        builder.append(keyValueParam("platform", "android"));
        builder.append(keyValueParam("screenWidth", String.valueOf(ScreenSize.getWidth(ApplicationHolder.getApplication().getApplicationContext()))));
        builder.append(keyValueParam("screenHeight", String.valueOf(ScreenSize.getHeight(ApplicationHolder.getApplication().getApplicationContext()))));
        builder.append(keyValueParam("devicemodel", DeviceInfo.getDeviceModel()));
        builder.append(keyValueParam("os_country", Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry()));
        builder.append(keyValueParam("os_langs", Locale.getDefault().getLanguage() == null ? "" : Locale.getDefault().getLanguage()));
        //渠道号
        builder.append(keyValueParam("promotion_channel", ApplicationHolder.getChannel()));
        builder.append(keyValueParam("requestId", StringUtil.randomUuid()));
        builder.append(keyValueParam("channel", ApplicationHolder.getChannel()));
        builder.append(keyValueParam("area", Locale.getDefault().getCountry() == null ? "" : Locale.getDefault().getCountry()));
        // Prefers the app's own language setting, falls back to the device locale's language, and
        // uses an empty string if that is null too.
        builder.append(keyValueParam("language", BaseBusinessLogicRequest.getAppLanguages() == null ? (Locale.getDefault().getLanguage() == null ? "" : Locale.getDefault().getLanguage()) : BaseBusinessLogicRequest.getAppLanguages()));//获取本地语言
        builder.append(keyValueParam("city", LocationStore.getCity()));//城市
        builder.append(keyValueParam("cityCode", LocationStore.getCityCode()));
        builder.append(keyValueParam("province", LocationStore.getProvince()));
        builder.append(keyValueParam("provinceCode", LocationStore.getProvinceCode()));
        builder.append(keyValueParam("areaCode", LocationStore.getAreaCode()));
        builder.append(keyValueParam("country", LocationStore.getCountry()));
        builder.append(keyValueParam("countryCode", LocationStore.getCountryCode()));
        // The timezone, access token and client id are left out entirely, key included, when they
        // are unavailable or empty, rather than being sent with an empty value.
        builder.append(TimeZone.getDefault() == null ? "" : keyValueParam("timezone", TimeZone.getDefault().getID()));
        builder.append(TextUtils.isEmpty(UserManager.getInstance().getAccessToken()) ? "" : keyValueParam("accessToken", UserManager.getInstance().getAccessToken()));
        builder.append(TextUtils.isEmpty(ClientIdStore.getInstance().getCurrentClientId()) ? "" : keyValueParam("clientId", ClientIdStore.getInstance().getCurrentClientId()));
        return builder.toString();
    }

    /**
     * Key and value are encoded separately before joining, so "city" with "San José" becomes
     * "&city=San+Jos%C3%A9". The value must be non-null, since URLEncoder.encode throws
     * NullPointerException on null.
     */
    private static String keyValueParam(String key, String value) {
        StringBuilder builder = new StringBuilder();
        builder.append("&");
        builder.append(urlEncode(key));
        builder.append("=");
        builder.append(urlEncode(value));
        return builder.toString();
    }

    /**
     * Java guarantees UTF-8 support, so the unencoded fallback exists only to satisfy the checked
     * exception.
     */
    private static String urlEncode(String origin) {
        try {
            return URLEncoder.encode(origin, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return origin;
    }

}
