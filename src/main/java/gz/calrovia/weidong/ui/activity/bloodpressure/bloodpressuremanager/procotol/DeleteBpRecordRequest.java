/*
 * Builds a delete request for one record, with the record id appended to the base URL.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import android.text.TextUtils;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;

public class DeleteBpRecordRequest extends BaseBusinessLogicRequest {


	String id;
	/**
	 * With a null or empty id the constructor returns at once, leaving the method unset and id
	 * null.
	 */
	public DeleteBpRecordRequest(String id) {
		if (TextUtils.isEmpty(id)) {
			return;
		}
		setmMethod(1);
		this.id =id;
	}

	@Override
	public String getUrl() {
		// Appends the id as a final path segment, for example base URL + "/abc" for id "abc".
		return super.getUrl()+"/"+id;
	}
}
