/*
 * Sends protocol requests over Volley from a private background thread. Each public send method
 * posts a task to a Handler on its own HandlerThread. That task assigns a request ID, picks a
 * Volley request type by content type, tags the Volley request with the ID and stores the protocol
 * request in a map under that ID. When Volley calls back, the tag finds the stored request, a
 * typed ProtocolResponse is built by reflection from the configured response class name, parsed
 * and handed to the request's ServerDelegate, and the map entry is dropped. Response cookies are
 * kept in a lazily created cookie manager and added to the headers of later requests.
 */
package com.calrovia.commonlogic.protocolmanager.volley;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import com.android.volley.IVolleyHeadsResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.ext.DefaultRequest;
import com.android.volley.ext.NoSSLv3Compat;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.calrovia.common.DateUtils2;
import com.calrovia.common.Logger;
import com.calrovia.commonlogic.error.ParseError;
import com.calrovia.commonlogic.http.DownloadRequest;
import com.calrovia.commonlogic.http.JsonRequest;
import com.calrovia.commonlogic.http.MultipartRequest;
import com.calrovia.commonlogic.config.AppConfig;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.commonlogic.protocolmanager.CookieStorage;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolRequest;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.commonlogic.protocolmanager.ProtocolCookieManager;
import com.calrovia.commonlogic.protocolmanager.ProtocolSimulator;
import com.calrovia.commonlogic.protocolmanager.RequestIdGenerator;
import com.calrovia.commonlogic.protocolmanager.ServerDelegate;
import com.calrovia.commonlogic.protocolmanager.api.DownloadCallback;
import com.calrovia.commonlogic.protocolmanager.api.ServerCommunicationApi;
import com.calrovia.commonlogic.protocolmanager.request.BaseDownloadRequest;
import com.calrovia.commonlogic.protocolmanager.request.UploadFileRequest;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.ErrorInfo;

import java.net.URI;
import java.nio.ByteBuffer;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VolleyServerCommunication extends LogWriter implements Response.ErrorListener, Response.Listener, ServerCommunicationApi {
    private static final String TAG = "VolleyServerCommunicationImpl";

    /**
     * Created on first use by getCookieStorage, so the header hook and dispatch code share one
     * instance; read it through that method rather than directly.
     */
    private ProtocolCookieManager cookieStorage = null;
    /**
     * CookieStorage 获取
     */
    @Override
    public synchronized CookieStorage getCookieStorage() {
        // The synchronized method keeps two threads from each creating a manager, so every caller,
        // including the header hook below, gets the same instance.
        if (cookieStorage == null){
            cookieStorage = new ProtocolCookieManager();
        }
        return cookieStorage;
    }

    /**
     * Bound to the HandlerThread started in the constructor; every post() task runs on it one at a
     * time in post order, and it is also handed to the request queue and the simulator.
     */
    private Handler handler;
    /**
     * 网络请求队列，处理异步请求
     */
    private RequestQueue requestQueue;

    /**
     * 请求ID生成器
     */
    protected RequestIdGenerator requestIdGenerator;

    /**
     * 请求缓存
     */
    protected Map<Integer, ProtocolRequest> requests;

    /**
     * 网络请求 核心通信
     */
    public VolleyServerCommunication(){
        // The thread is started before getLooper is called, because getLooper waits for a started
        // thread's looper, so the handler is tied to this thread's loop.
        HandlerThread thread = new HandlerThread("VolleyServerCommunicationImpl");
        thread.start();
        handler = new Handler(thread.getLooper());

        HurlStack stack = null;
        // On API 19 and below a socket factory for TLS 1.2 is tried first; if building it throws
        // KeyManagementException or NoSuchAlgorithmException, the NoSSLv3Factory is used instead.
        // Newer versions use the stack's defaults.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT){
            //低于4.4 解决Android API <= 19 时, 使用TLS1.2
            try {
                stack = new HurlStack(null, new NoSSLv3Compat.TSL12Factory());
            } catch (KeyManagementException e) {
                stack = new HurlStack(null, new NoSSLv3Compat.NoSSLv3Factory());
            } catch (NoSuchAlgorithmException e) {
                stack = new HurlStack(null, new NoSSLv3Compat.NoSSLv3Factory());
            }
        }else {
            stack = new HurlStack();
        }
        // Receives each response's headers with its URI; null or empty header maps are skipped,
        // others go to storeCookies, so addCookieHeaders in dispatchRequest can attach them to
        // later requests.
        stack.setVolleyCookieSave(new IVolleyHeadsResponse() {
            @Override
            @TargetApi(Build.VERSION_CODES.GINGERBREAD)
            public void onResponseHeads(URI uri, Map<String, List<String>> headers) {
                if (headers == null || headers.isEmpty()){
                    return;
                }
            getCookieStorage().storeCookies(uri, headers);
            }
        });
        // Uses the application context from ApplicationHolder, so the application must be
        // registered there before this object is constructed.
        requestQueue = Volley.newRequestQueue(ApplicationHolder.getApplication().getApplicationContext(), stack, handler);
        requestIdGenerator = new RequestIdGenerator();
        requests = new HashMap<Integer, ProtocolRequest>();

        // The simulator file is loaded only in debug mode, matching shouldUseSimulator, which also
        // checks debug mode before asking the simulator.
        if (AppConfig.isDebugMode()){
            ProtocolSimulator.getInstance().reload("config/protocol/ProtocolSimulator.xml");
        }
    }

    /**
     * 发送请求
     * @param protocolRequest
     */
    @Override
    public void sendRequest(final ProtocolRequest protocolRequest) {
        // Moving the work onto the handler thread means ID assignment, map writes and queue adds
        // for all sends happen one at a time in the order they were posted.
        post(new Runnable() {
            @Override
            public void run() {
               dispatchRequest(protocolRequest);
            }
        });
    }

    /**
     * Order matters here: ID first, then the simulator check, the URL check, cookie headers,
     * building the Volley request, storing the protocol request and, last, queueing it.
     */
    private void dispatchRequest(ProtocolRequest protocolRequest) {
        // The ID is assigned before the simulator check, so a simulated request also carries an
        // ID.
        protocolRequest.setmRequestID(requestIdGenerator.generateRequestId());

        // When the simulator takes the request, it is neither stored nor queued; the simulator is
        // given the handler and this object, and dispatch stops here.
        if (shouldUseSimulator(protocolRequest)) {
            Logger.info(TAG, String.format("Request from simulater data with name = %s", protocolRequest.getmRequestName()));
            return;
        }
        String baseUrl = protocolRequest.getUrl();
        // A missing URL ends dispatch after a log line; the delegate gets no success or failure
        // call for this request.
        if (baseUrl == null) {
            Logger.error(TAG, String.format("request(%s) url no found, please check the protocol config", protocolRequest.getmRequestName()));
            return;
        }

        String url = buildUrl(baseUrl, protocolRequest);
        String bodyString = protocolRequest.dictToBody();
        String contentType = protocolRequest.getContentType();
        // Turning null into "" lets the equals checks below run without a null check; an empty
        // type falls through to the string request.
        if (TextUtils.isEmpty(contentType)) {
            contentType = "";
        }
        // The cookies the server set (the session's accessToken among them) go with the request.
        getCookieStorage().addCookieHeaders(protocolRequest.getHeaders(), URI.create(baseUrl));
        Request request = null;

        //build request
        if (contentType.equals(ProtocolRequest.CONTENT_TYPE_JSON)) {
            // Returns null if the body is not valid JSON, which ends dispatch at the null check
            // below.
            request = createJsonRequest(url, bodyString, protocolRequest);//返回json格式数据
        } else if (contentType.equals("content_type_upload_file") && protocolRequest instanceof UploadFileRequest) {
            // Taken only when the request is also an UploadFileRequest; with the upload content
            // type on any other request class, the string-request default below is used.
            request = createUploadRequest(url, (UploadFileRequest) protocolRequest);
        } else if (contentType.equals("content_type_download_file")) {
            // Leaves request null, so the check below logs and returns; file downloads must go
            // through sendDownloadRequest.
            Logger.error(TAG, "请使用sendDownloadRequest下载文件");
        } else {
            //默认是返回string格式数据
            request = createStringRequest(url, bodyString, protocolRequest);
        }

        // Reached for the download content type or a JSON body that failed to parse; nothing is
        // stored or queued.
        if (request == null) {
            Logger.error(TAG, String.format("request(%s) cast volleyRequest fail, please check the contentType or bodyString", protocolRequest.getmRequestName()));
            return;
        }

        //请求缓存
        storeRequest(protocolRequest);
        // storeRequest runs before the add so the callback can always find the entry; the Integer
        // ID tag is what getRequestByTag reads back and what RemoveRequestTask cancels by.
        request.setTag(protocolRequest.getmRequestID());
        // With caching off, Volley neither serves this request from its cache nor writes the
        // response to it.
        request.setShouldCache(false);
        //发送请求
        requestQueue.add(request);

        if (AppConfig.isDebugMode()){
            Logger.debug(TAG, protocolRequest.getClass().getSimpleName() + "send request:" + url + "\nbody:"  + bodyString);
        }
    }

    /**
     * 创建String请求
     *
     * @param url
     * @param bodyString
     * @param protocolRequest
     * @return
     */
    private Request createStringRequest(String url, String bodyString, ProtocolRequest protocolRequest) {
        // This object is both the success and the error listener, so results come back through
        // onResponse and onErrorResponse.
        DefaultRequest request = new DefaultRequest(protocolRequest.getmMethod(), url, bodyString, this, this);
        Map<String, String> headers = protocolRequest.getHeaders();
        if (headers != null && !headers.isEmpty()){
            request.addAllHeader(headers);
        }
        // Uses the request's own content type, which may still be null, not the "" that
        // dispatchRequest compared against.
        request.setBodyContentType(protocolRequest.getContentType());
        return request;
    }

    /**
     * 发送下载请求
     *
     * @param downloadRequest
     * @param callback
     */
    @Override
    public void sendDownloadRequest(final BaseDownloadRequest downloadRequest, final DownloadCallback callback) {
        // The ID is set on the download and used as the Volley tag, but the request is not stored
        // in the requests map; results go only through the anonymous listeners to the
        // DownloadCallback.
        post(new Runnable() {
            @Override
            public void run() {

                int requestID = requestIdGenerator.generateRequestId();
                downloadRequest.setmRequestID(requestID);
                String baseUrl = downloadRequest.getUrl();
                // A missing URL reports failure at once with an empty message and code -1; a null
                // callback is skipped here and in every listener below.
                if (baseUrl == null) {
                    Logger.error(TAG, String.format("request(%s) url no found, please check the protocol config",
                            downloadRequest.getmRequestName()));
                    if (callback != null) {
                        callback.onFailed("", -1);
                    }
                    return;
                }

                DownloadRequest download = new DownloadRequest(baseUrl, new Response.Listener() {
                    @Override
                    public void onResponse(Request request,Object response) {
                     // The response is cast to String, but success passes the callback the target
                     // path, not this data.
                     onDownloadSuccess(request, (String)response);
                    }

                    public void onDownloadSuccess(Request<?> request, String data) {
                        if (callback != null) {
                            callback.onSuccess(downloadRequest.getTargetPath());
                        }
                    }
                }
                ,new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(Request<?> request, VolleyError volleyError) {
                        // The Volley error is turned into an ErrorInfo, whose message and code go
                        // to the callback.
                        ErrorInfo parseError = VolleyErrorConverter.convert(volleyError);
                        if (callback != null) {
                            callback.onFailed(parseError.getErrorMsg(), parseError.getErrorCode());
                        }
                    }
                },new Response.LoadingListener() {
                    @Override
                    public void onLoading(Request<?> request ,long total, long current) {
                        if (callback != null) {
                            // The listener receives total first and current second; onProgress
                            // takes them as current, then total.
                            callback.onProgress(current, total);
                        }
                    }
                });


                // The send time is set on the download request, which is not kept in the requests
                // map.
                downloadRequest.setSendTime(System.currentTimeMillis());
                download.setTag(requestID);
                // The resume flag and target path from the caller's request are copied onto the
                // Volley download.
                download.setResume(downloadRequest.isResume());
                download.setTarget(downloadRequest.getTargetPath());
                download.setShouldCache(false);
                Map<String, String> headers = downloadRequest.getHeaders();
                if (headers != null && !headers.isEmpty()){
                    download.addHeaders(headers);
                }
                requestQueue.add(download);
            }
        });
    }

    /**
     * 发起volley请求
     *
     * @param actualRequest
     */
    @Override
    public void sendVolleyRequest(final Request actualRequest) {
        // The request is queued as given: no ID, tag or map entry is added here, so its results
        // depend only on the listeners the caller set.
        post(new Runnable() {
            @Override
            public void run() {
                requestQueue.add(actualRequest);
            }
        });
    }

    /**
     * 创建上传请求
     *
     * @param url
     * @param uploadFileRequest
     * @return
     */
    private Request createUploadRequest(String url, UploadFileRequest uploadFileRequest){
        // This object is both listener and error listener; each FileData is added as a multipart
        // item in list order, and an empty list gives a request with no items.
        MultipartRequest multipartRequest = new MultipartRequest(url, null, this, this);
        for (int i = 0; i < uploadFileRequest.getFileDatas().size(); i++) {
            UploadFileRequest.FileData uploadData = uploadFileRequest.getFileDatas().get(i);
            //添加上传文件内容
            multipartRequest.addItemData(uploadData.filePath, uploadData.formKey, uploadData.fileName, uploadData.mimeType);
        }

        Map<String, String> headers = uploadFileRequest.getHeaders();
        if (headers != null && !headers.isEmpty()){
            multipartRequest.addHeaders(headers);
        }
        return multipartRequest;
    }

    /**
     * 创建Json请求
     *
     * @param url
     * @param bodyString
     * @param protocolRequest
     * @return
     */
    private Request createJsonRequest(String url, String bodyString, ProtocolRequest protocolRequest){
        Request request = null;
        try {
            // A body that org.json cannot parse throws JSONException, which is caught below; the
            // method then returns null and dispatch stops.
            JSONObject jsonObject = new JSONObject(bodyString);
            request = new JsonRequest(protocolRequest.getmMethod(), url, jsonObject, this, this);
            Map<String, String> headers = protocolRequest.getHeaders();
            if (headers != null && !headers.isEmpty()){
                ((JsonRequest)request).addHeaders(headers);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            Logger.error(TAG, "request:" + protocolRequest.getmRequestName() + " body to json error body:" + bodyString);
        }
        return request;
    }

    /**
     * 拼接参数路径
     *
     * @param url
     * @param mProtocolRequest
     * @return
     */
    private String buildUrl(String url, ProtocolRequest mProtocolRequest) {
        // The result is the base URL followed by formatUrlParams; for example, a base of "a" and
        // params of "b" give "ab". Only GET requests also get getCustomParamString appended.
        String formatUrl = String.format("%s%s",url,mProtocolRequest.formatUrlParams());

        if (mProtocolRequest.getmMethod() == Request.Method.GET)
            formatUrl = formatUrl + mProtocolRequest.getCustomParamString();
        return formatUrl;
    }

    private boolean shouldUseSimulator(ProtocolRequest request) {
        // The && short-circuits, so outside debug mode the simulator is never asked and every
        // request goes to the network.
        return AppConfig.isDebugMode() && ProtocolSimulator.getInstance().trySimulate(request, handler, this);
    }

    /**
     * 异步执行：Handel模拟异步
     */
    private void post(Runnable runnable) {
        // Tasks run one at a time on the handler thread in post order, so a cancel posted after a
        // send runs after that send's dispatch.
        handler.post(runnable);
    }

    /**
     * 取消请求
     *
     * @param requestID
     * @param receiver
     */
    @Override
    public void dispatchOperation(int requestID, ServerDelegate receiver) {
        // The receiver argument is not used. Cancelling and forgetting the request both happen
        // later on the handler thread.
        post(new RemoveRequestTask(requestID));
    }

    private class RemoveRequestTask implements Runnable {
        /**
         * Kept as an Integer so cancelAll matches the Integer tag set in dispatchRequest and
         * remove deletes that key from the map.
         */
        private Integer removeRequestID;

        public RemoveRequestTask(int removeRequestID) {
            this.removeRequestID = removeRequestID;
        }

        @Override
        public void run() {
            requestQueue.cancelAll(removeRequestID);
            requests.remove(removeRequestID);
        }

    }

    /**
     * 成功
     *
     * @param response
     */
    @Override
    public void onResponse(Request request ,Object response) {
        // Null when the map has no entry for the tag, for example after dispatchOperation removed
        // it; the response is then only logged and no delegate is called.
        ProtocolRequest actualRequest = getRequestByTag(request);
        if (actualRequest == null) {
            writeLog("未找到对应BaseRequest,data:" + response + ":request:" + request.getUrl());
            return;
        } else {
           handleResponse(actualRequest, response, request);
        }
    }

    private void handleResponse(ProtocolRequest actualRequest, Object rawResponseData, Request request) {
        // The response is turned into text and then bytes in the platform default charset, UTF-8
        // on Android; the buffer is never null here, so buildResponse never takes its null-buffer
        // branch from this call.
        ProtocolResponse response = buildResponse(actualRequest, ByteBuffer.wrap(rawResponseData.toString().getBytes()));
        response.setmRequest(actualRequest);
        response.setResponseTime(System.currentTimeMillis());//响应时间
        try {
            // A ProtocolException becomes a ParseError on the response and handling goes on to the
            // delegate. Any other exception is logged with the raw data and rethrown, so the
            // delegate is not called and removeRequest is not reached.
            response.parse();
        } catch (ProtocolException e) {
            response.setmError(new ParseError(-3, e.toString()));
            Logger.error(TAG, e.toString());
        } catch (Exception e) {
            writeLog("数据解析闪退");
            logResponse(actualRequest, response, rawResponseData, request, true);
            throw e;
        }

        ServerDelegate receiver = actualRequest.getmDelegate();
        if (receiver != null) {
            // isSucceed picks the delegate method; failures are logged in red with the request's
            // Set-Cookie header, successes without it.
            if (response.isSucceed()) {
                logResponse(actualRequest, response, rawResponseData, request, false);
                receiver.onRequestSuccess(response);
            } else {
                logResponse(actualRequest, response, rawResponseData, request, true);
                receiver.onRequestFail(response);
            }
        } else {
            logResponse(actualRequest, response, rawResponseData, request, false);
            writeLog("IServerCommunicationDelegate未找到");
        }
        // The map entry is removed only after the delegate call returns.
        removeRequest(actualRequest.getmRequestID());
    }

    /**
     * 失败
     *
     * @param error
     */
    @Override
    public void onErrorResponse(Request<?> request, VolleyError error) {
        ProtocolRequest actualRequest = getRequestByTag(request);
        if (actualRequest == null) {
            writeLog("未找到对应BaseRequest,error:" + error + " request:" + request.getUrl());
            return;
        } else {
            // An empty buffer rather than null is passed, so buildResponse still creates the
            // configured response class; the converted Volley error is then set on it.
            ProtocolResponse response = buildResponse(actualRequest, ByteBuffer.wrap("".getBytes()));
            response.setmError(VolleyErrorConverter.convert(error));
            response.setmRequest(actualRequest);
            response.setResponseTime(System.currentTimeMillis());//响应时间
            ServerDelegate receiver = actualRequest.getmDelegate();
            if (receiver != null) {
                receiver.onRequestFail(response);
            }
            // The entry is removed before logging; logErrorResponse uses the protocol request it
            // is given, not the map.
            removeRequest(actualRequest.getmRequestID());
            logErrorResponse(actualRequest, response, request, error);
        }
    }
    /**
     * 打印错误日志
     */
    private void logErrorResponse(ProtocolRequest actualRequest, ProtocolResponse response, Request request, VolleyError error) {
        StringBuilder sb = new StringBuilder();
        sb.append("<font color='red'>");
        sb.append(actualRequest.getClass().getSimpleName()).append("\n");
        sb.append("发包时间：").append(DateUtils2.formatTime(actualRequest.getSendTime())).append("\n");
        sb.append("回包时间：").append(DateUtils2.formatTime(response.getResponseTime())).append("\n<br>");
        sb.append(buildUrl(actualRequest.getUrl(), actualRequest)).append("\n<br>");
        sb.append("post:").append("\n<br>");
        String bodyString = actualRequest.dictToBody();
        sb.append(bodyString);
        sb.append("请求错误:");
        // networkResponse is null when Volley got no HTTP response, such as on a timeout or a
        // failed connection; then the error object is logged instead of status and body.
        if (error.networkResponse != null) {
            sb.append(error.networkResponse.statusCode);
            sb.append(new String(error.networkResponse.data));
        } else {
            sb.append("VolleyError:");
            sb.append(error);
        }
        Logger.error(TAG, actualRequest.getClass().getSimpleName() + "post:\n" + bodyString + "\n" +
                "errorCode:" + response.getErrorCode());
        // Adds the request's Set-Cookie header value, if any, before the closing font tag.
        appendCookies(request, sb);
        writeLog(sb.append("</font>").toString());
    }

    /**
     * 打印响应日志
     */
    private void logResponse(ProtocolRequest request, ProtocolResponse response, Object rawResponse, Request volleyRequest, boolean isError) {
        StringBuilder sb = new StringBuilder();
        //1 build log header
        sb.append(request.getClass().getSimpleName());

        // The URL is rebuilt with buildUrl, so a GET request's custom params show just as they
        // were sent.
        sb.append("\n")
                .append("sendTime：")
                .append(DateUtils2.formatTime(request.getSendTime())).append("\n")
                .append("responseTime：")
                .append(DateUtils2.formatTime(response.getResponseTime()))
                .append("\n<br>")
                .append(buildUrl(request.getUrl(), request))
                .append("\n<br>");

        sb.append("body-content:\n").append("\n<br>");
        String bodyString = request.dictToBody();
        sb.append(bodyString).append("\n<br>");
        // For errors the red tag wraps the label and raw body; for success only the "Response:"
        // label is wrapped in green.
        if (isError) {
            sb.append("<font color='red'>");
        } else {
            sb.append("<font color='green'>");
        }
        sb.append("Response:\n");
        if (!isError) {
            sb.append("</font>");

        }
        sb.append(rawResponse).append("</font>");

        // Cookies are logged only for error responses, and only when a Volley request is given.
        if (isError && volleyRequest != null) {
            appendCookies(volleyRequest, sb);
        }
        writeLog(sb.toString());
        Logger.debug(TAG, request.getClass().getSimpleName() + "post:\n" + bodyString + "\n请求回包:" + rawResponse);
    }

    /**
     * 追加请求cookie
     */
    private void appendCookies(Request volleyRequest, StringBuilder sb) {
        try {
            // Volley's getHeaders can throw AuthFailureError, and a non-String value would fail
            // the cast; both are caught and nothing is appended. If the header is absent,
            // "cookie:null" is appended.
            String cookies = (String) volleyRequest.getHeaders().get("Set-Cookie");
            sb.append("cookie:").append(cookies);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no request is stored under this ID.
     */
    private ProtocolRequest getRequest(int requaetID) {
        return requests.get(requaetID);
    }

    protected ProtocolRequest getRequestByTag(com.android.volley.Request<?> volleyRequest) {
        Object obj = volleyRequest.getTag();
        // Only Integer tags resolve; a null or other tag, as on a request queued by
        // sendVolleyRequest, gives null.
        if (obj != null && obj instanceof Integer) {
            return getRequest((int) obj);
        }
        return null;
    }

    protected void storeRequest(ProtocolRequest request) {
        Integer requestID = request.getmRequestID();
        // The send time is stamped here, just before queueing, and is what the log lines show as
        // the send time.
        request.setSendTime(System.currentTimeMillis());//发包时间
        requests.put(requestID, request);
    }

    protected void removeRequest(int requestID) {
        requests.remove(requestID);
    }


    /**
     * There are four outcomes: a null buffer gives ParseError -4, a null request name gives -1, a
     * null response name gives -2, and otherwise the named class is instantiated by reflection.
     * Only the reflected instance gets the data buffer, and it is not given the request here, so
     * callers must call setmRequest themselves, as handleResponse and onErrorResponse do.
     */
    public ProtocolResponse buildResponse(ProtocolRequest request, ByteBuffer dataBuffer) {
        String responseClassName;
        //如果responseBuffer 为空
        if (dataBuffer == null) {
            ProtocolResponse httpResponse = new ProtocolResponse();
            httpResponse.setmRequest(request);
            httpResponse.setmError(new ParseError(-4, null));
            return httpResponse;
        }
        ProtocolResponse response;

        //2 根据请求名称获取相对应请求名称对象
        String requestName = request.getmRequestName();
        // The response class name is read only when the request name is non-null.
        if (requestName != null) {
            responseClassName = request.getResponseName();
            if (responseClassName == null) {
                response = new ProtocolResponse();
                response.setmRequest(request);
                ParseError error = new ParseError(-2, "Reponse Name Not Found in ProtocolConfig file");
                response.setmError(error);
                return response;
            }
        } else {
            response = new ProtocolResponse();
            response.setmRequest(request);
            ParseError error = new ParseError(-1, "Request Name Not Found in ProtocolConfig file");
            response.setmError(error);
            return response;
        }
        //3 build ProtocolResponse object to the byteBuffer
        try {
            Class<?> response_Class = Class.forName(responseClassName);
            // newInstance needs an accessible no-argument constructor. Any failure is logged and
            // falls through to a plain ProtocolResponse with ParseError -2 naming the class,
            // including class-not-found, instantiation failure or a class that is not a
            // ProtocolResponse.
            ProtocolResponse httpResposne = (ProtocolResponse) response_Class.newInstance();
            httpResposne.setmDataBuffer(dataBuffer);
            return httpResposne;
        } catch (Exception e) {
            Logger.error(TAG, e.getMessage(), e);
        }
        response = new ProtocolResponse();
        response.setmRequest(request);
        ParseError error = new ParseError(-2, String.format("Response classname %s newInstance exception", responseClassName));
        response.setmError(error);
        return response;
    }

    @Override
    public void sendRequestWithData(ProtocolRequest mProtocolRequest, String mRequestName) {
        // Passes on to the three-argument overload with null as the third argument.
        sendRequestWithData(mProtocolRequest, mRequestName, null);

    }

}
