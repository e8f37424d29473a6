// Stand-in for an analytics agent's page tracking (com.analytics.agent): reports nowhere.
package com.analytics.agent;

public class AnalyticsAgent {
    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
