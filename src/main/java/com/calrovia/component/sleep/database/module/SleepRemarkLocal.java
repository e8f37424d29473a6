/*
 * Holds one locally kept remark keyed by a string id, with user, text, a remark time and a custom
 * remark; SleepRemarkLocalDao maps the five fields to columns in constructor order. Unlike
 * SleepRemark, customRemark has no default, so it is null until set, and the DAO also reads a NULL
 * column back as null.
 */
package com.calrovia.component.sleep.database.module;

/**
 * 本地草稿备注（每用户一条），Entity mapped to table "SLEEP_REMARK_LOCAL".
 */
public class SleepRemarkLocal {

    private String id;
    private Long userId;
    private String content;
    private Long remarkDate;
    private String customRemark;

    public SleepRemarkLocal() {
    }

    /**
     * Leaves customRemark null, so the DAO leaves column 5 NULL when this entity is written.
     */
    public SleepRemarkLocal(String id, Long userId, String content, Long remarkDate) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
    }

    public SleepRemarkLocal(String id, Long userId, String content, Long remarkDate, String customRemark) {
        this.id = id;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
        this.customRemark = customRemark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getCustomRemark() {
        return customRemark;
    }

    public void setCustomRemark(String customRemark) {
        this.customRemark = customRemark;
    }

}
