/*
 * Holds two marker annotations with SOURCE retention, so they are kept only in source, and a name
 * lookup that returns an empty string for every target.
 */
package com.calrovia.share.param;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class Target {

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginTarget {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareTarget {}

    public static String getTargetName(int target) {
        return "";
    }
}
