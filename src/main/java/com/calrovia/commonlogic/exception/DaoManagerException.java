package com.calrovia.commonlogic.exception;

/**
 * A failed operation of a DAO manager, with the DaoException (or other cause) behind it.
 */
public class DaoManagerException extends Exception {

    public DaoManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
