/*
 * Builds update-request parameters from a BpRecord, reusing the keys from AddBpRecordRequest and
 * also sending the record id.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

public class UpdateBpRecordRequest extends BaseBusinessLogicRequest {
	public UpdateBpRecordRequest(BpRecord bpRecord) {

		// A null record adds nothing. Unlike the add request, this one always sends remark, even
		// when empty, and sends neither userNo nor a cover flag. The measurement date must parse
		// as a long.
		if (bpRecord != null) {
			setmMethod(1);
			addStringValue(AddBpRecordRequest.ID, bpRecord.getId());
			addLongValue(AddBpRecordRequest.USER_ID, bpRecord.getUserId());
			addIntValue(AddBpRecordRequest.SYSTOLIC_PRESSURE, bpRecord.getSystolicPressure());
			addIntValue(AddBpRecordRequest.DIASTOLIC_PRESSURE, bpRecord.getDiastolicPressure());
			addStringValue(AddBpRecordRequest.DEVICE_ID, bpRecord.getDeviceId());
			addLongValue(AddBpRecordRequest.MEASUREMENT_DATE, bpRecord.getMeasurementDate_Date().getTime());
					addIntValue(AddBpRecordRequest.HEARTRATE, bpRecord.getHeartRate());
				addStringValue(AddBpRecordRequest.REMARK, bpRecord.getRemark());
		}
	}


}
