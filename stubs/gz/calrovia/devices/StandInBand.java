// Stand-in for a fitness band (A5 protocol, service A500) as the app's Bluetooth SDK meets it: it
// advertises through Robolectric's Bluetooth shadows, accepts the GATT connection, logs in, pairs
// with the code it shows, and answers with step and heart-rate records built from the values a run hands it.
// Settings the app pushes, and the call and message alerts written to its message service (FCC0), are kept
// as the bytes received. A band of a watch model also offers the watch data service (A601): what the app
// posts there is acknowledged and kept by its object id. It takes a firmware upgrade as a Nordic bootloader
// band does: asked on its WeChat channel (FEE7) it restarts as "LsDfu", takes the image over the DFU service
// (1530) and restarts as itself, running the version the image begins with. Not the real device.
package gz.calrovia.devices;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.HandlerThread;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;
import java.util.UUID;

/**
 * A band: its advertisement (name, A500 service), its GATT services (A500 with the A501
 * indications and the A502 write characteristic, and device information), and the A5
 * conversation: login request, pairing code request (0xA0) and result (0xA1), daily step records
 * (0x51), acknowledgements and pushes.
 * <p>
 * A5 frames: packet serial number (2 bytes, top bit set), frame count, frame index, up to 16
 * bytes of the message; the message is AA 01, the command, the data and a checksum byte (the sum
 * of the bytes before it).
 */
public class StandInBand {

    public static final UUID SERVICE_A5 = uuid16(0xA500);
    public static final UUID CHAR_INDICATE = uuid16(0xA501);
    public static final UUID CHAR_WRITE = uuid16(0xA502);
    private static final UUID SERVICE_DEVICE_INFO = uuid16(0x180A);
    private static final UUID CCCD = uuid16(0x2902);
    private static final UUID SERVICE_MESSAGE = uuid16(0xFCC0);
    private static final UUID CHAR_MESSAGE_WRITE = uuid16(0xFCC6);
    private static final UUID SERVICE_WATCH = uuid16(0xA601);
    private static final UUID CHAR_POST_NOTIFY = uuid16(0xA621);
    private static final UUID CHAR_POST_WRITE = uuid16(0xA624);
    private static final UUID SERVICE_WECHAT = uuid16(0xFEE7);
    private static final UUID CHAR_WECHAT_WRITE = uuid16(0xFEC7);
    private static final UUID CHAR_WECHAT_INDICATE = uuid16(0xFEC8);
    private static final UUID SERVICE_DFU = UUID.fromString("00001530-1212-EFDE-1523-785FEABCD123");
    private static final UUID CHAR_DFU_CONTROL = UUID.fromString("00001531-1212-EFDE-1523-785FEABCD123");
    private static final UUID CHAR_DFU_PACKET = UUID.fromString("00001532-1212-EFDE-1523-785FEABCD123");

    private static final int CMD_LOGIN = 0x02;
    private static final int CMD_DAILY_DATA = 0x51;
    private static final int CMD_HEART_RATE_DATA = 0x53;
    private static final int CMD_PAIRING_CODE = 0xA0;
    private static final int CMD_PAIRING_RESULT = 0xA1;
    private static final int CMD_BROADCAST_ID = 0x21;
    private static final int CMD_DISCONNECT = 0x22;
    private static final int PUSH_SERIAL = 0x8000;
    private static final int CMD_SLEEP_DATA = 0x52;

    private final String address;
    private final String name;
    private final String pairingCode;
    private final String model;
    private final Handler radio;

    private int steps;
    private long stepsUtc;
    private double calories;
    private int distance;
    private int exerciseTime;
    private long heartUtc;
    private int[] heartRates;

    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic indicate;
    private boolean loggedIn;
    private boolean paired;
    private int nextSerial = 0x8001;
    private int loginSerial;
    private final TreeMap<Integer, byte[]> frames = new TreeMap<Integer, byte[]>();
    private final List<byte[]> pushes = new ArrayList<byte[]>();
    private final List<Integer> acknowledged = new ArrayList<Integer>();
    // written from the app's GATT thread, which holds the app's locks: kept apart from the band's lock
    private final List<byte[]> alerts = Collections.synchronizedList(new ArrayList<byte[]>());
    private final List<byte[]> posts = new ArrayList<byte[]>();
    private final ByteArrayOutputStream post = new ByteArrayOutputStream();
    private BluetoothGattCharacteristic postNotify;
    private int[] sleepLevels;
    private long sleepUtc;
    // the upgrade: WeChat channel closed and reopened (the app asks for upgrade mode), bootloader
    // mode, the image size announced, packets per receipt, the image received, the last image taken
    private boolean wechatClosed;
    private boolean authAsked;
    private boolean dfu;
    private int imageSize = -1;
    private int receiptEvery;
    private int packets;
    private final ByteArrayOutputStream image = new ByteArrayOutputStream();
    private byte[] firmware;
    private String version = "V22";
    private BluetoothGattCharacteristic wechatIndicate;
    private BluetoothGattCharacteristic dfuControl;

    public StandInBand(String address, String name, String pairingCode) {
        this(address, name, pairingCode, "LS415");
    }

    /**
     * A band of the given model: a model other than the A5 bands' (LS4xx) is a watch, which also
     * offers the watch data service.
     */
    public StandInBand(String address, String name, String pairingCode, String model) {
        this.model = model;
        this.address = address;
        this.name = name;
        this.pairingCode = pairingCode;
        HandlerThread thread = new HandlerThread("stand-in-band-" + address);
        thread.start();
        this.radio = new Handler(thread.getLooper());
    }

    /**
     * The step record the band holds: steps at a UTC time (seconds), calories, distance (m) and
     * exercise time (s).
     */
    public synchronized void setSteps(int steps, long utcSeconds, double calories, int distance, int exerciseTime) {
        this.steps = steps;
        this.stepsUtc = utcSeconds;
        this.calories = calories;
        this.distance = distance;
        this.exerciseTime = exerciseTime;
    }

    /**
     * The heart-rate record the band holds: samples (beats per minute, one byte each) from a UTC
     * time (seconds); sent after the step record once the band is logged in.
     */
    public synchronized void setHeartRates(long utcSeconds, int... bpm) {
        this.heartUtc = utcSeconds;
        this.heartRates = bpm.clone();
    }

    public String getAddress() {
        return address;
    }

    public synchronized boolean isPaired() {
        return paired;
    }

    /**
     * The push messages received (command byte first), in order.
     */
    public synchronized List<byte[]> getPushes() {
        return new ArrayList<byte[]>(pushes);
    }

    /**
     * The writes received on the message service (call and app message alerts), in order.
     */
    public List<byte[]> getAlerts() {
        return new ArrayList<byte[]>(alerts);
    }

    /**
     * The objects the app posted to the watch data service (object id first, then its content),
     * in order.
     */
    public synchronized List<byte[]> getPosts() {
        return new ArrayList<byte[]>(posts);
    }

    /**
     * The commands of the band's records the app acknowledged.
     */
    public synchronized List<Integer> getAcknowledged() {
        return new ArrayList<Integer>(acknowledged);
    }

    /**
     * The last firmware image the band took in an upgrade (null before any).
     */
    public synchronized byte[] getFirmware() {
        return firmware;
    }

    /**
     * The night the band holds: its movement levels, one per 5 minutes, measured from a UTC time
     * (seconds); sent as a sleep record (0x52) once the app has acknowledged the step record.
     */
    public synchronized void setSleep(int[] levels, long utcSeconds) {
        this.sleepLevels = levels.clone();
        this.sleepUtc = utcSeconds;
    }

    /**
     * Switches the band on: it answers GATT connections from now on.
     */
    public void switchOn() {
        ShadowBridge.switchOn(address, name, this::accept);
    }

    /**
     * Sends one advertisement to every LE scan running now.
     */
    public void advertise() {
        ShadowBridge.advertise(address, dfu ? 0xFEE7 : 0xA500, dfu ? "LsDfu" : name, -58);
    }

    // ---- GATT server side ----

    private synchronized void accept(BluetoothGatt newGatt) {
        gatt = newGatt;
        loggedIn = false;
        frames.clear();
        app = ShadowBridge.getGattCallback(newGatt);
        wechatClosed = false;
        BluetoothGattService wechat = new BluetoothGattService(SERVICE_WECHAT, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        wechatIndicate = notifying(newGatt, wechat, CHAR_WECHAT_INDICATE);
        wechat.addCharacteristic(new BluetoothGattCharacteristic(CHAR_WECHAT_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        ShadowBridge.addDiscoverableService(newGatt, wechat);
        if (dfu) {
            BluetoothGattService bootloader = new BluetoothGattService(SERVICE_DFU, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            dfuControl = notifying(newGatt, bootloader, CHAR_DFU_CONTROL);
            bootloader.addCharacteristic(new BluetoothGattCharacteristic(CHAR_DFU_PACKET,
                    BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                    BluetoothGattCharacteristic.PERMISSION_WRITE));
            ShadowBridge.addDiscoverableService(newGatt, bootloader);
            ShadowBridge.setGattCallback(newGatt, new Radio(app));
            connectedLater();
            return;
        }
        BluetoothGattService band = new BluetoothGattService(SERVICE_A5, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        indicate = new BluetoothGattCharacteristic(CHAR_INDICATE,
                BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        indicate.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(CHAR_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE);
        band.addCharacteristic(indicate);
        band.addCharacteristic(write);
        BluetoothGattService info = new BluetoothGattService(SERVICE_DEVICE_INFO, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        info.addCharacteristic(ShadowBridge.readable(0x2A24, model.getBytes(Charset.forName("US-ASCII"))));
        info.addCharacteristic(ShadowBridge.readable(0x2A27, "H1".getBytes(Charset.forName("US-ASCII"))));
        info.addCharacteristic(ShadowBridge.readable(0x2A25, ("SN00" + address.replace(":", "")).getBytes(Charset.forName("US-ASCII"))));
        info.addCharacteristic(ShadowBridge.readable(0x2A26, version.getBytes(Charset.forName("US-ASCII"))));
        info.addCharacteristic(ShadowBridge.readable(0x2A28, version.getBytes(Charset.forName("US-ASCII"))));
        BluetoothGattService message = new BluetoothGattService(SERVICE_MESSAGE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        message.addCharacteristic(new BluetoothGattCharacteristic(CHAR_MESSAGE_WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic messageIndicate = new BluetoothGattCharacteristic(uuid16(0xFCC7),
                BluetoothGattCharacteristic.PROPERTY_INDICATE, BluetoothGattCharacteristic.PERMISSION_READ);
        messageIndicate.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        message.addCharacteristic(messageIndicate);
        ShadowBridge.addDiscoverableService(newGatt, band);
        ShadowBridge.addDiscoverableService(newGatt, info);
        ShadowBridge.addDiscoverableService(newGatt, message);
        ShadowBridge.allowCharacteristicNotification(newGatt, messageIndicate);
        if (!model.startsWith("LS4")) {
            BluetoothGattService watch = new BluetoothGattService(SERVICE_WATCH, BluetoothGattService.SERVICE_TYPE_PRIMARY);
            for (int uuid = 0xA620; uuid <= 0xA622; uuid++) {
                BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid16(uuid),
                        BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
                notify.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
                watch.addCharacteristic(notify);
                ShadowBridge.allowCharacteristicNotification(newGatt, notify);
                if (CHAR_POST_NOTIFY.equals(notify.getUuid())) {
                    postNotify = notify;
                }
            }
            for (int uuid = 0xA623; uuid <= 0xA625; uuid++) {
                watch.addCharacteristic(new BluetoothGattCharacteristic(uuid16(uuid),
                        BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
            }
            ShadowBridge.addDiscoverableService(newGatt, watch);
        }
        ShadowBridge.allowCharacteristicNotification(newGatt, indicate);
        ShadowBridge.setGattCallback(newGatt, new Radio(app));
        connectedLater();
    }

    private void connectedLater() {
        radio.postDelayed(new Runnable() {
            @Override
            public void run() {
                ShadowBridge.notifyConnection(gatt, address);
            }
        }, 20);
    }

    /** A characteristic (written to or notifying, with its CCCD) of the service, allowed to notify. */
    private static BluetoothGattCharacteristic notifying(BluetoothGatt gatt, BluetoothGattService service, UUID uuid) {
        BluetoothGattCharacteristic characteristic = new BluetoothGattCharacteristic(uuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_INDICATE | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        characteristic.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE | BluetoothGattDescriptor.PERMISSION_READ));
        service.addCharacteristic(characteristic);
        ShadowBridge.allowCharacteristicNotification(gatt, characteristic);
        return characteristic;
    }

    /**
     * The GATT callback the app's stack sees, with the band listening in on what is written.
     */
    private final class Radio extends ShadowBridge.Relay {
        Radio(BluetoothGattCallback app) {
            super(app);
        }

        @Override
        public void onDescriptorWrite(final BluetoothGatt g, final BluetoothGattDescriptor d, final int status) {
            // reported later, from the band's side, as onCharacteristicWrite is: the app writes
            // while holding its worker's lock, and the band's other reports take the callback's
            radio.post(new Runnable() {
                @Override
                public void run() {
                    app.onDescriptorWrite(g, d, status);
                }
            });
            if (CHAR_INDICATE.equals(d.getCharacteristic().getUuid()) && d.getValue() != null
                    && !Arrays.equals(d.getValue(), BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE)) {
                sendLater(CMD_LOGIN, new byte[16], true);
            }
            if (CHAR_WECHAT_INDICATE.equals(d.getCharacteristic().getUuid())) {
                wechatChannel();
            }
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            final byte[] value = c.getValue() == null ? null : c.getValue().clone();
            // reported later, from the band's side, as a phone's stack does: the app writes while
            // holding its worker's lock, which the band's notifications also need
            radio.post(new Runnable() {
                @Override
                public void run() {
                    app.onCharacteristicWrite(g, c, status);
                }
            });
            if (value != null && CHAR_MESSAGE_WRITE.equals(c.getUuid())) {
                alerts.add(value);
            }
            if (value != null && CHAR_POST_WRITE.equals(c.getUuid())) {
                radio.post(new Runnable() {
                    @Override
                    public void run() {
                        receivePost(value);
                    }
                });
            }
            if (value != null && (CHAR_WECHAT_WRITE.equals(c.getUuid()) || CHAR_DFU_CONTROL.equals(c.getUuid())
                    || CHAR_DFU_PACKET.equals(c.getUuid()))) {
                radio.post(new Runnable() {
                    @Override
                    public void run() {
                        receiveUpgrade(c.getUuid(), value);
                    }
                });
            }
            if (value != null && CHAR_WRITE.equals(c.getUuid())) {
                radio.post(new Runnable() {
                    @Override
                    public void run() {
                        receiveFrame(value);
                    }
                });
            }
        }
    }

    // ---- the firmware upgrade ----

    /**
     * The WeChat channel switched a second time on one link (closed, then opened again): how the
     * app's upgrade starts; the band asks it to authorise (AirSync auth request 10001: 0xFE,
     * version, length, command, sequence, body).
     */
    private synchronized void wechatChannel() {
        if (!wechatClosed) {
            wechatClosed = true;
        } else if (!dfu) {
            authAsked = true;
            final byte[] auth = {(byte) 0xFE, 0x01, 0x00, 0x0C, 0x27, 0x11, 0x00, 0x01, 0x0A, 0x02, 0x08, 0x00};
            radio.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyApp(wechatIndicate, auth);
                }
            }, 30);
        }
    }

    /**
     * The app's answer to the auth request sends the band to its bootloader; there it takes the
     * start (01, image kind), the image size and model on the packet characteristic, the receipt
     * interval (08), the image (03, then packets), validation (04) and activation (05), which
     * restarts it as itself with the image taken.
     */
    private synchronized void receiveUpgrade(UUID characteristic, byte[] value) {
        if (CHAR_WECHAT_WRITE.equals(characteristic)) {
            if (authAsked && !dfu) {
                authAsked = false;
                restart(true);
            }
        } else if (CHAR_DFU_CONTROL.equals(characteristic) && dfu) {
            int op = value[0] & 0xFF;
            if (op == 0x01) {
                imageSize = -1;
                image.reset();
                packets = 0;
            } else if (op == 0x08 && value.length >= 3) {
                receiptEvery = (value[1] & 0xFF) | ((value[2] & 0xFF) << 8);
            } else if (op == 0x04) {
                dfuAnswer(new byte[]{0x10, 0x04, (byte) (image.size() == imageSize ? 1 : 6)});
            } else if (op == 0x05 && image.size() == imageSize) {
                firmware = image.toByteArray();
                // the image begins with its version's text, up to a zero byte
                int end = 0;
                while (end < firmware.length && firmware[end] != 0) {
                    end++;
                }
                version = new String(firmware, 0, end, Charset.forName("US-ASCII"));
                restart(false);
            }
        } else if (CHAR_DFU_PACKET.equals(characteristic) && dfu) {
            if (imageSize < 0) {
                imageSize = (value[0] & 0xFF) | ((value[1] & 0xFF) << 8) | ((value[2] & 0xFF) << 16) | ((value[3] & 0xFF) << 24);
                dfuAnswer(new byte[]{0x10, 0x01, 0x01});
                return;
            }
            image.write(value, 0, value.length);
            packets++;
            if (image.size() >= imageSize) {
                dfuAnswer(new byte[]{0x10, 0x03, 0x01});
            } else if (receiptEvery > 0 && packets % receiptEvery == 0) {
                int received = image.size();
                dfuAnswer(new byte[]{0x11, (byte) received, (byte) (received >> 8), (byte) (received >> 16), (byte) (received >> 24)});
            }
        }
    }

    private void dfuAnswer(final byte[] value) {
        radio.post(new Runnable() {
            @Override
            public void run() {
                notifyApp(dfuControl, value);
            }
        });
    }

    /** Drops the link and comes back in the bootloader (or as itself), advertising again. */
    private void restart(final boolean bootloader) {
        radio.postDelayed(new Runnable() {
            @Override
            public void run() {
                dropConnection();
                synchronized (StandInBand.this) {
                    dfu = bootloader;
                }
                ShadowBridge.setName(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address), bootloader ? "LsDfu" : name);
            }
        }, 50);
    }

    // ---- the watch data service: posted objects ----

    /**
     * One packet of a post: a flag byte (first, more, stream, the session id in two bits), the
     * object id on the first packet and the packet index on the others, then up to 18 bytes. The
     * last packet of a window of ten, and the last one of the object, are acknowledged with the
     * object id, the session id and status 2, and the index; a whole object (less its 2-byte check
     * unless streamed) is kept.
     */
    private synchronized void receivePost(byte[] packet) {
        if (packet.length < 2) {
            return;
        }
        boolean first = (packet[0] & 0x80) != 0;
        boolean more = (packet[0] & 0x40) != 0;
        boolean stream = (packet[0] & 0x20) != 0;
        int sid = (packet[0] >> 3) & 0x03;
        if (first) {
            post.reset();
            post.write(packet[1]);
        }
        byte oid = post.size() == 0 ? 0 : post.toByteArray()[0];
        post.write(packet, 2, packet.length - 2);
        int index = first ? 0 : packet[1] & 0xFF;
        if (!more || index % 10 == 9) {
            final byte[] ack = {oid, (byte) ((sid << 2) | 2), (byte) index};
            radio.postDelayed(new Runnable() {
                @Override
                public void run() {
                    notifyApp(postNotify, ack);
                }
            }, 10);
        }
        if (!more) {
            byte[] object = post.toByteArray();
            posts.add(stream ? object : Arrays.copyOf(object, object.length - 2));
            post.reset();
        }
    }

    private void notifyApp(BluetoothGattCharacteristic characteristic, byte[] value) {
        BluetoothGattCallback callback;
        BluetoothGatt current;
        synchronized (this) {
            callback = app;
            current = gatt;
            characteristic.setValue(value);
        }
        callback.onCharacteristicChanged(current, characteristic);
    }

    // ---- the A5 conversation ----

    private synchronized void receiveFrame(byte[] frame) {
        if (frame.length <= 4 || (frame[0] & 0x80) == 0) {
            return;
        }
        int serial = ((frame[0] & 0xFF) << 8) | (frame[1] & 0xFF);
        int count = frame[2] & 0xFF;
        int index = frame[3] & 0xFF;
        if (index == 0) {
            frames.clear();
        }
        frames.put(index, Arrays.copyOfRange(frame, 4, frame.length));
        if (frames.size() < count) {
            return;
        }
        ByteArrayOutputStream joined = new ByteArrayOutputStream();
        for (byte[] part : frames.values()) {
            joined.write(part, 0, part.length);
        }
        frames.clear();
        byte[] message = joined.toByteArray();
        if (message.length < 4 || checksum(message, message.length - 1) != message[message.length - 1]) {
            return;
        }
        byte[] content = Arrays.copyOfRange(message, 2, message.length - 1);
        handleMessage(serial, content);
    }

    private void handleMessage(int serial, byte[] content) {
        int command = content[0] & 0xFF;
        if (serial == loginSerial && !loggedIn) {
            loggedIn = command == 0x01;
            if (loggedIn && paired) {
                sendLater(CMD_DAILY_DATA, dailyRecord(), false);
                if (heartRates != null) {
                    sendLater(CMD_HEART_RATE_DATA, heartRecord(), false);
                }
            }
        } else if (serial == PUSH_SERIAL) {
            if (command == CMD_BROADCAST_ID) {
                sendLater(CMD_PAIRING_CODE, new byte[0], false);
            } else if (command == CMD_DISCONNECT) {
                radio.post(new Runnable() {
                    @Override
                    public void run() {
                        dropConnection();
                    }
                });
            } else {
                pushes.add(content);
            }
        } else if (command == CMD_PAIRING_CODE) {
            String code = new String(content, 1, content.length - 1, Charset.forName("US-ASCII"));
            sendLater(CMD_PAIRING_RESULT, new byte[]{(byte) (pairingCode.equals(code) ? 1 : 0)}, false);
        } else if (command == CMD_PAIRING_RESULT) {
            paired = content.length > 1 && content[1] == 1;
        } else if (content.length > 1 && content[1] == 0x01) {
            acknowledged.add(command);
            if (command == CMD_DAILY_DATA && sleepLevels != null) {
                sendLater(CMD_SLEEP_DATA, sleepRecord(), false);
            }
        }
    }

    /**
     * One daily step record: steps (3 bytes), UTC (4), exercise amount (SFLOAT), calories
     * (exponent byte and 3-byte mantissa), exercise time (2), distance (2), status, battery.
     */
    private byte[] dailyRecord() {
        byte[] record = new byte[19];
        ShadowBridge.put(record, 0, steps, 3);
        ShadowBridge.put(record, 3, (int) stepsUtc, 4);
        ShadowBridge.put(record, 7, 0xF000 | (Math.min(exerciseTime, 0xFFF)), 2);
        record[9] = (byte) 0xFF;
        ShadowBridge.put(record, 10, (int) Math.round(calories * 10), 3);
        ShadowBridge.put(record, 13, exerciseTime, 2);
        ShadowBridge.put(record, 15, distance, 2);
        record[17] = 0x01;
        record[18] = (byte) 230;
        return record;
    }

    /**
     * One heart-rate record: UTC (4), time offset (1), records remaining (2), samples in this
     * record (2), then one byte per sample.
     */
    private byte[] heartRecord() {
        byte[] record = new byte[9 + heartRates.length];
        ShadowBridge.put(record, 0, (int) heartUtc, 4);
        ShadowBridge.put(record, 5, 0, 2);
        ShadowBridge.put(record, 7, heartRates.length, 2);
        for (int i = 0; i < heartRates.length; i++) {
            record[9 + i] = (byte) heartRates[i];
        }
        return record;
    }

    private void dropConnection() {
        BluetoothGatt current;
        synchronized (this) {
            current = gatt;
            loggedIn = false;
        }
        if (current != null) {
            ShadowBridge.notifyDisconnection(current, address);
        }
    }

    private void sendLater(final int command, final byte[] data, final boolean login) {
        radio.postDelayed(new Runnable() {
            @Override
            public void run() {
                send(command, data, login);
            }
        }, 30);
    }

    private void send(int command, byte[] data, boolean login) {
        BluetoothGattCallback callback;
        BluetoothGatt current;
        List<byte[]> out;
        synchronized (this) {
            callback = app;
            current = gatt;
            int serial = nextSerial++;
            if (login) {
                loginSerial = serial;
            }
            byte[] message = new byte[data.length + 4];
            message[0] = (byte) 0xAA;
            message[1] = 0x01;
            message[2] = (byte) command;
            System.arraycopy(data, 0, message, 3, data.length);
            message[message.length - 1] = checksum(message, message.length - 1);
            out = frame(serial, message);
        }
        for (byte[] f : out) {
            synchronized (this) {
                indicate.setValue(f);
                callback.onCharacteristicChanged(current, indicate);
            }
        }
    }

    private static List<byte[]> frame(int serial, byte[] message) {
        List<byte[]> out = new ArrayList<byte[]>();
        int count = (message.length + 15) / 16;
        for (int i = 0; i < count; i++) {
            int start = i * 16;
            int length = Math.min(16, message.length - start);
            byte[] f = new byte[length + 4];
            f[0] = (byte) ((serial >> 8) | 0x80);
            f[1] = (byte) serial;
            f[2] = (byte) count;
            f[3] = (byte) i;
            System.arraycopy(message, start, f, 4, length);
            out.add(f);
        }
        return out;
    }

    private static byte checksum(byte[] message, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += message[i] & 0xFF;
        }
        return (byte) sum;
    }

    /**
     * One sleep record: UTC (4 bytes), time zone offset (1), records remaining (2), count (2), one
     * level byte per 5 minutes.
     */
    private byte[] sleepRecord() {
        byte[] record = new byte[9 + sleepLevels.length];
        ShadowBridge.put(record, 0, (int) sleepUtc, 4);
        ShadowBridge.put(record, 5, 0, 2);
        ShadowBridge.put(record, 7, sleepLevels.length, 2);
        for (int i = 0; i < sleepLevels.length; i++) {
            record[9 + i] = (byte) sleepLevels[i];
        }
        return record;
    }

    static UUID uuid16(int value) {
        return UUID.fromString(String.format("%08x-0000-1000-8000-00805f9b34fb", value));
    }
}
