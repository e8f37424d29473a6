package com.calrovia.greendao.database;

/**
 * The statement of the greendao copy of the DAO layer: the sqliteaccess DatabaseStatement under this
 * package's name (StandardDatabaseStatement is both).
 */
public interface DatabaseStatement extends com.calrovia.foundation.sqliteaccess.database.DatabaseStatement {
}
