/*
 * Gathers the four challenge DAOs in one place for saving, querying and clearing rules, progress
 * records, business challenge records and notify articles. Each method forwards to a single DAO
 * with no caching, so callers see the database state directly. The bulk saves skip null or empty
 * lists and use insertOrReplaceInTx. Only the rule save catches failures, reporting them through
 * MobclickAgent instead of throwing.
 */
package gz.calrovia.weidong.logic.challenge.database.repository;

import com.calrovia.foundation.ApplicationHolder;
import com.umeng.analytics.MobclickAgent;

import gz.calrovia.weidong.db.dao.BusinessChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeNotifyArticleDao;
import gz.calrovia.weidong.db.dao.ChallengeRecordDao;
import gz.calrovia.weidong.db.dao.ChallengeRuleDao;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.List;

/**
 * 功能说明：挑战
 *
 */

public class ChallengeRepository {
    
    /**
     * Each method calls its DAO directly, so the constructor must receive non-null DAOs.
     */
    private BusinessChallengeRecordDao businessChallengeRecordDao;
    private ChallengeRecordDao challengeRecordDao;
    private ChallengeRuleDao challengeRuleDao;
    private ChallengeNotifyArticleDao challengeNotifyArticleDao;
    
    public ChallengeRepository(BusinessChallengeRecordDao businessChallengeRecordDao, ChallengeRecordDao challengeRecordDao, ChallengeRuleDao challengeRuleDao, ChallengeNotifyArticleDao challengeNotifyArticleDao) {
        this.businessChallengeRecordDao = businessChallengeRecordDao;
        this.challengeRecordDao = challengeRecordDao;
        this.challengeRuleDao = challengeRuleDao;
        this.challengeNotifyArticleDao = challengeNotifyArticleDao;
    }
    
    /**
     * 更新挑战规则
     *
     * @param challengeRule
     */
    public void updateChallengeRule(ChallengeRule challengeRule) {
        // A null rule is ignored; otherwise the DAO's update writes the rule's current values.
        if (null == challengeRule) {
            return;
        }
        challengeRuleDao.update(challengeRule);
    }
    
    /**
     * 保存挑战记录
     *
     * @param challengeRecords
     */
    public void saveChallengeRecords(List<ChallengeRecord> challengeRecords) {
        if (null == challengeRecords || challengeRecords.isEmpty()) {
            return;
        }
        // Unlike saveChallengeRules, exceptions here propagate to the caller.
        challengeRecordDao.insertOrReplaceInTx(challengeRecords);
    }
    
    /**
     * 查询挑战记录详情
     *
     * @param recordId
     */
    public ChallengeRecord findChallengeRecord(long recordId) {
        // Looks up by challengeRecordId using unique(), which expects at most one matching row.
        ChallengeRecord challenge = challengeRecordDao.queryBuilder()
                .where(ChallengeRecordDao.Properties.ChallengeRecordId.eq(recordId))
                .unique();
        return challenge;
    }
    
    /**
     * 清除挑战记录
     */
    public void clearChallengeRecords() {
        challengeRecordDao.deleteAll();
    }
    
    public List<ChallengeRecord> listChallengeRecords() {
        // Sorted ascending by the CurrentNumber column, that is, by the stored currentNumber value
        // rather than the progressList string.
        return challengeRecordDao.queryBuilder()
                .orderAsc(ChallengeRecordDao.Properties.CurrentNumber)
                .list();
    }
    
    public List<ChallengeRule> listActivityRules() {
        // Returns activity rules only, ordered by the raw SQL fragment " sorts ", which SQL sorts
        // ascending by default.
        return challengeRuleDao.queryBuilder()
                .where(ChallengeRuleDao.Properties.IsActivityRule.eq(true))
                .orderRaw(" sorts ")
                .list();
    }
    
    /**
     * 保存挑战规则
     *
     * @param challengeRules
     */
    public void saveChallengeRules(List<ChallengeRule> challengeRules) {
        if (null == challengeRules || challengeRules.isEmpty()) {
            return;
        }
        try {
            // Insert failures are swallowed after reporting, so callers cannot tell whether the
            // rules were saved.
            challengeRuleDao.insertOrReplaceInTx(challengeRules);
        } catch (Exception e) {
            MobclickAgent.reportError(ApplicationHolder.getApplication(), e);
        }
    }
    
    /**
     * 查询挑战规则详情
     *
     * @param ruleId
     */
    public ChallengeRule findChallengeRule(long ruleId) {
        ChallengeRule challenge = challengeRuleDao.queryBuilder()
                .where(ChallengeRuleDao.Properties.ChallengeRuleId.eq(ruleId))
                .unique();
        return challenge;
    }
    
    /**
     * 清除所有挑战规则
     */
    public void clearChallengeRules() {
        challengeRuleDao.deleteAll();
    }
    
    /**
     * 查询所有挑战规则
     */
    public List<ChallengeRule> listAllChallengeRules() {
        // Same raw ordering as listActivityRules, but without the activity filter.
        return challengeRuleDao.queryBuilder()
                .orderRaw(" sorts ")
                .list();
    }
    
    /**
     * 查询最新挑战规则的列表
     */
    public List<ChallengeRule> listNewChallengeRules(boolean isNew) {
        // Passing false returns the rules not flagged as new.
        return challengeRuleDao.queryBuilder()
                .where(ChallengeRuleDao.Properties.IsNew.eq(isNew))
                .build().list();
    }
    
    /**********************************************ChallengeNotifyArticle*************************************************/
    /**
     * 保存消息推送项
     */
    public long saveNotifyArticle(ChallengeNotifyArticle article) {
        // Replaces any article with the same key and returns the value reported by
        // insertOrReplace.
        long result = challengeNotifyArticleDao.insertOrReplace(article);
        return result;
    }
    
    /**
     * 查询消息推送项列表
     */
    public List<ChallengeNotifyArticle> listNotifyArticles() {
        return challengeNotifyArticleDao.queryBuilder().list();
    }
    
    /**
     * 删除挑战成功对象
     */
    public void deleteNotifyArticle(long challengeRecordId) {
        // challengeRecordId is used as the primary key, so this removes at most one article.
        challengeNotifyArticleDao.deleteByKey(challengeRecordId);
    }
    
    /**
     * 查询挑战消息推送
     */
    public List<ChallengeNotifyArticle> listNotifyArticlesByMsgRecordId(String msgRecordId) {
        // Returns every article whose msgRecordId equals the argument, in no specified order.
        return challengeNotifyArticleDao.queryBuilder()
                .where(ChallengeNotifyArticleDao.Properties.MsgRecordId.eq(msgRecordId))
                .list();
    }
    
    /**
     * Each clear method deletes every row of its table; deleteNotifyArticle is the only partial
     * delete offered.
     */
    public void clearNotifyArticles() {
        challengeNotifyArticleDao.deleteAll();
    }
    
    public void clearBusinessChallengeRecords() {
        businessChallengeRecordDao.deleteAll();
    }

/**********************************************BusinessChallengeRecord*************************************************/
    
    public void saveBusinessChallengeRecords(List<BusinessChallengeRecord> records) {
        if (null == records || records.isEmpty()) {
            return;
        }
        // Same empty-list guard and insert-or-replace as the other bulk saves; failures propagate.
        businessChallengeRecordDao.insertOrReplaceInTx(records);
    }
    
    public List<BusinessChallengeRecord> listBusinessChallengeRecords() {
        // Returns all business challenge records without any ordering.
        return businessChallengeRecordDao.queryBuilder().list();
    }
    
}
