package gz.calrovia.pedometer;

import android.os.Build;

/** API level of the device (BLE needs 18). */
public class AndroidVersion {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}
}
