package gz.calrovia.weidong.logic.syncdata.manager;

/** A screen told when a data sync failed (the older login screen). */
public interface SyncListener {

    void onSyncFailed(String msg, int code);
}
