/*
 * Declares storage for heart rate samples taken during sport, which SportHeartRateDBManager
 * implements. It covers lookups of all rows, of rows not yet uploaded and of rows in a measurement
 * time range, plus upload flagging by id, inserts and updates.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRate;

import java.util.List;

public interface ISportHeartRateDBManagerInterface {
    List<SportHeartRate> getAllSportHeartRateList();
    List<SportHeartRate> getSportHeartRateListByIsNotUpload(long userId);
    int uploadIsUploadTagById(long userId, List<String> ids, int isUpload);
    long insertSportHeartRate(SportHeartRate mSportHeartRate);
    void insertSportHeartRateList(List<SportHeartRate> mSportHeartRateList);
    void updateSportHeartRate(SportHeartRate mSportHeartRate);
    List<SportHeartRate> getSportHeartRateListByRunningData(long userId, String startTime, String endTime);
}
