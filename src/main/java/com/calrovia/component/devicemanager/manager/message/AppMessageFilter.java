/*
 * Keeps a persisted list of app package names whose notifications are forwarded to the device
 * through the BLE SDK's custom message filters. The names are stored in SharedPreferences as one
 * semicolon-joined string such as "a;b;". loadMessages rebuilds the in-memory list from that
 * string. registerAllFilters then hands each entry to LsBleManager, so loading must come first.
 * Add and remove update memory, storage and the SDK together, keeping the three in step.
 */
package com.calrovia.component.devicemanager.manager.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrovia.ble.LsBleManager;
import com.calrovia.ble.bean.AppMessage;
import com.calrovia.ble.bean.constant.MessageType;
import com.calrovia.foundation.ApplicationHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * App message filter
 */
public class AppMessageFilter {
    private volatile static AppMessageFilter instance;

    /**
     * Double-checked locking on the volatile instance ensures only one filter, and one
     * SharedPreferences handle, is created.
     */
    public static AppMessageFilter getInstance() {
        if (instance == null) {
            synchronized (AppMessageFilter.class) {
                if (instance == null) {
                    instance = new AppMessageFilter();
                }
            }
        }
        return instance;
    }

    private String storageKey = "key_packet_list";
    /**
     * Every message shares this app id, so the string "65535" is what separates custom filters;
     * entries differ only by package name.
     */
    private int id = 0xFFFF;
    private List<AppMessage> packetCodes = new ArrayList<>();
    private SharedPreferences sp;

    private AppMessageFilter() {
        sp = ApplicationHolder.getApplication().getSharedPreferences("LSCustomMsg.cfg", Context.MODE_PRIVATE);
    }

    /**
     * Load message filters
     */
    public void loadMessages() {
        // Clearing first keeps repeated loads from piling up duplicates.
        packetCodes.clear();
        String data = sp.getString(storageKey, "");
        if (!TextUtils.isEmpty(data)) {
            String[] packageList = data.split(";");
            if (packageList.length > 0) {
                for (String pack : packageList) {
                    // Empty pieces, for example between two ";", are skipped.
                    if (!TextUtils.isEmpty(pack)) {
                        packetCodes.add(createMessage(pack));
                    }
                }
            }
        }
    }

    /**
     * Create app message
     */
    private AppMessage createMessage(String packageName) {
        AppMessage message = new AppMessage();
        message.setAppId(String.valueOf(id));
        message.setEnable(true);
        message.setType(MessageType.OTHER);
        message.setPackageName(packageName);
        return message;
    }

    /**
     * Add app message filter
     */
    public void addMessage(String packageName) {
        AppMessage msg = createMessage(packageName);
        packetCodes.add(msg);
        saveMessages();
        LsBleManager.getInstance().addAppMessageCustomFilter(msg);
    }

    /**
     * Get saved package names
     */
    public String getSavedPackages() {
        return sp.getString(storageKey, "");
    }

    /**
     * 注册消息过滤
     */
    public void registerAllFilters() {
        for (int i = 0; i < packetCodes.size(); i++) {
            AppMessage message = packetCodes.get(i);
            LsBleManager.getInstance().addAppMessageCustomFilter(message);
        }
    }

    /**
     * Remove app message filter
     */
    public void removeMessage(String packageName) {
        int index = -1;
        for (int i = 0; i < packetCodes.size(); i++) {
            AppMessage message = packetCodes.get(i);
            if (message.getPackageName().equalsIgnoreCase(packageName)) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            AppMessage msg = packetCodes.get(index);
            packetCodes.remove(index);
            saveMessages();
            LsBleManager.getInstance().removeAppMessageCustomFilter(msg);
        }
    }

    private void saveMessages() {
        StringBuilder builder = new StringBuilder();
        for (AppMessage msg : packetCodes) {
            builder.append(msg.getPackageName()).append(";");
        }
        // The whole list is rewritten each time. apply writes to disk in the background, so a read
        // right after sees the new value in memory.
        sp.edit().putString(storageKey, builder.toString()).apply();
    }

}
