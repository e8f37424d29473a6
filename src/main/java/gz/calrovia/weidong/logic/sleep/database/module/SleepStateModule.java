/*
 * Holds one sleep-state row (sleep id, user id, state code, analysis time and upload flag) as a
 * BaseRecord with plain accessors. checkDataValidity decides whether the row is usable, and logs
 * under the "TIM" tag when it is not. getMeasurementTime returns null, so this record exposes no
 * measurement time of its own.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.text.TextUtils;
import android.util.Log;

import gz.calrovia.weidong.logic.base.module.BaseRecord;

/**
 * <p>Description:睡眠状态模块</p>
 */
@Deprecated
public class SleepStateModule extends BaseRecord {

    /**
     * 睡眠 id
     */
    private String sleepId;

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 睡眠状态
     */
    private Integer state;

    /**
     * 睡眠分析时间
     */
    private String analysisTime;

    /**
     *  是否上传了
     */
    private Integer uploaded;

    public SleepStateModule() {

    }

    public SleepStateModule(String sleepId, String userId, Integer state, String analysisTime, Integer uploaded) {
        this.sleepId = sleepId;
        this.userId = userId;
        this.state = state;
        this.analysisTime = analysisTime;
        this.uploaded = uploaded;
    }

    public String getSleepId() {
        return sleepId;
    }

    public void setSleepId(String sleepId) {
        this.sleepId = sleepId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getUploaded() {
        return uploaded;
    }

    public void setUploaded(Integer uploaded) {
        this.uploaded = uploaded;
    }

    @Override
    public String getMeasurementTime() {
        return null;
    }

    public String getAnalysisTime() {
        return analysisTime;
    }

    /**
     * The isInsertToDB flag is not read, and only sleepId, userId and state are checked. Example:
     * ids "a" and "u" with state 0 pass; state -1, an empty id or any null one fails. A null
     * uploaded or analysisTime does not affect the result.
     */
    public boolean checkDataValidity(boolean isInsertToDB) {
        if (getSleepId() != null && getUserId() != null && getState() != null) {
            // The null checks come first so that unboxing getState() for the comparison cannot
            // throw.
            if (TextUtils.isEmpty(getSleepId()) || TextUtils.isEmpty(getUserId()) || getState() < 0) {
                Log.i("TIM", "===SleepStateModule  checkDataValidity  数据验证不通过 ===");
                return false;
            }
            return true;
        }
        Log.i("TIM", "===SleepStateModule  checkDataValidity  数据验证不通过 ===");
        return false;
    }

    /**
     * The argument is stored as the analysis time, whatever its parameter name says.
     */
    public void setAnalysisTime(String sleepTime) {
        this.analysisTime = sleepTime;
    }
}
