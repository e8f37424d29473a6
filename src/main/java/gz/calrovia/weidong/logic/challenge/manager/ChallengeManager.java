/*
 * Manages challenge data for the app. Each public request method builds a protocol request and
 * passes it to sendRequest, and the base class routes the reply to processSuccessResponse or
 * processFailResponse. Those two pick a handler, or the matching callback's error method, by the
 * request's class. The my-challenge reply is written to the local store on a write task, where
 * rule sort numbers are also assigned, and loadMyChallengeFromCache reads that store back on a
 * read task; both deliver their lists through mLogicManagerHandler. Successful joins and drops
 * notify ChallengeCountObserver instances registered under one key, and challenge-success pushes
 * are saved as notices, with a shared flag deciding whether parseJpushChallengeSucceed or
 * onReceiveMessage opens the detail screen.
 */
package gz.calrovia.weidong.logic.challenge.manager;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseLongArray;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.common.JsonUtil;
import com.calrovia.jumpaction.JumpActionManager;
import com.calrovia.jumpaction.jumpaction.JumpAction;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.challenge.database.module.ChallengeNotifyArticle;
import gz.calrovia.weidong.logic.challenge.database.module.BusinessChallengeRecord;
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
import gz.calrovia.weidong.logic.challenge.manager.callback.StatusCallback;
import gz.calrovia.weidong.logic.challenge.manager.observer.ChallengeCountObserver;
import gz.calrovia.weidong.logic.challenge.protocol.DropChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.DropChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetChallengeByIdRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetChallengeByIdResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetHistoryChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetHistoryChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetJoinedPeopleNumRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetJoinedPeopleNumResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeByChallengeRecordIdRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeByChallengeRecordIdResponse;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.GetMyChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.JoinChallengeRequest;
import gz.calrovia.weidong.logic.challenge.protocol.JoinChallengeResponse;
import gz.calrovia.weidong.logic.challenge.protocol.JoinSeasonStateRequest;
import gz.calrovia.weidong.logic.challenge.protocol.JoinSeasonStateResponse;
import gz.calrovia.weidong.logic.challenge.protocol.SetChallengeResultRequest;
import gz.calrovia.weidong.logic.challenge.protocol.SetChallengeResultResponse;
import gz.calrovia.weidong.logic.challenge.summary.ChallengeSummary;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeManager extends BaseAppLogicManager implements ChallengeManagerApi {

    /**
     * Key under which ChallengeCountObserver instances are kept in the base class's observer
     * registry; the add and remove methods and both notifying handlers must use this same key.
     */
    private String OB_KEY_CHALLENGE_COUNT_CHANGED = "OB_KEY_CHALLENGE_COUNT_CHANGED";

    /**
     * Maps each activity rule id, narrowed to int, to the sort number it got in the latest
     * my-challenge reply; it is cleared and refilled on every handleGetMyChallengeResponse run, so
     * entries from earlier replies never carry over.
     */
    private SparseLongArray mChallengeRuleIds = new SparseLongArray();


    /**
     * Reads the four cached lists on a read task and hands them to the callback on
     * mLogicManagerHandler. The joined-rule argument comes from listAllChallengeRules, and
     * handleGetMyChallengeResponse writes both activity and joined rules through
     * saveChallengeRules, so the rules passed here were stored from both reply lists.
     */
    @Override
    public void loadMyChallengeFromCache(final ChallengeListCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                final List<BusinessChallengeRecord> businessRecords = DataService.getInstance().getChallengeDAOManager().listBusinessChallengeRecords();
                final List<ChallengeRecord> joinedRecords = DataService.getInstance().getChallengeDAOManager().listChallengeRecords();
                final List<ChallengeRule> activityRules = DataService.getInstance().getChallengeDAOManager().listActivityRules();
                final List<ChallengeRule> joinedRules = DataService.getInstance().getChallengeDAOManager().listAllChallengeRules();

                // Posting moves the callback off the database task onto the handler, the same path
                // fresh network results take.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onListLoaded(businessRecords, joinedRecords, activityRules, joinedRules);
                    }
                });
            }
        });
    }

    /**
     * Only sends the request; a reply goes through processSuccessResponse to
     * handleGetMyChallengeResponse, which rewrites the cache before calling back, and a failure
     * reaches the callback's onError.
     */
    @Override
    public void requestMyChallenge(ChallengeListCallback callback) {
        GetMyChallengeRequest request = new GetMyChallengeRequest();
        sendRequest(request, callback);
    }

    /**
     * Success calls onRecordSaved and then notifies the count observers; failure calls
     * onRecordError.
     */
    @Override
    public void joinChallengeWithChallengeRuleId(final long challengeRuleId, final RecordCallback callback) {
        JoinChallengeRequest requst = new JoinChallengeRequest(challengeRuleId);
        sendRequest(requst, callback);
    }

    /**
     * On success, observers get the record id sent here, because the drop handler reads it back
     * from the request attached to the response.
     */
    @Override
    public void dropChallengeWithChallengeRecordId(final long challengeRecordId, final DropChallengeCallback callback) {
        DropChallengeRequest requst = new DropChallengeRequest(challengeRecordId);
        sendRequest(requst, callback);
    }

    /**
     * Pages are passed through as given and the results are not cached.
     */
    @Override
    public void requestHistoryChallengeWithPageNum(final int pageNum, final ChallengeCallback callback) {
        GetHistoryChallengeRequest requst = new GetHistoryChallengeRequest(pageNum);
        sendRequest(requst, callback);
    }

    @Override
    public void requestJoinedPeopleNumForChallengeWithChallengeId(final long challengeId, final CountCallback callback) {
        GetJoinedPeopleNumRequest requst = new GetJoinedPeopleNumRequest(challengeId);
        sendRequest(requst, callback);
    }


    public void addChallengeCountObserver(ChallengeCountObserver observer) {
        addObserver(OB_KEY_CHALLENGE_COUNT_CHANGED, observer);
    }

    public void removeChallengeCountObserver(ChallengeCountObserver observer) {
        removeObserver(OB_KEY_CHALLENGE_COUNT_CHANGED, observer);
    }

    @Override
    public void getChallengeById(long id, final ChallengeDetailCallback callback) {
        // The reply reaches onRuleLoaded, or onRuleError on failure.
        GetChallengeByIdRequest request = new GetChallengeByIdRequest(id);
        sendRequest(request, callback);

    }

    @Override
    public void getChallengeByRecordId(long challengeRecordId, final ChallengeRecordCallback callback) {
        // Success calls onChallengeLoaded with both the rule and the record from the reply.
        GetMyChallengeByChallengeRecordIdRequest request = new GetMyChallengeByChallengeRecordIdRequest(challengeRecordId);
        sendRequest(request, callback);

    }

    /**
     * Both the success and the failure routing also require the listener to be a ResultCallback,
     * so with a null callback the reply is dropped silently.
     */
    @Override
    public void setChallengeResult(long challengeId, JSONArray result, final ResultCallback callback) {
        SetChallengeResultRequest request = new SetChallengeResultRequest(challengeId, result);
        sendRequest(request, callback);
    }

    /**
     * The super call runs first; then the request's class picks the handler. Each branch casts the
     * listener to the callback type that its public request method accepts, so a request must
     * travel with that matching callback type.
     */
    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback listener, String host, Intent intent) {
        super.processSuccessResponse(response, listener, host, intent);
        if (response.getmRequest() instanceof GetMyChallengeRequest) {
            handleGetMyChallengeResponse((ChallengeListCallback) listener, (GetMyChallengeResponse) response);
        } else if (response.getmRequest() instanceof JoinChallengeRequest) {
            handleJoinChallengeResponse((RecordCallback) listener, (JoinChallengeResponse) response);
        } else if (response.getmRequest() instanceof GetJoinedPeopleNumRequest) {
            handleGetJoinedPeopleNumResponse((CountCallback) listener, (GetJoinedPeopleNumResponse) response);
        } else if (response.getmRequest() instanceof GetHistoryChallengeRequest) {
            handleGetHistoryChallengeResponse((ChallengeCallback) listener, (GetHistoryChallengeResponse) response);
        } else if (response.getmRequest() instanceof DropChallengeRequest) {
            handleDropChallengeResponse((DropChallengeCallback) listener, (DropChallengeResponse) response);
        } else if (response.getmRequest() instanceof GetChallengeByIdRequest) {
            handleGetChallengeByIdResponse((ChallengeDetailCallback) listener, (GetChallengeByIdResponse) response);
        } else if (response.getmRequest() instanceof SetChallengeResultRequest && listener instanceof ResultCallback) {
            handleSetChallengeResult((ResultCallback) listener, (SetChallengeResultResponse) response);
        } else if (response.getmRequest() instanceof GetMyChallengeByChallengeRecordIdRequest) {
            handleGetChallengeByRecordIdResponse((ChallengeRecordCallback) listener, (GetMyChallengeByChallengeRecordIdResponse) response);
        } else if (response.getmRequest() instanceof JoinSeasonStateRequest) {
            handleGetJoinSeason((StatusCallback) listener, (JoinSeasonStateResponse) response);
        }
    }

    /**
     * Unlike the success path, nothing is routed when the listener is null; each branch forwards
     * the server's error message and code to that callback's own error method.
     */
    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback listener, String exhost, Intent obj) {
        super.processFailResponse(response, listener, exhost, obj);
        if (listener != null) {
            if (response.getmRequest() instanceof GetMyChallengeRequest) {
                ((ChallengeListCallback) listener).onError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof JoinChallengeRequest) {
                ((RecordCallback) listener).onRecordError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetJoinedPeopleNumRequest) {
                ((CountCallback) listener).onCountError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetHistoryChallengeRequest) {
                ((ChallengeCallback) listener).onLoadFailed(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof DropChallengeRequest) {
                ((DropChallengeCallback) listener).onDropError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetChallengeByIdRequest) {
                ((ChallengeDetailCallback) listener).onRuleError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof SetChallengeResultRequest && listener instanceof ResultCallback) {
                ((ResultCallback) listener).onError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof GetMyChallengeByChallengeRecordIdRequest) {
                ((ChallengeRecordCallback) listener).onError(response.getErrorMsg(), response.getErrorCode());
            } else if (response.getmRequest() instanceof JoinSeasonStateRequest) {
                ((StatusCallback) listener).onError(response.getErrorMsg(), response.getErrorCode());
            }
        }

    }


    /**
     * Runs entirely on a write task. It replaces the cached records, flags new rules, numbers and
     * replaces the stored rules, then posts all four lists. The database is updated even when
     * callback is null.
     */
    private void handleGetMyChallengeResponse(final ChallengeListCallback callback, final GetMyChallengeResponse response) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {

                // Each clear runs before its save, so the cached records mirror only the latest
                // reply.
                DataService.getInstance().getChallengeDAOManager().clearBusinessChallengeRecords();
                DataService.getInstance().getChallengeDAOManager().saveBusinessChallengeRecords(response.businessChallengeRecords);
                DataService.getInstance().getChallengeDAOManager().clearChallengeRecords();
                DataService.getInstance().getChallengeDAOManager().saveChallengeRecords(response.joinedChallengeRecords);


                // 判断是否新增挑战
                ChallengeNewFlags.markNewChallengeRules(response.activityChallengeRules);


                // Activity rules are numbered first; joined rules reuse that number or follow after them
                long startSort = 0;
                // Example: activity rules 7 and 9 get sorts 1 and 2. Joined rules 9 and 4 then get
                // 2 (shared with activity rule 9) and 3 (the next number after the last one used).
                mChallengeRuleIds.clear();
                for (int i = 0; i < response.activityChallengeRules.size(); i++) {
                    response.activityChallengeRules.get(i).setSorts(++startSort);
                    mChallengeRuleIds.put(response.activityChallengeRules.get(i).getChallengeRuleId().intValue(), startSort);

                }

                for (int i = 0; i < response.joinedChallengeRules.size(); i++) {
                    // The lookup hits only ids from this response's activity list, since the map
                    // is cleared before numbering.
                    long findSorts = mChallengeRuleIds.get(response.joinedChallengeRules.get(i).getChallengeRuleId().intValue(), -1);
                    if (findSorts != -1) {
                        response.joinedChallengeRules.get(i).setSorts(findSorts);
                    } else {
                        response.joinedChallengeRules.get(i).setSorts(++startSort);
                    }

                }

                // Rules are cleared only after markNewChallengeRules has compared the incoming
                // activity rules with the stored ones, since it reads the stored rules; clearing
                // first would make every rule look new. The sorts are already set, so the saved
                // rules carry them.
                DataService.getInstance().getChallengeDAOManager().clearChallengeRules();
                DataService.getInstance().getChallengeDAOManager().saveChallengeRules(response.activityChallengeRules);
                // Both lists go into the rule store after a single clear, activity rules first.
                DataService.getInstance().getChallengeDAOManager().saveChallengeRules(response.joinedChallengeRules);

                // A null callback skips only the post; the cache and new-rule flags above are
                // already written.
                if (callback == null) {
                    return;
                }
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onListLoaded(response.businessChallengeRecords, response.joinedChallengeRecords, response.activityChallengeRules, response.joinedChallengeRules);

                    }
                });
            }
        });


    }

    /**
     * The callback is told first, then every registered count observer gets the no-argument
     * onCountChanged.
     */
    private void handleJoinChallengeResponse(RecordCallback callback, JoinChallengeResponse response) {
        if (callback != null) {
            callback.onRecordSaved(response.joinedChallenge);
        }

        List<Object> challengeCountListeners = getObservers(OB_KEY_CHALLENGE_COUNT_CHANGED);
        if (challengeCountListeners != null) {
            // getObservers returns List<Object>, so it is cast through a raw List; the loop relies
            // on only ChallengeCountObserver instances being registered under this key.
            for (ChallengeCountObserver listener : (List<ChallengeCountObserver>) (List) challengeCountListeners) {
                listener.onCountChanged();
            }
        }
    }


    private void handleSetChallengeResult(ResultCallback callback, final SetChallengeResultResponse response) {
        if (null != callback) {
            // The response's error code is passed along with the result even on this success path.
            callback.onResult(response.getErrorCode(), response.getResult());
        }
    }

    private void handleGetJoinedPeopleNumResponse(CountCallback callback, GetJoinedPeopleNumResponse response) {
        if (callback != null) {
            callback.onCountLoaded(response.count);
        }
    }

    private void handleGetHistoryChallengeResponse(ChallengeCallback callback, GetHistoryChallengeResponse response) {
        if (callback != null) {
            callback.onChallengeLoaded(response.challengeRecords, response.challengeRules);
        }
    }

    /**
     * Reports the dropped challenge, then passes each count observer the record id from the
     * DropChallengeRequest attached to the response.
     */
    private void handleDropChallengeResponse(DropChallengeCallback callback, DropChallengeResponse response) {
        callback.onDropSuccess(response.dropChallenge);

        List<Object> challengeCountListeners = getObservers(OB_KEY_CHALLENGE_COUNT_CHANGED);
        if (challengeCountListeners != null) {
            for (ChallengeCountObserver listener : (List<ChallengeCountObserver>) (List) challengeCountListeners) {
                listener.onCountChanged(((DropChallengeRequest) response.getmRequest()).getmChallengeRecordId());
            }
        }

    }

    /**
     * A null callback or response ends the call with nothing reported.
     */
    private void handleGetChallengeByIdResponse(ChallengeDetailCallback callback, GetChallengeByIdResponse response) {
        if (callback == null || response == null) return;
        callback.onRuleLoaded(response.getChallengeRule());
    }

    private void handleGetChallengeByRecordIdResponse(ChallengeRecordCallback callback, GetMyChallengeByChallengeRecordIdResponse response) {
        if (callback == null || response == null) return;
        callback.onChallengeLoaded(response.getChallengeRule(), response.getChallengeRecord());
    }

    /**
     * The raw data string is saved under the login user id followed by "join_season_status", where
     * getJoinSeasonStatus later parses it. With a null response, neither the preference nor the
     * callback is touched.
     */
    private void handleGetJoinSeason(StatusCallback callback, JoinSeasonStateResponse response) {
        if (response != null) {
            PreferenceUtils.putString(CalroviaApplication.getLoginUserId() + "join_season_status", response.getData());
            if (callback != null) {
                callback.onStatusLoaded(response.getStatus());
            }
        }

    }

    /**
     * Linear scan that returns the first rule whose id equals id, or null when none match. The ==
     * unboxes getChallengeRuleId, so every rule scanned before a match must have a non-null id.
     */
    public static ChallengeRule getChallengeRule(List<ChallengeRule> challengeRules, long id) {
        for (ChallengeRule rule : challengeRules) {
            if (id == rule.getChallengeRuleId()) {
                return rule;
            }
        }

        return null;
    }

    /**
     * Matches on the record's getChallengeRuleId, so id here is a rule id; returns the first
     * matching record, or null.
     */
    public static ChallengeRecord getChallengeRecord(List<ChallengeRecord> challengeRecords, long id) {
        for (ChallengeRecord record : challengeRecords) {
            if (id == record.getChallengeRuleId()) {
                return record;
            }
        }

        return null;
    }

    /**
     * Builds and saves the notice on a write task, so this returns before the row exists; the
     * has-notify preference is set only after the save call.
     */
    @Override
    public void handleChallengeNotify(final String msgRecordId, final long challengeRecordId, final String challengeSuccessName, final int bonus) {
        executeWriteDbTask(new Runnable() {
            @Override
            public void run() {
                ChallengeNotifyArticle entity = new ChallengeNotifyArticle();
                entity.setChallengeRecordId(challengeRecordId);
                entity.setChallengeSuccessName(challengeSuccessName);
                entity.setBonus(bonus);
                entity.setMsgRecordId(msgRecordId);
                DataService.getInstance().getChallengeDAOManager().saveNotifyArticle(entity);

                PreferenceUtils.setHasChallengeNotify(true);

            }
        });
    }

    /**
     * Hand-off between the two push paths. parseJpushChallengeSucceed sets it when it found no
     * saved notice, and onReceiveMessage then opens the screen for the next success message and
     * resets it. It starts false, so a success message on its own never opens the screen.
     */
    private boolean sIsNeedStartChallengeDetailActivity = false;

    /**
     * Uses the top activity as the launch context when there is one. Otherwise it falls back to
     * the application context and adds FLAG_ACTIVITY_NEW_TASK, which Android requires when
     * starting an activity from a non-activity context.
     */
    private void startChallengeDetailActivity(long challengeRecordId) {
        ContextWrapper contextWrapper = CalroviaApplication.getInstance();
        Activity activity = CalroviaApplication.getInstance().getTopActivity();
        if (activity != null) {
            contextWrapper = activity;
        }
        JumpAction jumpAction = new JumpAction("showChallengeDetail", contextWrapper);
        if (activity == null) {
            jumpAction.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        jumpAction.putLong("challengeRecordId", challengeRecordId);
        JumpActionManager.getInstance().execute(jumpAction);
    }

    //接受jpush消息
    @Override
    public void parseJpushChallengeSucceed(String recordId, JSONObject json) {

        // Zero means no saved notice was found, and it selects between opening the detail screen
        // and fetching unread messages below.
        long challengeRecordId = 0;

        String msgRecordId = json.optString("recordId");
        if (!TextUtils.isEmpty(msgRecordId)) {
            // The lookup runs on the caller's thread rather than in a read task, and only the
            // first matching notice's challengeRecordId is used.
            List<ChallengeNotifyArticle> challengeNotifyArticles = DataService.getInstance().getChallengeDAOManager().listNotifyArticlesByMsgRecordId(msgRecordId);
            if (challengeNotifyArticles != null && !challengeNotifyArticles.isEmpty()) {
                challengeRecordId = challengeNotifyArticles.get(0).getChallengeRecordId();
            }
        }

        // Example: a push whose "recordId" matches a notice saved with challengeRecordId 55 opens
        // detail 55. With no match, or a blank "recordId", the method's recordId parameter goes to
        // fetchUnreadMessageByViewType instead.
        if (challengeRecordId != 0) {
            startChallengeDetailActivity(challengeRecordId);
        } else {
            LogicServices.getInstance().getMessageManager().fetchUnreadMessageByViewType(recordId);
        }

        // Set only when no saved notice was found, so the next success message through
        // onReceiveMessage opens the detail screen.
        sIsNeedStartChallengeDetailActivity = challengeRecordId == 0;

    }

    /**
     * This method and the lookup, update, delete and list methods after it call the DAO directly
     * on the caller's thread, without the read or write tasks used elsewhere.
     */
    @Override
    public ChallengeRule findChallengeRuleById(long challengeRuleId) {
        return DataService.getInstance().getChallengeDAOManager().findChallengeRule(challengeRuleId);
    }

    @Override
    public ChallengeRecord findChallengeRecordById(long challengeRecordId) {
        return DataService.getInstance().getChallengeDAOManager().findChallengeRecord(challengeRecordId);
    }

    @Override
    public void updateChallengeRule(ChallengeRule rule) {
        DataService.getInstance().getChallengeDAOManager().updateChallengeRule(rule);
    }

    @Override
    public void deleteChallengeNotifyByRecordId(final long msgRecordId) {
        DataService.getInstance().getChallengeDAOManager().deleteNotifyArticle(msgRecordId);
    }

    @Override
    public List<ChallengeRule> findChallengeRuleList(boolean isNew) {
        return DataService.getInstance().getChallengeDAOManager().listNewChallengeRules(isNew);
    }

    @Override
    public List<ChallengeNotifyArticle> findAllChallengeNotify() {
        return DataService.getInstance().getChallengeDAOManager().listNotifyArticles();
    }

    @Override
    public void clearChallengeNotify() {
        DataService.getInstance().getChallengeDAOManager().clearNotifyArticles();
    }

    @Override
    public List<ChallengeRule> findAllChallengeRule() {
        return DataService.getInstance().getChallengeDAOManager().listAllChallengeRules();
    }

    /**
     * The check runs on a read task against the status stored in preferences, and a request goes
     * out only when none is stored. Otherwise onError gets "JoinSeasonStatus exist" with code -1,
     * called from inside the read task rather than posted to mLogicManagerHandler.
     */
    public void requestGetJoinSeason(final StatusCallback callback) {
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                if (LogicServices.getInstance().getChallengeManager().getJoinSeasonStatus() == null) {
                    JoinSeasonStateRequest request = new JoinSeasonStateRequest();
                    sendRequest(request, callback);
                } else {
                    if (callback != null) {
                        callback.onError("JoinSeasonStatus exist", -1);
                    }
                }

            }
        });
    }

    /**
     * Rebuilds the summary from the JSON string that handleGetJoinSeason stored for the current
     * login user. An empty or missing value returns null, and unparsable JSON is printed and also
     * returns null, so callers cannot tell the two apart.
     */
    @Override
    public ChallengeSummary getJoinSeasonStatus() {
        String joinSeasonStatus = PreferenceUtils.getString(CalroviaApplication.getLoginUserId() + "join_season_status", "");
        try {
            if (!TextUtils.isEmpty(joinSeasonStatus)) {
                JSONObject object = new JSONObject(joinSeasonStatus);
                ChallengeSummary summary = new ChallengeSummary();
                summary.parseFromJson(object);
                return summary;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void onReceiveMessage(String msgType, boolean isByClick, JSONObject data) {

        // Only "join_challenge_success_msg" is handled; other types are ignored. The "data1" field
        // holds a JSON string with the record id, success name and bonus, and optLong and optInt
        // give 0 for absent fields.
        if ("join_challenge_success_msg".equals(msgType)) {
            String message = JsonUtil.getString(data, "recordId");
            String dataStr = JsonUtil.getString(data, "data1");
            if (TextUtils.isEmpty(dataStr)) return;
            try {
                JSONObject json = new JSONObject(dataStr);
                long challengRecordId = json.optLong("challengeRecordId");
                String challengeSuccessName = json.optString("challengeSuccessName");
                int bonus = json.optInt("bonus");
                // The notice is saved asynchronously, while the preference below is set at once,
                // so a reader can see the flag before the notice row exists.
                LogicServices.getInstance().getChallengeManager().handleChallengeNotify(message, challengRecordId, challengeSuccessName, bonus);

                PreferenceUtils.setHasChallengeNotify(true);

                // Opens the screen only if parseJpushChallengeSucceed left the flag set; clearing
                // it after the launch limits this to one screen each time the flag is set.
                if (!sIsNeedStartChallengeDetailActivity) return;
                startChallengeDetailActivity(challengRecordId);
                sIsNeedStartChallengeDetailActivity = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
