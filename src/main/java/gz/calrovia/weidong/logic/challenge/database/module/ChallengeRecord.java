/*
 * Serializable progress record for one joined challenge, parsed from server JSON and returned by
 * ChallengeRecordDao queries. Progress arrives as a JSON array string in currentNumbers.
 * getCurrentNumberFloat and getCurrentNumberFloatString read that array's first element, whereas
 * the older currentNumber field is not filled by parseFromJson. checkDataValidity accepts only
 * records with positive ids and dates.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

import com.calrovia.common.JsonUtil;
import com.calrovia.common.StringUtil;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能说明：挑战记录
 *
 */

public class ChallengeRecord implements Serializable{
    private static final long serialVersionUID = 1L;
    
    /**
     * Values of the success field; 0, which has no constant, means the challenge has not ended.
     */
    public final static int SUCCESS = 1;    //成功
    public final static int FAIL    = 2;    //失败
    
    private Long challengeRecordId;         //挑战记录id
    private Long challengeRuleId;           //挑战规则id
    /**
     * Raw JSON array text from the progressList key, for example "[12.5,30]"; the float accessors
     * read only index 0.
     */
    private String currentNumbers;          //对应目标完成情况的进度队列
    /**
     * Set only through the full constructor or setCurrentNumber; parseFromJson leaves it null.
     */
    private Long currentNumber;             //当前挑战目标完成情况
    private Long joinDate;                  //参加时间
    private Long actualStartDate;           //开始时间
    private Long actualEndDate;             //结束时间
    private Integer success;                //是否成功 0未结束， 1成功，2 失败
    
    public ChallengeRecord() {
    }
    
    public ChallengeRecord(Long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }
    
    public ChallengeRecord(Long challengeRecordId, Long challengeRuleId, String currentNumbers, Long currentNumber,
                           Long joinDate, Long actualStartDate, Long actualEndDate,
                           Integer success) {
        this.challengeRecordId = challengeRecordId;
        this.challengeRuleId = challengeRuleId;
        this.currentNumbers = currentNumbers;
        this.currentNumber = currentNumber;
        this.joinDate = joinDate;
        this.actualStartDate = actualStartDate;
        this.actualEndDate = actualEndDate;
        this.success = success;
    }
    
    public Long getChallengeRecordId() {
        return challengeRecordId;
    }
    
    public void setChallengeRecordId(Long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }
    
    public Long getChallengeRuleId() {
        return challengeRuleId;
    }
    
    public void setChallengeRuleId(Long challengeRuleId) {
        this.challengeRuleId = challengeRuleId;
    }
    
    public String getCurrentNumbers() {
        return currentNumbers;
    }
    
    public void setCurrentNumbers(String currentNumbers) {
        this.currentNumbers = currentNumbers;
    }
    
    public void setCurrentNumber(Long currentNumber) {
        this.currentNumber = currentNumber;
    }
    
    public Long getJoinDate() {
        return joinDate;
    }
    
    public void setJoinDate(Long joinDate) {
        this.joinDate = joinDate;
    }
    
    public Long getActualStartDate() {
        return actualStartDate;
    }
    
    public void setActualStartDate(Long actualStartDate) {
        this.actualStartDate = actualStartDate;
    }
    
    public Long getActualEndDate() {
        return actualEndDate;
    }
    
    public void setActualEndDate(Long actualEndDate) {
        this.actualEndDate = actualEndDate;
    }
    
    public Integer getSuccess() {
        return success;
    }
    
    public void setSuccess(Integer success) {
        this.success = success;
    }
    
    /** @see #getCurrentNumberFloat() */
    @Deprecated
    public Long getCurrentNumber() {
        // Returns the field as stored, which is null for records from parseFromJson; the float
        // accessor reads progress from currentNumbers instead.
        return this.currentNumber;
    }

    /**
     * Formats progress element 0 through StringUtil.formatDecimalTwoPlaces. Falls back to the
     * string "0" when no array is obtained, or when index 0 is missing or not numeric.
     */
    public String getCurrentNumberFloatString() {
        JSONArray array = JsonUtil.toJsonArray(getCurrentNumbers());
        if (array != null) {
            try {
                return StringUtil.formatDecimalTwoPlaces((float) array.getDouble(0));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "0";
    }
    
    /**
     * Reads progress element 0, narrowing the double to float. For example, "[12.5,30]" gives
     * 12.5f, while "[]" makes getDouble throw JSONException, which is logged, and 0 is returned.
     */
    public float getCurrentNumberFloat(){
        JSONArray array = JsonUtil.toJsonArray(getCurrentNumbers());
        if (array != null) {
            try {
                return (float) array.getDouble(0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }
    
    public static ChallengeRecord parseFromJson(JSONObject jsonObject){
        if (null == jsonObject) {
            return null;
        }
        ChallengeRecord challengeRecord = new ChallengeRecord();
        challengeRecord.setChallengeRecordId(JsonUtil.getLong(jsonObject, "challengeRecordId"));
        challengeRecord.setChallengeRuleId(JsonUtil.getLong(jsonObject, "challengeRuleId"));
        // Progress comes from the progressList key and is kept in string form for the float
        // accessors to parse later.
        challengeRecord.setCurrentNumbers(JsonUtil.getString(jsonObject, "progressList"));
        challengeRecord.setJoinDate(JsonUtil.getLong(jsonObject, "joinDate"));
        challengeRecord.setActualStartDate(JsonUtil.getLong(jsonObject, "actualStartDate"));
        challengeRecord.setActualEndDate(JsonUtil.getLong(jsonObject, "actualEndDate"));
        challengeRecord.setSuccess(JsonUtil.getInt(jsonObject, "success"));
        return challengeRecord;
    }

    public boolean checkDataValidity(boolean strict) {
        // All five values must be non-null, because each comparison unboxes and a null throws
        // NullPointerException. For example, a record whose actualEndDate is 0 returns false.
        return getChallengeRuleId() > 0 && getChallengeRecordId() > 0 && getJoinDate() > 0 && getActualStartDate() > 0 && getActualEndDate() > 0;
    }
}
