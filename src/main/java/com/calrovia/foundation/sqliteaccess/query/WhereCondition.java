/*
 * Each condition writes its SQL text and, separately, the values for its placeholders;
 * QueryBuilder calls appendTo and then appendValuesTo on every condition in turn, so the n-th "?"
 * in the text meets the n-th collected value. Property conditions quote a column and append an
 * operator, string conditions emit raw SQL, and combined conditions wrap children in parentheses
 * and forward both calls to them in order.
 */
package com.calrovia.foundation.sqliteaccess.query;

import com.calrovia.foundation.sqliteaccess.Property;

import java.util.Date;
import java.util.List;

/**
 * One part of a WHERE clause with the values for its placeholders.
 */
public interface WhereCondition {

    /**
     * When tableAlias is not null it prefixes column names, so the same condition fits a select
     * using alias T or a delete using the quoted table name.
     */
    void appendTo(StringBuilder builder, String tableAlias);

    /**
     * Must add values in the same left-to-right order as the placeholders written by appendTo,
     * because they are bound by position.
     */
    void appendValuesTo(List<Object> values);

    /**
     * Holds no value, one value or an array; hasSingleValue lets a single null still count as one
     * bound value, while the no-arg constructor binds nothing.
     */
    abstract class AbstractCondition implements WhereCondition {
        protected final boolean hasSingleValue;
        protected final Object value;
        protected final Object[] values;

        public AbstractCondition() {
            hasSingleValue = false;
            value = null;
            values = null;
        }

        public AbstractCondition(Object value) {
            this.value = value;
            hasSingleValue = true;
            values = null;
        }

        public AbstractCondition(Object[] values) {
            this.value = null;
            hasSingleValue = false;
            this.values = values;
        }

        @Override
        public void appendValuesTo(List<Object> valuesTarget) {
            // A single null value adds one null entry; a null array adds nothing.
            if (hasSingleValue) {
                valuesTarget.add(value);
            } else if (values != null) {
                for (Object v : values) {
                    valuesTarget.add(v);
                }
            }
        }
    }

    class PropertyCondition extends AbstractCondition {

        /**
         * SQLite keeps booleans as 0/1 and dates as milliseconds.
         */
        private static Object convert(Object value) {
            if (value instanceof Date) {
                return ((Date) value).getTime();
            } else if (value instanceof Boolean) {
                // Example: Boolean.TRUE becomes 1 and a Date becomes its epoch milliseconds, so
                // both compare with stored columns.
                return ((Boolean) value) ? 1 : 0;
            }
            return value;
        }

        private static Object[] convert(Object[] values) {
            // Converts in place: the passed array itself is changed and becomes the stored values.
            for (int i = 0; i < values.length; i++) {
                values[i] = convert(values[i]);
            }
            return values;
        }

        public final Property property;
        public final String op;

        /**
         * For an operator that needs no bound value; appendValuesTo then adds nothing.
         */
        public PropertyCondition(Property property, String op) {
            this.property = property;
            this.op = op;
        }

        public PropertyCondition(Property property, String op, Object value) {
            super(convert(value));
            this.property = property;
            this.op = op;
        }

        public PropertyCondition(Property property, String op, Object[] values) {
            super(convert(values));
            this.property = property;
            this.op = op;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            if (tableAlias != null) {
                builder.append(tableAlias).append('.');
            }
            // The operator follows the quoted column directly, so it carries its own leading space
            // and placeholders, e.g. op " = ?" with alias T gives T."name" = ?.
            builder.append('"').append(property.columnName).append('"').append(op);
        }
    }

    class StringCondition extends AbstractCondition {
        protected final String string;

        public StringCondition(String string) {
            this.string = string;
        }

        /**
         * Values are bound in order to the string's placeholders, without the Date or Boolean
         * conversion PropertyCondition applies.
         */
        public StringCondition(String string, Object... values) {
            super(values);
            this.string = string;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            // tableAlias is ignored, so column references inside the raw string must be qualified
            // by the caller.
            builder.append(string);
        }
    }

    /**
     * Several conditions joined by AND or OR, in parentheses.
     */
    class CombinedCondition implements WhereCondition {
        private final String combineOp;
        private final WhereCondition[] conditions;

        public CombinedCondition(String combineOp, WhereCondition[] conditions) {
            this.combineOp = combineOp;
            this.conditions = conditions;
        }

        @Override
        public void appendTo(StringBuilder builder, String tableAlias) {
            // The parentheses keep an OR group together when QueryBuilder joins top-level
            // conditions with AND, e.g. (a OR b) AND c.
            builder.append('(');
            for (int i = 0; i < conditions.length; i++) {
                if (i > 0) {
                    builder.append(combineOp);
                }
                conditions[i].appendTo(builder, tableAlias);
            }
            builder.append(')');
        }

        @Override
        public void appendValuesTo(List<Object> values) {
            // Visits children in the same order as appendTo, including nested combined conditions,
            // so values stay aligned with placeholders.
            for (WhereCondition condition : conditions) {
                condition.appendValuesTo(values);
            }
        }
    }
}
