package com.calrovia.logger;

/**
 * 日志打印接口
 */
public interface LogPrinter {

    /**
     * 自定义 打印的Tag
     * @param tag 自定义Tag
     * @return 当前的 {@link LogPrinter}
     */
    LogPrinter tag(String tag);

    /**
     * 是否允许此条日志输出
     * @param enable 是否输出
     * @return 当前的 {@link LogPrinter}
     */
    LogPrinter enabled(boolean enable);

    /**
     * Logs the specified object at a "debug" log level
     *
     * @param object object instance to be logged
     */
    void debug(Object object);

    /**
     * @see #debug(Object)
     */
    void debug(String message, Object... args);

    /**
     * Logs the specified object at a "info" log level
     *
     * @param object object instance to be logged
     */
    void info(Object object);

    /**
     * @see #info(Object)
     */
    void info(String message, Object... args);

    /**
     * Logs the specified exception at an "error" log level
     */
    void error(Throwable t);

    /**
     * Logs the specified exception at an "error" log level
     */
    void error(String tag, Throwable t);

    /**
     * Logs the specified object at an "error" log level
     *
     * @param object object instance to be logged
     */
    void error(Object object);

    /**
     * @see #error(Object)
     */
    void error(String message, Object... args);

    /**
     * Logs the joined object at an "info" log level
     *
     * @param objects object instances to be logged
     */
    void infoJoined(Object objects);

    /**
     * @see #infoJoined(Object)
     */
    void infoJoined(String joinSeparator, Object... objects);

    /**
     * Logs the specified object using default toString implementation
     *
     * @param object object instance to be logged
     */
    void json(Object object);

}
