/*
 * Stores and looks up aerobics dictionary rows through the DAO passed to the base class, which
 * exposes it as dbDao. A save replaces any rows with matching keys in one transaction. A lookup
 * picks a single row by data type, sex, data version and age band.
 */
package gz.calrovia.weidong.logic.aerobic.database.manager;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.AerobicsDictionaryDao;
import gz.calrovia.weidong.logic.aerobic.database.module.AerobicsDictionary;

import java.util.List;

public class AerobicsDictionaryManager extends BaseDbManager<AerobicsDictionaryDao> {


    public AerobicsDictionaryManager(AerobicsDictionaryDao dbDao) {
        super(dbDao);
    }

    /**
     * 保存数据字典
     * @param list
     */
    public void saveDictionaries(List<AerobicsDictionary> list) {
        // The whole list is written in one transaction, so it is stored in full or not at all.
        this.dbDao.insertOrReplaceInTx(list);
    }

    /**
     * 查询数据字典数据
     *
     * @param type        数据类型
     * @param age         年龄
     * @param sex         性别
     * @param dataVersion 数据版本
     * @return
     */
    public AerobicsDictionary getDictionary(int type, int age, int sex, int dataVersion) {
        // Age bands are half-open, StartAge <= age < EndAge: with bands 20–30 and 30–40, age 30
        // selects only the second. There is no ordering, so if bands overlap, the database decides
        // which matching row limit(1) keeps. Returns null when no band matches.
        List<AerobicsDictionary> list = this.dbDao.queryBuilder()
                .where(AerobicsDictionaryDao.Properties.DataType.eq(type)
                        , AerobicsDictionaryDao.Properties.StartAge.le(age)
                        , AerobicsDictionaryDao.Properties.EndAge.gt(age)
                        , AerobicsDictionaryDao.Properties.Sex.eq(sex)
                        , AerobicsDictionaryDao.Properties.DataVersion.eq(dataVersion))
                .limit(1)
                .build().list();
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }
}
