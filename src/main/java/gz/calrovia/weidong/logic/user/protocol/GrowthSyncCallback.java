package gz.calrovia.weidong.logic.user.protocol;

/**
 * Growth records of a sync: the records loaded, the list to refresh, and the end of the sync.
 */
public interface GrowthSyncCallback extends UserGrowthCallback {

    void onSyncFinished();
}
