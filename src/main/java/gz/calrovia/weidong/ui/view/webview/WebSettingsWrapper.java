/*
 * Base for engine-specific settings objects: extending the platform WebSettings lets
 * LSWebView.getSettings return one type for either engine, while each subclass works on the
 * engine's own settings object T. It also backs six hidden WebSettings members with plain fields
 * that only store and return their value, so each getter gives false or 0 until its setter runs.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.webkit.WebSettings;

import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;

public abstract class WebSettingsWrapper<T> extends WebSettings {

    /**
     * The engine's own settings object, stored as given for subclasses to read and write.
     */
    protected T nativeSettings;

    /**
     * The adapter that owns these settings, kept for subclasses; neither constructor argument is
     * checked for null.
     */
    protected BaseWebViewAdapter engine;

    public WebSettingsWrapper(BaseWebViewAdapter engine, T act) {
        this.engine = engine;
        this.nativeSettings = act;
    }

    // Hidden platform members of WebSettings (abstract in the android-all jar the build compiles
    // against, not in the public SDK); the app never calls them, they keep the value set.
    private boolean navDump;
    private boolean overscrollBackground;
    private boolean acceptThirdPartyCookies;
    /**
     * Holds whatever int was last set, 0 until then.
     */
    private int userAgent;
    private boolean pluginsEnabled;
    private boolean videoOverlay;

    public void setNavDump(boolean enabled) {
        navDump = enabled;
    }

    public boolean getNavDump() {
        return navDump;
    }

    public void setUseWebViewBackgroundForOverscrollBackground(boolean view) {
        overscrollBackground = view;
    }

    public boolean getUseWebViewBackgroundForOverscrollBackground() {
        return overscrollBackground;
    }

    public void setAcceptThirdPartyCookies(boolean accept) {
        acceptThirdPartyCookies = accept;
    }

    public boolean getAcceptThirdPartyCookies() {
        return acceptThirdPartyCookies;
    }

    public void setUserAgent(int ua) {
        userAgent = ua;
    }

    public int getUserAgent() {
        return userAgent;
    }

    public void setPluginsEnabled(boolean flag) {
        pluginsEnabled = flag;
    }

    public boolean getPluginsEnabled() {
        return pluginsEnabled;
    }

    public void setVideoOverlayForEmbeddedEncryptedVideoEnabled(boolean flag) {
        videoOverlay = flag;
    }

    public boolean getVideoOverlayForEmbeddedEncryptedVideoEnabled() {
        return videoOverlay;
    }
}
