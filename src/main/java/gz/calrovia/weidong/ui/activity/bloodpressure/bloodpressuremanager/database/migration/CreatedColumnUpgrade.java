/*
 * Migration step that adds the Created column to BP_RECORD_ENTITY as a long with default 0; any
 * exception is printed and not rethrown.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.migration;

import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.BpRecordEntityDao;

public class CreatedColumnUpgrade extends ColumnUtil {

    public void upgrade(SQLiteDatabase webDatabase) {
        String tableName = "BP_RECORD_ENTITY";
        try{
            addColumn(webDatabase, tableName, BpRecordEntityDao.Properties.Created.columnName,
                    long.class, "0");
        }catch (Exception e){
            e.printStackTrace();
        }

    }
}
