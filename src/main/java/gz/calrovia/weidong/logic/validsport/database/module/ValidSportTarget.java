/*
 * Mutable bean for one weekly target row: a no-argument constructor and a plain getter and setter
 * per field, with no checks, defaults or derived values, so whatever the caller sets is what is
 * read back.
 */
package gz.calrovia.weidong.logic.validsport.database.module;

/**
 * One row of table VALID_SPORT_TARGET (ValidSportTargetDao).
 */
public class ValidSportTarget {

    /**
     * Kept as a String, unlike the numeric userId.
     */
    private String id;
    private long userId;
    private int startWeek;
    private int target;
    private long created;
    private long updated;

    /**
     * Leaves id null and every number 0 until the setters run.
     */
    public ValidSportTarget() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getStartWeek() {
        return startWeek;
    }

    public void setStartWeek(int startWeek) {
        this.startWeek = startWeek;
    }

    public int getTarget() {
        return target;
    }

    public void setTarget(int target) {
        this.target = target;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

}
