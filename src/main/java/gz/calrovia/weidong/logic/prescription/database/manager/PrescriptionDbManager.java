/*
 * Local store for a user's prescription data across six DAOs, shaped as a tree. User info owns
 * phases by prescriptionUserId, weeks belong to a phase and to a user, prescription and stage,
 * days belong to a week, heart-rate records point at a day, and AvailableData rows hang off a
 * heart rate's appId. Reads rebuild parts of that tree, attaching phases to user info, days to
 * weeks and available data to heart rates, with one extra query per parent. Batch writes copy the
 * input list and run it in one session transaction, locking the DAO for days, heart rates and
 * available data. Most list queries turn null into an empty list; a few return null.
 */
package gz.calrovia.weidong.logic.prescription.database.manager;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.AvailableDataDao;
import gz.calrovia.weidong.db.dao.PrescriptionHeartRateDao;
import gz.calrovia.weidong.db.dao.PrescriptionListDayDao;
import gz.calrovia.weidong.db.dao.PrescriptionListWeekDao;
import gz.calrovia.weidong.db.dao.PrescriptionUserInfoDao;
import gz.calrovia.weidong.db.dao.PrescriptionUserPhaseDao;
import gz.calrovia.weidong.logic.prescription.database.module.AvailableData;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionHeartRate;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListDay;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionListWeek;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserInfo;
import gz.calrovia.weidong.logic.prescription.database.module.PrescriptionUserPhase;

import java.util.ArrayList;
import java.util.List;

public class PrescriptionDbManager extends BaseDbManager {

    /**
     * Also the DAO handed to BaseDbManager in the constructor.
     */
    private PrescriptionListWeekDao weekDao;
    private PrescriptionListDayDao dayDao;
    private PrescriptionUserInfoDao userInfoDao;
    private PrescriptionUserPhaseDao phaseDao;
    private PrescriptionHeartRateDao heartRateDao;
    private AvailableDataDao availableDataDao;

    public PrescriptionDbManager(PrescriptionListWeekDao dao, PrescriptionListDayDao dayDao, PrescriptionUserInfoDao userInfoDao, PrescriptionUserPhaseDao phaseDao, PrescriptionHeartRateDao heartRateDao, AvailableDataDao availableDataDao) {
        super(dao);
        this.weekDao = dao;
        this.dayDao = dayDao;
        this.userInfoDao = userInfoDao;
        this.phaseDao = phaseDao;
        this.heartRateDao = heartRateDao;
        this.availableDataDao = availableDataDao;
    }

    /**
     * Writes the info by key, replacing any stored row, then writes its phases. A null or empty
     * phase list leaves phases already stored untouched, since nothing is deleted here.
     */
    public void saveUserInfo(PrescriptionUserInfo info) {
        if (info == null) {
            return;
        }
        userInfoDao.insertOrReplace(info);
        List<PrescriptionUserPhase> phaseList = info.getPhaseList();
        if (phaseList == null || phaseList.isEmpty()) {
            return;
        }
        savePhases(phaseList);
    }

    /**
     * Only the status changes; other fields keep their stored values. Null arguments or a missing
     * row make this a no-op.
     */
    public void updateUserInfoById(Long id, Integer status) {
        if (id == null || status == null) {
            return;
        }
        PrescriptionUserInfo prescriptionUserInfo = userInfoDao.load(id);
        if (prescriptionUserInfo == null) {
            return;
        }
        prescriptionUserInfo.setStatus(status);
        updateUserInfo(prescriptionUserInfo);
    }

    public void updateUserInfo(PrescriptionUserInfo info) {
        if (info == null) {
            return;
        }
        userInfoDao.update(info);
    }

    public void updatePhase(PrescriptionUserPhase phase) {
        if (phase == null) {
            return;
        }
        phaseDao.update(phase);
    }

    public void savePhase(PrescriptionUserPhase phase) {
        if (phase == null) {
            return;
        }
        phaseDao.insertOrReplace(phase);
    }

    public void savePhases(List<PrescriptionUserPhase> phases) {
        if (phases == null || phases.isEmpty()) {
            return;
        }
        // The loop runs over this snapshot inside one transaction, writing each phase through
        // savePhase's insertOrReplace.
        final List<PrescriptionUserPhase> copy = new ArrayList<>();
        copy.addAll(phases);
        phaseDao.getSession().runInTx(new Runnable() {
            @Override
            public void run() {
                for (PrescriptionUserPhase phase : copy) {
                    savePhase(phase);
                }
            }
        });
    }

    public PrescriptionUserInfo getActiveUserInfo() {
        // Filters on status 5 or 0 for the logged-in user. No order is set, so when several rows
        // match, the first one returned is used; its phases are then attached newest-created
        // first.
        List<PrescriptionUserInfo> l = userInfoDao.queryBuilder().where(
                PrescriptionUserInfoDao.Properties.Status.in(5, 0),
                PrescriptionUserInfoDao.Properties.UserId.eq(CalroviaApplication.getLoginUserId2())
        ).list();
        if (l == null || l.isEmpty()) {
            return null;
        }
        PrescriptionUserInfo prescriptionUserInfo = l.get(0);
        if (prescriptionUserInfo == null) {
            return null;
        }
        List<PrescriptionUserPhase> phases = getPhases(prescriptionUserInfo.getId());
        prescriptionUserInfo.setPhaseList(phases);
        return prescriptionUserInfo;
    }

    public List<PrescriptionUserPhase> getPhases(Long prescriptionUserId) {
        if (prescriptionUserId == null) {
            return null;
        }
        // Newest Created first; null only when the key is null.
        return phaseDao.queryBuilder().where(
                PrescriptionUserPhaseDao.Properties.PrescriptionUserId.eq(prescriptionUserId)).orderDesc(PrescriptionUserPhaseDao.Properties.Created).list();
    }

    public PrescriptionUserPhase getPhase(Long prescriptionId, int phase) {
        if (prescriptionId == null) {
            return null;
        }
        // If several phases share the number, the one returned is not fixed, since no order is
        // set.
        List<PrescriptionUserPhase> l = phaseDao.queryBuilder().where(
                PrescriptionUserPhaseDao.Properties.PrescriptionUserId.eq(prescriptionId),
                PrescriptionUserPhaseDao.Properties.Phase.eq(phase)
        ).limit(1).list();
        if (l == null || l.isEmpty()) {
            return null;
        }
        return l.get(0);
    }

    public PrescriptionListWeek getWeek(String appId) {
        // Null or empty appId returns null without a query; otherwise the week is loaded by its
        // string key.
        if (TextUtils.isEmpty(appId)) {
            return null;
        }

        return weekDao.load(appId);
    }

    public List<PrescriptionListWeek> getWeeksByPhase(Long phaseId) {
        if (phaseId == null) {
            return null;
        }
        // Ordered by Cycle ascending; days are not attached here, unlike getWeeks.
        return weekDao.queryBuilder().where(
                PrescriptionListWeekDao.Properties.PhaseId.eq(phaseId)
        ).orderAsc(PrescriptionListWeekDao.Properties.Cycle).list();
    }

    public List<PrescriptionListWeek> getWeeks(long userId, long prescriptionId, int stage) {
        List<PrescriptionListWeek> list = weekDao.queryBuilder().where(
                PrescriptionListWeekDao.Properties.UserId.eq(userId),
                PrescriptionListWeekDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionListWeekDao.Properties.Stage.eq(stage)
        ).orderAsc(PrescriptionListWeekDao.Properties.Cycle).list();
        if (list == null) {
            list = new ArrayList<>();
        } else {
            for (PrescriptionListWeek week : list) {
                // Each week's dayList is filled by getDaysByWeek from the week's appId, one extra
                // query per week.
                week.dayList = getDaysByWeek(week.getAppId());
            }
        }
        return list;
    }

    public long saveWeek(PrescriptionListWeek week) {
        if (week == null) {
            return 0;
        }
        // The row id from insertOrReplace is returned; when that is 0, a plain insert is tried and
        // its id is used. A null week returns 0 and writes nothing.
        long id = weekDao.insertOrReplace(week);
        if (id == 0) {
            id = weekDao.insert(week);
        }
        List<PrescriptionListDay> dayList = week.getDayList();
        if (dayList == null || dayList.isEmpty()) {
            return id;
        }
        // Days are written only after the week row; a null or empty dayList skips this.
        saveDays(dayList);
        return id;
    }

    public void updateWeek(PrescriptionListWeek week) {
        weekDao.update(week);
    }

    public PrescriptionListDay getTodayDay() {
        String currentDate = DateUtils2.formatDate(System.currentTimeMillis());
        // Matches the first day whose CurrentDate string equals today's DateUtils2.formatDate
        // result, so stored dates must use that exact form. The filter has no user or
        // prescription.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.CurrentDate.eq(currentDate)
        ).limit(1).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public List<PrescriptionListDay> getDays(long userId, long prescriptionId, int stage) {
        DateUtils2.formatDate(System.currentTimeMillis());
        // All days for the user, prescription and stage, oldest DateStamp first; never null.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.UserId.eq(userId),
                PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionListDayDao.Properties.Stage.eq(stage)
        ).orderAsc(
                PrescriptionListDayDao.Properties.DateStamp
        ).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<PrescriptionListDay> getUnuploadedDays(long userId, long prescriptionId, int stage) {
        String currentDate = DateUtils2.formatDate(System.currentTimeMillis());
        // CurrentDate.lt compares stored strings with today's string. It picks earlier days only
        // if that form sorts by date as text, such as a fixed-width year-first form. Today is
        // excluded, and only rows with IsUpload 0 are returned.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.UserId.eq(userId),
                PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionListDayDao.Properties.Stage.eq(stage),
                PrescriptionListDayDao.Properties.CurrentDate.lt(currentDate),
                PrescriptionListDayDao.Properties.IsUpload.eq(0)
        ).orderAsc(
                PrescriptionListDayDao.Properties.DateStamp
        ).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<PrescriptionListDay> getUploadableDays(long userId, long prescriptionId, int stage) {
        String currentDate = DateUtils2.formatDate(System.currentTimeMillis());
        // Same filter as getUnuploadedDays but with le, so today's row is included; no order is
        // set.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.UserId.eq(userId),
                PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionListDayDao.Properties.Stage.eq(stage),
                PrescriptionListDayDao.Properties.CurrentDate.le(currentDate),
                PrescriptionListDayDao.Properties.IsUpload.eq(0)
        ).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Drops a prescription from this phone: its user info, weeks, days and heart-rate records.
     */
    public void deleteByPrescriptionId(Long prescriptionId) {
        if (prescriptionId == null) {
            return;
        }
        // The user info row is keyed by the prescription id itself. The four deletes run as
        // separate statements with no enclosing transaction. Phases and available data rows are
        // not removed here.
        userInfoDao.deleteByKey(prescriptionId);
        weekDao.queryBuilder().where(PrescriptionListWeekDao.Properties.PrescriptionId.eq(prescriptionId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        dayDao.queryBuilder().where(PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
        heartRateDao.queryBuilder().where(PrescriptionHeartRateDao.Properties.PrescriptionId.eq(prescriptionId))
                .buildDelete().executeDeleteWithoutDetachingEntities();
    }

    public PrescriptionListDay getDay(String appId) {
        return dayDao.load(appId);
    }

    public List<PrescriptionListDay> getDaysByWeek(String weekId) {
        // Days of one week, oldest DateStamp first; getWeeks uses this to fill each week's
        // dayList.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.WeekId.eq(weekId)
        ).orderAsc(
                PrescriptionListDayDao.Properties.DateStamp
        ).list();
        if (list == null) {
            list = new ArrayList<>();
        }

        return list;
    }

    public void saveDays(List<PrescriptionListDay> days) {
        if (days == null || days.isEmpty()) {
            return;
        }
        final List<PrescriptionListDay> copy = new ArrayList<>();
        copy.addAll(days);
        // saveDays and updateDays both lock dayDao, so they run one at a time. The snapshot is
        // written in one transaction with insertOrReplace, so existing days are overwritten by
        // key.
        synchronized (dayDao) {
            dayDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PrescriptionListDay day : copy) {
                        dayDao.getSession().insertOrReplace(day);
                    }
                }
            });
        }
    }

    public PrescriptionListDay getDayByDate(long userId, long prescriptionId, String currentDate) {
        // First day for the user and prescription whose CurrentDate equals the given string
        // exactly; stage is not filtered.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.UserId.eq(userId),
                PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionListDayDao.Properties.CurrentDate.eq(currentDate)
        ).limit(1).build().list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public PrescriptionListDay getLatestDay(long userId, long prescriptionId) {
        // Newest DateStamp for the user and prescription across all stages; null when none.
        List<PrescriptionListDay> list = dayDao.queryBuilder().where(
                PrescriptionListDayDao.Properties.UserId.eq(userId),
                PrescriptionListDayDao.Properties.PrescriptionId.eq(prescriptionId)
        ).orderDesc(
                PrescriptionListDayDao.Properties.DateStamp
        ).limit(1).build().list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public void updateDay(PrescriptionListDay day) {
        dayDao.update(day);
    }

    public void updateDays(List<PrescriptionListDay> days) {
        if (days == null || days.isEmpty()) {
            return;
        }

        final List<PrescriptionListDay> copy = new ArrayList<>();
        copy.addAll(days);
        // Uses update, not insertOrReplace, so only rows already stored by key change; runs under
        // the same dayDao lock as saveDays.
        synchronized (dayDao) {
            dayDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PrescriptionListDay day : copy) {
                        dayDao.getSession().update(day);
                    }
                }
            });
        }
    }

    public void insertHeartRate(PrescriptionHeartRate heartRate) {
        // Writes only the heart-rate row with a plain insert; its available list is not stored,
        // unlike saveHeartRates.
        heartRateDao.insert(heartRate);
    }

    public void saveHeartRates(List<PrescriptionHeartRate> rates) {
        if (rates == null || rates.isEmpty()) {
            return;
        }

        final List<PrescriptionHeartRate> copy = new ArrayList<>();
        copy.addAll(rates);
        // Under the heartRateDao lock, each record is written with insertOrReplace in one
        // transaction. A non-null available list replaces all stored rows for that appId. An empty
        // list therefore clears them, while a null list leaves them as stored.
        synchronized (heartRateDao) {
            heartRateDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PrescriptionHeartRate heartRate : copy) {
                        heartRateDao.getSession().insertOrReplace(heartRate);
                        List<AvailableData> availableList = heartRate.getAvailableList();
                        if (availableList != null) {
                            // Server copies carry no id, so the stored ones are removed first.
                            availableDataDao.queryBuilder().where(AvailableDataDao.Properties.AppId.eq(heartRate.getAppId())).buildDelete().executeDeleteWithoutDetachingEntities();
                            availableDataDao.insertOrReplaceInTx(availableList);
                        }
                    }
                }
            });
        }
    }

    public void saveAvailableData(List<AvailableData> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        final List<AvailableData> copy = new ArrayList<>();
        copy.addAll(list);
        // Each row is inserted or replaced by key in one transaction; unlike saveHeartRates, rows
        // already stored for the same appId are not deleted first.
        synchronized (availableDataDao) {
            availableDataDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (AvailableData data : copy) {
                        availableDataDao.getSession().insertOrReplace(data);
                    }
                }
            });
        }
    }

    public List<AvailableData> getAvailableData(String heartRateAppId) {
        // All rows for one heart-rate appId, in no set order; never null.
        List<AvailableData> list = availableDataDao.queryBuilder().where(
                AvailableDataDao.Properties.AppId.eq(heartRateAppId)
        ).list();
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public List<PrescriptionHeartRate> getHeartRates(long userId, long prescriptionId, long startDate, long endDate) {
        // StartDate and EndDate must match exactly, so a record covering a wider or shifted range
        // is not found.
        List<PrescriptionHeartRate> heartRates = heartRateDao.queryBuilder().where(
                PrescriptionHeartRateDao.Properties.UserId.eq(userId),
                PrescriptionHeartRateDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionHeartRateDao.Properties.StartDate.eq(startDate),
                PrescriptionHeartRateDao.Properties.EndDate.eq(endDate)
        ).list();
        // Returns null, not an empty list, when nothing matches. Otherwise each record gets its
        // available list through one getAvailableData query apiece.
        if (heartRates == null || heartRates.isEmpty()) {
            return null;
        } else {
            for (PrescriptionHeartRate heartRate : heartRates) {
                List<AvailableData> heartRateDataList = getAvailableData(heartRate.getAppId());
                heartRate.setAvailableList(heartRateDataList);
            }
        }
        return heartRates;
    }

    public List<PrescriptionHeartRate> getUnuploadedHeartRates(long userId, long prescriptionId) {
        // Records with IsUpload 0 for the user and prescription; available lists are not attached.
        List<PrescriptionHeartRate> heartRates = heartRateDao.queryBuilder().where(
                PrescriptionHeartRateDao.Properties.UserId.eq(userId),
                PrescriptionHeartRateDao.Properties.PrescriptionId.eq(prescriptionId),
                PrescriptionHeartRateDao.Properties.IsUpload.eq(0)
        ).list();
        if (heartRates == null) {
            heartRates = new ArrayList<>();
        }
        return heartRates;
    }

    public void updateHeartRates(List<PrescriptionHeartRate> rates) {
        if (rates == null || rates.isEmpty()) {
            return;
        }

        final List<PrescriptionHeartRate> copy = new ArrayList<>();
        copy.addAll(rates);
        // Only heart-rate rows are updated; their AvailableData rows stay as stored.
        synchronized (heartRateDao) {
            heartRateDao.getSession().runInTx(new Runnable() {
                @Override
                public void run() {
                    for (PrescriptionHeartRate heartRate : copy) {
                        heartRateDao.getSession().update(heartRate);
                    }
                }
            });
        }
    }

    public PrescriptionHeartRate getLatestHeartRate(long prescriptionId) {
        // Filters by the logged-in user rather than a parameter and takes the newest by Created;
        // the available list is not attached.
        List<PrescriptionHeartRate> list = heartRateDao.queryBuilder().where(
                PrescriptionHeartRateDao.Properties.UserId.eq(CalroviaApplication.getLoginUserId2()),
                PrescriptionHeartRateDao.Properties.PrescriptionId.eq(prescriptionId)
        ).orderDesc(
                PrescriptionHeartRateDao.Properties.Created
        ).limit(1).list();
        if (list == null || list.isEmpty()) {
            return null;
        }
        return list.get(0);
    }

    public PrescriptionHeartRate getHeartRate(String appId) {
        // Loads by string key without attaching the available list.
        return heartRateDao.load(appId);
    }

    public List<PrescriptionHeartRate> getHeartRatesByDay(long userId, String dayId) {
        // All records for the day and user, without available lists and in no set order.
        return heartRateDao.queryBuilder().where(
                PrescriptionHeartRateDao.Properties.DayId.eq(dayId),
                PrescriptionHeartRateDao.Properties.UserId.eq(userId)
        ).list();
    }
}
