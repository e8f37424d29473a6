/*
 * Declares the storage contract for heart rate analysis records, keyed by user. It covers
 * existence and count checks, lookups by id or by measurement date, paged and day, week or month
 * lists, single and list inserts, updates, a compareInsert merge of two records, and max and min
 * heart rate queries.
 */
package gz.calrovia.weidong.logic.heartrate.database.manager;

import gz.calrovia.weidong.logic.heartrate.database.module.HeartRateAnalysis;

import java.util.Date;
import java.util.List;

public interface IHeartRateAnalysisDBManagerInterface {
    boolean hasExist(long userId);
    int getTableCount(long userId);
    HeartRateAnalysis getHeartRateAnalysisById(long ID);
    HeartRateAnalysis getHeartRateAnalysisByDateStamp(long userId, long begnMesureDate);
    boolean hasHeartRateAnalysis(long userId);
    /**
     * The measurement date lookup is overloaded to take either a Date or a String.
     */
    HeartRateAnalysis getHeartRateAnalysisByMeasureDate(long userId, Date begnMesureDate);
    HeartRateAnalysis getHeartRateAnalysisByMeasureDate(long userId, String begnMesureDate);
    List<HeartRateAnalysis> getAllHeartRateAnalysisList(long userId, int startIndex);
    List<HeartRateAnalysis> getHeartRateAnalysisListByLimit(long userId, int startIndex, int size);
    /**
     * The timestamped paged list is overloaded to take the query date as a long or as a String.
     * Both also take a start index and a page size.
     */
    List<HeartRateAnalysis> getHeartRateAnalysisListByTsAndLimit(long userId, long queryDate, int startIndex, int size);
    List<HeartRateAnalysis> getHeartRateAnalysisListByTsAndLimit(long userId, String queryDate, int startIndex, int size);
    List<HeartRateAnalysis> getHeartRateAnalysisDayList(long userId, int size);
    List<HeartRateAnalysis> getHeartRateAnalysisWeekList(long userId, int size);
    List<HeartRateAnalysis> getHeartRateAnalysisMonthList(long userId, int size);
    long insertHeartRateAnalysis(HeartRateAnalysis mHeartRateAnalysis);
    void insertHeartRateAnalysisList(List<HeartRateAnalysis> mHeartRateAnalysisList);
    void updateHeartRateAnalysis(HeartRateAnalysis mHeartRateAnalysis);
    void compareInsert(HeartRateAnalysis netHeartRateAnalysis, HeartRateAnalysis dbHeartRateAnalysis);
    HeartRateAnalysis getLastHeartRateAnalysis(long userId);
    int[] getMaxAndMinHeartRate(long userId, String measureDate);
    int[] getMaxAndMinSilentHeartRate(long userId);
    int getLastSilentHeartRateBySleepCalculate(long userId, Date measureDate);
    HeartRateAnalysis getFirstUpdateTimeHeartRateAnalysis(long userId);
}
