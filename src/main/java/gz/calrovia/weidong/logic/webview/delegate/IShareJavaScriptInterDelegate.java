package gz.calrovia.weidong.logic.webview.delegate;

/**
 * Share mode the page asks for through "setShareType" (1 link share, 2 screenshot share).
 */
public interface IShareJavaScriptInterDelegate extends BaseJsDelegate {

    void onSetShareType(int shareType);
}
