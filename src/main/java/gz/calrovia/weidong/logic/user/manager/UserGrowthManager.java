/*
 * Fetches a user's growth detail and growth record list from the server, stores them locally, and
 * hands results to callbacks on mLogicManagerHandler. The sync and add methods send requests
 * through the base class's sendRequest. The replies return in processSuccessResponse and
 * processFailResponse, which tell them apart by request class or by KEY_SYNC_USER_GROWTH_TREE. The
 * level and the sync timestamps live in ConfigStoreProvider and PreferenceUtils. The sync type
 * chosen for a record sync rides in the accessory Intent, so the reply advances the matching
 * timestamp. getUserGrowthInfo and getUserGrowthRecordByTsAndLimit read only the local database.
 */
package gz.calrovia.weidong.logic.user.manager;

import android.content.Intent;
import android.os.Handler;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.logicmanager.executor.DatabaseExecutor;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.config.ConfigStoreProvider;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.DataService;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthDetail;
import gz.calrovia.weidong.logic.user.database.module.UserGrowthRecord;
import gz.calrovia.weidong.logic.user.protocol.AddGrowthRequest;
import gz.calrovia.weidong.logic.user.protocol.GrowthRecordQueryCallback;
import gz.calrovia.weidong.logic.user.protocol.SyncUserGrowthTreeRequest;
import gz.calrovia.weidong.logic.user.protocol.SyncUserGrowthTreeResponse;
import gz.calrovia.weidong.logic.user.protocol.UserGrowthRequest;
import gz.calrovia.weidong.logic.user.protocol.UserGrowthResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class UserGrowthManager extends BaseAppLogicManager {
    protected static final int DEFAULT_LOAD_COUNT = 30;
    /** 当前等级 **/
    public static final String GROWTH_LEVEL = "growth_level";
    /**
     * In-memory cache of the stored level. 0 means not yet loaded, so getGrowthLevel reads the
     * store whenever the cache holds 0.
     */
    private int mGrowthLevel = 0;

    private void Log(String s) {
        Logger.log("ContentValues", s);

    }

    /**
     * Work posted here runs on the DatabaseExecutor's read handler, not the caller's thread. This
     * includes the detail save in processSuccessResponse and the lookup in getUserGrowthInfo.
     */
    public Handler getWorkHandler() {
        return DatabaseExecutor.getInstance().getReadHandler();
    }

    /**
     * 获取等级
     */
    public int getGrowthLevel() {
        // A stored level of 0, or no stored level, leaves the cache at 0, so every call reads the
        // store again. The key is the login user id string followed by GROWTH_LEVEL, so each user
        // has a separate value.
        if (mGrowthLevel == 0) {
            mGrowthLevel = ConfigStoreProvider.getInstance().getInt(CalroviaApplication.getLoginUserIdString() + GROWTH_LEVEL, 0);
        }
        return mGrowthLevel;
    }

    /**
     * 设置等级
     */
    private void setGrowthLevel(int level) {
        // Updates the cache and the store together. processSuccessResponse calls it when a
        // UserGrowthRequest returns a detail.
        this.mGrowthLevel = level;
        ConfigStoreProvider.getInstance().putInt((CalroviaApplication.getLoginUserIdString() + GROWTH_LEVEL), level);
    }

    /**
     * 用户成长信息同步
     */
    public void syncUserGrowthInfo(final int type,UserGrowthCallback callback) {

        // Read from the key that processSuccessResponse writes after a successful detail sync. It
        // is 0 when no sync has succeeded, which always passes the check below.
        long syncts = ConfigStoreProvider.getInstance().getLong(("syncUserGrowthInfoTs" + CalroviaApplication.getLoginUserIdString()), 0L);
        // The window is 24*60*60*1000/60 = 1,440,000 ms, which is 24 minutes. A call within 24
        // minutes of the last successful sync sends nothing, and its callback is never invoked.
        if (System.currentTimeMillis() - syncts > 24 * 60 * 60 * 1000 / 60) {
            sendRequest(new UserGrowthRequest(1, String.valueOf(CalroviaApplication.getLoginUserId2())), callback);
        }

    }

    /**
     * 添加分享等级
     */
    public void addShareGrowth() {
        AddGrowthRequest addGrowthRequest = new AddGrowthRequest(CalroviaApplication.getLoginUserId2());
        sendRequest(addGrowthRequest, null);
    }

    /**
     * Intent extra key that carries the chosen sync type from syncUserGrowList to the
     * KEY_SYNC_USER_GROWTH_TREE branch of processSuccessResponse.
     */
    private static final String KEY_SNYC_TYPE = "key_sync_type";
    protected static final int SYNC_TYPE_HISTORY = 0;
    protected static final int SYNC_TYPE_NEW = 1;

    public void syncUserGrowList(final boolean isNew, final UserGrowthRecordsCallback callback) {
        // The timestamp lookup and its fallback run on a database read task, and the request is
        // sent from that task.
        executeReadDbTask(new Runnable() {
            @Override
            public void run() {
                int sayncType;
                long updated;
                // With isNew and a stored new-sync timestamp, that timestamp is sent as NEW. If
                // none is stored, the newest local record's updated value T is used, giving NEW
                // with T. With no record, or a null updated value, it falls back to HISTORY from
                // 0.
                if (isNew) {
                    sayncType = SYNC_TYPE_NEW;
                    updated = PreferenceUtils.getGrowthNewSyncTs();
                    if (updated == 0) {
                        UserGrowthRecord userGrowthRecord = DataService.getInstance().getUserGrowthDbManage().getLatestRecord(CalroviaApplication.getLoginUserId2());
                        if (userGrowthRecord != null && userGrowthRecord.getUpdated() != null) {
                            updated = userGrowthRecord.getUpdated();
                        }else {
                            sayncType = SYNC_TYPE_HISTORY;
                        }
                    }

                } else {
                    sayncType = SYNC_TYPE_HISTORY;
                    updated = PreferenceUtils.getGrowthHistorySyncTs();
                }
                // Any path that ends with 0 is sent as HISTORY, for example a stored history
                // timestamp of 0 or a latest record whose updated value is 0.
                if (updated == 0) {
                    sayncType = SYNC_TYPE_HISTORY;
                }

                SyncUserGrowthTreeRequest userGrowthRequest = new SyncUserGrowthTreeRequest(updated, sayncType);
                // The type goes into the Intent because the reply handler needs it to choose which
                // of the two timestamps to advance.
                Intent intent = new Intent();
                intent.putExtra(KEY_SNYC_TYPE, sayncType);
                sendRequest(userGrowthRequest, callback, KEY_SYNC_USER_GROWTH_TREE, intent);
            }
        });
    }

    //key
    private static final String KEY_SYNC_USER_GROWTH_TREE = "key_sync_user_growth_tree";

    @Override
    protected void processSuccessResponse(final ProtocolResponse baseResponse, final LogicCallback callback, final String requestKey, final Intent accessoryIntent) {
        // The request class is checked before the request key, so this branch handles a
        // UserGrowthRequest whatever key it was sent with.
        if (baseResponse.getmRequest() instanceof UserGrowthRequest) {
            final UserGrowthResponse gtr = (UserGrowthResponse) baseResponse;
            // With no detail, nothing is stored, the throttle timestamp stays as it was, and the
            // callback is not called.
            if (gtr.detail != null) {
                // 存储等级
                setGrowthLevel(gtr.detail.getLevel());
                // This timestamp drives the 24-minute throttle in syncUserGrowthInfo.
                ConfigStoreProvider.getInstance().putLong(("syncUserGrowthInfoTs" + CalroviaApplication.getLoginUserIdString()), System.currentTimeMillis());
                // The save is posted and not awaited, so the callback below may run before the
                // detail reaches the database.
                getWorkHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        DataService.getInstance().getUserGrowthDbManage().saveOrUpdateDetail(gtr.detail);
                    }
                });


                //业务回调
                final UserGrowthDetail userGrowth = new UserGrowthDetail();
                userGrowth.setId(gtr.detail.getId());
                userGrowth.setUserId(gtr.detail.getUserId());
                userGrowth.setGrow(gtr.detail.getGrow());
                userGrowth.setPoints(gtr.detail.getPoints());
                userGrowth.setLevel(gtr.detail.getLevel());
                userGrowth.setCumulativeCalories(gtr.detail.getCumulativeCalories());
                userGrowth.setCumulativeDistance(gtr.detail.getCumulativeDistance());
                userGrowth.setCumulativeStep(gtr.detail.getCumulativeStep());
                userGrowth.setMaxCaloriesDay(gtr.detail.getMaxCaloriesDay());
                userGrowth.setMaxDistanceDay(gtr.detail.getMaxDistanceDay());
                userGrowth.setMaxStepDay(gtr.detail.getMaxStepDay());
                userGrowth.setCreated(gtr.detail.getCreated());
                userGrowth.setUpdated(gtr.detail.getUpdated());
                if (callback != null) {
                    this.mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            ((UserGrowthCallback) callback).onUserGrowthLoaded(userGrowth);
                        }
                    });

                }
            }


        } else if (KEY_SYNC_USER_GROWTH_TREE.equals(requestKey)) {
            //日常成长树
            final SyncUserGrowthTreeResponse syncUserGrowthTreeResponse = (SyncUserGrowthTreeResponse) baseResponse;
            // A missing extra reads as 0, which is SYNC_TYPE_HISTORY.
            int type = accessoryIntent.getIntExtra(KEY_SNYC_TYPE, 0);

            // Only the timestamp for the requested type is advanced. firstTs is stored for both
            // types.
            if (type == SYNC_TYPE_NEW) {
                PreferenceUtils.setGrowthNewSyncTs(syncUserGrowthTreeResponse.ts);
            } else {
                PreferenceUtils.setGrowthHistorySyncTs(syncUserGrowthTreeResponse.ts);
            }
            PreferenceUtils.setGrowthFirstTs(syncUserGrowthTreeResponse.firstTs);
            final List<UserGrowthRecord> list = syncUserGrowthTreeResponse.list;

            if (list != null) {
                // The records are saved inside the write task before the callback is posted, so a
                // callback that reads the database sees them.
                executeWriteDbTask(new Runnable() {
                    @Override
                    public void run() {
                        //同步数据
                        DataService.getInstance().getUserGrowthDbManage().saveRecords(list);
                        //业务回调
                        if (callback != null && (callback instanceof UserGrowthRecordsCallback)) {
                            mLogicManagerHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    ((UserGrowthRecordsCallback) callback).onUserGrowthRecordsLoaded(list);
                                }
                            });
                        }
                    }
                });

            } else if (callback != null) {
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        //业务回调
                        ((UserGrowthRecordsCallback) callback).onUserGrowthRecordsLoaded(new ArrayList<UserGrowthRecord>());
                    }
                });
            }
        }

        // Base success processing runs after the growth-specific handling above.
        super.processSuccessResponse(baseResponse, callback, requestKey, accessoryIntent);
    }

    @Override
    protected void processFailResponse(final ProtocolResponse baseResponse, final LogicCallback callback, final String requestKey, final Intent accessoryIntent) {
        // Here base processing runs first, and then the record-sync callback receives the error
        // code and message. Detail-sync failures get no extra handling in this method.
        super.processFailResponse(baseResponse, callback, requestKey, accessoryIntent);

        if (KEY_SYNC_USER_GROWTH_TREE.equals(requestKey)) {
            //同步回调
            if (callback != null) {
                ((UserGrowthRecordsCallback) callback).onUserGrowthRecordsError(baseResponse.getErrorCode(), baseResponse.getErrorMsg());
            }
        }
    }

    /**
     * Holds the record count for the lastTs of the most recent getUserGrowthRecordByTsAndLimit
     * call.
     */
    protected int maxCount = 0;

    /**
     * 返回用户成长信息
     */
    public void getUserGrowthInfo(long userId, final UserGrowthUpdateCallback callback) {
        // 数据返回
        getWorkHandler().post(new Runnable() {
            @Override
            public void run() {
                UserGrowthDetail userGrowth = null;
                long uid = CalroviaApplication.getLoginUserId2();
                // With no logged-in user, the task returns and the callback is never called.
                if (uid <= 0) {
                    return;
                }
                // The callback always gets a non-null UserGrowthDetail. Its fields stay unset when no
                // detail is stored for the user.
                userGrowth = new UserGrowthDetail();
                UserGrowthDetail geUserGrowthDetail = DataService.getInstance().getUserGrowthDbManage().getLatestDetail(Long.valueOf(uid));
                // id and userId are copied only when present. The other fields are copied as
                // stored and may be null.
                if (geUserGrowthDetail != null) {
                    if (geUserGrowthDetail.getId() != null) {
                        userGrowth.setId(geUserGrowthDetail.getId());
                    }
                    if (geUserGrowthDetail.getUserId() != null) {
                        userGrowth.setUserId(geUserGrowthDetail.getUserId());
                    }
                    userGrowth.setGrow(geUserGrowthDetail.getGrow());
                    userGrowth.setPoints(geUserGrowthDetail.getPoints());
                    userGrowth.setLevel(geUserGrowthDetail.getLevel());
                    userGrowth.setCumulativeCalories(geUserGrowthDetail.getCumulativeCalories());
                    userGrowth.setCumulativeDistance(geUserGrowthDetail.getCumulativeDistance());
                    userGrowth.setCumulativeStep(geUserGrowthDetail.getCumulativeStep());
                    userGrowth.setMaxCaloriesDay(geUserGrowthDetail.getMaxCaloriesDay());
                    userGrowth.setMaxDistanceDay(geUserGrowthDetail.getMaxDistanceDay());
                    userGrowth.setMaxStepDay(geUserGrowthDetail.getMaxStepDay());
                    userGrowth.setCreated(geUserGrowthDetail.getCreated());
                    userGrowth.setUpdated(geUserGrowthDetail.getUpdated());
                }
                final UserGrowthDetail _userGrowth = userGrowth;
                if (callback != null) {
                    mLogicManagerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onUserGrowthUpdated(_userGrowth);
                        }
                    });
                }

            }
        });

    }

    /**
     * 按照时间查询开始-结束记录
     * @param lastTs 开始
     * @param realTs 结束
     * @param limit 显示多少条
     */
    public void getUserGrowthRecordByTsAndLimit(long lastTs, long realTs, int limit, GrowthRecordQueryCallback callback) {
        // Unlike getUserGrowthInfo, this method runs synchronously on the calling thread. With a
        // null callback it returns before querying the database.
        if (callback == null) {
            return;
        }
        maxCount = DataService.getInstance().getUserGrowthDbManage().countRecords(lastTs);
        // When no records match lastTs, the callback gets onGrowthRefresh and no record list.
        if (maxCount == 0) {
            callback.onGrowthRefresh();
            return;
        }
        // A realTs of 0 or less selects listRecords with a last argument of 0. A positive realTs
        // selects listRecordsBefore with both timestamps. Both calls pass limit.
        if (realTs <= 0) {
            List<UserGrowthRecord> records = DataService.getInstance().getUserGrowthDbManage().listRecords(lastTs, limit,0);
            callback.onGrowthRecordsLoaded(records);
        } else {
            List<UserGrowthRecord> records = DataService.getInstance().getUserGrowthDbManage().listRecordsBefore(lastTs, realTs, limit);
            callback.onGrowthRecordsLoaded(records);
        }

    }


}
