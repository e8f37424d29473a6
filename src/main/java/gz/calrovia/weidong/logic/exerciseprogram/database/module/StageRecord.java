/*
 * Holds one stage of an exercise program: its stage number, start and end dates stored as ints,
 * mid and sup heart-rate bands, aerobic assessments before and after, maximum rate, exercise
 * count, status and target times. The date methods compare today's value from TimeUtils.dateToInt
 * with startDate and endDate to decide locking and the current week or day, so both fields must
 * use that same int form. Records are equal and hash by id when ids are present, and they sort by
 * stage number. They travel between components as a Parcelable written and read in one fixed field
 * order.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.module;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import gz.calrovia.weidong.utils.TimeUtils;

import java.util.Date;

/**
 * 运动计划阶段 实体
 */

public class StageRecord implements Parcelable, Comparable<StageRecord> {

    /**
     * 阶段
     */
    private int stage;
    /**
     * 开始时间
     */
    private int startDate;
    /**
     * 结束时间
     */
    private int endDate;
    /**
     * 中等强度 low
     */
    private int midHeartrateLow;
    /**
     * 中等强度 high
     */
    private int midHeartrateHig;
    /**
     * 大强度 low
     */
    private int supHeartrateLow;
    /**
     * 大强度 high
     */
    private int supHeartrateHig;
    /**
     * 训练前有氧运动能力评估
     */
    private float beforeAerobics;
    /**
     * 训练后有氧运动能力评估
     */
    private float afterAerobics;
    /**
     * 最大运动心率
     */
    private int maxHeartrate;
    /**
     * 运动次数
     */
    private int exerCount;
    /**
     * 状态
     */
    private int status;
    /**
     * When non-empty, this alone decides equals and hashCode.
     */
    private String id;
    private String programId;
    private long updated;
    /**
     * 每周目标总时间，逗号分隔的三个值
     */
    private String weekExetime;
    /**
     * 每个阶段目标总时间
     */
    private String stageExetime;
    /**
     * 感觉
     */
    private String exerciseFeel;

    private String created;

    public boolean isLock() {
        // Stages 1 and below are never locked. For later stages only status 1 can lock, and only
        // while today lies outside startDate to endDate. For stage 2 with status 1 and today
        // before startDate this returns true; with status 0 it returns false on any day.
        if (stage <= 1) return false;
        if (status == 1) {
            int today = TimeUtils.dateToInt(new Date());
            if (today < startDate || today > endDate) return true;
        } else {
            return false;
        }
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Equality by id applies only when both records have a non-empty id. Otherwise it falls
        // back to reference identity, so two records without ids but with equal fields are still
        // unequal.
        if (o instanceof StageRecord && !TextUtils.isEmpty(this.getId())) {
            StageRecord record = (StageRecord) o;
            if (!TextUtils.isEmpty(record.getId())) {
                return record.getId().equals(this.getId());
            }
        }
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        // Consistent with equals: hashed by id when non-empty, otherwise by identity.
        if (!TextUtils.isEmpty(this.getId())) {
            return this.getId().hashCode();
        }
        return super.hashCode();
    }

    /**
     * Always returns three ints parsed from the comma-separated weekExetime. A null string gives
     * all zeros, a part that fails to parse stays 0, and parts beyond the third are dropped
     * because the out-of-range store is caught along with the parse errors. For example
     * "30,x,45,60" gives {30, 0, 45}.
     */
    public int[] getIntWeekExetime() {
        int[] array = new int[3];
        if (this.weekExetime != null) {
            // split keeps surrounding spaces, so a part such as " 45" fails to parse and leaves
            // that slot at 0.
            String[] tempString = this.weekExetime.split(",");
            for (int i = 0; i < tempString.length; i++) {
                try {
                    array[i] = Integer.parseInt(tempString[i]);
                } catch (Exception e) {
                }
            }
        }
        return array;
    }

    /**
     * Reads in the exact order writeToParcel writes, which starts with id and programId rather
     * than following the declaration order; both methods must change together.
     */
    protected StageRecord(Parcel in) {
        id = in.readString();
        programId = in.readString();
        stage = in.readInt();
        startDate = in.readInt();
        endDate = in.readInt();
        midHeartrateLow = in.readInt();
        midHeartrateHig = in.readInt();
        supHeartrateLow = in.readInt();
        supHeartrateHig = in.readInt();
        beforeAerobics = in.readFloat();
        afterAerobics = in.readFloat();
        maxHeartrate = in.readInt();
        exerCount = in.readInt();
        status = in.readInt();
        created = in.readString();
        updated = in.readLong();
        weekExetime = in.readString();
        stageExetime = in.readString();
        exerciseFeel = in.readString();
    }

    public static final Creator<StageRecord> CREATOR = new Creator<StageRecord>() {
        @Override
        public StageRecord createFromParcel(Parcel in) {
            return new StageRecord(in);
        }

        @Override
        public StageRecord[] newArray(int size) {
            return new StageRecord[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the wire contract with the Parcel constructor; inserting a field here
        // without the same change there shifts every later value.
        parcel.writeString(id);
        parcel.writeString(programId);
        parcel.writeInt(stage);
        parcel.writeInt(startDate);
        parcel.writeInt(endDate);
        parcel.writeInt(midHeartrateLow);
        parcel.writeInt(midHeartrateHig);
        parcel.writeInt(supHeartrateLow);
        parcel.writeInt(supHeartrateHig);
        parcel.writeFloat(beforeAerobics);
        parcel.writeFloat(afterAerobics);
        parcel.writeInt(maxHeartrate);
        parcel.writeInt(exerCount);
        parcel.writeInt(status);
        parcel.writeString(created);
        parcel.writeLong(updated);
        parcel.writeString(weekExetime);
        parcel.writeString(stageExetime);
        parcel.writeString(exerciseFeel);
    }

    /**
     * 获取目前是第几周
     *
     * @return 未开始时为 1，已结束时为 12
     */
    public int getExerciseCurrentWeek() {
        // Counts weeks across the whole program at three weeks per stage, so stage 2 starts at
        // week 4.
        int weekCount;
        int today = TimeUtils.dateToInt(new Date());
        if (startDate > today) {
            weekCount = 1;
        } else if (today > endDate) {
            weekCount = 12;
        } else if (today < startDate || today > endDate) {
            weekCount = 1;
        } else {
            // Days are counted from 1 on startDate, and a partial week rounds up: day 7 is week 1
            // and day 8 is week 2. A count of zero or less is treated as week 1.
            int dayCount = TimeUtils.daysBetween(startDate, today);
            dayCount += 1;
            int gap = 0;
            if (dayCount > 0) {
                gap = dayCount / 7;
                if (dayCount % 7 > 0) gap += 1;
            } else {
                gap = 1;
            }
            // Adds the weeks of earlier stages: stage 2 on day 10 gives gap 2 and week 3 + 2 = 5.
            weekCount = ((stage - 1) * 3) + gap;
        }
        return weekCount;
    }

    /**
     * 获取目前是阶段中的第几周
     */
    public int getStageCurrentWeek() {
        // Week within this stage only: 3 once today passes endDate, 1 before startDate, otherwise
        // the rounded-up week of the day count, so day 14 gives 2 and day 15 gives 3.
        int weekCount;
        int today = TimeUtils.dateToInt(new Date());
        if (today > endDate) {
            weekCount = 3;
        } else if (today < startDate || today > endDate) {
            weekCount = 1;
        } else {
            int dayCount = TimeUtils.daysBetween(startDate, today);
            dayCount += 1;
            int gap = 0;
            if (dayCount > 0) {
                gap = dayCount / 7;
                if (dayCount % 7 > 0) gap += 1;
            } else {
                gap = 1;
            }
            weekCount = gap;
        }
        return weekCount;
    }

    /**
     * 获取目前是阶段中的第几天
     *
     * @return 不在阶段内时为 -1
     */
    public int getStageCurrentDay() {
        // The daysBetween result is made 1-based by adding one, and both startDate and endDate
        // count as inside the stage.
        int today = TimeUtils.dateToInt(new Date());
        int dayCount = -1;
        if (today < startDate || today > endDate) {
            dayCount = -1;
        } else {
            dayCount = TimeUtils.daysBetween(startDate, today);
            dayCount += 1;
        }
        return dayCount;
    }

    /**
     * Stores each value as given, without checks.
     */
    public StageRecord(String id, String programId, int stage, int startDate, int endDate, int midHeartrateLow, int midHeartrateHig, int supHeartrateLow, int supHeartrateHig, float beforeAerobics, float afterAerobics, int maxHeartrate, int exerCount, int status, String created, long updated, String weekExetime, String stageExetime, String exerciseFeel) {
        this.id = id;
        this.programId = programId;
        this.stage = stage;
        this.startDate = startDate;
        this.endDate = endDate;
        this.midHeartrateLow = midHeartrateLow;
        this.midHeartrateHig = midHeartrateHig;
        this.supHeartrateLow = supHeartrateLow;
        this.supHeartrateHig = supHeartrateHig;
        this.beforeAerobics = beforeAerobics;
        this.afterAerobics = afterAerobics;
        this.maxHeartrate = maxHeartrate;
        this.exerCount = exerCount;
        this.status = status;
        this.created = created;
        this.updated = updated;
        this.weekExetime = weekExetime;
        this.stageExetime = stageExetime;
        this.exerciseFeel = exerciseFeel;
    }

    /**
     * Leaves id null, so equality falls back to reference identity until setId gives the record an
     * id.
     */
    public StageRecord() {
    }

    @Override
    public String toString() {
        // Lists every field except id and programId.
        return "StageRecord{" +
                "stage=" + stage +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", midHeartrateLow=" + midHeartrateLow +
                ", midHeartrateHig=" + midHeartrateHig +
                ", supHeartrateLow=" + supHeartrateLow +
                ", supHeartrateHig=" + supHeartrateHig +
                ", beforeAerobics=" + beforeAerobics +
                ", afterAerobics=" + afterAerobics +
                ", maxHeartrate=" + maxHeartrate +
                ", exerCount=" + exerCount +
                ", status=" + status +
                ", created='" + created + '\'' +
                ", updated=" + updated +
                ", weekExetime='" + weekExetime + '\'' +
                ", stageExetime='" + stageExetime + '\'' +
                ", exerciseFeel='" + exerciseFeel + '\'' +
                '}';
    }

    @Override
    public int compareTo(@NonNull StageRecord o) {
        // Orders by stage number ascending, so sorting puts stage 1 first. Two records of the same
        // stage compare as 0 even when their ids differ and equals returns false.
        return ((Integer) this.stage).compareTo(o.stage);
    }

    public String getId() {
        return id;
    }

    /**
     * Changing the id changes hashCode, so a record already held in a hash-based collection should
     * not have its id changed while it is there.
     */
    public void setId(String id) {
        this.id = id;
    }

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public int getStage() {
        return stage;
    }

    public void setStage(int stage) {
        this.stage = stage;
    }

    public int getStartDate() {
        return startDate;
    }

    public void setStartDate(int startDate) {
        this.startDate = startDate;
    }

    public int getEndDate() {
        return endDate;
    }

    public void setEndDate(int endDate) {
        this.endDate = endDate;
    }

    public int getMidHeartrateLow() {
        return midHeartrateLow;
    }

    public void setMidHeartrateLow(int midHeartrateLow) {
        this.midHeartrateLow = midHeartrateLow;
    }

    public int getMidHeartrateHig() {
        return midHeartrateHig;
    }

    public void setMidHeartrateHig(int midHeartrateHig) {
        this.midHeartrateHig = midHeartrateHig;
    }

    public int getSupHeartrateLow() {
        return supHeartrateLow;
    }

    public void setSupHeartrateLow(int supHeartrateLow) {
        this.supHeartrateLow = supHeartrateLow;
    }

    public int getSupHeartrateHig() {
        return supHeartrateHig;
    }

    public void setSupHeartrateHig(int supHeartrateHig) {
        this.supHeartrateHig = supHeartrateHig;
    }

    public float getBeforeAerobics() {
        return beforeAerobics;
    }

    public void setBeforeAerobics(float beforeAerobics) {
        this.beforeAerobics = beforeAerobics;
    }

    public float getAfterAerobics() {
        return afterAerobics;
    }

    public void setAfterAerobics(float afterAerobics) {
        this.afterAerobics = afterAerobics;
    }

    public int getMaxHeartrate() {
        return maxHeartrate;
    }

    public void setMaxHeartrate(int maxHeartrate) {
        this.maxHeartrate = maxHeartrate;
    }

    public int getExerCount() {
        return exerCount;
    }

    public void setExerCount(int exerCount) {
        this.exerCount = exerCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public String getWeekExetime() {
        return weekExetime;
    }

    public void setWeekExetime(String weekExetime) {
        this.weekExetime = weekExetime;
    }

    public String getStageExetime() {
        return stageExetime;
    }

    public void setStageExetime(String stageExetime) {
        this.stageExetime = stageExetime;
    }

    public String getExerciseFeel() {
        return exerciseFeel;
    }

    public void setExerciseFeel(String exerciseFeel) {
        this.exerciseFeel = exerciseFeel;
    }
}
