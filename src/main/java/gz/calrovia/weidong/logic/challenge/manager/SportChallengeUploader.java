/*
 * Checks locally stored challenge records against their rules and reports completed cumulative
 * sport challenges to the challenge manager. uploadChallenges runs uploadSportChallenges under a
 * lock. That method pairs each unfinished, recently ended record with its first eligible rule,
 * loads the user's sport items for the record's actual start and end, and sums one indicator. When
 * the sum reaches the target, the items are copied into PedometerRecordDayDto objects, turned into
 * a JSONArray via Gson and sent with setChallengeResult. A successful send triggers
 * requestMyChallenge, whose callback only logs.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import com.google.gson.Gson;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ResultCallback;
import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SportChallengeUploader {
    private static final String TAG = "d";
    private static SportChallengeUploader instance;
    private volatile long lastRunTime;

    /**
     * Guards uploadSportChallenges so that only one scan-and-upload pass runs at a time on the
     * shared instance; overlapping calls wait instead of interleaving.
     */
    private Object lock = new Object();
    /**
     * Shared by every setChallengeResult call. onResult refreshes the user's challenge list
     * without checking the boolean it receives, and onError only logs.
     */
    private ResultCallback setResultCallback = new ResultCallback() {

        @Override
        public void onResult(int errcode, boolean b) {
            Logger.info(TAG, "onSetChallengeResultSuccess code = " + errcode + " , result = " + b);
            LogicServices.getInstance().getChallengeManager().requestMyChallenge(getMyChallengeCallback);
        }

        @Override
        public void onError(String errmsg, int errcode) {
            Logger.error(TAG, "onSetChallengeResultFailed errcode = " + errcode + " , errmsg = " + errmsg);
        }
    };
    /**
     * Receives the refreshed list after a result upload. Both paths only log, so nothing here
     * changes local state.
     */
    private ChallengeListCallback getMyChallengeCallback = new ChallengeListCallback() {
        @Override
        public void onListLoaded(List<BusinessChallengeRecord> businessChallengeRecords, List<ChallengeRecord> challengeRecords,
                                 List<ChallengeRule> challengeRules, List<ChallengeRule> normalChallengeRules) {
            Logger.info(TAG, "getMyChallengeDelegate onLoadMyChallenges");
        }

        @Override
        public void onError(String errmsg, int errcode) {
            Logger.info(TAG, "getMyChallengeDelegate onLoadMyChallengeFailed errcode=" + errcode + ",errmsg=" + errmsg);
        }
    };
    private Gson gson = new Gson();

    private SportChallengeUploader() {
    }

    /**
     * Lazy singleton. It is synchronized so that concurrent first calls cannot create two
     * instances, each with its own lock.
     */
    public static synchronized SportChallengeUploader getInstance() {
        if (instance == null) {
            instance = new SportChallengeUploader();
        }
        return instance;
    }

    /**
     * 挑战触发上传
     */
    public void uploadChallenges(final int uploadType) {
        // Stamped before taking the lock, so it records when the request arrived, not when the
        // upload actually ran.
        lastRunTime = System.currentTimeMillis();
        synchronized (lock) {
            uploadSportChallenges(uploadType);
        }
    }

    @SuppressWarnings("unchecked")
    private void uploadSportChallenges(int uploadType) {
        // Both lists come from the local database. A null or empty result ends the pass with
        // nothing sent.
        List<ChallengeRecord> challengeRecordList = DataService.getInstance().getChallengeDAOManager().listChallengeRecords();
        if (challengeRecordList == null || challengeRecordList.isEmpty()) {
            Logger.info(TAG, "没有加入任何挑战");
            return;
        }
        List<ChallengeRule> challengeRules = DataService.getInstance().getChallengeDAOManager().listAllChallengeRules();
        if (challengeRules == null || challengeRules.isEmpty()) {
            Logger.info(TAG, "没有找到任何挑战");
            return;
        }
        List<ChallengeRecord> postChallengeRecordList = new ArrayList<>();
        List<ChallengeRule> postChallengeRuleList = new ArrayList<>();
        for (int i = 0; i < challengeRecordList.size(); i++) {
            // Only records not yet marked successful, with an id and an end date at most 12 hours
            // in the past, are kept; 12*60*60*1000 = 43,200,000 ms, which fits in an int. An end
            // date in the future gives a negative difference and also passes.
            if (challengeRecordList.get(i).getSuccess() != 1
                    && challengeRecordList.get(i).getChallengeRecordId() != null
                    && challengeRecordList.get(i).getActualEndDate() != null
                    && System.currentTimeMillis() - challengeRecordList.get(i).getActualEndDate() <= 12 * 60 * 60 * 1000) {
                for (int j = 0; j < challengeRules.size(); j++) {
                    // Each indicator type is tied to one upload type: 3 needs uploadType 2, 4
                    // needs 1 and 5 needs 3. So a call with uploadType 1 only matches type-4
                    // rules. The target type must be 1, and the rule ids are compared as long
                    // values.
                    if (challengeRecordList.get(i).getChallengeRuleId() != null
                            && challengeRules.get(j).getChallengeRuleId() != null
                            && challengeRules.get(j).getTargetNumber() != null
                            && (challengeRules.get(j).getIndicatorType() == 5
                                || challengeRules.get(j).getIndicatorType() == 4
                                || challengeRules.get(j).getIndicatorType() == 3)
                            && (!(challengeRules.get(j).getIndicatorType() == 3) || uploadType == 2)
                            && (!(challengeRules.get(j).getIndicatorType() == 4) || uploadType == 1)
                            && (!(challengeRules.get(j).getIndicatorType() == 5) || uploadType == 3)
                            && challengeRecordList.get(i).getChallengeRuleId().longValue() == challengeRules.get(j).getChallengeRuleId().longValue()
                            && challengeRules.get(j).getTargetType() != null
                            && challengeRules.get(j).getTargetType() == 1) {
                        // The first matching rule wins and break stops the search. This keeps the
                        // two post lists index-aligned, so entry i of each belongs to the same
                        // challenge.
                        postChallengeRecordList.add(challengeRecordList.get(i));
                        postChallengeRuleList.add(challengeRules.get(j));
                        break;
                    }
                }
            }
        }
        if (postChallengeRecordList.isEmpty()) {
            Logger.info(TAG, "没有任何累计型挑战");
            return;
        }
        for (int i = 0; i < postChallengeRecordList.size(); i++) {
            // uploadType is passed straight through as the type filter for the sport item query.
            List<SportItem> list = loadSportItems(uploadType, postChallengeRecordList.get(i).getActualStartDate(),
                    postChallengeRecordList.get(i).getActualEndDate());
            if (list == null || list.isEmpty()) {
                continue;
            }
            // 累加运动步数/距离/卡路里
            float calculateValue = sumSportIndicator(postChallengeRuleList.get(i).getIndicator(), list);
            long targetNumber = postChallengeRuleList.get(i).getTargetNumber();
            // 距离是 千米 数据库存的是 米
            if (postChallengeRuleList.get(i).getIndicator() == 2
                    && (postChallengeRuleList.get(i).getIndicatorType() == 3
                    || postChallengeRuleList.get(i).getIndicatorType() == 4
                    || postChallengeRuleList.get(i).getIndicatorType() == 5)) {
                targetNumber = postChallengeRuleList.get(i).getTargetNumber() * 1000;
            }
            // The non-zero check stops a target of 0 from being met by a total of 0.
            if (calculateValue >= targetNumber && calculateValue != 0.0f && list.size() > 0) {
                List<PedometerRecordDayDto> listTemp = new ArrayList<PedometerRecordDayDto>();
                for (int m = 0; m < list.size(); m++) {
                    PedometerRecordDayDto temp = new PedometerRecordDayDto();
                    temp.setCalories(list.get(m).getCalories());
                    temp.setDistance(list.get(m).getDistance());
                    temp.setUserId(list.get(m).getUserId());
                    temp.setStep(list.get(m).getStep());
                    // The item's start time string is converted to epoch milliseconds, and its
                    // exercise time is stored as continuousTimes.
                    temp.setMeasurementTimeLong(DateUtils2.toTimeMillis(list.get(m).getStartTime()));
                    temp.setContinuousTimes(list.get(m).getExerciseTime());
                    listTemp.add(temp);
                }
                try {
                    // The Gson output is re-parsed into an org.json JSONArray because
                    // setChallengeResult takes that type. Any exception skips this record's
                    // upload, and the loop moves on to the next record.
                    String json = gson.toJson(listTemp);
                    JSONArray jsonArray = new JSONArray(json);
                    if (jsonArray.length() != 0) {
                        LogicServices.getInstance().getChallengeManager().setChallengeResult(postChallengeRecordList.get(i).getChallengeRecordId(), jsonArray, setResultCallback);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * Formats both epoch-millisecond bounds with DateUtils2 and queries the current login user's
     * sport items of the given type within that range.
     */
    private List<SportItem> loadSportItems(int type, long actualStartDate, long actualEndDate) {
        String start = DateUtils2.formatTime(actualStartDate);
        String end = DateUtils2.formatTime(actualEndDate);
        return DataService.getInstance().getSportItemDBManager().getSportItemsByTime(
                String.valueOf(CalroviaApplication.getLoginUserId2()), type, start, end);
    }

    /**
     * Sums one field over all items: indicator 1 adds steps, 2 distance, 3 calories and 6 exercise
     * time. Any other indicator returns 0, which the caller's non-zero check then rejects.
     */
    private float sumSportIndicator(int indicator, List<SportItem> list) {
        float value = 0.0f;
        for (SportItem sportItem : list) {
            switch (indicator) {
                case 1:
                    value += sportItem.getStep();
                    break;
                case 2:
                    value += sportItem.getDistance();
                    break;
                case 3:
                    value += sportItem.getCalories();
                    break;
                case 6:
                    value += sportItem.getExerciseTime();
                    break;
            }
        }
        return value;
    }
}
