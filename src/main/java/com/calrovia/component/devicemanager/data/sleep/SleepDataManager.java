/*
 * Stores sleep readings received from BLE devices and hands them back for later processing.
 * Incoming device records are converted into raw-data or result entities and written on the
 * DbExecutor write queue, after which every observer registered under SLEEP_DATA_UPDATE_OBSERVER
 * is notified through mLogicManagerHandler. Queries run on the read queue and deliver their lists
 * back through that same handler. The mark-as-processed and purge calls run on the write queue and
 * report completion from the worker. All database access goes through one lazily built
 * SleepDbInterface held by the single shared instance.
 */
package com.calrovia.component.devicemanager.data.sleep;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.StringUtil;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.component.devicemanager.bean.datareceive.SleepingData;
import com.calrovia.component.devicemanager.data.DbExecutor;
import com.calrovia.component.devicemanager.data.callback.Callback;
import com.calrovia.component.devicemanager.data.sleep.callback.SleepDataQueryCallback;
import com.calrovia.component.devicemanager.data.sleep.observer.SleepDataUpdateObserver;
import com.calrovia.component.devicemanager.data.sleep.storage.SleepDbImpl;
import com.calrovia.component.devicemanager.data.sleep.storage.SleepDbInterface;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepOriginData;
import com.calrovia.component.devicemanager.data.sleep.storage.entity.SleepResultData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.Device;
import com.calrovia.component.devicemanager.manager.BleDeviceManager;

import java.util.ArrayList;
import java.util.List;

public class SleepDataManager extends BaseAppLogicManager implements SleepDataOperations {

    /**
     * Created on first use by getISleepDataDbInterface; read it only through that method so the
     * DAO session is fetched lazily.
     */
    private SleepDbInterface dbInterface;

    private static volatile SleepDataManager singleton = null;
    public static final String SLEEP_DATA_UPDATE_OBSERVER = "sleep_data_update_observer";

    private SleepDataManager() {
    }

    /**
     * Synchronized so that concurrent first calls from different threads build only one
     * SleepDbImpl; later calls return the cached one.
     */
    public synchronized SleepDbInterface getISleepDataDbInterface() {
        if (dbInterface == null) {
            dbInterface = new SleepDbImpl(
                    DeviceDbHelper.getDaoSession().getSleepOriginDataDao(),
                    DeviceDbHelper.getDaoSession().getSleepResultDataDao()
                    );
        }
        return dbInterface;
    }

    /**
     * Double-checked locking: the volatile field lets the unlocked first check see a fully built
     * instance, and the second check inside the lock stops two threads that both saw null from
     * each creating one.
     */
    public static SleepDataManager getInstance() {
        if (singleton == null) {
            synchronized (SleepDataManager.class) {
                if (singleton == null) {
                    singleton = new SleepDataManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Returns at once; conversion, insert and observer notification all happen later on the write
     * queue in that order, so observers are told only after the row has been saved.
     */
    public void addBleSleepingData(final SleepingData sleepingData) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                SleepOriginData originData = toSleepOriginData(sleepingData);
                getISleepDataDbInterface().saveOriginData(originData);

                notifySleepDataUpdateObserver();
            }
        });
    }

    /**
     * Same flow as the raw-data overload, but it stores a computed result record instead.
     */
    public void addBleSleepingData(final SleepingData.SleepResult sleepResult) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                SleepResultData resultData = toSleepResultData(sleepResult);
                getISleepDataDbInterface().saveResultData(resultData);

                notifySleepDataUpdateObserver();
            }
        });
    }

    /**
     * Saves already-built entities one by one on the write queue; the callback fires on that
     * worker thread after the last insert, and no update observers are notified here. A null list
     * fails inside the task, not at the call.
     */
    public void addBleSleepingDataList(final ArrayList<SleepOriginData> originDataList, final com.calrovia.component.devicemanager.data.callback.Callback callback) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                int size = originDataList.size();
                for (int i = 0; i < size; i++) {
                    SleepOriginData item = originDataList.get(i);
                    getISleepDataDbInterface().saveOriginData(item);
                }
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    /**
     * The device lookup may return null, in which case model and software version stay unset. Each
     * call gets a fresh random UUID, so converting and saving the same reading twice yields two
     * rows.
     */
    public SleepOriginData toSleepOriginData(SleepingData sleepingData) {
        Device device = BleDeviceManager.getInstance().getDevice(
                sleepingData.getDeviceId());

        SleepOriginData originData = new SleepOriginData();
        originData.setId(StringUtil.randomUuid());
        originData.setTimeZone(DateUtils2.getTimeZone());
        originData.setUserId(Long.valueOf(sleepingData.getUserId()));
        originData.setMeasurementTime(sleepingData.getMeasurementTime());
        originData.setDataLen(sleepingData.getDataLen());
        originData.setIsTreated(false);
        originData.setHexData(sleepingData.getHexData());
        originData.setTimeOffset(Integer.valueOf(sleepingData.getTimeOffset()));
        originData.setDeviceId(sleepingData.getDeviceId());
        if (device != null) {
            originData.setModel(device.getModel());
            originData.setSoftwareVersion(device.getSoftwareVersion());
        }
        return originData;
    }

    /**
     * Copies the fields across one-for-one with no device lookup; the processed flag is left for
     * saveResultData to reset.
     */
    public SleepResultData toSleepResultData(SleepingData.SleepResult sleepResult) {
        SleepResultData resultData = new SleepResultData();
        resultData.setId(StringUtil.randomUuid());
        resultData.setUserId(Long.valueOf(sleepResult.getUserId()));
        resultData.setDeviceId(sleepResult.getDeviceId());
        resultData.setResidue(sleepResult.getResidue());
        resultData.setSleepTimeUtc(sleepResult.getSleepTimeUtc());
        resultData.setGetupTimeUtc(sleepResult.getGetupTimeUtc());
        resultData.setAwakeDuration(sleepResult.getAwakeDuration());
        resultData.setAwakeCount(sleepResult.getAwakeCount());

        resultData.setRemDuration(sleepResult.getRemDuration());
        resultData.setLightDuration(sleepResult.getLightDuration());
        resultData.setDeepDuration(sleepResult.getDeepDuration());

        resultData.setNumSleepSegments(sleepResult.getNumSleepSegments());
        resultData.setSleepCycleFinish(sleepResult.getSleepCycleFinish());

        resultData.setDetails(sleepResult.getDetails());
        return resultData;
    }

    /**
     * 通知睡眠数据更新监听器
     */
    public void notifySleepDataUpdateObserver() {
        // Posts to mLogicManagerHandler so observers run on that handler's thread rather than on
        // the DB worker that called this. The observer list is read when the task runs, not when
        // it is posted.
        mLogicManagerHandler.post(new Runnable() {
            @Override
            public void run() {
                // Null means nothing is registered under the key. Each entry is cast, so only
                // SleepDataUpdateObserver instances may be added under SLEEP_DATA_UPDATE_OBSERVER.
                List listeners = getObservers(SLEEP_DATA_UPDATE_OBSERVER);
                if (listeners == null) return;
                for (int i = 0; i < listeners.size(); i++) {
                    ((SleepDataUpdateObserver) listeners.get(i)).onSleepDataUpdate();
                }
            }
        });
    }

    @Override
    public void addSleepOriginDataUpdateObserver(SleepDataUpdateObserver listener) {
        addObserver(SLEEP_DATA_UPDATE_OBSERVER, listener);
    }

    /**
     * Counterpart to addSleepOriginDataUpdateObserver and uses the same observer key.
     */
    public void removeSleepOriginDataUpdateObserver(SleepDataUpdateObserver listener) {
        removeObserver(SLEEP_DATA_UPDATE_OBSERVER, listener);
    }

    @Override
    public void getUntreatedSleepOriginData(final long userId, final SleepDataQueryCallback callback) {
        // The query runs on the read queue, then the list is posted to mLogicManagerHandler, so
        // the callback runs on that handler's thread; a null callback simply drops the result.
        DbExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                final List<SleepOriginData> list = getISleepDataDbInterface().queryUntreatedOriginData(userId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSleepOriginLoaded(list);
                    }
                });
            }
        });
    }

    @Override
    public void getUntreatedSleepResultData(final long userId, final SleepDataQueryCallback callback) {
        // Same read-then-post flow as the raw-data query, for result records.
        DbExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                final List<SleepResultData> list = getISleepDataDbInterface().queryUntreatedResultData(userId);
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) callback.onSleepResultLoaded(list);
                    }
                });
            }
        });
    }

    @Override
    public void setSleepOriginDataProcessed(final List<SleepOriginData> originDataList, final Callback callback) {
        // Unlike the query methods, completion is reported directly from the write worker, not
        // posted to mLogicManagerHandler.
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                getISleepDataDbInterface().markOriginsTreated(originDataList);
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * Marks one raw row processed by id; an id that matches no row changes nothing, and the
     * callback still fires.
     */
    public void setSleepOriginDataProcessedById(final String id, final Callback callback) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                getISleepDataDbInterface().markOriginDataTreated(id);
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * A null or empty id list returns early in storage, and the callback is still invoked.
     */
    public void setSleepOriginDataProcessedByIds(final List<String> ids, final Callback callback) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                getISleepDataDbInterface().markOriginsTreatedByIds(ids);
                if (callback != null) callback.onComplete();
            }
        });
    }

    @Override
    public void setSleepResultDataProcessed(final List<SleepResultData> resultDataList, final Callback callback) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                getISleepDataDbInterface().markResultsTreated(resultDataList);
                if (callback != null) callback.onComplete();
            }
        });
    }

    /**
     * Runs the count synchronously on the caller's thread, bypassing DbExecutor, so it blocks
     * until the query returns.
     */
    public int getUntreatedSleepOriginDataCount(long userId) {
        return getISleepDataDbInterface().countUntreatedOriginData(userId);
    }


    /**
     * 删除七天前的已处理过的原始睡眠数据
     *
     */
    @Override
    public void delete7DayBeforeSleepOriginData() {
        // Only rows already marked processed are removed, so untreated raw data is kept regardless
        // of age; the cutoff is computed in deleteExpiredOriginData.
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {

                getISleepDataDbInterface().deleteExpiredOriginData();

            }
        });
    }

}
