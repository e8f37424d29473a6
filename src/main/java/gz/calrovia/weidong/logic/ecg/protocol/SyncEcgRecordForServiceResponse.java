/*
 * Parses the ecgList array from the response into records and marks each one as complete and
 * uploaded, because they are read from the server's copy.
 */
package gz.calrovia.weidong.logic.ecg.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.base.protocol.BaseAppTsResponse;
import gz.calrovia.weidong.logic.ecg.module.EcgRecord;

import java.util.List;

import org.json.JSONObject;

/**
 * 返回实体
 * 标记：ecgList（心电记录列表）
 */
public class SyncEcgRecordForServiceResponse extends BaseAppTsResponse {

    private List<EcgRecord> mEcgRecords;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        super.parseJsonData(jsonObject);
        mEcgRecords = JSON.parseArray(jsonObject.optString("ecgList"),EcgRecord.class);
        // parseArray may return null, and that null is passed on unchanged through getEcgRecords,
        // so callers must check for it before iterating.
        if (mEcgRecords != null){
            for (EcgRecord ecgRecord : mEcgRecords) {
                ecgRecord.setComplete(true);
                ecgRecord.setIsUpload(true);
            }
        }
    }

    public List<EcgRecord> getEcgRecords() {
        return mEcgRecords;
    }
}
