package com.calrovia.commonlogic.config;

/**
 * Switches of the logic layer: whether records are checked before they are stored or sent.
 */
public class LogicConfig {
    public static boolean checkDataValidity = true;
    public static boolean enableDataCheck = true;
}
