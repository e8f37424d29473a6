/*
 * Fetches weight records by id. Gson deserializes "weightList" into WeightRecord objects. If the
 * device's standard offset is not UTC+8, every measurement date is shifted and re-stored as a
 * formatted string. The resulting list then replaces weightRecords.
 */
package com.calrovia.component.weightmanager.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.weightmanager.database.module.WeightRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 根据recordIds查询到的体重数据
 *
 */
public class WeightGetRecordsByIdsResponse extends BaseBusinessLogicResponse {

    private List<WeightRecord> weightRecords = new ArrayList<>();

    public List<WeightRecord> getWeightRecords() {
        return weightRecords;
    }

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {

        // A missing array leaves the list empty, so weightRecords ends up empty rather than
        // holding earlier results.
        JSONArray weightList = JsonUtil.getJsonArray(jsonData, "weightList");
        List<WeightRecord> list = new ArrayList<>();
        if (weightList != null) {
            list = new Gson().fromJson(weightList.toString(), new TypeToken<List<WeightRecord>>() {
            }.getType());
        }

        // getRawOffset excludes daylight saving, so a zone whose standard offset is +8 skips the
        // shift even during summer time. For example, a +9 zone passes the test and each time
        // moves forward by one hour.
        if (list != null && TimeZone.getDefault().getRawOffset() != 8 * 3600 * 1000) {
            for (int i = 0; i < list.size(); i++) {
                WeightRecord record = list.get(i);
                // Shifts by (device offset at that time - 8h). Example: at UTC+1 the shift is -7h, so 10:00
                // becomes 03:00. The offset includes daylight saving.
                long measuretime = (record.getMeasurementDate_Date().getTime() - 8 * 3600 * 1000) + TimeZone.getDefault().getOffset(record.getMeasurementDate_Date().getTime());
                // The shifted millisecond value is written back as a string in DateUtils2's
                // date-time format, replacing the original measurement date.
                record.setMeasurementDate(DateUtils2.formatDate(DateUtils2.getDateTimeFormat(), measuretime));
            }
        }

        this.weightRecords = list;
    }

}
