/*
 * Describes one day in a resting heart-rate view: the resting rate taken from a HeartRateAnalysis,
 * plus calendar facts about that day's timestamp. setTime(long) is where the date fields are
 * computed, using one Calendar shared by every instance, so those fields are only meaningful after
 * it has run. The record is Parcelable, and it writes and reads its fields in one fixed, matching
 * order.
 */
package gz.calrovia.weidong.logic.heartrate.database.module;

import android.os.Parcel;
import android.os.Parcelable;

import com.calrovia.common.DateFormatUtils;
import com.calrovia.common.DateUtils2;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.utils.DateUtils;

import java.util.Calendar;
import java.util.Date;

public class RestingHeartRecord implements Parcelable {

    /**
     * Starts at -1, a value distinct from the 0 that a missing resting rate yields through
     * setHeartRateAnalysis.
     */
    private int heartRate = -1;
    private long time;
    private String ymdTime;
    private String strTime;
    private String strWeek;
    private boolean isMonday;
    private boolean isOneForMonth;
    private int weekIndex;
    private int dayOfMonth;

    public int getWeekIndex() {
        return weekIndex;
    }

    /**
     * A null analysis leaves the rate unchanged. Otherwise getSilentHeartRate supplies 0 for a
     * missing value, so this int assignment never unboxes null.
     */
    public void setHeartRateAnalysis(HeartRateAnalysis analysis) {
        if (analysis != null) {
            heartRate = analysis.getSilentHeartRate();
        }
    }

    public String getStrWeek() {
        return strWeek;
    }

    public boolean isMonday() {
        return isMonday;
    }

    public int getHeartRate() {
        return heartRate;
    }

    private boolean isEndForMonth;

    public boolean isEndForMonth() {
        return isEndForMonth;
    }

    public void setHeartRate(int heartRate) {
        this.heartRate = heartRate;
    }

    public long getTime() {
        return time;
    }

    public boolean isOneForMonth() {
        return isOneForMonth;
    }

    /**
     * Parses the text with DateUtils2.parseDate, then derives every date field through
     * setTime(long).
     */
    public void setTime(String time) {
        Date date = DateUtils2.parseDate(time);
        setTime(date.getTime());
    }

    /**
     * One static Calendar with Monday as the first day of the week, reused by setTime(long) on
     * every record; each call overwrites its time.
     */
    private static Calendar mCalendar;
    static {
        //设置星期一为一个星期的起始
        mCalendar = Calendar.getInstance();
        mCalendar.setFirstDayOfWeek(Calendar.MONDAY);
    }

    public void setTime(long newTime) {
        this.ymdTime = DateFormatUtils.formatTimestamp(newTime, "yyyy-MM-dd");
        mCalendar.setTimeInMillis(newTime);
        isMonday = mCalendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
        // weekIndex counts from Tuesday: Tuesday 1, Wednesday 2 up to Sunday 6, and Monday 7, so
        // Monday comes last.
        switch (mCalendar.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                weekIndex = 7;
                break;

            case Calendar.TUESDAY:
                weekIndex = 1;
                break;

            case Calendar.WEDNESDAY:
                weekIndex = 2;
                break;

            case Calendar.THURSDAY:
                weekIndex = 3;
                break;

            case Calendar.FRIDAY:
                weekIndex = 4;
                break;

            case Calendar.SATURDAY:
                weekIndex = 5;
                break;

            case Calendar.SUNDAY:
                weekIndex = 6;
                break;
        }
        strWeek = DateUtils.getWeekdayName(mCalendar, newTime);
        isOneForMonth = mCalendar.get(Calendar.DAY_OF_MONTH) == 1;

        // getActualMaximum follows the month of the timestamp, for example 28 in a non-leap
        // February. isEndForMonth is therefore true on the 28th there, and on the 31st in January.
        int maxDay = mCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        isEndForMonth = mCalendar.get(Calendar.DAY_OF_MONTH) == maxDay;

        // The day of the month followed by the wheel_day string resource, read through the
        // application instance, which must exist when setTime runs.
        strTime = mCalendar.get(Calendar.DAY_OF_MONTH) + CalroviaApplication.getInstance().getString(R.string.wheel_day);
        dayOfMonth = mCalendar.get(Calendar.DAY_OF_MONTH);
        this.time = newTime;

    }

    public int getDayOfMonth() {
        return dayOfMonth;
    }

    public String getStrTime() {
        return strTime;
    }

    public String getYmdTime() {
        return ymdTime;
    }

    @Override
    public String toString() {
        return "RestingHeartRecord{" +
                "heartRate=" + heartRate +
                ", ymdTime='" + ymdTime + '\'' +
                ", strWeek='" + strWeek + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes must match the Parcel constructor exactly, with isEndForMonth last on
     * both sides; a new field has to go at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.heartRate);
        dest.writeLong(this.time);
        dest.writeString(this.ymdTime);
        dest.writeString(this.strTime);
        dest.writeString(this.strWeek);
        dest.writeByte(this.isMonday ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isOneForMonth ? (byte) 1 : (byte) 0);
        dest.writeInt(this.weekIndex);
        dest.writeInt(this.dayOfMonth);
        dest.writeByte(this.isEndForMonth ? (byte) 1 : (byte) 0);
    }

    public RestingHeartRecord() {
    }

    protected RestingHeartRecord(Parcel in) {
        this.heartRate = in.readInt();
        this.time = in.readLong();
        this.ymdTime = in.readString();
        this.strTime = in.readString();
        this.strWeek = in.readString();
        this.isMonday = in.readByte() != 0;
        this.isOneForMonth = in.readByte() != 0;
        this.weekIndex = in.readInt();
        this.dayOfMonth = in.readInt();
        this.isEndForMonth = in.readByte() != 0;
    }

    public static final Parcelable.Creator<RestingHeartRecord> CREATOR = new Parcelable.Creator<RestingHeartRecord>() {
        @Override
        public RestingHeartRecord createFromParcel(Parcel source) {
            return new RestingHeartRecord(source);
        }

        @Override
        public RestingHeartRecord[] newArray(int size) {
            return new RestingHeartRecord[size];
        }
    };
}
