/*
 * Formats log arguments into one message string and routes it to an output, keeping per-call
 * settings that the next print consumes. Every level method funnels through log, which joins the
 * formatted arguments and calls print. print checks the global and one-shot enable flags, builds
 * the tag and finds the caller's location. It then writes to a one-shot output, to all registered
 * outputs, or to the console and file defaults. The separator, tag override and pending name are
 * plain instance fields shared by all threads, while the enable flag and one-shot output are
 * thread-local; each take method reads a setting and clears it.
 */
package com.calrovia.logger;

import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 默认实现类
 */
class DefaultLogPrinter implements LogPrinter {
    /**
     * Used as the join string by the next stringify or stringifyDeep call only, then reset; when
     * null, the join is a carriage return plus line feed.
     */
    private String  separator;   // 单条日志项 分隔符
    private String  tagOverride; // 自定义Tag
    private String pendingName;  // 增加额外说明
    /**
     * Thread-local, so enabling or disabling one call on a thread does not affect prints on other
     * threads; null means no one-shot setting is pending.
     */
    private final ThreadLocal<Boolean> enabledOnce = new ThreadLocal<>();    // 是否开启日志记录 (只针对某次记录操作)
    private final ThreadLocal<LogOutput> oneShotOutput = new ThreadLocal<>();// 自定义输出(只针对某次记录操作)
    /**
     * When non-empty, these outputs replace the default console and file outputs.
     */
    private final List<LogOutput> outputs = new ArrayList<>();               // 自定义输出集合

    @Override
    public LogPrinter tag(final String tag) {
        // An empty or null tag leaves any override already pending in place.
        if (!TextUtils.isEmpty(tag)) {
            this.tagOverride = tag;
        }
        return this;
    }

    @Override
    public LogPrinter enabled(final boolean isLoggable) {
        enabledOnce.set(isLoggable);
        return this;
    }

    @Override
    public void debug(final Object object) {
        debug(null, object);
    }

    @Override
    public void debug(final String message, final Object... args) {
        log(Log.DEBUG, message, args);
    }

    @Override
    public void info(final Object object) {
        info(null, object);
    }

    @Override
    public void info(final String message, final Object... args) {
        log(Log.INFO, message, args);
    }

    @Override
    public void error(Throwable t) {
        error(null, t);
    }

    @Override
    public void error(String tag, Throwable t) {
        // The throwable is formatted first, so it is logged as a single text argument.
        log(Log.ERROR, tag, LogFormatter.format(t));
    }

    @Override
    public void error(Object object) {
        error(null, object);
    }

    @Override
    public void error(final String message, final Object... args) {
        log(Log.ERROR, message, args);
    }

    @Override
    public void infoJoined(final Object objects) {
        infoJoined(null, objects);
    }

    @Override
    public void infoJoined(final String joinSeparator, final Object... objects) {
        log(Log.INFO, joinSeparator, stringify(objects));
    }

    @Override
    public void json(final Object object) {
        json(null, object);
    }

    public void json(String tag, Object object) {
        if (object != null) {
            try {
                // The text is re-parsed only to indent it.
                String messageString = LogFormatter.formatStructured(object);
                // Text starting with "{" or "[" is parsed again and indented by 2 spaces.
                if (messageString.startsWith("{")) {
                    info(tag, new JSONObject(messageString).toString(2));
                } else if (messageString.startsWith("[")) {
                    info(tag, new JSONArray(messageString).toString(2));
                } else {
                    info(tag, messageString);
                }
            } catch (JSONException exception) {
                // A JSONException from that re-parse logs the original object at error level
                // instead.
                error(tag, object);
            }
        }
    }


    /**
     * 获取单条日志项 分隔符
     */
    private String nextSeparator() {
        String separator = "\r\n";
        if (this.separator != null) {
            separator = this.separator;
            this.separator = null;
        }
        return separator;
    }

    // 日志打印 额外说明
    private String takePendingName() {
        String name = null;

        if (pendingName != null) {
            name = pendingName;
            pendingName = null;
        }

        return name;
    }

    // 是否开启日志记录 (只针对某次记录操作)
    private boolean takeEnabled() {
        final Boolean isEnabled = enabledOnce.get();
        // No one-shot flag means enabled; a set flag is removed so that it applies to one print
        // only.
        if (isEnabled == null) {
            return true;
        } else {
            enabledOnce.remove();
            return isEnabled;
        }
    }

    // 自定义打印日志Tag
    private String takeTag() {
        String tempTag = null;

        if (!TextUtils.isEmpty(tagOverride)) {
            tempTag = tagOverride;
            tagOverride = null;
        }
        return tempTag;
    }

    // 是否自定义输出
    private LogOutput takeOneShotOutput() {
        final LogOutput output = oneShotOutput.get();
        if (output == null) {
            return null;
        }

        oneShotOutput.remove();
        return output;
    }

    public void log(int priority, String tag, Object... args) {
        // Arguments are formatted with LogFormatter.format and joined, so two arguments give the
        // first, then the separator, then the second.
        print(priority, tag, stringifyDeep(args));
    }

    /**
     * 打印日志Tag 自定义Tag --> 微信支付
     */
    protected String decorateTag(String tag) {
        // Example: tag "Pay" with pending name "Order" gives "Pay --> Order". An empty tag gives
        // Logger.TAG and drops any pending name. The name is cleared either way.
        String pendingName = takePendingName();
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(pendingName)) {
            return tag + " --> " + pendingName;
        }
        return TextUtils.isEmpty(tag) ? Logger.TAG : tag;
    }

    /**
     * 日志打印输出
     *
     * @param priority 日志打印级别
     * @param tag      日志Tag
     * @param message  日志Msg
     */
    public void print(int priority, String tag, String message) {
        // If Logger.enabled is false, takeEnabled is never reached and the one-shot flag stays
        // pending for the next print. The tag and name are cleared with the suppressed print.
        if (!Logger.enabled || !takeEnabled()) {
            takeTag();
            takePendingName();
            return;
        }
        tag = decorateTag(tag);
        if (TextUtils.isEmpty(message)) {
            message = "";
        }

        // Computed inside print, so the stack walk still passes through this class's frames and
        // skips them.
        String threadId = getCallerLocation();
        // Taken after decorateTag, so the override reaches outputs as a separate custom tag and
        // does not change the tag used for filtering.
        final String customTag = takeTag();
        LogOutput oneShotOutput = takeOneShotOutput();
        // A one-shot output replaces every other output for this print, even when it rejects the
        // priority.
        if (oneShotOutput != null) {
            if (oneShotOutput.isLoggable(priority, tag)) {
                oneShotOutput.write(priority, tag, customTag, message, threadId);
            }
            return;
        }

        // Each registered output decides for itself whether to write; the defaults are skipped
        // whenever at least one output is registered.
        if (outputs != null && outputs.size() > 0) {
            for (LogOutput output : outputs) {
                if (output.isLoggable(priority, tag)) {
                    output.write(priority, tag, customTag, message, threadId);
                }
            }
            return;
        } else {

            if (DefaultConsoleOutput.getInstance().isLoggable(priority, tag)) {
                DefaultConsoleOutput.getInstance().write(priority, tag, customTag, message, threadId);
            }

            // 只有设置了自定义Tag时才输出到文件
            if (!TextUtils.isEmpty(customTag) && DefaultFileOutput.getInstance().isLoggable(priority, tag)) {
                DefaultFileOutput.getInstance().write(priority, tag, customTag, message, threadId);
            }
        }
    }

    public String stringify(final Object... args) {
        // The pending separator is consumed even when there are no arguments; null or empty args
        // give an empty string. Separators go only between items, so three items get two.
        final String joinSeparator = nextSeparator();
        final StringBuilder builder = new StringBuilder();

        if (args != null && args.length > 0) {
            for (int index = 0; index < args.length; index++) {
                // Uses formatStructured, unlike stringifyDeep, which uses format.
                builder.append(LogFormatter.formatStructured(args[index]));

                if (index != args.length - 1) {
                    builder.append(joinSeparator);
                }
            }
        }

        return builder.toString();
    }

    public String stringifyDeep(final Object... args) {
        final String joinSeparator = nextSeparator();
        final StringBuilder builder = new StringBuilder();

        if (args != null && args.length > 0) {
            for (int index = 0; index < args.length; index++) {
                builder.append(LogFormatter.format(args[index]));

                if (index != args.length - 1) {
                    builder.append(joinSeparator);
                }
            }
        }

        return builder.toString();
    }

    /**
     * 获取调用者所在位置
     */
    public String getCallerLocation () {
        StackTraceElement[] stackTraces = Thread.currentThread().getStackTrace();

        if (stackTraces != null && stackTraces.length > 0) {
            // Frames from native code, Thread, Logger, this class and LogFormatter are skipped, so
            // the first remaining frame is the code that called the logger.
            for (StackTraceElement stackTraceElement : stackTraces) {
                if (stackTraceElement.isNativeMethod()) {
                    continue;
                } else if (stackTraceElement.getClassName().equals(java.lang.Thread.class.getName())) {
                    continue;
                } else if (stackTraceElement.getClassName().equals(Logger.class.getName())) {
                    continue;
                } else if (stackTraceElement.getClassName().equals(DefaultLogPrinter.class.getName())) {
                    continue;
                } else if (stackTraceElement.getClassName().equals(LogFormatter.class.getName())) {
                    continue;
                }
                // Example result: "[Thread : main] (Foo.java:42)".
                return "[Thread : " + Thread.currentThread().getName()+ "] (" + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")";
            }
        }

        // Returned when every frame was skipped.
        return "";
    }
}
