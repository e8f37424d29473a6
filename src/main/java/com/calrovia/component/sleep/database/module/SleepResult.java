/*
 * A plain mutable record for one row of the SLEEP_RESULT table: string identifiers, start and end
 * time strings, several long and int measurements, a completion flag, an upload marker and a
 * detail string. SleepResultDao builds it with the full constructor when reading rows, fills an
 * existing instance through the setters, and reads it back through the getters when binding
 * statements. It has no logic of its own, so any value rule lives in the code that fills it.
 */
package com.calrovia.component.sleep.database.module;

public class SleepResult {
    /**
     * Primary key of the row; SleepResultDao never generates it, so it must be set before the
     * entity is inserted.
     */
    private String id;
    /**
     * Boxed so that a missing user maps to SQL NULL in the nullable USER_ID column; the primitive
     * fields map to NOT NULL columns instead.
     */
    private Long userId;
    private String deviceId;
    private int residue;
    private String sleepTime;
    private String awakeningTime;
    private long awakening;
    private int awakeningCount;
    private long remDuration; //REM睡眠
    private long shallowSleep; // 浅睡
    private long deepSleep; // 深睡
    private int numSleepSegments;
    /**
     * Stored as an int rather than a boolean and written unchanged into the IS_COMPLETE integer
     * column.
     */
    private int isComplete;
    /**
     * Boxed, unlike the other int fields, so null is kept as SQL NULL on write and comes back as
     * null on read.
     */
    private Integer uploaded;
    private String sleepStateDetail;

    /**
     * Parameter order matches column indices 0 to 14 of the table, which readEntity relies on when
     * it passes cursor values positionally; reordering either side silently swaps fields of the
     * same type.
     */
    public SleepResult(String id, Long userId, String deviceId, int residue, String sleepTime,
            String awakeningTime, long awakening, int awakeningCount, long remDuration,
            long shallowSleep, long deepSleep, int numSleepSegments, int isComplete,
            Integer uploaded, String sleepStateDetail) {
        this.id = id;
        this.userId = userId;
        this.deviceId = deviceId;
        this.residue = residue;
        this.sleepTime = sleepTime;
        this.awakeningTime = awakeningTime;
        this.awakening = awakening;
        this.awakeningCount = awakeningCount;
        this.remDuration = remDuration;
        this.shallowSleep = shallowSleep;
        this.deepSleep = deepSleep;
        this.numSleepSegments = numSleepSegments;
        this.isComplete = isComplete;
        this.uploaded = uploaded;
        this.sleepStateDetail = sleepStateDetail;
    }

    /**
     * Leaves numbers at 0 and references null, for callers that fill the object with setters or
     * with the DAO's in-place readEntity.
     */
    public SleepResult() {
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

    public String getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(String sleepTime) {
        this.sleepTime = sleepTime;
    }

    public String getAwakeningTime() {
        return awakeningTime;
    }

    public void setAwakeningTime(String awakeningTime) {
        this.awakeningTime = awakeningTime;
    }

    public long getAwakening() {
        return awakening;
    }

    public void setAwakening(long awakening) {
        this.awakening = awakening;
    }

    public int getAwakeningCount() {
        return awakeningCount;
    }

    public void setAwakeningCount(int awakeningCount) {
        this.awakeningCount = awakeningCount;
    }

    public long getRemDuration() {
        return remDuration;
    }

    public void setRemDuration(long remDuration) {
        this.remDuration = remDuration;
    }

    public long getShallowSleep() {
        return shallowSleep;
    }

    public void setShallowSleep(long shallowSleep) {
        this.shallowSleep = shallowSleep;
    }

    public long getDeepSleep() {
        return deepSleep;
    }

    public void setDeepSleep(long deepSleep) {
        this.deepSleep = deepSleep;
    }

    public int getNumSleepSegments() {
        return numSleepSegments;
    }

    public void setNumSleepSegments(int numSleepSegments) {
        this.numSleepSegments = numSleepSegments;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    public String getSleepStateDetail() {
        return sleepStateDetail;
    }

    public void setSleepStateDetail(String sleepStateDetail) {
        this.sleepStateDetail = sleepStateDetail;
    }
}
