/*
 * Tracks an upload through start, completion, upload failure and a separate sync failure, each
 * failure carrying a code and message.
 */
package gz.calrovia.weidong.logic.heartrate.manager;

import com.calrovia.businesslogic.base.logicmanager.BaseCallback;

/**
 * 心率数据上传
 */

public interface HeartRateUploadCallback extends BaseCallback {

    void onUploadComplete();

    void onUploadFail(int retCode, String msg);    //心率数据上传失败

    void onUploadStart();

    void onUploadSyncFail(int retCode, String msg);
}
