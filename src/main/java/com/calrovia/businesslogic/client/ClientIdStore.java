/*
 * Keeps client ids in the shared ConfigStore: one per user, stored under the user id followed by
 * "ls_client_id". It also holds a current client id, a role type and an event report database
 * name, each read with its own default.
 */
package com.calrovia.businesslogic.client;

import android.text.TextUtils;

import com.calrovia.commonlogic.config.ConfigStore;
import com.calrovia.commonlogic.config.ConfigStoreProvider;

public class ClientIdStore {

    public static ClientIdStore instance = null;

    private ConfigStore config = null;

    private ClientIdStore() {
        config = ConfigStoreProvider.getInstance();
    }

    public static final ClientIdStore getInstance() {
        if (instance == null) {
            synchronized (ClientIdStore.class) {
                if (instance == null) {
                    instance = new ClientIdStore();
                }
            }
        }
        return instance;
    }

    public void saveClientId(String userid, String clientId) {
        // The first id saved for a user is kept: with user "42", saving "a" stores "a" under
        // "42ls_client_id", and a later save of "b" leaves "a" in place and sets the current id to
        // "a".
        String localClientId = config.getString(userid + "ls_client_id", "");
        String newClientId = "";
        if (TextUtils.isEmpty(localClientId)) {
            config.putString(userid + "ls_client_id", clientId);
            newClientId = clientId;
        } else {
            newClientId = localClientId;
        }
        setCurrentClientId(newClientId);
    }

    public String getClientId(String userId) {
        return config.getString(userId + "ls_client_id", "");
    }

    public String getDefaultClientId(){
        // This bare key equals the per-user key for an empty user id, so saveClientId("", id)
        // writes the value read here.
        return config.getString("ls_client_id","");
    }

    public String getCurrentClientId() {
        return config.getString("current_client_id", "");
    }

    public void setCurrentClientId(String clientId) {
        config.putString("current_client_id", clientId);
    }

    public int getCurrentRoleType() {
        return config.getInt("cur_role_type", 0);
    }


    public String getEventReportDbName() {
        return config.getString("event_report_db_name", "EVENT_REPORTS");
    }


}
