// Stand-in support for the device stand-ins: reaches Robolectric's Bluetooth shadows (the
// test-time Android Bluetooth stack) by reflection, so stubs/ compiles without Robolectric. Only
// works when the program runs under Robolectric (tests, the start launcher).
package gz.calrovia.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Set;

/**
 * Calls on the shadows of the Bluetooth adapter, devices and GATT objects.
 */
final class ShadowBridge {

    interface GattConnectionListener {
        void onNewGattConnection(BluetoothGatt gatt);
    }

    private ShadowBridge() {
    }

    /**
     * Fails with IllegalStateException whenever Robolectric's Shadow class is absent or extract
     * fails, so every helper below fails the same way outside Robolectric.
     */
    static Object shadowOf(Object real) {
        try {
            Class<?> shadow = Class.forName("org.robolectric.shadow.api.Shadow");
            return shadow.getMethod("extract", Object.class).invoke(null, real);
        } catch (Exception e) {
            throw new IllegalStateException("Bluetooth stand-ins need Robolectric's shadows", e);
        }
    }

    /**
     * Looks the method up by exact parameter types on the shadow's runtime class, and any lookup
     * or invocation exception comes back as IllegalStateException naming the method.
     */
    static Object call(Object target, String name, Class<?>[] types, Object... args) {
        try {
            Method method = target.getClass().getMethod(name, types);
            return method.invoke(target, args);
        } catch (Exception e) {
            throw new IllegalStateException("shadow call " + name + " failed", e);
        }
    }

    @SuppressWarnings("unchecked")
    static Set<BluetoothAdapter.LeScanCallback> leScanCallbacks(BluetoothAdapter adapter) {
        return (Set<BluetoothAdapter.LeScanCallback>) call(shadowOf(adapter), "getLeScanCallbacks", new Class<?>[0]);
    }

    static void setGattConnectionInterceptor(BluetoothDevice device, final GattConnectionListener listener) {
        try {
            Class<?> interceptor = Class.forName("org.robolectric.shadows.ShadowBluetoothDevice$BluetoothGattConnectionInterceptor");
            // The proxy answers every interceptor method with null and passes only
            // onNewGattConnection on to the listener.
            Object proxy = Proxy.newProxyInstance(interceptor.getClassLoader(), new Class<?>[]{interceptor}, new InvocationHandler() {
                @Override
                public Object invoke(Object p, Method method, Object[] args) {
                    if ("onNewGattConnection".equals(method.getName())) {
                        listener.onNewGattConnection((BluetoothGatt) args[0]);
                    }
                    return null;
                }
            });
            call(shadowOf(device), "setGattConnectionInterceptor", new Class<?>[]{interceptor}, proxy);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Bluetooth stand-ins need Robolectric's shadows", e);
        }
    }

    /** The device of the address, named, answers GATT connections through the listener from now on. */
    static void switchOn(String address, String name, GattConnectionListener listener) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        setName(device, name);
        setGattConnectionInterceptor(device, listener);
    }

    /** One advertisement (flags, the 16-bit service, the name) of the device to every LE scan running now. */
    static void advertise(String address, int service, String name, int rssi) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(3);
        out.write(0x03);
        // The 16-bit UUID goes in little-endian, so 0x180D is written as 0x0D then 0x18.
        out.write(service & 0xFF);
        out.write(service >> 8);
        byte[] nameBytes = name.getBytes(Charset.forName("US-ASCII"));
        // The length byte counts the type byte plus the name, so "P2" gives 3.
        out.write(nameBytes.length + 1);
        out.write(0x09);
        out.write(nameBytes, 0, nameBytes.length);
        out.write(0);
        byte[] record = out.toByteArray();
        // Walks a copy, so a callback that stops its scan while being called does not change the
        // set being iterated.
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<BluetoothAdapter.LeScanCallback>(leScanCallbacks(adapter))) {
            callback.onLeScan(adapter.getRemoteDevice(address), rssi, record);
        }
    }

    static void setName(BluetoothDevice device, String name) {
        call(shadowOf(device), "setName", new Class<?>[]{String.class}, name);
    }

    static BluetoothGattCallback getGattCallback(BluetoothGatt gatt) {
        return (BluetoothGattCallback) call(shadowOf(gatt), "getGattCallback", new Class<?>[0]);
    }

    static void setGattCallback(BluetoothGatt gatt, BluetoothGattCallback callback) {
        call(shadowOf(gatt), "setGattCallback", new Class<?>[]{BluetoothGattCallback.class}, callback);
    }

    static void addDiscoverableService(BluetoothGatt gatt, BluetoothGattService service) {
        call(shadowOf(gatt), "addDiscoverableService", new Class<?>[]{BluetoothGattService.class}, service);
    }

    static void allowCharacteristicNotification(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        call(shadowOf(gatt), "allowCharacteristicNotification", new Class<?>[]{BluetoothGattCharacteristic.class}, characteristic);
    }

    static void notifyConnection(BluetoothGatt gatt, String address) {
        call(shadowOf(gatt), "notifyConnection", new Class<?>[]{String.class}, address);
    }

    static void notifyDisconnection(BluetoothGatt gatt, String address) {
        call(shadowOf(gatt), "notifyDisconnection", new Class<?>[]{String.class}, address);
    }

    /** A GATT callback that hands the app's stack what it is told; a stand-in listens in on the rest. */
    static class Relay extends BluetoothGattCallback {
        /**
         * Only the four events overridden below reach app; any other callback gets
         * BluetoothGattCallback's empty defaults unless a subclass overrides it.
         */
        final BluetoothGattCallback app;

        Relay(BluetoothGattCallback app) {
            this.app = app;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            app.onServicesDiscovered(g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            app.onReadRemoteRssi(g, rssi, status);
        }
    }

    /** A readable characteristic (16-bit UUID) holding the value. */
    static BluetoothGattCharacteristic readable(int uuid, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(StandInBand.uuid16(uuid),
                BluetoothGattCharacteristic.PROPERTY_READ, BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        return c;
    }

    /** The value's low bytes at the offset, most significant first. */
    static void put(byte[] target, int offset, int value, int length) {
        // Fills from the last byte backwards: put(t, 2, 0x1234, 2) sets t[3]=0x34 then t[2]=0x12,
        // and higher bits beyond length bytes are dropped.
        for (int i = length - 1; i >= 0; i--) {
            target[offset + i] = (byte) value;
            value >>= 8;
        }
    }
}
