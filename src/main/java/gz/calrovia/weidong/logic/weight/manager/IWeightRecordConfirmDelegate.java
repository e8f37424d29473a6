package gz.calrovia.weidong.logic.weight.manager;

import com.calrovia.commonlogic.logicmanager.IBaseLogicManagerDelegate;

/**
 * 功能：体重体脂确认接口回调
 */
public interface IWeightRecordConfirmDelegate extends IBaseLogicManagerDelegate {

    /**
     * 设置成功。
     */
    public void onWeightConfirmSucceed(long recordId);

    /**
     * 设置失败
     */
    public void onWeightConfirmFail(int result, String message);
}
