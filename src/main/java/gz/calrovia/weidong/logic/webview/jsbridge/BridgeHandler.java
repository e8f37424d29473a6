package gz.calrovia.weidong.logic.webview.jsbridge;

/**
 * Native handler of a function the page calls by name through the bridge.
 */
public interface BridgeHandler {

    void handler(String action, String data, CallBackFunction function);
}
