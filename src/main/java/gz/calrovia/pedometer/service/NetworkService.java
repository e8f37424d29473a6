package gz.calrovia.pedometer.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import gz.calrovia.pedometer.util.Logger;

/**
 * Cannot be bound because onBind returns null; it runs only while started. onCreate sets a
 * NetworkCallback on the NetworkManager before calling start, and onDestroy calls stop.
 */
public class NetworkService extends Service {

	private NetworkManager networkManager;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Logger.log("Service", "NetworkService,onCreate");
		networkManager = NetworkManager.getInstance(this);
		networkManager.setCallback(new NetworkCallback(this));
		networkManager.start();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Logger.log("Service", "NetworkService,,onDestroy");
		networkManager.stop();
	}
}
