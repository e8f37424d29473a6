package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：心率模块的计数回调
 */
public interface HeartRateCountListener extends BaseDelegate {

    /**
     * 计数结果的回调方法.
     *
     * @param errCode  类型
     * @param errCount 计数
     */
    void onCount(int errCode, Integer errCount);

    /**
     * 操作失败的回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onCountFailed(int code, String message);

}
