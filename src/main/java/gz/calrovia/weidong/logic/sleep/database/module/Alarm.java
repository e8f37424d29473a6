/*
 * Plain holder of one alarm: id and user id as Longs, time and week days as strings, and an
 * Integer enabled flag, all reached only through getters and setters.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

/**
 * A sleep alarm of a user kept on the phone: time ("HH:mm"), repeat week days and on/off.
 */
public class Alarm {
    /**
     * No field is initialised, so each getter returns null until its setter is called.
     */
    private Long id;
    private Long userId;
    private String time;
    private String weekDays;
    private Integer enabled;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getWeekDays() {
        return weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public Integer getEnabled() {
        return enabled;
    }

    public void setEnabled(Integer enabled) {
        this.enabled = enabled;
    }
}
