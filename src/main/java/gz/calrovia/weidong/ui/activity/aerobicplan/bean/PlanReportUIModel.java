package gz.calrovia.weidong.ui.activity.aerobicplan.bean;

/**
 * One joined plan in the plan report list: its id, status (1 running, 2 finished, 3 quit), week
 * reached out of 12, progress in percent and date range text.
 */
public class PlanReportUIModel {

    private int status;
    private String id;
    private int currentWeek;
    private int degree;
    private String time;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getCurrentWeek() {
        return currentWeek;
    }

    public void setCurrentWeek(int currentWeek) {
        this.currentWeek = currentWeek;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

}
