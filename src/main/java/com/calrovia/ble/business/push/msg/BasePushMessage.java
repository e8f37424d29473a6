/*
 * Holds one outgoing push as plain get/set fields with no checks, so any field may be null until a
 * caller sets it.
 */
package com.calrovia.ble.business.push.msg;

import com.calrovia.ble.bean.PhoneStateMessage;
import com.calrovia.ble.bean.constant.PacketProfile;
import com.calrovia.ble.message.common.NotifyMessage;

import java.util.List;

/**
 * A push to one device: its kind, the command bytes (and protobuf packets for devices that
 * speak protobuf), and for calls and notifications the message behind it.
 */
public class BasePushMessage {

    private PacketProfile pushType;
    /**
     * Kept exactly as given, with no formatting applied here, so callers comparing addresses must
     * agree on colons and case.
     */
    private String pushMacAddress;
    /**
     * The setter and getter pass the array itself, not a copy, so a caller that changes it
     * afterwards changes the push too.
     */
    private byte[] pushData;
    /**
     * The list is kept as handed in, like the byte array.
     */
    private List<String> pushValues;
    private PhoneStateMessage phoneStateMessage;
    private NotifyMessage ancsDataObj;

    public PacketProfile getPushType() {
        return pushType;
    }

    public void setPushType(PacketProfile pushType) {
        this.pushType = pushType;
    }

    public String getPushMacAddress() {
        return pushMacAddress;
    }

    public void setPushMacAddress(String pushMacAddress) {
        this.pushMacAddress = pushMacAddress;
    }

    public byte[] getPushData() {
        return pushData;
    }

    public void setPushData(byte[] pushData) {
        this.pushData = pushData;
    }

    public List<String> getPushValues() {
        return pushValues;
    }

    public void setPushValues(List<String> pushValues) {
        this.pushValues = pushValues;
    }

    public PhoneStateMessage getPhoneStateMessage() {
        return phoneStateMessage;
    }

    public void setPhoneStateMessage(PhoneStateMessage phoneStateMessage) {
        this.phoneStateMessage = phoneStateMessage;
    }

    public NotifyMessage getAncsDataObj() {
        return ancsDataObj;
    }

    public void setAncsDataObj(NotifyMessage ancsDataObj) {
        this.ancsDataObj = ancsDataObj;
    }

    @Override
    public String toString() {
        // Only type and address are printed, so logging a push shows neither its bytes nor the
        // message behind it.
        return "BasePushMessage [type=" + pushType + ", mac=" + pushMacAddress + "]";
    }
}
