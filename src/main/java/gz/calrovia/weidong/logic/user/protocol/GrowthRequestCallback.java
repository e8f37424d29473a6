package gz.calrovia.weidong.logic.user.protocol;

/**
 * The growth record query callback under the name GrowthPlanActivity uses.
 */
public interface GrowthRequestCallback extends GrowthRecordQueryCallback {
}
