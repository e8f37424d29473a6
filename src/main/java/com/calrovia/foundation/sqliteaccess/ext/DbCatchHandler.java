package com.calrovia.foundation.sqliteaccess.ext;

/**
 * Hands the database errors the DAOs catch (LSAbstractDao) to the one listener the app sets.
 */
public class DbCatchHandler {

    public interface DbCatchListener {
        void onReceiveDbCrash(Throwable throwable);
    }

    private static DbCatchListener listener;

    public static void setDbCatchListener(DbCatchListener dbCatchListener) {
        listener = dbCatchListener;
    }

    public static void handlerDbCatch(Throwable throwable) {
        DbCatchListener current = listener;
        if (current != null) {
            current.onReceiveDbCrash(throwable);
        } else {
            throwable.printStackTrace();
        }
    }
}
