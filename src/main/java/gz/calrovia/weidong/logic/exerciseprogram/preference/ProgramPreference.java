/*
 * Stores per-user exercise program values in shared preferences; most keys live in a file named
 * after the logged-in user's id, so each user gets separate values. It holds stage read marks,
 * sync values and an aerobics count, each defaulting to 0. Day values go to separate per-day files
 * instead, not tied to the user. Two helpers pick the stage whose start-to-end range contains an
 * integer date.
 */
package gz.calrovia.weidong.logic.exerciseprogram.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.storage.SharedPrefs;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.exerciseprogram.database.module.StageRecord;
import gz.calrovia.weidong.utils.TimeUtils;

import java.util.List;

public class ProgramPreference {
    public static String getPreferenceName() {
        return "ProgramPreference_"+ CalroviaApplication.getLoginUserIdString();
    }

    /**
     * Each day has its own file named day_ plus the day string; the type number is the key and the
     * boolean is stored as the text true or false.
     */
    public static void saveDayValue(String day,int type,boolean value){
        SharedPreferences preferences=ApplicationHolder.getApplication().getSharedPreferences("day_"+day,Context.MODE_PRIVATE);
        preferences.edit().putString(String.valueOf(type), String.valueOf(value)).apply();
    }

    public static String getDayValue(String day,int type){
        SharedPreferences preferences=ApplicationHolder.getApplication().getSharedPreferences("day_"+day,Context.MODE_PRIVATE);
        // An empty string comes back when nothing was saved for that day and type, which callers
        // must tell apart from true or false.
        return preferences.getString(String.valueOf(type),"");
    }

    public static void saveString(String key, String value) {
        String preferenceName=getPreferenceName();
        SharedPrefs.getInstance().putString(preferenceName,key,value);
    }

    public static String getString(String key, String defValue) {
        String preferenceName=getPreferenceName();
        return SharedPrefs.getInstance().getString(preferenceName,key,defValue);
    }

    public static boolean isStageRecordRead(String id) {
        // A stage counts as read once its key holds a value above 0; markStageRecordRead stores 1.
        return SharedPrefs.getInstance().getInt(getPreferenceName(),"key_read_stagerecord"+id,0)>0;
    }

    public static void markStageRecordRead(String id) {
        SharedPrefs.getInstance().putInt(getPreferenceName(),"key_read_stagerecord"+id,1);
    }

    /**
     * Returns the first stage in list order whose range includes the date at either end, or null
     * for a null or empty list or no match.
     */
    public static StageRecord findStageRecord(int date, List<StageRecord> stages) {
        if(stages != null && stages.size() > 0){
            for(int i=0;i<stages.size();i++){
                StageRecord stage = stages.get(i);
                if(date>=stage.getStartDate() && date<=stage.getEndDate()){
                    return stage;
                }
            }
        }
        return null;
    }

    /**
     * 日期未出现在任何周期内时，返回最接近的周期
     * @param date 日期
     * @param stages 周期列表
     */
    public static StageRecord findStageRecordOrNearest(int date, List<StageRecord> stages) {
        if(stages != null && stages.size() > 0){
            for(int i=0;i<stages.size();i++){
                StageRecord stage = stages.get(i);
                if(date>=stage.getStartDate() && date<=stage.getEndDate()){
                    return stage;
                }
            }
            // These checks rely on the list being in date order: a date before the first start
            // maps to the first stage, one after the last end to the last stage.
            if(date<stages.get(0).getStartDate()){
                return stages.get(0);
            }else if(date>stages.get(stages.size()-1).getEndDate()){
                return stages.get(stages.size()-1);
            }else{
                // A date in a gap between stages picks the stage with the smallest
                // TimeUtils.daysBetween distance to either its start or end; only a strictly
                // smaller distance replaces the choice, so on a tie the earlier stage in the list
                // wins, e.g. ending two days before and starting two days after keeps the first.
                StageRecord nearest = null;
                long best = Long.MAX_VALUE;
                for(StageRecord stage : stages){
                    long d = Math.min(Math.abs(TimeUtils.daysBetween(date, stage.getStartDate())), Math.abs(TimeUtils.daysBetween(date, stage.getEndDate())));
                    if(d<best){
                        best=d;
                        nearest=stage;
                    }
                }
                return nearest;
            }
        }
        return null;
    }

    /**
     * This and the sync values below are plain longs in the user's file, each reading 0 until
     * first saved.
     */
    public static void saveSyncFirstTimestamp(long timestamp){
        SharedPrefs.getInstance().putLong(getPreferenceName(),"key_sync_program_sport_data_firstts",timestamp);
    }

    public static long getSyncFirstTimestamp(){
        return SharedPrefs.getInstance().getLong(getPreferenceName(),"key_sync_program_sport_data_firstts",0L);
    }

    public static void saveSyncHistory(long data){
        SharedPrefs.getInstance().putLong(getPreferenceName(),"key_sync_program_sport_data_history",data);
    }

    public static long getSyncHistory(){
        return SharedPrefs.getInstance().getLong(getPreferenceName(),"key_sync_program_sport_data_history",0L);
    }

    public static void saveSyncSportNew(long data){
        SharedPrefs.getInstance().putLong(getPreferenceName(),"key_sync_program_sport_data_new",data);
    }

    public static long getSyncSportNew(){
        return SharedPrefs.getInstance().getLong(getPreferenceName(),"key_sync_program_sport_data_new",0L);
    }

    public static void saveSyncProgramNew(long data){
        SharedPrefs.getInstance().putLong(getPreferenceName(),"key_sync_program_new",data);
    }

    public static long getSyncProgramNew(){
        return SharedPrefs.getInstance().getLong(getPreferenceName(),"key_sync_program_new",0L);
    }

    public static void saveSyncProgramHistory(long data){
        SharedPrefs.getInstance().putLong(getPreferenceName(),"key_sync_program_history",data);
    }

    public static long getSyncProgramHistory(){
        return SharedPrefs.getInstance().getLong(getPreferenceName(),"key_sync_program_history",0L);
    }

    public static void saveAerobicsCount(int count){
        SharedPrefs.getInstance().putInt(getPreferenceName(),"key_count_aerobics",count);
    }

    public static int getAerobicsCount(){
        return SharedPrefs.getInstance().getInt(getPreferenceName(),"key_count_aerobics",0);
    }

}
