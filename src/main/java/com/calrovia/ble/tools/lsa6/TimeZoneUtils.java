/*
 * Encodes the device's current UTC offset as a count of 15-minute steps from -12 hours, and packs
 * it with the current UTC time into a bond-status message.
 */
package com.calrovia.ble.tools.lsa6;

import com.calrovia.ble.protobuf.bean.LSHLogin;

import java.util.TimeZone;

public class TimeZoneUtils {
    public static int getTimeZoneCode() {
        TimeZone tz = TimeZone.getDefault();
        // 获取UTC的偏移时间，单位是毫秒（注意：获取的是总偏移时间QuarterOffset，非纯时区偏移)
        int quarter_offset = tz.getOffset(System.currentTimeMillis());

// 将时间单位转换为秒
        quarter_offset = quarter_offset/1000;
// offset取值范围是从-12*60*60 到 12*60*60
// 一个时区是15分钟(15风中是偏移时间)
// TimeZone * 15*60 = offset

// timezone 加上12的目的，是将范围从 -12*60*60 到 12*60*60 映射为 0到 24*60*60；
// 范围映射后除以一个时区的时间，即可得到时区code
        int timezonecode = (quarter_offset + 12*60*60)/(15*60);
        // For example, UTC+8 gives (28800 + 43200) / 900 = 80, and UTC-5 gives (-18000 + 43200) /
        // 900 = 28.
        return timezonecode;
    }
    public static LSHLogin.LSHBondStatus getCurrentTimezoneTime() {
        // Seconds since the epoch, cast to int.
        int current_time = (int)(System.currentTimeMillis()/1000);
        return LSHLogin.LSHBondStatus.newBuilder().
                setStatusValue(0).
                setPhoneTypeValue(1).
                setTimeZone(getTimeZoneCode()).
                setUTC(current_time).
                build();

    }
}
