package gz.calrovia.weidong.logic.syncdata.manager;

/** A screen told when the user's synced data changed (the international login screen). */
public interface SyncDataObserver {

    void onSyncDataChanged();
}
