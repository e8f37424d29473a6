/*
 * Builds the sort save request with method code 1 and sends both string lists as JSON arrays.
 */
package gz.calrovia.weidong.logic.home.datablock.protocol;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class SaveDataBlocksSortRequest extends BaseAppRequest {

    public SaveDataBlocksSortRequest(List<String> dataBlocks, List<String> orderList) {
        setmMethod(1);
        Gson gson = new Gson();
        // Gson serializes each list to a JSON string, which is then re-parsed as a JSONArray. The
        // dataBlocks argument goes under orderList and the orderList argument under
        // selectOrderList. If a parse throws, the error is printed and any key not yet added is
        // left out.
        String orderListStr =gson.toJson( dataBlocks);
        String selectOrderListStr = gson.toJson(orderList);
        try {
            addValue("orderList",new JSONArray( orderListStr ));
            addValue("selectOrderList",new JSONArray( selectOrderListStr ));
        }catch (JSONException e){
            e.printStackTrace();
        }


    }

}
