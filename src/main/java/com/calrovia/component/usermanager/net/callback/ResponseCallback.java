package com.calrovia.component.usermanager.net.callback;

/**
 * @Description:server result call back
 */
public interface ResponseCallback {
    /**
     * Receives the raw response text; JsonResponseCallback parses it as JSON.
     */
    void onResponse(String response);
}
