package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：心率模块的错误回调
 */
public interface HeartRateErrorListener extends BaseDelegate {

    /**
     * 操作失败的回调
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}
