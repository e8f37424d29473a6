package gz.calrovia.weidong.logic.webview.jsbridge;

/**
 * The two-way bridge between the page and the app: the page calls registered handlers by name,
 * the app calls the page's handlers by name; each call may carry an answer back.
 */
public interface WebViewJavascriptBridge {

    void registerHandler(String name, BridgeHandler handler);

    void callHandler(String name, Object data, CallBackFunction callBack);
}
