package gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.upgrade;

import android.content.Context;

import com.tencent.wcdb.database.SQLiteDatabase;

import gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.module.DaoMaster;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;

/**
 * Open helper that upgrades the database by running one migration class per version step.
 */
public class UpgradeHelper extends DaoMaster.OpenHelper {
	public UpgradeHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		BloodSugarLogger.logMessage("bp DB  onUpgrade  from  " + oldVersion + " to " + newVersion);
		// Runs one step per version, in ascending order: going from 3 to 5 loads the classes
		// suffixed 3 and then 4, and none load when the two versions are equal.
		for (int i = oldVersion; i < newVersion; i++) {
			BloodSugarLogger.logMessage("bp DB  onUpgrade " + oldVersion);
			try {
				// migration classes are looked up by name with the source version as suffix
				DbMigration migration = (DbMigration) Class.forName("gz.calrovia.weidong.ui.activity.bloodsugar.bloodsugarmanager.database.upgrade.DBMigrationHelper" + i).newInstance();
				if (migration != null) {
					migration.migrate(db);
				}
			} catch (ClassCastException e) {
				e.printStackTrace();
				// A step whose class cannot be cast or created is printed and fails the upgrade, so
				// the stored version is not raised. A version with no class has nothing to migrate.
				throw new RuntimeException(e);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (InstantiationException e) {
				e.printStackTrace();
				throw new RuntimeException(e);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
	}
}
