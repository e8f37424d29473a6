/*
 * Parses the user's challenge overview into four public lists: store-linked records, joined
 * records, published activity rules and joined rules. Each JSON array is parsed into a local list
 * first. Activity rule ids are collected along the way so that joined rules can be flagged as
 * activity rules too. ConfigDefaults.forceOverride then decides between two paths: clear each
 * public list and refill it with only the entries that pass their strict validity check, or simply
 * replace it with the local list.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import android.util.Log;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拉取用户的挑战数据
 *
 */
public class GetMyChallengeResponse extends BaseBusinessLogicResponse {

    public ArrayList<BusinessChallengeRecord> businessChallengeRecords = new ArrayList<>();// 带有门店的挑战

    /**
     * Joined challenge records; each one carries its index in the response array as its current
     * number.
     */
    public ArrayList<ChallengeRecord> joinedChallengeRecords = new ArrayList<>();

    public ArrayList<ChallengeRule> activityChallengeRules = new ArrayList<>();// 活动的挑战

    public ArrayList<ChallengeRule> joinedChallengeRules = new ArrayList<>();// 我报名的那个挑战

    @Override
    protected void parseJsonData(JSONObject dataJsonObject)
            throws ProtocolException {

        ArrayList<BusinessChallengeRecord> muralBusinessRecords = new ArrayList<>();
        ArrayList<ChallengeRecord> muralJoinedRecords = new ArrayList<>();
        ArrayList<ChallengeRule> muralActivityRules = new ArrayList<>();
        ArrayList<ChallengeRule> muralJoinedRules = new ArrayList<>();

        JSONArray businessRecordArr = JsonUtil.getJsonArray(dataJsonObject, "shopChallengeRecordList");
        // Elements that fail to parse as JSON objects are logged and skipped, and null beans are
        // dropped, so the list can be shorter than the array.
        for (int i = 0; i < businessRecordArr.length(); i++) {
            BusinessChallengeRecord challengeJavaBean = null;
            try {
                challengeJavaBean = BusinessChallengeRecord.parseFromJson(businessRecordArr.getJSONObject(i));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(challengeJavaBean != null)
                muralBusinessRecords.add(challengeJavaBean);
        }


        JSONArray joinedRecordArr = JsonUtil.getJsonArray(dataJsonObject, "challengeRecordList");
        for (int i = 0; i < joinedRecordArr.length(); i++) {
            ChallengeRecord challengeJavaBean = null;
            try {
                challengeJavaBean = ChallengeRecord.parseFromJson(joinedRecordArr.getJSONObject(i));
                // The index i is the position in the JSON array, not in the resulting list, so
                // skipped elements leave gaps; for example, if elements 0, 2 and 3 parse, their
                // numbers are 0, 2 and 3, and later validity filtering can widen the gaps.
                challengeJavaBean.setCurrentNumber((long) i);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            if(challengeJavaBean != null)
                muralJoinedRecords.add(challengeJavaBean);
        }


        JSONArray activityRuleArr = JsonUtil.getJsonArray(dataJsonObject, "publishedChallengeRuleList");
        // Ids of published activity rules, collected so the joined-rule loop can tell which joined
        // rules are also activity rules; contains compares them with equals.
        ArrayList<Object> activityRuleIdArray = new ArrayList<>();
        for (int i = 0; i < activityRuleArr.length(); i++) {
            try {
                ChallengeRule ruleJavaBean = ChallengeRule.parseFromJson(activityRuleArr.getJSONObject(i));
                // Every rule in the published list is flagged as an activity rule.
                ruleJavaBean.setIsActivityRule(true);
                muralActivityRules.add(ruleJavaBean);
                activityRuleIdArray.add(ruleJavaBean.getChallengeRuleId());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        JSONArray joinedRulesArr = JsonUtil.getJsonArray(dataJsonObject, "challengeRuleList");
        for (int i = 0; i < joinedRulesArr.length(); i++) {
            try {
                ChallengeRule ruleJavaBean = ChallengeRule.parseFromJson(joinedRulesArr.getJSONObject(i));

                // A joined rule is flagged as an activity rule only if its id appeared in
                // publishedChallengeRuleList, so this loop must run after the one above; for
                // example, published ids 7 and 9 with joined ids 9 and 12 flag only 9.
                if(activityRuleIdArray.contains(ruleJavaBean.getChallengeRuleId()))
                    ruleJavaBean.setIsActivityRule(true);
                else
                    ruleJavaBean.setIsActivityRule(false);

                muralJoinedRules.add(ruleJavaBean);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // With forceOverride, all four public lists are cleared first, so they end up holding only
        // this response's entries that pass the strict check.
        if (ConfigDefaults.forceOverride) {
            businessChallengeRecords.clear();
            joinedChallengeRecords.clear();
            activityChallengeRules.clear();
            joinedChallengeRules.clear();

            for (BusinessChallengeRecord muralBusinessRecord : muralBusinessRecords) {
                if (muralBusinessRecord.checkDataValidity(true)) {
                    businessChallengeRecords.add(muralBusinessRecord);
                }
            }
            // Mismatched sizes mean some entries failed validation; this is only logged and the
            // valid remainder is kept, for example 3 parsed with 1 invalid leaves 2.
            if (businessChallengeRecords.size() != muralBusinessRecords.size()) {
                Log.i("TIM", "===GetMyChallengeResponse  parseJsonData  businessChallengeRecords存在数据异常 ===");
            }

            for (ChallengeRecord muralJoinRecord : muralJoinedRecords) {
                if (muralJoinRecord.checkDataValidity(true)) {
                    joinedChallengeRecords.add(muralJoinRecord);
                }
            }
            if (joinedChallengeRecords.size() != muralJoinedRecords.size()) {
                Log.i("TIM", "===GetMyChallengeResponse  parseJsonData  joinedChallengeRecords存在数据异常 ===");
            }

            for (ChallengeRule muralActivityRule : muralActivityRules) {
                if (muralActivityRule.checkDataValidity(true)) {
                    activityChallengeRules.add(muralActivityRule);
                }
            }
            if (activityChallengeRules.size() != muralActivityRules.size()) {
                Log.i("TIM", "===GetMyChallengeResponse  parseJsonData  activityChallengeRules存在数据异常 ===");
            }

            for (ChallengeRule muralJoinedRule : muralJoinedRules) {
                if (muralJoinedRule.checkDataValidity(true)) {
                    joinedChallengeRules.add(muralJoinedRule);
                }
            }
            if (joinedChallengeRules.size() != muralJoinedRules.size()) {
                Log.i("TIM", "===GetMyChallengeResponse  parseJsonData  joinedChallengeRules存在数据异常 ===");
            }

        } else {
            // Without forceOverride the local lists replace the public ones unfiltered, so they
            // may contain entries that would fail the strict check.
            joinedChallengeRecords = muralJoinedRecords;
            activityChallengeRules = muralActivityRules;
            joinedChallengeRules = muralJoinedRules;
            businessChallengeRecords = muralBusinessRecords;
        }
    }

}
