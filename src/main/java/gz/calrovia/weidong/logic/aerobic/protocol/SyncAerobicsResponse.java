/*
 * Parses a history sync reply into the earliest and latest record timestamps and the records
 * themselves, which fastjson maps straight onto AerobicsRecord.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsRecord;

import java.util.List;

import org.json.JSONObject;

/**
 * 接收参数：long firstTs 运动记录最早的时间戳
 *     long ts 运动记录最新的时间戳
 *
 * List<AerobicsRecord>  运动数据详细记录
 */
public class SyncAerobicsResponse extends BaseBusinessLogicResponse {
    public long getFirstTs() {
        return firstTs;
    }

    public long getTs() {
        return ts;
    }

    public List<AerobicsRecord> getAerobicsList() {
        return aerobicsList;
    }

    private long firstTs;
    private long ts;
    private List<AerobicsRecord> aerobicsList;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // optLong gives 0 when firstTs or ts is absent.
        firstTs = jsonObject.optLong("firstTs");
        ts = jsonObject.optLong("ts");
        // fastjson matches JSON keys to AerobicsRecord properties by name.
        aerobicsList = JSON.parseArray(jsonObject.optString("aerobicsList"), AerobicsRecord.class);
    }
}
