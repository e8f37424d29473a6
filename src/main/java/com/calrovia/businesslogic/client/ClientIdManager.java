package com.calrovia.businesslogic.client;

/**
 * The client id of a mobile number on this phone: the device id it was saved with.
 */
public class ClientIdManager {

    private static final ClientIdManager INSTANCE = new ClientIdManager();

    public static ClientIdManager getInstance() {
        return INSTANCE;
    }

    public void saveMobile(String mobile, String deviceId) {
        if (ClientIdStore.getInstance().getClientId(mobile) == null) {
            ClientIdStore.getInstance().saveClientId(mobile, deviceId);
        }
    }

    public String getClientId(String mobile) {
        return ClientIdStore.getInstance().getClientId(mobile);
    }
}
