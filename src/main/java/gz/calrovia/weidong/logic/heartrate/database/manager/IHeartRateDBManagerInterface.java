/*
 * Declares the continuous heart rate storage that HeartRateDBManager implements: a lookup by
 * measurement day, a lookup of rows not yet uploaded, two ways to set the upload flag, and single
 * insert, list insert and update.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRate;

import java.util.List;

public interface IHeartRateDBManagerInterface {
    List<HeartRate> getHeartRateListByMeasurementDate(long userId, String MeasurementDate);
    List<HeartRate> getHeartRateListByIsNotUpload(long userId);
    int updateIsUploadTag(long userId, int isUpload);
    int uploadIsUploadTagById(long userId, List<String> ids, int isUpload);
    long insertHeartRate(HeartRate mHeartRate);
    void insertHeartRateList(List<HeartRate> mHeartRateList);
    void updateHeartRate(HeartRate mHeartRate);
}
