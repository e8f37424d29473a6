/*
 * Installs a process-wide uncaught exception handler that records a crash report before passing
 * the exception on. Creating the single instance saves the previous default handler and puts this
 * one in its place. On a crash it sets an "isKilled" preference flag, builds a text report of
 * time, user id, device and app version details plus the full stack trace, writes it through the
 * file operations service, then calls the saved handler.
 */
package gz.calrovia.weidong.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.calrovia.common.PreferenceUtil;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.Thread.UncaughtExceptionHandler;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 自定义的异常捕获类
 * 1.收集异常信息
 * 2.保存异常信息
 */

public class CrashHandler implements UncaughtExceptionHandler {
    // 系统默认异常处理器，获取系统默认的异常处理器
    private UncaughtExceptionHandler defaultHandler;
    // 单例, 获取CrashHandler实例
    private static CrashHandler instance;
    /**
     * Day comes before month in the report's Date line.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

    // 保证只有一个CrashHandler实例
    public static CrashHandler getInstance(Context context) {
        // The context is not stored; only the first call creates the instance and installs the
        // handler, later calls return it unchanged.
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    private CrashHandler(Context context) {
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当UncaughtException发生时会转入该重写的方法来处理
     */
    @SuppressLint("SimpleDateFormat")
    @Override
    public void uncaughtException(Thread thread, Throwable exception) {
        Application application = ApplicationHolder.getApplication();
        // Without an application the report is skipped and the saved default handler is not called
        // either.
        if (application == null) {
            return;
        }
        PreferenceUtil.putBoolean(application.getApplicationContext(),"isKilled", true);
        String time = dateFormat.format(new Date());
        String userInfo = "========UserId:" + CalroviaApplication.getLoginUserId() + " \n";
        String model = "========MODEL:" + ApplicationHolder.getDeviceBrand()  + " \n";
        String osVersion = "========OsVersion:" + ApplicationHolder.getDeviceModel() + " \n";
        String versionName = "========VersionName:" + ApplicationHolder.getAppVersion() + " \n";
        String versionCode = "========VersionCode:" + ApplicationHolder.getVersionCode() + " \n";

        // 使用Writer来获取完整的异常信息
        StringWriter trace = new StringWriter();
        PrintWriter pw = new PrintWriter(trace);
        exception.printStackTrace(pw);
        String errorDetails = trace.toString();
        pw.close();

        String stacktrace = "Date: " + time + "\n" +
                userInfo +
                model +
                osVersion +
                versionName +
                versionCode +
                "Stacktrace:\n\n" + errorDetails + "===========\n";
        // 保存错误日志
        saveLog(stacktrace);

        // 如果系统提供了默认的异常处理器，则交给系统去处理
        if (defaultHandler != null) {
            // Called only after saveLog returns, so the report is written before the previous
            // handler runs.
            defaultHandler.uncaughtException(thread, exception);
        }
    }

    private void saveLog(String stacktrace) {
        LogicServices.getInstance().getFileOperations().writeToFile(stacktrace);
    }
}
