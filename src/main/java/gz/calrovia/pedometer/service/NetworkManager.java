/*
 * Singleton that registers one connectivity broadcast receiver on the application context. On each
 * broadcast it checks AccountUtil.isNetworkConnected and calls the connected or disconnected
 * method on both the listener and the callback slot, skipping whichever is null. The started flag
 * guards registration, so a second start does not register twice and stop without start does
 * nothing.
 */
package gz.calrovia.pedometer.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import gz.calrovia.pedometer.util.AccountUtil;

/**
 * Watches the network of the older pedometer app: tells its listener (the application) and an
 * optional callback (NetworkService) when the network comes or goes.
 */
public class NetworkManager {

	public interface NetworkListener {
		void onNetworkConnected();

		void onNetworkDisconnected();
	}

	private static NetworkManager instance;

	private final Context context;
	private NetworkListener listener;
	private NetworkListener callback;
	private boolean started;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context c, Intent intent) {
			// The intent is ignored and the state is checked afresh, so each broadcast reports the
			// current state, even when it repeats the last one.
			boolean connected = AccountUtil.isNetworkConnected(context);
			// Both slots are read when the broadcast arrives, so setListener and setCallback take
			// effect on the next broadcast without registering again.
			for (NetworkListener l : new NetworkListener[] { listener, callback }) {
				if (l == null) {
					continue;
				}
				if (connected) {
					l.onNetworkConnected();
				} else {
					l.onNetworkDisconnected();
				}
			}
		}
	};

	private NetworkManager(Context context) {
		// Using the application context lets the receiver and the singleton outlive any activity
		// that first asked for it.
		this.context = context.getApplicationContext();
	}

	public static synchronized NetworkManager getInstance(Context context) {
		if (instance == null) {
			instance = new NetworkManager(context);
		}
		return instance;
	}

	public void setListener(NetworkListener listener) {
		this.listener = listener;
	}

	public void setCallback(NetworkListener callback) {
		this.callback = callback;
	}

	public void start() {
		if (!started) {
			started = true;
			context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		}
	}

	public void stop() {
		if (started) {
			started = false;
			context.unregisterReceiver(receiver);
		}
	}
}
