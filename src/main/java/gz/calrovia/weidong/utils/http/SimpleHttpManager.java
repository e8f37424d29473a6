/*
 * Sends GET or POST requests, built as SimpleRequest, through the inherited sendRequest and turns
 * their outcome into HttpResultCallback calls. On success the reply's data portion is parsed into
 * the BaseBean subclass the caller named; if that yields nothing, a plain BaseBean carrying the
 * whole reply text is used instead. On failure only the error code and message are passed on. Both
 * paths gather the request URL, URL parameters and body map so dispatchResult can log them with
 * the result.
 */
package gz.calrovia.weidong.utils.http;

import android.content.Intent;
import android.support.v4.util.ArrayMap;

import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.LogicServices;

import java.io.Serializable;
import java.util.Map;

public class SimpleHttpManager extends BaseAppLogicManager {

    /**
     * Resolved through LogicServices on each call; nothing is cached in this class.
     */
    public static SimpleHttpManager getInstance() {
        return LogicServices.getInstance().getManager(SimpleHttpManager.class);
    }

    /**
     * POST with the common parameters; SimpleRequest splits urlParam into URL parameters, and
     * params become body values.
     */
    public void postData(String urlSuffix, String urlParam, ArrayMap<String, Serializable> params, Class<? extends BaseBean> clazz, HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(true, urlSuffix, urlParam, params, clazz);
        sendRequest(request, callback);
    }

    public void postData(String urlSuffix, ArrayMap<String, Serializable> params, Class<? extends BaseBean> clazz, HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(true, urlSuffix, null, params, clazz);
        sendRequest(request, callback);
    }

    public void postDataSimple(String urlSuffix, String urlParam, ArrayMap<String, Serializable> params, Class<? extends BaseBean> clazz, HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(true, true, urlSuffix, urlParam, params, clazz);
        sendRequest(request, callback);
    }

    /**
     * Same request as the other overloads, but needRawData makes the bean carry the full reply
     * text in rawData even after a successful parse.
     */
    public void postData(String urlSuffix,
                         String urlParam,
                         ArrayMap<String, Serializable> params,
                         boolean needRawData,
                         Class<? extends BaseBean> parseClazz,
                         HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(true, urlSuffix, urlParam, params, parseClazz).setNeedRaw(needRawData);
        sendRequest(request, callback);
    }


    /**
     * GET without extra URL parameters.
     */
    public void getData(String urlSuffix, ArrayMap<String, Serializable> params, Class<? extends BaseBean> clazz, HttpResultCallback callback) {
        getData(urlSuffix, null, params, clazz, callback);
    }

    public void getData(String urlSuffix, String urlParam, ArrayMap<String, Serializable> params, Class<? extends BaseBean> clazz, HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(false, urlSuffix, urlParam, params, clazz);
        sendRequest(request, callback);
    }

    public void getData(String urlSuffix,
                        String urlParam,
                        ArrayMap<String, Serializable> params,
                        boolean needRawData,
                        Class<? extends BaseBean> parseClazz,
                        HttpResultCallback callback) {
        SimpleRequest request = new SimpleRequest(false, urlSuffix, urlParam, params, parseClazz).setNeedRaw(needRawData);
        sendRequest(request, callback);
    }


    @Override
    protected void processSuccessResponse(
            ProtocolResponse response,
            LogicCallback callback,
            String message,
            Intent intent
    ) {
        // The base class handles the response first, and only then does the callback below fire.
        super.processSuccessResponse(response, callback, message, intent);
        // Without a request there is nothing to log or dispatch, so the callback is never called.
        if (response == null || response.getmRequest() == null) {
            return;
        }
        SimpleRequest request = null;
        if (response.getmRequest() instanceof SimpleRequest) {
            request = (SimpleRequest) response.getmRequest();
        }

        String requestUrl = null;
        if (response.getmRequest() != null) {
            requestUrl = response.getmRequest().getUrl();
        }
        String UrlParams = null;
        if (response.getmRequest() != null) {
            UrlParams = response.getmRequest().formatUrlParams();
        }
        Map<String, Object> dataDict = null;
        if (response.getmRequest() != null) {
            dataDict = response.getmRequest().getmDataDict();
        }

        // A bean is built only for a SimpleRequest answered by a SimpleResponse. Any other pairing
        // reaches onFail with the reply's own code and message, even though this is the success
        // path.
        if (request != null && response instanceof SimpleResponse) {
            SimpleResponse simpleResponse = (SimpleResponse) response;

            String orgData = simpleResponse.getResponseData();
            BaseBean baseBean = null;
            // Parsing is skipped when the reply had no data object or the request named no class.
            if (orgData != null && request.getParseClazz() != null) {
                baseBean = BaseBean.parseData(orgData, request.getParseClazz());
            }

            // Whether parsing was skipped, returned null or failed before creating an instance,
            // onSuccess still gets a non-null bean. Its rawData is the whole reply, or null if no
            // root JSON was kept.
            if (baseBean == null) {
                baseBean = new BaseBean();
                baseBean.rawData = simpleResponse.getRootJSON() != null ? simpleResponse.getRootJSON().toString() : null;
            }
            //解析后仍然需要原始数据
            if (request.needRawData) {
                baseBean.rawData = simpleResponse.getRootJSON() != null ? simpleResponse.getRootJSON().toString() : null;
            }
            dispatchResult(response.getmRet(), response.getmMsg(), requestUrl, UrlParams, dataDict, baseBean, true, callback);
            return;
        }
        dispatchResult(response.getmRet(), response.getmMsg(), requestUrl, UrlParams, dataDict, null, false, callback);
    }

    @Override
    protected void processFailResponse(
            ProtocolResponse response,
            LogicCallback callback,
            String message,
            Intent intent
    ) {
        super.processFailResponse(response, callback, message, intent);
        if (response == null || response.getmRequest() == null) {
            return;
        }
        String requestUrl = null;
        if (response.getmRequest() != null) {
            requestUrl = response.getmRequest().getUrl();
        }
        String UrlParams = null;
        if (response.getmRequest() != null) {
            UrlParams = response.getmRequest().formatUrlParams();
        }
        Map<String, Object> dataDict = null;
        if (response.getmRequest() != null) {
            dataDict = response.getmRequest().getmDataDict();
        }
        // Failures report getErrorCode and getErrorMsg instead of the reply's ret and message used
        // on success.
        dispatchResult(response.getErrorCode(), response.getErrorMsg(), requestUrl, UrlParams, dataDict, null, false, callback);
    }


    /**
     * Logs the outcome with the URL, parameters and body, then calls onSuccess or onFail according
     * to successOrFail. Callbacks that are not HttpResultCallback are only logged here.
     */
    private static void dispatchResult(int ret, String msg, String requestUrl, String UrlParams, Map<String, Object> dataDict, BaseBean baseBean, boolean successOrFail, LogicCallback callback) {
        Logger.infoJoined(requestUrl, successOrFail + " " + ret + " " + msg, requestUrl + UrlParams, dataDict, baseBean);
        if (callback instanceof HttpResultCallback) {
            HttpResultCallback _cb = (HttpResultCallback) callback;
            if (successOrFail) {
                _cb.onSuccess(ret, msg, baseBean);
            } else {
                _cb.onFail(ret, msg);
            }
        }
    }

}
