// Stand-in for the older BLE SDK's data callback under its obfuscated name com.calrovia.ble.n (the
// older pedometer app's BleService registers one with f_2.a(n)). The SDK hands on what the band
// sends: its connection state, each protocol frame as hex with its command ("C7", "C9", "CA",
// "CE", "82", "83", "8B", "52", "53", "C3"), decoded step records, and the end of a sync.
package com.calrovia.ble;

import com.calrovia.ble.bean.PedometerData;
import com.calrovia.ble.bean.constant.DeviceConnectState;

import java.util.List;

public interface n {

	/** The connection to the device with this address (no colons) changed. */
	void a(DeviceConnectState state, String mac);

	/** A protocol frame (hex) of the given command from the device with this address. */
	void a(String mac, String command, String hex);

	/** Step records of the device; history: from its memory rather than the current day. */
	void a(String mac, List<PedometerData> records, boolean history);

	/** The device with this address has sent everything it held. */
	void b(String mac);
}
