package gz.calrovia.weidong.logic.webview.jsbridge;

/**
 * Receives the answer of a bridge call (the page's answer to a native call, or the native answer
 * handed back to the page).
 */
public interface CallBackFunction {

    void onCallBack(Object data);
}
