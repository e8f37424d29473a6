/*
 * Holds one row of EVENT_REPORTS as twenty nullable fields, in the same order as the ordinals in
 * EventReportsDao.Properties, with a getter and a setter for each that the DAO calls when binding
 * and reading rows.
 */
package com.calrovia.businesslogic.lsreport.module;

/**
 * One reported event (page, element, time, referrer ...) as it waits in EVENT_REPORTS for upload;
 * isUpload is 0 until it has been sent.
 */
public class EventReports {
    /**
     * Null until the row is inserted or read back; EventReportsDao.updateKeyAfterInsert sets it
     * from the row id.
     */
    private Long id;
    private Long tm;
    private String element_id;
    /**
     * Boxed like every number field here, so a null is stored and read back as SQL NULL instead of
     * becoming 0.
     */
    private Integer isUpload;
    private String page_id;
    private String refer_page_id;
    private String req_id;
    private String refer_req_id;
    private String custom;
    private String nm;
    private String uid;
    private String url;
    private String refer_url;
    private String biz_id;
    private Integer biz_type;
    /**
     * Stored in the column INDEX, which the DAO quotes because it is an SQL keyword.
     */
    private Integer index;
    private Long seq;
    private String tag;
    private String title;
    private String utm;

    /**
     * EventReportRequest turns a list of these with fastjson, which takes JSON keys from the
     * getters, e.g. getElement_id becomes "element_id". Renaming a getter therefore changes the
     * uploaded key as well as the DAO calls.
     */
    public Long getId() {
        return id;
    }

    /**
     * Called by the DAO both when a row is read and after an insert, so any value set here before
     * insert is replaced by the row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public Long getTm() {
        return tm;
    }

    public void setTm(Long tm) {
        this.tm = tm;
    }

    public String getElement_id() {
        return element_id;
    }

    public void setElement_id(String element_id) {
        this.element_id = element_id;
    }

    public Integer getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(Integer isUpload) {
        this.isUpload = isUpload;
    }

    public String getPage_id() {
        return page_id;
    }

    public void setPage_id(String page_id) {
        this.page_id = page_id;
    }

    public String getRefer_page_id() {
        return refer_page_id;
    }

    public void setRefer_page_id(String refer_page_id) {
        this.refer_page_id = refer_page_id;
    }

    public String getReq_id() {
        return req_id;
    }

    public void setReq_id(String req_id) {
        this.req_id = req_id;
    }

    public String getRefer_req_id() {
        return refer_req_id;
    }

    public void setRefer_req_id(String refer_req_id) {
        this.refer_req_id = refer_req_id;
    }

    public String getCustom() {
        return custom;
    }

    public void setCustom(String custom) {
        this.custom = custom;
    }

    public String getNm() {
        return nm;
    }

    public void setNm(String nm) {
        this.nm = nm;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getRefer_url() {
        return refer_url;
    }

    public void setRefer_url(String refer_url) {
        this.refer_url = refer_url;
    }

    public String getBiz_id() {
        return biz_id;
    }

    public void setBiz_id(String biz_id) {
        this.biz_id = biz_id;
    }

    public Integer getBiz_type() {
        return biz_type;
    }

    public void setBiz_type(Integer biz_type) {
        this.biz_type = biz_type;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public Long getSeq() {
        return seq;
    }

    public void setSeq(Long seq) {
        this.seq = seq;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUtm() {
        return utm;
    }

    public void setUtm(String utm) {
        this.utm = utm;
    }
}
