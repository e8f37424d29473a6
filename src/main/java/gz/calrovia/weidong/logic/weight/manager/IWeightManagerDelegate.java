/*
 * Callbacks a weight manager uses to report how syncing weight and body fat data and adding one
 * record turned out, each with a success and a failure form.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

import gz.calrovia.weidong.logic.weight.database.module.WeightRecord;

/**
 * 功能：体重，体脂数据，管理者delegate
 */
public interface IWeightManagerDelegate extends IBaseLogicManagerDelegate {

    /**
     * 体重同步成功，
     *
     * @param weightCount 本次同步体重数量
     */
    public void syncWeightSucceed(int weightCount);

    /**
     * Sync failure, reported with an error code and a message.
     */
    public void syncWeightFail(int errorCode, String errorMsq);

    /**
     * 添加体重体脂 成功
     *
     * @param record 体重体脂实体
     */
    public void onAddWeightSucceed(WeightRecord record);

    /**
     * 添加体重体脂 失败
     */
    public void onAddWeightFail(int errorCode, String errorMsr);
}
