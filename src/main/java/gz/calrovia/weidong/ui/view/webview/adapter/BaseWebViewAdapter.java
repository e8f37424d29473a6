/*
 * Base of the engine adapters: each subclass wraps one engine's view, and LSWebView drives it
 * through these methods without knowing which engine it is. The listener receives the engine's
 * page events and may be null, so the subclasses check it before each call. getScrollY and
 * setBackgroundColor2 work on whatever getWebView returns, so they need no per-engine code.
 */
package gz.calrovia.weidong.ui.view.webview.adapter;

import android.content.Intent;
import android.view.View;

import gz.calrovia.weidong.logic.webview.jsbridge.JSBridgeEngine;
import gz.calrovia.weidong.logic.webview.jsbridge.WebViewJavascriptBridge;
import gz.calrovia.weidong.ui.view.webview.LSWebView;
import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.WebViewCallback;

import java.util.List;
import java.util.Map;

/**
 * One web engine (system WebView or X5) inside an LSWebView: the calls LSWebView makes, passed to
 * the engine's own view.
 */
public abstract class BaseWebViewAdapter {

    /**
     * The owning LSWebView; the subclasses use its context to start the file chooser.
     */
    protected final LSWebView container;
    protected WebViewCallback listener;

    protected BaseWebViewAdapter(LSWebView container) {
        this.container = container;
    }

    public abstract View getWebView();

    public View getView() {
        return getWebView();
    }

    public void setListener(WebViewCallback listener) {
        this.listener = listener;
    }

    /** The bridge is given to the page as "LSJSBridge". */
    public void setJavascriptBridge(WebViewJavascriptBridge bridge) {
        // Goes through the subclass's addJavascriptInterface, so the bridge reaches whichever
        // engine is in use.
        addJavascriptInterface(bridge, JSBridgeEngine.NAME);
    }

    public abstract void loadCookies();

    public abstract void setCookies(String url, List<String> cookies);

    public abstract boolean canGoBack();

    public abstract void goBack();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void destroy();

    public abstract void reload();

    public abstract void loadData(String baseUrl, String data, String mimeType, String encoding, String historyUrl);

    public abstract void loadUrl3(String url, Map<String, String> extraHeaders);

    public abstract void addJavascriptInterface(Object object, String name);

    public abstract WebSettingsWrapper getActions();

    public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);

    public int getScrollY() {
        return getWebView().getScrollY();
    }

    public void setBackgroundColor2(int color) {
        getWebView().setBackgroundColor(color);
    }
}
