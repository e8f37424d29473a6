/*
 * Takes a JSON array of event records from the web page, checks each one, turns it into a map with
 * snake_case keys and hands the whole list to the delegate in a single call. handler sends success
 * code 1 only when handlerReportH5Event returns true; every failure path has already sent a parse
 * error through callBackParseError and returns false. The batch is all-or-nothing: one bad element
 * stops processing before the delegate sees anything.
 */
package gz.calrovia.weidong.logic.webview.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.calrovia.businesslogic.lsreport.module.EventReports;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.ReportEventDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 事件上报
public class ReportEventHandler extends BaseLSBridgeJs<ReportEventDelegate> {

    public static final String REPORT_H5_EVENT = "reportH5Event";

    public ReportEventHandler(LSWebView webView, ReportEventDelegate eventDelegate) {
        super(webView, eventDelegate);
    }

    @Override
    public void handler(String handlerName, String data, CallBackFunction callBackFunction) {
        // Name comparison ignores case, while registration uses the exact constant.
        if (handlerName.equalsIgnoreCase(REPORT_H5_EVENT)) {
            boolean handled = handlerReportH5Event(data, callBackFunction);
            if (handled) {
                callBackFunction(callBackFunction, 1, "");
            }
        }
    }

    @Override
    public void registerHandler(LSWebView webView) {
        webView.registerHandler(REPORT_H5_EVENT, this);
    }

    /**
     * Returns true only after the delegate has received the list; false means an error reply was
     * already sent, so the caller must not send success.
     */
    private boolean handlerReportH5Event(String data, CallBackFunction callBackFunction) {
        if (TextUtils.isEmpty(data)) {
            callBackParseError(callBackFunction);
            return false;
        }
        try {
            JSONArray jsonArray = JSON.parseArray(data);
            // Guards a null parse result; malformed text instead throws and is handled in the
            // catch below.
            if (jsonArray == null) {
                callBackParseError(callBackFunction, "解析数组错误 : data = " + data);
                return false;
            }

            List<Map<String, Object>> eventReports = new ArrayList<>();
            EventReports reports;
            JSONObject jsonItem;
            String item_pageId, item_referPageId, item_reqId, item_referReqId, item_eventId, item_data,
                    item_elementId, item_url, item_referUrl;
            int size = jsonArray.size();
            for (int i = 0; i < size; i++) {
                Map<String, Object> reportsParams = new HashMap<>();
                reports = new EventReports();
                jsonItem = jsonArray.getJSONObject(i);
                // A null element aborts the batch at its index, e.g. an array whose element 1 is
                // null fails at index 1 and nothing reaches the delegate.
                if (jsonItem == null) {
                    callBackParseError(callBackFunction, "解析数组为对象错误 : index " + i + " = " + JSON.toJSONString(jsonArray.get(i)));
                    return false;
                }
                item_eventId = jsonItem.getString("eventId");
                // eventId is the only required field; the other fields may be absent and are
                // stored in the map as null values.
                if (TextUtils.isEmpty(item_eventId)) {
                    callBackParseError(callBackFunction, "解析eventId错误 : eventId = " + JSON.toJSONString(jsonItem.get("eventId")));
                    return false;
                }
                item_data = jsonItem.getString("data");
                item_pageId = jsonItem.getString("pageId");
                item_referPageId = jsonItem.getString("referPageId");
                item_reqId = jsonItem.getString("reqId");
                item_referReqId = jsonItem.getString("referReqId");
                item_elementId = jsonItem.getString("elementId");
                item_url = jsonItem.getString("url");
                item_referUrl = jsonItem.getString("referUrl");
                reports.setPage_id(item_pageId == null ? "" : item_pageId);
                // Map keys are snake_case forms of the camelCase JSON fields, e.g. referPageId
                // becomes refer_page_id, and every value is read as a string.
                reportsParams.put("page_id", item_pageId);
                reportsParams.put("refer_page_id", item_referPageId);
                reportsParams.put("req_id", item_reqId);
                reportsParams.put("refer_req_id", item_referReqId);
                reportsParams.put("element_id", item_elementId);
                reportsParams.put("event_id", item_eventId);
                reportsParams.put("url", item_url);
                reportsParams.put("refer_url", item_referUrl);
                reportsParams.put("data", item_data);
                eventReports.add(reportsParams);
            }
            // Called once with all maps, only after every element has passed validation.
            getDelegate().handlerEventReport(eventReports);
            return true;
        } catch (Exception e) {
            // Catches exceptions from parsing or from the delegate call and reports the message
            // together with the raw data.
            callBackParseError(callBackFunction, "解析出错:exception = " + e.getMessage() + ",data = " + data);
        }
        return false;
    }
}
