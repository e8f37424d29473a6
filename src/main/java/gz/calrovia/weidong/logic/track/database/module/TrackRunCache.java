/*
 * Holds the state of a run in progress: mode and recording-state codes, lists of start and
 * pause/end timestamps, two sets of start and current step and calorie counters, distance, last
 * speed, duration and the chosen sport type. getStartTimeString and getEndTimeString flatten the
 * time lists into comma-terminated text. The class implements Parcelable so the whole state can be
 * passed through an Android Parcel. writeToParcel and the Parcel constructor must handle the same
 * fields in the same order.
 */
package gz.calrovia.weidong.logic.track.database.module;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 运动 缓存
 */
public class TrackRunCache implements Parcelable {
    public TrackRunCache() {
    }

    private int trackType; //0: 户外 运动   1：室内跑步

    private int type;  // 0:正在户外记录跑步1:正在户外记录暂停中 2：正在户外记录未开始 3：正在室内记录跑步 4：正在室内记录暂停中 5：正在室内记录未开始
    /**
     * Starts as a non-null list, but setStartTime can replace it with null. addStartTime recreates
     * the list in that case, while getStartTimeString iterates it directly and so needs a non-null
     * list.
     */
    private List<Long> startTimes = new ArrayList<>(); // 开始时间   存到数据库的时候  逗号增加到末尾
    private List<Long> endTimes = new ArrayList<>(); //  暂停或者 结束时间  ，存到数据库的时候  逗号增加到末尾
    private int startStep; // 8点后的开始步数
    private int curStep;// 8点后的当前步数

    private float startCalorie; // 8点后的开始卡路里
    private float calorie; // 8点后的卡路里

    private float distance; //当前运动距离

    public float lastSpeed;

    private long durationTime; //当前运动时长
    private int sportType; //用户选择的运动类型  sportId



    private int startPhoneStep; // 0点后的开始步数  （手机）

    private int curPhoneStep;// 0点后的当前步数  （手机）

    private float startPhoneCalorie; // 0点后的开始卡路里  （手机）

    private float phoneCalorie; // 0点后的卡路里  （手机）



    public int getStartPhoneStep() {
        return startPhoneStep;
    }

    public TrackRunCache setStartPhoneStep(int startPhoneStep) {
        this.startPhoneStep = startPhoneStep;
        return this;
    }

    public int getCurPhoneStep() {
        return curPhoneStep;
    }

    public TrackRunCache setCurPhoneStep(int curPhoneStep) {
        this.curPhoneStep = curPhoneStep;
        return this;
    }

    public int getTrackType() {
        return trackType;
    }

    public TrackRunCache setTrackType(int trackType) {
        this.trackType = trackType;
        return this;
    }

    public float getStartPhoneCalorie() {
        return startPhoneCalorie;
    }

    public TrackRunCache setStartPhoneCalorie(float startPhoneCalorie) {
        this.startPhoneCalorie = startPhoneCalorie;
        return this;
    }

    public float getPhoneCalorie() {
        return phoneCalorie;
    }

    public TrackRunCache setPhoneCalorie(float phoneCalorie) {
        this.phoneCalorie = phoneCalorie;
        return this;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("TrackRunCache{");
        sb.append("type=").append(type);
        // The time lists go through helpers that return marker text, rather than an empty string,
        // when a list is null or empty.
        sb.append(", startTimes=").append(toStringStartTimes());
        sb.append(", endTimes=").append(toStringEndTimes());
        sb.append(", startStep=").append(startStep);
        sb.append(", curStep=").append(curStep);
        sb.append(", startCalorie=").append(startCalorie);
        sb.append(", calorie=").append(calorie);
        sb.append(", distance=").append(distance);
        sb.append(", lastSpeed=").append(lastSpeed);
        sb.append(", durationTime=").append(durationTime);
        sb.append(", sportType=").append(sportType);
        sb.append(", startPhoneStep=").append(startPhoneStep);
        sb.append(", curPhoneStep=").append(curPhoneStep);
        sb.append(", startPhoneCalorie=").append(startPhoneCalorie);
        sb.append(", phoneCalorie=").append(phoneCalorie);
        sb.append('}');
        return sb.toString();
    }

    /**
     * Appends each value followed by a comma; for example, [1000, 2000] gives "1000,2000,". A null
     * or empty list returns "start time is null".
     */
    private String toStringStartTimes() {
        StringBuilder stringBuilder = new StringBuilder();
        if (startTimes != null && startTimes.size() > 0) {
            for (int i = 0; i < startTimes.size(); i++) {
                stringBuilder.append(String.valueOf(startTimes.get(i))).append(",");
            }
        } else {
            return "start time is null";
        }
        return stringBuilder.toString();
    }
    private String toStringEndTimes() {
        StringBuilder stringBuilder = new StringBuilder();
        if (endTimes != null && endTimes.size() > 0) {
            for (int i = 0; i < endTimes.size(); i++) {
                stringBuilder.append(String.valueOf(endTimes.get(i))).append(",");
            }
        } else {
            return "end time is null";
        }
        return stringBuilder.toString();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getStartCalorie() {
        return startCalorie;
    }

    public void setStartCalorie(float startCalorie) {
        this.startCalorie = startCalorie;
    }

    public List<Long> getStartTime() {
        return startTimes;
    }

    /**
     * Produces the comma-terminated form that the field comment describes for storage; for
     * example, [1000, 2000] becomes "1000,2000," and an empty list becomes "". Splitting this text
     * on commas, as RunState.getStartTimeLong does, produces no entry for the trailing comma.
     */
    public String getStartTimeString() {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < startTimes.size(); i++) {
            stringBuilder.append(startTimes.get(i)).append(",");
        }
        return stringBuilder.toString();

    }

    public void setStartTime(List<Long> startTime) {
        this.startTimes = startTime;
    }

    /**
     * Replaces a null list with an empty one, so callers and getEndTimeString always receive a
     * list. The returned list is the live field, so anything added through it changes this cache.
     */
    public List<Long> getEndTime() {
        if (endTimes == null) {
            endTimes = new ArrayList<>();
        }
        return endTimes;
    }

    public String getEndTimeString() {
        StringBuilder stringBuilder = new StringBuilder();
        // Calls getEndTime on every pass, which keeps the null guard but returns the same list
        // object each time.
        for (int i = 0; i < getEndTime().size(); i++) {
            stringBuilder.append(getEndTime().get(i)).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Recreates the list if setStartTime left it null, then appends; there is no check for
     * ordering or duplicates.
     */
    public void addStartTime(Long startTime) {
        if (startTimes == null) {
            startTimes = new ArrayList<Long>();
        }
        startTimes.add(startTime);
    }

    /**
     * Same lazy creation as addStartTime, applied to the pause/end list.
     */
    public void addEndTime(Long endTime) {
        if (endTimes == null) {
            endTimes = new ArrayList<Long>();
        }
        endTimes.add(endTime);
    }

    public void setEndTime(List<Long> endTime) {
        this.endTimes = endTime;
    }

    public int getStartStep() {
        return startStep;
    }

    public void setStartStep(int startStep) {
        this.startStep = startStep;
    }

    public int getCurStep() {
        return curStep;
    }

    public void setCurStep(int curStep) {
        this.curStep = curStep;
    }

    public float getCalorie() {
        return calorie;
    }

    public void setCalorie(float calorie) {
        this.calorie = calorie;
    }

    public float getDistance() {
        return distance;
    }

    public void setDistance(float distance) {
        this.distance = distance;
    }

    public long getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(long durationTime) {
        this.durationTime = durationTime;
    }

    public int getSportType() {
        return sportType;
    }

    public void setSportType(int sportType) {
        this.sportType = sportType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order defines the parcel layout. The Parcel constructor reads the same types
        // in exactly this order, and any mismatch would shift every field that follows.
        dest.writeInt(this.trackType);
        dest.writeInt(this.type);
        // writeList tags each element with its type, so readList can rebuild the Long values using
        // the class loader passed to it.
        dest.writeList(this.startTimes);
        dest.writeList(this.endTimes);
        dest.writeInt(this.startStep);
        dest.writeInt(this.curStep);
        dest.writeFloat(this.startCalorie);
        dest.writeFloat(this.calorie);
        dest.writeFloat(this.distance);
        dest.writeFloat(this.lastSpeed);
        dest.writeLong(this.durationTime);
        dest.writeInt(this.sportType);
        dest.writeInt(this.startPhoneStep);
        dest.writeInt(this.curPhoneStep);
        dest.writeFloat(this.startPhoneCalorie);
        dest.writeFloat(this.phoneCalorie);
    }

    protected TrackRunCache(Parcel in) {
        this.trackType = in.readInt();
        this.type = in.readInt();
        // Fresh lists are assigned before readList fills them, so a restored cache always has
        // non-null time lists.
        this.startTimes = new ArrayList<Long>();
        in.readList(this.startTimes, Long.class.getClassLoader());
        this.endTimes = new ArrayList<Long>();
        in.readList(this.endTimes, Long.class.getClassLoader());
        this.startStep = in.readInt();
        this.curStep = in.readInt();
        this.startCalorie = in.readFloat();
        this.calorie = in.readFloat();
        this.distance = in.readFloat();
        this.lastSpeed = in.readFloat();
        this.durationTime = in.readLong();
        this.sportType = in.readInt();
        this.startPhoneStep = in.readInt();
        this.curPhoneStep = in.readInt();
        this.startPhoneCalorie = in.readFloat();
        this.phoneCalorie = in.readFloat();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel. newArray
     * supplies typed arrays of the requested size.
     */
    public static final Creator<TrackRunCache> CREATOR = new Creator<TrackRunCache>() {
        @Override
        public TrackRunCache createFromParcel(Parcel source) {
            return new TrackRunCache(source);
        }

        @Override
        public TrackRunCache[] newArray(int size) {
            return new TrackRunCache[size];
        }
    };
}
