/*
 * Schedules local notifications through the JPush SDK and keeps each schedule in the database so
 * it can be rebuilt. Public calls post runnables onto one handler, so database work and
 * notification changes run in posting order. scheduleNotification reuses the stored row for an
 * alarmId or inserts one, and uses that row id as the notification id. cancelAlarms deletes rows
 * and removes notifications by the same id. Each notification also embeds its schedule as
 * ExtraData JSON, which JPushAlarmReceiver reads to schedule the next repeat.
 */
package gz.calrovia.weidong.utils.alarm;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

import com.alibaba.fastjson.JSON;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.db.DataService;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class JPushAlarmManager {

    private Context context;
    private Handler mainHandler;
    private Handler workerHandler;

    private static JPushAlarmManager instance;

    private AlarmRecordRepository recordRepository;

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * the context they pass.
     */
    public static synchronized JPushAlarmManager getInstance(Context context) {
        if (instance == null) {
            instance = new JPushAlarmManager(context);
        }
        return instance;
    }

    /**
     * Keeps the application context rather than the one passed in; a null context leaves the field
     * null for the later JPush calls.
     */
    private JPushAlarmManager(Context context) {
        recordRepository = DataService.getInstance().getAlarmRecordDbManager();
        if (context != null) {
            this.context = context.getApplicationContext();
        }
        // mainHandler receives ApplicationHolder's background handler, and every runnable in this
        // class is posted to it.
        this.mainHandler = ApplicationHolder.getBackgroundHandler();
        this.workerHandler = ApplicationHolder.getMainHandler();
        reloadAllAlarms();
    }

    /**
     * Feeds each stored row back into scheduleNotification. That method finds the existing row by
     * alarmId, so no duplicate row is inserted and the notification keeps its id.
     */
    public void reloadAllAlarms() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AlarmRecord> list = recordRepository.queryAll();
                if (list != null && list.size() > 0) {
                    for (AlarmRecord record : list) {
                        scheduleNotification(record.getAlarmId(), record.getTitle()
                                , record.getContent(), record.getExtra(), record.getStartMillis()
                                , record.getIntervalMillis());
                    }
                }
            }
        });
    }

    /**
     * Called with ExtraData parsed from a delivered notification. The original startMillis is
     * passed on, and scheduleNotification advances it past the current time. Null input is
     * ignored.
     */
    public void scheduleAlarm(ExtraData extraData) {
        if (extraData == null) return;
        scheduleNotification(extraData.getAlarmId()
                , extraData.getTitle(), extraData.getSubTitle(), extraData.getExtra()
                , extraData.getStartMillis(), extraData.getIntervalMillis());
    }

    /**
     * Deletes each row with this alarmId and removes the local notification whose id equals that
     * row's id. This runs later on the handler, not before the method returns.
     */
    public void cancelAlarms(final String alarmId) {

        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                List<AlarmRecord> list = recordRepository.queryByAlarmId(alarmId);
                if (list != null && list.size() > 0) {
                    for (AlarmRecord record : list) {
                        recordRepository.deleteRecord(record);
                        Logger.debug("删除记录" + record);
                        JPushInterface.removeLocalNotification(context, record.getId());
                    }
                }
            }
        });
    }

    /**
     * Sets today's date at hour:minute with seconds 0 and passes map as the interval. Example: at
     * 10:00, with hour 8, minute 30 and a one-day interval, the start lies in the past, so it is
     * moved to tomorrow 8:30. With interval 0, no notification is added.
     */
    public void addAlarmAt(String alarmId, String title, String subTitle, JumpData jumpData, int hour, int minute, long map) {
        Calendar myCalendar = Calendar.getInstance();
        myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE), hour, minute, 0);
        replaceAlarm(alarmId, title, subTitle, jumpData != null ? jumpData.toJson() : "", myCalendar.getTimeInMillis(), map);
    }


    /**
     * Both steps post to the same handler, so the old rows are deleted before the new schedule
     * looks up its alarmId; it then inserts a fresh row with a new id.
     */
    public void replaceAlarm(String alarmId, String title, String subTitle, String extra, long startMillis, long millis) {
        cancelAlarms(alarmId);
        scheduleNotification(alarmId, title, subTitle, extra, startMillis, millis);
    }

    /**
     * Returns silently, inside the runnable, when alarmId, title or content is empty.
     */
    public void scheduleNotification(final String alarmId, final String title, final String content
            , final String extra, final long startMillis, final long intervalMillis) {
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(alarmId)) return;
                if (TextUtils.isEmpty(title)) return;
                if (TextUtils.isEmpty(content)) return;
                //保存附加信息
                String extData = new ExtraData().setAlarmId(alarmId)
                        .setTitle(title).setSubTitle(content)
                        .setStartMillis(startMillis).setIntervalMillis(intervalMillis)
                        .setExtra(extra).toJson();

                // An existing row for this alarmId (the first one if there are several) supplies
                // the id. Otherwise a new row is inserted and its id is used, so repeats of one
                // alarm keep one notification id.
                List<AlarmRecord> list = recordRepository.queryByAlarmId(alarmId);
                long id = (list != null && list.size() != 0) ? list.get(0).getId() : saveAlarmRecord(alarmId, title, content, extra, startMillis, intervalMillis);

                JPushLocalNotification ln = new JPushLocalNotification();
                ln.setTitle(title);
                ln.setContent(content);
                // Stays at startMillis for a future start and for one-shots; only the repeat
                // branch advances it. This is also the time the debug log prints.
                long nextStart = startMillis; //下次提醒时间点

                if (intervalMillis == 0) {  //设置间隔为0 且设置时间在当前时间之前 表示该提醒已过期
                    if (startMillis < System.currentTimeMillis()) {
                        return;
                    }
                    if (startMillis > System.currentTimeMillis()) {
                        //如果设置提醒的时间在当前时间之后则设置为该时间点提醒
                        ln.setBroadcastTime(startMillis);
                    }
                } else {  //设置间隔为非0的循环提醒情况
                    if (startMillis > System.currentTimeMillis()) {
                        // 开始时间大于当前时间 提醒点位设置为开始时间
                        nextStart = startMillis;
                        ln.setBroadcastTime(nextStart);
                    } else {
                        // 如果开始时间不大于当前时间则需要计算第一次提醒点位
                        // 在下一个点位大于当前时间的时候设为提醒点位
                        do {
                            // Steps whole intervals from the start: with start 9:00, interval 1 h
                            // and now 10:30, it gives 10:00 and then 11:00, which is used. The
                            // body runs at least once, so a start exactly equal to now moves one
                            // interval ahead.
                            nextStart += intervalMillis;
                        } while (nextStart < System.currentTimeMillis());
                        //取到的点位不小于当前时间，即下一个有效提醒点位
                        ln.setBroadcastTime(nextStart);
                    }
                }


                // The database row id doubles as the JPush notification id, and cancelAlarms
                // relies on this to remove it.
                ln.setNotificationId(id);

                // JPushAlarmReceiver parses the notification extra back into ExtraData to
                // reschedule repeats and to pass to its hooks.
                ln.setExtras(extData);
                JPushInterface.addLocalNotification(context, ln);
                Logger.debug("alarmId为：" + alarmId + " 设置时间为：" + new Date(nextStart) + " 间隔为：" + intervalMillis);

            }
        });
    }

    private long saveAlarmRecord(String alarmId, String title, String content, String extra, long startMillis, long intervalMillis) {
        AlarmRecord ar = new AlarmRecord();
        ar.setAlarmId(alarmId);
        ar.setTitle(title);
        ar.setContent(content);
        ar.setStartMillis(startMillis);
        ar.setIntervalMillis(intervalMillis);
        ar.setExtra(extra);
        Logger.debug("增加定时记录:" + ar);
        return recordRepository.insertRecord(ar);
    }

    /**
     * Runs on the calling thread rather than the handler and deletes stored rows only; it makes no
     * removeLocalNotification calls.
     */
    public void clearAlarms() {
        recordRepository.deleteAll();
    }


    /**
     * Describes the target for a notification tap and is stored as JSON in the extra field; toJson
     * and fromJson round-trip it with fastjson.
     */
    public static class JumpData implements Serializable {
        private static final long serialVersionUID = 1L;
        String viewType;
        String appJumpSchema;
        String data;

        public String getViewType() {
            return viewType;
        }

        public JumpData setViewType(String viewType) {
            this.viewType = viewType;
            return this;
        }

        public String getAppJumpSchema() {
            return appJumpSchema;
        }

        public JumpData setAppJumpSchema(String appJumpSchema) {
            this.appJumpSchema = appJumpSchema;
            return this;
        }

        public String getData() {
            return data;
        }

        public JumpData setData(String data) {
            this.data = data;
            return this;
        }

        public String toJson() {
            return JSON.toJSONString(this);
        }

        public static JumpData fromJson(String json) {
            return JSON.parseObject(json, JumpData.class);
        }

    }


    /**
     * The full schedule carried in each notification's extras, so the receiver can hand it back to
     * scheduleAlarm. Setters return this so calls chain, and subTitle holds the notification
     * content.
     */
    public static class ExtraData implements Serializable {
        private static final long serialVersionUID = 1L;
        private String alarmId;
        private String Title;
        private String subTitle;
        private long startMillis;
        private long intervalMillis;
        private String extra;

        public String getAlarmId() {
            return alarmId;
        }

        public ExtraData setAlarmId(String alarmId) {
            this.alarmId = alarmId;
            return this;
        }

        public String getTitle() {
            return Title;
        }

        public ExtraData setTitle(String title) {
            Title = title;
            return this;
        }

        public String getSubTitle() {
            return subTitle;
        }

        public ExtraData setSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public long getIntervalMillis() {
            return intervalMillis;
        }

        public ExtraData setIntervalMillis(long intervalMillis) {
            this.intervalMillis = intervalMillis;
            return this;
        }

        public long getStartMillis() {
            return startMillis;
        }

        public ExtraData setStartMillis(long startMillis) {
            this.startMillis = startMillis;
            return this;
        }

        public String getExtra() {
            return extra;
        }

        public ExtraData setExtra(String extra) {
            this.extra = extra;
            return this;
        }


        public String toJson() {
            return JSON.toJSONString(this);
        }

        public static ExtraData fromJson(String json) {
            return JSON.parseObject(json, ExtraData.class);
        }

    }
}
