/*
 * Static, mutable defaults: the config asset path and switches for overriding the protocol URL
 * domain.
 */
package com.calrovia.commonlogic.config;

public class ConfigDefaults {
	public static String defaultConfigPath = "config/Default.xml";
	public static String overrideHost = "";
	public static String overrideDomain = ""; // 覆盖正常域名。
	public static boolean useOverrideDomain = false;
	public static boolean forceOverride = false;
}
