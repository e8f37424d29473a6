/*
 * Builds the upload request for run traces: one JSON object per TraceNetModule, all placed under
 * runTraceList. The entries use the same key names that GetRunTraceListResponse reads back, except
 * currentIndex, which is not sent. The userId argument is written into every entry, and each entry
 * gets its own created time from System.currentTimeMillis().
 */
package gz.calrovia.weidong.logic.track.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.track.database.module.TraceNetModule;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadRunTraceRequest extends BaseAppRequest {
    public UploadRunTraceRequest(long userId, List<TraceNetModule> traceNetModules) {
        this.setmMethod(1);

        //定义数据数据
        JSONArray runTraces = new JSONArray();
        // An empty module list sends an empty runTraceList array.
        for (int i = 0; i < traceNetModules.size(); i++) {
            TraceNetModule data = traceNetModules.get(i);

            JSONObject gpsInfo = new JSONObject();

            // If a put throws, the entry stays partly filled, but it is still appended to the
            // array below.
            try {
                gpsInfo.put("userId", userId);
                gpsInfo.put("sportId", data.getSportId());
                gpsInfo.put("longitude", data.getLongitude());
                gpsInfo.put("latitude", data.getLatitude());
                gpsInfo.put("elevation", data.getElevation());
                gpsInfo.put("startTime", data.getStartTime());
                gpsInfo.put("diffTime", data.getDiffTime());
                gpsInfo.put("stopTime", data.getStopTime());
                gpsInfo.put("dataSource", 2);
                gpsInfo.put("created", System.currentTimeMillis());
                gpsInfo.put("distance", data.getDistance());
                gpsInfo.put("exerciseType", data.getExerciseType());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            runTraces.put(gpsInfo);
        }
        addValue("runTraceList", runTraces);
    }
}
