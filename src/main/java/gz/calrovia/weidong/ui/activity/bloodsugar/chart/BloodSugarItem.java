/*
 * Holds one reading prepared for the blood sugar list, with plain getters and setters. It extends
 * BaseRecord and answers its measurement-time query from measureDate. index keeps the item's place
 * in the loaded list. record keeps the source object untyped, so callers must cast it back to the
 * type they stored.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.chart;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

/**
 * One row of the blood sugar list: the reading, its position in the loaded list and the record it came from.
 */
public class BloodSugarItem extends BaseRecord {

    private String id;
    private Date measureDate;
    private double glucose;
    private int mealPeroid;
    private int level;
    private String memo;
    /**
     * Position of this item in the list it was loaded into. It is not reset when the list changes,
     * so it is only as current as the last time it was set.
     */
    private int index;
    /**
     * Typed as Object, so any source record fits. Readers must know the type that was stored and
     * cast to it.
     */
    private Object record;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getMeasureDate() {
        return measureDate;
    }

    public void setMeasureDate(Date measureDate) {
        this.measureDate = measureDate;
    }

    public double getGlucose() {
        return glucose;
    }

    public void setGlucose(double glucose) {
        this.glucose = glucose;
    }

    public int getMealPeroid() {
        return mealPeroid;
    }

    public void setMealPeroid(int mealPeroid) {
        this.mealPeroid = mealPeroid;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public Object getRecord() {
        return record;
    }

    public void setRecord(Object record) {
        this.record = record;
    }

    /**
     * BaseRecord's measurement time: the measurement date in the app's date-time text form.
     */
    @Override
    public String getMeasurementTime() {
        // A null measureDate gives a null time instead of throwing. Otherwise DateUtils2 formats
        // the date as date-time text.
        return measureDate == null ? null : DateUtils2.formatDateTime(measureDate);
    }
}
