/*
 * Response for a record delete that does not read the reply body.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import org.json.JSONObject;

public class DeleteBpRecordResponse extends BaseBusinessLogicResponse {
	
	/**
	 * parseJsonData never assigns this field, so it stays null.
	 */
	public BpRecord mRecord;
	public DeleteBpRecordResponse(){
	}

	/**
	 * The body is ignored, so callers learn only what the base response class handles.
	 */
	@Override
	protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {



	}

}
