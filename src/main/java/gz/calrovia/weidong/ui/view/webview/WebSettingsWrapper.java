package gz.calrovia.weidong.ui.view.webview;

import android.webkit.WebSettings;

import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;

/**
 * Extends Android WebSettings while holding the engine and that engine's native settings object of
 * type T.
 */
public abstract class WebSettingsWrapper<T> extends WebSettings {

    protected T nativeSettings;

    protected BaseWebViewAdapter engine;

    public WebSettingsWrapper(BaseWebViewAdapter engine, T act) {
        this.engine = engine;
        this.nativeSettings = act;
    }


}
