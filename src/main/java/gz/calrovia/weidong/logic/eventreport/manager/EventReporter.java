/*
 * Contract for reporting an event by id, optionally with parameters, or by category and action
 * with parameters.
 */
package gz.calrovia.weidong.logic.eventreport.manager;

import java.util.Map;

public interface EventReporter {
    void addEventReport(String eventId);

    void addEventReport(String eventId, Map<String, Object> para);

    void addEventReport(String category, String action, Map<String, Object> para);
}
