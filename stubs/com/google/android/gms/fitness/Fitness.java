// Stand-in for Google Fit: its APIs answer through a GoogleApiClient, API_NOT_CONNECTED while the
// client is not connected. The history keeps, in memory, the data sets inserted under the phone's
// signed-in Google account (the system property "standin.google.idtoken" the client connected with).
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Fitness {
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    public static final class HistoryApi {
        private final Map<String, List<DataSet>> inserted = new HashMap<>();

        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
            if (client.isConnected()) {
                synchronized (inserted) {
                    String account = System.getProperty("standin.google.idtoken");
                    if (!inserted.containsKey(account)) inserted.put(account, new ArrayList<DataSet>());
                    inserted.get(account).add(dataSet);
                }
            }
            return answer(client);
        }
    }

    public static final class ConfigApi {
        public PendingResult<Status> disableFit(GoogleApiClient client) {
            return answer(client);
        }
    }

    static PendingResult<Status> answer(GoogleApiClient client) {
        return new PendingResult<>(new Status(client.isConnected() ? 0 : Status.API_NOT_CONNECTED));
    }
}
