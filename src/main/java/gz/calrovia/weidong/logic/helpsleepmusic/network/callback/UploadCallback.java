/*
 * Receives the outcome of an upload, which carries no data on success.
 */
package gz.calrovia.weidong.logic.helpsleepmusic.network.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

public interface UploadCallback extends LogicCallback{

    /**
     * 上传同步成功
     */
    void onUploadSucceeded();

    /**
     * 上传同步失败
     */
    void onUploadFailed();
}
