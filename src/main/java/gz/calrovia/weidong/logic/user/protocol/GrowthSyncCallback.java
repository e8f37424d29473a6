package gz.calrovia.weidong.logic.user.protocol;

/**
 * The growth record query callback under the name GrowthPlanNewActivity uses, plus the end of a
 * server sync.
 */
public interface GrowthSyncCallback extends GrowthRecordQueryCallback {

    void onSyncFinished();
}
