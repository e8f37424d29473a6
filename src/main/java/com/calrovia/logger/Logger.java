package com.calrovia.logger;

import android.os.Environment;

import java.io.File;

/**
 * 日志打印类
 */
public class Logger {
    // 参数配置
    static boolean enabled = true;          // 是否开启日志记录
    static boolean consoleEnabled = true;   // 是否启用命令行输出
    static boolean fileEnabled = true;      // 是否启用文件输出
    /**
     * The default is a Logger folder under external storage. configure replaces it.
     */
    static String  logDirectory             // 日志文件存放的文件夹
            = Environment.getExternalStorageDirectory() + File.separator + Logger.class.getSimpleName();

    /**
     * Used as the tag whenever a message has no tag of its own.
     */
    public final static String TAG = Logger.class.getSimpleName();
    /**
     * One printer is shared by every caller, so a pending tag set through tag() is shared too.
     */
    private static LogPrinter printer = new DefaultLogPrinter(); // 实现类

    /**
     * 日志打印类配置
     *
     * @param logDir         日志文件输出目录
     * @param consoleEnabled 是否输出日志到控制台
     * @param fileEnabled    是否输出日志到文件
     */
    public static void configure(String logDir, boolean consoleEnabled, boolean fileEnabled) {
        // configure always turns logging back on, even after enabled was set to false.
        Logger.logDirectory = logDir;
        Logger.enabled = true;
        Logger.consoleEnabled = consoleEnabled;
        Logger.fileEnabled = fileEnabled;
    }

    /**
     * 自定义日志打印Tag
     *
     * @param tag 日志自定义Tag
     * @return {@link LogPrinter}
     */
    public static LogPrinter tag(String tag) {
        // The tag applies only to the next printed message and is then cleared. It returns the
        // shared printer so calls can chain, as in Logger.tag("pay").info(obj). A tag set this way
        // also routes that message to the default file output.
        return printer.tag(tag);
    }

    /**
     * Logs the specified object at a "debug" log level
     *
     * @param object object instance to be logged
     */
    public static void log(String message) {
        debug((Object) message);
    }

    public static void debug(Object object) {
        printer.debug(object);
    }

    /**
     * @see #debug(Object)
     */
    public static void debug(String msg, Object... args) {
        printer.debug(msg, args);
    }

    /**
     * Logs the specified object at a "info" log level
     *
     * @param object object instance to be logged
     */
    public static void info(Object object) {
        printer.info(object);
    }

    /**
     * @see #info(Object)
     */
    public static void info(String message, Object... args) {
        printer.info(message, args);
    }

    /**
     * Logs the specified exception at an "error" log level
     */
    public static void error(Throwable t) {
        printer.error(t);
    }

    /**
     * Logs the specified exception at an "error" log level
     *
     * @param tag Tag
     * @param t   exception to be logged
     */
    public static void error(String tag, Throwable t) {
        printer.error(tag, t);
    }

    /**
     * Logs the specified object at an "error" log level
     *
     * @param object object instance to be logged
     */
    public static void error(Object object) {
        printer.error(object);
    }

    /**
     * @see #error(Object)
     */
    public static void error(String message, Object... args) {
        printer.error(message, args);
    }

    /**
     * Logs the joined object at an "info" log level
     *
     * @param objects object instances to be logged
     */
    public static void infoJoined(Object objects) {
        printer.infoJoined(objects);
    }

    /**
     * @see #infoJoined(Object)
     */
    public static void infoJoined(String joinSeparator, Object... objects) {
        printer.infoJoined(joinSeparator, objects);
    }

    /**
     * Logs the specified object using default toString implementation
     *
     * @param object object instance to be logged
     */
    public static void json(Object object) {
        printer.json(object);
    }

}
