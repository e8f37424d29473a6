/*
 * Binds Alipay and Alisp accounts through the app server and the Alipay SDK. Binding runs in three
 * steps: fetch an auth string from the server, run the SDK's AuthTask on a new thread, then post
 * the result through mLogicManagerHandler to handlerAuthResult, which uploads the returned auth
 * code. Every server reply passes through processSuccessResponse or processFailResponse. Those
 * methods branch on the request type to update AccountPrefs and call the matching callback method.
 * Status updates and Alisp unbinding skip the SDK and go straight to the server.
 */
package gz.calrovia.weidong.logic.alipay;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.alipay.sdk.app.AuthTask;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;
import com.calrovia.component.usermanager.util.AccountPrefs;

import gz.calrovia.weidong.logic.alipay.callback.AlipayActionCallback;
import gz.calrovia.weidong.logic.alipay.callback.AlipayAuthCallback;
import gz.calrovia.weidong.logic.alipay.result.AlipayAuthResult;
import gz.calrovia.weidong.logic.alipay.protocol.GetAliPayAuthInfoRequest;
import gz.calrovia.weidong.logic.alipay.protocol.GetAliPayAuthInfoResponse;
import gz.calrovia.weidong.logic.alipay.protocol.GetAlispAuthInfoRequest;
import gz.calrovia.weidong.logic.alipay.protocol.GetAlispAuthInfoResponse;
import gz.calrovia.weidong.logic.alipay.protocol.UpdateAlipayStatusRequest;
import gz.calrovia.weidong.logic.alipay.protocol.UpdateAlispStatusRequest;
import gz.calrovia.weidong.logic.alipay.protocol.UploadAlispAuthCodeRequest;
import gz.calrovia.weidong.logic.alipay.protocol.UploadAuthCodeRequest;
import gz.calrovia.weidong.logic.base.callback.AppRequestCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class AlipayManager extends BaseAppLogicManager {

    public static final int STATE_DEFAULT = 1;  //默认状态
    public static final int STATE_BIND = 2;  //绑定
    public static final int STATE_UNBIND = 3;  //未绑定

    /**
     * 更新支付宝授权状态
     *
     * @param state
     * @param alipayAuthCallback
     */
    public void updateAlipayStatus(final boolean state, final AlipayAuthCallback alipayAuthCallback) {
        // On success, processSuccessResponse takes the bound flag from this request, not from the
        // response body, and passes it to onUpdateSuccess.
        sendRequest(new UpdateAlipayStatusRequest(state), alipayAuthCallback);
    }

    /**
     * 解除Alisp授权
     *
     * @param alipayAuthCallback
     */
    public void unbindAlisp(final AlipayAuthCallback alipayAuthCallback) {
        // Success clears the Alisp bound flag and reports onUpdateSuccess(false).
        sendRequest(new UpdateAlispStatusRequest(), alipayAuthCallback);
    }


    /**
     * Alisp拿取授权Code
     *
     * @param activity
     */
    public void bindAlispAuth(final Activity activity, final AlipayActionCallback alipayActionCallback) {
        // This AppRequestCallback gets the raw response from processSuccessResponse. It decodes
        // the auth string and hands it to authV2 with isAlisp true, so the later code upload goes
        // out as UploadAlispAuthCodeRequest.
        sendRequest(new GetAlispAuthInfoRequest(), new AppRequestCallback() {
            @Override
            public void onSuccess(ProtocolResponse response) {
                String authInfo = ((GetAlispAuthInfoResponse) response).getAuthInfo();
                try {
                    // If decoding throws, authInfo keeps its undecoded value and is still passed
                    // on.
                    authInfo = URLDecoder.decode(authInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                authV2(authInfo, activity, alipayActionCallback, true);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                // A failure to fetch the auth info arrives here through the AppRequestCallback
                // branch of processFailResponse.
                alipayActionCallback.onAuthFailed(errorCode, errorMsg);
            }
        });

    }


    /**
     * 开启支付宝授权拿取Code
     */
    public void sendAlipayAuth(final Activity activity, final AlipayActionCallback alipayActionCallback) {
        // Same flow as bindAlispAuth, but isAlisp is false, so the code is uploaded with
        // UploadAuthCodeRequest.
        sendRequest(new GetAliPayAuthInfoRequest(), new AppRequestCallback() {
            @Override
            public void onSuccess(ProtocolResponse response) {
                String authInfo = ((GetAliPayAuthInfoResponse) response).getAuthInfo();
                try {
                    authInfo = URLDecoder.decode(authInfo, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                authV2(authInfo, activity, alipayActionCallback, false);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                alipayActionCallback.onAuthFailed(errorCode, errorMsg);
            }
        });
    }

    /**
     * 支付宝授权Result处理
     *
     * @param result
     */
    private void handlerAuthResult(Map<String, String> result, AlipayActionCallback alipayActionCallback, boolean isAlisp) {
        AlipayAuthResult authResult = new AlipayAuthResult(result, true);
        String resultStatus = authResult.getResultStatus();

        // 判断resultStatus 为“9000”且result_code
        // 为“200”则代表授权成功
        if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
            String authCode = authResult.getAuthCode();

            // isAlisp, fixed by the method that started the flow, selects which server upload
            // receives the code.
            if (isAlisp) {
                uploadAlispAuthCodeRequest(authCode, alipayActionCallback);
            } else {
                uploadAuthCodeRequest(authCode, alipayActionCallback);
            }

        } else {
            // 其他状态值则为授权失败
            int errorCode = -1;
            try {
                // Any exception, including one from a null error code, leaves errorCode at -1.
                errorCode = Integer.parseInt(authResult.getErrorCode()); //错误码可能无法转换为整数
            } catch (Exception e) {

            }
            // Status 4000 reports an empty message instead of the SDK's text.
            if ("4000".equalsIgnoreCase(authResult.getResultStatus())) {
                alipayActionCallback.onAuthFailed(errorCode, "");
            } else {
                alipayActionCallback.onAuthFailed(errorCode, authResult.getMessage());
            }

        }
    }

    /**
     * Alisp 授权Code上传服务器
     *
     * @param authCode
     */
    private void uploadAlispAuthCodeRequest(final String authCode, final AlipayActionCallback alipayActionCallback) {
        // On success, the Alisp bound flag is set true and onAuthSuccess is called.
        sendRequest(new UploadAlispAuthCodeRequest(authCode), alipayActionCallback);
    }

    /**
     * 支付宝授权Code上传服务器
     *
     * @param authCode
     */
    private void uploadAuthCodeRequest(final String authCode, final AlipayActionCallback alipayActionCallback) {
        // On success, the Alipay bound flag is set true and onAuthSuccess is called.
        sendRequest(new UploadAuthCodeRequest(authCode), alipayActionCallback);
    }


    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        // Base handling runs first, then the callback is notified.
        super.processFailResponse(response, callback, requestTag, data);
        if (null != callback) {

            // The auth-info callbacks from bindAlispAuth and sendAlipayAuth are
            // AppRequestCallbacks, so they get their failure here.
            if (callback instanceof AppRequestCallback) {
                ((AppRequestCallback) callback).onFailure(response.getErrorCode(), response.getErrorMsg());
            }

            // Status updates report through onUpdateFailed, not onAuthFailed.
            if (response.getmRequest() instanceof UpdateAlipayStatusRequest || response.getmRequest() instanceof UpdateAlispStatusRequest) {
                ((AlipayAuthCallback) callback).onUpdateFailed(response.getErrorCode(), response.getErrorMsg());
            }
            // The two upload helpers always pass an AlipayActionCallback, which makes this cast
            // hold for those request types.
            if (response.getmRequest() instanceof UploadAuthCodeRequest || response.getmRequest() instanceof UploadAlispAuthCodeRequest) {
                ((AlipayActionCallback) callback).onAuthFailed(response.getErrorCode(), response.getErrorMsg());
            }
        }
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback, String requestTag, Intent data) {
        // Base handling runs first, then the request type decides which flag is stored and which
        // callback method fires.
        super.processSuccessResponse(response, callback, requestTag, data);
        if (null != callback) {

            // Delivers the auth-info responses to the anonymous callbacks that go on to start
            // authV2.
            if (callback instanceof AppRequestCallback) {
                ((AppRequestCallback) callback).onSuccess(response);
            }

            if (response.getmRequest() instanceof UpdateAlipayStatusRequest) {
                AlipayAuthCallback alipayAuthCallback = ((AlipayAuthCallback) callback);
                boolean isBound = ((UpdateAlipayStatusRequest) response.getmRequest()).isEnabled();
                AccountPrefs.setAlipayBound(isBound);
                alipayAuthCallback.onUpdateSuccess(isBound);
            }

            // A successful Alipay code upload marks the account bound.
            if (response.getmRequest() instanceof UploadAuthCodeRequest) {
                AlipayActionCallback alipayActionCallback = ((AlipayActionCallback) callback);
                AccountPrefs.setAlipayBound(true);
                alipayActionCallback.onAuthSuccess();

            }

            // Here UpdateAlispStatusRequest is built only by unbindAlisp, so success records Alisp
            // as unbound.
            if (response.getmRequest() instanceof UpdateAlispStatusRequest) {
                AlipayAuthCallback alipayAuthCallback = ((AlipayAuthCallback) callback);
                AccountPrefs.setAlispBound(false);
                alipayAuthCallback.onUpdateSuccess(false);
            }

            // A successful Alisp code upload marks Alisp bound.
            if (response.getmRequest() instanceof UploadAlispAuthCodeRequest) {
                AlipayActionCallback alipayActionCallback = ((AlipayActionCallback) callback);
                AccountPrefs.setAlispBound(true);
                alipayActionCallback.onAuthSuccess();
            }

        }
    }

    /**
     * The SDK's authV2 call blocks until the user finishes, so it runs on a worker thread. The
     * Activity is held until the call returns.
     */
    private void authV2(final String authInfo, final Activity activity, final AlipayActionCallback alipayActionCallback, final boolean isAlisp) {

        Runnable authRunnable = new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(activity);
                final Map<String, String> result = authTask.authV2(authInfo, true);
                // Posting to mLogicManagerHandler makes handlerAuthResult, and every callback it
                // triggers, run on that handler's thread instead of the worker.
                mLogicManagerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        handlerAuthResult(result, alipayActionCallback, isAlisp);
                    }
                });

            }
        };

        // A new thread is created for each authorization attempt.
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }
}
