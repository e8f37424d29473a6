/*
 * Holds the tag a user picked for one day: the tag id, its text, the time it was collected and an
 * upload marker. checkDataValidity is the gate before such a record is used. It rejects a record
 * that lacks a positive user id, a non-empty tag id or a positive timestamp. It reports the
 * failure in the log and as a toast. It can also turn a null content into an empty string.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import android.util.Log;

import gz.calrovia.weidong.utils.ToastUtils;

public class HeartHabits {
    /**
     * 当天选择的标签ID
     */
    private String heartId;
    /**
     * 用户ID
     */
    private Long userId;
    /**
     * 标签内容
     */
    private String content;
    /**
     * 收集时间
     */
    private Long remarkDate;
    /**
     * 是否已经上传到服务器
     */
    private Integer uploaded;

    public HeartHabits(String heartId, Long userId, String content, Long remarkDate, Integer uploaded) {
        this.heartId = heartId;
        this.userId = userId;
        this.content = content;
        this.remarkDate = remarkDate;
        this.uploaded = uploaded;
    }

    public HeartHabits() {

    }

    public String getHeartId() {
        return heartId;
    }

    public void setHeartId(String heartId) {
        this.heartId = heartId;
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

    /**
     * Each boxed field is tested for null before it is compared, so || stops before unboxing null:
     * a null userId fails the first test and never reaches userId <= 0. On failure the method
     * logs, shows a toast and returns false, and content is left unchanged.
     */
    public boolean checkDataValidity(boolean fillContent) {
        if (getUserId() == null || getHeartId() == null || getUserId() <= 0 || getHeartId().isEmpty()
        || getRemarkDate() == null || getRemarkDate() <= 0) {
            Log.i("TIM", "===SleepRemark  checkDataValidity  数据验证不通过 ===");
            ToastUtils.showGlobalTipsToast("===SleepRemark  checkDataValidity  数据验证不通过 ===");
            return false;
        }

        if (fillContent) {
            setContent(getContent() == null ? "" : getContent());
        }

        return true;
    }
}
