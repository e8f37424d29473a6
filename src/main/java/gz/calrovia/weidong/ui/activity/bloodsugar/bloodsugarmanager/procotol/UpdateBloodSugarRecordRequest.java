/*
 * Builds an update request that sends only the id, the userId and the memo. No other record fields
 * are sent.
 */
package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.net.bean.BloodSugarRecord;

public class UpdateBloodSugarRecordRequest extends BaseBusinessLogicRequest {



    public UpdateBloodSugarRecordRequest(BloodSugarRecord record) {

        if (null != record) {

            setmMethod(1);

            // Long.valueOf turns the record id into a long before it is added.
            addLongValue("id", Long.valueOf(record.getId()));
            addLongValue("userId", record.getUserId());
            addStringValue(MEMO, record.getMemo());
        }
    }


    private static final String USER_ID = "userId";
    private static final String MEASUREMENT_DATE = "measurementDate";
    private static final String GLUCOSE_CONCENTRATION = "glucoseConcentration";
    private static final String MEAL_PEROID = "mealPeroid";
    private static final String DEVICE_ID = "deviceId";
    /**
     * MEMO is a compile-time constant, so the constructor above can use it even though it is
     * declared later.
     */
    private static final String MEMO = "memo";


}
