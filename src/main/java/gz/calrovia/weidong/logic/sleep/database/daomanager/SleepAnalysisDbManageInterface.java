package gz.calrovia.weidong.logic.sleep.database.daomanager;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;

import java.util.List;

/**
 * Persistence contract for sleep analysis results; day lookups take yyyy-MM-dd strings.
 */
public interface SleepAnalysisDbManageInterface {

	/**
	 * 新增L睡眠分析结果
	 * 
	 * @param record
	 */
	boolean addSleepAnalysis(SleepAnalysisResult record);

	/**
	 * 获取详细的睡眠分析结果
	 * 
	 * @param userId
	 * @return
	 */
	List<SleepAnalysisResult> findbyUserId(long userId, int offset,int limit);

	/**
	 * 获取详细的睡眠分析结果
	 * 
	 * @param id
	 * @return
	 */
	SleepAnalysisResult findbySleepAnalysisById(String id);

	/**
	 * 根据分析日期，查询一条睡眠结果详细
	 * 
	 * @param userid
	 * @param time
	 *            格式YYYY-MM-dd
	 * @return
	 */
	SleepAnalysisResult findSleepAnalysisByUserId(long userid, String time);
	
	/**
	 * Returns the user's result with the latest analysis time, or null when the user has none.
	 */
	SleepAnalysisResult findNewsSleepAnalysis(long userid);

	/**
	 * 获取一个时间段内用户睡眠结果
	 */
	List<SleepAnalysisResult> findBetweenTimeResult(long userId, String start, String end);

	 /**
     * 修改定时获取醒来时间数据
     *
     * @param result
     * @return
     */
    boolean updateGetUpTime(SleepAnalysisResult result);
    
    
    /**
     * 更新所有睡眠数据列表   服务器同步信息
     *
     * @param lists
     * @return
     */
    boolean updateAllData(final List<SleepAnalysisResult> lists);
    
    /**
     * True when the user has at least one stored analysis result.
     */
    boolean IsHasAnalysisResult(long userid);


    //查看未同步数据
    List<SleepAnalysisResult> findNoUploadResult(long userid, int limit);

    //统计用户睡眠分析结果数量
    int countSleepAnalysisByUserId(long userId);
}
