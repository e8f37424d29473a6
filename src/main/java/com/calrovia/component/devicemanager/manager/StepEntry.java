/*
 * Holds one step record: a date string, a step count with an offset, a synced flag and a
 * timestamp. Each setter returns the same object so calls can be chained, e.g. new
 * StepEntry().setDate(d).setStep(120).setSynced(false). toString prints only date, stepOffset and
 * step, leaving out synced and timestamp.
 */
package com.calrovia.component.devicemanager.manager;

public class StepEntry {
    private String date;
    private int stepOffset;
    private int step;
    /**
     * Defaults to false until setSynced is called.
     */
    private boolean synced;
    private long timestamp;

    public boolean isSynced() {
        return synced;
    }

    public StepEntry setSynced(boolean synced) {
        this.synced = synced;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public StepEntry setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public String getDate() {
        return date;
    }

    public StepEntry setDate(String date) {
        this.date = date;
        return this;
    }

    public int getStepOffset() {
        return stepOffset;
    }

    public StepEntry setStepOffset(int stepOffset) {
        this.stepOffset = stepOffset;
        return this;
    }

    public int getStep() {
        return step;
    }

    public StepEntry setStep(int step) {
        this.step = step;
        return this;
    }

    @Override
    public String toString() {
        return "StepEntry{" +
                "date='" + date + '\'' +
                ", stepOffset=" + stepOffset +
                ", step=" + step +
                '}';
    }
}
