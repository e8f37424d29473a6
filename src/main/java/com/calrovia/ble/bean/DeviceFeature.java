/*
 * Records which capabilities a scale reports, one boolean per feature, each set on its own by
 * whatever parses the flags. Every flag starts false, so a feature the parser never sets reads as
 * unsupported. The flags cover device handling (bind, unbind, multiUser), time handling (utc,
 * timeZone, timeStamp) and body measurements (bodyFatPercentage through impedance).
 */
package com.calrovia.ble.bean;

/**
 * What an A6 scale supports, read from its feature flags.
 */
public class DeviceFeature {
    /**
     * bind and unbind are separate flags, so a scale may report one without the other.
     */
    private boolean bind;
    private boolean unbind;
    /**
     * utc, timeZone and timeStamp are independent, and none of them implies another here.
     */
    private boolean utc;
    private boolean timeZone;
    private boolean timeStamp;
    private boolean multiUser;
    /**
     * From here on, each flag says only whether the scale supports that value, not whether any
     * given reading contains it.
     */
    private boolean bodyFatPercentage;
    private boolean basalMetabolism;
    private boolean musclePercentage;
    private boolean muscleMass;
    private boolean fatFreeMass;
    private boolean softLeanMass;
    private boolean bodyWaterMass;
    /**
     * impedance is the last flag. A new flag needs its own field, getter and setter, because
     * nothing here is indexed by bit position.
     */
    private boolean impedance;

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

    public boolean isBodyFatPercentage() {
        return bodyFatPercentage;
    }

    public void setBodyFatPercentage(boolean bodyFatPercentage) {
        this.bodyFatPercentage = bodyFatPercentage;
    }

    public boolean isBasalMetabolism() {
        return basalMetabolism;
    }

    public void setBasalMetabolism(boolean basalMetabolism) {
        this.basalMetabolism = basalMetabolism;
    }

    public boolean isMusclePercentage() {
        return musclePercentage;
    }

    public void setMusclePercentage(boolean musclePercentage) {
        this.musclePercentage = musclePercentage;
    }

    public boolean isMuscleMass() {
        return muscleMass;
    }

    public void setMuscleMass(boolean muscleMass) {
        this.muscleMass = muscleMass;
    }

    public boolean isFatFreeMass() {
        return fatFreeMass;
    }

    public void setFatFreeMass(boolean fatFreeMass) {
        this.fatFreeMass = fatFreeMass;
    }

    public boolean isSoftLeanMass() {
        return softLeanMass;
    }

    public void setSoftLeanMass(boolean softLeanMass) {
        this.softLeanMass = softLeanMass;
    }

    public boolean isBodyWaterMass() {
        return bodyWaterMass;
    }

    public void setBodyWaterMass(boolean bodyWaterMass) {
        this.bodyWaterMass = bodyWaterMass;
    }

    public boolean isImpedance() {
        return impedance;
    }

    public void setImpedance(boolean impedance) {
        this.impedance = impedance;
    }
}
