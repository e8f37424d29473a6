package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseDelegate;

/**
 * 说明：上传回调
 */
public interface HeartRateUploadListener extends BaseDelegate{

    /**
     * 上传完成
     */
    void onComplete();


    /**
     * 上传失败
     *
     * @param code 错误编码
     * @param msg  错误信息
     */
    void onFailed(int code, String msg);
}
