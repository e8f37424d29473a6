/*
 * Holds one stored exercise program of a user, plus two values that are not columns: the stage
 * list and the age the heart-rate zones were made for. Apart from getCurrentStageRecord, every
 * member is a plain getter or setter with no checks, so callers must fill stages before asking for
 * the current stage.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.module;

import java.util.Date;
import java.util.List;

import gz.calrovia.weidong.logic.exerciseprogram.preference.ProgramPreference;
import gz.calrovia.weidong.utils.TimeUtils;

/**
 * One row of table EXERCISE_PROGRAM_RECORD (ExerciseProgramRecordDao).
 */
public class ExerciseProgramRecord {

    private String id;
    private long userId;
    private int programType;
    /**
     * The dates are int fields, while created is a String and updated a long; these types differ
     * and must be kept when the row is mapped.
     */
    private int startDate;
    private int endDate;
    private int status;
    private int progress;
    private int progressWeek;
    private String created;
    private long updated;
    /** The stages the server sends with the program; not a column. */
    private List<StageRecord> stages;
    /** The age the server made the program's heart-rate zones for; not a column. */
    private int age;

    /**
     * Leaves every field at its default, null or 0, so a record made this way has no stages until
     * setStages is called.
     */
    public ExerciseProgramRecord() {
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

    public int getProgramType() {
        return programType;
    }

    public void setProgramType(int programType) {
        this.programType = programType;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgressWeek() {
        return progressWeek;
    }

    public void setProgressWeek(int progressWeek) {
        this.progressWeek = progressWeek;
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

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public List<StageRecord> getStages() {
        return stages;
    }

    public void setStages(List<StageRecord> stages) {
        this.stages = stages;
    }

    /**
     * The stage whose dates hold today, or null.
     */
    public StageRecord getCurrentStageRecord() {
        // Reads the clock on each call, so the same record can give a different stage once the day
        // changes; what a null stages list yields is decided by findStageRecord.
        return ProgramPreference.findStageRecord(TimeUtils.dateToInt(new Date()), stages);
    }

}
