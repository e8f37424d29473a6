package gz.calrovia.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

/**
 * Stand-in for the backend's device_service (see CalroviaServer): device ids for paired devices,
 * binding a device to a user and unbinding it, the active (data source) device, the time of a device's latest data, the latest
 * firmware of a model (the band's model has one newer than the band's own, an Intel-hex image
 * kept as a file for /file_service/files/), the sync of devices, settings and links, and a Wi-Fi
 * scale's network and setup result (kept on its record).
 * The "devices" table starts with the devices the factory made: the stand-in band, watch and
 * Bluetooth scale (stubs/gz/calrovia/devices), whose device id is the serial number it reports ("SN00" and the
 * mac; the scale's is its mac XOR its login code); a device is found by its SN or by the code of the QR code printed on it (the mac after
 * four zeros); both are 16 characters, as the app takes an SN; an SN no device has answers no device.
 */
public class Devices {

    public static void register(CalroviaServer s) {
        made(s, "C0A1B2C3D4E5", "LS415", "A5", "Band 405");
        made(s, "C0A1B2C3D4E6", "LSW01", "A6", "Watch W01");
        // the Bluetooth scale, a weight device (01) of the interconnection scales (its sales model InterConnection, a sale type
        // the app speaks A6 with, as its search of scales paired it): its device id is its mac XOR the code it logs in with, as the A6 pairing makes it
        made(s, "C0A1B2C3D4E7", "LS202-B", "A6", "Body fat scale");
        s.store.put("devices", "C0A1B2C3D4E7", s.store.get("devices", "C0A1B2C3D4E7").fluentPut("productTypeCode", "01")
                .fluentPut("salesModel", "InterConnection")
                .fluentPut("id", String.format("%012x", 0xC0A1B2C3D4E7L ^ 0x0000000A0B0CL)));
        JSONObject wifiScale = s.store.get("devices", "C0A1B2C3D4E8"); // a Wi-Fi scale (communication 2) set up by SmartLink (2)
        if (wifiScale == null) {
            made(s, "C0A1B2C3D4E8", "LS212", "A6", "Wi-Fi scale S212");
            wifiScale = s.store.get("devices", "C0A1B2C3D4E8");
            wifiScale.put("productTypeCode", "01");
            wifiScale.put("communicationType", 2);
            wifiScale.put("wifiConfigType", 2);
            s.store.put("devices", "C0A1B2C3D4E8", wifiScale);
        }
        s.routeNamed("GetDeviceBySnRequest", call -> {
            String sn = call.require("sn");
            List<JSONObject> found = call.server.store.find("devices", d -> sn.equalsIgnoreCase(d.getString("sn")) || sn.equalsIgnoreCase(d.getString("qrcode")));
            return found.isEmpty() ? new JSONObject() : found.get(0);
        });
        s.routeNamed("ApplyDeviceIdRequest", Devices::applyDeviceId);
        s.routeNamed("Apply3rdDeviceIdRequest", Devices::applyDeviceId);
        s.routeNamed("BindByDeviceIdRequest", Devices::bind);
        s.routeNamed("BindDeviceRequest", Devices::bindByQrcode);
        s.routeNamed("GetUsedDevicesRequest", Devices::used);
        s.route("/device-rest/api/data/auth/v1.0/query", Devices::dataAuth);
        s.routeNamed("UnBindDeviceRequest", Devices::unbind);
        s.routeNamed("SetActiveDeviceRequest", Devices::setActive);
        s.routeNamed("GetActiveDeviceRequest", call -> { // the user's active data source; none bound: no deviceId
            final long userId = call.userId();
            JSONObject data = new JSONObject(true);
            for (JSONObject link : call.server.store.find("device_users", u -> u.getLongValue("userId") == userId
                    && !u.getBooleanValue("deleted") && u.getIntValue("isActive") == 1)) data.put("deviceId", link.getString("deviceId"));
            return data;
        });
        // the user's link with the device and the time of the latest data it gave (its latest uploaded step record)
        s.routeNamed("SyncDeviceLastTimeRequest", call -> {
            final long userId = call.userId();
            final String deviceId = call.require("deviceId");
            JSONObject link = call.server.store.get("device_users", deviceId + ":" + userId);
            if (link == null || link.getBooleanValue("deleted")) throw new ApiException(404, "device not bound");
            String last = null;
            for (JSONObject r : call.server.store.find(Home.STEPS, r -> r.getLongValue("userId") == userId && deviceId.equals(r.getString("deviceId")))) {
                if (last == null || r.getString("measurementTime").compareTo(last) > 0) last = r.getString("measurementTime");
            }
            JSONObject data = new JSONObject(true);
            data.put("id", link.getString("id"));
            data.put("deviceId", deviceId);
            data.put("userId", userId);
            data.put("isActive", link.getIntValue("isActive"));
            if (last != null) data.put("lastDataTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(last).getTime());
            return data;
        });
        firmware(s, "LS415", "V23");
        s.routeNamed("GetLastFirmwareRequest", Devices::lastFirmware);
        s.routeNamed("SyncUploadRequest", Devices::upload);
        s.routeNamed("MatchingWifiRequest", call -> { // keeps the network the scale is to join, answers its setup way
            JSONObject device = deviceById(call, call.require("deviceId"));
            device.put("ssid", call.require("ssid"));
            call.server.store.put("devices", device.getString("mac"), device);
            JSONObject data = new JSONObject(true);
            data.put("wifiConfigType", device.getIntValue("wifiConfigType"));
            return data;
        });
        s.routeNamed("WifiConfigRequest", call -> { // the setup's result: wifiStatus 2 on the network, 3 not; when reported
            JSONObject device = deviceById(call, call.require("deviceId"));
            device.put("ssid", call.require("ssid"));
            device.put("wifiStatus", (int) call.longParam("wifiStatus", 0));
            device.put("wifiReported", System.currentTimeMillis());
            call.server.store.put("devices", device.getString("mac"), device);
            return new JSONObject();
        });
        s.routeNamed("SyncDownloadRequest", Devices::download);
    }

    /** A device the factory made: a band of the stand-in's kind, its device id the SN it reports. */
    private static void made(CalroviaServer s, String mac, String model, String protocolType, String name) {
        JSONObject band = new JSONObject(true);
        band.put("id", "SN00" + mac);
        band.put("mac", mac);
        band.put("broadcastId", mac);
        band.put("sn", "SN00" + mac);
        band.put("qrcode", "0000" + mac);
        band.put("model", model);
        band.put("protocolType", protocolType);
        band.put("hardwareVersion", "V22");
        band.put("softwareVersion", "V22");
        band.put("productTypeCode", "04");
        band.put("communicationType", 4);
        band.put("name", name);
        s.store.put("devices", mac, band);
    }

    /** A firmware of a model: its record and its image (4 KiB in Intel-hex records) as a file. */
    private static void firmware(CalroviaServer s, String model, String version) {
        String name = model + "_A5_" + version + ".hex";
        StringBuilder hex = new StringBuilder();
        for (int address = 0; address < 4096; address += 16) {
            int sum = 16 + (address >> 8) + (address & 0xFF);
            hex.append(String.format(":10%04X00", address));
            for (int i = 0; i < 16; i++) {
                // the image begins with its version's text and a zero byte: the band runs that version once it takes it
                int b = address + i <= version.length() ? (version + "\0").charAt(address + i) : (address + i * 7 + model.hashCode()) & 0xFF;
                sum += b;
                hex.append(String.format("%02X", b));
            }
            hex.append(String.format("%02X\n", (-sum) & 0xFF));
        }
        hex.append(":00000001FF\n");
        String id = "firmware-" + model + "-" + version;
        File dir = new File(s.store.dir(), "files");
        dir.mkdirs();
        try {
            Files.write(new File(dir, id).toPath(), hex.toString().getBytes(StandardCharsets.US_ASCII));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        JSONObject file = new JSONObject(true);
        file.put("id", id);
        file.put("fileName", name);
        file.put("contentType", "application/octet-stream");
        s.store.put("files", id, file);
        JSONObject info = new JSONObject(true);
        info.put("model", model);
        info.put("softwareVersion", version);
        info.put("name", name);
        info.put("describe", "Steadier heart-rate readings;Longer battery life");
        info.put("file", id);
        s.store.put("firmwares", model, info);
    }

    /** The model's firmware if its version sorts after the device's (as the app compares them), else 404. */
    static Object lastFirmware(Call call) throws ApiException {
        JSONObject info = call.server.store.get("firmwares", call.require("model"));
        String current = call.param("softwareVersion");
        if (info == null || (current != null && info.getString("softwareVersion").compareToIgnoreCase(current) <= 0)) {
            throw new ApiException(404, "no newer firmware");
        }
        JSONObject data = new JSONObject(true);
        data.putAll(info);
        data.remove("file");
        data.put("fileUrl", FileHandlers.url(call, info.getString("file")));
        return data;
    }

    /** The same mac always gets the same device id. */
    static Object applyDeviceId(Call call) throws ApiException {
        String mac = call.require("mac").toUpperCase();
        JSONObject device = call.server.store.get("devices", mac);
        if (device == null) {
            device = new JSONObject(true);
            device.put("id", "D" + call.server.store.nextId("device", 1000));
            device.put("mac", mac);
            device.put("qrcode", "0000" + mac);
            for (String key : new String[]{"broadcastId", "model", "sn", "hardwareVersion", "softwareVersion", "protocolType"}) {
                if (call.param(key) != null) device.put(key, call.param(key));
            }
            device.put("productTypeCode", "08".equals(call.param("deviceType")) ? "08"
                    : ("01".equals(call.param("deviceType")) || "02".equals(call.param("deviceType"))) ? "01" : "04");
            device.put("communicationType", 4);
            device.put("created", System.currentTimeMillis());
            call.server.store.put("devices", mac, device);
        }
        JSONObject data = new JSONObject(true);
        data.put("deviceId", device.getString("id"));
        data.put("mac", mac);
        return data;
    }

    static JSONObject deviceById(Call call, String deviceId) throws ApiException {
        List<JSONObject> found = call.server.store.find("devices", d -> deviceId.equals(d.getString("id")));
        if (found.isEmpty()) throw new ApiException(404, "device not found");
        return found.get(0);
    }

    static JSONArray activeInfos(Call call, long userId) {
        JSONArray list = new JSONArray();
        list.addAll(call.server.store.find("device_users",
                u -> u.getLongValue("userId") == userId && !u.getBooleanValue("deleted")));
        return list;
    }

    /** Links the device with the QR code to the user, as bind does. */
    static Object bindByQrcode(Call call) throws ApiException {
        String qrcode = call.require("qrcode");
        List<JSONObject> found = call.server.store.find("devices", d -> qrcode.equalsIgnoreCase(d.getString("qrcode")));
        if (found.isEmpty()) throw new ApiException(404, "device not found");
        return bind(call, found.get(0).getString("id"));
    }

    /** The devices the user has ever bound (unbound ones too), newest link first. */
    static Object used(Call call) throws ApiException {
        long userId = call.userId();
        List<JSONObject> links = call.server.store.find("device_users", u -> u.getLongValue("userId") == userId);
        links.sort((a, b) -> Long.compare(b.getLongValue("created"), a.getLongValue("created")));
        JSONArray list = new JSONArray();
        for (JSONObject link : links) list.add(deviceById(call, link.getString("deviceId")));
        JSONObject data = new JSONObject(true);
        data.put("list", list);
        return data;
    }

    /**
     * Whether the user must first allow the device's data to go to a third party: only when the
     * device's record names a data subscription (subscriptionId, authText) the user has not
     * answered (data_auths, by user and subscription).
     */
    static Object dataAuth(Call call) throws ApiException {
        long userId = call.userId();
        JSONObject device = deviceById(call, call.require("deviceId"));
        Integer subscription = device.getInteger("subscriptionId");
        JSONObject data = new JSONObject(true);
        data.put("needAuth", subscription != null && call.server.store.get("data_auths", userId + ":" + subscription) == null);
        if (subscription != null) {
            data.put("subscriptionId", subscription);
            data.put("authText", device.getString("authText"));
        }
        return data;
    }

    /** Links the device to the user under a user number of the device; the newest bound device becomes the active one. */
    static Object bind(Call call) throws ApiException {
        return bind(call, call.require("deviceId"));
    }

    static Object bind(Call call, String deviceId) throws ApiException {
        long userId = call.userId();
        JSONObject device = deviceById(call, deviceId);
        long now = System.currentTimeMillis();
        for (JSONObject other : call.server.store.find("device_users", u -> u.getLongValue("userId") == userId)) {
            other.put("isActive", 0);
            call.server.store.put("device_users", other.getString("id"), other);
        }
        // the user's number on the device (a scale tells its users apart by it): the lowest its other users do not hold
        java.util.Set<Integer> taken = new java.util.HashSet<>();
        for (JSONObject u : call.server.store.find("device_users", u -> deviceId.equals(u.getString("deviceId"))
                && u.getLongValue("userId") != userId && !u.getBooleanValue("deleted"))) taken.add(u.getIntValue("userNo"));
        int userNo = 1;
        while (taken.contains(userNo)) userNo++;
        JSONObject link = new JSONObject(true);
        link.put("id", deviceId + ":" + userId);
        link.put("deviceId", deviceId);
        link.put("userId", userId);
        link.put("userNo", userNo);
        link.put("isActive", 1);
        link.put("created", now);
        link.put("updated", now);
        link.put("deleted", false);
        call.server.store.put("device_users", link.getString("id"), link);
        device.put("isActive", 1);
        JSONObject data = new JSONObject(true);
        data.put("device", device);
        JSONArray users = new JSONArray();
        users.add(link);
        data.put("deviceUsers", users);
        data.put("deviceSettings", new JSONArray());
        data.put("deviceUserExts", activeInfos(call, userId));
        return data;
    }

    static Object unbind(Call call) throws ApiException {
        long userId = call.userId();
        String deviceId = call.require("deviceId");
        JSONObject link = call.server.store.get("device_users", deviceId + ":" + userId);
        if (link == null) throw new ApiException(404, "device not bound");
        link.put("deleted", true);
        link.put("isActive", 0);
        link.put("updated", System.currentTimeMillis());
        call.server.store.put("device_users", link.getString("id"), link);
        JSONObject data = new JSONObject(true);
        data.put("list", activeInfos(call, userId));
        return data;
    }

    static Object setActive(Call call) throws ApiException {
        long userId = call.userId();
        String deviceId = call.require("deviceId");
        for (JSONObject link : call.server.store.find("device_users", u -> u.getLongValue("userId") == userId)) {
            link.put("isActive", deviceId.equals(link.getString("deviceId")) ? 1 : 0);
            call.server.store.put("device_users", link.getString("id"), link);
        }
        JSONObject data = new JSONObject(true);
        data.put("list", activeInfos(call, userId));
        return data;
    }

    /** Stores the devices and settings the app changed. */
    static Object upload(Call call) throws ApiException {
        long userId = call.userId();
        long now = System.currentTimeMillis();
        JSONArray settings = call.body.getJSONArray("deviceSettings");
        if (settings != null) {
            for (Object item : settings) {
                JSONObject setting = (JSONObject) item;
                setting.put("userId", userId);
                setting.put("updated", now);
                call.server.store.put("device_settings", setting.getString("id"), setting);
            }
        }
        JSONArray devices = call.body.getJSONArray("devices");
        if (devices != null) {
            for (Object item : devices) {
                JSONObject device = (JSONObject) item;
                if (device.getString("mac") == null) continue;
                device.put("updated", now);
                call.server.store.put("devices", device.getString("mac").toUpperCase(), device);
            }
        }
        JSONObject data = new JSONObject(true);
        data.put("maxTs", now);
        return data;
    }

    /** The user's device links, their devices and settings changed after ts. */
    static Object download(Call call) throws ApiException {
        long userId = call.userId();
        long since = call.longParam("ts", 0);
        List<JSONObject> links = call.server.store.find("device_users",
                u -> u.getLongValue("userId") == userId && u.getLongValue("updated") > since);
        JSONArray devices = new JSONArray();
        long maxTs = since;
        for (JSONObject link : links) {
            maxTs = Math.max(maxTs, link.getLongValue("updated"));
            JSONObject device = deviceById(call, link.getString("deviceId"));
            device.put("isActive", link.getIntValue("isActive"));
            devices.add(device);
        }
        List<JSONObject> settings = call.server.store.find("device_settings",
                st -> st.getLongValue("userId") == userId && st.getLongValue("updated") > since);
        for (JSONObject setting : settings) maxTs = Math.max(maxTs, setting.getLongValue("updated"));
        JSONObject data = new JSONObject(true);
        data.put("maxTs", maxTs);
        data.put("devices", devices);
        data.put("deviceUsers", links);
        data.put("deviceSettings", settings);
        return data;
    }
}
