/*
 * Reports completed cumulative step challenges to the challenge manager. triggerUpload drops calls
 * that arrive within 3 seconds of the previous accepted one, then runs uploadStepChallenges under
 * a lock. Each unfinished record that ended at most 12 hours ago is paired with its first rule of
 * indicator type 1 or 7. The step history for the record's actual start and end is loaded and one
 * indicator is summed. When the sum reaches the rule's target, the records are copied to
 * PedometerRecordDayDto, converted to a JSONArray via Gson and sent through setChallengeResult.
 * Success triggers requestMyChallenge, whose callback only logs.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import com.google.gson.Gson;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRecord;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeRule;
import gz.calrovia.weidong.logic.challenge.manager.callback.ChallengeListCallback;
import gz.calrovia.weidong.logic.challenge.manager.callback.ResultCallback;
import gz.calrovia.weidong.logic.file.manager.FileLogManager;
import gz.calrovia.weidong.logic.step.database.module.StepRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;

public class StepChallengeUploader {
    private static final String TAG = "c";
    private static StepChallengeUploader instance;
    private volatile long lastRunTime;

    /**
     * Serializes upload passes on the singleton, so a second accepted trigger waits for the
     * running pass to finish.
     */
    private Object lock = new Object();
    /**
     * onResult refreshes the challenge list without checking the boolean it receives; onError only
     * logs.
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
    private FileLogManager fileManager = LogicServices.getInstance().getFileOperations();

    private StepChallengeUploader() {
    }

    /**
     * Lazy singleton. It is synchronized so that concurrent first calls cannot each create their
     * own instance.
     */
    public static synchronized StepChallengeUploader getInstance() {
        if (instance == null) {
            instance = new StepChallengeUploader();
        }
        return instance;
    }

    /**
     * 挑战触发上传
     */
    public void triggerUpload() {
        // Example: a call 2,500 ms after the last accepted one returns at once, while a call at
        // 3,000 ms proceeds. The volatile field lets every thread see the latest stamp.
        if (System.currentTimeMillis() - lastRunTime < 3000) {
            Logger.info(TAG, "回调太频繁,暂不处理");
            return;
        }
        // Set before the lock is taken, so a call blocked behind a running upload still starts a
        // new 3-second window.
        lastRunTime = System.currentTimeMillis();
        synchronized (lock) {
            uploadStepChallenges();
        }
    }

    @SuppressWarnings("unchecked")
    private void uploadStepChallenges() {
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
            // Keeps unsuccessful records with an id and an end date no more than 43,200,000 ms (12
            // hours) ago. End dates in the future also pass.
            if (challengeRecordList.get(i).getSuccess() != 1
                    && challengeRecordList.get(i).getChallengeRecordId() != null
                    && challengeRecordList.get(i).getActualEndDate() != null
                    && System.currentTimeMillis() - challengeRecordList.get(i).getActualEndDate() <= 12 * 60 * 60 * 1000) {
                for (int j = 0; j < challengeRules.size(); j++) {
                    // Indicators 1 to 3 are the ones sumStepIndicator adds up. Anything lower that
                    // passes the < 4 test sums to 0 and fails the later non-zero check.
                    if (challengeRecordList.get(i).getChallengeRuleId() != null
                            && challengeRules.get(j).getChallengeRuleId() != null
                            && challengeRules.get(j).getTargetNumber() != null
                            && (challengeRules.get(j).getIndicatorType() == 1
                                || challengeRules.get(j).getIndicatorType() == 7)
                            && challengeRules.get(j).getIndicator() < 4
                            && challengeRecordList.get(i).getChallengeRuleId().longValue() == challengeRules.get(j).getChallengeRuleId().longValue()
                            && challengeRules.get(j).getTargetType() != null
                            && challengeRules.get(j).getTargetType() == 1) {
                        // break keeps only the first matching rule, so entry i of both post lists
                        // describes the same challenge.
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
            // The rule's indicator type picks the data source inside loadStepRecords.
            List<StepRecord> list = loadStepRecords(postChallengeRuleList.get(i).getIndicatorType(),
                    postChallengeRecordList.get(i).getActualStartDate(), postChallengeRecordList.get(i).getActualEndDate());
            if (list == null || list.isEmpty()) {
                continue;
            }
            // 累加步数/距离/卡路里
            float calculateValue = sumStepIndicator(postChallengeRuleList.get(i).getIndicator(), list);
            // Compared with the raw target and no unit scaling; for example, a target of 10000
            // with indicator 1 needs at least 10000 summed steps.
            if (calculateValue >= postChallengeRuleList.get(i).getTargetNumber() && calculateValue != 0.0f
                    && list.size() > 0) {
                List<PedometerRecordDayDto> listTemp = new ArrayList<PedometerRecordDayDto>();
                for (int m = 0; m < list.size(); m++) {
                    PedometerRecordDayDto temp = new PedometerRecordDayDto();
                    temp.setCalories(list.get(m).getCalories());
                    // Each uploaded distance is multiplied by 1000 (1.5 becomes 1500), while the
                    // comparison above used the unscaled sum.
                    temp.setDistance(list.get(m).getDistance() * 1000);
                    temp.setUserId(list.get(m).getUserId());
                    temp.setStep(list.get(m).getStep());
                    temp.setMeasurementTimeLong(DateUtils2.toTimeMillis(list.get(m).getMeasurementTime()));
                    listTemp.add(temp);
                }
                try {
                    // The Gson JSON is re-parsed into an org.json JSONArray for
                    // setChallengeResult. Any exception skips only this record's upload.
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

    private List<StepRecord> loadStepRecords(int indicatorType, long actualStartDate, long actualEndDate) {
        // Indicator type 7 reads the step-equivalent history using Date bounds. Type 1, the only
        // other type the filter lets through, uses formatted time strings.
        if (indicatorType == 7) {
            return LogicServices.getInstance().getStepManager().getDBHistoryStepEquivalentByDate(new Date(actualStartDate),
                    new Date(actualEndDate));
        }
        String start = DateUtils2.formatTime(actualStartDate);
        String end = DateUtils2.formatTime(actualEndDate);
        return LogicServices.getInstance().getStepManager().getHistoryStepRecordByTime(start, end);
    }

    /**
     * Adds steps for indicator 1, distance for 2 and calories for 3. Any other indicator leaves
     * the sum at 0.
     */
    private float sumStepIndicator(int indicator, List<StepRecord> list) {
        float value = 0.0f;
        for (StepRecord stepRecordDTO : list) {
            switch (indicator) {
                case 1:
                    value += stepRecordDTO.getStep();
                    break;
                case 2:
                    value += stepRecordDTO.getDistance();
                    break;
                case 3:
                    value += stepRecordDTO.getCalories();
                    break;
            }
        }
        return value;
    }
}
