/*
 * Stores step state rows that carry an hour id and reads them back per user. The reads return the
 * latest state of each day across a date range, one state for a single day, or every state whose
 * STATE is 1. Writes go through insertOrReplace, so a row with an existing key is replaced.
 * Queries run raw SQL on the base class's database handle and share readState, which tolerates
 * missing target columns.
 */
package gz.calrovia.weidong.logic.step.database.manager;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.StepStateDao;
import gz.calrovia.weidong.logic.step.database.module.StepState;
import gz.calrovia.weidong.utils.DateFormats;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class StepStateManager extends BaseDbManager<StepStateDao> {

    /**
     * Shared by all instances; every use in this class goes through formatDay, which locks on it
     * because SimpleDateFormat keeps mutable state while formatting.
     */
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat(DateFormats.getDatePattern());

    private SimpleDateFormat startOfDayFormat = new SimpleDateFormat("yyyy-MM-dd 00:00:00");

    private final int FIRST_VALUE = 1;

    private final int SECOND_VALUE = 2;

    private final int THIRD_VALUE = 3;

    private SQLiteDatabase database;

    private StepStateDao stepStateDao;

    public StepStateManager(StepStateDao dao) {
        super(dao);
        this.stepStateDao = dao;
        this.database = super.getDb();
    }

    // 保存记录
    public synchronized void saveAll(List<StepState> states) {
        if (states == null) {
            return;
        }

        for (int i = 0; i < states.size(); i++) {
            StepState state = states.get(i);
            save(state);
        }
    }

    public void save(StepState state) {
        stepStateDao.insertOrReplace(state);
    }

    // 按天查询最新的状态
    public List<StepState> findStatesBetween(String userId, Date start, Date end) {
        // The bounds are compared with strftime('%Y-%m-%d') text, so they match only if the date
        // pattern produces that form.
        String min = formatDay(start);
        String max = formatDay(end);
        Date today = new Date();
        DateUtils2.formatDate(today);
        List<StepState> states = new ArrayList<>();
        // Grouping by day with max(MEASUREMENT_TIME) takes the bare columns from each day's latest
        // row, newest day first, with both bounds inclusive. For example, a Tuesday with rows at
        // 08:00 and 20:00 yields its 20:00 row.
        String sql = "select * ,max(MEASUREMENT_TIME) from STEP_STATE where  USER_ID = ?  and length(MEASUREMENT_TIME) = 19 and strftime('%Y-%m-%d', MEASUREMENT_TIME) <= ? and strftime('%Y-%m-%d', MEASUREMENT_TIME) >= ?  group by strftime('%Y-%m-%d', MEASUREMENT_TIME) order by strftime('%Y-%m-%d', MEASUREMENT_TIME) desc ";
        // max is bound before min because the <= placeholder comes before the >= placeholder in
        // the SQL.
        Cursor cursor = database.rawQuery(sql, new String[]{userId, max, min});
        while (cursor.moveToNext()) {
            StepState state = readState(cursor);
            states.add(state);
        }
        cursor.close();
        return states;
    }

    // 查询当天的状态
    public StepState findStateOfDay(String userId, Date date) {
        String day = formatDay(date);
        // There is no ORDER BY, so when a day has several rows, the one returned is whichever
        // SQLite yields first.
        String sql = "select * from STEP_STATE where  USER_ID = ? and strftime('%Y-%m-%d', MEASUREMENT_TIME) = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{userId, day});
        StepState stepState = null;
        if (cursor != null && cursor.moveToFirst()) {
            stepState = readState(cursor);
        }
        if (cursor != null) {
            cursor.close();
        }
        return stepState;
    }

    // 查询 STATE 为 1 的状态
    public List<StepState> findActiveStates(String userId) {
        List<StepState> states = new ArrayList<>();
        String sql = "select * from STEP_STATE where  USER_ID = ? and STATE = ?";
        Cursor cursor = database.rawQuery(sql, new String[]{userId, "1"});
        while (cursor.moveToNext()) {
            StepState state = readState(cursor);
            states.add(state);
        }
        cursor.close();
        return states;
    }

    public void saveIfValid(StepState state) {
        // States with no hour id are skipped rather than written.
        if (state == null || TextUtils.isEmpty(state.getHourId())) {
            return;
        }
        stepStateDao.insertOrReplace(state);
    }

    private static String formatDay(Date date) {
        synchronized (dateFormat) {
            return dateFormat.format(date);
        }
    }

    private StepState readState(Cursor cursor) {
        StepState state = new StepState();
        state.setHourId(cursor.getString(cursor.getColumnIndex("HOUR_ID")));
        state.setUserId(cursor.getLong(cursor.getColumnIndex("USER_ID")));
        state.setMeasurementTime(cursor.getString(cursor.getColumnIndex("MEASUREMENT_TIME")));
        state.setState(cursor.getInt(cursor.getColumnIndex("STATE")));

        // getColumnIndex gives -1 when a query lacks the column, and in that case the target
        // fields keep the entity's defaults.
        int targetTypeIdx = cursor.getColumnIndex("TARGET_TYPE");
        int targetValueIdx = cursor.getColumnIndex("TARGET_VALUE");

        if (targetTypeIdx != -1) {
            state.setTargetType(cursor.getInt(targetTypeIdx));
        }
        if (targetValueIdx != -1) {
            state.setTargetValue(cursor.getDouble(targetValueIdx));
        }

        return state;
    }
}
