package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：加载心率数据的回调
 */
public interface HeartRateLoadListener extends BaseDelegate {

    /**
     * 加载完成时调用的回调方法
     */
    void onComplete();

    /**
     * 加载失败时调用的回调方法
     *
     * @param code    错误码
     * @param message 错误信息
     */
    void onFailed(int code, String message);

}
