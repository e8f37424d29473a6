/*
 * Holds one table's SQL and compiles each DAO statement on first request, returning the same
 * compiled statement afterwards. The five statement getters are synchronized, so two threads
 * cannot both compile and store a statement. The three SELECT strings are volatile and built
 * without a lock; building one twice yields an equal string.
 */
package com.calrovia.foundation.sqliteaccess.internal;

import com.calrovia.foundation.sqliteaccess.database.Database;
import com.calrovia.foundation.sqliteaccess.database.DatabaseStatement;

/**
 * The statements of one table, compiled on first use and reused.
 */
public class TableStatements {
    private final Database db;
    private final String tablename;
    private final String[] allColumns;
    private final String[] pkColumns;

    /**
     * Compiled against db and kept for the life of this object; nothing in this class closes them.
     */
    private DatabaseStatement insertStatement;
    private DatabaseStatement insertOrReplaceStatement;
    private DatabaseStatement updateStatement;
    private DatabaseStatement deleteStatement;
    private DatabaseStatement countStatement;

    /**
     * Volatile, so a string written by one thread is seen complete by the others.
     */
    private volatile String selectAll;
    private volatile String selectByKey;
    private volatile String selectByRowId;

    public TableStatements(Database db, String tablename, String[] allColumns, String[] pkColumns) {
        this.db = db;
        this.tablename = tablename;
        this.allColumns = allColumns;
        this.pkColumns = pkColumns;
    }

    public synchronized DatabaseStatement getInsertStatement() {
        if (insertStatement == null) {
            insertStatement = db.compileStatement(SqlUtils.createSqlInsert("INSERT INTO ", tablename, allColumns));
        }
        return insertStatement;
    }

    public synchronized DatabaseStatement getInsertOrReplaceStatement() {
        if (insertOrReplaceStatement == null) {
            insertOrReplaceStatement = db.compileStatement(SqlUtils.createSqlInsert("INSERT OR REPLACE INTO ", tablename, allColumns));
        }
        return insertOrReplaceStatement;
    }

    public synchronized DatabaseStatement getDeleteStatement() {
        if (deleteStatement == null) {
            deleteStatement = db.compileStatement(SqlUtils.createSqlDelete(tablename, pkColumns));
        }
        return deleteStatement;
    }

    public synchronized DatabaseStatement getUpdateStatement() {
        if (updateStatement == null) {
            // Sets every column, key included, at indexes 1..n, then matches the key columns at
            // n+1 onward.
            updateStatement = db.compileStatement(SqlUtils.createSqlUpdate(tablename, allColumns, pkColumns));
        }
        return updateStatement;
    }

    public synchronized DatabaseStatement getCountStatement() {
        if (countStatement == null) {
            // No WHERE clause, so the statement counts every row in the table.
            countStatement = db.compileStatement(SqlUtils.createSqlSelectCountStar(tablename, null));
        }
        return countStatement;
    }

    /** "SELECT T.COL1, T.COL2 ... FROM TABLE T " */
    public String getSelectAll() {
        if (selectAll == null) {
            selectAll = SqlUtils.createSqlSelect(tablename, "T", allColumns, false);
        }
        return selectAll;
    }

    public String getSelectByKey() {
        if (selectByKey == null) {
            // Starts from the cached select-all string, which ends in a space, so "WHERE " follows
            // it directly.
            StringBuilder builder = new StringBuilder(getSelectAll());
            builder.append("WHERE ");
            // Key {"ID"} on table X gives ... FROM "X" T WHERE T."ID"=?.
            SqlUtils.appendColumnsEqualPlaceholders(builder, "T", pkColumns);
            selectByKey = builder.toString();
        }
        return selectByKey;
    }

    public String getSelectByRowId() {
        if (selectByRowId == null) {
            // Matches SQLite's ROWID instead of the key columns, so it does not depend on the
            // primary-key layout.
            selectByRowId = getSelectAll() + "WHERE ROWID=?";
        }
        return selectByRowId;
    }
}
