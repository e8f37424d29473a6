/*
 * Builds a request whose list value is a JSON array of SportItem records in list order. Each
 * record is serialized with Gson and then edited: deleted and isUpload are removed, and distance
 * is replaced by a value rounded to two decimals.
 */
package gz.calrovia.weidong.logic.sportitem.protocol;

import com.google.gson.Gson;
import com.calrovia.common.NumberUtil;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRunRecordRequest extends BaseAppRequest {
      private static final String PARAM_Upload_List="list";
	public UploadRunRecordRequest(List<SportItem> list) {
        
        this.setmMethod(1);
        addValue(PARAM_Upload_List,listToJSONSArry(list));
	}

    private JSONArray listToJSONSArry(List<SportItem> list) {
        JSONArray jsonArray = new JSONArray();
        
        Gson gson=new Gson();
        for (int i = 0; i < list.size(); i++) {
        	SportItem item = list.get(i);
        	// The Gson string is parsed back into a JSONObject so that fields can be removed and
        	// replaced.
        	String itemJson=gson.toJson(item);
        	JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(itemJson);
                jsonObject.remove("deleted");
                try{
                    // Distance is removed before the rounded put, so if rounding or put throws,
                    // the swallowed exception leaves the element with no distance.
                    jsonObject.remove("distance");
                    jsonObject.put("distance", NumberUtil.roundFloat(2,item.getDistance()));
                }catch (Exception e){}
                try{
                    jsonObject.remove("isUpload");
                }catch (Exception e){}
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                jsonArray.put(i, jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonArray;
    }

}
