package com.calrovia.ble.message.common;

import com.calrovia.ble.bean.AppMessage;

/**
 * A phone notification (app message or SMS) waiting to be shown on the band: its id, time, the
 * message and the frame written to the band.
 */
public class NotifyMessage {

    private static int nextId = 1;

    private final int id;
    private final long time;
    private final AppMessage appMsg;
    private byte[] msgData;

    public NotifyMessage(AppMessage appMsg) {
        synchronized (NotifyMessage.class) {
            this.id = nextId++;
        }
        this.time = System.currentTimeMillis();
        this.appMsg = appMsg;
    }

    public int getId() {
        return id;
    }

    public long getTime() {
        return time;
    }

    public AppMessage getAppMsg() {
        return appMsg;
    }

    public byte[] getMsgData() {
        return msgData;
    }

    public void setMsgData(byte[] msgData) {
        this.msgData = msgData;
    }
}
