package gz.calrovia.weidong.logic.report.protocol;

import gz.calrovia.weidong.logic.base.protocol.BaseAppRequest;
import gz.calrovia.weidong.logic.report.database.module.Report;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads the stored reports as a "reports" array; the sent list is kept so that exactly these
 * rows are deleted after the server accepted them.
 */
public class ReportRequest extends BaseAppRequest {

    private final List<Report> reports;

    public ReportRequest(List<Report> reports) {
        setmMethod(1);
        this.reports = reports;
        JSONArray array = new JSONArray();
        for (Report report : reports) {
            JSONObject item = new JSONObject();
            try {
                item.put("eventid", report.getEventid());
                item.put("componentName", report.getComponentName());
                item.put("params", report.getParams());
                item.put("timestamp", report.getTimestamp());
            } catch (JSONException ignored) {
            }
            array.put(item);
        }
        addValue("reports", array);
    }

    public List<Report> getReports() {
        return reports;
    }
}
