package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * 功能：目标体重 设置 接口
 */
public interface IWeightTargetDelegate extends IBaseLogicManagerDelegate {

    /**
     * 设置目标 成功
     */
    public void onSetWeightTargetSucceed(double setTarget);

    /**
     * 设置失败
     */
    public void onSetWeightTargetFail(int resultCode, String message);

    /**
     * 获取目标 成功
     */
    public void onGetWeightTargetSucceed(double targetWeight);

    /**
     * 获取目标 失败
     */
    public void onGetWeightTargetFali(int resultCode, String message);
}
