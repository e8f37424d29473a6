/*
 * Builds the SQL text of the DAO statements from a table name and column arrays. The append
 * helpers write into a StringBuilder and return it for chaining. The create methods combine them
 * into INSERT, SELECT, COUNT, DELETE and UPDATE strings whose '?' placeholders follow the order of
 * the column arrays, so callers bind values in that same order. Table and column names are wrapped
 * in double quotes; aliases are not.
 */
package com.calrovia.foundation.sqliteaccess.internal;

/**
 * Builds the SQL of the DAO statements.
 */
public class SqlUtils {

    /**
     * Alias "T" and column "NAME" give T."NAME"; a null alias gives just "NAME".
     */
    public static StringBuilder appendColumn(StringBuilder builder, String tableAlias, String column) {
        if (tableAlias != null) {
            builder.append(tableAlias).append('.');
        }
        return builder.append('"').append(column).append('"');
    }

    /**
     * Comma-separated with no trailing comma; an empty array appends nothing.
     */
    public static StringBuilder appendColumns(StringBuilder builder, String tableAlias, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            appendColumn(builder, tableAlias, columns[i]);
            if (i < columns.length - 1) {
                builder.append(',');
            }
        }
        return builder;
    }

    public static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i < count - 1 ? "?," : "?");
        }
        return builder;
    }

    /**
     * Joined with AND, so columns {"A","B"} with alias T give T."A"=? AND T."B"=?.
     */
    public static StringBuilder appendColumnsEqualPlaceholders(StringBuilder builder, String tableAlias, String[] columns) {
        for (int i = 0; i < columns.length; i++) {
            appendColumn(builder, tableAlias, columns[i]).append("=?");
            if (i < columns.length - 1) {
                builder.append(" AND ");
            }
        }
        return builder;
    }

    /**
     * The insertInto prefix supplies the verb: "INSERT OR REPLACE INTO " with columns {"A","B"} on
     * table X gives INSERT OR REPLACE INTO "X" ("A","B") VALUES (?,?).
     */
    public static String createSqlInsert(String insertInto, String tablename, String[] columns) {
        StringBuilder builder = new StringBuilder(insertInto);
        builder.append('"').append(tablename).append('"').append(" (");
        appendColumns(builder, null, columns);
        builder.append(") VALUES (");
        appendPlaceholders(builder, columns.length);
        builder.append(')');
        return builder.toString();
    }

    public static String createSqlSelect(String tablename, String tableAlias, String[] columns, boolean distinct) {
        StringBuilder builder = new StringBuilder(distinct ? "SELECT DISTINCT " : "SELECT ");
        appendColumns(builder, tableAlias, columns).append(" FROM ");
        // The alias follows the quoted table name, and the trailing space lets callers append
        // WHERE directly, as TableStatements does.
        builder.append('"').append(tablename).append('"').append(' ').append(tableAlias).append(' ');
        return builder.toString();
    }

    public static String createSqlSelectCountStar(String tablename, String tableAliasOrNull) {
        StringBuilder builder = new StringBuilder("SELECT COUNT(*) FROM ");
        builder.append('"').append(tablename).append('"').append(' ');
        if (tableAliasOrNull != null) {
            builder.append(tableAliasOrNull).append(' ');
        }
        return builder.toString();
    }

    public static String createSqlDelete(String tablename, String[] columns) {
        StringBuilder builder = new StringBuilder("DELETE FROM ");
        builder.append('"').append(tablename).append('"');
        // Null or empty columns give DELETE FROM "X" with no WHERE clause, which matches every
        // row.
        if (columns != null && columns.length > 0) {
            builder.append(" WHERE ");
            // Conditions are qualified with the quoted table name, e.g. "X"."ID"=?.
            appendColumnsEqualPlaceholders(builder, '"' + tablename + '"', columns);
        }
        return builder.toString();
    }

    public static String createSqlUpdate(String tablename, String[] updateColumns, String[] whereColumns) {
        StringBuilder builder = new StringBuilder("UPDATE ");
        builder.append('"').append(tablename).append('"').append(" SET ");
        for (int i = 0; i < updateColumns.length; i++) {
            // SET placeholders come before the WHERE ones, so with n update columns the values
            // bind at 1..n and the key values at n+1 onward.
            appendColumn(builder, null, updateColumns[i]).append("=?");
            if (i < updateColumns.length - 1) {
                builder.append(',');
            }
        }
        builder.append(" WHERE ");
        appendColumnsEqualPlaceholders(builder, '"' + tablename + '"', whereColumns);
        return builder.toString();
    }
}
