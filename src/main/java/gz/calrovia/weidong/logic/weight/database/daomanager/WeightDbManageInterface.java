package gz.calrovia.weidong.logic.weight.database.daomanager;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

import java.util.List;

/**
 * Storage contract for weight records. The offset and limit of getWeightRecordByUserId are passed
 * straight to the query, and records are keyed by their string id.
 */
public interface WeightDbManageInterface {
	/**
	 * 获取所有体重对象
	 * 
	 * @return
	 */
	public List<WeightRecord> getAllWeightList();

	/**
	 * 添加体重记录
	 * 
	 * @param weightRecord
	 *            体重记录
	 * @return 返回是否存储成功
	 */
	public boolean addWeightRecord(WeightRecord weightRecord);

	/**
	 * 修改体重记录
	 * 
	 * @param weightRecord
	 *            体重记录
	 * @return 是否更新成功
	 */
	public boolean updateWeightRecord(WeightRecord weightRecord);

	/**
	 * 获取一条体重记录
	 * 
	 * @param weightId
	 * @return
	 */
	public WeightRecord getWeightRecord(String weightId);

	/**
	 * 获取当前用户的体重数据
	 * 
	 * @param userId
	 *            当前用户的ID
	 * @param offset
	 *            要开始选择的位置（为-1则选择所有）
	 * @param limit
	 *            要选择数据的长度（为-1则选择所有）
	 * @return 当前用户的所有体重
	 */
	public List<WeightRecord> getWeightRecordByUserId(long userId,
			int offset, int limt);

	/**
	 * @param weightId
	 *            体重记录ID
	 * @return 是否此记录已经同步过
	 */
	public boolean isHaveWeightRecord(String weightId);
}
