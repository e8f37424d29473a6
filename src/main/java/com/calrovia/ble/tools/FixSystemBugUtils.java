/*
 * Uses reflection on hidden Bluetooth APIs to check whether the system Bluetooth manager still
 * counts this app as a BLE client. If it does not, it calls updateBleAppCount with the adapter's
 * own token to drop that registration and add it again. The helper methods look up declared
 * methods and fields and make them accessible. Any failure during the refresh is printed and
 * swallowed.
 */
package com.calrovia.ble.tools;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.os.Build;
import android.os.IBinder;

import com.calrovia.ble.LsBleManager;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class FixSystemBugUtils {

	// Re-registers this app in the system Bluetooth manager's BLE app count
	// through hidden APIs when the system no longer counts it as a BLE app.
	public static void refreshBleAppFromSystem() {
		int sdk = Build.VERSION.SDK_INT;
		// Below Android M nothing is attempted.
		if (sdk < Build.VERSION_CODES.M) {
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// No adapter means the device has no Bluetooth; a disabled adapter is skipped as well.
		if (adapter == null) {
			return;
		}
		if (!adapter.isEnabled()) {
			return;
		}
		try {
			final String pkgName = LsBleManager.getAppContext().getPackageName();
			Object b = getIBluetoothManager(adapter);
			Method m = b.getClass().getDeclaredMethod("isBleAppPresent");
			m.setAccessible(true);
			// A null return would fail on unboxing and land in the Throwable catch below.
			boolean isBle = (Boolean) m.invoke(b);
			if (isBle) {
				return;
			}
			// mToken is the IBinder the adapter identifies itself with, and it is passed as the
			// token in every updateBleAppCount call.
			Field f = BluetoothAdapter.class.getDeclaredField("mToken");
			f.setAccessible(true);
			Object token = f.get(adapter);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				m = b.getClass().getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class, String.class);
				m.setAccessible(true);
				// The calls run false then true, so the last one leaves this token registered.
				m.invoke(b, token, false, pkgName);
				m.invoke(b, token, true, pkgName);
			} else {
				try {
					// Before O the two-argument form is tried first.
					m = b.getClass().getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class);
					m.setAccessible(true);
					m.invoke(b, token, false);
					m.invoke(b, token, true);
				} catch (NoSuchMethodException e) {
					// Some builds already use the signature with the package name
					try {
						m = b.getClass().getDeclaredMethod("updateBleAppCount", IBinder.class, boolean.class, String.class);
						m.setAccessible(true);
						m.invoke(b, token, false, pkgName);
						m.invoke(b, token, true, pkgName);
					} catch (NoSuchMethodException e1) {
						// If neither signature exists, the refresh is abandoned after printing.
						e1.printStackTrace();
					}
				}
			}
		} catch (Throwable e) {
			// Reflection errors and exceptions thrown by the invoked methods are only printed, so
			// callers get no signal.
			e.printStackTrace();
		}
	}

	@SuppressLint("PrivateApi")
	public static Object getIBluetoothGatt(Object b) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException, InvocationTargetException {
		// Because b is typed Object, this resolves to the overload that searches b's runtime
		// class, and getDeclaredMethod does not look in superclasses.
		Method m = getDeclaredMethod(b, "getBluetoothGatt");
		return m.invoke(b);
	}

	@SuppressLint("PrivateApi")
	public static Object getIBluetoothManager(BluetoothAdapter adapter) throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
		Method m = getDeclaredMethod(BluetoothAdapter.class, "getBluetoothManager");
		return m.invoke(adapter);
	}

	public static Field getDeclaredField(Class<?> claz, String fieldName) throws NoSuchFieldException {
		Field field = claz.getDeclaredField(fieldName);
		field.setAccessible(true);
		return field;
	}

	public static Method getDeclaredMethod(Class<?> claz, String method, Class<?>... parameterTypes) throws NoSuchMethodException {
		Method m = claz.getDeclaredMethod(method, parameterTypes);
		m.setAccessible(true);
		return m;
	}

	public static Field getDeclaredField(Object b, String fieldName) throws NoSuchFieldException {
		return getDeclaredField(b.getClass(), fieldName);
	}

	public static Method getDeclaredMethod(Object b, String method, Class<?>... parameterTypes) throws NoSuchMethodException {
		return getDeclaredMethod(b.getClass(), method, parameterTypes);
	}
}
