/*
 * Reports a firmware upgrade event through the event report manager. The two hardware versions are
 * set on the manager first, and each addOtaEvent call then sends them with the device fields
 * passed to it.
 */
package gz.calrovia.weidong.logic.device.manage;

import java.util.HashMap;
import java.util.Map;

import gz.calrovia.weidong.logic.LogicServices;

/**
 * Reports firmware upgrade (OTA) events, with the device and the versions before and after.
 */
public class OtaEventManager {
    /**
     * Both versions persist between calls and are sent as null until set, so set them before
     * calling addOtaEvent.
     */
    private String beforeHardVersion;
    private String alterHardVersion;

    public void setBeforeHardVersion(String beforeHardVersion) {
        this.beforeHardVersion = beforeHardVersion;
    }

    public void setAlterHardVersion(String alterHardVersion) {
        this.alterHardVersion = alterHardVersion;
    }

    public void addOtaEvent(String eventId, String model, String softwareVersion, String sn) {
        // Builds a new map for every event, so one report's parameters never carry over into the
        // next.
        Map<String, Object> params = new HashMap<>();
        params.put("model", model);
        params.put("softwareVersion", softwareVersion);
        params.put("sn", sn);
        params.put("beforeHardVersion", beforeHardVersion);
        params.put("alterHardVersion", alterHardVersion);
        LogicServices.getInstance().getEventReportManager().addCommonEventReport(eventId, params);
    }
}
