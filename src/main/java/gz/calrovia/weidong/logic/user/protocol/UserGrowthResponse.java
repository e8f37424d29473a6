/*
 * Parses an achievement reply into a UserGrowthDetail, built key by key from "statisAchievement",
 * and a UserGrowthRecord list that Gson converts from "achievementRecordList". Records whose user
 * id string is empty get the logged-in user's id. Any exception inside the try is swallowed, so
 * detail can stay null or partly filled. checkParsingValidly looks only at detail, never at list.
 */
package gz.calrovia.weidong.logic.user.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.common.JsonUtil;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取用户成就详情和成就分享
 */
public class UserGrowthResponse extends BaseBusinessLogicResponse {
    public UserGrowthDetail detail;
    public List<UserGrowthRecord> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject json) throws ProtocolException {
        // Starts empty so that a missing array, or an exception before Gson runs, still leaves a
        // list for the filtering below.
        List<UserGrowthRecord> parsedRecords = new ArrayList<>();
        // One try covers both parts, so an exception while reading the detail also skips reading
        // and fixing the record array.
        try {
            //先判断是否为null
            JSONObject jsonObject = json.optJSONObject("statisAchievement");
            if (jsonObject != null) {
                detail = new UserGrowthDetail();
                // If any getter here throws, detail keeps only the fields set before it.
                // maxStepByDay, maxCaloriesByDay and maxDistanceByDay feed the setMax...Day
                // setters.
                detail.setId(JsonUtil.getLong(jsonObject, "id"));
                detail.setUserId(JsonUtil.getLong(jsonObject, "userId"));
                detail.setLevel(JsonUtil.getInt(jsonObject, "level"));
                detail.setGrow(JsonUtil.getInt(jsonObject, "grow"));
                detail.setCumulativeStep(JsonUtil.getInt(jsonObject, "cumulativeStep"));
                detail.setCumulativeCalories(JsonUtil.getDouble(jsonObject, "cumulativeCalories"));
                detail.setCumulativeDistance(JsonUtil.getDouble(jsonObject, "cumulativeDistance"));
                detail.setMaxStepDay(JsonUtil.getInt(jsonObject, "maxStepByDay"));
                detail.setMaxCaloriesDay(JsonUtil.getDouble(jsonObject, "maxCaloriesByDay"));
                detail.setMaxDistanceDay(JsonUtil.getDouble(jsonObject, "maxDistanceByDay"));
                detail.setCreated(JsonUtil.getLong(jsonObject, "created"));
                detail.setUpdated(JsonUtil.getLong(jsonObject, "updated"));
                detail.setPoints(JsonUtil.getLong(jsonObject, "points"));
            }
            // When this yields null, parsedRecords stays the empty list created above.
            JSONArray jsonArray = JsonUtil.getJsonArray(json, "achievementRecordList");
            if (jsonArray != null) {
                Gson gson = new Gson();
                parsedRecords = gson.fromJson(jsonArray.toString(), new
                        TypeToken<List<UserGrowthRecord>>() {
                        }.getType());
            }
            if (null != parsedRecords) {
                //userId为空时使用当前用户
                for (UserGrowthRecord userGrowthRecord : parsedRecords) {
                    // Only an id whose string form is empty is replaced, and other ids are kept as
                    // sent. This runs before the validity filter below, so the filled-in id is the
                    // one checkDataValidity sees.
                    if (TextUtils.isEmpty(userGrowthRecord.getUserId().toString())) {
                        userGrowthRecord.setUserId(CalroviaApplication.getLoginUserId2());
                    }
                }
            }
        } catch (Exception e) {
            //其他异常忽略
        }

        // This runs after both catches, so a parse failure still builds list from whatever
        // parsedRecords held: the empty list or Gson's records. With forceOverride, records that
        // fail checkDataValidity are left out and only the size mismatch is logged. Otherwise
        // parsedRecords is used directly.
        if (ConfigDefaults.forceOverride) {
            list.clear();
            for (UserGrowthRecord d : parsedRecords) {
                if (ConfigDefaults.forceOverride) {
                    if (d.checkDataValidity(true)) {
                        list.add(d);
                    }
                }
            }
            if (list.size() != parsedRecords.size()) {
                Log.i("TIM",
                        "===UserGrowthResponse  parseJsonData  growthRecordList数据存在异常 ===");
            }
        } else {
            list = parsedRecords;
        }
    }

    @Override
    public boolean checkParsingValidly() {
        // For example, a reply with valid records but no statisAchievement returns false here even
        // though list was filled.
        return detail != null && detail.checkDataValidity(true);
    }

}
