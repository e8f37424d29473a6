/*
 * Collects four independent boolean flags about notification access and the listener services, and
 * each one is set and read separately. All of them start false, so a flag nobody set reads as not
 * working or not granted.
 */
package com.calrovia.ble.bean;

/**
 * Whether the app may read notifications and whether its listener services run and are bound.
 */
public class AppPermissionInfo {
    /**
     * The flags are not tied to each other here: nothing stops notifyServiceBind being true while
     * notifyServiceWorking is false, so a reader must check each flag it relies on.
     */
    private boolean notifyServiceWorking;
    private boolean enableReceiveNotify;
    private boolean notifyServiceBind;
    private boolean accessServiceWorking;

    public boolean isNotifyServiceWorking() {
        return notifyServiceWorking;
    }

    public void setNotifyServiceWorking(boolean notifyServiceWorking) {
        this.notifyServiceWorking = notifyServiceWorking;
    }

    public boolean isEnableReceiveNotify() {
        return enableReceiveNotify;
    }

    public void setEnableReceiveNotify(boolean enableReceiveNotify) {
        this.enableReceiveNotify = enableReceiveNotify;
    }

    public boolean isNotifyServiceBind() {
        return notifyServiceBind;
    }

    public void setNotifyServiceBind(boolean notifyServiceBind) {
        this.notifyServiceBind = notifyServiceBind;
    }

    public boolean isAccessServiceWorking() {
        return accessServiceWorking;
    }

    public void setAccessServiceWorking(boolean accessServiceWorking) {
        this.accessServiceWorking = accessServiceWorking;
    }
}
