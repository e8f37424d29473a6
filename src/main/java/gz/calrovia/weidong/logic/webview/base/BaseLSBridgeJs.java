/*
 * Base for native handlers that JavaScript calls through the bridge. The constructor stores the
 * view and delegate and then calls the subclass's registerHandler. The helpers check parsed
 * JsEntity input and reply to the page with a JSON object holding "code" (SUCCEED or FAILURE) and
 * "errMessage".
 */
package gz.calrovia.weidong.logic.webview.base;

import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.logic.webview.delegate.BaseJsDelegate;
import gz.calrovia.weidong.logic.webview.jsbridge.BridgeHandler;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.List;

/**
 * 功能：WebView交互基类
 */

public abstract class BaseLSBridgeJs<T extends BaseJsDelegate> implements BridgeHandler {
    private T mDelegate;
    protected LSWebView mLSWebView;
    public static final int SUCCEED = 1;
    public static final int FAILURE = 0;
    public static final String FAILURE_PARSE_MSG = "parse Object error(解析对象异常)";

    public static final String FUN_TEST_GET_USERINFO = "getTestUserInfo";
    public static final String FUN_TEST_SHOW_TOAST = "testShowToast";
    public static final String FUN_TEST_LOG = "testLog";

    /**
     * registerHandler runs inside this constructor, after mLSWebView is set but before any
     * subclass field initializers or constructor body run, so a subclass must not rely on its own
     * fields there.
     */
    public BaseLSBridgeJs(LSWebView lsWebView, T delegate) {
        mLSWebView = lsWebView;
        mDelegate = delegate;
        //注册handler
        registerHandler(mLSWebView);
    }

    public abstract void registerHandler(LSWebView lsWebView);

    public T getDelegate() {
        return mDelegate;
    }

    /**
     * Returns true, after already sending the parse error, when the object is null or reports
     * itself invalid. A caller should just return on true.
     */
    protected boolean isInvalidObj(JsEntity o, CallBackFunction callBackFunction) {
        if (null == o) {
            callBackParseError(callBackFunction);
            return true;
        } else {
            if (o.isInvalid()) {
                callBackParseError(callBackFunction);
                return true;
            }
        }
        return false;
    }

    /**
     * Only null counts as invalid; an empty list passes the check.
     */
    protected boolean isInvalidArray(List<? extends JsEntity> jsEntities, CallBackFunction callBackFunction) {
        if (null == jsEntities) {
            callBackParseError(callBackFunction);
            return true;
        }
        return false;
    }

    protected void callBackParseError(CallBackFunction callBackFunction) {

        callBackFunction(callBackFunction, FAILURE, FAILURE_PARSE_MSG);
    }

    /**
     * Appends the raw input, e.g. "parse Object error(解析对象异常) data:{}", so the page can see what
     * failed to parse.
     */
    protected void callBackParseError(CallBackFunction callBackFunction, String data) {

        callBackFunction(callBackFunction, FAILURE, FAILURE_PARSE_MSG + " data:" + data);
    }

    protected void callBackSucceed(CallBackFunction callBackFunction) {
        callBackFunction(callBackFunction, SUCCEED, "");
    }

    /**
     * A null callback sends nothing. callBackSucceed, for example, yields
     * {"code":1,"errMessage":""}.
     */
    protected void callBackFunction(CallBackFunction callBackFunction, int code, String msg) {
        if (null != callBackFunction) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("code", code);
            jsonObject.put("errMessage", msg);
            callBackFunction.onCallBack(jsonObject);
        }
    }
}
