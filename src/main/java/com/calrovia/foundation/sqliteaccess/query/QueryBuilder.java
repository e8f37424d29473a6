package com.calrovia.foundation.sqliteaccess.query;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.Property;
import com.calrovia.foundation.sqliteaccess.internal.SqlUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds custom entity queries using constraints and parameters and without SQL: where, order,
 * limit and offset, then list(), unique(), count(), build(), buildCount() or buildDelete().
 *
 * @param <T> Entity class to create an query for.
 */
public class QueryBuilder<T> {

    private static final String TABLE_ALIAS = "T";

    private final AbstractDao<T, ?> dao;
    private final List<WhereCondition> whereConditions = new ArrayList<WhereCondition>();
    private StringBuilder orderBuilder;
    private Integer limit;
    private Integer offset;
    private boolean distinct;

    public static <T2> QueryBuilder<T2> internalCreate(AbstractDao<T2, ?> dao) {
        return new QueryBuilder<T2>(dao);
    }

    protected QueryBuilder(AbstractDao<T, ?> dao) {
        this.dao = dao;
    }

    public QueryBuilder<T> distinct() {
        distinct = true;
        return this;
    }

    /**
     * Adds the given conditions to the where clause using an logical AND.
     */
    public QueryBuilder<T> where(WhereCondition cond, WhereCondition... condMore) {
        whereConditions.add(cond);
        for (WhereCondition whereCondition : condMore) {
            whereConditions.add(whereCondition);
        }
        return this;
    }

    /**
     * Adds the given conditions to the where clause using an logical OR.
     */
    public QueryBuilder<T> whereOr(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        whereConditions.add(or(cond1, cond2, condMore));
        return this;
    }

    /**
     * Creates a WhereCondition by combining the given conditions using OR.
     */
    public WhereCondition or(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        return combine(" OR ", cond1, cond2, condMore);
    }

    /**
     * Creates a WhereCondition by combining the given conditions using AND.
     */
    public WhereCondition and(WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        return combine(" AND ", cond1, cond2, condMore);
    }

    private WhereCondition combine(String op, WhereCondition cond1, WhereCondition cond2, WhereCondition... condMore) {
        WhereCondition[] all = new WhereCondition[2 + condMore.length];
        all[0] = cond1;
        all[1] = cond2;
        System.arraycopy(condMore, 0, all, 2, condMore.length);
        return new WhereCondition.CombinedCondition(op, all);
    }

    /** Adds the given properties to the ORDER BY section using ascending order. */
    public QueryBuilder<T> orderAsc(Property... properties) {
        orderAscOrDesc(" ASC", properties);
        return this;
    }

    /** Adds the given properties to the ORDER BY section using descending order. */
    public QueryBuilder<T> orderDesc(Property... properties) {
        orderAscOrDesc(" DESC", properties);
        return this;
    }

    private void orderAscOrDesc(String ascOrDescWithLeadingSpace, Property... properties) {
        for (Property property : properties) {
            checkOrderBuilder();
            SqlUtils.appendColumn(orderBuilder, TABLE_ALIAS, property.columnName);
            orderBuilder.append(ascOrDescWithLeadingSpace);
        }
    }

    /** Adds the given raw SQL string to the ORDER BY section. */
    public QueryBuilder<T> orderRaw(String rawOrder) {
        checkOrderBuilder();
        orderBuilder.append(rawOrder);
        return this;
    }

    private void checkOrderBuilder() {
        if (orderBuilder == null) {
            orderBuilder = new StringBuilder();
        } else if (orderBuilder.length() > 0) {
            orderBuilder.append(",");
        }
    }

    /** Limits the number of results returned by queries. */
    public QueryBuilder<T> limit(int limit) {
        this.limit = limit;
        return this;
    }

    /**
     * Sets the offset for query results in combination with {@link #limit(int)}.
     */
    public QueryBuilder<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private void appendWhere(StringBuilder builder, String tableAlias, List<Object> values) {
        if (!whereConditions.isEmpty()) {
            builder.append(" WHERE ");
            for (int i = 0; i < whereConditions.size(); i++) {
                if (i > 0) {
                    builder.append(" AND ");
                }
                WhereCondition condition = whereConditions.get(i);
                condition.appendTo(builder, tableAlias);
                condition.appendValuesTo(values);
            }
        }
    }

    /**
     * Builds a reusable query object (Query objects can be executed more efficiently than creating
     * a QueryBuilder for each execution.
     */
    public Query<T> build() {
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder(
                SqlUtils.createSqlSelect(dao.getTablename(), TABLE_ALIAS, dao.getAllColumns(), distinct));
        appendWhere(builder, TABLE_ALIAS, values);
        if (orderBuilder != null && orderBuilder.length() > 0) {
            builder.append(" ORDER BY ").append(orderBuilder);
        }
        if (limit != null) {
            builder.append(" LIMIT ?");
            values.add(limit);
        }
        if (offset != null) {
            if (limit == null) {
                throw new IllegalStateException("Offset cannot be set without limit");
            }
            builder.append(" OFFSET ?");
            values.add(offset);
        }
        return Query.internalCreate(dao, builder.toString(), values.toArray());
    }

    /**
     * Builds a reusable query object for deletion.
     */
    public DeleteQuery<T> buildDelete() {
        String tablename = dao.getTablename();
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder("DELETE FROM ").append('"').append(tablename).append('"');
        // tablename is used as the alias: DELETE FROM takes none.
        appendWhere(builder, '"' + tablename + '"', values);
        return new DeleteQuery<T>(dao, builder.toString(), Query.toStringArray(values.toArray()));
    }

    /**
     * Builds a reusable query object for counting rows.
     */
    public CountQuery<T> buildCount() {
        List<Object> values = new ArrayList<Object>();
        StringBuilder builder = new StringBuilder(SqlUtils.createSqlSelectCountStar(dao.getTablename(), TABLE_ALIAS));
        appendWhere(builder, TABLE_ALIAS, values);
        return new CountQuery<T>(dao, builder.toString(), Query.toStringArray(values.toArray()));
    }

    /** Shorthand for {@link QueryBuilder#build() build()}.{@link Query#list() list()}. */
    public List<T> list() {
        return build().list();
    }

    /** Shorthand for {@link QueryBuilder#build() build()}.{@link Query#unique() unique()}. */
    public T unique() {
        return build().unique();
    }

    public T uniqueOrThrow() {
        return build().uniqueOrThrow();
    }

    /** Shorthand for {@link QueryBuilder#buildCount() buildCount()}.{@link CountQuery#count() count()}. */
    public long count() {
        return buildCount().count();
    }
}
