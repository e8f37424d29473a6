/*
 * Adds the same set of URL parameters to every request passed in: app type and version, OS and
 * screen details, locale, channel, stored location fields, a fresh request id, a time-stamped hash
 * token and the time zone. It keeps no state of its own. Each call reads current values, so a
 * request carries what was true when it was constructed. The constructors of
 * BaseBusinessLogicRequest, LSDownloadRequest and LSUploadFileRequest call it.
 */
package com.calrovia.businesslogic.base.protocol;

import com.calrovia.businesslogic.util.NetworkUtil;
import com.calrovia.common.DeviceInfo;
import com.calrovia.common.Digest;
import com.calrovia.common.LocationStore;
import com.calrovia.common.StringUtil;
import com.calrovia.common.screen.ScreenSize;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.foundation.ApplicationHolder;

import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Description:添加固定参数
 */
public class CommonParams {

    public static void addCommonParams(ProtocolRequest request) {
        request.addUrlParams("appType", String.valueOf(AppConfig.getAppType()));
        request.addUrlParams("latitude", LocationStore.getLatitude());
        request.addUrlParams("longitude", LocationStore.getLongitude());
        request.addUrlParams("network_type", NetworkUtil.getNetworkType());
        // openudid is always sent with an empty value.
        request.addUrlParams("openudid", "");
        request.addUrlParams("systemType", "2");
        request.addUrlParams("version", DeviceInfo.getVersionName(ApplicationHolder.getApplication()));
        request.addUrlParams("osversion", DeviceInfo.getOsVersion());
        request.addUrlParams("platform", "android");
        request.addUrlParams("screenwidth", String.valueOf(ScreenSize.getScreenWidth(ApplicationHolder.getApplication().getApplicationContext())));
        request.addUrlParams("screenheight", String.valueOf(ScreenSize.getScreenHeight(ApplicationHolder.getApplication().getApplicationContext())));
        request.addUrlParams("devicemodel", DeviceInfo.getDeviceModel());
        // os_country and area both come from the default locale's country, for example "US" for
        // en_US.
        String country = Locale.getDefault().getCountry();
        request.addUrlParams("os_country", country == null ? "" : country);
        String language = Locale.getDefault().getLanguage();
        request.addUrlParams("os_langs", language == null ? "" : language);
        request.addUrlParams("promotion_channel", ApplicationHolder.getChannel());
        // A new random id is generated on every call, so each request instance gets its own
        // requestId.
        request.addUrlParams("requestId", StringUtil.randomUuid());
        request.addUrlParams("channel", ApplicationHolder.getChannel());
        String area = Locale.getDefault().getCountry();
        request.addUrlParams("area", area == null ? "" : area);
        // The app-level override from BaseBusinessLogicRequest takes priority. Only when it is
        // null does the default locale's language (for example "en") apply.
        String languages = BaseBusinessLogicRequest.getAppLanguages();
        if (languages == null)
            languages = Locale.getDefault().getLanguage();

        request.addUrlParams("language", languages == null ? "" : languages);
        request.addUrlParams("city", LocationStore.getCity());
        request.addUrlParams("cityCode", LocationStore.getCityCode());
        request.addUrlParams("province", LocationStore.getProvince());
        request.addUrlParams("provinceCode", LocationStore.getProvinceCode());
        request.addUrlParams("areaCode", LocationStore.getAreaCode());
        request.addUrlParams("country", LocationStore.getCountry());
        request.addUrlParams("countryCode", LocationStore.getCountryCode());
        // Token fields are added before the time zone, so they are included even if no time zone
        // is available.
        addTokenParams(request);
        TimeZone tz = TimeZone.getDefault();
        // The timezone parameter is simply omitted when no default zone is returned.
        if (tz != null) {
            request.addUrlParams("timezone", tz.getID());
        }
    }

    private static void addTokenParams(ProtocolRequest request) {
        // Current time in whole seconds since the epoch, cast to int.
        int ts = (int) (System.currentTimeMillis() / 1000);
        String rnd = UUID.randomUUID().toString();
        // Keeps the last 8 characters of the UUID string, which come from its final hex group.
        rnd = rnd.substring(rnd.length() - 8);
        // The token is the hash of rnd, then a fixed salt, then ts. Because rnd and ts are sent
        // alongside it, anyone holding the same salt can recompute the token and compare.
        String token = Digest.hash(rnd + "<REQUEST_TOKEN_SALT>" + ts);
        request.addUrlParams("requestToken", token);
        request.addUrlParams("ts", ts + "");
        request.addUrlParams("rnd", rnd);
    }
}
