/*
 * Confirms sport records with method code 1.
 */
package gz.calrovia.weidong.logic.healthlife;

import com.google.gson.Gson;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 待确认运动数据确认请求
 */
public class UploadConfirmedRequest extends BaseAppRequest {

    public UploadConfirmedRequest(List<Integer> ids, int type, int all) {
        setmMethod(1);
        Gson gson = new Gson();
        // Gson writes the list as JSON text; for example, [5, 9] becomes "[5,9]", which JSONArray
        // then parses. A null list becomes the text null, JSONArray rejects it, and ids is added
        // as null.
        String idsString = gson.toJson(ids);
        JSONArray idsArray = null;
        try {
            idsArray = new JSONArray(idsString);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        addValue("ids", idsArray);
        addIntValue("type", type);
        addIntValue("all", all);
    }
}
