/*
 * Declares the storage contract for single sport heart rate analysis records, which
 * SportHeartRateAnalysisDBManager implements. It covers not-uploaded lookups, upload flagging by
 * id, lookups by begin measurement date, inserts and updates, the record with the largest Updated
 * value, and compareInsert.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import gz.calrovia.weidong.logic.heartrate.database.module.SportHeartRateAnalysis;

import java.util.Date;
import java.util.List;

public interface ISportHeartRateAnalysisDBManagerInterface {
    List<SportHeartRateAnalysis> getSportHeartRateAnalysisListByIsNotUpload(long userId);
    int uploadIsUploadTagById(long userId, List<String> ids, int isUpload);
    /**
     * The Date overload returns every match as a list, while the String overload returns a single
     * record.
     */
    List<SportHeartRateAnalysis> getSportHeartRateAnalysisByBeginMeasureDate(long userId, Date begnMesureDate);
    SportHeartRateAnalysis getSportHeartRateAnalysisByBeginMeasureDate(long userId, String begnMesureDate);
    long insertSportHeartRateAnalysis(SportHeartRateAnalysis mSportHeartRateAnalysis);
    void insertSportHeartRateAnalysisList(List<SportHeartRateAnalysis> mSportHeartRateAnalysisList);
    SportHeartRateAnalysis getFirstUpdateTimeHeartRateAnalysis(long userId);
    void updateSportHeartRateAnalysis(SportHeartRateAnalysis sportHeartRateAnalysis);
    void compareInsert(SportHeartRateAnalysis netSportHeartRateAnalysis, SportHeartRateAnalysis dbSportHeartRateAnalysis);
}
