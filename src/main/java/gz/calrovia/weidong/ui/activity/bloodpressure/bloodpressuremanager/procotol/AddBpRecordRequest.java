/*
 * Builds the request parameters for adding one blood-pressure record from a BpRecord. The key
 * constants declared here are also used by UpdateBpRecordRequest.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

public class AddBpRecordRequest extends BaseBusinessLogicRequest {


    public static final String ID = "id";
    public static final String USER_ID = "userId";
    public static final String MEASUREMENT_DATE = "measurementDate";
    public static final String SYSTOLIC_PRESSURE = "systolicPressure";
    public static final String DIASTOLIC_PRESSURE = "diastolicPressure";
    public static final String HEARTRATE = "heartRate";
    public static final String DEVICE_ID = "deviceId";
    public static final String REMARK = "remark";

    /**
     * A null record adds no parameters and leaves the method unset. measurementDate goes out as a
     * long, parsed from the record's string, so it must be numeric. remark is sent only when it is
     * non-empty. coverTs becomes the "cover" value, 1 for true and 0 for false.
     */
    public AddBpRecordRequest(BpRecord bpRecord, boolean coverTs) {

        if (bpRecord != null) {
            setmMethod(1);
            addLongValue(USER_ID, bpRecord.getUserId());
            addIntValue(SYSTOLIC_PRESSURE, bpRecord.getSystolicPressure());
            addIntValue(DIASTOLIC_PRESSURE, bpRecord.getDiastolicPressure());
            addStringValue(DEVICE_ID, bpRecord.getDeviceId());
            addLongValue(MEASUREMENT_DATE, bpRecord.getMeasurementDate_Date().getTime());
            addIntValue(HEARTRATE, bpRecord.getHeartRate());
            addIntValue("userNo", bpRecord.getUserNo());

            if (!TextUtils.isEmpty(bpRecord.getRemark())) {
                addStringValue(REMARK, bpRecord.getRemark());
            }

            if (coverTs) {
                addIntValue("cover", 1);
            } else {
                addIntValue("cover", 0);
            }
        }
    }

}
