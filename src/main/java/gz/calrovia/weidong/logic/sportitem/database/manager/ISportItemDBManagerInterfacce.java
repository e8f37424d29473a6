/*
 * Storage for sport records: insert one, returning a long, or find a user's record by heart-rate
 * measurement date.
 */
package gz.calrovia.weidong.logic.sportitem.database.manager;

import gz.calrovia.weidong.logic.sportitem.database.module.SportItem;

public interface ISportItemDBManagerInterfacce {
	/*
	 * 添加运动记录
	 */
	public long insertSportItem(SportItem sportItem);
	
	/*
	 * 根据心率测量日期找到对应的运动记录
	 */
	public SportItem findSportItemBySportHeartRateMeasureDate(String userId,String measureDate);
}
