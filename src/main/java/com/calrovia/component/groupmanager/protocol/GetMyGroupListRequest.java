/*
 * Builds a group-list request that carries the device's last saved location, read from
 * preferences. A null context falls back to the application context. Location fields are added
 * only when a latitude is stored. In that case longitude, province, city and area are also read
 * and sent, with no checks of their own.
 */
package com.calrovia.component.groupmanager.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

public class GetMyGroupListRequest extends BaseGroupRequest {

    private static final String LONGITUDE = "longitude";
    private static final String LATITUDE = "latitude";
    private static final String PROVINCE = "province";
    private static final String CITY = "city";
    private static final String AREA = "area";


    public GetMyGroupListRequest(Context context) {
        setmMethod(1);

        if (context == null) {
            context = ApplicationHolder.getApplication();
        }	

        if (!TextUtils.isEmpty(PreferenceUtil.getString2(context, LATITUDE))) {
            // Latitude and longitude are stored as text, so "31.2" becomes 31.2.
            // Double.parseDouble throws NumberFormatException if either value is not a number.
            addDoubleValue(LATITUDE, Double.parseDouble(PreferenceUtil.getString2(context,
                    LATITUDE)));
            addDoubleValue(LONGITUDE, Double.parseDouble(PreferenceUtil.getString2(context,
                    LONGITUDE)));

            addStringValue(PROVINCE, PreferenceUtil.getString2(context,PROVINCE));
            addStringValue(CITY, PreferenceUtil.getString2(context,CITY));
            addStringValue(AREA, PreferenceUtil.getString2(context,AREA));
        }

    }

}
