/*
 * Declares the same module operations as the DAO layer, but each one that can fail throws
 * DaoManagerException, and the create and delete calls gain a last flag for running
 * asynchronously. Unlike IBaseDao it has a findByColumn that takes maxRow without startRow.
 */
package com.calrovia.commonlogic.database.daomanager;

import com.calrovia.commonlogic.database.module.BaseDBModule;
import com.calrovia.commonlogic.exception.DaoManagerException;

import java.io.Serializable;
import java.util.List;

/**
 * Module access through a DAO, optionally asynchronous on the database thread (BaseDaoManagerImpl).
 */
public interface IBaseDaoManager<T extends BaseDBModule, PK extends Serializable> {

    T createOrUpdateModule(T module) throws DaoManagerException;

    T createOrUpdateModule(T module, boolean ifSaveInDB) throws DaoManagerException;

    T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException;

    /**
     * The async flag comes last; it is named isAsync here but ifAsync on the list form, and the
     * return type stays T either way.
     */
    T createOrUpdateModule(T module, boolean ifSaveInDB, boolean ifExistReplace, boolean isAsync) throws DaoManagerException;

    List<T> createOrUpdateModules(List<T> modules) throws DaoManagerException;

    List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB) throws DaoManagerException;

    List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace) throws DaoManagerException;

    List<T> createOrUpdateModules(List<T> modules, boolean ifSaveInDB, boolean ifExistReplace, boolean ifAsync) throws DaoManagerException;

    /**
     * There is no ifIgnoreCache variant here, so lookups through a manager cannot ask to skip the
     * cache.
     */
    T findByPK(PK id) throws DaoManagerException;

    List<T> findByPKs(List<?> ids) throws DaoManagerException;

    List<T> findAll() throws DaoManagerException;

    List<T> findByColumn(String columnName, List<?> columnValues) throws DaoManagerException;

    List<T> findByColumn(String columnName, List<?> columnValues, String orderColumnName, boolean orderAscending) throws DaoManagerException;

    List<T> findByColumn(String columnName, Object columnValue) throws DaoManagerException;

    List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoManagerException;

    /**
     * This overload takes only a row limit; the next one adds a startRow offset before it.
     */
    List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending, long maxRow) throws DaoManagerException;

    List<T> findByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending, long startRow, long maxRow) throws DaoManagerException;

    T findFirstByColumn(String columnName, Object columnValue) throws DaoManagerException;

    T findFirstByColumn(String columnName, Object columnValue, String orderColumnName, boolean orderAscending) throws DaoManagerException;

    List<T> findTop(String orderColumnName, boolean orderAscending, long maxRow, Object minValue, Object maxValue) throws DaoManagerException;

    int deleteByPK(PK pk) throws DaoManagerException;

    /**
     * Each delete comes in a pair, one without the flag and one taking isAsync, and both return
     * int.
     */
    int deleteByPK(PK pk, boolean isAsync) throws DaoManagerException;

    int deleteByPKs(List<?> ids) throws DaoManagerException;

    int deleteByPKs(List<?> ids, boolean isAsync) throws DaoManagerException;

    int deleteByColumn(String columnName, Object columnValue) throws DaoManagerException;

    int deleteByColumn(String columnName, Object columnValue, boolean isAsync) throws DaoManagerException;

    int deleteByColumn(String columnName, List<?> columnValues) throws DaoManagerException;

    int deleteByColumn(String columnName, List<?> columnValues, boolean isAsync) throws DaoManagerException;

    int deleteAll() throws DaoManagerException;

    int deleteAll(boolean isAsync) throws DaoManagerException;

    /**
     * cache declares no DaoManagerException, so it can be called without a try block, and there is
     * no cache removal here to pair with it.
     */
    T cache(T module);
}
