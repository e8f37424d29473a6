/*
 * NetworkManager listener that only writes a log line when the network connects or disconnects;
 * the constructor does not keep the service it is given.
 */
package gz.calrovia.pedometer.service;

import gz.calrovia.pedometer.util.Logger;

/** NetworkService's notices of the network coming and going (logged). */
class NetworkCallback implements NetworkManager.NetworkListener {

	NetworkCallback(NetworkService service) {
	}

	@Override
	public void onNetworkConnected() {
		Logger.log("Service", "NetworkService,network connected");
	}

	@Override
	public void onNetworkDisconnected() {
		Logger.log("Service", "NetworkService,network disconnected");
	}
}
