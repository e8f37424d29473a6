/*
 * Parses the level-table reply into the newest timestamp and a list of AerobicsDictionary entries,
 * each built field by field from the JSON array. The public static parseAerobicsDictionaryList
 * fills whatever list it is given, so it works outside this response too.
 */
package gz.calrovia.weidong.logic.aerobic.protocol;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接收参数：long ts  最新记录时间戳
 * List<AerobicsDictionary>  符合用户条件的有氧运动等级表
 */
public class GetAerobicsDictionaryResponse extends BaseBusinessLogicResponse {

    private long ts;

    private List<AerobicsDictionary> aerobicsDictionaryList;

    public long getTs() {
        return ts;
    }

    public List<AerobicsDictionary> getAerobicsDictionaryList() {
        return aerobicsDictionaryList;
    }

    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        // optLong yields 0 when ts is absent.
        ts = jsonObject.optLong("ts");
        JSONArray array = jsonObject.optJSONArray("aerobicsDictionaryList");
        // The list is created before parsing, so getAerobicsDictionaryList returns a non-null list
        // after a parse, even when the array is missing.
        aerobicsDictionaryList = new ArrayList<AerobicsDictionary>();
        parseAerobicsDictionaryList(aerobicsDictionaryList, array);
    }

    public static void parseAerobicsDictionaryList(List<AerobicsDictionary> aerobicsDictionaryList, JSONArray array) {

        if (aerobicsDictionaryList == null)
            aerobicsDictionaryList = new ArrayList<>();

        // A missing or empty array leaves the list unchanged.
        if (array != null && array.length() > 0) {

            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.optJSONObject(i);

                AerobicsDictionary aerobicsDictionary = new AerobicsDictionary();
                // optInt falls back to 0 for any missing numeric field.
                aerobicsDictionary.setDataType(object.optInt("dataType"));
                aerobicsDictionary.setStartAge(object.optInt("startAge"));
                aerobicsDictionary.setEndAge(object.optInt("endAge"));
                aerobicsDictionary.setSex(object.optInt("sex"));
                aerobicsDictionary.setDataVersion(object.optInt("dataVersion"));
                // content is stored as its JSON text, whether object or array, and is not parsed
                // further here.
                aerobicsDictionary.setContent(object.opt("content").toString());
                // buildId is called after every field is set, so anything it derives from them
                // sees the final values.
                aerobicsDictionary.buildId();

                aerobicsDictionaryList.add(aerobicsDictionary);
            }
        }
    }
}
