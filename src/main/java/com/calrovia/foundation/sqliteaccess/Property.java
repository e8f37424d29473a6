/*
 * Describes one column of an entity and builds WHERE conditions on it. Each method pairs this
 * property with an SQL fragment that holds '?' placeholders and wraps it, with the values to bind,
 * in a PropertyCondition. Values are never written into the SQL text. The in and notIn forms size
 * their placeholder list to the number of values passed.
 */
package com.calrovia.foundation.sqliteaccess;

import com.calrovia.foundation.sqliteaccess.query.WhereCondition;
import com.calrovia.foundation.sqliteaccess.query.WhereCondition.PropertyCondition;

import java.util.Collection;

/**
 * Meta data of an entity property (one table column), used to build query conditions.
 */
public class Property {
    /**
     * DaoConfig uses this as the index into its properties array and rejects two properties with
     * the same ordinal.
     */
    public final int ordinal;
    public final Class<?> type;
    public final String name;
    /**
     * DaoConfig splits the table's columns into key and non-key lists by this flag.
     */
    public final boolean primaryKey;
    public final String columnName;

    public Property(int ordinal, Class<?> type, String name, boolean primaryKey, String columnName) {
        this.ordinal = ordinal;
        this.type = type;
        this.name = name;
        this.primaryKey = primaryKey;
        this.columnName = columnName;
    }

    public WhereCondition eq(Object value) {
        return new PropertyCondition(this, "=?", value);
    }

    public WhereCondition notEq(Object value) {
        return new PropertyCondition(this, "<>?", value);
    }

    public WhereCondition like(String value) {
        return new PropertyCondition(this, " LIKE ?", value);
    }

    public WhereCondition between(Object value1, Object value2) {
        // Both bounds go in one array, in the same order as the two placeholders.
        return new PropertyCondition(this, " BETWEEN ? AND ?", new Object[]{value1, value2});
    }

    public WhereCondition in(Object... inValues) {
        StringBuilder condition = new StringBuilder(" IN (");
        // Three values give " IN (?,?,?)" and zero values give " IN ()".
        appendPlaceholders(condition, inValues.length).append(')');
        return new PropertyCondition(this, condition.toString(), inValues);
    }

    public WhereCondition in(Collection<?> inValues) {
        // Converts to an array and reuses the varargs form, so the bind order is the collection's
        // iteration order.
        return in(inValues.toArray());
    }

    public WhereCondition notIn(Object... notInValues) {
        StringBuilder condition = new StringBuilder(" NOT IN (");
        appendPlaceholders(condition, notInValues.length).append(')');
        return new PropertyCondition(this, condition.toString(), notInValues);
    }

    public WhereCondition notIn(Collection<?> notInValues) {
        return notIn(notInValues.toArray());
    }

    public WhereCondition gt(Object value) {
        return new PropertyCondition(this, ">?", value);
    }

    public WhereCondition lt(Object value) {
        return new PropertyCondition(this, "<?", value);
    }

    public WhereCondition ge(Object value) {
        return new PropertyCondition(this, ">=?", value);
    }

    public WhereCondition le(Object value) {
        return new PropertyCondition(this, "<=?", value);
    }

    public WhereCondition isNull() {
        // No value is bound, so the fragment carries no placeholder.
        return new PropertyCondition(this, " IS NULL");
    }

    public WhereCondition isNotNull() {
        return new PropertyCondition(this, " IS NOT NULL");
    }

    /**
     * Writes count placeholders joined by commas with no trailing comma: count 2 gives "?,?" and
     * count 0 appends nothing.
     */
    private static StringBuilder appendPlaceholders(StringBuilder builder, int count) {
        for (int i = 0; i < count; i++) {
            builder.append(i < count - 1 ? "?," : "?");
        }
        return builder;
    }
}
