/*
 * A background service that requests Baidu location fixes in bd09ll coordinates every 5000 ms,
 * with GPS on and high-accuracy mode. It stores each fix with an accuracy radius under 100, along
 * with a local timestamp, in the app's LocationStore. Each start command builds a new
 * LocationClient, stopping any existing one first, and onDestroy stops it.
 */
package gz.calrovia.pedometer.ui.locationbaidu;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.LocationStore;
import gz.calrovia.pedometer.model.LocationDataOrigin;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class LocationService extends Service {

    private LocationClient locationClient;
    /**
     * One listener instance is created with the service and re-registered on every new client.
     */
    public LocationReceiver receiver= new LocationReceiver();

    private LocationStore locationStore;

    private boolean enabled=true;

    private DataManager dataManager;

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopForeground(true);
        locationClient.stop();
        Log.e("service", "stop");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e("service", "开始定位");
        startLocating();
        return super.onStartCommand(intent, Service.START_STICKY, startId);
    }

    /**
     * 开始定位
     */
    private void startLocating() {

        dataManager=DataManager.getInstance(this.getApplication());
        // Assigned before the client starts, so the receiver always has a store when the first fix
        // arrives.
        locationStore=dataManager.getLocationStore();

        if (locationClient != null) {
            locationClient.stop();
        }
        locationClient = new LocationClient(this);
        locationClient.registerLocationListener(receiver);
        
        LocationClientOption locationOption = new LocationClientOption();
        locationOption.setOpenGps(true);
        locationOption.setCoorType("bd09ll");//设置坐标类型
        locationOption.setLocationMode(LocationMode.Hight_Accuracy);//设置定位模式
        locationOption.setScanSpan(5000);//设置扫描时间间隔
        locationClient.setLocOption(locationOption);
        
        locationClient.start();
    }

    /**
     *
     * 位置信息接收
     *
     */
    public class LocationReceiver implements BDLocationListener{

        @Override
        public void onReceiveLocation(BDLocation location) {
        	
            if (location != null) {

                float radius=location.getRadius();
                // Only fixes with an accuracy radius below 100 are kept; for example, a radius of
                // 35 is saved and 150 is dropped.
                if (radius<100) {

                    // The timestamp is the device's time when the fix is received, in yyyy-MM-dd
                    // HH:mm:ss form.
                    SimpleDateFormat format =  new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    String dateStr = format.format(Calendar.getInstance().getTime());
                    Double lat= location.getLatitude();//纬度
                    Double lon= location.getLongitude();//经度
                  
                    locationStore.saveLocation(new LocationDataOrigin(dateStr,lat,lon,radius));
                }
            }
        }
    }
}
