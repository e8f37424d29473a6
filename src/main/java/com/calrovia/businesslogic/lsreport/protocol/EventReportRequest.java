package com.calrovia.businesslogic.lsreport.protocol;

import com.alibaba.fastjson.JSON;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicRequest;
import com.calrovia.businesslogic.lsreport.module.EventReports;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.List;

/**
 * Uploads a batch of stored event reports ("events", each report with its fields).
 */
public class EventReportRequest extends BaseBusinessLogicRequest {

    private final List<EventReports> reports;

    public EventReportRequest(List<EventReports> reports) {
        this.reports = reports;
        try {
            addValue("events", new JSONArray(JSON.toJSONString(reports)));
        } catch (JSONException e) {
            // fastjson writes a JSON array of the reports, which org.json reads back
        }
    }

    public List<EventReports> getReports() {
        return reports;
    }
}
