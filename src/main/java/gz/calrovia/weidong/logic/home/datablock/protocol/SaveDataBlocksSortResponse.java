/*
 * Reads the orderList field of the sort save reply as a string and parses it with fastjson into a
 * list of strings, returned by getOrderList.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.List;

import org.json.JSONObject;

public class SaveDataBlocksSortResponse extends BaseBusinessLogicResponse{

    List<String> orderList;


    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // optString returns an empty string when the key is missing, and that is what fastjson
        // then receives.
        String dataBlocksSort = jsonObject.optString("orderList");
        orderList = JSON.parseArray(dataBlocksSort,String.class);

    }



    public List<String> getOrderList() {
        return orderList;
    }
}
