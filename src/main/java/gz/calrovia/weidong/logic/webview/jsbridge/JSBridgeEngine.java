/*
 * Keeps two tables: handlers registered by name for page calls, and callbacks waiting for the
 * page's answers to native calls. Calls from the page arrive on the WebView's bridge thread and
 * are posted to the view's thread before handlers or callbacks are read. Every outgoing message
 * goes through dispatch as a javascript: URL.
 */
package gz.calrovia.weidong.logic.webview.jsbridge;

import android.webkit.JavascriptInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import gz.calrovia.weidong.ui.view.webview.LSWebView;

import java.util.HashMap;
import java.util.Map;

/**
 * The bridge of an LSWebView. The engine exposes it to the page as "LSJSBridge": the page calls
 * send(handlerName, data, callbackId) to run a registered handler and response(callbackId, data)
 * to answer a native call; native messages reach the page through
 * WebViewJavascriptBridge._handleMessageFromNative({handlerName, data, callbackId, responseId}).
 */
public class JSBridgeEngine implements WebViewJavascriptBridge {

    public static final String NAME = "LSJSBridge";

    private final LSWebView webView;
    /**
     * put replaces any earlier handler of the same name.
     */
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    /**
     * Entries leave this map only when the page answers; a second answer with the same id finds
     * nothing and is dropped.
     */
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private long uniqueId;

    public JSBridgeEngine(LSWebView webView) {
        this.webView = webView;
    }

    @Override
    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null && handler != null) {
            handlers.put(name, handler);
        }
    }

    @Override
    public void callHandler(String name, Object data, CallBackFunction callBack) {
        JSONObject message = new JSONObject();
        message.put("handlerName", name);
        message.put("data", data);
        if (callBack != null) {
            // Pre-increment makes the first id native_cb_1.
            String callbackId = "native_cb_" + (++uniqueId);
            callbacks.put(callbackId, callBack);
            message.put("callbackId", callbackId);
        }
        dispatch(message);
    }

    @JavascriptInterface
    public void send(final String handlerName, final String data, final String callbackId) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                BridgeHandler handler = handlers.get(handlerName);
                // An unregistered name is dropped, and the page gets no answer.
                if (handler == null) {
                    return;
                }
                handler.handler(handlerName, data, new CallBackFunction() {
                    @Override
                    public void onCallBack(Object answer) {
                        // A page call made without a callback id cannot be answered, so the
                        // handler's answer is discarded.
                        if (callbackId == null) {
                            return;
                        }
                        JSONObject message = new JSONObject();
                        message.put("responseId", callbackId);
                        message.put("responseData", answer);
                        dispatch(message);
                    }
                });
            }
        });
    }

    @JavascriptInterface
    public void response(final String callbackId, final String data) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                CallBackFunction callBack = callbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            }
        });
    }

    private void dispatch(JSONObject message) {
        // loadUrl decodes % escapes in a javascript: URL, so a literal % is escaped first: 50% is
        // sent as 50%25 and reaches the script as 50%. The guard skips the call when the page's
        // bridge script is not loaded.
        String json = JSON.toJSONString(message).replace("%", "%25");
        webView.loadUrl("javascript:window.WebViewJavascriptBridge && "
                + "WebViewJavascriptBridge._handleMessageFromNative(" + json + ");");
    }
}
