/*
 * Holds a flat alarm record for a device and user and converts device alarm configs into it. The
 * time becomes an HH:mm string, the weeks digits become a comma list, and one-shot alarms get the
 * start of the day they next fire on. checkDataValidity then decides whether a record has every
 * required field.
 */
package gz.calrovia.weidong.logic.sleep.database.module;

import android.text.TextUtils;

import com.calrovia.common.DateUtils2;
import com.calrovia.component.devicemanager.bean.devicesetting.AlarmClockCfg;

import gz.calrovia.weidong.application.CalroviaApplication;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@Deprecated
public class ClockInfo {

    // 启睡
    public static final int TYPE_SLEEP = 1;
    // 唤醒
    public static final int TYPE_WAKE  = 2;

    // uuid
    private String          uuid;

    // 设备mac
    private String          deviceId;

    // 用户Id
    private Long            userId;

    // 闹钟时间
    private String          clock;

    // 闹钟类型：1启睡 2唤醒
    private Integer         clockType;

    // 星期设置（每天一位，逗号分隔）
    private String          weekDays;

    // 闹钟次序
    private Integer         clockIndex;

    // 存储该闹钟表示的日期
    private Long            clockDate;

    // 扩展字段：数据来源，2与设备交互
    private Integer         dataSource;

    // 扩展字段：是否已删除
    private Integer         deleted;

    // 扩展字段：是否开启：0未开启 1开启
    private Integer         switched;

    public ClockInfo() {
    }

    public ClockInfo(String uuid) {
        this.uuid = uuid;
    }

    public ClockInfo(String uuid, String deviceId, Long userId, String clock, Integer clockType, String weekDays, Integer clockIndex, Long clockDate) {
        this.uuid = uuid;
        this.deviceId = deviceId;
        this.userId = userId;
        this.clock = clock;
        this.clockType = clockType;
        this.weekDays = weekDays;
        this.clockIndex = clockIndex;
        this.clockDate = clockDate;
    }

    public String getUuid() {
        return this.uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public String getClock() {
        return this.clock;
    }

    public void setClock(String clock) {
        this.clock = clock;
    }

    public Integer getClockType() {
        return this.clockType;
    }

    public void setClockType(Integer clockType) {
        this.clockType = clockType;
    }

    public String getWeekDays() {
        return this.weekDays;
    }

    public void setWeekDays(String weekDays) {
        this.weekDays = weekDays;
    }

    public Integer getClockIndex() {
        return this.clockIndex;
    }

    public void setClockIndex(Integer clockIndex) {
        this.clockIndex = clockIndex;
    }

    public Long getClockDate() {
        return this.clockDate;
    }

    public void setClockDate(Long clockDate) {
        this.clockDate = clockDate;
    }

    public Integer getDataSource() {
        return this.dataSource;
    }

    public void setDataSource(Integer dataSource) {
        this.dataSource = dataSource;
    }

    public Integer getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Integer deleted) {
        this.deleted = deleted;
    }

    public Integer getSwitched() {
        return this.switched;
    }

    public void setSwitched(Integer switched) {
        this.switched = switched;
    }

    /**
     * Returns null for a null list. Otherwise it returns one entry per config in order, each with
     * a 1-based index from its position; a null config gives a null entry.
     */
    public static List<ClockInfo> convertCfgToInfoList(List<AlarmClockCfg> cfgList, String macAddress) {
        if (null == cfgList)
            return null;
        int size = cfgList.size();
        List<ClockInfo> clockInfoList = new ArrayList<ClockInfo>();
        for (int i = 0; i < size; i++) {
            AlarmClockCfg cfg = cfgList.get(i);
            ClockInfo temp = convertCfgToInfo(cfg, macAddress, i + 1);
            clockInfoList.add(temp);
        }
        return clockInfoList;
    }

    public static ClockInfo convertCfgToInfo(AlarmClockCfg cfg, String macAddress, int clockIndex) {
        if (null == cfg)
            return null;
        ClockInfo info = new ClockInfo();
        info.setUuid(cfg.getUuid());
        // The user id comes from the current login at conversion time, not from the config.
        info.setUserId(CalroviaApplication.getLoginUserId2());
        info.setDeviceId(macAddress);

        // Zero-pads hour and minute, so hour 8 and minute 5 become 08:05.
        info.setClock(String.format("%02d", cfg.getStartHour()) + ":" + String.format("%02d", cfg.getStartMin()));
        if (!TextUtils.isEmpty(cfg.getWeeks())) {// 不为空
            StringBuffer temp = new StringBuffer();
            // Subtracting 48 from each character's byte turns an ASCII digit into its number, so
            // the weeks string 1111100 becomes 1,1,1,1,1,0,0. An empty or null weeks string leaves
            // weekDays null.
            byte[] t = cfg.getWeeks().getBytes();
            int len = t.length;
            for (int i = 0; i < len; i++) {
                if (i != 0) {
                    temp.append(",");
                }
                temp.append(t[i] - 48);
            }
            info.setWeekDays(temp.toString());
        }

        // Only device clock type 1 maps to 2; every other type maps to 0.
        if (cfg.getClockType() == 1)
            info.setClockType(2);
        else
            info.setClockType(0);

        if (cfg.isEnable())
            info.setSwitched(1);
        else
            info.setSwitched(0);
        info.setDataSource(2);

        // 闹钟时间
        if ("0000000".equals(cfg.getWeeks())) {
            long alarmClockTime = DateUtils2.getTimeOfToday(cfg.getStartHour(), cfg.getStartMin(), 0);
            long nowTime = System.currentTimeMillis();
            long todayStartTime = DateUtils2.getDayStart(new Date(nowTime)).getTime();
            if (nowTime >= alarmClockTime) {
                info.setClockDate(todayStartTime + 24 * 3600 * 1000);
            } else {
                info.setClockDate(todayStartTime);
            }
        }
        // The index is stored as given, with no range check.
        info.setClockIndex(clockIndex);
        return info;
    }

    /**
     * Fails on any null required field. It then fails on an empty device id, clock or uuid, or a
     * non-positive user id or clock date. weekDays, switched, dataSource and deleted are not
     * checked, and a converted repeating alarm fails because its clockDate stays null.
     */
    public boolean checkDataValidity(boolean isNeedCheckIndex) {
        // 出现下面情况则表示数据不全或为空
        if (getDeviceId() == null || getUserId() == null || getClock() == null || getClockDate() == null || getUuid() == null
                || getClockIndex() == null || getClockType() == null) {
            return false;
        }

        if (getDeviceId().isEmpty() || getUserId() <= 0 || getClock().isEmpty() || getClockDate() <= 0 || getUuid().isEmpty()) {
            return false;
        }

        return true;
    }

}
