/*
 * Holds the target-weight row tied to one weighing: the weighing id, the user, the goal, the
 * change amount, a begin and end value, timestamps and a deleted flag. Apart from plain getters
 * and setters and a full constructor, checkDataValidity is its only rule, and it accepts a record
 * only when it has a positive user id and a non-empty weight id.
 */
package com.calrovia.component.weightmanager.database.module;

/**
 * 一次称重对应的目标体重记录（goal、变化量、目标区间）, mapped to table "WEIGHT_TARGET_RECORD".
 */
public class WeightTargetRecord {

    /**
     * Links this row to its weighing, and checkDataValidity needs it to be non-null and non-empty.
     */
    private String weightId;
    private Long userId;
    private Integer goal;
    private Double changed;
    private Long begin;
    private Long end;
    private Long created;
    private Long updated;
    private Integer deleted;

    public WeightTargetRecord() {
    }

    /**
     * Arguments are assigned in field order, and begin, end, created and updated are all Long, so
     * passing two of them in the wrong order still compiles.
     */
    public WeightTargetRecord(String weightId, Long userId, Integer goal, Double changed, Long begin, Long end, Long created, Long updated, Integer deleted) {
        this.weightId = weightId;
        this.userId = userId;
        this.goal = goal;
        this.changed = changed;
        this.begin = begin;
        this.end = end;
        this.created = created;
        this.updated = updated;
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

    public Integer getGoal() {
        return goal;
    }

    public void setGoal(Integer goal) {
        this.goal = goal;
    }

    public Double getChanged() {
        return changed;
    }

    public void setChanged(Double changed) {
        this.changed = changed;
    }

    public Long getBegin() {
        return begin;
    }

    public void setBegin(Long begin) {
        this.begin = begin;
    }

    public Long getEnd() {
        return end;
    }

    public void setEnd(Long end) {
        this.end = end;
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

    public Integer getDeleted() {
        return deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    /**
     * 需要用户 id 与对应的称重 id
     */
    public boolean checkDataValidity(boolean shouldValidateDate) {
        // Null is tested first so the unboxing in the comparison cannot throw; for example, a user
        // id of 0 or -3 returns false.
        if (getUserId() == null || getUserId() <= 0) {
            return false;
        }
        // Only isEmpty is checked, so "" fails while an id made only of spaces passes.
        if (getWeightId() == null || getWeightId().isEmpty()) {
            return false;
        }
        return true;
    }
}
