/*
 * Wraps AMap location clients for track recording. A lazily created singleton owns one continuous
 * client, which forwards each fix to the single listener registered by startLocation. A second
 * client serves one-off requests and stores the first fix with real coordinates in TraceManager's
 * static fields. The continuous client is configured once and left stopped, so no fixes arrive
 * before startLocation. stopLocation pauses it, while destroy or cancelOnceLocation discard it,
 * after which startLocation builds a new one.
 */
package gz.calrovia.weidong.logic.track.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.model.LatLng;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.lang.ref.SoftReference;

/**
 * @description 轨迹定位
 */
public class TraceLocationManager implements AMapLocationListener {
    /**
     * 声明AMapLocationClient类对象
     */
    private AMapLocationClient locationClient;
    private AMapLocationListener locationListener;//定位监听者
    /**
     * volatile so a write on one thread is visible to reads on other threads, such as the one
     * delivering callbacks.
     */
    private volatile boolean isLocating;//是否正在定位标志
    private int restartCount;

    private static TraceLocationManager instance;
    /**
     * Set by cancelOnceLocation, reset at each startOnceLocation, and read inside the one-off
     * callback.
     */
    private volatile boolean onceLocationCancelled;

    /**
     * synchronized so concurrent first calls create only one instance.
     */
    public static synchronized TraceLocationManager getInstance() {
        if (null == instance) {
            instance = new TraceLocationManager();
        }
        return instance;
    }

    private TraceLocationManager() {
        initLocationClient();
    }

    private void initLocationClient() {
        // Any exception during creation or setup is caught and printed, which can leave
        // locationClient null; startLocation retries creation in that case.
        try {
            onceLocationCancelled = false;
            locationClient = new AMapLocationClient(ApplicationHolder.getApplication());
            // 设置定位回调监听
            locationClient.setLocationListener(this);

            //声明AMapLocationClientOption对象
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //->高精度定位模式：会同时使用网络定位和GPS定位，优先返回最高精度的定位结果，以及对应的地址描述信息
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(2000);
            //可选，设置是否使用传感器
            mLocationOption.setSensorEnable(true);
            // 可选，设置是否返回逆地理地址信息。默认是true
            mLocationOption.setNeedAddress(true);
            // 可选，设置是否使用缓存定位，默认为true
            mLocationOption.setLocationCacheEnable(false);
            //开启WiFi扫描
            mLocationOption.setWifiScan(true);
            //开发者自定义定位场景为运动场景
            mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.Sport);
            mLocationOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTPS);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(mLocationOption);
            //停止定位
            locationClient.stopLocation();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AMapLocationClient getLocationClient(){
        return locationClient;
    }

    //每次启动请求定位
    public void startLocation(AMapLocationListener locationListener) {
        if (locationClient == null) {
            initLocationClient();
        }
        if (locationClient == null) {
            return;
        }
        // A second start while running is ignored. Its listener is not stored, and the first
        // listener keeps receiving fixes.
        if (isLocating) {
            LogicServices.getInstance()
                    .getFileOperations()
                    .logToQuaternary("TrackService startLocation isLocationing =true");
            return;
        }
        locationClient.startLocation();
        // The listener is stored after the start request, and onLocationChanged drops any fix that
        // arrives while it is still null.
        this.locationListener = locationListener;
        isLocating = true;
    }

    /**
     * 在适当的时候停止定位
     * 在停止定位后，如果再需要定位建议使用startLocation()重新启动定位，而不是重新new AMapLocationClient，重新new AMapLocationClient 会加大设备的内存消耗。
     * 在activity的onDestroy时停止定位，并不是调用stopLocation()，而是destroy()方法
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
        // With the listener cleared, fixes that arrive after the stop are dropped in
        // onLocationChanged.
        this.locationListener = null;//随着清空了
        isLocating = false;
    }

    public void destroy() {
        //销毁定位客户端，同时销毁本地定位服务。
        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
        }
        // Nulling the client makes the next startLocation build and configure a fresh one.
        locationClient = null;
        isLocating = false;
        restartCount = 0;
    }

    //定位回调
    @Override
    public void onLocationChanged(final AMapLocation location) {
        if (locationListener != null && location != null) {
            locationListener.onLocationChanged(location);
        }
    }


    //单次定位使用的客户端
    AMapLocationClient onceLocationClient = null;

    /**
     * 定位一次就好，只提供更新外面的坐标值。
     *
     * @param locationListener
     */
    public void startOnceLocation(final AMapLocationListener locationListener) {
        onceLocationCancelled = false;

        // The listener is held only softly, so under memory pressure it can be cleared. The
        // callback then skips it but still updates TraceManager.
        final SoftReference<AMapLocationListener> amapLocationListenerSoftReference = new SoftReference<>(locationListener);
        try {
            if (null == onceLocationClient) {
                onceLocationClient = new AMapLocationClient(ApplicationHolder.getApplication());
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // 设置定位回调监听
        onceLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //监听到定位后关闭本次onceLocation.
                if (null != aMapLocation) {
                    Log.d("locationTest", "startOnceLoction onLocationChanged " + aMapLocation.toString());
                    // Only successful fixes update the shared position; failed results still reach
                    // the listener below.
                    if (aMapLocation.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
                        //更新外面的最新坐标
                        TraceManager.sAMapLocation = aMapLocation;
                        TraceManager.sCurLatLng = new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude());
                    }
                } else {
                    Log.d("locationTest", "startOnceLoction onLocationChanged null");
                }
                final AMapLocationListener locationListener = amapLocationListenerSoftReference.get();
                //监听到定位更新则回调刷新外面的地图
                if (null != aMapLocation && null != locationListener) {
                    locationListener.onLocationChanged(aMapLocation);
                }
                //only once.
                if (null != onceLocationClient && null != aMapLocation && (0 != aMapLocation.getLatitude() || 0 != aMapLocation.getLongitude())) {
                    // Reached on the first non-null result whose latitude or longitude is
                    // non-zero. A result at exactly (0, 0) keeps the client running for a later
                    // callback unless the request was cancelled.
                    onceLocationClient.unRegisterLocationListener(this);
                    onceLocationClient.stopLocation();
                    onceLocationClient.onDestroy();
                    onceLocationClient = null;
                }else if(null != onceLocationClient && onceLocationCancelled){
                    //如果取消了定位
                    onceLocationCancelled  = false;
                    onceLocationClient.unRegisterLocationListener(this);
                    onceLocationClient.stopLocation();
                    onceLocationClient.onDestroy();
                    onceLocationClient = null;
                }
            }
        });
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        // The address language is Chinese while the app is running and English otherwise.
        if (CalroviaApplication.isAppRunning()) {
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.ZH);//geo即地理描述信息, 获取一次的地址即可
        } else {
            mLocationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.EN);//geo即地理描述信息, 获取一次的地址即可
        }
        //高精度定位模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // 可选，设置是否返回逆地理地址信息。默认是true
        mLocationOption.setNeedAddress(true);
        // 可选，设置是否使用缓存定位，默认为true
        mLocationOption.setLocationCacheEnable(false);
        mLocationOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        onceLocationClient.setLocationOption(mLocationOption);
        //关闭可能正在工作的高德客户端。这个可以停掉老的定位
        onceLocationClient.stopLocation();
        //开始定位
        onceLocationClient.startLocation();
    }

    /**
     * 取消单次定位并销毁定位客户端
     */
    public void cancelOnceLocation() {
        // Tears down both the one-off client and the continuous one. Afterwards isLocating is
        // false, and the next startLocation or startOnceLocation creates new clients.
        if (null != onceLocationClient) {
            onceLocationCancelled = true;
            onceLocationClient.stopLocation();
            onceLocationClient.onDestroy();
            onceLocationClient = null;
        }
        if (null != locationClient) {
            locationClient.unRegisterLocationListener(this);
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
            isLocating = false;
        }
    }

    /**
     * 收到广播后重新开启定位，暂未使用
     */
    private BroadcastReceiver restartReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Restarts the continuous client only for the "LOCATION" action and only while it
            // still exists; the stored listener is left unchanged.
            if (intent.getAction().equals("LOCATION")) {
                if (null != locationClient) {
                    locationClient.startLocation();
                }
            }
        }
    };
}
