/*
 * Routes SQLException failures from the base DAO's database operations to one handler and returns
 * a fallback value, so callers keep running instead of seeing the exception. Each wrapped method
 * calls the base implementation inside a try block and, on SQLException, passes the error to
 * catchThrowable. Long results then come back as -1, single-entity loads as null, list results as
 * a new empty ArrayList and detach as false. Void operations simply return. Only SQLException is
 * caught; other runtime exceptions still propagate. The two queryRawCreate methods are left
 * unwrapped.
 */
package com.calrovia.foundation.sqliteaccess.ext;

import com.calrovia.foundation.sqliteaccess.AbstractDao;
import com.calrovia.foundation.sqliteaccess.AbstractDaoSession;
import com.calrovia.foundation.sqliteaccess.internal.DaoConfig;
import com.calrovia.foundation.sqliteaccess.query.Query;
import com.tencent.wcdb.Cursor;
import com.tencent.wcdb.SQLException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * K is the primary-key type used by load, deleteByKey and deleteByKeyInTx, and T is the entity
 * type; subclasses supply the concrete mapping through the inherited AbstractDao contract.
 */
public abstract class LSAbstractDao<T, K> extends AbstractDao<T, K> {

    public LSAbstractDao(DaoConfig config) {
        super(config);
    }

    public LSAbstractDao(DaoConfig config, AbstractDaoSession daoSession) {
        super(config, daoSession);
    }


    /**
     * Every wrapped method sends its caught exception here, so a subclass can override this one
     * method to change error handling for all operations. By default it passes the error to
     * DbCatchHandler.handlerDbCatch.
     */
    protected void catchThrowable(Throwable e){
        DbCatchHandler.handlerDbCatch(e);
    }


    /**
     * Runs a statement directly on the inherited db handle. Because the method is void and the
     * exception is swallowed, the caller cannot tell whether the statement succeeded.
     */
    public void execSql(String sql){
        try{
            db.execSQL(sql);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * Same as execSql(String), but with positional arguments bound to the statement's
     * placeholders.
     */
    public void execSql(String sql, Object[] bindArgs){
        try{
            db.execSQL(sql,bindArgs);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * A result of -1 means the insert failed; a successful insert returns the base class's row id,
     * so callers should check for -1 before using the value.
     */
    @Override
    public long insert(T entity) {
        try{
            return super.insert(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
            return -1;
        }
    }


    /**
     * A null result can mean either that no row has this key or that the query failed; the two
     * cases look the same here.
     */
    @Override
    public T load(K key) {
        try{
            return super.load(key);
        }catch(SQLException tr){
            catchThrowable(tr);
            return null;
        }
    }

    @Override
    public T loadByRowId(long rowId) {
        try{
            return super.loadByRowId(rowId);
        }catch(SQLException tr){
            catchThrowable(tr);
            return null;
        }
    }



    /**
     * Returns a fresh mutable ArrayList on failure, so a failed read looks the same as an empty
     * table.
     */
    @Override
    public List<T> loadAll() {
        try{
            return super.loadAll();
        }catch(SQLException tr){
            catchThrowable(tr);
            return new ArrayList<T>();
        }
    }



    @Override
    public boolean detach(T entity) {
        try{
            return super.detach(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
            return false;
        }
    }



    @Override
    public void detachAll() {
        try{
            super.detachAll();
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * The exception is caught only after the base batch call has thrown, so the caller gets no
     * signal that any of the entities failed.
     */
    @Override
    public void insertInTx(Iterable<T> entities) {
        try{
            super.insertInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }

    @Override
    @SafeVarargs
    public final void insertInTx(T... entities) {
        try{
            super.insertInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }

    @Override
    public void insertInTx(Iterable<T> entities, boolean setPrimaryKey) {
        try{
            super.insertInTx(entities,setPrimaryKey);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    public void insertOrReplaceInTx(Iterable<T> entities) {
        try{
            super.insertOrReplaceInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    @SafeVarargs
    public final void insertOrReplaceInTx(T... entities) {
        try{
            super.insertOrReplaceInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    public void insertOrReplaceInTx(Iterable<T> entities, boolean setPrimaryKey) {
        try{
            super.insertOrReplaceInTx(entities,setPrimaryKey);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }

    /**
     * Uses the same -1 failure marker as insert.
     */
    @Override
    public long insertOrReplace(T entity) {
        try{
            return super.insertOrReplace(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
            return -1;
        }
    }



    /**
     * Same -1 marker as insert; the base method's name says the entity's key field is not updated.
     */
    @Override
    public long insertWithoutSettingPk(T entity) {
        try{
            return super.insertWithoutSettingPk(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
            return -1;
        }
    }



    @Override
    public void save(T entity) {
        try{
            super.save(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    @SafeVarargs
    public final void saveInTx(T... entities) {
        try{
            super.saveInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    public void saveInTx(Iterable<T> entities) {
        try{
            super.saveInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * On failure, returns an empty list, just as it would for a where clause that matches no rows.
     */
    @Override
    public List<T> queryRaw(String where, String... selectionArg) {
        try{
            return super.queryRaw(where,selectionArg);
        }catch(SQLException tr){
            catchThrowable(tr);
            return new ArrayList<T>();
        }
    }




    /**
     * Not wrapped: a SQLException thrown while building the Query reaches the caller instead of
     * catchThrowable.
     */
    @Override
    public Query<T> queryRawCreate(String sql, Object... sqlArgs) {
        return super.queryRawCreate(sql,sqlArgs);
    }



    /** Same as {@link #queryRawCreate}, except it accept a {@link java.util.Collection} argument. */
    @Override
    public Query<T> queryRawCreateListArgs(String sql, Collection<Object> sqlArgs) {
        return super.queryRawCreateListArgs(sql,sqlArgs);
    }


    /**
     * A failure leaves the caller with no indication of how many rows, if any, were removed.
     */
    @Override
    public void deleteAll() {
        try{
            super.deleteAll();
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    public void delete(T entity) {
        try{
            super.delete(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    /**
     * A key with no matching row and a failed delete both return silently.
     */
    @Override
    public void deleteByKey(K key) {
        try{
            super.deleteByKey(key);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    public void deleteInTx(Iterable<T> entities) {
        try{
            super.deleteInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    @SafeVarargs
    public final void deleteInTx(T... entities) {
        try{
            super.deleteInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    public void deleteByKeyInTx(Iterable<K> keys) {
        try{
            super.deleteByKeyInTx(keys);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    @SafeVarargs
    public final void deleteByKeyInTx(K... keys) {
        try{
            super.deleteByKeyInTx(keys);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    @Override
    public void refresh(T entity) {
        try{
            super.refresh(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * A failed update is swallowed, so the row in the database may not match the entity's values
     * after this returns.
     */
    @Override
    public void update(T entity) {
        try{
            super.update(entity);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    public void updateInTx(Iterable<T> entities) {
        try{
            super.updateInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }



    @Override
    @SafeVarargs
    public final void updateInTx(T... entities) {
        try{
            super.updateInTx(entities);
        }catch(SQLException tr){
            catchThrowable(tr);
        };
    }


    /**
     * -1 cannot be a real row count, so it cleanly signals failure; for example, an empty table
     * returns 0 and a failed query returns -1.
     */
    @Override
    public long count() {
        try{
            return super.count();
        }catch(SQLException tr){
            catchThrowable(tr);
            return -1;
        }
    }


    /**
     * Also guards subclass queries that go through this protected helper, returning an empty list
     * if reading rows from the cursor fails.
     */
    @Override
    protected List<T> loadAllAndCloseCursor(Cursor cursor) {
        try{
            return super.loadAllAndCloseCursor(cursor);
        }catch(SQLException tr){
            catchThrowable(tr);
            return new ArrayList<T>();
        }
    }


}
