/*
 * Collects the ids of heart-rate entries that the server reports as failed to upload.
 */
package gz.calrovia.weidong.logic.exerciseprogram.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadProgramHeartResponse extends BaseBusinessLogicResponse {
    //上传失败的数据id列表。
    private List<String> failIds;

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        JSONArray array = jsonObject.optJSONArray("failList");
        // Created on every parse, so getFailIds returns an empty list rather than null when
        // failList is missing.
        failIds = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            // Expects each element to be a string, and a non-string element fails the cast. A null
            // element is skipped, so failIds can be shorter than the array.
            String id = (String) array.opt(i);
            if (null != id) {
                failIds.add(id);
            }
        }
    }

    public List<String> getFailIds() {
        return failIds;
    }
}
