package gz.calrovia.weidong.ui.activity.sleep37;

import gz.calrovia.pedometer.util.CalendarUtil;
import gz.calrovia.weidong.logic.sleep.module.SleepStatisticsRecord;
import gz.calrovia.weidong.logic.sleep.module.SleepWeekRecord;
import gz.calrovia.weidong.ui.activity.sleep37.view.calendar.component.CalendarUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * The statistics page's periods from the first night to now, oldest first: weeks from Monday to
 * Sunday (SleepWeekRecord, as SleepStatisticsRecord.init takes a week), or calendar months. Each starts empty (SleepStatisticsRecord.init fills it).
 */
public class SleepRecordUtils {

    public static List<SleepStatisticsRecord> getWeekRecords(long firstTs, long now) {
        List<SleepStatisticsRecord> records = new ArrayList<>();
        Calendar start = Calendar.getInstance();
        start.setTimeInMillis(CalendarUtils.weekStart(firstTs));
        while (start.getTimeInMillis() <= now) {
            long begin = start.getTimeInMillis();
            start.add(Calendar.DAY_OF_YEAR, 7);
            records.add(new SleepWeekRecord(begin, start.getTimeInMillis() - 1));
        }
        return records;
    }

    public static List<SleepStatisticsRecord> getMonthRecords(long firstTs, long now) {
        List<SleepStatisticsRecord> records = new ArrayList<>();
        Calendar start = CalendarUtil.monthStart(new Date(firstTs));
        while (start.getTimeInMillis() <= now) {
            long begin = start.getTimeInMillis();
            start.add(Calendar.MONTH, 1);
            records.add(new SleepStatisticsRecord(begin, start.getTimeInMillis() - 1, false));
        }
        return records;
    }
}
