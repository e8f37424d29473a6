/*
 * Pending challenge-result notice holding the success title, the message id it belongs to and the
 * bonus points. ChallengeRepository stores these, deletes them by challengeRecordId and looks them
 * up by msgRecordId.
 */
package gz.calrovia.weidong.logic.challenge.database.module;

/**
 * 功能说明：中心消息挑战数据对象
 *
 */

public class ChallengeNotifyArticle {
    
    /**
     * Primitive long, so an instance made with the no-arg constructor has 0 here rather than null.
     */
    private long challengeRecordId;                 //挑战活跃id
    private String challengeSuccessName;            //挑战标题
    private String msgRecordId;                     //消息id
    private Integer bonus;                          //挑战奖励积分
    
    public ChallengeNotifyArticle(long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }
    
    /**
     * Argument order differs from field order: bonus comes third and msgRecordId last, and both
     * may be null.
     */
    public ChallengeNotifyArticle(long challengeRecordId, String challengeSuccessName, Integer bonus, String msgRecordId) {
        this.challengeRecordId = challengeRecordId;
        this.challengeSuccessName = challengeSuccessName;
        this.msgRecordId = msgRecordId;
        this.bonus = bonus;
    }
    
    public ChallengeNotifyArticle() {
    }
    
    public long getChallengeRecordId() {
        return challengeRecordId;
    }
    
    public void setChallengeRecordId(long challengeRecordId) {
        this.challengeRecordId = challengeRecordId;
    }
    
    public String getChallengeSuccessName() {
        return challengeSuccessName;
    }
    
    public void setChallengeSuccessName(String challengeSuccessName) {
        this.challengeSuccessName = challengeSuccessName;
    }
    
    public String getMsgRecordId() {
        return msgRecordId;
    }
    
    public void setMsgRecordId(String msgRecordId) {
        this.msgRecordId = msgRecordId;
    }
    
    public Integer getBonus() {
        return bonus;
    }
    
    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }
}
