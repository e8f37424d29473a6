/*
 * Singleton that reads the current client id from ClientIdStore on every call, so a changed id
 * shows at once.
 */
package com.calrovia.commonlogic.config;

import com.calrovia.businesslogic.client.ClientIdStore;

/**
 * The client id the requests currently carry.
 */
public class ClientConfig {

    private static final ClientConfig INSTANCE = new ClientConfig();

    public static ClientConfig getInstance() {
        return INSTANCE;
    }

    public String getClientId() {
        return ClientIdStore.getInstance().getCurrentClientId();
    }
}
