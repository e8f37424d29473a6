package gz.calrovia.weidong.logic.user.protocol;

/**
 * The growth record query callback under the name GrowthPlanNewActivity uses.
 */
public interface GrowthSyncCallback extends GrowthRecordQueryCallback {
}
