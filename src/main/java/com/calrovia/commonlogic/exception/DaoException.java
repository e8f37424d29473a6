package com.calrovia.commonlogic.exception;

/**
 * A failed database operation of a DAO: which module and method failed, with the cause and the
 * arguments it was called with.
 */
public class DaoException extends Exception {

    private String moduleName;
    private String methodName;
    private Object[] args;

    public DaoException(String message) {
        super(message);
    }

    public DaoException(String moduleName, String methodName, String message, Throwable cause, Object[] args) {
        super(message, cause);
        this.moduleName = moduleName;
        this.methodName = methodName;
        this.args = args;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMethodName() {
        return methodName;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public String getMessage() {
        if (moduleName == null && methodName == null) {
            return super.getMessage();
        }
        return String.format("%s.%s: %s", moduleName, methodName, super.getMessage());
    }
}
