package com.calrovia.businesslogic.config;

/**
 * Switches of the business layer: developer environment, record checks.
 */
public class AppConfig {

    private static final AppConfig INSTANCE = new AppConfig();

    public boolean isDeveloperEnvironment = !com.calrovia.commonlogic.config.AppConfig.isProductionEnv();
    public boolean dataCheckEnabled = true;

    public static AppConfig getInstance() {
        return INSTANCE;
    }
}
