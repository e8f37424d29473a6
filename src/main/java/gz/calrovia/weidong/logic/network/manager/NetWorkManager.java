/*
 * Watches system connectivity broadcasts and passes them on to registered NetWorkListener
 * observers; on Wi-Fi it also starts uploading locally held data to the server.
 * startNetWorkListener registers one receiver with the application context, and its onReceive
 * reads the active network and calls either the connect or the disconnect notifier. All listeners
 * share one observer key, so add, remove and notify always work on the same list. Uploads run in
 * two stages: sleep and step uploads run at once, while the rest are debounced onto the background
 * handler.
 */
package gz.calrovia.weidong.logic.network.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.calrovia.common.Logger;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;
import com.calrovia.foundation.ApplicationHolder;
import com.tencent.wcdb.CursorWindowAllocationException;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.util.List;

/**
 * 网络相关初始化管理
 */
public class NetWorkManager extends BaseAppLogicManager {

    /**
     * Single observer key used by add, remove and both notify methods; changing it in only one
     * place would leave listeners that are never notified.
     */
    private final String KEY_OB_NETWORK_CHANGE = "KEY_OB_NETWORK_CHANGE";
    /**
     * Guards against registering the receiver twice and against unregistering one that was never
     * registered.
     */
    private boolean isStart = false;
    private IntentFilter intentFilter;
    private NetworkChangeReceiver myReceiver;

    public NetWorkManager() {

    }

    /**
     * 监听系统网络变更
     */
    public void startNetWorkListener() {
        if (isStart) {
            return;
        }

        // The receiver and the filter are created lazily and reused across stop and start cycles.
        if (myReceiver == null) {
            myReceiver = new NetworkChangeReceiver();
        }

        if (intentFilter == null) {
            intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        }

        isStart = true;
        try {
            ApplicationHolder.getApplication().registerReceiver(myReceiver, intentFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void stopNetWorkListener() {
        if (isStart) {
            try {
                ApplicationHolder.getApplication().unregisterReceiver(myReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }

            isStart = false;
        }
    }

    /**
     * 添加网络状态监听
     *
     * @param listener
     */
    public void addNetWorkListener(NetWorkListener listener) {
        addObserver(KEY_OB_NETWORK_CHANGE, listener);
    }

    public void removeNetWorkListener(NetWorkListener listener) {
        removeObserver(KEY_OB_NETWORK_CHANGE, listener);
    }

    /**
     * Wi-Fi connections trigger uploadAllData before listeners hear about the change; other
     * network types only notify.
     */
    private void notifyNetConnectObservers(int netType) {
        if (netType == ConnectivityManager.TYPE_WIFI) {
            uploadAllData();
        }

        List<Object> objects = getObservers(KEY_OB_NETWORK_CHANGE);
        if (null != objects) {
            // The observer list is untyped, so it is cast through a raw List; anything added under
            // this key must be a NetWorkListener.
            for (NetWorkListener obj : (List<NetWorkListener>) (List) objects) {
                obj.onNetConnectChanged(netType);
            }
        }
    }

    private Runnable mUploadOtherRunnable = new Runnable() {
        @Override
        public void run() {
            uploadOtherData();
        }
    };

    public void uploadAllData() {
        LogicServices.getInstance().getSleepManager().syncUploadSleepOrigin();
        LogicServices.getInstance().getStepManager().syncUploadStepOrigin();
        ApplicationHolder.getBackgroundHandler().removeCallbacks(mUploadOtherRunnable);
        // Removing before posting debounces the second stage: two calls made 1 s apart leave one
        // uploadOtherData run, 1.5 s after the last call, which is 2.5 s after the first.
        ApplicationHolder.getBackgroundHandler().postDelayed(mUploadOtherRunnable, 1500);
    }

    public void uploadOtherData() {
        // The steps run in order inside one try, so an exception from any step skips every step
        // after it.
        try {
            LogicServices.getInstance().getExerciseProgramManager().uploadAllProgramHeartToService();
            LogicServices.getInstance().getAerobicsManager().uploadAllNotSyncAerobics();
            BleDeviceManager.getInstance().uploadDeviceData();
            //体脂秤数据
            LogicServices.getInstance().getWeightManager().uploadWeightRecord();
            LogicServices.getInstance().getBloodSugarManager().uploadRecord();
            LogicServices.getInstance().getBloodPressureManager().uploadRecord();
            LogicServices.getInstance().getWeightManager().syncWeightDataFromDeviceManager();
            LogicServices.getInstance().getBodyRoundManager().syncBodyRound();
            //跑步记录
            LogicServices.getInstance().getSportItemManager().uploadRunRecord();
            //跑步记录科学计算
            LogicServices.getInstance().getRunCaloriesManager().uploadRunCaloriesToServer();
            //上传心率数据
            LogicServices.getInstance().getHeartRateNewManager().uploadHeartRate(null);
            //上传用户信息
            LogicServices.getInstance().getUserManager().syncUserinfo();
            //上传轨迹信息
            LogicServices.getInstance().getTraceManager().uploadTrace(CalroviaApplication
                    .getLoginUserId2());
        } catch (CursorWindowAllocationException e) {
            // This exception type is rethrown to the caller instead of being printed and swallowed
            // like the others.
            throw e;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void notifyNetDisconnectObservers() {
        List<Object> objects = getObservers(KEY_OB_NETWORK_CHANGE);
        if (null != objects) {
            for (NetWorkListener obj : (List<NetWorkListener>) (List) objects) {
                obj.onNetDisconnected();
            }
        }
    }

    private class NetworkChangeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The filter only adds this action, but the check keeps any other intent from being
            // treated as a connectivity change.
            if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
                // 创建连接管理器
                ConnectivityManager connectivityManager = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();//获取当前网络状态
                // A null active network and a network that is not available both count as
                // disconnected.
                if (null != activeNetInfo && activeNetInfo.isAvailable()) {//有可用网络
                    Logger.info("NetworkService", "当前网络名称：" + activeNetInfo.getTypeName());
                    notifyNetConnectObservers(activeNetInfo.getType());
                } else {//当前网络不可用
                    notifyNetDisconnectObservers();
                    Logger.info("NetworkService", "没有可用网络");
                }
            }
        }
    }
}
