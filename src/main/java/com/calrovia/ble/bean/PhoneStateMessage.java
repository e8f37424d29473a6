/*
 * Carries a phone call event: its PhoneState, the number, a contact name and a long time value,
 * all as plain mutable fields.
 */
package com.calrovia.ble.bean;

/**
 * An incoming call pushed to the band.
 */
public class PhoneStateMessage {
    /**
     * All four fields start unset: phoneState, callNumber and contactsName are null and callerTime
     * is zero. Readers must allow for a message that was only partly filled.
     */
    private PhoneState phoneState;
    private String callNumber;
    private String contactsName;
    private long callerTime;

    public PhoneState getPhoneState() {
        return phoneState;
    }

    public void setPhoneState(PhoneState phoneState) {
        this.phoneState = phoneState;
    }

    public String getCallNumber() {
        return callNumber;
    }

    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getContactsName() {
        return contactsName;
    }

    public void setContactsName(String contactsName) {
        this.contactsName = contactsName;
    }

    public long getCallerTime() {
        return callerTime;
    }

    public void setCallerTime(long callerTime) {
        this.callerTime = callerTime;
    }
}
