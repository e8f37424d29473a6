/*
 * Parses the server's list of run traces into local records: each entry of runTraceList is read
 * into a TraceNetModule, which is then turned into a RunState and a series of GPSDetail points.
 * The comma-separated coordinate, distance, elevation and time-offset strings are split and
 * matched by index to build those points. parseJsonData collects everything into local lists
 * first. Only at the end are they published to mRunStates and mGPSDetails, either filtered by each
 * record's checkDataValidity when ConfigDefaults.forceOverride is set or swapped in as they are.
 * The getters hand out the field lists themselves, so callers should read them after parsing has
 * run.
 */
package gz.calrovia.weidong.logic.track.protocol;

import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.track.database.module.GPSDetail;
import gz.calrovia.weidong.logic.track.database.module.RunState;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRunTraceListResponse extends BaseBusinessLogicResponse {
    /**
     * 远程获取的跑步记录
     */
    private List<RunState> mRunStates;
    /**
     * 远程获取的跑步记录详情
     */
    private List<GPSDetail> mGPSDetails;

    /**
     * Both lists start empty, so the getters never return null, even when parsing is skipped
     * because the JSON object was null.
     */
    public GetRunTraceListResponse() {
        mRunStates = new ArrayList<>();
        mGPSDetails = new ArrayList<>();
    }

    /**
     * Returns the field list itself. After a forceOverride parse this is the same instance
     * refilled; otherwise it is replaced by a new list, so a reference taken before parsing will
     * not see the new data.
     */
    public List<RunState> getRunStates() {
        return mRunStates;
    }

    public List<GPSDetail> getGPSDetails() {
        return mGPSDetails;
    }

    /**
     * A null object leaves both lists as they were. A JSONException from a missing or mistyped
     * required key stops the loops, but the records built before it are still published below.
     */
    @Override
    protected void parseJsonData(JSONObject jsonObj) throws ProtocolException {
        List<RunState> runStates = new ArrayList<>();
        List<GPSDetail> gpsDetails = new ArrayList<>();

        if (jsonObj != null) {
            mRunStates.clear();
            mGPSDetails.clear();
            List<TraceNetModule> traceNetModules = new ArrayList<>();
            try {
                // optJSONArray gives null when the key is absent, so a response without
                // runTraceList ends with empty lists.
                JSONArray runTraceList = jsonObj.optJSONArray("runTraceList");
                //解析获取跑步列表
                long uid = CalroviaApplication.getLoginUserId2();

                if (null != runTraceList) {
                    for (int i = 0; i < runTraceList.length(); i++) {
                        JSONObject jsonObject = runTraceList.getJSONObject(i);
                        TraceNetModule traceNetModule = new TraceNetModule();
                        uid = jsonObject.getInt("userId");
                        traceNetModule.setSportId(jsonObject.getString("sportId"));
                        traceNetModule.setLongitude(jsonObject.getString("longitude"));
                        traceNetModule.setLatitude(jsonObject.getString("latitude"));
                        traceNetModule.setDistance(jsonObject.getString("distance"));
                        traceNetModule.setElevation(jsonObject.getString("elevation"));
                        traceNetModule.setStartTime(jsonObject.getString("startTime"));
                        traceNetModule.setDiffTime(jsonObject.getString("diffTime"));
                        traceNetModule.setCurrentIndex(jsonObject.getInt("currentIndex"));
                        traceNetModule.setStopTime(jsonObject.getString("stopTime"));
                        // optInt returns 0 when exerciseType is missing, so both a missing value
                        // and 0 are stored as type 1.
                        int exerciseType = jsonObject.optInt("exerciseType");
                        if (exerciseType == 0) {
                            exerciseType = 1;
                        }
                        traceNetModule.setExerciseType(exerciseType);
                        // An entry equal to one already collected, as judged by TraceNetModule's
                        // equals, is not added again.
                        if (!traceNetModules.contains(traceNetModule)) {
                            traceNetModules.add(traceNetModule);
                        }
                    }
                }
                for (int i = 0; i < traceNetModules.size(); i++) {
                    TraceNetModule traceNetModule = traceNetModules.get(i);

                    RunState runState = new RunState();
                    runState.setUserId(uid);
                    runState.setIsUpload(true);
                    runState.setStartTime(traceNetModule.getStartTime());
                    runState.setEndTime(traceNetModule.getStopTime());
                    runState.setSportId(traceNetModule.getSportId());

                    if (runStates.size() == 0) {
                        runStates.add(runState);
                    }

                    //把远程获取到的数据格式化
                    String[] latitude = null;
                    String[] longitude = null;
                    String[] elevation = null;
                    String[] distance = null;
                    String[] diffTime = null;

                    // A limit of -1 keeps trailing empty entries: "1.5,2.0," gives three entries,
                    // and the last one is skipped by the isEmpty checks below. All five lists are
                    // read at the same index j, and latitude's count sets the loop length.
                    latitude = traceNetModule.getLatitude().split(",", -1);
                    longitude = traceNetModule.getLongitude().split(",", -1);
                    elevation = traceNetModule.getElevation().split(",", -1);
                    distance = traceNetModule.getDistance().split(",", -1);
                    diffTime = traceNetModule.getDiffTime().split(",", -1);

                    int gpsServerSize = latitude.length;
                    // Each point's diffTime entry is an offset added to this start. For example, a
                    // start of 1000 and diffTime "0,5000" give points at 1000 and 6000.
                    long startStamp = runState.getStartTimeLong().get(0);

                    for (int j = 0; j < gpsServerSize; j++) {
                        GPSDetail gpsDetail = new GPSDetail();

                        if (!TextUtils.isEmpty(distance[j])) {
                            gpsDetail.setDistance(Float.parseFloat(distance[j]));
                        }
                        if (!TextUtils.isEmpty(longitude[j])) {
                            gpsDetail.setLongitude(Double.parseDouble(longitude[j]));
                        }
                        if (!TextUtils.isEmpty(latitude[j])) {
                            gpsDetail.setLatitude(Double.parseDouble(latitude[j]));
                        }
                        gpsDetail.setSportId(traceNetModule.getSportId());
                        if (!TextUtils.isEmpty(diffTime[j])) {
                            gpsDetail.setTime(startStamp + Long.parseLong(diffTime[j]));
                        }
                        if (!TextUtils.isEmpty(elevation[j])) {
                            gpsDetail.setElevation(Float.valueOf(elevation[j]));
                        }
                        // Points that got no time, as when their diffTime entry is empty, are not
                        // kept.
                        if (gpsDetail.getTime() != null) {
                            gpsDetails.add(gpsDetail);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            //校验数据准确性
            if (ConfigDefaults.forceOverride) {
                mRunStates.clear();
                mGPSDetails.clear();

                for (RunState runState : runStates) {
                    if (runState.checkDataValidity(true)) {
                        mRunStates.add(runState);
                    }
                }

                for (GPSDetail gpsDetail : gpsDetails) {
                    if (gpsDetail.checkDataValidity(true)) {
                        mGPSDetails.add(gpsDetail);
                    }
                }
                if (mRunStates.size() != runStates.size()) {
                    Log.i("TraceCheck", "===GetRunTraceListResponse  parseJsonData   mRunStates数据异常===");
                }

                if (mGPSDetails.size() != gpsDetails.size()) {
                    Log.i("TraceCheck", "===GetRunTraceListResponse  parseJsonData   mGPSDetails数据异常===");
                }
            } else {
                // Otherwise the freshly built lists replace the fields outright.
                mRunStates = runStates;
                mGPSDetails = gpsDetails;
            }


        }

    }

}
