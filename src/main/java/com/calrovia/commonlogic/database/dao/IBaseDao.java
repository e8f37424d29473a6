/*
 * Declares the data access of one table of BaseDBModule records keyed by PK: create or update,
 * lookups by key or column, deletes, and a cache beside the database. The overloads add options
 * step by step, such as the ifSaveInDB and ifExistReplace flags, an ignore-cache flag, ordering
 * and row paging.
 */
package com.calrovia.commonlogic.database.dao;

import com.calrovia.commonlogic.database.module.BaseDBModule;
import com.calrovia.commonlogic.exception.DaoException;

import java.io.Serializable;
import java.util.List;

/**
 * The DAO of one module table: create or update, find, delete and cache modules (OrmLiteBaseDaoImpl).
 */
public interface IBaseDao<T extends BaseDBModule, PK extends Serializable> {

    T createOrUpdateModule(T module) throws DaoException;

    T createOrUpdateModule(T module, boolean ifSaveInDB) throws DaoException;

    T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace) throws DaoException;

    List<T> createOrUpdateModules(List<T> modules) throws DaoException;

    List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB) throws DaoException;

    List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace) throws DaoException;

    T findByPK(PK id) throws DaoException;

    T findByPK(PK pk, boolean ifIgnoreCache) throws DaoException;

    /**
     * The id list is List<?> rather than List<PK>, so callers may pass any element type and the
     * compiler does not check it.
     */
    List<T> findByPKs(List<?> ids) throws DaoException;

    List<T> findAll() throws DaoException;

    List<T> findByColumn(String columnName, List<?> columnValues) throws DaoException;

    List<T> findByColumn(String columnName, List<?> columnValues, String orderColumnName, boolean orderAscending) throws DaoException;

    List<T> findByColumn(String columnName, Object columnValue) throws DaoException;

    List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoException;

    /**
     * startRow and maxRow are longs that page the ordered result.
     */
    List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending, long startRow, long maxRow) throws DaoException;

    T findFirstByColumn(String columnName, Object columnValue) throws DaoException;

    T findFirstByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoException;

    /**
     * minValue and maxValue are plain Objects, so the compiler does not check them against the
     * order column.
     */
    List<T> findTop(String orderColumnName, boolean orderAscending, long maxRow, Object minValue, Object maxValue) throws DaoException;

    int deleteByPK(PK pk) throws DaoException;

    int deleteByPKs(List<?> ids) throws DaoException;

    int deleteByColumn(String columnName, Object columnValue) throws DaoException;

    int deleteByColumn(String columnName, List<?> columnValues) throws DaoException;

    int deleteAll() throws DaoException;

    /**
     * cache and cacheDelete declare no DaoException, so callers need no try block for them.
     */
    T cache(T module);

    void cacheDelete(PK pk);
}
