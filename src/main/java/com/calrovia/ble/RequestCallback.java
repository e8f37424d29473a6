/*
 * Base for a callback that waits on one device reply and is matched to replies by oid, sid and
 * method. setChanel fills all three. onSuccess or onFail reports the outcome, and overriding
 * onProgress is optional.
 */
package com.calrovia.ble;

import com.calrovia.ble.bean.LsDeviceInfo;
import com.calrovia.ble.protocol.frame.DeviceDataPackage;

/**
 * 请求数据包回调
 */
public abstract class RequestCallback {
    private int oid;
    private int sid;
    private int method;

    public RequestCallback(int method) {
        this.method = method;
    }

    /**
     * Leaves method, oid and sid at 0 until setChanel runs.
     */
    public RequestCallback() {
    }

    public void setChanel(int method, int oid, int sid) {
        this.method = method;
        this.oid = oid;
        this.sid = sid;
    }

    public boolean isSameOid(int oid) {
        return this.oid == oid;
    }

    public boolean isSameCommand(ReqestComand cmd) {
        return this.oid == cmd.oid && this.method == cmd.method;
    }

    public int getSid() {
        return this.sid;
    }

    public boolean isSameChannel(int sid) {
        return this.sid == sid;
    }

    // matches when the sid is equal and the method equals either of the two given methods
    public boolean isSameChannel(byte sid, byte firstMethod, byte secondMethod) {
        // The byte arguments are sign-extended before comparison, so (byte)0x90 matches a stored
        // sid of -112, not 144.
        return (this.method == firstMethod || this.method == secondMethod) && this.sid == sid;
    }

    public void onProgress(int progress) {
    }

    public abstract void onSuccess(DeviceDataPackage dataPackage, LsDeviceInfo deviceInfo);

    public abstract void onFail(int errorCode);
}
