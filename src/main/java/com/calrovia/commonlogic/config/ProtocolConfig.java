/*
 * Holds host and domain values read at class load from config/protocol/<name>, where the name
 * comes from AppConfig.getProtocolConfigName, so AppConfig loads first. The static getters look
 * keys up in protocolHosts, and getUrlDomain can be redirected through ConfigDefaults.
 */
package com.calrovia.commonlogic.config;

import java.util.HashMap;
import java.util.Map;

import org.w3c.dom.Document;

import com.calrovia.foundation.storage.XmlConfigReader;

public class ProtocolConfig {
	private static final Map<String, String> protocolHosts = new HashMap<String, String>();
	static String protocolConfigPath;


	static {
		// Evaluated once; a later change to the protocol config name does not reload these values.
		protocolConfigPath = String.format("config/protocol/%s", AppConfig.getProtocolConfigName());
		loadProtocolHosts();
	}

	/**
	 * URL of one request with a %s for its argument (ConfigManager.getProtocolConfig).
	 */
	String urlFormat;

	public String getUrlFormat() {
		return urlFormat;
	}

	public static String getUrlDomain() {
		// Checked on every call, so setting useOverrideDomain at runtime takes effect at once, and
		// overrideDomain is returned even when empty.
		if (ConfigDefaults.useOverrideDomain == true) {
			return ConfigDefaults.overrideDomain;
		} else {
			return getProtocolValue("url_domain");
		}
	}

	public static String getWebsocketHost() {
		return getProtocolValue("websocket_host");
	}

	public static String getStaticDomain() {
		return getProtocolValue("static_domain");
	}

	public static String getProtocolHost() {
		return getProtocolValue("protocol_host");
	}

	public static String getProtocolConfigUrlDomain() {
		return getUrlDomain();
	}

	/**
	 * Returns null for keys absent from the file. static_host, cookie_domain and TINYUN_APPKEY
	 * have no dedicated getter and are read through this method.
	 */
	public static String getProtocolValue(String key) {
		return protocolHosts.get(key);
	}

	private static void loadProtocolHosts() {
		Document document = XmlConfigReader.loadDocument(protocolConfigPath);
		// A missing or unreadable file leaves the map empty, so every getter then returns null.
		if (document == null) {
			return;
		}
		XmlConfigReader.getConfigValue(protocolHosts, document, "protocol_host");
		XmlConfigReader.getConfigValue(protocolHosts, document, "static_host");
		XmlConfigReader.getConfigValue(protocolHosts, document, "static_domain");
		XmlConfigReader.getConfigValue(protocolHosts, document, "url_domain");
		XmlConfigReader.getConfigValue(protocolHosts, document, "cookie_domain");
		XmlConfigReader.getConfigValue(protocolHosts, document, "TINYUN_APPKEY"); 
		XmlConfigReader.getConfigValue(protocolHosts, document, "websocket_host"); 
	}
}
