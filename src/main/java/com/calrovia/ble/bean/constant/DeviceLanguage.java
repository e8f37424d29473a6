package com.calrovia.ble.bean.constant;

/**
 * A display language of the band, by its ISO code ("en", "zh" ...).
 */
public class DeviceLanguage {

    private final String languageCode;

    public DeviceLanguage(String languageCode) {
        this.languageCode = languageCode;
    }

    public String getLanguageCode() {
        return languageCode;
    }
}
