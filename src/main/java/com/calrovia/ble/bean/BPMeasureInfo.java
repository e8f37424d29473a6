/*
 * Carries one blood-pressure measurement record: the readings (systolic, diastolic, meauPressure,
 * pulseRate), user and time values, a set of boolean flags, and the device and broadcast
 * identifiers. Every field is public and also has a getter and setter that read or write that same
 * field with no checks, so direct field access and accessor calls are interchangeable. toString
 * lists every field for logging.
 */
package com.calrovia.ble.bean;

public class BPMeasureInfo {
    /**
     * Fields default to 0, false and null until set; the flag fields are stored apart from the
     * values, so nothing here clears pulseRate, userID or utc when pulserateFlag, userIDFlag or
     * utcFlag is false.
     */
    public int bpMeasureInfoCount;
    public int unit;
    public boolean pulserateFlag;
    public boolean userIDFlag;
    public boolean utcFlag;
    /**
     * Each Detecation flag and its result field, such as cuffFitDetecation and cuffFit, are set
     * separately; a result can be true while its detection flag is false, so readers need to look
     * at both.
     */
    public boolean bodyMovementDetecation;
    public boolean cuffFitDetecation;
    public boolean irregularPulseDetecation;
    public boolean measurementPositionDetecation;
    public boolean timeZone;
    public boolean timeStamp;
    /**
     * systolic, diastolic, meauPressure and pulseRate are plain ints; nothing here ties them to
     * the unit field or converts them.
     */
    public int systolic;
    public int diastolic;
    public int meauPressure;
    public boolean bodyMovement;
    public boolean cuffFit;
    public boolean irregularPulse;
    public boolean pulseOut;
    public boolean measurementPosition;
    public boolean reBind;
    public boolean hsd;
    public int pulseRate;
    public int userID;
    /**
     * utc is a long here, unlike the int utc in BloodGlucoseData, so values above
     * Integer.MAX_VALUE fit without overflow.
     */
    public long utc;
    /**
     * deviceID and broadcastID start null; toString prints a null one as the text null inside
     * quotes.
     */
    public String deviceID;
    public String broadcastID;

    /**
     * Reads bpMeasureInfoCount, the field written by setBpMeasureInfoCount below; callers must use
     * this exact name, getBbpMeasureInfoCount, to read it.
     */
    public int getBbpMeasureInfoCount() {
        return bpMeasureInfoCount;
    }

    public void setBpMeasureInfoCount(int bpMeasureInfoCount) {
        this.bpMeasureInfoCount = bpMeasureInfoCount;
    }

    public int getUnit() {
        return unit;
    }

    /**
     * The unit code is stored as given; no range or set of allowed codes is checked here.
     */
    public void setUnit(int unit) {
        this.unit = unit;
    }

    public boolean isPulserateFlag() {
        return pulserateFlag;
    }

    public void setPulserateFlag(boolean pulserateFlag) {
        this.pulserateFlag = pulserateFlag;
    }

    public boolean isUserIDFlag() {
        return userIDFlag;
    }

    public void setUserIDFlag(boolean userIDFlag) {
        this.userIDFlag = userIDFlag;
    }

    public boolean isUtcFlag() {
        return utcFlag;
    }

    public void setUtcFlag(boolean utcFlag) {
        this.utcFlag = utcFlag;
    }

    public boolean isBodyMovementDetecation() {
        return bodyMovementDetecation;
    }

    public void setBodyMovementDetecation(boolean bodyMovementDetecation) {
        this.bodyMovementDetecation = bodyMovementDetecation;
    }

    public boolean isCuffFitDetecation() {
        return cuffFitDetecation;
    }

    public void setCuffFitDetecation(boolean cuffFitDetecation) {
        this.cuffFitDetecation = cuffFitDetecation;
    }

    public boolean isIrregularPulseDetecation() {
        return irregularPulseDetecation;
    }

    public void setIrregularPulseDetecation(boolean irregularPulseDetecation) {
        this.irregularPulseDetecation = irregularPulseDetecation;
    }

    public boolean isMeasurementPositionDetecation() {
        return measurementPositionDetecation;
    }

    public void setMeasurementPositionDetecation(boolean measurementPositionDetecation) {
        this.measurementPositionDetecation = measurementPositionDetecation;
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

    public int getSystolic() {
        return systolic;
    }

    public void setSystolic(int systolic) {
        this.systolic = systolic;
    }

    public int getDiastolic() {
        return diastolic;
    }

    public void setDiastolic(int diastolic) {
        this.diastolic = diastolic;
    }

    public int getMeauPressure() {
        return meauPressure;
    }

    public void setMeauPressure(int meauPressure) {
        this.meauPressure = meauPressure;
    }

    public boolean isBodyMovement() {
        return bodyMovement;
    }

    public void setBodyMovement(boolean bodyMovement) {
        this.bodyMovement = bodyMovement;
    }

    public boolean isCuffFit() {
        return cuffFit;
    }

    public void setCuffFit(boolean cuffFit) {
        this.cuffFit = cuffFit;
    }

    public boolean isIrregularPulse() {
        return irregularPulse;
    }

    public void setIrregularPulse(boolean irregularPulse) {
        this.irregularPulse = irregularPulse;
    }

    public boolean isPulseOut() {
        return pulseOut;
    }

    public void setPulseOut(boolean pulseOut) {
        this.pulseOut = pulseOut;
    }

    public boolean isMeasurementPosition() {
        return measurementPosition;
    }

    public void setMeasurementPosition(boolean measurementPosition) {
        this.measurementPosition = measurementPosition;
    }

    public boolean isReBind() {
        return reBind;
    }

    public void setReBind(boolean reBind) {
        this.reBind = reBind;
    }

    public boolean isHsd() {
        return hsd;
    }

    public void setHsd(boolean hsd) {
        this.hsd = hsd;
    }

    public int getPulseRate() {
        return pulseRate;
    }

    public void setPulseRate(int pulseRate) {
        this.pulseRate = pulseRate;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public long getUtc() {
        return utc;
    }

    /**
     * Takes a long so a full-width value is kept as passed; no time-unit conversion happens here.
     */
    public void setUtc(long utc) {
        this.utc = utc;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public String getBroadcastID() {
        return broadcastID;
    }

    public void setBroadcastID(String broadcastID) {
        this.broadcastID = broadcastID;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation in field order; bpMeasureInfoCount appears under
        // the label bpMeasureInfos, so search logs for that label. Numbers print in decimal,
        // booleans as true or false, and the two string fields are wrapped in single quotes.
        return "BPMeasureInfo{" +
                "bpMeasureInfos=" + bpMeasureInfoCount +
                ", unit=" + unit +
                ", pulserateFlag=" + pulserateFlag +
                ", userIDFlag=" + userIDFlag +
                ", utcFlag=" + utcFlag +
                ", bodyMovementDetecation=" + bodyMovementDetecation +
                ", cuffFitDetecation=" + cuffFitDetecation +
                ", irregularPulseDetecation=" + irregularPulseDetecation +
                ", measurementPositionDetecation=" + measurementPositionDetecation +
                ", timeZone=" + timeZone +
                ", timeStamp=" + timeStamp +
                ", systolic=" + systolic +
                ", diastolic=" + diastolic +
                ", meauPressure=" + meauPressure +
                ", bodyMovement=" + bodyMovement +
                ", cuffFit=" + cuffFit +
                ", irregularPulse=" + irregularPulse +
                ", pulseOut=" + pulseOut +
                ", measurementPosition=" + measurementPosition +
                ", reBind=" + reBind +
                ", hsd=" + hsd +
                ", pulseRate=" + pulseRate +
                ", userID=" + userID +
                ", utc=" + utc +
                ", deviceID='" + deviceID + '\'' +
                ", broadcastID='" + broadcastID + '\'' +
                '}';
    }
}
