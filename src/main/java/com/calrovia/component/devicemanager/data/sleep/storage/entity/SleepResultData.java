/*
 * Plain mutable holder for one computed sleep result of a device, with a no-argument constructor
 * and a getter and setter per field. It holds no logic, so nothing here checks that the times,
 * durations and counts agree with each other.
 */
package com.calrovia.component.devicemanager.data.sleep.storage.entity;

/**
 * Entity of table SLEEP_RESULT_DATA, mapped by SleepResultDataDao.
 */
public class SleepResultData {

    /**
     * Stays null until setId is called; nothing here generates it.
     */
    private String id;
    /**
     * Boxed, so it can be null, unlike the primitive time, duration and count fields, which read 0
     * until set.
     */
    private Long userId;
    private String deviceId;
    private int residue;
    /**
     * Primitive long, so an unset sleep or get-up time reads as 0, not null.
     */
    private long sleepTimeUtc;
    private long getupTimeUtc;
    /**
     * The durations are long and the counts are int, so a duration can hold values beyond the int
     * range while a count cannot.
     */
    private long awakeDuration;
    private int awakeCount;
    private long remDuration;
    private long lightDuration;
    private long deepDuration;
    private int numSleepSegments;
    private int sleepCycleFinish;
    /**
     * Free text with no format enforced here; null until set.
     */
    private String details;
    /**
     * A new object starts with false; only setIsTreated changes it.
     */
    private boolean isTreated;

    /**
     * Leaves every field at its default: object fields null, numbers 0, the flag false.
     */
    public SleepResultData() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getResidue() {
        return residue;
    }

    public void setResidue(int residue) {
        this.residue = residue;
    }

    public long getSleepTimeUtc() {
        return sleepTimeUtc;
    }

    public void setSleepTimeUtc(long sleepTimeUtc) {
        this.sleepTimeUtc = sleepTimeUtc;
    }

    public long getGetupTimeUtc() {
        return getupTimeUtc;
    }

    public void setGetupTimeUtc(long getupTimeUtc) {
        this.getupTimeUtc = getupTimeUtc;
    }

    public long getAwakeDuration() {
        return awakeDuration;
    }

    public void setAwakeDuration(long awakeDuration) {
        this.awakeDuration = awakeDuration;
    }

    public int getAwakeCount() {
        return awakeCount;
    }

    public void setAwakeCount(int awakeCount) {
        this.awakeCount = awakeCount;
    }

    public long getRemDuration() {
        return remDuration;
    }

    public void setRemDuration(long remDuration) {
        this.remDuration = remDuration;
    }

    public long getLightDuration() {
        return lightDuration;
    }

    public void setLightDuration(long lightDuration) {
        this.lightDuration = lightDuration;
    }

    public long getDeepDuration() {
        return deepDuration;
    }

    public void setDeepDuration(long deepDuration) {
        this.deepDuration = deepDuration;
    }

    public int getNumSleepSegments() {
        return numSleepSegments;
    }

    public void setNumSleepSegments(int numSleepSegments) {
        this.numSleepSegments = numSleepSegments;
    }

    public int getSleepCycleFinish() {
        return sleepCycleFinish;
    }

    public void setSleepCycleFinish(int sleepCycleFinish) {
        this.sleepCycleFinish = sleepCycleFinish;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public boolean getIsTreated() {
        return isTreated;
    }

    public void setIsTreated(boolean isTreated) {
        this.isTreated = isTreated;
    }

}
