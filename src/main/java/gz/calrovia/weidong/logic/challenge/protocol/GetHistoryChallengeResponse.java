/*
 * Parses one page of the user's challenge history into lists of ChallengeRecord and ChallengeRule
 * plus the page number. Both JSON arrays are first parsed into local lists. The
 * ConfigDefaults.forceOverride flag then decides between two paths: copy into the public lists
 * only the entries that pass their strict validity check, or replace the public lists wholesale
 * with the local ones.
 */
package gz.calrovia.weidong.logic.challenge.protocol;

import android.util.Log;

import com.calrovia.common.JsonUtil;
import com.calrovia.businesslogic.base.protocol.BaseBusinessLogicResponse;
import com.calrovia.commonlogic.config.ConfigDefaults;
import com.calrovia.commonlogic.exception.ProtocolException;

import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description：用户历史挑战数据
 */
public class GetHistoryChallengeResponse extends BaseBusinessLogicResponse {

	public int pageNum;							/*当前页数指针*/

	public ArrayList<ChallengeRecord> challengeRecords = new ArrayList<>();	/*抽取成JavaBean*/

	public ArrayList<ChallengeRule> challengeRules = new ArrayList<>();		/*抽取成JavaBean*/

	@Override
	protected void parseJsonData(JSONObject dataJsonObject) throws ProtocolException {
		ArrayList<ChallengeRecord> muralChallengeRecords = new ArrayList<>();
		ArrayList<ChallengeRule> muralChallengeRules = new ArrayList<>();

		JSONArray muralChallengeRecordsArray = dataJsonObject.optJSONArray("challengeRecordList"); // 原始的挑战记录集合,需要用一个JavaBean来做单独的处理
		JSONArray muralChallengeRulesArray = dataJsonObject.optJSONArray("challengeRuleList"); // 原始的挑战规则集合,需要用一个JavaBean来做单独的处理

		// Both arrays must be present; if either is missing, nothing is added from either one,
		// though pageNum is still read below.
		if(muralChallengeRecordsArray != null && muralChallengeRulesArray != null) {		// 安全检查
			// 挑战记录
			for (int i = 0; i < muralChallengeRecordsArray.length(); i++) {
				ChallengeRecord challengeJavaBean = null;
				// An element that is not a JSON object is logged and skipped instead of aborting
				// the whole list, and a null result from parseFromJson is also dropped.
				try {
					challengeJavaBean = ChallengeRecord.parseFromJson(muralChallengeRecordsArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(challengeJavaBean != null)
					muralChallengeRecords.add(challengeJavaBean);
			}

			// 挑战规则
			for (int i = 0; i < muralChallengeRulesArray.length(); i++) {
				ChallengeRule challengeJavaBean = null;
				try {
					challengeJavaBean = ChallengeRule.parseFromJson(muralChallengeRulesArray.getJSONObject(i));
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if(challengeJavaBean != null)
					muralChallengeRules.add(challengeJavaBean);
			}
		}

		pageNum = JsonUtil.getInt(dataJsonObject, "pageNum"); /*当前页数指针*/

		if (ConfigDefaults.forceOverride) {

			challengeRecords.clear();
			for (ChallengeRecord muralChallengeRecord : muralChallengeRecords) {
				if (muralChallengeRecord.checkDataValidity(true)) {
					challengeRecords.add(muralChallengeRecord);
				}
			}
			// A size mismatch means at least one parsed entry failed validation, and it is only
			// logged; for example, 5 parsed records with 1 invalid leaves 4 and logs once.
			if (challengeRecords.size() != muralChallengeRecords.size()) {
				Log.i("TIM", "===GetHistoryChallengeResponse  parseJsonData  challengeRecords存在数据异常 ===");
			}

			for (ChallengeRule muralChallengeRule : muralChallengeRules) {
				if (muralChallengeRule.checkDataValidity(true)) {
					challengeRules.add(muralChallengeRule);
				}
			}
			if (challengeRules.size() != muralChallengeRules.size()) {
				Log.i("TIM", "===GetHistoryChallengeResponse  parseJsonData  challengeRules存在数据异常 ===");
			}

		} else {
			// Without forceOverride the parsed lists are used as they are, with no validity
			// filtering.
			challengeRecords = muralChallengeRecords;

			challengeRules = muralChallengeRules;
		}

	}
}
