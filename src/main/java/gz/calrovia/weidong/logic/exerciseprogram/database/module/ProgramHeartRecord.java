/*
 * Holds the heart-rate data of one exercise session within a program stage: maximum and minimum
 * rate, the rates as one string, measurement start and end strings, time split into low, mid and
 * sup bands plus a total, a proposal value and an upload flag. It is Parcelable, so Android
 * rebuilds it through CREATOR, which calls the Parcel constructor. That constructor must read
 * fields in exactly the order and types that writeToParcel writes them. sumEffectiveTime derives
 * the only computed value, from the band times.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.module;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 运动计划运动心率纪录实体
 */

public class ProgramHeartRecord implements Parcelable {

    private String id;
    private long userId;
    private String programId;
    private String stageId;
    private int maxHartRate;
    private int minHartRate;
    /**
     * Kept as one string; this class neither parses it nor checks its format.
     */
    private String heartRates;
    private String beginMeasurementDate;
    private String endMeasurementDate;
    private long exerciseType;
    /**
     * Band times; only the mid and sup values feed sumEffectiveTime.
     */
    private int exerciseTimeLow;
    private int exerciseTimeMid;
    private int exerciseTimeSup;
    private int exerciseTime;
    private int proposal;
    private String created;
    private long updated;
    private boolean isUpload;

    /**
     * Reads values in the same sequence writeToParcel writes them. A field added to one method
     * must go in the same position in the other, or every later value is read into the wrong
     * field.
     */
    protected ProgramHeartRecord(Parcel in) {
        id = in.readString();
        userId = in.readLong();
        programId = in.readString();
        stageId = in.readString();
        maxHartRate = in.readInt();
        minHartRate = in.readInt();
        heartRates = in.readString();
        beginMeasurementDate = in.readString();
        endMeasurementDate = in.readString();
        exerciseType = in.readLong();
        exerciseTimeLow = in.readInt();
        exerciseTimeMid = in.readInt();
        exerciseTimeSup = in.readInt();
        exerciseTime = in.readInt();
        proposal = in.readInt();
        created = in.readString();
        updated = in.readLong();
        // The flag arrives as one byte; any non-zero byte counts as true, matching the 1 or 0 that
        // writeToParcel writes.
        isUpload  = (in.readByte() != 0);
    }

    /**
     * Parcelable requires this public static field. createFromParcel delegates to the Parcel
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<ProgramHeartRecord> CREATOR = new Creator<ProgramHeartRecord>() {
        @Override
        public ProgramHeartRecord createFromParcel(Parcel in) {
            return new ProgramHeartRecord(in);
        }

        @Override
        public ProgramHeartRecord[] newArray(int size) {
            return new ProgramHeartRecord[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The flags argument is not used; the write order here is the contract that the Parcel
     * constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel p, int i) {
        p.writeString(id);
        p.writeLong(userId);
        p.writeString(programId);
        p.writeString(stageId);
        p.writeInt(maxHartRate);
        p.writeInt(minHartRate);
        p.writeString(heartRates);
        p.writeString(beginMeasurementDate);
        p.writeString(endMeasurementDate);
        p.writeLong(exerciseType);
        p.writeInt(exerciseTimeLow);
        p.writeInt(exerciseTimeMid);
        p.writeInt(exerciseTimeSup);
        p.writeInt(exerciseTime);
        p.writeInt(proposal);
        p.writeString(created);
        p.writeLong(updated);
        // Encoded as a byte because the reading constructor decodes it with readByte.
        p.writeByte((byte) (isUpload ? 1 : 0));
    }

    /**
     * Counts only the mid and sup band times toward the effective total, leaving out
     * exerciseTimeLow and the separate exerciseTime field. For low 10, mid 20 and sup 5 it returns
     * 25.
     */
    public int sumEffectiveTime() {
        return exerciseTimeMid + exerciseTimeSup;
    }

    /**
     * Takes every field in declaration order; no value is validated or derived.
     */
    public ProgramHeartRecord(String id, long userId, String programId, String stageId, int maxHartRate, int minHartRate, String heartRates, String beginMeasurementDate, String endMeasurementDate, long exerciseType, int exerciseTimeLow, int exerciseTimeMid, int exerciseTimeSup, int exerciseTime, int proposal, String created, long updated, boolean isUpload) {
        this.id = id;
        this.userId = userId;
        this.programId = programId;
        this.stageId = stageId;
        this.maxHartRate = maxHartRate;
        this.minHartRate = minHartRate;
        this.heartRates = heartRates;
        this.beginMeasurementDate = beginMeasurementDate;
        this.endMeasurementDate = endMeasurementDate;
        this.exerciseType = exerciseType;
        this.exerciseTimeLow = exerciseTimeLow;
        this.exerciseTimeMid = exerciseTimeMid;
        this.exerciseTimeSup = exerciseTimeSup;
        this.exerciseTime = exerciseTime;
        this.proposal = proposal;
        this.created = created;
        this.updated = updated;
        this.isUpload = isUpload;
    }

    /**
     * Leaves strings null, numbers zero and isUpload false until setters fill them.
     */
    public ProgramHeartRecord() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getHeartRates() {
        return heartRates;
    }

    public void setHeartRates(String heartRates) {
        this.heartRates = heartRates;
    }

    public String getBeginMeasurementDate() {
        return beginMeasurementDate;
    }

    public void setBeginMeasurementDate(String beginMeasurementDate) {
        this.beginMeasurementDate = beginMeasurementDate;
    }

    public String getEndMeasurementDate() {
        return endMeasurementDate;
    }

    public void setEndMeasurementDate(String endMeasurementDate) {
        this.endMeasurementDate = endMeasurementDate;
    }

    public long getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(long exerciseType) {
        this.exerciseType = exerciseType;
    }

    public int getExerciseTimeLow() {
        return exerciseTimeLow;
    }

    public void setExerciseTimeLow(int exerciseTimeLow) {
        this.exerciseTimeLow = exerciseTimeLow;
    }

    public int getExerciseTimeMid() {
        return exerciseTimeMid;
    }

    public void setExerciseTimeMid(int exerciseTimeMid) {
        this.exerciseTimeMid = exerciseTimeMid;
    }

    public int getExerciseTimeSup() {
        return exerciseTimeSup;
    }

    public void setExerciseTimeSup(int exerciseTimeSup) {
        this.exerciseTimeSup = exerciseTimeSup;
    }

    public int getExerciseTime() {
        return exerciseTime;
    }

    public void setExerciseTime(int exerciseTime) {
        this.exerciseTime = exerciseTime;
    }

    public int getProposal() {
        return proposal;
    }

    public void setProposal(int proposal) {
        this.proposal = proposal;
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

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public boolean getIsUpload() {
        return isUpload;
    }

    public void setIsUpload(boolean isUpload) {
        this.isUpload = isUpload;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public int getMaxHartRate() {
        return maxHartRate;
    }

    public void setMaxHartRate(int maxHartRate) {
        this.maxHartRate = maxHartRate;
    }

    public int getMinHartRate() {
        return minHartRate;
    }

    public void setMinHartRate(int minHartRate) {
        this.minHartRate = minHartRate;
    }
}
