/*
 * Declares the challenge operations the rest of the app calls: network requests that answer
 * through typed callbacks, direct lookups and edits of cached rules, records and notices, handling
 * of challenge-success push data, and the stored season-join status. It also extends
 * MessageDelegate, and ChallengeManager implements it.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeDetailCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeRecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.CountCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.DropChallengeCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.RecordCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ResultCallback;
import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;
import gz.calrovia.weidong.logic.message.manager.MessageDelegate;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ChallengeManagerApi extends MessageDelegate {
    /**
     * Reads only the local cache filled by an earlier requestMyChallenge reply; both report
     * through onListLoaded.
     */
    void loadMyChallengeFromCache(ChallengeListCallback callback);

    void requestMyChallenge(ChallengeListCallback callback);

    /**
     * In ChallengeManager, a successful join, like a successful drop below, also notifies the
     * challenge count observers.
     */
    void joinChallengeWithChallengeRuleId(long ruleId, RecordCallback challengeRule);

    void dropChallengeWithChallengeRecordId(long recordId, DropChallengeCallback callback);

    void requestHistoryChallengeWithPageNum(int pageNum, ChallengeCallback callback);

    void requestJoinedPeopleNumForChallengeWithChallengeId(long mId, CountCallback callback);

    void getChallengeById(long id, ChallengeDetailCallback callback);

    void getChallengeByRecordId(long challengeRecordId, ChallengeRecordCallback callback);

    void setChallengeResult(long challengeId, JSONArray result, ResultCallback callback);

    /**
     * In ChallengeManager, these lookups and edits run synchronously against the local store.
     */
    ChallengeRule findChallengeRuleById(long challengeRuleId);

    ChallengeRecord findChallengeRecordById(long challengeRecordId);

    void updateChallengeRule(ChallengeRule rule);

    void deleteChallengeNotifyByRecordId(long recordId);

    List<ChallengeRule> findChallengeRuleList(boolean isNew);

    List<ChallengeNotifyArticle> findAllChallengeNotify();

    void clearChallengeNotify();

    List<ChallengeRule> findAllChallengeRule();

    /**
     * Saves a push-delivered success notice in the background and marks that a notice is pending.
     */
    public void handleChallengeNotify(final String msgRecordId, final long challengeRecordId, final String challengeSuccessName, final int bonus);

    //接受jpush消息
    void parseJpushChallengeSucceed(String recordId, JSONObject json);

    /**
     * Gives null when no status is stored for the current login user or the stored JSON cannot be
     * parsed.
     */
    ChallengeSummary getJoinSeasonStatus();

}
