package gz.calrovia.weidong.logic.user.protocol;

/**
 * Growth records of a sync: the records loaded, the list to refresh, and the end of the sync
 * (the growth record query callback under the name GrowthPlanNewActivity uses).
 */
public interface GrowthSyncCallback extends GrowthRecordQueryCallback, UserGrowthCallback {

    void onSyncFinished();
}
