// Stand-in for the pelrerex P200A sleep-pillow SDK (its own Bluetooth link to the pillow). No pillow
// answers here: login ends with a timeout after the timeout given; the other commands, which need a
// logged-in pillow, answer the same at once.
package com.pelrerex.sdk.p200a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pelrerex.sdk.constant.DeviceCode;
import com.pelrerex.sdk.interfs.IResultCallback;
import com.pelrerex.sdk.manager.CallbackData;
import com.pelrerex.sdk.p200a.domain.BatteryBean;
import com.pelrerex.sdk.p200a.domain.HistoryData;
import com.pelrerex.sdk.p200a.domain.LoginBean;

import java.util.List;

public class P200AHelper {
    private static P200AHelper instance;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static synchronized P200AHelper getInstance(Context context) {
        if (instance == null) {
            instance = new P200AHelper();
        }
        return instance;
    }

    public void login(String broadcastId, String mac, DeviceCode code, int userId, int timeoutMillis, final IResultCallback<LoginBean> callback) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onResultCallback(new CallbackData<LoginBean>(CallbackData.STATUS_TIMEOUT, null));
            }
        }, timeoutMillis);
    }

    public void getBattery(int timeoutMillis, IResultCallback<BatteryBean> callback) {
        callback.onResultCallback(new CallbackData<BatteryBean>(CallbackData.STATUS_TIMEOUT, null));
    }

    public void stopCollection(int timeoutMillis, IResultCallback<Void> callback) {
        callback.onResultCallback(new CallbackData<Void>(CallbackData.STATUS_TIMEOUT, null));
    }

    public void historyDownload(int height, int weight, int sex, IResultCallback<List<HistoryData>> callback) {
        callback.onResultCallback(new CallbackData<List<HistoryData>>(CallbackData.STATUS_TIMEOUT, null));
    }

    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
    }
}
