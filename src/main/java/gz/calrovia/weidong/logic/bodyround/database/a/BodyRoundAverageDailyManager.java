/*
 * Stores and pages through a user's per-day averaged body-circumference rows through the injected
 * DAO.
 */
package gz.calrovia.weidong.logic.bodyround.database.a;

import com.calrovia.foundation.sqliteaccess.query.QueryBuilder;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.BodyRoundAverageDailyDao;
import gz.calrovia.weidong.logic.bodyround.database.module.BodyRoundAverageDaily;

import java.util.ArrayList;
import java.util.List;

public class BodyRoundAverageDailyManager extends BaseDbManager<BodyRoundAverageDailyDao> {

    private BodyRoundAverageDailyDao dao;

    public BodyRoundAverageDailyManager(BodyRoundAverageDailyDao dao) {
        super(dao);
        this.dao = dao;
    }

    public void saveAll(List<BodyRoundAverageDaily> list) {
        // A null or empty list writes nothing; otherwise the rows are handed together to
        // insertOrReplaceInTx.
        if (list == null || list.isEmpty())
            return;
        List<BodyRoundAverageDaily> saveList = new ArrayList<>();
        saveList.addAll(list);
        dao.insertOrReplaceInTx(saveList);
    }

    /**
     * pageIndex is zero-based and the offset is pageIndex * pageSize, so page 2 with size 20 skips
     * 40 rows. It then returns up to 20 rows whose Deleted flag is 0, oldest measurement date
     * first.
     */
    public List<BodyRoundAverageDaily> findPage(long userId, int pageIndex, int pageSize) {
        QueryBuilder<BodyRoundAverageDaily> builder = dao.queryBuilder();
        builder.where(BodyRoundAverageDailyDao.Properties.UserId.eq(userId), BodyRoundAverageDailyDao.Properties.Deleted.eq(0)).offset(pageIndex * pageSize).limit(pageSize).orderAsc(BodyRoundAverageDailyDao.Properties.MeasurementDate);
        return builder.list();
    }

}
