/*
 * Declares success and failure callbacks for setting and reading a target weight. Its default
 * methods adapt TargetWeightCallback to them, so an implementer writes only the four handlers
 * declared here.
 */
package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;
import com.calrovia.component.weightmanager.manager.TargetWeightCallback;

/**
 * 功能：目标体重 设置 接口
 * The older name of TargetWeightCallback: the weight manager answers it through that one.
 */
public interface IWeightTargetDelegate extends IBaseLogicManagerDelegate, TargetWeightCallback {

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

    /**
     * A read target arrives in kilograms, pounds and stones with its update time; only the
     * kilogram value is passed on.
     */
    @Override
    default void onTargetSucceed(double kg, double lb, int st, long updateTime) {
        onGetWeightTargetSucceed(kg);
    }

    /**
     * A weight success from TargetWeightCallback is reported as a successful set of the target.
     */
    @Override
    default void onWeightSucceed(double weight) {
        onSetWeightTargetSucceed(weight);
    }

    /**
     * Set and get failures keep their own separate handlers, with the code and description passed
     * through unchanged.
     */
    @Override
    default void onSetFail(int errorCode, String description) {
        onSetWeightTargetFail(errorCode, description);
    }

    @Override
    default void onGetFail(int errorCode, String description) {
        onGetWeightTargetFali(errorCode, description);
    }
}
