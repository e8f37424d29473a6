package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：拉取心率数据的回调
 */

public interface HeartRateFetchListener extends BaseDelegate {

    /**
     * 拉取失败
     *
     * @param code 错误码
     * @param msg  error message
     */
    void onFailed(int code, String msg);


    /**
     * 拉取动作已经完成
     */
    void onComplete();
}
