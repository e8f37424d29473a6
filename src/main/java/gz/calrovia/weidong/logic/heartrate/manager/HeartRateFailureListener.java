package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * The caller hears onComplete on success, or onFailed with a code and message.
 */
public interface HeartRateFailureListener extends BaseDelegate {

    /**
     * 完成时调用的回调方法
     */
    void onComplete();

    /**
     * 失败时调用的回调方法
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}
