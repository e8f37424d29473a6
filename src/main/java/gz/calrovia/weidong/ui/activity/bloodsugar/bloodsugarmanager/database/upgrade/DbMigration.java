package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.upgrade;

import com.tencent.wcdb.database.SQLiteDatabase;

/**
 * One step of a database schema upgrade.
 */
public  abstract class DbMigration {
	/**
	 * Applies this one step to the open database in place; it is called once per version step, in
	 * ascending order.
	 */
	public abstract void migrate(SQLiteDatabase db);
}
