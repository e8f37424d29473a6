/*
 * Wraps one weight record and its mood record with a sort index and a measure date, for the weight
 * history list. It provides the measurement time as text, formatted from the date on first request
 * and then cached.
 */
package gz.calrovia.weidong.ui.weight;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.weightmanager.database.module.WeightMoodRecord;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

import java.util.Date;

public class WeightHistoryItem extends BaseRecord{

    //排序位置
    private int sortIndex;
    private Date measureDate;//测量时间
    private String measurementTimeText;//测量时间描述
    private WeightRecord weightRecord;//体重数据
    private WeightMoodRecord weightMoodRecord;//心情

    public int getSortIndex() {
        return sortIndex;
    }

    public WeightRecord getWeightRecord() {
        return weightRecord;
    }

    public WeightMoodRecord getWeightMoodRecord() {
        return weightMoodRecord;
    }

    /**
     * Returns the cached text if there is any. Otherwise it formats measureDate with DateUtils2's
     * time format and keeps the result. With no date it returns null and tries again on the next
     * call.
     */
    public String formatMeasurementTime() {
        if (measurementTimeText == null) {
            if (measureDate != null) {
                measurementTimeText = DateUtils2.formatDate(DateUtils2.getTimeFormat(), measureDate);
            }
        }
        return measurementTimeText;
    }

    @Override
    public String getMeasurementTime() {
        // BaseRecord's measurement time comes from the cached formatted text.
        return formatMeasurementTime() ;
    }
}
