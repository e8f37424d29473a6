// Stand-in for the NetworkBench (Tingyun) performance-monitoring agent: start() reports nowhere.
package com.networkbench.agent.impl;

import android.content.Context;

/**
 * Here start does nothing, unlike the real agent.
 */
public class NBSAppAgent {
    private final String licenseKey;
    private boolean locationServiceEnabled;

    private NBSAppAgent(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public static NBSAppAgent setLicenseKey(String licenseKey) {
        return new NBSAppAgent(licenseKey);
    }

    public NBSAppAgent withLocationServiceEnabled(boolean enabled) {
        locationServiceEnabled = enabled;
        return this;
    }

    public void start(Context context) {
    }
}
