/*
 * Sends BaseRequest objects through a Volley queue and reports each outcome to the request's
 * delegate. sendRequest assigns an id and builds either a JSON or a multipart upload request. It
 * then records the BaseRequest in a map keyed by the id as text and queues the request; in debug
 * builds the protocol simulator may answer instead. This object is both the Volley success and
 * error listener. Each callback finds its BaseRequest by the network request reference, builds a
 * BaseResponse, notifies the delegate and removes the map entry.
 */
package com.calrovia.commonlogic.protocolmanager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonUTF8Request;
import com.android.volley.toolbox.UploadFileRequest;
import com.android.volley.toolbox.Volley;
import com.calrovia.commonlogic.config.DefaultConfig;
import com.calrovia.commonlogic.error.ProtocolError;
import com.calrovia.commonlogic.exception.ProtocolException;
import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.foundation.error.NetworkError;
import com.calrovia.utils.LSLog;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerCommunicationManager implements IServerCommunicationInterface, Response.Listener,
        Response.ErrorListener {

    private static final String TAG = "ServerCommunication";

    protected static ServerCommunicationManager    mShareServerCommunicationManager = null;
    protected RequestIdGenerator   mIdGenerator;
    /**
     * Pending requests keyed by String.valueOf(requestId). An entry lives from queueing until a
     * callback or a cancel removes it.
     */
    protected Map<String, BaseRequest> mSendRequestMap;
    /**
     * Created when the manager is constructed, so ApplicationHolder must already hold the
     * application before the first shareManager call.
     */
    private RequestQueue           queue                            = Volley.newRequestQueue(ApplicationHolder.getmApplication());

    public static ServerCommunicationManager shareManager() {
        if (mShareServerCommunicationManager == null) {
            mShareServerCommunicationManager = new ServerCommunicationManager();
        }

        return mShareServerCommunicationManager;
    }

    protected ServerCommunicationManager() {
        super();

        // Init request id generator
        this.mIdGenerator = new RequestIdGenerator();

        // Init request map
        this.mSendRequestMap = new HashMap<String, BaseRequest>();

        // Load simulator config when app is running in debug mode
        if (DefaultConfig.isDebug()) {
            // Loaded here so the simulator's data is in place before any sendRequest consults it.
            ProtocolSimulator.getInstance().loadConfigData(ProtocolSimulator.DEFAULT_PROTOCOL_SIMULATOR_XML_PATH);
        }
    }

    protected synchronized BaseRequest getSendRequestInfoById(int reqId) {
        BaseRequest requestInfo = null;
        String strId = String.valueOf(reqId);
        if (strId != null) {
            requestInfo = mSendRequestMap.get(strId);
        }

        return requestInfo;
    }

    /**
     * Scans all entries comparing references, not equals, against the Volley request stored by
     * sendRequest. Returns null once the entry has been removed, as after cancelRequest or
     * cancelAllRequest.
     */
    protected synchronized BaseRequest getSendRequestInfoByNetRequest(Request<?> netRequest) {
        BaseRequest requestInfo = null;

        Set<String> strIdSet = this.mSendRequestMap.keySet();
        Iterator<String> strIdIterator = strIdSet.iterator();
        while (strIdIterator.hasNext()) {
            String strId = strIdIterator.next();
            BaseRequest tempRequestInfo = this.mSendRequestMap.get(strId);
            if (tempRequestInfo.getmNetRequest() == netRequest) {
                requestInfo = tempRequestInfo;
                break;
            }
        }

        return requestInfo;
    }

    /**
     * A second request with the same id would replace the first, so sendRequest checks for one
     * before calling this.
     */
    protected void addSendRequestMap(BaseRequest request) {
        String strId = String.valueOf(request.getmRequestID());
        if (strId != null) {
            mSendRequestMap.put(strId, request);
        }
    }

    protected void removeSendRequest(int requestId) {
        String strId = String.valueOf(requestId);
        if (strId != null) {
            mSendRequestMap.remove(strId);
        }
    }

    /**
     * Picks the response object by case: no data gives error 4, a null request name gives error 1,
     * and an unconfigured response name gives error 2. Otherwise it creates a new instance of the
     * configured class holding the data. A class that cannot be loaded, or created through its
     * public no-argument constructor, also yields error 2 on a plain BaseResponse. Only the
     * reflected path leaves mRequest unset here; onResponse sets it afterwards.
     */
    protected BaseResponse getResponseFromRequest(BaseRequest request, ByteBuffer responseData) {
        BaseResponse response = null;
        Class<BaseResponse> clazz ;
        String protocolName;
        if (responseData == null) {
            response = new BaseResponse();
            response.setmRequest(request);
            // 4: no response data
            ProtocolError error = new ProtocolError(4, null);
            response.setmError(error);
        } else if ((protocolName = request.getmRequestName()) == null) {
            response = new BaseResponse();
            response.setmRequest(request);
            // 1: request not found
            ProtocolError error = new ProtocolError(1,
                    "Request Name Not Found in ProtocolConfig file");
            response.setmError(error);
        } else {
            String responseName = request.getResponseName();
            if (responseName == null) {
                response = new BaseResponse();
                response.setmRequest(request);
                // 2: response not found
                ProtocolError error = new ProtocolError(2,
                        "Reponse Name Not Found in ProtocolConfig file");
                response.setmError(error);
            } else {
                try {
                    // A configured class that is not a BaseResponse subclass fails the cast on
                    // assignment in the next line and falls into the catch as error 2.
                    clazz = (Class<BaseResponse>) Class.forName(responseName);
                    response = clazz.newInstance();
                    response.setmDataBuffer(responseData);
                } catch (Exception e) {
                    LSLog.e(TAG, e.getMessage(), e);
                    response = new BaseResponse();
                    response.setmRequest(request);
                    ProtocolError error = new ProtocolError(2, String.format(
                            "Response classname %s newInstance exception", responseName));
                    response.setmError(error);
                }
            }
        }
        return response;
    }

    @Override
    public int sendRequest(BaseRequest request) {
        // The id is drawn before any check, so it is consumed even when the request is then
        // rejected.
        final int requestId = this.mIdGenerator.generateRequestId();
        boolean bSimulated = false;

        // Send request with protocol simulator when app is running in debug
        // mode
        if (DefaultConfig.isDebug()) {
            // A simulated request gets its id but is never queued or mapped, so no Volley callback
            // for it reaches this class.
            if (ProtocolSimulator.getInstance().sendRequest(request)) {
                bSimulated = true;

                // Simulated request
                request.setmRequestID(requestId);
                LSLog.i(TAG, String.format("Request from simulater data with name = %s", request.requestName()));
            }
        }

        if (bSimulated == false) {
            String url = request.getUrl();
            // Null means the request name has no ProtocolInfoConfig entry; nothing is queued and
            // -1 is returned.
            if (url == null) {
                LSLog.e(TAG, String
                        .format("request(%s) url no found, please check the protocol config", request.getmRequestName()));
                return BaseRequest.INVALID_REQUEST_ID;
            }

            url = String.format("%s%s", url, request.getUrlAppendingString());
            JSONObject jsonobject = new JSONObject();
            // Every parameter goes in for every method. A value that JSONObject rejects, such as a
            // non-finite double, is skipped after its stack trace is printed.
            for (String key : request.mDataDict.keySet()) {
                try {
                    jsonobject.put(key, request.mDataDict.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Request<?> netRequest;
            // Any file attachment selects UploadFileRequest. The JSON object built above is not
            // passed to it and appears only in the debug log.
            if (request.getmFileDataList() != null) {
                netRequest = new UploadFileRequest(url, null, this, this);
                for (int i = 0; i < request.getmFileDataList().size(); i++) {
                    ((UploadFileRequest) netRequest).addItemData(request.getmFileDataList().get(i).fullfilepath,
                            request.getmFileDataList().get(i).filename, request.getmFileDataList().get(i).contentType, request
                                    .getmFileDataList().get(i).key);
                }

            } else {
                netRequest = new JsonUTF8Request(request.getmMethod(), url, jsonobject, this, this);
            }

            if (DefaultConfig.isDebug()) {
                StringBuilder sb = new StringBuilder();
                if (request != null) {
                    sb.append(request.getClass().getSimpleName());
                }
                sb.append("send ");
                sb.append("request:").append(url).append("\n");
                sb.append("body:").append(jsonobject);
                LSLog.e(TAG, sb.toString());
            }

            // Once the generator has wrapped, an id may still belong to a pending request. The new
            // request is then rejected with -1 instead of overwriting that entry.
            if (getSendRequestInfoById(requestId) != null) {
                LSLog.e(TAG, String.format("request id (%s) already existed.", String.valueOf(requestId)));
                return BaseRequest.INVALID_REQUEST_ID;
            }

            // Id and network request are stored before queueing, so any callback can find this
            // entry by its network request reference.
            request.setmRequestID(requestId);
            request.setmNetRequest(netRequest);
            this.addSendRequestMap(request);
            this.queue.add(netRequest);
        }
        return requestId;
    }

    /**
     * Cancels every request in the queue.
     */
    public void cancelAllRequest() {
        if (this.queue != null) {
            // The filter accepts every request, so all queued Volley requests are cancelled.
            // Clearing the map also means any callback that still arrives notifies no one.
            this.queue.cancelAll(new RequestQueue.RequestFilter() {
                @Override
                public boolean apply(Request<?> request) {
                    return true;
                }
            });
        }
        synchronized (this) {
            this.mSendRequestMap.clear();
        }
    }

    /**
     * Reports a failure with a network error code supplied by the caller. mRet stays -1, and the
     * delegate receives onRequestFail before the entry is removed.
     */
    public void onRequestFail(Request<?> request, int networkError) {
        BaseRequest requestInfo = getSendRequestInfoByNetRequest(request);
        if (requestInfo != null) {
            BaseResponse response = new BaseResponse();
            response.setmRequest(requestInfo);
            response.setmRet(BaseResponse.RET_DEFAULT_ERROR);
            NetworkError error = new NetworkError(networkError);
            response.setmError(error);
            IServerCommunicationDelegate delegate = requestInfo.getmDelegate();
            if (delegate != null) {
                // protocol request fail, distribute fail notification
                delegate.onRequestFail(response);
            }
            removeSendRequest(requestInfo.getmRequestID());
        }
    }

    @Override
    public void cancelRequest(int reqID, IServerCommunicationDelegate delegate) {
        BaseRequest requestInfo = getSendRequestInfoById(reqID);
        if (requestInfo != null && requestInfo.getmDelegate() == delegate) {
            removeSendRequest(reqID);
        }
    }

    @Override
    public void onErrorResponse(Request<?> request, VolleyError error) {
        BaseRequest requestInfo = getSendRequestInfoByNetRequest(request);
        if (requestInfo != null) {
            BaseResponse response = new BaseResponse();
            response.setmRequest(requestInfo);
            response.setmRet(BaseResponse.RET_DEFAULT_ERROR);
            NetworkError neterror = new NetworkError(3);
            response.setmError(neterror);

            IServerCommunicationDelegate delegate = requestInfo.getmDelegate();
            if (delegate != null) {
                // protocol request fail, distribute fail notification
                delegate.onRequestFail(response);
            }

            removeSendRequest(requestInfo.getmRequestID());
        }
    }

    @Override
    public void onResponse(Request requ, Object data) {
        BaseRequest requestInfo = getSendRequestInfoByNetRequest(requ);
        if (requestInfo != null) {
            LSLog.e(TAG, String.format("request = %s finish data = %s", requestInfo.getClass().getSimpleName(),  data.toString()));
            // The reply text is turned into bytes with the platform default charset. If parse then
            // fails, the response object is kept and gets ProtocolError 3.
            BaseResponse response = this.getResponseFromRequest(requestInfo, ByteBuffer.wrap(data.toString().getBytes()));
            response.setmRequest(requestInfo);
            try {
                response.parse();
            } catch (ProtocolException e) {
                ProtocolError error = new ProtocolError(3, e.toString());
                response.setmError(error);
                LSLog.e(TAG, e.toString());
            }

            IServerCommunicationDelegate delegate = requestInfo.getmDelegate();
            if (delegate != null) {
                // Routing tests mRet alone, so a subclass's parse must set mRet to 200 for the
                // delegate to receive onRequestSuccess.
                if (response.getmRet() == BaseResponse.RET_SUCCESS) {
                    requestInfo.getmDelegate().onRequestSuccess(response);
                } else {
                    requestInfo.getmDelegate().onRequestFail(response);
                }
            }
            // Removal happens after the delegate returns, so a delegate that calls cancelRequest
            // for this id still finds it pending.
            removeSendRequest(requestInfo.getmRequestID());
        }
    }
}
