/*
 * Stores heart-rate samples recorded during sport sessions, wrapping a SportHeartRateDao on top of
 * BaseDbManager. Samples are inserted without any checks of their own, and exists lets callers
 * test for duplicates first. Samples not yet uploaded are listed in batches and then flagged by
 * id. loadByRange fetches the samples of one session by user and time window, first restricted to
 * the device code and, if that returns nothing, across all devices.
 */
package gz.calrovia.weidong.logic.heartrate.database.analysis;

import android.content.ContentValues;
import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.SportHeartRateDao;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SportHeartRateManager2 extends BaseDbManager {
    private static final String TAG = "e";

    private SportHeartRateDao sportHeartRateDao;

    public SportHeartRateManager2(SportHeartRateDao sportHeartRateDAO) {
        super(sportHeartRateDAO);
        this.sportHeartRateDao = sportHeartRateDAO;
    }

    /**
     * 加载未上传数据
     */
    public List<SportHeartRate> loadNotUploaded(long userId, int limit) {
        // At most limit rows of this user with IS_UPLOAD=0 are returned, in no stated order.
        List<SportHeartRate> list = sportHeartRateDao.queryBuilder()
                .where(SportHeartRateDao.Properties.UserId.eq(userId), SportHeartRateDao.Properties.IsUpload.eq(0))
                .limit(limit)
                .build().list();
        return list;
    }


    /**
     * 更新心率的上传状态
     */
    public int markUploaded(long userId, List<String> ids, int isUpload) {
        if (ids == null || ids.size() == 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        // Out-of-range flags become 1, so -1 or 2 mark rows as uploaded; each update touches only
        // this user's rows still at IS_UPLOAD=0, and the return value is the number of ids given.
        isUpload = isUpload > 1 || isUpload < 0 ? 1 : isUpload;
        values.put("IS_UPLOAD", isUpload);
        for (int i = 0; i < ids.size(); i++) {
            String whereClause = "_id=? and USER_ID=? and IS_UPLOAD=0";
            String[] whereArgs = new String[]{ids.get(i), String.valueOf(userId)};
            getDb().update("SPORT_HEART_RATE", values, whereClause, whereArgs);
        }
        return ids.size();
    }


    /**
     * 插入单条数据
     */
    public long insertSportHeartRate(SportHeartRate data) {
        // Unlike the plain heart-rate insert, nothing here rejects duplicates or all-zero
        // readings, so callers decide whether to call exists first.
        long id = sportHeartRateDao.insert(data);
        Logger.d(TAG, "执行 insertHeartRate 返回 ID ＝ " + id);
        return id;
    }


    /**
     * 测量时间和心率均相同，则被认定为重复数据
     */
    public boolean exists(SportHeartRate data) {
        // Matches on user, date and heart rates, across all devices.
        List<SportHeartRate> list = sportHeartRateDao.queryBuilder().where(
                SportHeartRateDao.Properties.UserId.eq(data.getUserId()),
                SportHeartRateDao.Properties.MeasurementDate.eq(data.getMeasurementDate()),
                SportHeartRateDao.Properties.HeartRates.eq(data.getHeartRates())
        ).list();
        return list != null && list.size() > 0;
    }

    /**
     * 根据时间在 userId 下读取运动的心率数据
     */
    public List<SportHeartRate> loadByRange(long userId, String measureBeginTime, String measureEndTime, String bodyCode) {
        try {
            //开始时间往前推两秒
            Calendar calendar = Calendar.getInstance();
            Date beginDate = null;
            // The begin time is parsed with DateUtils2's date-time format and moved back two
            // seconds, so a begin time of 10:00:00 becomes 09:59:58 and samples stamped just
            // before the session start are included.
            beginDate = DateUtils2.parseDate(DateUtils2.getDateTimeFormat(), measureBeginTime);
            calendar.setTime(beginDate);
            calendar.add(Calendar.SECOND, -2);
            long beginTime = calendar.getTimeInMillis();
            String beginTimestr = DateUtils2.formatDateTime(beginTime);
            if (!TextUtils.isEmpty(beginTimestr)) {
                measureBeginTime = beginTimestr;
            }
            // Only the part before the first underscore is kept as the device code, so AB_12
            // becomes AB; if parsing the begin time fails, the catch skips both this step and the
            // shift, leaving both values as given.
            bodyCode = bodyCode == null ? null : bodyCode.split("_").length > 0 ? bodyCode.split("_")[0] : bodyCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        LogicServices.getInstance().getFileOperations().logToSecondary("userId:"+userId+" "+measureBeginTime+" "+measureEndTime+" "+bodyCode);

        //1.userid,mac,时间查询
        List<SportHeartRate> list = sportHeartRateDao.queryBuilder().where(SportHeartRateDao.Properties.UserId.eq(userId),
                SportHeartRateDao.Properties.DeviceId.eq(bodyCode),
                SportHeartRateDao.Properties.MeasurementDate.ge(measureBeginTime),
                SportHeartRateDao.Properties.MeasurementDate.le(measureEndTime)
        ).orderAsc(SportHeartRateDao.Properties.MeasurementDate).build().list();
        // When the device-specific query finds nothing, the same window is searched again across
        // all of the user's devices.
        if (list == null || list.size() == 0) {//2.userid,时间查询
            list = sportHeartRateDao.queryBuilder().where(SportHeartRateDao.Properties.UserId.eq(userId),
                    SportHeartRateDao.Properties.MeasurementDate.ge(measureBeginTime),
                    SportHeartRateDao.Properties.MeasurementDate.le(measureEndTime)
            ).orderAsc(SportHeartRateDao.Properties.MeasurementDate).build().list();
        }
        return list;
    }


}
