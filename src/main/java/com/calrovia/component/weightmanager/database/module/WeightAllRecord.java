/*
 * Pairs a weight, mood or target record with a measurement date for display. The date is held both
 * as a Date and as a string in DateUtils2's default format. Only the Date can be set; the string
 * is formatted from it on first read and cached until the next set. mType tells which kind of
 * entry this is, and the caller sets it.
 */
package com.calrovia.component.weightmanager.database.module;

import com.calrovia.common.DateUtils2;

import java.util.Date;

public class WeightAllRecord {
    /**
     * Values meant for mType; setType takes any int and nothing here checks it against these
     * constants.
     */
    public static final int DATA_TYPE = 1;
    public static final int TARGET_TYPE = 2;
    private String measurementDate;
    private Date measurementDate_Date;
    private WeightMoodRecord mWeightMoodRecord;
    private WeightRecord mWeightRecord;
    private WeightTargetRecord mWeightTargetRecord;
    /**
     * The constructor does not set it, so it stays 0, which matches neither constant, until
     * setType is called.
     */
    private int mType;

    public WeightAllRecord() {
    }

    public int getType() {
        return this.mType;
    }

    public void setType(int mType) {
        this.mType = mType;
    }

    public WeightRecord getWeightRecord() {
        return this.mWeightRecord;
    }

    public void setWeightRecord(WeightRecord weightRecord) {
        this.mWeightRecord = weightRecord;
    }

    public WeightMoodRecord getWeightMoodRecord() {
        return this.mWeightMoodRecord;
    }

    public void setWeightMoodRecord(WeightMoodRecord weightMoodRecord) {
        this.mWeightMoodRecord = weightMoodRecord;
    }

    public WeightTargetRecord getWeightTargetRecord() {
        return this.mWeightTargetRecord;
    }

    public void setWeightTargetRecord(WeightTargetRecord weightTargetRecord) {
        this.mWeightTargetRecord = weightTargetRecord;
    }

    /**
     * Clears any string already cached by getMeasurementDate, so the two agree after
     * this call.
     */
    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
        this.measurementDate = null;
    }

    public Date getMeasurementDate_Date() {
        if (this.measurementDate_Date == null && this.measurementDate != null) {
            this.measurementDate_Date = DateUtils2.parseDate(DateUtils2.getDefaultDateFormat(), this.measurementDate);
        }

        return this.measurementDate_Date;
    }

    /**
     * Formats the held Date once and caches the string. Setting a new Date clears the cached
     * string.
     */
    public String getMeasurementDate() {
        if (this.measurementDate == null && this.measurementDate_Date != null) {
            this.measurementDate = DateUtils2.formatDate(DateUtils2.getDefaultDateFormat(), this.measurementDate_Date);
        }

        return this.measurementDate;
    }
}
