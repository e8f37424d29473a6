/*
 * Loads app settings once, when the class is first used. The static block reads a fixed set of
 * keys from the XML asset at ConfigDefaults.defaultConfigPath into configCache. It then derives
 * debug mode, the active environment mode, the protocol config name and appType. A true debug flag
 * in ConfigStoreProvider's store can switch debug on, and in debug mode a stored "mode" can
 * replace the XML one. Other classes read the results through the static getters, while getValue
 * and setValue work through configCache.
 */
package com.calrovia.commonlogic.config;

import android.text.TextUtils;

import com.calrovia.common.Logger;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

import com.calrovia.foundation.storage.XmlConfigReader;

public class AppConfig {
	/**
	 * 各环境对应的显示名称，pro、test、dailybuild、dev
	 */
	public static HashMap<String, String> modeNames;

	/**
	 * Filled by loadConfigFromXml and updated by setValue; it is read only while defaultConfigPath
	 * is non-null.
	 */
	private static final Map<String, String> configCache = new HashMap<String, String>();

	/**
	 * These initializers sit above the static block on purpose: static fields initialize in
	 * textual order, so a field moved below it would overwrite what loadConfig set.
	 */
	protected static boolean debugMode = false;
	protected static String currentMode = null;
	protected static String configuredMode = null;
	protected static String protocolConfigName = null;
	public static boolean initialized = false;

	/**
	 * Stays 6 when appType is missing from the XML or does not parse as an integer.
	 */
	private static int appType = 6;

	static {
		loadConfig();
	}

	/**
	 * A development or QA build (see isProductionEnv); read after loadConfig has run.
	 */
	public static boolean isDeveloperEnvironment = !isProductionEnv();
	public static boolean dataCheckEnabled = true;

	protected static void loadConfig() {
		loadConfigFromXml();
		// Debug is on when the XML value equals "true" in any case; otherwise the stored "debug"
		// string is tried, defaulting to "false".
		debugMode = String.valueOf(true).equalsIgnoreCase(getValue("debug"));
		if (!debugMode) {
			debugMode = Boolean.parseBoolean(ConfigStoreProvider.getInstance().getString("debug", "false"));
		}
		// Uses level 3 in debug mode and 5 otherwise.
		Logger.setLogLevel(debugMode ? 3 : 5);
		modeNames = new HashMap<String, String>();
		modeNames.put("pro", "现网环境");
		modeNames.put("test", "内测环境");
		modeNames.put("dailybuild", "DailyBuild");
		modeNames.put("dev", "开发环境");

		configuredMode = getValue("mode");
		if (isDebugMode()) {
			// Only in debug mode can a stored "mode" replace the XML one, which is also the
			// default when nothing is stored.
			currentMode = ConfigStoreProvider.getInstance().getString("mode", configuredMode);
		} else {
			currentMode = configuredMode;
		}
		// Written back so getValue("mode") agrees with getCurrentMode.
		setValue("mode", currentMode);
		Logger.info("DefaultConfig", String.format("配置文件环境：%s,实际使用环境：%s", configuredMode, currentMode));
		
		protocolConfigName = getValue("protocol_config_name");
		Logger.setAppId(getAppId());
		String appTypeString = getValue("appType");
		if(!TextUtils.isEmpty(appTypeString)) {
			try {
				appType = Integer.parseInt(appTypeString);
			} catch(NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isDebugMode() {
		return debugMode;
	}
	
	public static void setDebugMode(boolean isDebug) {
	    setValue("debug", String.valueOf(isDebug));
	    debugMode = isDebug;
	}

	public static String getAppId() {
		return AppConfig.getValue("appid");
	}

	public static String getCurrentMode() {
		return currentMode ;
	}

	public static String getConfiguredMode() {
		return configuredMode;
	}

	public static boolean isProductionEnv() {
		// Uses the XML mode, not the possibly overridden current mode: "dev" gives false, and
		// "pro" or a missing mode gives true.
		String env = getConfiguredMode();
		if (env == null) {
			return true;
		}
		return !env.contains("dev") && !env.contains("qa");
	}

	public static String getProtocolConfigName() {
		return protocolConfigName;
	}

	public static String getValue(String key) {
		// With no config path set, every key reads as null and setValue does nothing.
		if (ConfigDefaults.defaultConfigPath != null) {
			return configCache.get(key);
		}
		return null;
	}

	public static void setValue(String key, String value) {
		if (ConfigDefaults.defaultConfigPath != null) {
			XmlConfigReader.putConfigValue(configCache, key, value);
		}
	}

	public static int getAppType() {
		return appType;
	}
	
	private static void loadConfigFromXml() {
		Document document = XmlConfigReader.loadDocument(ConfigDefaults.defaultConfigPath);
		XmlConfigReader.getConfigValue(configCache, document, "debug");
		XmlConfigReader.getConfigValue(configCache, document, "appid");
		XmlConfigReader.getConfigValue(configCache, document, "sender_id");
		XmlConfigReader.getConfigValue(configCache, document, "UMENG_APPKEY");
		XmlConfigReader.getConfigValue(configCache, document, "mode");
		XmlConfigReader.getConfigValue(configCache, document, "protocol_config_name");
		XmlConfigReader.getConfigValue(configCache, document, "appType");
	}
}
