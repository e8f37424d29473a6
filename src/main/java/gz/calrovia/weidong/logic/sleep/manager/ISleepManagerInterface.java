package gz.calrovia.weidong.logic.sleep.manager;

import gz.calrovia.weidong.logic.sleep.database.module.SleepAnalysisResult;
import gz.calrovia.weidong.logic.sleep.database.module.SleepOrigin;

import java.util.List;

/**
 * Sleep data access. Record and analysis lookups report through delegates. getSleepResultbyUserId
 * is the one call that returns its list directly.
 */
public interface ISleepManagerInterface {
	
	/**
	 * 获取睡眠分析记录
	 * 
	 * @param userId 用户ID
	 * @param size 记录条数
	 * @param currentPage 页号
	 */
	void getAnalysisResultRecords(long userId, long size, int currentPage, ISleepResultDelegate delegate);
	
	/**
	 * 获取睡眠原始记录
	 * 
	 * @param userId 用户ID
	 * @param size 记录条数
	 * @param currentPage 页号
	 */
	void getOriginRecords(long userId, long size, int currentPage, ISleepOriginDelegate delegate);

    /**
     * 上传睡眠明细记录
     * @param listOrigin
     */
    void uploadOriginRecord(List<SleepOrigin> listOrigin);
    /**
     * 上传睡眠分析
     * @param listAnalysisResult
     */
    void uploadAnalysisRecord(List<SleepAnalysisResult> listAnalysisResult);

    /**
     * Synchronous version of the analysis lookup, paged by currentPage and pagesize.
     */
    public List<SleepAnalysisResult> getSleepResultbyUserId(long userId,int currentPage,int pagesize);

	/**
	 * 添加睡眠观察者
	 * @param observer new observer
	 */
	void addSleepObserver(ISleepChangedObserver observer);

	/**
	 * 移除睡眠观察者
	 * @param observer observer need be removed.
	 */
	void removeSleepObserver(ISleepChangedObserver observer);
}
