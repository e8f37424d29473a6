/*
 * Started Android service that creates a location client and passes itself to it as the callback
 * target. Each fix that passes the checks in a(AMapLocation) is stored with the current time,
 * latitude, longitude and accuracy, and a MovingBroadcast intent follows. onStartCommand runs
 * initLocation; onDestroy runs stopLocation to drop the client. The android.location callbacks are
 * empty.
 */
package gz.calrovia.pedometer.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.amap.api.location.AMapLocation;

import gz.calrovia.pedometer.db.DataManager;
import gz.calrovia.pedometer.db.LocationStore;
import gz.calrovia.pedometer.model.LocationDataOrigin;

import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 获取定位的service
 * 
 */
public class LocationService extends Service implements com.amap.api.location.e{
	// 定位相关
	private com.amap.api.location.f locationClient;
	private LocationStore dataStore;
	private DataManager dbHelper;
	/**
	 * Multiplied by 1000 in initLocation, so the default of 5 is passed as 5000.
	 */
	private int intervalSeconds = 5;

	/**
	 * 初始化定位
	 * 
	 */
	private void initLocation() {
		// dataStore must be set before any callback, because a(AMapLocation) writes to it without
		// a null check.
		dbHelper = DataManager.getInstance(getApplication());
		dataStore = dbHelper.getLocationStore();
		// cast picks the Context overload; this service is also the listener type
		locationClient = com.amap.api.location.f.a((Context) this);
		locationClient.a("lbs", 1000 * intervalSeconds, 15, this);
		locationClient.a(false);
	}
	

	/**
	 * 销毁定位
	 * 
	 */
	public void stopLocation() {
		// 停止定位
		if (locationClient != null) {
			locationClient.a((com.amap.api.location.e) this);
			locationClient.a();
		}
		// Cleared in every case, so a repeated stop skips the client calls.
		locationClient = null;
	}

	/**
	 * 定位监听
	 */
	@Override
	public void a(AMapLocation loc) {
		// Drops null input, any fix whose loc.a().a() is not 0, and accuracy of 80 or more; for
		// example 79.5 is kept and 80 is dropped.
		if (null != loc && loc.a().a() == 0 && loc.getAccuracy() < 80) {
			// The stored time is the device clock when the callback runs.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String dateStr = sdf.format(Calendar.getInstance().getTime());
			Log.e("LocationService坐标",loc.getLatitude()+"=="+"经纬度"+"=="+loc.getLongitude()+"**半径"+loc.getAccuracy());
						LocationDataOrigin origin = new LocationDataOrigin(dateStr,
								loc.getLatitude(), loc.getLongitude(), loc.getAccuracy());
						dataStore.insertLocation(origin);
				
				// The broadcast has no extras and is sent only after the insert.
				Intent intent=new Intent();
				intent.setAction("MovingBroadcast");
				sendBroadcast(intent);
			}
	
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means the service cannot be bound.
		return null;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// stopLocation checks for null, so destroying before any start skips the client calls.
		stopLocation();
		stopForeground(true);
		Log.e("service","stop");
	}

	@Override
	public void onLocationChanged(Location location) {
		
	}

	@Override
	public void onProviderDisabled(String provider) {
		
	}

	@Override
	public void onProviderEnabled(String provider) {
		
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
		
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.e("service","开始定位");
		initLocation();
		// START_STICKY is passed in place of the incoming flags; every start request runs
		// initLocation again.
		return super.onStartCommand(intent, START_STICKY, startId);
	}
}
