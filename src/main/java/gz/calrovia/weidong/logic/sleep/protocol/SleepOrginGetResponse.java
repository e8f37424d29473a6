/*
 * Handles the raw sleep data fetch. It first stores the returned "ts" and "firstTs" timestamps
 * through PreferenceUtils. It then decodes "sleepOriginRecords" into SleepOrigin objects and, when
 * LogicConfig.checkDataValidity is on, keeps only the valid ones. Which timestamp key is written
 * depends on LSConstant.requestTsKey, which must equal the history key or the update key when
 * parsing runs; if it matches neither, "ts" is not stored.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.LogicConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.utils.JsonUtils;
import com.calrovia.utils.PreferenceUtils;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.common.LSConstant;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;
import gz.calrovia.weidong.utils.DebugLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SleepOrginGetResponse extends BaseBusinessLogicResponse {

    /**
     * getList reads this field. Inside parseJsonData a local of the same name shadows it, so
     * this.list is the field and plain list holds the freshly decoded records.
     */
    private List<SleepOrigin> list = new ArrayList<>();

    @Override
    protected void parseJsonData(JSONObject data) throws ProtocolException {

        List<SleepOrigin> list = new ArrayList<>();

        // Missing keys default to "0", and an empty string is also turned into 0 below.
        String ts = JsonUtils.getString(data, "ts", "0");
        String firstTs = JsonUtils.getString(data, "firstTs", "0");

        Long historyts;
        if ("".equals(ts)) {
            historyts = Long.valueOf("0");
        } else {
            historyts = Long.valueOf(ts);
        }

        Context con = CalroviaApplication.getInstance().getApplicationContext();
        if (LSConstant.requestTsKey.equals(LSConstant.getHistoryTsKey())) {
            long historyts1st = PreferenceUtils.getLong(con, LSConstant.getHistoryTsKey(), 0L);//读取历史纪录时间戳
            long updatets1st = PreferenceUtils.getLong(con, LSConstant.getUpdateTsKey(), 0L);

            // Reached only for a history fetch. If both stored values are 0, the else branch seeds
            // both the history and update keys with the returned ts: stored 0 and 0 with ts 1500
            // writes 1500 to both. Otherwise, for example with a stored history of 1200, only the
            // history key moves.
            if (historyts1st != updatets1st || historyts1st != 0) {
                PreferenceUtils.putLong(con, LSConstant.getHistoryTsKey(), historyts);
                Log.i("tag", "原始数据返回tskey:" + LSConstant.getHistoryTsKey() + ",historyts:" + historyts);
            } else {
                PreferenceUtils.putLong(con, LSConstant.getHistoryTsKey(), historyts);
                PreferenceUtils.putLong(con, LSConstant.getUpdateTsKey(), historyts);
                Log.i("tag", "原始数据返回tskey:" + LSConstant.getHistoryTsKey() + ",historyts:" + historyts);
                Log.i("tag", "原始数据返回tskey:" + LSConstant.getUpdateTsKey() + ",updatets:" + historyts);
            }
        } else if (LSConstant.requestTsKey.equals(LSConstant.getUpdateTsKey())) {
            // An update fetch moves only the update key.
            PreferenceUtils.putLong(con, LSConstant.getUpdateTsKey(), historyts);
            Log.i("tag", "原始数据返回tskey:" + LSConstant.getUpdateTsKey() + ",updatets:" + historyts);
        }

        Long firstts;
        if ("".equals(firstTs)) {
            firstts = Long.valueOf("0");
        } else {
            firstts = Long.valueOf(firstTs);
        }
        // firstTs is stored on every parse, whichever key was requested.
        PreferenceUtils.putLong(con, LSConstant.getFirstTsKey(), firstts);

        JSONArray jsonArray = data.optJSONArray("sleepOriginRecords");
        if (jsonArray != null && jsonArray.length() > 0) {
            Gson gson = new Gson();
            Type listType = new TypeToken<List<SleepOrigin>>() {
            }.getType();
            // A missing or empty array leaves the local list empty, and that empties the field
            // below too.
            list = gson.fromJson(String.valueOf(jsonArray), listType);
        }
        Log.i("tag", "ts:" + historyts + ",firstTs" + firstts);

        //数据清洗
        if (LogicConfig.checkDataValidity) {
            // The field is cleared and refilled only with records passing checkDataValidity(true).
            // A size mismatch means some records were dropped and is logged.
            this.list.clear();
            for (SleepOrigin origin : list) {
                //循环单条数据判断是否合法
                if (origin.checkDataValidity(true)) {
                    this.list.add(origin);
                }
            }

            if (this.list.size() != list.size()) {
                String errorMsg = "===SleepOrginGetResponse  parseJsonData  获取睡眠原始数据异常 ===";
                Log.i("TIM", errorMsg);
                DebugLogger.d("SleepOrginGetResponse  parseJsonData  获取睡眠原始数据异常");
            }
        } else {
            // With checking off, the decoded list replaces the field directly.
            this.list = list;
        }

    }

    public List<SleepOrigin> getList() {
        return list;
    }
}
