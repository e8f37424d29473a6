/*
 * Declares no members; HealthStrategyNetWorkManager implements it.
 */
package gz.calrovia.weidong.logic.home.healthstrategy.protocol;

public interface HealthStrategyNetworkApi {
}
