package com.calrovia.businesslogic.util;

import android.text.TextUtils;

public class StringUtils {
    /**
     * Returns an empty string if str is null, otherwise returns str unchanged.
     */
    public static String orEmpty(String str){
        // An empty string also returns "", so callers can treat null and empty the same way.
        if(TextUtils.isEmpty(str)){
            return "";
        }

        return str;
    }

    /**
     * Returns "0" for null or an empty rendering, e.g. orZero(12) gives "12" and orZero("") gives
     * "0".
     */
    public static String orZero(Object str){
        if(str == null || TextUtils.isEmpty(String.valueOf(str))){
            return "0";
        }

        return String.valueOf(str);
    }
}
