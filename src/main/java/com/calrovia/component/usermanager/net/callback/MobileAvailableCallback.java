package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:result of UserManager.isMobileAvailable
 */
public interface MobileAvailableCallback extends ResultCallback {
}
