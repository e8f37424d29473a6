package com.calrovia.greendao.database;

/**
 * The database of the greendao helpers: the sqliteaccess Database under this package's name.
 */
public interface Database extends com.calrovia.foundation.sqliteaccess.database.Database {
}
