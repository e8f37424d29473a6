/*
 * Receives the data that DeviceNetManager.syncDownload fetched for a user id, or the error message
 * and code. The manager stores none of it.
 */
package com.calrovia.component.devicemanager.net;

import com.calrovia.businesslogic.base.logicmanager.AppLogicCallback;
import com.calrovia.component.devicemanager.net.bean.SyncFromServerData;

/**
 * 从服务器上下载的回调
 */
public interface SyncDownloadCallback extends AppLogicCallback {
    void onSyncDownloadSuccess(SyncFromServerData syncFromServerData);

    void onError(String errorMessage, int errorCode);
}
