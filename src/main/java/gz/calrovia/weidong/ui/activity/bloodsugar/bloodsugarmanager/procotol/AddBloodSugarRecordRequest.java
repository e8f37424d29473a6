/*
 * Builds the parameters for uploading one new blood sugar record: user, measurement date,
 * concentration, meal period, device and memo. There are two constructors: one also sends a cover
 * flag, and the other leaves the flag out. For a null record, neither constructor adds parameters
 * or calls setmMethod.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

public class AddBloodSugarRecordRequest extends BaseBusinessLogicRequest {

    private static final String MEMO = "memo";

    public AddBloodSugarRecordRequest(BloodSugarRecord record, boolean isCompalsionAdd) {

        // setmMethod and all parameters are set only for a non-null record.
        if (null != record) {

            setmMethod(1);

            addLongValue("userId", record.getUserId());
            // The measurement date goes through Long.valueOf before it is added as a long value.
            addLongValue("measurementDate", Long.valueOf(record.getMeasurementDate()));
            addDoubleValue("glucoseConcentration", record.getGlucoseConcentration());
            addIntValue("mealPeroid", record.getMealPeroid());
            addStringValue("deviceId", record.getDeviceId());
            addStringValue(MEMO, record.getMemo());

            //是否强制覆盖：1是0否
            if (isCompalsionAdd) {
                addIntValue("cover", 1);
            } else {
                addIntValue("cover", 0);
            }
        }
    }

    /**
     * Sends the same six fields without cover, so no cover value reaches the server at all.
     */
    public AddBloodSugarRecordRequest(BloodSugarRecord record) {

        if (null != record) {

            setmMethod(1);

            addLongValue("userId", record.getUserId());
            addLongValue("measurementDate", Long.valueOf(record.getMeasurementDate()));
            addDoubleValue("glucoseConcentration", record.getGlucoseConcentration());
            addIntValue("mealPeroid", record.getMealPeroid());
            addStringValue("deviceId", record.getDeviceId());
            addStringValue(MEMO, record.getMemo());
        }
    }

}
