/*
 * Migration step that adds the Remark column to BP_RECORD_ENTITY as TEXT with an empty-string
 * default, and skips it when the column already exists.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.migration;

import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.BpRecordEntityDao;

public class RemarkColumnUpgrade extends ColumnUtil {

    public void upgrade(SQLiteDatabase webDatabase) {
        String tableName = "BP_RECORD_ENTITY";
        addColumn(webDatabase, tableName, BpRecordEntityDao.Properties.Remark.columnName,
                String.class, "");
    }
}
