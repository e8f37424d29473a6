/*
 * Holds one user's feeling entry for an exercise program stage: a level from 1 to 5 plus optional
 * free text, along with ids, a date stamp and timestamps. The four static arrays are parallel
 * tables, and each getFeeling* method turns the stored level into a label or drawable id by
 * indexing its table at feelType - 1. The labels are read from the application's resources when
 * the class is first initialized, so ApplicationHolder must already hold the application by then.
 * The class is Serializable, so its instance fields travel through Java serialization.
 */
package gz.calrovia.weidong.logic.exerciseprogram.database.module;

import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.R;

import java.io.Serializable;

/**
 * 运动计划感觉记录 实体
 */

public class ExerciseFeelRecord implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Filled once during class initialization, so these labels stay fixed for the life of the
     * class after its first use.
     */
    public static final String[] FEELING_TYPE = new String[]{
            ApplicationHolder.getApplication().getResources().getString(R.string.feel_level_1),
            ApplicationHolder.getApplication().getResources().getString(R.string.feel_level_2),
            ApplicationHolder.getApplication().getResources().getString(R.string.feel_level_3),
            ApplicationHolder.getApplication().getResources().getString(R.string.feel_level_4),
            ApplicationHolder.getApplication().getResources().getString(R.string.feel_level_5)
    };

    /**
     * Same order as FEELING_TYPE: entry i belongs to feel level i + 1, so all four arrays must
     * keep five entries in matching order.
     */
    public static final int[] FEELING_IMAGE = new int[]{
            R.mipmap.bg_mood_1,
            R.mipmap.bg_mood_2,
            R.mipmap.bg_mood_3,
            R.mipmap.bg_mood_4,
            R.mipmap.bg_mood_5
    };

    public static final int[] FEELING_ICON = new int[]{
            R.mipmap.ic_mood_1,
            R.mipmap.ic_mood_2,
            R.mipmap.ic_mood_3,
            R.mipmap.ic_mood_4,
            R.mipmap.ic_mood_5
    };

    public static final int[] FEELING_ICON_SMALL = new int[]{
            R.mipmap.ic_reproy_mood1,
            R.mipmap.ic_reproy_mood2,
            R.mipmap.ic_reproy_mood3,
            R.mipmap.ic_reproy_mood4,
            R.mipmap.ic_reproy_mood5
    };

    private String id;
    private long userId;
    private String programId;
    private String stageId;
    private int dateStamp;
    /**
     * Must stay between 1 and 5 for the lookup getters below; the setter and constructor do not
     * check it.
     */
    private int feelType;           //1-5
    private String feeling;         //自定义文字
    private String created;
    private long updated;

    public ExerciseFeelRecord(String id, long userId, String programId, String stageId, int dateStamp, int feelType, String feeling, String created, long updated) {
        this.id = id;
        this.userId = userId;
        this.programId = programId;
        this.stageId = stageId;
        this.dateStamp = dateStamp;
        this.feelType = feelType;
        this.feeling = feeling;
        this.created = created;
        this.updated = updated;
    }

    public ExerciseFeelRecord() {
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

    public String getProgramId() {
        return programId;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }

    public int getDateStamp() {
        return dateStamp;
    }

    public void setDateStamp(int dateStamp) {
        this.dateStamp = dateStamp;
    }

    public int getFeelType() {
        return feelType;
    }

    public void setFeelType(int feelType) {
        this.feelType = feelType;
    }

    public String getFeeling() {
        return feeling;
    }

    public void setFeeling(String feeling) {
        this.feeling = feeling;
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

    /**
     * Level 3 reads index 2, the third label. A level of 0 (the default left by the no-arg
     * constructor) or above 5 throws ArrayIndexOutOfBoundsException here and in the three getters
     * that follow.
     */
    public String getFeelingType() {
        return FEELING_TYPE[feelType - 1];
    }

    public int getFeelingImage() {
        return FEELING_IMAGE[feelType - 1];
    }

    public int getFeelingIcon() {
        return FEELING_ICON[feelType - 1];
    }

    public int getFeelingIconSmall() {
        return FEELING_ICON_SMALL[feelType - 1];
    }
}
