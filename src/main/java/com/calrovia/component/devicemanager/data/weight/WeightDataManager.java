/*
 * Persists each weigh-in as a row whose content is the WeightData as JSON, keyed by the object's
 * dbId and marked untreated. Reads and writes are posted to DbExecutor, and observer notifications
 * and query callbacks are posted to the main looper through one shared Handler. Consumers call
 * getUntreatedWeightData to get pending weigh-ins oldest first, then pass them or their ids to the
 * processed methods so those rows are flagged and not returned again. Adding a weigh-in whose dbId
 * already has a row replaces that row and makes it untreated again.
 */
package com.calrovia.component.devicemanager.data.weight;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.calrovia.common.StringUtil;
import com.calrovia.component.devicemanager.bean.datareceive.WeightData;
import com.calrovia.component.devicemanager.data.DbExecutor;
import com.calrovia.component.devicemanager.data.weight.callback.WeightDataCallback;
import com.calrovia.component.devicemanager.data.weight.listener.WeightDataUpdateListener;
import com.calrovia.component.devicemanager.data.weight.storage.entity.WeightDbData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.WeightDbDataDao;

import java.util.ArrayList;
import java.util.List;

/**
 * Stores the weigh-ins a scale sends (as WeightDbData rows holding the WeightData as JSON), tells
 * the observers, and hands the untreated ones to the weight manager.
 */
public class WeightDataManager implements WeightDataStore {

    /**
     * Created when the class loads; getInstance always returns this one object.
     */
    private static final WeightDataManager instance = new WeightDataManager();

    /**
     * Iterated only inside runnables posted to the main looper; addWeightDataUpdateObserver keeps
     * out null and duplicates.
     */
    private final List<WeightDataUpdateListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static WeightDataManager getInstance() {
        return instance;
    }

    /**
     * Fetched from the current DAO session on each call instead of being kept in a field.
     */
    private WeightDbDataDao getDao() {
        return DeviceDbHelper.getDaoSession().getWeightDbDataDao();
    }

    public void addBleWeightData(final WeightData weightData) {
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                // A missing dbId is filled with a random UUID and written back into the caller's
                // object, so that object and the row share one id.
                if (weightData.getDbId() == null) weightData.setDbId(StringUtil.randomUuid());
                WeightDbData row = new WeightDbData();
                row.setId(weightData.getDbId());
                row.setUserId(weightData.getUserId());
                row.setDeviceId(weightData.getDeviceId());
                row.setMeasurementTime(weightData.getMeasurementTime());
                row.setContent(JSON.toJSONString(weightData));
                row.setIsTreated(false);
                // Replaces any row with the same id, which resets its isTreated to false.
                getDao().insertOrReplace(row);
                // Runs on the write thread after the insert has returned; notifyObservers moves
                // the calls to the main thread.
                notifyObservers();
            }
        });
    }

    private void notifyObservers() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < listeners.size(); i++) {
                    listeners.get(i).onWeightDataUpdate();
                }
            }
        });
    }

    @Override
    public void addWeightDataUpdateObserver(WeightDataUpdateListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    @Override
    public void getUntreatedWeightData(final WeightDataCallback callback) {
        DbExecutor.getInstance().postRead(new Runnable() {
            @Override
            public void run() {
                // Only untreated rows are read, ordered by measurementTime from oldest to newest.
                List<WeightDbData> rows = getDao().queryBuilder()
                        .where(WeightDbDataDao.Properties.IsTreated.eq(false))
                        .orderAsc(WeightDbDataDao.Properties.MeasurementTime).list();
                final List<WeightData> list = new ArrayList<>();
                for (WeightDbData row : rows) {
                    WeightData data = JSON.parseObject(row.getContent(), WeightData.class);
                    // A row whose content parses to null is skipped and still stays untreated.
                    if (data == null) continue;
                    // Restores the row id so setWeightDataProcessed can map the object back to its
                    // row.
                    data.setDbId(row.getId());
                    list.add(data);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Delivered on the main thread, even when the list is empty; with a null
                        // callback the result is dropped.
                        if (callback != null) callback.onWeightDataLoaded(list);
                    }
                });
            }
        });
    }

    @Override
    public void setWeightDataProcessed(List<WeightData> list) {
        List<String> ids = new ArrayList<>();
        for (WeightData data : list) {
            if (data != null && data.getDbId() != null) ids.add(data.getDbId());
        }
        setWeightDataProcessedByIds(ids);
    }

    @Override
    public void setWeightDataProcessedByIds(final List<String> ids) {
        // Null or empty input posts no work at all.
        if (ids == null || ids.isEmpty()) return;
        DbExecutor.getInstance().postWrite(new Runnable() {
            @Override
            public void run() {
                // Ids with no matching row are simply absent from the result; the rows found are
                // flagged and saved in one transaction.
                List<WeightDbData> rows = getDao().queryBuilder()
                        .where(WeightDbDataDao.Properties.Id.in(ids)).list();
                for (WeightDbData row : rows) {
                    row.setIsTreated(true);
                }
                getDao().updateInTx(rows);
            }
        });
    }
}
