/*
 * Holds one tracked event as a mutable record: a numeric id, an event identifier, a text payload,
 * an upload flag and a timestamp. EventReportRequest reads the identifier, timestamp and payload
 * when it builds the events array.
 */
package com.calrovia.commonlogic.lsreport.module;

public class EventReport {

    private Long id;
    /**
     * 事件ID
     */
    private String eventID;
    /**
     * 事件内容
     */
    private String data;
    /**
     * 是否已经上传
     */
    private Integer isUpload;
    /**
     * 时间戳
     */
    private Long timestamp;

    public EventReport() {
    }

    public EventReport(Long id) {
        this.id = id;
    }

    /**
     * Fills every field at once; the other constructors leave the fields they do not take as null.
     */
    public EventReport(Long id, String eventID, String data, Integer isUpload, Long timestamp) {
        this.id = id;
        this.eventID = eventID;
        this.data = data;
        this.isUpload = isUpload;
        this.timestamp = timestamp;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getEventID() {
        return eventID;
    }

    public void setEventID(String eventID) {
        this.eventID = eventID;
    }

    public String getData() {
        return data;
    }

    /**
     * reportToNewJSon parses a non-null payload as JSON object text, so a payload that is not an
     * object causes the whole event to be left out of the upload.
     */
    public void setData(String data) {
        this.data = data;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

}
