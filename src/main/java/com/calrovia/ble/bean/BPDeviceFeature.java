/*
 * Holds thirteen independent yes/no capability flags for a blood-pressure device, each read
 * through an is-prefixed getter and written through a matching setter. No constructor sets
 * anything, so every flag starts false and stays false until its setter is called, and nothing
 * links one flag to another.
 */
package com.calrovia.ble.bean;

public class BPDeviceFeature {
    /**
     * Setters only assign, so whoever fills this object decides every value; a flag that was never
     * set reads false, exactly like one explicitly set to false.
     */
    private boolean bind;
    private boolean unbind;
    private boolean utc;
    private boolean timeZone;
    private boolean timeStamp;
    private boolean multiUser;
    private boolean pulshRate;
    private boolean bodyMove;
    private boolean cuffFit;
    private boolean arrhythmia;
    private boolean partDetection;
    private boolean multipleBond;
    private boolean reservedWord;

    public boolean isBind() {
        return bind;
    }

    public void setBind(boolean bind) {
        this.bind = bind;
    }

    public boolean isUnbind() {
        return unbind;
    }

    public void setUnbind(boolean unbind) {
        this.unbind = unbind;
    }

    public boolean isUtc() {
        return utc;
    }

    public void setUtc(boolean utc) {
        this.utc = utc;
    }

    public boolean isTimeZone() {
        return timeZone;
    }

    public void setTimeZone(boolean timeZone) {
        this.timeZone = timeZone;
    }

    public boolean isTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(boolean timeStamp) {
        this.timeStamp = timeStamp;
    }

    public boolean isMultiUser() {
        return multiUser;
    }

    public void setMultiUser(boolean multiUser) {
        this.multiUser = multiUser;
    }

    public boolean isPulshRate() {
        return pulshRate;
    }

    public void setPulshRate(boolean pulshRate) {
        this.pulshRate = pulshRate;
    }

    public boolean isBodyMove() {
        return bodyMove;
    }

    public void setBodyMove(boolean bodyMove) {
        this.bodyMove = bodyMove;
    }

    public boolean isCuffFit() {
        return cuffFit;
    }

    public void setCuffFit(boolean cuffFit) {
        this.cuffFit = cuffFit;
    }

    public boolean isArrhythmia() {
        return arrhythmia;
    }

    public void setArrhythmia(boolean arrhythmia) {
        this.arrhythmia = arrhythmia;
    }

    public boolean isPartDetection() {
        return partDetection;
    }

    public void setPartDetection(boolean partDetection) {
        this.partDetection = partDetection;
    }

    public boolean isMultipleBond() {
        return multipleBond;
    }

    public void setMultipleBond(boolean multipleBond) {
        this.multipleBond = multipleBond;
    }

    public boolean isReservedWord() {
        return reservedWord;
    }

    /**
     * There is no toString, equals or hashCode here, so two instances with identical flags compare
     * by identity and print as the default object string.
     */
    public void setReservedWord(boolean reservedWord) {
        this.reservedWord = reservedWord;
    }
}
