/*
 * Serializes one worker's GATT requests: callers add BluetoothGattMessages and call
 * handleBluetoothGattEvent, which starts the head of the queue when nothing is in flight. A
 * started read, write, enable, disable or rssi request becomes current. It stays at the head until
 * removeBluetoothEvent takes it off, and a timer on the main looper reports it if that takes
 * longer than eventTimeout. GATT calls and listener callbacks run outside the lock; only the
 * queue, current and last are touched under it. Adding or removing never starts work by itself, so
 * callers must call handleBluetoothGattEvent again after each change.
 */
package com.calrovia.ble.system.gatt;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import com.calrovia.ble.bean.constant.CharacteristicStatus;
import com.calrovia.ble.protocol.IDeviceServiceProfiles;
import com.calrovia.ble.protocol.frame.ResponsePacket;
import com.calrovia.ble.protocol.worker.IBaseDeviceWorker;
import com.calrovia.ble.system.gatt.common.BluetoothGattMessage;
import com.calrovia.ble.tools.DataFormatUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * Runs a worker's GATT operations one at a time. The head of the queue is started; a read,
 * write, enable, disable or rssi request stays at the head until its GATT callback removes it
 * (or its timeout fires), a DONE marker is reported as soon as it reaches the head.
 */
public class BluetoothGattProcessor {

    /**
     * In milliseconds; setEventTimeout changes it for requests started afterwards.
     */
    private static final long DEFAULT_EVENT_TIMEOUT = 5000;

    private final IBaseDeviceWorker worker;
    private final IBluetoothGattEventListener listener;
    private final LinkedList<BluetoothGattMessage> queue = new LinkedList<BluetoothGattMessage>();
    private final Handler timeoutHandler = new Handler(Looper.getMainLooper());
    private long eventTimeout = DEFAULT_EVENT_TIMEOUT;
    /**
     * The message started and still waiting for its GATT callback; while it is non-null,
     * handleBluetoothGattEvent starts nothing.
     */
    private BluetoothGattMessage current;
    /**
     * The last message that was current when removeBluetoothEvent took it off;
     * cancelAllBluetoothGattEvent leaves it as it is.
     */
    private BluetoothGattMessage last;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            BluetoothGattMessage msg;
            synchronized (BluetoothGattProcessor.this) {
                // The runnable only reports; current is not cleared, so the queue stays blocked
                // until removeBluetoothEvent or cancelAllBluetoothGattEvent.
                msg = current;
            }
            if (msg != null) {
                listener.onBluetoothGattEventProcessTimeout(msg);
            }
        }
    };

    public BluetoothGattProcessor(IBaseDeviceWorker worker, IBluetoothGattEventListener listener) {
        this.worker = worker;
        this.listener = listener;
    }

    public void setEventTimeout(long timeout) {
        this.eventTimeout = timeout;
    }

    public synchronized void addBluetoothGattEvent(BluetoothGattMessage msg) {
        if (msg != null) {
            // Null is ignored, and a queued message is not started until handleBluetoothGattEvent
            // runs.
            queue.add(msg);
        }
    }

    public synchronized void removeBluetoothEvent(BluetoothGattMessage msg) {
        if (msg == null) {
            return;
        }
        queue.remove(msg);
        // Removing a message that is only queued just drops it; removing the current one also
        // stops its timer and moves it to last.
        if (msg == current) {
            timeoutHandler.removeCallbacks(timeoutRunnable);
            last = current;
            current = null;
        }
    }

    /**
     * Starts the head of the queue unless an operation is still waiting for its callback.
     */
    public void handleBluetoothGattEvent() {
        BluetoothGattMessage msg;
        synchronized (this) {
            if (current != null || queue.isEmpty()) {
                return;
            }
            // peek, not poll: the message stays in the queue while it runs and is taken off only
            // by removeBluetoothEvent.
            msg = queue.peek();
            current = msg;
        }
        CharacteristicStatus action = msg.getAction();
        // These DONE markers make no GATT call; they are reported as started at once and current
        // is cleared before the report.
        if (action == CharacteristicStatus.ENABLE_DONE || action == CharacteristicStatus.DISABLE_DONE
                || action == CharacteristicStatus.READ_DONE) {
            synchronized (this) {
                current = null;
            }
            listener.onBluetoothGattEventProcessResult(msg, true);
            // The recursion starts whatever is at the head after the listener has run, so it moves
            // on only if the listener removed the marker.
            handleBluetoothGattEvent();
            return;
        }
        // The GATT call runs outside the lock, so a callback thread can call removeBluetoothEvent
        // meanwhile.
        boolean started = execute(msg);
        if (started) {
            synchronized (this) {
                // The timer is armed only if the callback has not already removed this message
                // during execute; otherwise a stale timeout would fire for a finished request.
                if (current == msg) {
                    timeoutHandler.postDelayed(timeoutRunnable, eventTimeout);
                }
            }
        } else {
            synchronized (this) {
                // A failed start clears current but leaves the message at the head, so the next
                // handleBluetoothGattEvent tries the same message again.
                current = null;
            }
        }
        listener.onBluetoothGattEventProcessResult(msg, started);
    }

    private boolean execute(BluetoothGattMessage msg) {
        BluetoothGatt gatt = msg.getGatt();
        if (gatt == null) {
            return false;
        }
        BluetoothGattCharacteristic chara = msg.getCharacteristic();
        switch (msg.getAction()) {
            case READ_RSSI:
                return gatt.readRemoteRssi();
            case READ_CHARACTERISTIC:
                return chara != null && gatt.readCharacteristic(chara);
            case ENABLE_CHARACTERISTIC:
            case DISABLE_CHARACTERISTIC: {
                if (chara == null) {
                    return false;
                }
                boolean enable = msg.getAction() == CharacteristicStatus.ENABLE_CHARACTERISTIC;
                // The local notification switch comes first; the remote side changes only after
                // the descriptor write below.
                if (!gatt.setCharacteristicNotification(chara, enable)) {
                    return false;
                }
                BluetoothGattDescriptor descriptor = chara.getDescriptor(IDeviceServiceProfiles.DESCRIPTOR_UUID);
                if (descriptor == null) {
                    return false;
                }
                byte[] value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;
                if (enable) {
                    // Indication wins when the characteristic has the INDICATE bit; for example,
                    // properties with both NOTIFY and INDICATE set write ENABLE_INDICATION_VALUE.
                    value = (chara.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0
                            ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
                }
                descriptor.setValue(value);
                return gatt.writeDescriptor(descriptor);
            }
            case WRITE_CHARACTERISTIC: {
                ResponsePacket packet = msg.getDataPacket();
                if (packet == null) {
                    return false;
                }
                if (chara == null) {
                    return false;
                }
                // The packet holds hex text, which is turned into the raw bytes written to the
                // characteristic.
                chara.setValue(DataFormatUtils.hexStringToBytes(packet.getResponseData()));
                return gatt.writeCharacteristic(chara);
            }
            default:
                // Any other action, including the DONE markers if they reach here, counts as not
                // started.
                return false;
        }
    }

    public synchronized void cancelAllBluetoothGattEvent() {
        // The timer is removed first, so a pending timeout cannot report a message that was just
        // cancelled.
        timeoutHandler.removeCallbacks(timeoutRunnable);
        queue.clear();
        current = null;
    }

    public synchronized void clearBluetoothGattEventQueue() {
        cancelAllBluetoothGattEvent();
    }

    public synchronized BluetoothGattMessage getCurrentGattMessage() {
        return current;
    }

    public synchronized BluetoothGattMessage getLastGattMessage() {
        return last;
    }

    /**
     * The message after the one in progress; removed from the queue when asked.
     */
    public synchronized BluetoothGattMessage getNextGattAction(boolean removeFromQueue) {
        // The first queued message that is not current, which is normally the entry behind the
        // head while a request is in flight.
        BluetoothGattMessage next = null;
        for (BluetoothGattMessage msg : queue) {
            if (msg != current) {
                next = msg;
                break;
            }
        }
        if (next != null && removeFromQueue) {
            queue.remove(next);
        }
        return next;
    }

    public synchronized Queue<BluetoothGattMessage> getAllBluetoothGattEvents() {
        // A copy, so callers can iterate it while the processor keeps changing its queue.
        return new LinkedList<BluetoothGattMessage>(queue);
    }
}
