/*
 * Parses the whole response body as a single record and wraps it in a list of at most one element,
 * so callers handle it like the multi-record sync.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 返回实体
 */
public class SyncEcgRecordByIdForServiceResponse extends BaseAppTsResponse {

    private List<EcgRecord> mEcgRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        super.parseJsonData(jsonObject);
        mEcgRecords = new ArrayList<>();
        EcgRecord ecgRecord = null;
        // Parse failures are swallowed and leave ecgRecord null, so the list stays empty instead
        // of the parse throwing.
        try {
            ecgRecord = JSON.parseObject(jsonObject.toString(), EcgRecord.class);
        } catch (Exception e) {
        }
        // A record without an id is dropped, so an empty list means no usable record came back.
        if (ecgRecord != null && !TextUtils.isEmpty(ecgRecord.getId())){
            mEcgRecords.add(ecgRecord);
        }
    }

    public List<EcgRecord> getEcgRecords() {
        return mEcgRecords;
    }
}
