/*
 * Handles database failures reported through DbCatchHandler. It logs each stack trace with a
 * timestamp, shows a disk-full dialog for SQLiteFullException, and clears user data and ends the
 * process when the trace reports a missing table or column. register() makes this singleton the
 * database catch listener and starts the ANR monitor, whose callback goes through the same
 * disk-full check.
 */
package gz.calrovia.weidong.common.crash;

import android.content.Context;
import android.text.TextUtils;

import com.calrovia.commonlogic.anr.AnrMonitor;
import com.calrovia.commonlogic.anr.AnrThrowable;
import com.calrovia.commonlogic.anr.AnrThrowableListener;
import com.calrovia.common.DateUtils2;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.sqliteaccess.ext.DbCatchHandler;
import com.tencent.wcdb.database.SQLiteFullException;

import gz.calrovia.weidong.R;
import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.utils.CacheCleaner;
import gz.calrovia.weidong.utils.CrashHandler;
import gz.calrovia.weidong.utils.DialogHelper;
import gz.calrovia.weidong.utils.CommonDialog;

import java.io.PrintWriter;
import java.io.StringWriter;

public class DbCrashHandler implements DbCatchHandler.DbCatchListener {

    private static DbCrashHandler instance;
    private Context context;
    /** The app's distribution channel (MainActivityNew sets it at start). */
    private String channel;

    /**
     * Rejects null so that dialog building and crash-handler setup always have a context. The only
     * caller, getInstance, passes the application object.
     */
    private DbCrashHandler(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }
        this.context = context;
    }

    /**
     * The instance is built lazily under the class lock, so concurrent first calls still create
     * only one.
     */
    public static synchronized DbCrashHandler getInstance() {

        if (instance == null) {
            instance = new DbCrashHandler(CalroviaApplication.getInstance());
        }
        return instance;
    }

    public void register() {

        CrashHandler.getInstance(context);
        // The ANR callback reaches handleDiskFull, which acts only for a WCDB or framework
        // SQLiteFullException and ignores every other throwable type.
        AnrMonitor.getInstance().start(3200L, new AnrThrowableListener() {
            @Override
            public void onAnr(AnrThrowable anrThrowable) {
                getInstance().handleDiskFull(anrThrowable);
            }
        });
        DbCatchHandler.setDbCatchListener(this);
    }


    /**
     * The tag only gates the call. A null or empty tag leaves whatever listener is currently set,
     * and any other tag re-registers this handler.
     */
    public void registerListener(String tag) {
        if (TextUtils.isEmpty(tag))
            return;
        DbCatchHandler.setDbCatchListener(this);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void handleDiskFull(Throwable e) {
        // Both WCDB's and the Android framework's SQLiteFullException are checked, since either
        // database stack can report a full disk. Null and other types fall through with no dialog.
        if (e != null && (e instanceof SQLiteFullException || e instanceof android.database.sqlite.SQLiteFullException)) {
            // Posted to the main thread because Android dialogs must be created there, while this
            // method can be called from a database or monitor thread.
            ApplicationHolder.postToMain(new Runnable() {
                @Override
                public void run() {
                    DialogHelper.getInstance().showCustomDialog(new CommonDialog.Builder(context).setMessage(ApplicationHolder.getApplication().getString(R.string.disk_full_tips)).
                            setConfirmText(CalroviaApplication.getInstance().getLocalizedString(R.string.sure)).build());
                }
            });
        }
    }

    @Override
    public void onReceiveDbCrash(final Throwable throwable) {
        if (throwable != null) {
            handleDiskFull(throwable);
            throwable.printStackTrace();

            StringWriter stringWriter = new StringWriter();
            PrintWriter printWriter = new PrintWriter(stringWriter);
            throwable.printStackTrace(printWriter);
            String result = stringWriter.toString();

            LogicServices.getInstance().getFileOperations().writeLog(DateUtils2.getCurrentTimeString() + result);

            // only a missing table or column leads to clearing the user data and exiting
            if (!result.contains("no such table")&&!result.contains("no such column"))
                return;
            // The phrase search runs over the whole printed trace, "Caused by" sections included.
            // A matching message anywhere in the chain therefore wipes user data and ends the
            // process.
            CacheCleaner.clearUserData(ApplicationHolder.getApplication());
            System.exit(0);
            CalroviaApplication.getInstance().finishAllActivities();
            android.os.Process.killProcess(android.os.Process.myPid());

        }
    }

}
