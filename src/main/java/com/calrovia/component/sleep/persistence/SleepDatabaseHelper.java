/*
 * Upgrades the sleep database schema one version at a time. onUpgrade walks every version from
 * oldVersion up to newVersion minus one and applies the step registered for that version. Versions
 * 1, 2 and 10 add columns, 8 rebuilds the origin and result tables, and 12 creates the pillow
 * origin table. Any other version changes nothing.
 */
package com.calrovia.component.sleep.persistence;

import android.content.Context;

import com.calrovia.component.groupmanager.database.util.DaoMigrationUtil;
import com.calrovia.component.sleep.database.module.DaoMaster;
import com.calrovia.component.sleep.database.module.PillowSleepOriginDao;
import com.calrovia.component.sleep.database.module.SleepAnalysisResultDao;
import com.calrovia.component.sleep.database.module.SleepOriginDao;
import com.calrovia.component.sleep.database.module.SleepRemarkDao;
import com.calrovia.component.sleep.database.module.SleepRemarkLocalDao;
import com.calrovia.component.sleep.database.module.SleepResultDao;
import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.util.DatabaseUtils;
import com.tencent.wcdb.database.SQLiteDatabase;

public class SleepDatabaseHelper extends DaoMaster.OpenHelper {

	public SleepDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
		super(context, name, factory);
	}

	@Override
	public void onUpgrade(Database db, int oldVersion, int newVersion) {

		// Each case holds the change that moves a database from version index to index + 1. For
		// example, upgrading from 2 to 11 runs case 2, skips 3 to 7, rebuilds at 8, skips 9 and
		// adds the REM duration column at 10.
		int index = oldVersion;
		while (index < newVersion) {
			switch (index) {
			case 1:
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.Score.columnName, int.class, 0);
				DatabaseUtils.addColumn(db, "SLEEP_REMARK", SleepRemarkDao.Properties.CustomRemark.columnName, int.class, 0);
				DatabaseUtils.addColumn(db, "SLEEP_REMARK_LOCAL", SleepRemarkLocalDao.Properties.CustomRemark.columnName, int.class, 0);
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.TopLevelName.columnName, String.class, 0);
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.TopLevelValue.columnName, String.class, 0);
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.ScoreDetailDto.columnName, String.class, "");
				break;
			case 2:
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.CommentDetail.columnName, String.class, "");
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.CommentTitle.columnName, String.class, "");
				 break;
			case 8:
				// Runs only for upgrades that start at or below 8 and end above 8.
				recreateSleepTables(db);
				break;
			case 10:
				DatabaseUtils.addColumn(db, "SLEEP_ANALYSIS_RESULT", SleepAnalysisResultDao.Properties.RemDuration.columnName, Integer.class, 0);
				break;
			case 12:
				// Reached only when the upgrade passes through version 12, that is, when
				// oldVersion is at most 12 and newVersion is above it.
				PillowSleepOriginDao.createTable(db, true);
				break;
			default:
				break;
			}

			index++;
		}
	}

	/**
	 * If the in-place update throws, both tables are dropped and rebuilt, which loses their rows.
	 * A failure during the rebuild is rethrown, so the upgrade stops.
	 */
	private void recreateSleepTables(Database db) {
		try {
			// DaoMigrationUtil is tried first for both classes. The drop-and-recreate fallback
			// below runs only if it throws.
			DaoMigrationUtil.createTable(db, SleepOriginDao.class, SleepResultDao.class);
		} catch (Exception e) {
			try {
				SleepOriginDao.dropTable(db, true);
				SleepOriginDao.createTable(db, true);
				SleepResultDao.dropTable(db, true);
				SleepResultDao.createTable(db, true);
			} catch (Exception ex) {
				// The first failure is only printed. The rebuild's own exception is the one
				// wrapped and thrown.
				e.printStackTrace();
				throw new RuntimeException(ex);
			}
		}
	}
}
