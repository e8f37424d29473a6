/*
 * Holds one sleep remark: the sleepId key, the owning user, text content, a remark time, upload
 * and data-source markers, and a custom remark, in the same order that SleepRemarkDao uses for its
 * columns. customRemark starts as "", and the DAO reads a NULL column back as "", so a loaded
 * entity has a non-null customRemark unless the seven-argument constructor or the setter is given
 * null.
 */
package com.calrovia.component.sleep.database.module;

/**
 * 睡眠备注（每晚一条，按 sleepId），Entity mapped to table "SLEEP_REMARK".
 */
public class SleepRemark {

    private String sleepId;
    private Long userId;
    private String content;
    private Long remarkDate;
    private Integer uploaded;
    private Integer dataSource;
    /** Empty, not null, for a note without a line of its own (as the result sync reads it). */
    private String customRemark = "";

    public SleepRemark() {
    }

    /**
     * Leaves uploaded and dataSource null, which the DAO stores as NULL, and keeps customRemark at
     * its empty default.
     */
    public SleepRemark(String sleepId, Long userId, String content, Long remarkDate) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
    }

    /**
     * Delegates to the four-argument constructor, so customRemark stays empty here as well.
     */
    public SleepRemark(String sleepId, Long userId, String content, Long remarkDate, Integer uploaded, Integer dataSource) {
        this(sleepId, userId, content, remarkDate);
        this.uploaded = uploaded;
        this.dataSource = dataSource;
    }

    /**
     * Assigns customRemark as passed, so a null argument replaces the empty default;
     * SleepRemarkDao.readEntity passes "" here for a NULL column instead.
     */
    public SleepRemark(String sleepId, Long userId, String content, Long remarkDate, Integer uploaded, Integer dataSource, String customRemark) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
        this.uploaded = uploaded;
        this.dataSource = dataSource;
        this.customRemark = customRemark;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getRemarkDate() {
        return remarkDate;
    }

    public void setRemarkDate(Long remarkDate) {
        this.remarkDate = remarkDate;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    public Integer getDataSource() {
        return dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public String getCustomRemark() {
        return customRemark;
    }

    /**
     * Accepts null, in which case both bindValues overloads leave column 7 unbound and the row
     * stores NULL.
     */
    public void setCustomRemark(String customRemark) {
        this.customRemark = customRemark;
    }

}
