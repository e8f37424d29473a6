package com.calrovia.logger;

/**
 * 自定义打印输出接口
 */
public interface LogOutput {

    /**
     * 是否输出日志
     * @param level 打印级别
     * @param tag   打印的tag
     * @return 是否输出此条日志
     */
    boolean isLoggable(int level, String tag);

    /**
     * 输出日志
     * @param level    打印级别
     * @param tag      打印的Tag
     * @param tag2     自定义Tag
     * @param msg      要输出的日志内容
     * @param threadId 打印日志的线程及位置
     */
    void write(int level, String tag, String tag2, String msg, String threadId);

}
