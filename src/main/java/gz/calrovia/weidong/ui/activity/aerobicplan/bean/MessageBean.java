/*
 * Holds one plan message (avatar URL, text, timestamp, show-time flag and type) and orders
 * messages by timestamp, earliest first, so a list can be sorted with Collections.sort.
 */
package gz.calrovia.weidong.ui.activity.aerobicplan.bean;

/**
 * 训练计划消息：一条教练消息（type 0），按时间先后排序
 */
public class MessageBean implements Comparable<MessageBean> {
    private String headUrl;
    private String msg;
    private long time;
    private boolean showTime;
    private int type;

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isShowTime() {
        return showTime;
    }

    public void setShowTime(boolean showTime) {
        this.showTime = showTime;
    }

    public int getType() {
        return type;
    }

    @Override
    public int compareTo(MessageBean other) {
        // Long.compare gives the order without the overflow a subtraction cast to int could hit.
        return Long.compare(time, other.time);
    }
}
