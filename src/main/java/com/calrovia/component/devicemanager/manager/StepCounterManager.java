/*
 * Turns readings of Android's cumulative step counter sensor into walking totals for the current
 * user. Each sensor event goes to calStep, which compares the reading with the last persisted
 * MobileStep row. From that comparison it sets a baseline, settles the steps at a day change, an
 * early-boot anomaly or a reboot, or else accumulates through cacheData, which emits a total about
 * once a minute. Totals go to the data listener when one is set; otherwise they are stored as
 * StepData rows, which pushCacheData later merges per hour and delivers. init must be called with
 * a Context before the support check or any sensor registration.
 */
package com.calrovia.component.devicemanager.manager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.SystemClock;
import android.support.annotation.NonNull;

import com.calrovia.component.devicemanager.bean.DeviceUserInfo;
import com.calrovia.component.devicemanager.bean.datareceive.WalkingData;
import com.calrovia.component.devicemanager.database.DeviceDbHelper;
import com.calrovia.component.devicemanager.database.entity.MobileStep;
import com.calrovia.component.devicemanager.database.entity.StepData;
import com.calrovia.component.devicemanager.interfaces.OnDataReceiveListener;
import com.calrovia.component.devicemanager.task.TaskManager;
import com.calrovia.component.devicemanager.utils.DMLog;
import com.calrovia.component.devicemanager.util.DeviceManagerHelper;
import com.calrovia.component.devicemanager.utils.TimeUtil;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class StepCounterManager implements SensorEventListener {

    /**
     * Static and set only by init; isSupportStepCounter, reRegisterSensor and unRegisterSensor all
     * dereference it.
     */
    private static Context mContext;
    /**
     * 60,000,000 microseconds; used to express the sensor's batching latency in minutes.
     */
    private final int MICROSECONDS_IN_ONE_MINUTE = 60000000;
    /**
     * Milliseconds since the row's updateTime after which cacheData emits its accumulated steps
     * and resets the cache.
     */
    private final int UPDATE_TIME = 60000;
    /**
     * Milliseconds since calTime after which cacheData folds the newly counted steps into the
     * cached calories and distance.
     */
    private final int CAL_TIME = 20000;
    private DeviceUserInfo userInfo;
    /**
     * One-shot flag: the early-boot 0x10000 correction in calStep is applied at most once per
     * instance.
     */
    private boolean isError = true;
    private static volatile StepCounterManager singleton = null;
    protected OnDataReceiveListener mDataReceiveListener;
    /**
     * Starts true so that StepData rows stored in an earlier run are delivered on the first sensor
     * event after a listener is set.
     */
    private boolean hasCache = true;
    /**
     * Single permit that serializes saves of the MobileStep row against the hour merge in
     * pushCacheData; it is not reentrant.
     */
    private Semaphore semaphore = new Semaphore(1);

    private StepCounterManager() {
    }

    public static void init(Context context) {
        mContext = context;
    }

    /**
     * Double-checked locking; the volatile field makes the constructed instance visible to other
     * threads before they skip the lock.
     */
    public static StepCounterManager getInstance() {
        if (singleton == null) {
            synchronized (StepCounterManager.class) {
                if (singleton == null) {
                    singleton = new StepCounterManager();
                }
            }
        }
        return singleton;
    }

    public static boolean isSupportStepCounter() {
        // Requires an API level above KITKAT (20 or later) plus the step counter feature; throws
        // if init has not supplied a Context.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT && mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        DMLog.e("Steps:" + event.values[0]);
        // A float above Integer.MAX_VALUE cannot be cast to a meaningful int, so the reading is
        // only logged and skipped.
        if (event.values[0] > Integer.MAX_VALUE) {
            DMLog.d("probably not a real value: " + event.values[0]);
        } else {
            int steps = (int) event.values[0];
            calStep(steps);
        }
        // Runs for every event, including skipped ones; it does nothing unless cached rows exist
        // and a listener is set.
        pushCacheData();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        DMLog.d(sensor.getName() + " accuracy changed: " + accuracy);
    }

    @TargetApi(19)
    public void reRegisterSensor() {
        DMLog.d("re-register sensor listener");
        SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        try {
            sm.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistering first prevents a double registration. The max report latency is 5 *
        // 60,000,000 µs (five minutes), so readings may arrive in batches.
        sm.registerListener(this, sm.getDefaultSensor(Sensor.TYPE_STEP_COUNTER),
                SensorManager.SENSOR_DELAY_NORMAL, 5 * MICROSECONDS_IN_ONE_MINUTE);
    }

    @TargetApi(19)
    public void unRegisterSensor() {
        DMLog.d("unRegister sensor listener");
        SensorManager sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
        try {
            sm.unregisterListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void calStep(int steps) {
        if (BleDeviceManager.debugEnabled) {
            writeSteps(steps);
        }
        // Readings of zero or below are ignored entirely.
        if (steps > 0) {
            MobileStep lastStep = DeviceDbHelper.getLastStep();
            if (lastStep == null) lastStep = MobileStep.newInstance(); // none stored yet: a first reading
            // A first reading only becomes the baseline total; no steps are emitted, because the
            // count since boot cannot be attributed.
            if (lastStep.getFirstData()) {
                lastStep.setTotalStep(steps);
                updateMobileStep(lastStep, true);
            } else if (TimeUtil.getDayBetween(System.currentTimeMillis(), lastStep.getUpdateTime()) >= 1) {
                // The steps since the last reading (all since boot after a restart) go with the cache.
                int walked = lastStep.getUpdateTime() - getBootTime() < 0L ? steps : steps - lastStep.getTotalStep();
                StepData data = StepData.newInstance(walked, getUserInfo(), (int) (System.currentTimeMillis() - lastStep.getCalTime()));
                receiveNewData(walked + lastStep.getCacheStep(), data.getDistance() + lastStep.getCacheDistance(), data.getCalories() + lastStep.getCacheCalories());
                lastStep.setTotalStep(steps);
                updateMobileStep(lastStep, true);

            } else if (isError && SystemClock.uptimeMillis() < 2 * 60 * 1000 && steps >= 0x10000) {
                //开机2分钟内 如果步数上报乱码
                isError = false;
                StepData data = StepData.newInstance(steps - 0x10000, getUserInfo(), (int) (System.currentTimeMillis() - lastStep.getCalTime()));
                receiveNewData(steps - 0x10000 + lastStep.getCacheStep(), data.getDistance() + lastStep.getCacheDistance(), data.getCalories() + lastStep.getCacheCalories());
                lastStep.setTotalStep(steps);
                updateMobileStep(lastStep, true);

            } else if (lastStep.getUpdateTime() - getBootTime() < 0L) {
                //开机了
                lastStep.setTotalStep(steps);
                StepData data = StepData.newInstance(steps, getUserInfo(), (int) (System.currentTimeMillis() - lastStep.getCalTime()));
                receiveNewData(lastStep.getCacheStep() + steps, data.getDistance() + lastStep.getCacheDistance(), data.getCalories() + lastStep.getCacheCalories());
                updateMobileStep(lastStep, true);

            } else {
                // Same boot and same day: the reading is only accumulated, and cacheData decides
                // when to emit.
                cacheData(steps);
            }
        }
    }


    /**
     * Without a listener the total is stored, and hasCache is set so the next sensor event pushes
     * it once a listener exists.
     */
    private void receiveNewData(int steps, int distance, double calorie) {
        if (mDataReceiveListener != null) {
            mDataReceiveListener.onReceiveWalkingDataFromMobile(WalkingData.newInstance(getUserInfo().getUserId(), steps, distance, calorie));
        } else {
            hasCache = true;
            StepData data = StepData.newInstance(getUserInfo().getUserId(), steps, distance, calorie);
            DeviceDbHelper.saveStepData(data);
        }
    }

    /**
     * If a caller already holds the semaphore, this call blocks for good, so callers must release
     * it first.
     */
    private void updateMobileStep(MobileStep mobileStep, boolean updateTime) {
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Any save clears the first-data mark, so later readings are measured against the stored
        // total.
        mobileStep.setFirstData(false);
        // Used after an emission: it zeroes every cached figure and restarts both the calculation
        // and the update intervals at the current time.
        if (updateTime) {
            long time = System.currentTimeMillis();
            mobileStep.setCacheStep(0);
            mobileStep.setCacheCalories(0);
            mobileStep.setLastCacheStep(0);
            mobileStep.setCacheDistance(0);
            mobileStep.setCalTime(time);
            mobileStep.setUpdateTime(time);
        }
        DeviceDbHelper.saveMobileStep(mobileStep);
        semaphore.release();
    }

    /**
     * 缓存中间步数数据
     */
    private synchronized void cacheData(int totalSteps) {
        MobileStep mobileStep = DeviceDbHelper.getLastStep();
        //更新缓存的步数
        mobileStep.setCacheStep(totalSteps - mobileStep.getTotalStep() + mobileStep.getCacheStep());
        mobileStep.setTotalStep(totalSteps);
        int calSteps = mobileStep.getCacheStep() - mobileStep.getLastCacheStep();
        long currentTime = System.currentTimeMillis();
        // After a minute it emits the whole cache, using calories and distance for calSteps plus
        // the amounts already folded in, then resets the row.
        if (currentTime - mobileStep.getUpdateTime() >= UPDATE_TIME) {
            //一分钟上传一次实际的数据 并重置数据
            StepData data = StepData.newInstance(calSteps, getUserInfo(), (int) (currentTime - mobileStep.getCalTime()));
            receiveNewData(mobileStep.getCacheStep(), data.getDistance() + mobileStep.getCacheDistance(), data.getCalories() + mobileStep.getCacheCalories());
            updateMobileStep(mobileStep, true);
        } else {
            int spendTime = (int) (currentTime - mobileStep.getCalTime());
            // Every 20 seconds within the minute, calSteps is converted and added to the cache,
            // and lastCacheStep moves up so those steps are not converted twice.
            if (spendTime >= CAL_TIME) {
                StepData data = StepData.newInstance(calSteps, getUserInfo(), spendTime);
                mobileStep.setCacheCalories(data.getCalories() + mobileStep.getCacheCalories());
                mobileStep.setCacheDistance(data.getDistance() + mobileStep.getCacheDistance());
                mobileStep.setCalTime(currentTime);
                mobileStep.setLastCacheStep(mobileStep.getCacheStep());
            }
            updateMobileStep(mobileStep, false);
        }
    }

    /**
     * Clears hasCache after one push; receiveNewData sets it again when it stores a row.
     */
    private void pushCacheData() {
        if (hasCache && mDataReceiveListener != null) {
            pushCacheData(mDataReceiveListener);
            hasCache = false;
        }
    }

    /**
     * Merges the row's pending cache and all stored StepData rows for the user into hour buckets
     * keyed by each hour's first millisecond; for example, records at 10:15 and 10:40 sum into the
     * 10:00 bucket.
     */
    public void pushCacheData(@NonNull OnDataReceiveListener listener) {
        //按整点小时汇总
        Map<Long, StepData> map = new HashMap<>();
        MobileStep lastStep = DeviceDbHelper.getLastStep();
        if (lastStep == null) lastStep = MobileStep.newInstance(); // none stored yet
        try {
            semaphore.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (lastStep != null) {
            long measureTime = TimeUtil.getFirstSecondInHour(lastStep.getUpdateTime());
            StepData stepData = StepData.newInstance(getUserInfo().getUserId(), lastStep.getCacheStep(), lastStep.getCacheDistance(), lastStep.getCacheCalories());
            // Map keys are in milliseconds, while StepData measure times are kept in seconds.
            stepData.setMeasureTime(measureTime / 1000L);
            map.put(measureTime, stepData);
        }

        List<StepData> datas = DeviceDbHelper.getStepDatas(getUserInfo().getUserId());
        if (datas != null && datas.size() > 0) {
            for (StepData data : datas) {
                // Stored measure times are seconds, so they are scaled to milliseconds before
                // bucketing.
                long measureTime = TimeUtil.getFirstSecondInHour(data.getMeasureTime() * 1000L);
                StepData stepData = map.get(measureTime);
                if (stepData == null) {
                    data.setMeasureTime(measureTime / 1000L);
                    map.put(measureTime, data);
                } else {
                    stepData.setCalories(stepData.getCalories() + data.getCalories());
                    stepData.setDistance(stepData.getDistance() + data.getDistance());
                    stepData.setStep(stepData.getStep() + data.getStep());
                }
            }
        }

        // HashMap iteration is not chronological, so buckets reach the listener in no fixed order;
        // buckets with zero steps are skipped.
        for (Map.Entry<Long, StepData> entry : map.entrySet()) {
            StepData data = entry.getValue();
            if (data.getStep() != 0) {
                listener.onReceiveWalkingDataFromMobile(WalkingData.newInstance(data));
                writeFlush(data);
            }
        }
        // Released before updateMobileStep, which acquires the same single-permit semaphore.
        semaphore.release();

        // The delivered cache is cleared. A row still marked first data is not saved, so the next
        // reading still becomes the baseline.
        if (!lastStep.getFirstData()) updateMobileStep(lastStep, true);
        if (datas != null && datas.size() > 0) {
            // Only the rows read before delivery are deleted, after the listener has received
            // them.
            DeviceDbHelper.deleteStepDatas(datas);
        }
    }

    /**
     * A null listener makes later totals go to the database instead.
     */
    public void setDataReceiveListener(OnDataReceiveListener listener) {
        mDataReceiveListener = listener;
    }

    //获取系统开机时间
    private long getBootTime() {
        // elapsedRealtime keeps counting during deep sleep, so this matches the real boot.
        return System.currentTimeMillis() - SystemClock.elapsedRealtime();
    }

    /**
     * Loaded lazily and cached; a null result is looked up again on the next call.
     */
    private DeviceUserInfo getUserInfo() {
        if (userInfo != null) {
            return userInfo;
        }
        userInfo = DeviceManagerHelper.loadUserInfo();
        return userInfo;
    }

    /**
     * Debug log directory, derived from the BLE log path with "BleLog" replaced by "MobileStep".
     */
    private final String path = BleDeviceManager.bleLogFilePath.replace("BleLog", "MobileStep") + File.separator;
    /**
     * Used only by writeFlush on the caller's thread; the background writer builds its own
     * formatters.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]", Locale.getDefault());
    private SimpleDateFormat fileFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    private Semaphore writeLock = new Semaphore(1);

    /**
     * Active only with debug enabled. It appends one timestamped line to a per-day file on a
     * TaskManager thread, and the timestamp is taken when the task runs.
     */
    private void writeLog(final String msg) {
        if (BleDeviceManager.debugEnabled) {
            TaskManager.execute(new Runnable() {
                @Override
                public void run() {
                    Date date = new Date(System.currentTimeMillis());
                    File file = new File(path);
                    if (!file.exists()) {
                        file.mkdirs();
                    }
                    String fileName = path + new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date) + ".txt";
                    try {
                        // writeLock keeps concurrent tasks from interleaving appends to the same
                        // file.
                        writeLock.acquire();
                        BufferedWriter br = new BufferedWriter(new FileWriter(fileName, true));
                        try {
                            br.write(new SimpleDateFormat("[yyyy-MM-dd HH:mm:ss]", Locale.getDefault()).format(date) + msg + "\n");
                            br.flush();
                        } finally {
                            br.close();
                        }
                        writeLock.release();
                    } catch (IOException | InterruptedException e) {
                        e.printStackTrace();
                        writeLock.release();
                    }
                }
            });
        }
    }

    /**
     * The measure time is in seconds, so it is multiplied by 1000 before formatting.
     */
    private void writeFlush(StepData data) {
        writeLog(":Flush-->" + dateFormat.format(new Date(data.getMeasureTime() * 1000)) + " Step:" + data.getStep() + " Calories:" + data.getCalories() + " Distance:" + data.getDistance());
    }

    /**
     * Logs the raw cumulative reading before calStep filters it.
     */
    private void writeSteps(int steps) {
        writeLog(":Steps-->" + steps);
    }


}
