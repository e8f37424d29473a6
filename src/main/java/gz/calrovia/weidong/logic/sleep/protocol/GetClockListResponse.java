/*
 * Decodes the "clockList" array of the alarm-list response into ClockInfo objects with Gson. When
 * LogicConfig.checkDataValidity is on, it keeps only the entries that pass their own validity
 * check; otherwise it keeps them all. getClockInfoList returns the result.
 */
package gz.calrovia.weidong.logic.sleep.protocol;

import android.util.Log;

import com.google.gson.Gson;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.LogicConfig;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.sleep.database.module.ClockInfo;
import gz.calrovia.weidong.utils.DebugLogger;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 获取闹钟信息列表的请求协议返回类
 */

public class GetClockListResponse extends BaseBusinessLogicResponse{
    /**
     * Starts empty and stays empty when the body or a non-empty "clockList" is missing. Both
     * branches below assign non-null lists, so getClockInfoList never returns null.
     */
    private List<ClockInfo> mClockInfoList = new ArrayList<>();
    @Override
    protected void parseJsonData(JSONObject jsonObject) throws ProtocolException {
        if (jsonObject != null) {
            JSONArray array = jsonObject.optJSONArray("clockList");
            if (array != null && array.length() != 0) {
                List<ClockInfo> list = new ArrayList<>();
                for (int i = 0, size = array.length(); i < size; i ++) {
                    JSONObject object = array.optJSONObject(i);
                    Gson gson = new Gson();
                    // Each element is turned back into a string and decoded by Gson. Null results
                    // are skipped.
                    ClockInfo clockInfo = gson.fromJson(object.toString(), ClockInfo.class);
                    if (clockInfo != null) {
                        list.add(clockInfo);
                    }
                }

                //数据清洗
                if(LogicConfig.checkDataValidity){
                    // The field is cleared, then refilled only with entries passing
                    // checkDataValidity(true). Example: if 3 entries are parsed and 1 is invalid,
                    // the field holds 2 and the mismatch is logged below.
                    mClockInfoList.clear();
                    for(ClockInfo info: list){
                        //循环单条数据判断是否合法
                        if(info.checkDataValidity(true)){
                            mClockInfoList.add(info);
                        }
                    }

                    if(mClockInfoList.size() != list.size()){
                        String errorMsg = "===GetClockListResponse  parseJsonData  mClockInfoList数据存在异常 ===";
                        Log.i("TIM",errorMsg);
                        DebugLogger.d("GetClockListResponse  parseJsonData  mClockInfoList数据存在异常");
                    }
                }
                else{
                    // With checking off, the raw parsed list replaces the field as it is.
                    mClockInfoList = list;
                }

            }
        }
    }

    public List<ClockInfo> getClockInfoList() {
        return mClockInfoList;
    }
}
