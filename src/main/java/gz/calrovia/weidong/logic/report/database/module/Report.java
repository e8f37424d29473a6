/*
 * Stores one event report as six nullable fields with plain getters and setters. No method changes
 * the upload flag on its own, so marking a report as sent means calling setIsUpload.
 */
package gz.calrovia.weidong.logic.report.database.module;

/**
 * One event report (eventid, component, JSON params, time) kept until it is uploaded;
 * isUpload 0 marks the reports still to send.
 */
public class Report {
    private Long id;
    private String eventid;
    private String componentName;
    private String params;
    private Long timestamp;
    private Integer isUpload;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventid() {
        return eventid;
    }

    public void setEventid(String eventid) {
        this.eventid = eventid;
    }

    public String getComponentName() {
        return componentName;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    /**
     * Returns an Integer that may be null. A null flag is not equal to 0, so a check for 0 must
     * handle null separately.
     */
    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }
}
