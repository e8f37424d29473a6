/*
 * Reads and writes the grade share image rows through the given dao. Reads come back sorted by
 * ascending grade group number, deleteAll empties the table, and saveAll writes a whole list in
 * one transaction, replacing rows whose keys already exist.
 */
package gz.calrovia.weidong.logic.step.database.manager;

import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.BaseDbManager;
import gz.calrovia.weidong.db.dao.GradeShareImgDao;
import gz.calrovia.weidong.logic.step.database.module.GradeShareImg;

import java.util.List;

/**
 * 等级分享图
 */
public class GradeShareImgManager extends BaseDbManager<GradeShareImgDao> {
    private SQLiteDatabase database;
    private SQLiteDatabase getDatabase() {
        return super.getDb();
    }

    private GradeShareImgDao gradeShareImgDao;
    public GradeShareImgManager(GradeShareImgDao dao) {
        super(dao);
        this.gradeShareImgDao = dao;
        database = this.getDatabase();
    }

    public List<GradeShareImg> loadAll() {
        // Sorting by GradeGroupNo gives callers the rows in group order, whatever order they were
        // inserted in.
        List<GradeShareImg> gradeInfoList = gradeShareImgDao.queryBuilder()
                .orderAsc(GradeShareImgDao.Properties.GradeGroupNo).build().list();
        return gradeInfoList;
    }


    public void deleteAll() {
        gradeShareImgDao.deleteAll();
    }

    public void saveAll(List<GradeShareImg> gradeInfoList) {
        // A null or empty list returns before the dao is touched, so no empty transaction is
        // opened.
        if (gradeInfoList == null || gradeInfoList.isEmpty()) {
            return;
        }
        gradeShareImgDao.insertOrReplaceInTx(gradeInfoList);
    }
}
