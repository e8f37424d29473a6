/*
 * Parses a sync reply into two timestamps and a list of records. The records come from the
 * "bloodpressures" array and are turned into BpRecord objects by Gson.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.procotol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.net.bean.BpRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncBpRecordResponse extends BaseBusinessLogicResponse {

	private long ts;
	/**
	 * Starts at -1 but is overwritten from the "firstTs" key whenever parseJsonData runs.
	 */
	private long firstTs = -1;

	/**
	 * Stays null when the reply has no "bloodpressures" array.
	 */
	private List<BpRecord> mRecords;

	public long getTs() {
		return ts;
	}

	public long getFirstTs() {
		return firstTs;
	}

	public List<BpRecord> getRecords() {
		return mRecords;
	}

	@Override
	protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
		new ArrayList<BpRecord>();
		ts = JsonUtil.getLong(jsonObject, "ts");
		firstTs = JsonUtil.getLong(jsonObject, "firstTs");
		JSONArray mJSONArray = JsonUtil.getJsonArray(jsonObject, "bloodpressures");
		if (mJSONArray != null && !mJSONArray.toString().isEmpty()) {
			Gson gson = new Gson();
			// The anonymous TypeToken subclass keeps the generic type List<BpRecord>, so Gson
			// builds BpRecord elements and not maps.
			mRecords = gson.fromJson(mJSONArray.toString(), new TypeToken<List<BpRecord>>() {
			}.getType());
		}
	}

}
