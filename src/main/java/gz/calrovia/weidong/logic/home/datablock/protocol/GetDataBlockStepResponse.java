/*
 * Parses the step summary body with fastjson into a DataBlockStepBean and writes it to the local
 * cache that HomeDataBlockManager reads on cached loads.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.home.datablock.protocol.bean.DataBlockStepBean;

import org.json.JSONObject;

public class GetDataBlockStepResponse extends BaseBusinessLogicResponse {

    DataBlockStepBean dataBlockStepBean;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // Any exception, from parsing or caching, is logged and swallowed. If parsing failed, the
        // field stays null, so the getter and the step callback receive null.
        try {
            dataBlockStepBean = JSON.parseObject(jsonObject.toString(), DataBlockStepBean.class);
            dataBlockStepBean.toCache();
        }catch (Exception e){
            Logger.error("解析健康数据步数返回数据错误");
        }

    }

    public DataBlockStepBean getDataBlockStepBean() {
        return dataBlockStepBean;
    }

}
