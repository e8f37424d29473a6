/*
 * Holds one mood entry keyed by a string weight id: the user id, mood text, an images string,
 * created and updated longs, two Boolean flags and an Integer deleted marker. Every field is
 * boxed, so any of them can be null. WeightMoodRecordDao in this package writes a null field as
 * SQL NULL and reads a NULL column back as null. checkDataValidity accepts a record only when it
 * has a positive user id and a non-empty weight id.
 */
package com.calrovia.component.weightmanager.database.module;

public class WeightMoodRecord {

    /**
     * Maps to the WEIGHT_ID column, which the table declares TEXT PRIMARY KEY NOT NULL, so a
     * record must have this set before it can be inserted.
     */
    private String weightId;
    private Long userId;
    private String mood;
    private String images;
    private Long created;
    private Long updated;
    /**
     * isUpdated and handed are stored as INTEGER 1 or 0, and a null is stored as NULL rather than
     * as false.
     */
    private Boolean isUpdated;
    private Boolean handed;
    private Integer deleted;

    public WeightMoodRecord() {
    }

    /**
     * Sets only the key and leaves every other field null.
     */
    public WeightMoodRecord(String weightId) {
        this.weightId = weightId;
    }

    public WeightMoodRecord(String weightId, Long userId, String mood, String images, Long created, Long updated, Boolean isUpdated, Boolean handed, Integer deleted) {
        this.weightId = weightId;
        this.userId = userId;
        this.mood = mood;
        this.images = images;
        this.created = created;
        this.updated = updated;
        this.isUpdated = isUpdated;
        this.handed = handed;
        this.deleted = deleted;
    }

    public String getWeightId() {
        return weightId;
    }

    public void setWeightId(String weightId) {
        this.weightId = weightId;
    }

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getMood() {
        return mood;
    }

    public void setMood(String mood) {
        this.mood = mood;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public Long getCreated() {
        return created;
    }

    public void setCreated(Long created) {
        this.created = created;
    }

    public Long getUpdated() {
        return updated;
    }

    public void setUpdated(Long updated) {
        this.updated = updated;
    }

    public Boolean getIsUpdated() {
        return isUpdated;
    }

    public void setIsUpdated(Boolean isUpdated) {
        this.isUpdated = isUpdated;
    }

    public Boolean getHanded() {
        return handed;
    }

    public void setHanded(Boolean handed) {
        this.handed = handed;
    }

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }


    /**
     * Returns true only when userId is non-null and above zero and weightId is non-null and
     * non-empty. For example, userId 5 with weightId "" gives false, and userId 0 with any
     * weightId gives false.
     */
    public boolean checkDataValidity(boolean shouldValidateDate) {
        // The null test must come first because the comparison with 0 unboxes the Long and would
        // throw a NullPointerException on null.
        if (getUserId() == null || getUserId() <= 0) {
            return false;
        }
        if (getWeightId() == null || getWeightId().isEmpty()) {
            return false;
        }
        return true;
    }
}
