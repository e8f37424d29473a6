/*
 * Parses the latest PPG record from the reply's "ppgInfo" string and converts it to the local
 * keying.
 */
package gz.calrovia.weidong.logic.ppg.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.ppg.PpgHelper;
import gz.calrovia.weidong.logic.ppg.database.entity.PpgRecord;

import org.json.JSONObject;

public class GetLastestPpgInfoRecordResponse extends BaseBusinessLogicResponse {

    PpgRecord record;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        String ppgInfoStr = jsonObject.optString("ppgInfo");
        record = JSON.parseObject(ppgInfoStr, PpgRecord.class);
        // When parsing yields no object, record stays null and getRecord returns null.
        if(record != null) {
            // The id becomes the measure time cut to the hour, for example 14:25 becomes 14:00 of
            // that day, matching local keys. The record is flagged uploaded because it came from
            // the server.
            record.setId(PpgHelper.truncateToHour(record.getMeasureTimestamp()));
            record.setIsCompleteUpload(true);
        }
    }

    public PpgRecord getRecord() {
        return record;
    }
}
