/*
 * Carries slots for a weight, a mood and a target record next to a type code, with DATA_TYPE and
 * TARGET_TYPE as the defined codes. It keeps the measurement date both as a Date and as a String.
 * On first read, each form is derived from the other using DateUtils' default pattern.
 * getMeasurementTime reports the string form.
 */
package gz.calrovia.weidong.logic.weight.database.module;

import com.calrovia.util.DateUtils;
import com.calrovia.component.weightmanager.database.module.WeightTargetRecord;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

public class WeightAllRecord extends BaseRecord {
    public static final int DATA_TYPE = 1;
    public static final int TARGET_TYPE = 2;
    private int mType;
    private WeightRecord mWeightRecord;
    private WeightMoodRecord mWeightMoodRecord;
    private WeightTargetRecord mWeightTargetRecord;

    public int getType() {
        return mType;
    }

    public void setType(int type) {
        mType = type;
    }

    public WeightRecord getWeightRecord() {
        return mWeightRecord;
    }

    public void setWeightRecord(WeightRecord weightRecord) {
        mWeightRecord = weightRecord;
    }

    public WeightMoodRecord getWeightMoodRecord() {
        return mWeightMoodRecord;
    }

    public void setWeightMoodRecord(WeightMoodRecord weightMoodRecord) {
        mWeightMoodRecord = weightMoodRecord;
    }

    public WeightTargetRecord getWeightTargetRecord() {
        return mWeightTargetRecord;
    }

    public void setWeightTargetRecord(WeightTargetRecord weightTargetRecord) {
        mWeightTargetRecord = weightTargetRecord;
    }

    private Date measurementDate_Date;
    private String measurementDate;// 测量日期

    public void setMeasurementDate_Date(Date measurementDate_Date) {
        this.measurementDate_Date = measurementDate_Date;
    }

    public Date getMeasurementDate_Date() {
        // With both forms unset this returns null; otherwise the parsed Date is cached, so the
        // string is parsed at most once.
        if (measurementDate_Date == null && measurementDate != null)
            measurementDate_Date = DateUtils.parseDate(DateUtils.getDefaultPattern(), measurementDate);
        return measurementDate_Date;
    }

    public String getMeasurementDate() {
        // The string is formatted only while it is still null, so a Date set through the setter
        // after this first call leaves the returned string unchanged.
        if (measurementDate == null && measurementDate_Date != null) {
            measurementDate = DateUtils.formatDate(DateUtils.getDefaultPattern(), measurementDate_Date);
        }
        return measurementDate;
    }

    @Override
    public String getMeasurementTime() {
        return getMeasurementDate();
    }
}
