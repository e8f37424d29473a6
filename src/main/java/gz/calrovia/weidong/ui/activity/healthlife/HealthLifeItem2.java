/*
 * Plain data holder for one course-study record: an order number plus title, status and expected
 * duration strings, each read and written through a getter and setter pair with no checks or
 * conversion.
 */
package gz.calrovia.weidong.ui.activity.healthlife;

/**
 * Describe：课程学习记录
 */
public class HealthLifeItem2 {

    private int order;//课程序号
    private String title;//课程标题
    private String status;//上课状态
    private String time;//预计课时时长

    public HealthLifeItem2() {

    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
