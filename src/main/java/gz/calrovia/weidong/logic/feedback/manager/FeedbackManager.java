/*
 * Submits user feedback to the server and runs a background job that compresses BLE logs, uploads
 * each archive through the file manager, then files one feedback entry listing their URLs. Server
 * replies come back through processSuccessResponse and processFailResponse. These pass them to the
 * request's FeedbackListener and, on success, to every observer registered under
 * KEY_OB_FEEDBACK_STATE. One log batch at a time uses the counters and mBleUrlMap:
 * backgroundUploadBleLog resets them, the upload callbacks fill them, and the last success hands
 * the map to backgroundFeedback.
 */
package gz.calrovia.weidong.logic.feedback.manager;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.util.PasswordEncoder;
import com.calrovia.foundation.ApplicationHolder;

import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.feedback.protocol.FeedbackUploadRequest;
import gz.calrovia.weidong.logic.feedback.protocol.FeedbackUploadResponse;
import gz.calrovia.weidong.logic.file.manager.LogWriter;
import gz.calrovia.weidong.utils.LogFileUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FeedbackManager extends BaseAppLogicManager {
    private String TAG = getClass().getSimpleName();
    /**
     * Key under which observers are added and removed, and which send passes along with each
     * request.
     */
    private String KEY_OB_FEEDBACK_STATE = "KEY_OB_FEEDBACK_STATE";

    /**
     * Successful uploads in the current batch; the batch is complete when this equals
     * totalBleSize.
     */
    private int success_upload_ble_size = 0;
    /**
     * Number of paths that compression returned for the current batch.
     */
    private int totalBleSize = 0;
    private int finish_ble_size = 0;
    /**
     * Maps each uploaded file's key (its extension, or the encoded path when it has none) to its
     * URL; two files with the same key keep only the later URL.
     */
    private Map<String, String> mBleUrlMap;
    /**
     * Stops backgroundUploadBleLog from starting a second batch while one is running. It is
     * cleared when the batch is submitted, when compression gives no files, or when any single
     * upload fails.
     */
    private boolean mIsPullLogging;

    public FeedbackManager() {
        super();
        mBleUrlMap = new HashMap<>();
        mIsPullLogging = false;
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback delegate, String requestKey, Intent dataIntent) {
        Log.e(TAG, "processSuccessResponse() called with: " + "response = [" + response + "], delegate = [" + delegate + "], key = [" + requestKey + "], dataIntent = [" + dataIntent + "]");
        //当发送成功后，要通知手机发送反馈成功，执行反馈成功后的操作
        if (response instanceof FeedbackUploadResponse && delegate != null) {
            handleUploadSuccess((FeedbackUploadResponse) response, (FeedbackListener) delegate);
        }
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback delegate,
                                       String requestKey, Intent dataIntent) {
        super.processFailResponse(response, delegate, requestKey, dataIntent);

        Log.e(TAG, "processFailResponse() called with: " + "response = [" + response + "], delegate = [" + delegate + "], key = [" + requestKey + "], dataIntent = [" + dataIntent + "]");

        // The delegate is cast without a check, so any non-null delegate for a request sent here
        // must implement FeedbackListener.
        if (delegate != null) {
            ((FeedbackListener) delegate).onFailure(response.getErrorMsg(), response.getErrorCode());
        }
    }

    private void handleUploadSuccess(FeedbackUploadResponse response, FeedbackListener delegate) {
        if (delegate != null) {
            delegate.onSuccess();

        }

        List<Object> objectList = getObservers(KEY_OB_FEEDBACK_STATE);
        if (objectList != null) {
            // The raw observer list is cast to this observer type; every entry must implement
            // FeedbackUploadStateObserver or the loop throws ClassCastException.
            for (FeedbackUploadStateObserver object : (List<FeedbackUploadStateObserver>) (Object) objectList) {
                object.onStateChanged();
            }
        }
    }

    private void handleUploadFailed(FeedbackUploadResponse response, FeedbackListener delegate) {
        if (delegate != null) {
            delegate.onFailure(response.getErrorMsg(), response.getErrorCode());
        }
    }


    /**
     * Builds one feedback request from the given fields and sends it; the outcome reaches delegate
     * later through processSuccessResponse or processFailResponse.
     */
    public void send(int isLogging, int feedbackType, String content, int isBug, int isSuggest,
                     String logUrl,
                     List<String> fileUrls, FeedbackListener delegate,
                     String devicemodle, String osversion, String version) {

        FeedbackUploadRequest request = new FeedbackUploadRequest(isLogging, feedbackType, content, isBug, isSuggest, logUrl, fileUrls, devicemodle, osversion, version);
        sendRequest(request, delegate, KEY_OB_FEEDBACK_STATE);

    }

    public void backgroundUploadBleLog() {
        // Returns at once while a batch is running, so repeated calls do not start overlapping
        // batches.
        if (mIsPullLogging) return;

        mIsPullLogging = true;
        // Counters and the URL map are reset before compression so results of an earlier batch
        // cannot count toward this one.
        success_upload_ble_size = 0;
        finish_ble_size = 0;
        mBleUrlMap.clear();
        //添加故障日志压缩并上传
        LogFileUtils.compressBleLogs(new LogFileUtils.ZipCallback() {
            @Override
            public void onResult(boolean success, String result) {
                if(success) {
                    // Successful compression with an empty result means there is nothing to
                    // upload, so the guard is cleared here.
                    if (TextUtils.isEmpty(result)) {
                        mIsPullLogging = false;
                        return;
                    }

                    // The result holds paths separated by semicolons: two paths joined by one
                    // semicolon give two uploads and totalBleSize 2, and a trailing semicolon adds
                    // nothing because split drops trailing empty strings.
                    String[] paths = result.split(";");
                    if(paths == null) return;

                    int fileCount = paths.length;
                    // Set before any upload starts so every completion callback compares against
                    // the full batch size.
                    totalBleSize = fileCount;
                    for(int i = 0 ; i < fileCount ; i ++) {
                        uploadBleFile(paths[i]);
                    }
                } else {
                    mIsPullLogging = false;
                }
            }
        });
    }

    private void uploadBleFile(String path) {
        if(TextUtils.isEmpty(path)) return;

        String fileSuffix = "";
        fileSuffix = LogFileUtils.getFileExtension(path);
        // A file without an extension is keyed by PasswordEncoder.encode of its full path instead.
        if(TextUtils.isEmpty(fileSuffix)) {
            fileSuffix = PasswordEncoder.encode(path);
        }
        Log.i("ABEN", "FeedbackManager uploadBleFile fileSuffix = " + fileSuffix + " blePath = " + path);
        // Effectively final copy so the anonymous LogWriter can capture the key.
        final String suffix = fileSuffix;
        LogicServices.getInstance().getFileManager().upload(
                path, new LogWriter() {
                    // Success overload: FileManager calls it with the uploaded file name and its
                    // URL.
                    @Override
                    public void writeLog(String fileName, String url) {
                        Log.e(TAG, "onGetPointSuccess() called with: " + "fileName = [" + fileName + "], url = [" + url + "]");

                        success_upload_ble_size++;
                        finish_ble_size++;
                        mBleUrlMap.put(suffix, url);

                        // Only the upload that brings the count to totalBleSize sends the
                        // feedback; with 2 files the first success gives 1 != 2 and the second
                        // gives 2 == 2.
                        if (success_upload_ble_size == totalBleSize) {
                            JSONObject json = mapToJson(mBleUrlMap);
                            Log.i("ABEN", "FeedbackActivity onUploadSuccess json = " + json);
                            if (json == null) return;

                            backgroundFeedback(json.toString());
                            // The guard is cleared once the feedback request is sent, not when it
                            // is answered, so a new batch may start while that reply is pending.
                            mIsPullLogging = false;
                        }
                    }

                    // Failure overload, called with the server's message and code; clearing the
                    // guard lets a later backgroundUploadBleLog call start again.
                    @Override
                    public void writeLog(String errMsg, int errCode) {
                        Log.i("ABEN", "FeedbackManager onUploadFailed errCode = " + errCode + " errMsg = " + errMsg);

                        mIsPullLogging = false;
                    }
                });
    }

    /**
     * Converts a map to a JSONObject with the same entries; a null map, or any exception thrown
     * during conversion, gives null instead.
     */
    public static JSONObject mapToJson(Map map) {
        if (map == null) {
            return null;
        }

        try {
            JSONObject json = new JSONObject(map);
            return json;
        } catch (Exception ex) {
            return null;
        }

    }

    //app版本，手机型号，操作系统版本
    private void backgroundFeedback(String urls) {
        // Version, model and OS release start empty and stay empty together when the package
        // lookup fails, because the two Build values are read after it inside the same try.
        String version = "";
        String phone_model = "";
        String phone_system = "";
        PackageManager packageManager = ApplicationHolder.getApplication().getPackageManager();
        try {
            version = packageManager.getPackageInfo(ApplicationHolder.getApplication().getPackageName(), 0).versionName;
            phone_model = Build.MODEL;
            phone_system = Build.VERSION.RELEASE;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }


        // Sends with isLogging 1, feedbackType 8, content "Logging", both flags 0, the URL JSON as
        // logUrl and an empty file list; the listener only logs the outcome.
        LogicServices.getInstance().getFeedbackManager().send(
                1,
                8,
                "Logging",
                0,
                0,
                urls,
                new ArrayList<String>(),
                new FeedbackListener() {

                    @Override
                    public void onFailure( String code, int status) {
                        Log.e(TAG, " upload fail");
                    }

                    @Override
                    public void onSuccess() {
                        Log.e(TAG, " upload success");
                    }
                }, phone_model, phone_system, version);
    }

    /**
     * Registered observers get onStateChanged after each successful feedback upload that was sent
     * with a delegate.
     */
    public void addFeedbackUploadStateObserver(FeedbackUploadStateObserver object) {
        addObserver(KEY_OB_FEEDBACK_STATE, object);
    }

    public void removeFeedbackUploadStateObserver(FeedbackUploadStateObserver object) {
        removeObserver(KEY_OB_FEEDBACK_STATE, object);
    }


}
