/*
 * Builds a request that uploads a batch of event reports with one timestamp, a checksum derived
 * from it, and a map of shared device, app, locale and location values. Everything is assembled in
 * the constructor through addValue, so the list and the shared values are read once, at
 * construction. reportToJSon and reportToNewJSon both turn each report into a JSON object; the
 * constructor uses only reportToNewJSon.
 */
package gz.calrovia.weidong.logic.eventreport.protocol;

import android.os.Build;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrovia.base.AppInfo;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import com.calrovia.commonlogic.lsreport.module.EventReport;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 事件上报请求
 */
@NBSInstrumented
public class EventReportRequest extends BaseAppRequest {
    private List<EventReport> reports;
    /**
     * Captured once in the constructor and sent both as the timestamp value and inside the
     * checksum input, so the two always agree.
     */
    private long timestamp = 0;
    private String key = "";

    public EventReportRequest(List<EventReport> list) {
        super();
        // Sets method code 1 on the base request before any value is added.
        setmMethod(1);
        this.reports = list;
        this.timestamp = DateUtils.getCurrentTime();
        HashMap<String, Object> commons = new HashMap<>();
        // devicemodel is put twice; the second put replaces Build.MODEL with
        // AppInfo.getDeviceModel(), because HashMap keeps only the last value for a key.
        commons.put("devicemodel", Build.MODEL);
        commons.put("userId", CalroviaApplication.getLoginUserId2());
        commons.put("appType", 6);
        commons.put("systemType", 2);
        commons.put("version", AppInfo.getVersionName());
        commons.put("osversion", AppInfo.getOsVersion());
        commons.put("platform", "android");
        commons.put("devicemodel", AppInfo.getDeviceModel());
        commons.put("promotion_channel", AppInfo.getChannel());
        commons.put("os_country", Locale.getDefault().getDisplayCountry());
        commons.put("os_langs", Locale.getDefault().getDisplayLanguage());
        // TextUtils.isEmpty is also true for null, so city and cityCode are omitted when unset or
        // blank.
        if (!TextUtils.isEmpty(CalroviaApplication.cityName))
            commons.put("city", CalroviaApplication.cityName);
        if (!TextUtils.isEmpty(CalroviaApplication.cityCode))
            commons.put("cityCode", CalroviaApplication.cityCode);

        addValue("events", reportToNewJSon());
        addValue("timestamp", timestamp);
        // The checksum input is the timestamp's decimal digits followed by key, encoded by
        // PasswordEncoder.
        addValue("checksum", com.calrovia.component.usermanager.util.PasswordEncoder.encode(timestamp + key));
        try {
            // The map is written to a fastjson string and parsed back into an org.json JSONObject.
            // If parsing fails, the exception is printed and commons is left out, while events,
            // timestamp and checksum remain.
            addValue("commons", new JSONObject(JSON.toJSONString(commons)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the list given to the constructor.
     */
    public List<EventReport> getReports() {
        return reports;
    }

    /**
     * Besides eventID, timestamp and data, each entry here also carries the current app version
     * and sourceType 2.
     */
    public JSONArray reportToJSon() {
        JSONArray events = new JSONArray();
        for (int i = 0; i < reports.size(); i++) {
            EventReport report = reports.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("eventID", report.getEventID());
                jsonObject.put("timestamp", report.getTimestamp());
                jsonObject.put("appVersion", AppInfo.getVersionName());
                jsonObject.put("sourceType", 2);
                // The report's data is turned into a JSONObject through the instrumentation
                // wrapper. A JSONException at any step skips only this report, so the array can be
                // shorter than the list.
                jsonObject.put("data", NBSJSONObjectInstrumentation.init(report.getData()));
                events.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return events;
    }

    public JSONArray reportToNewJSon() {
        JSONArray events = new JSONArray();
        for (int i = 0; i < reports.size(); i++) {
            EventReport report = reports.get(i);
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("eventID", report.getEventID());
                jsonObject.put("timestamp", report.getTimestamp());
                // Unlike reportToJSon, entries carry only eventID, timestamp and data.
                jsonObject.put("data", NBSJSONObjectInstrumentation.init(report.getData()));
                events.put(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return events;
    }
}
