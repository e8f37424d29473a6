// Stand-in for Google Fit: its APIs answer through a GoogleApiClient; as the client never connects
// here (no Google Play services), each call answers API_NOT_CONNECTED.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSet;

public final class Fitness {
    public static final Api<Void> HISTORY_API = new Api<>("Fitness.HISTORY_API");
    public static final Api<Void> CONFIG_API = new Api<>("Fitness.CONFIG_API");
    public static final HistoryApi HistoryApi = new HistoryApi();
    public static final ConfigApi ConfigApi = new ConfigApi();

    public static final class HistoryApi {
        public PendingResult<Status> insertData(GoogleApiClient client, DataSet dataSet) {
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
