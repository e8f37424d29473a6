/*
 * Maps the data JSON onto a TotalSportRecordDto with fastjson.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import org.json.JSONObject;

public class GetTotalSportRecordResponse extends BaseBusinessLogicResponse {

    /**
     * Null until parsing succeeds.
     */
    TotalSportRecordDto totalSportRecordDto;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        try {
            totalSportRecordDto = JSON.parseObject(jsonObject.toString(), TotalSportRecordDto.class);
        } catch (Exception e) {
            // On a mapping error only a log line is written and the DTO stays null; the presenter
            // checks for this before showing totals.
            Logger.error("解析运动统计查询数据错误");
        }
    }

    public TotalSportRecordDto getTotalSportRecordDto() {
        return totalSportRecordDto;
    }
}
