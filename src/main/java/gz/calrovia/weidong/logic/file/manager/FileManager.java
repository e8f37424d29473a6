/*
 * Uploads files, fetches tokens for protected files and downloads files, reporting results to
 * callbacks the caller supplies. Upload and token requests go out through sendRequest, and the
 * base class then calls processSuccessResponse or processFailResponse. These pick the callback by
 * response and delegate type: LogWriter's two writeLog overloads carry success (a name with a URL
 * or token) and failure (message and code), and AppRequestCallback receives token refreshes.
 * Downloads go straight to RequestManager instead, with listener events posted onto
 * mLogicManagerHandler. downloadFileByProtectUrl chains a token refresh and then a download.
 */
package gz.calrovia.weidong.logic.file.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.android.volley.ext.RequestInfo;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.businesslogic.base.protocol.LSDownloadRequest;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.RequestManager;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;

import gz.calrovia.weidong.logic.base.callback.AppRequestCallback;
import gz.calrovia.weidong.logic.file.protocol.FileRefreshTokenRequest;
import gz.calrovia.weidong.logic.file.protocol.FileRefreshTokenResponse;
import gz.calrovia.weidong.logic.file.protocol.FileUploadByKeyRequest;
import gz.calrovia.weidong.logic.file.protocol.FileUploadForProtectRequest;
import gz.calrovia.weidong.logic.file.protocol.FileUploadForProtectResponse;
import gz.calrovia.weidong.logic.file.protocol.FileUploadRequest;
import gz.calrovia.weidong.logic.file.protocol.FileUploadResponse;

import java.util.List;

public class FileManager extends BaseAppLogicManager {

    private String TAG = getClass().getSimpleName();
    private String KEY_OB_FILE_STATE = "KEY_OB_FILE_STATE";

    public static final int FILE_NOT_FOUND = 9999;

    private LogWriter delegate;

    public FileManager() {
        super();
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String requestKey, Intent dataIntent) {
        // The delegate is cast before any null check; handleUploadSuccess then skips a null writer
        // but still notifies every observer under KEY_OB_FILE_STATE.
        if (response instanceof FileUploadResponse) {
            handleUploadSuccess((FileUploadResponse) response, (LogWriter) delegate);
        }
        // A protect upload reports its token through the success writeLog overload, in the slot
        // that carries the URL for plain uploads.
        if (response instanceof FileUploadForProtectResponse && delegate != null && delegate instanceof LogWriter) {
            FileUploadForProtectResponse res = (FileUploadForProtectResponse) response;
            ((LogWriter)delegate).writeLog(res.fileName, res.token);
        }

        // The whole refresh response is passed on so downloadFileByProtectUrl can read its url.
        if(response instanceof FileRefreshTokenResponse && delegate != null && delegate instanceof AppRequestCallback) {
            ((AppRequestCallback)delegate).onSuccess(response);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback delegate, String requestKey, Intent dataIntent) {
        super.processFailResponse(response, delegate, requestKey, dataIntent);
        // Any failure with a LogWriter delegate goes to the failure overload, message first and
        // code second.
        if (delegate != null && delegate instanceof LogWriter) {
            ((LogWriter) delegate).writeLog(response.getErrorMsg(), response.getErrorCode());
        }

        // Refresh failures are recognised by the originating request, and AppRequestCallback takes
        // the code before the message.
        if(response.getmRequest() instanceof FileRefreshTokenRequest && delegate != null && delegate instanceof AppRequestCallback) {
            ((AppRequestCallback) delegate).onFailure(response.getErrorCode(), response.getmMsg());
        }

    }

    private void handleUploadSuccess(FileUploadResponse response, LogWriter delegate) {
        if (delegate != null) {
            delegate.writeLog(response.fileName, response.url);

        }


        List<Object> objectList = getObservers(KEY_OB_FILE_STATE);
        if (objectList != null) {
            for (FileUploadStateObserver object : (List<FileUploadStateObserver>) (Object) objectList) {
                object.onStateChanged();
            }
        }

    }

    private void handleUploadFailed(FileUploadResponse response, LogWriter delegate) {
        if (delegate != null) {
            delegate.writeLog(response.getErrorMsg(), response.getErrorCode());
        }
    }


    /**
     * Uploads the file at filePath; the outcome reaches delegate through writeLog, and a
     * FileUploadResponse success also notifies file-state observers.
     */
    public void upload(String filePath, LogWriter delegate) {

        FileUploadRequest request = new FileUploadRequest(filePath);

        sendRequest(request, delegate, KEY_OB_FILE_STATE);

    }

    /**
     * Works like upload(filePath, delegate) but sends the extra key in a FileUploadByKeyRequest.
     */
    public void upload(String filePath, String key, LogWriter delegate) {

        FileUploadByKeyRequest request = new FileUploadByKeyRequest(filePath, key);

        sendRequest(request, delegate, KEY_OB_FILE_STATE);

    }

    public void addFileUploadStateObserver(FileUploadStateObserver object) {
        addObserver(KEY_OB_FILE_STATE, object);
    }

    public void removeFileUploadStateObserver(FileUploadStateObserver object) {
        removeObserver(KEY_OB_FILE_STATE, object);
    }

    /**
     * Downloads are resumable. Listener events are posted to mLogicManagerHandler, so
     * DownloadCallback runs on that handler. onFinish follows onSuccess or onFailure, but never
     * onProgress.
     */
    public void downloadFile(String downloadFileUrl, String targetPath, final DownloadCallback callback) {
        // RequestInfo is built only to supply default headers, which are copied onto the download
        // request.
        RequestInfo request = new RequestInfo();
        request.url = downloadFileUrl;
        Logger.debug(TAG,"downloadFile request:" + downloadFileUrl + "\ntargetPath:" + targetPath);
        BaseDownloadRequest downloadRequest = new LSDownloadRequest(targetPath, downloadFileUrl);
        downloadRequest.setResume(true);
        downloadRequest.addHeaders(request.getHeaders());

        // Listener events are posted rather than called directly, so when this runs on the
        // handler's own thread they arrive only after the onStart below.
        RequestManager.getInstance().sendDownloadRequest(downloadRequest, new com.calrovia.commonlogic.protocolmanager.download.DownloadListener() {
            @Override
            public void onSuccess(final String localFilePath) {
                mLogicManagerHandler.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onSuccess(localFilePath);
                            callback.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onFailure(final String description, final int errno) {
                mLogicManagerHandler.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onFailure(description, errno);
                            callback.onFinish();
                        }
                    }
                });
            }

            @Override
            public void onProgress(final long progress, final long total) {
                // Progress and total are passed through unchanged, one posted event per report.
                mLogicManagerHandler.post(new Runnable() {
                    public void run() {
                        if (callback != null) {
                            callback.onProgress(progress, total);
                        }
                    }
                });

            }


        });
        if (callback != null) {
            callback.onStart();
        }

        // An empty URL also reports onFailure("", 404) and then onFinish directly on the calling
        // thread.
        if (TextUtils.isEmpty(downloadFileUrl)) {
            if(callback != null) {
                callback.onFailure("", 404);
                callback.onFinish();
            }
        }
    }

    /**
     * downloadFile for an IDownloadFileManagerDelegate: its events as DownloadCallback's.
     */
    public void downloadFile(String downloadFileUrl, String targetPath, final IDownloadFileManagerDelegate delegate) {
        // The delegate is called without null checks, so it must not be null, unlike callback in
        // the other downloadFile.
        downloadFile(downloadFileUrl, targetPath, new DownloadCallback() {
            public void onStart() {
                delegate.onStart();
            }

            public void onProgress(long current, long total) {
                delegate.downloading(current, total);
            }

            public void onSuccess(String filePath) {
                delegate.onDownloadSuccess(filePath);
            }

            public void onFailure(String message, int errorCode) {
                delegate.onDownloadFailed(message, errorCode);
            }

            public void onFinish() {
                delegate.onFinish();
            }
        });
    }

    /**
     * Requests a token for key and sign_object_key; the result reaches delegate as
     * writeLog(fileName, token) or, on failure, writeLog(message, code).
     */
    public void uploadFileForProtect(String key, String sign_object_key, LogWriter delegate) {
        FileUploadForProtectRequest request = new FileUploadForProtectRequest(key, sign_object_key);

        sendRequest(request, delegate, KEY_OB_FILE_STATE);

    }

    /**
     * Works in two steps: first a token refresh resolves the real URL, then downloadFile runs. If
     * the refresh fails, the callback gets onFailure only, with no onStart or onFinish.
     */
    public void downloadFileByProtectUrl(String protect_url, final String targetPath, final DownloadCallback callback) {
        FileRefreshTokenRequest request = new FileRefreshTokenRequest(protect_url);
        sendRequest(request, new AppRequestCallback() {

            @Override
            public void onSuccess(ProtocolResponse response) {
                // A success with any other response type starts no download and reports no
                // failure, so callback gets no event.
                if(response instanceof FileRefreshTokenResponse) {
                    FileRefreshTokenResponse res = (FileRefreshTokenResponse)response;
                    downloadFile(res.url, targetPath, callback);
                }
            }

            @Override
            public void onFailure(int code, String errMsg) {
                if(callback != null){
                    // Arguments are reordered to DownloadCallback's message-then-code form.
                    callback.onFailure(errMsg, code);
                }
            }
        });
    }
}
