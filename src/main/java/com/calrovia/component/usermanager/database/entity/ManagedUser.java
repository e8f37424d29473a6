/*
 * Plain holder for a managed-user record: a row id, the owning user id, the managed user id, a
 * creation date, an update time as a primitive long, and upload and deleted flags. The boxed Long
 * fields and created can be null, while updated, uploadFlag and deleted default to 0 and false.
 * The boolean accessors use the get prefix rather than is.
 */
package com.calrovia.component.usermanager.database.entity;

/**
 * Entity mapped to table "MANAGED_USER".
 */
public class ManagedUser {

    private Long id;
    private Long userId;
    private Long managedUserId;
    private java.util.Date created;
    private long updated;
    private boolean uploadFlag;
    private boolean deleted;

    public ManagedUser() {
    }

    /**
     * Stores the Date reference as given, so later changes to the caller's Date object also show
     * through getCreated.
     */
    public ManagedUser(Long id, Long userId, Long managedUserId, java.util.Date created, long updated, boolean uploadFlag, boolean deleted) {
        this.id = id;
        this.userId = userId;
        this.managedUserId = managedUserId;
        this.created = created;
        this.updated = updated;
        this.uploadFlag = uploadFlag;
        this.deleted = deleted;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public Long getManagedUserId() {
        return managedUserId;
    }

    public void setManagedUserId(Long managedUserId) {
        this.managedUserId = managedUserId;
    }

    public java.util.Date getCreated() {
        return created;
    }

    /**
     * Keeps the passed Date object itself, not a copy, so mutating it afterwards changes this
     * entity.
     */
    public void setCreated(java.util.Date created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getUploadFlag() {
        return uploadFlag;
    }

    public void setUploadFlag(boolean uploadFlag) {
        this.uploadFlag = uploadFlag;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

}
