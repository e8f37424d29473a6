package com.calrovia.commonlogic.config;

/**
 * Settings of the common layer: the app type from the config, and whether failed replies carry
 * detail errors ("err_details").
 */
public class CommonConfig {

    private static boolean detailErrorEnabled = true;

    public static int getAppType() {
        return AppConfig.getAppType();
    }

    public static boolean isDetailErrorEnabled() {
        return detailErrorEnabled;
    }
}
