/*
 * Marks incoming activity rules as new by comparing them with the rules already stored, and
 * records in preferences whether any new rule was found. handleGetMyChallengeResponse calls it
 * before clearing the stored rules, which the comparison depends on.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

public class ChallengeNewFlags {

    public static boolean hasMarkedNewRules;


    /**
     * Returns without touching the preference when the list is null or empty or the check is
     * disabled. A rule counts as new if its id is missing from the store or the stored copy is
     * still flagged new, so it stays new across refreshes while that flag remains. Rules with null
     * ids are skipped.
     */
    public static void markNewChallengeRules(List<ChallengeRule> activityRules){
        if (activityRules == null || activityRules.isEmpty()) return;

        if(!PreferenceUtils.isNewChallengeCheckEnabled())return;

        List<ChallengeRule> rulesInDb =  DataService.getInstance().getChallengeDAOManager().listAllChallengeRules();

        boolean hasNewRule = false;
        for (int i = 0; i < activityRules.size(); i++) {
            Long ruleId = activityRules.get(i).getChallengeRuleId();
            if (ruleId == null) continue;

            ChallengeRule existRule = findRuleById(ruleId, rulesInDb);
            if (existRule == null || (existRule.isNew() != null && existRule.isNew())) {
                activityRules.get(i).setNew(true);
                hasNewRule = true;
            }

        }

        // Written on every run that gets this far, so a refresh with no new rule resets it to
        // false.
        PreferenceUtils.setHasNewChallengeRule(hasNewRule);

    }

    /**
     * Returns the first rule with a matching non-null id, or null for a null or empty list.
     */
    private static ChallengeRule findRuleById(long ruleId, List<ChallengeRule> ruleList) {
        if (null == ruleList || ruleList.isEmpty()) return null;
        for (int i = 0, len = ruleList.size(); i < len; ++i) {
            if (null != ruleList.get(i).getChallengeRuleId()
                    && ruleList.get(i).getChallengeRuleId().longValue() == ruleId)
                return ruleList.get(i);
        }
        return null;
    }


}
