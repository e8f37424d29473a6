/*
 * Sends analytics events two ways. Simple events go to the current activity if it implements
 * EventReporter. Page events are built into a map of page and request ids plus the login user id,
 * then handed to the event report manager. reportPageEvent derives an event type code and wraps
 * the event id in a JSON "custom" string, while reportPageEventWithName takes the type from its
 * caller and serializes the whole custom map.
 */
package gz.calrovia.weidong.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.application.CurrentActivityHolder;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.eventreport.manager.EventReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件上报辅助类
 */
public final class EventReportUtils {


    public static void reportEvent(String eventId) {
        reportEventWithParams(eventId, null);
    }


    public static void reportEventWithParams(String eventId, Map<String, Object> params) {
        // Without a current activity, or if that activity does not implement EventReporter, the
        // event is dropped without notice.
        if (CurrentActivityHolder.getInstance().getActivity() != null && CurrentActivityHolder.getInstance().getActivity() instanceof EventReporter) {
            EventReporter eventReporter = (EventReporter) CurrentActivityHolder.getInstance().getActivity();
            eventReporter.addEventReport(eventId, params);
        }
    }

    /**
     * 按需求格式进行上报
     *
     * @param page_id       当前页面PageName
     * @param refer_page_id refer_page_id
     * @param req_id        req_id
     * @param ref_req_id    ref_req_id
     * @param event_id      event_id
     * @param custom        custom
     */
    public static void reportPageEvent(String page_id, String refer_page_id, String req_id, String ref_req_id, String event_id, Map<String, Object> custom) {
        if (TextUtils.isEmpty(event_id))
            return;
        Map<String, Object> customMap;
        if (custom == null) {
            customMap = new HashMap<>();
        } else {
            // Copies the caller's map so the keys added below never change it.
            customMap = new HashMap<>(custom);
        }
        customMap.put("page_id", page_id);
        customMap.put("refer_page_id", refer_page_id);
        customMap.put("req_id", req_id);
        customMap.put("ref_req_id", ref_req_id);
        customMap.put("uid", CalroviaApplication.getLoginUserId2());


        // A caller-supplied nm wins. Otherwise an event id equal to the page id (ignoring case)
        // gives pv, then one containing show gives mv, then click gives mc, and anything else
        // gives be; e.g. "home_click" on page "home" gives mc.
        if (!customMap.containsKey("nm")) {
            if (!TextUtils.isEmpty(page_id) && event_id.equalsIgnoreCase(page_id)) {
                customMap.put("nm", "pv");
            } else if (event_id.contains("show")) {
                customMap.put("nm", "mv");
            } else if (event_id.contains("click")) {
                customMap.put("nm", "mc");
            } else {
                customMap.put("nm", "be");
            }
        }


        //添加客户定义的自定义参数
        Map<String, Object> subCustomMap = new HashMap<>();
        subCustomMap.put("eventId", event_id);
        // Only dt is carried from the caller's map into the nested JSON; other custom entries stay
        // as top-level keys of the copied map.
        if (custom != null && custom.containsKey("dt")) {
            String dt = String.valueOf(custom.get("dt"));
            if (!TextUtils.isEmpty(dt))
                subCustomMap.put("dt", dt);
        }

        customMap.put("custom", JSON.toJSONString(subCustomMap));


        LogicServices.getInstance().getEventReportManager().addCommonEventReport(event_id, customMap);
    }


    public static void reportPageEventWithName(String page_id, String refer_page_id, String req_id, String ref_req_id, String event_id, Map<String, Object> custom, String eventName) {
        Map<String, Object> customMap = new HashMap<>();


        customMap.put("page_id", page_id);
        customMap.put("refer_page_id", refer_page_id);
        customMap.put("req_id", req_id);
        customMap.put("ref_req_id", ref_req_id);
        customMap.put("uid", CalroviaApplication.getLoginUserId2());
        // Unlike reportPageEvent, there is no empty event id check here, and the custom map is
        // serialized whole, or sent as an empty string when it is null or empty.
        customMap.put("nm", eventName);
        //添加客户定义的自定义参数
        if (custom != null && custom.size() > 0)
            customMap.put("custom", JSON.toJSONString(custom));
        else
            customMap.put("custom", "");

        LogicServices.getInstance().getEventReportManager().addCommonEventReport(event_id, customMap);
    }


}
