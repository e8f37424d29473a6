/*
 * Parses a server reply that carries step data as comma-separated hourly strings, turning it into
 * a NewStepRecode that holds goal-state entries and one StepRecord per hour. parseJsonData stores
 * ts and hands the body to the static parser, which the three upload response classes also call.
 * The parser first reads stateList into StepState objects, then expands each
 * pedometerRecordHourlyList entry into hourly records. When ConfigDefaults.forceOverride is set,
 * both lists are then filtered through checkDataValidity. Whether TodayStepCounter is running is
 * read once, and it decides how M-device records get ids and whether their zero-step hours are
 * kept.
 */
package gz.calrovia.weidong.logic.step.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.component.devicemanager.manager.TodayStepCounter;

import gz.calrovia.weidong.logic.step.database.module.NewStepRecode;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.ui.activity.step.StepEquivalentHelper;
import gz.calrovia.weidong.utils.SystemUtil;
import gz.calrovia.weidong.utils.DateFormats;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同步计步记录(按小时分组)
 */
public class SyncPedometerRecordHourlyResponse extends BaseBusinessLogicResponse {

    /**
     * Top-level "ts" of the reply; optLong leaves it 0 when the key is missing.
     */
    public long ts;
    /**
     * Stays null when the body is null or has no pedometerRecordHourlyList.
     */
    public NewStepRecode mNewStepRecode;

    @Override
    protected void parseJsonData(JSONObject jsonData) throws ProtocolException {
        if (jsonData == null) return;
        long firstTs = jsonData.optLong("firstTs");
        ts = jsonData.optLong("ts");
        mNewStepRecode = parsePedometerRecordHourResponse(jsonData);
    }
    /**
     * Returns null only when pedometerRecordHourlyList is absent; otherwise it returns a
     * NewStepRecode, possibly with empty lists. A bad state entry is skipped on its own. A failure
     * inside one hourly record ends that record, but hours already added from it stay, and the
     * loop moves on to the next record.
     */
    public static NewStepRecode parsePedometerRecordHourResponse(JSONObject jsonData) {
        long tempTs;
        JSONArray dataRecords = jsonData.optJSONArray("pedometerRecordHourlyList");
        if (null == dataRecords) {
            return null;
        }

        // combo, tempTs and achieved default to 0, 0 and false when absent, and are copied
        // unchanged into the result.
        int combo = jsonData.optInt("combo");
        tempTs = jsonData.optLong("tempTs");
        boolean achieved = jsonData.optBoolean("achieved");

        final String USER_ID = "userId";
        JSONArray stateList = jsonData.optJSONArray("stateList");
        List<StepState> stepStates = new ArrayList<>();
        List<StepState> stateCheckList = new ArrayList<>();
        if (null != stateList) {
            for (int i = 0; i < stateList.length(); i++) {
                try {
                    // userId, state and measurementTime are required, because getX throws
                    // JSONException and the entry is dropped. targetType falls back to 0 and
                    // targetValue to NaN.
                    JSONObject j = stateList.getJSONObject(i);
                    Long userId = j.getLong(USER_ID);
                    int state = j.getInt("state");
                    String measurementTime = j.getString("measurementTime");
                    measurementTime = DateUtils2.toDayString(measurementTime);
                    // The id is the user id followed directly by the day string, so one user has
                    // one state id per day.
                    String id = userId + measurementTime;
                    int targetType = j.optInt("targetType"); // 目标类型
                    double targetValue = j.optDouble("targetValue"); // 目标值
                    StepState sr = new StepState(id, userId, state, measurementTime, targetType, targetValue);
                    stepStates.add(sr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        List<StepRecord> stepRecords = new ArrayList<>();
        List<StepRecord> stepCheckList = new ArrayList<>();
        // Read once before the loop, so every record in this reply is judged against the same
        // counter state.
        boolean isCountStep = TodayStepCounter.isRunning();
        if (null != dataRecords) {
            JSONObject obj;
            Calendar cal;
            for (int k = 0; k < dataRecords.length(); k++) {
                try {
                    // optJSONObject gives null for a non-object slot; the next obj.get then throws
                    // NullPointerException, which the generic catch absorbs.
                    obj = dataRecords.optJSONObject(k);
                    // These casts throw ClassCastException if the server sends a non-string; the
                    // generic catch then drops the rest of this record.
                    String dayMeasurementTime = (String) obj.get("measurementTime");
                    Long updated = obj.getLong("updated");
                    // The calendar is anchored to the parsed day and reused for every hour of this
                    // record.
                    Date todayZero = DateUtils2.parseDate(DateUtils2.getDateFormat(), dayMeasurementTime);
                    cal = Calendar.getInstance();
                    cal.setTime(todayZero);
                    String stepHourly = (String) obj.get("step");
                    String calHourly = (String) obj.get("calories");
                    String disHourly = (String) obj.get("distance");
                    // The three lists run in parallel and index m is the hour of the day. steps
                    // sets the loop length, so a shorter calories or distance list throws
                    // ArrayIndexOutOfBoundsException at the first missing index. String.split also
                    // drops trailing empty strings, so "5,3,," yields only two hours.
                    String[] steps = stepHourly.split(",");
                    String[] cals = calHourly.split(",");
                    String[] dists = disHourly.split(",");
                    int step;
                    float distance;
                    for (int m = 0; m < steps.length; m++) {
                        // Only an empty step slot defaults to 0. Distance and calorie slots must
                        // hold numbers, or Float.valueOf throws.
                        if (TextUtils.isEmpty(steps[m])) {
                            steps[m] = "0";
                        }
                        step = Integer.parseInt(steps[m]);
                        distance = Float.valueOf(dists[m]);

                        // Example: 5000 steps with distance 4000 gives a ratio of 1.25, so the
                        // value is treated as metres and becomes 4.0. 5000 steps with 3.5 gives
                        // about 1428, so the value is kept. The upload requests apply the reverse
                        // test before sending.
                        if (distance > 0 && ((float) step / distance) < 100) {
                            // 步数与里程之比小于100时里程按米计，换算为千米
                            distance /= 1000f;
                        }

                        StepRecord sr = new StepRecord();
                        // String concatenation turns a JSON null or number into text; a missing
                        // key throws and drops the record.
                        String userId = obj.get(USER_ID) + "";
                        sr.setUserId(userId);
                        String deviceId = obj.optString("deviceId");
                        sr.setDeviceId(deviceId);
                        // The checks use contains, not a prefix match, and "M_" is tested first.
                        // An id containing both markers is therefore typed 2. With an empty
                        // deviceId, type and priority keep the StepRecord defaults.
                        if (!TextUtils.isEmpty(deviceId)) {
                            if (deviceId.contains("M_")) {
                                sr.setType(2);
                                sr.setPriority(0);
                            } else if (deviceId.contains("ES_")) {
                                sr.setType(3);
                                sr.setPriority(1);
                            } else {
                                sr.setType(1);
                                sr.setPriority(0);
                            }
                        }
                        // The cast from Object to int needs an Integer value; a Long or string
                        // here throws ClassCastException.
                        sr.setDataSource((int) obj.get("dataSource"));
                        sr.setCreated((String) obj.get("created"));
                        sr.setStep(Integer.valueOf(steps[m]));
                        sr.setCalories(Float.valueOf(cals[m]));
                        sr.setDistance(distance);
                        sr.setIsUpload(1);

                        // A missing or JSON-null "active" counts as 1; the device checks below may
                        // also force it to 1.
                        if (!obj.isNull("active")){
                            sr.setActive(obj.getInt("active"));
                        }else sr.setActive(1);

                        sr.setDayMeasurementTime(DateUtils2.toDayString(dayMeasurementTime));
                        // The calendar is shared across hours, so the hour must be reset before
                        // adding m. Without the reset the offsets would add up, and m=3 would land
                        // at hour 6 (0+1+2+3). Only HOUR_OF_DAY is reset, so minutes from the
                        // parsed day are kept.
                        cal.set(Calendar.HOUR_OF_DAY, 0);
                        cal.add(Calendar.HOUR_OF_DAY, m);
                        Date itemDate = cal.getTime();
                        String recordId = obj.optString("id");
                        sr.setServerStepId(recordId); //服务器上的运动id
                        // M-device records get a name-based id from user and hour while the step
                        // counter is stopped, so re-syncing the same hour gives the same id.
                        // Otherwise the id is the server id plus the hour index, e.g. "abc" at
                        // hour 5 gives "abc5". With neither available, the id is random.
                        if (StepEquivalentHelper.isMDevice(sr) && !isCountStep) {
                            String mobileId = createMobileStepUuid(userId, DateUtils2.formatByPattern(itemDate, "yyyy-MM-dd HH:00:00"));
                            // Skips this hour when no id could be built.
                            if (TextUtils.isEmpty(mobileId)) continue;
                            sr.setId(mobileId);
                        } else if (!TextUtils.isEmpty(recordId)) {
                            sr.setId(recordId + m);
                        } else {
                            sr.setId(StringUtil.randomUuid());
                        }
                        String itemDateStr = DateUtils2.formatDate(DateFormats.getDateTimePattern(), itemDate);
                        sr.setMeasurementTime(itemDateStr);

                        // ES records are always active. An M-device record is forced active only
                        // when it is for today and its deviceId matches this phone's id ignoring
                        // case; otherwise the value set above stands.
                        if (StepEquivalentHelper.isEsDevice(sr)) {
                            sr.setActive(1);
                        }else if (StepEquivalentHelper.isMDevice(sr)){ // 手机计步
                            if(sr.getMeasurementTime_Date()!=null &&
                                    DateUtils2.isSameDay(sr.getMeasurementTime_Date(), new Date())){ // 是今天的
                                if(!TextUtils.isEmpty(deviceId)){
                                    if(deviceId.equalsIgnoreCase(SystemUtil.getMobileDeviceId())){
                                        sr.setActive(1);
                                    }
                                }
                            }
                        }
                        sr.setUpdated(updated);
                        // Hours with steps are always kept. A zero-step hour is dropped for ES
                        // records, and for M-device records while the counter is running;
                        // zero-step hours of other types are kept.
                        if (step == 0) {  //如果步数为0 排除掉 没有用的
                            if(!StepEquivalentHelper.isEsDevice(sr) && !(StepEquivalentHelper.isMDevice(sr) && isCountStep))
                                stepRecords.add(sr);
                        } else {
                            stepRecords.add(sr);
                        }
                    }
                } catch (JSONException e) {
                    // Both catches only log, so the outer loop continues with the next record.
                    Log.e("SSSTEPRECORD", e.toString());
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // With the flag on, only entries that pass checkDataValidity reach the result, and any
        // mismatch is just logged. With it off, the unfiltered lists are passed through as they
        // are.
        boolean check = ConfigDefaults.forceOverride;
        if (check) {
            stateCheckList.clear();
            stepCheckList.clear();
            for(StepState ss:stepStates){
                if(ss.checkDataValidity(check)){
                    stateCheckList.add(ss);
                }
            }
            for(StepRecord sc:stepRecords){
                if(sc.checkDataValidity(check)){
                    stepCheckList.add(sc);
                }
            }
            if(stateCheckList.size()!=stepStates.size()){
                Log.i("TIM", "===SyncPedometerRecordHourlyResponse  parseJsonData  stateCheckList存在数据异常 ===");
            }
            if(stepCheckList.size()!=stepRecords.size()){
                Log.i("TIM", "===SyncPedometerRecordHourlyResponse  parseJsonData  checkList存在数据异常 ===");
            }
        }else {
            stepCheckList = stepRecords;
            stateCheckList = stepStates;
        }

        // Top-level combo, tempTs and achieved go in together with the two lists.
        NewStepRecode newStepRecode = new NewStepRecode(tempTs, combo, achieved, stateCheckList, stepCheckList);
        return newStepRecode;
    }

    /**
     * Returns null when either input is empty. Otherwise it builds a name-based (MD5, version 3)
     * UUID of "M_" + userId + "_" + hour string in UTF-8 and strips the hyphens, giving 32 hex
     * characters. Equal inputs always give the same id.
     */
    private static String createMobileStepUuid(String userId, String itemDateStr) {
        if(TextUtils.isEmpty(userId) || TextUtils.isEmpty(itemDateStr)) return null;
        String uuid = UUID.nameUUIDFromBytes(("M_" + userId + "_"
                + itemDateStr).getBytes(Charset.forName("UTF-8"))).toString();
        return uuid.replace("-", "");
    }
}
