/*
 * Holds a free-text remark tied to a sleep record by sleepId, along with a remark time, an upload
 * flag and a dataSource code. checkDataValidity accepts a remark only when userId is positive and
 * both sleepId and content are non-empty, and it logs a message when it rejects one.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.text.TextUtils;
import android.util.Log;

/**睡眠备注记录
 */
@Deprecated
public class SleepRemark {
    private String sleepId;
    private Long userId;
    private String content;//睡觉备注内容
    private Long remarkDate;
    private Integer uploaded;
    /**
     * Primitive int; the five-argument and no-argument constructors leave it at 0.
     */
    private int dataSource;//数据来源
    public SleepRemark() {
    }
    /**
     * Assigns the fields as given, without validation.
     */
    public SleepRemark(String sleepId, Long userId, String content, Long remarkDate, Integer uploaded) {
        super();
        this.sleepId = sleepId;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
        this.uploaded = uploaded;
    }

    public SleepRemark(String sleepId, Long userId, String content, Long remarkDate, Integer uploaded, int dataSource) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
        this.uploaded = uploaded;
        this.dataSource = dataSource;
    }

    public int getDataSource() {
        return dataSource;
    }

    public void setDataSource(int dataSource) {
        this.dataSource = dataSource;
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

    /*
          * 检查数据是否合法
          * */
    public boolean checkDataValidity(boolean needFill) {
        // Null tests come first so getUserId() <= 0 never unboxes null; TextUtils.isEmpty then
        // rejects empty strings. remarkDate and uploaded are not checked, so a remark with no date
        // still passes. Example: userId 3, sleepId "s1" and content "" returns false.
        if ( (getUserId() == null) || (getSleepId() == null)||(getContent()==null)
                || (getUserId() <= 0)||(TextUtils.isEmpty(getSleepId())||(TextUtils.isEmpty(getContent())))
                ) {
            Log.i("TIM", "===SleepRemark  checkDataValidity  数据验证不通过 ===");
            return false;
        }

        if (needFill) { // 是否需要补齐（空置填充为""）
            String content = getContent() == null ? "" : getContent();
            setContent(content);
        }
        return true;
    }

}
