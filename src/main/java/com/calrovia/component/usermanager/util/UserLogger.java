/*
 * Forwards account log messages unchanged to Logger.logInfo.
 */
package com.calrovia.component.usermanager.util;

/**
 * 账号相关（微信登录等）的日志
 */
public class UserLogger {

    public static void log(String message) {
        Logger.logInfo(message);
    }
}
