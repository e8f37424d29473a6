/*
 * Open helper that applies the blood-pressure record column migrations when the schema version
 * rises.
 */
package gz.calrovia.weidong.ui.activity.bloodpressure.bloodpressuremanager.database.migration;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.db.dao.DaoMaster;

public class UpgradeOpenHelper extends DaoMaster.OpenHelper {
    // 自定义数据库适配器
    public UpgradeOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    // 复写onUpgrade方法
    // 数据库可以按版本升级通过循环的自加实现跨版本更新
    // oldVersion表示旧的版本号，newVersion表示新的版本号，当旧的版本号不大于新的版本号的时候，一直循环升级
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each version from oldVersion through newVersion inclusive is visited. For example, 2 to
        // 4 visits 2 (Remark), 3 (Created) and 4 (nothing). Versions without a case do nothing,
        // and reruns are harmless because addColumn skips existing columns.
        while (oldVersion <= newVersion) {
            switch (oldVersion) {
                case 2: // 添加备注字段
                    new RemarkColumnUpgrade().upgrade(db);
                    break;
                case 3: // 添加创建时间字段
                    new CreatedColumnUpgrade().upgrade(db);
                    break;
            }
            oldVersion++;
        }
    }
}
