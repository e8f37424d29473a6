/*
 * Wraps one web engine, system or X5, inside a LinearLayout and hides which one is in use. Each
 * constructor runs initWebView, which asks LSWebViewFactory for an adapter that inflates the
 * engine's view into this layout, then enables JavaScript, attaches a JS bridge, loads cookies,
 * adds a long-press image handler and binds the cookie script. Nearly every public method forwards
 * to that adapter after a null check, so when the engine cannot be created the view stays empty
 * and calls do nothing or return defaults. The view also implements WebViewCallback and becomes
 * the adapter's listener when setListener is given null.
 */
package gz.calrovia.weidong.ui.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.calrovia.common.Logger;
import com.tencent.smtt.export.external.interfaces.IX5WebSettings;

import gz.calrovia.weidong.logic.webview.base.BaseLSJavascriptInterface;
import gz.calrovia.weidong.logic.webview.js.CookieJavaScript;
import gz.calrovia.weidong.logic.webview.jsbridge.BridgeHandler;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.logic.webview.jsbridge.JSBridgeEngine;
import gz.calrovia.weidong.logic.webview.jsbridge.WebViewJavascriptBridge;
import gz.calrovia.weidong.ui.activity.bloodsugar.format.BloodSugarLogger;
import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;
import gz.calrovia.weidong.utils.ImageUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LSWebView extends LinearLayout implements WebViewApi, WebViewCallback {

    /**
     * Adapter chosen by LSWebViewFactory; null when inflating the engine failed, which the guards
     * below check for.
     */
    private BaseWebViewAdapter engine;

    /**
     * Last value passed to setListener, possibly null; when it is null the adapter is given this
     * view instead.
     */
    private WebViewCallback listener;

    /**
     * Created only after the engine exists, so it is null whenever engine is null; callHandler and
     * registerHandler rely on that.
     */
    private WebViewJavascriptBridge bridge;

    /**
     * Bound to this view at the end of initWebView and unbound in destroyWebView.
     */
    private CookieJavaScript cookieJavaScript;

    private IX5WebSettings x5Settings = new IX5WebSettings() {
        @Override
        public boolean supportZoom() {
            return false;
        }

        @Override
        public void setSupportZoom(boolean b) {

        }

        @Override
        public boolean getBuiltInZoomControls() {
            return false;
        }

        @Override
        public void setBuiltInZoomControls(boolean b) {

        }

        @Override
        public boolean getDisplayZoomControls() {
            return false;
        }

        @Override
        public void setDisplayZoomControls(boolean b) {

        }

        @Override
        public void setAllowFileAccess(boolean b) {

        }

        @Override
        public boolean getAllowFileAccess() {
            return false;
        }

        @Override
        public void setAllowFileAccessFromFileURLs(boolean b) {

        }

        @Override
        public void setAllowUniversalAccessFromFileURLs(boolean b) {

        }

        @Override
        public void setAllowContentAccess(boolean b) {

        }

        @Override
        public boolean getAllowContentAccess() {
            return false;
        }

        @Override
        public void setLoadWithOverviewMode(boolean b) {

        }

        @Override
        public boolean getLoadWithOverviewMode() {
            return false;
        }

        @Override
        public void setDatabasePath(String s) {

        }

        @Override
        public void setGeolocationDatabasePath(String s) {

        }

        @Override
        public void setGeolocationEnabled(boolean b) {

        }

        @Override
        public void setRenderPriority(IX5WebSettings.RenderPriority renderPriority) {

        }

        @Override
        public void setCacheMode(int i) {

        }

        @Override
        public String getDefaultTextEncodingName() {
            return null;
        }

        @Override
        public void setDefaultTextEncodingName(String s) {

        }

        @Override
        public void setUserAgentString(String s) {

        }

        @Override
        public String getUserAgentString() {
            return null;
        }

        @Override
        public void setUseWebViewBackgroundForOverscrollBackground(boolean b) {

        }

        @Override
        public boolean getUseWebViewBackgroundForOverscrollBackground() {
            return false;
        }

        @Override
        public boolean getUseWideViewPort() {
            return false;
        }

        @Override
        public void setUseWideViewPort(boolean b) {

        }

        @Override
        public void setLightTouchEnabled(boolean b) {

        }

        @Override
        public boolean getLightTouchEnabled() {
            return false;
        }

        @Override
        public void setNeedInitialFocus(boolean b) {

        }

        @Override
        public void setPluginState(IX5WebSettings.PluginState pluginState) {

        }

        @Override
        public void setSafeBrowsingEnabled(boolean b) {

        }

        @Override
        public boolean getSafeBrowsingEnabled() {
            return false;
        }

        @Override
        public void setDefaultFixedFontSize(int i) {

        }

        @Override
        public int getDefaultFixedFontSize() {
            return 0;
        }

        @Override
        public boolean getMediaPlaybackRequiresUserGesture() {
            return false;
        }

        @Override
        public void setMediaPlaybackRequiresUserGesture(boolean b) {

        }

        @Override
        public int getMinimumFontSize() {
            return 0;
        }

        @Override
        public void setMinimumFontSize(int i) {

        }

        @Override
        public boolean supportMultipleWindows() {
            return false;
        }

        @Override
        public void setSupportMultipleWindows(boolean b) {

        }

        @Override
        public void setLayoutAlgorithm(IX5WebSettings.LayoutAlgorithm layoutAlgorithm) {

        }

        @Override
        public IX5WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
            return null;
        }

        @Override
        public void setStandardFontFamily(String s) {

        }

        @Override
        public void setFixedFontFamily(String s) {

        }

        @Override
        public void setSansSerifFontFamily(String s) {

        }

        @Override
        public void setSerifFontFamily(String s) {

        }

        @Override
        public void setCursiveFontFamily(String s) {

        }

        @Override
        public void setFantasyFontFamily(String s) {

        }

        @Override
        public int getMinimumLogicalFontSize() {
            return 0;
        }

        @Override
        public void setMinimumLogicalFontSize(int i) {

        }

        @Override
        public boolean getBlockNetworkLoads() {
            return false;
        }

        @Override
        public void setBlockNetworkLoads(boolean b) {

        }

        @Override
        public boolean getJavaScriptCanOpenWindowsAutomatically() {
            return false;
        }

        @Override
        public void setJavaScriptCanOpenWindowsAutomatically(boolean b) {

        }

        @Override
        public boolean getPluginsEnabled() {
            return false;
        }

        @Override
        public void setPluginsEnabled(boolean b) {

        }

        @Override
        public void setPluginEnabled(boolean b) {

        }

        @Override
        public void setPluginsPath(String s) {

        }

        @Override
        public int getTextZoom() {
            return 0;
        }

        @Override
        public void setTextZoom(int i) {

        }

        @Override
        public void setTextSize(IX5WebSettings.TextSize textSize) {

        }

        @Override
        public IX5WebSettings.TextSize getTextSize() {
            return null;
        }

        @Override
        public String getPluginsPath() {
            return null;
        }

        @Override
        public String getDatabasePath() {
            return null;
        }

        @Override
        public void setAppCacheEnabled(boolean b) {

        }

        @Override
        public void setAppCacheMaxSize(long l) {

        }

        @Override
        public void setDatabaseEnabled(boolean b) {

        }

        @Override
        public void setDomStorageEnabled(boolean b) {

        }

        @Override
        public void setDefaultFontSize(int i) {

        }

        @Override
        public int getDefaultFontSize() {
            return 0;
        }

        @Override
        public IX5WebSettings.PluginState getPluginState() {
            return null;
        }

        @Override
        public void setAppCachePath(String s) {

        }

        @Override
        public void setNavDump(boolean b) {

        }

        @Override
        public boolean getNavDump() {
            return false;
        }

        @Override
        public String getSansSerifFontFamily() {
            return null;
        }

        @Override
        public String getFixedFontFamily() {
            return null;
        }

        @Override
        public boolean getLoadsImagesAutomatically() {
            return false;
        }

        @Override
        public void setLoadsImagesAutomatically(boolean b) {

        }

        @Override
        public boolean getSaveFormData() {
            return false;
        }

        @Override
        public void setSaveFormData(boolean b) {

        }

        @Override
        public int getMixedContentMode() {
            return 0;
        }

        @Override
        public void setUserAgent(String s, boolean b) {

        }

        @Override
        public void setUserAgent(String s) {

        }

        @Override
        public void setDefaultDatabasePath(boolean b) {

        }

        @Override
        public String getStandardFontFamily() {
            return null;
        }

        @Override
        public String getCursiveFontFamily() {
            return null;
        }

        @Override
        public String getFantasyFontFamily() {
            return null;
        }

        @Override
        public String getSerifFontFamily() {
            return null;
        }

        @Override
        public int getCacheMode() {
            return 0;
        }

        @Override
        public void setDefaultZoom(IX5WebSettings.ZoomDensity zoomDensity) {

        }

        @Override
        public void setEnableSmoothTransition(boolean b) {

        }

        @Override
        public boolean enableSmoothTransition() {
            return false;
        }

        @Override
        public void setJavaScriptEnabled(boolean b) {

        }

        @Override
        public boolean getJavaScriptEnabled() {
            return false;
        }

        @Override
        public IX5WebSettings.ZoomDensity getDefaultZoom() {
            return null;
        }

        @Override
        public boolean getSavePassword() {
            return false;
        }

        @Override
        public void setSavePassword(boolean b) {

        }

        @Override
        public boolean getDatabaseEnabled() {
            return false;
        }

        @Override
        public boolean getDomStorageEnabled() {
            return false;
        }

        @Override
        public String getUserAgent() {
            return null;
        }

        @Override
        public boolean getBlockNetworkImage() {
            return false;
        }

        @Override
        public void setBlockNetworkImage(boolean b) {

        }
    };

    /**
     * All three constructors run the same setup, so a view inflated from XML and one created in
     * code get the same engine.
     */
    public LSWebView(Context context) {
        super(context);
        initWebView();
    }

    public LSWebView(Context context, AttributeSet set) {
        super(context, set);
        initWebView();
    }

    public LSWebView(Context context, AttributeSet set, int defStyleAttr) {
        super(context, set, defStyleAttr);
        initWebView();
    }


    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(Build.VERSION_CODES.M)
    private void initWebView() {
        engine = LSWebViewFactory.createEngine(this);
        // A failed inflation gives null; returning here also leaves bridge and cookieJavaScript
        // null.
        if (engine == null) {
            return;
        }
        // getSettings cannot return null past the check above, so these calls need no guard.
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDefaultFontSize(16);

        bridge = new JSBridgeEngine(this);

        engine.loadCookies();
        engine.setJavascriptBridge(bridge);
        // The handler goes on the engine's inner view, not on this layout, so presses on page
        // content reach it.
        engine.getWebView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Only a view that is an android.webkit.WebView can be hit-tested here; any other
                // engine view is ignored.
                if (!(view instanceof WebView)) {
                    return false;
                }
                WebView.HitTestResult hitTestResult = ((WebView) view).getHitTestResult();
                if (hitTestResult == null) {
                    return false;
                }
                // For these two hit types getExtra holds the image's URL, which the action dialog
                // receives; links, text and other hits skip the dialog but are still logged below.
                if (hitTestResult.getType() == WebView.HitTestResult.IMAGE_TYPE || hitTestResult.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                    ImageUtils.showImageActionDialog(hitTestResult.getExtra());
                }
                BloodSugarLogger.logMessage("WebView.LongClick: " + hitTestResult.getExtra() + "  " + hitTestResult.getType());
                // Returning false leaves the press unconsumed, so the web view's own long-press
                // handling still runs.
                return false;
            }
        });

        // Needs both the context and this view; destroyWebView undoes the binding.
        cookieJavaScript = new CookieJavaScript(getContext(), this);
        cookieJavaScript.bindWebView();
    }


    /**
     * bridge is null when engine creation failed, so the call is dropped and callBack never runs.
     */
    public void callHandler(String name, Object data, CallBackFunction callBack) {
        if (bridge == null) {
            return;
        }
        bridge.callHandler(name, data, callBack);
    }

    /**
     * Registrations made while the engine is missing are dropped, not queued for later.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        if (bridge == null) {
            return;
        }
        bridge.registerHandler(name, handler);
    }

    @Override
    public boolean canGoBack() {
        if (engine == null) {
            return false;
        }
        return engine.canGoBack();
    }

    @Override
    public void goBack() {
        if (engine == null) {
            return;
        }
        engine.goBack();
    }


    /**
     * Both lifecycle calls forward the host's state to the engine and do nothing without one.
     */
    @Override
    public void onResume() {
        if (engine == null) {
            return;
        }
        engine.onResume();
    }

    @Override
    public void onPause() {
        if (engine == null) {
            return;
        }
        engine.onPause();
    }

    /**
     * Tears down in a fixed order: the engine's view is detached from this layout, then the engine
     * is destroyed, then the cookie script is unbound. Any exception, including one from a null
     * engine or cookieJavaScript after failed setup, is swallowed, and the steps after the one
     * that threw are skipped.
     */
    @Override
    public void destroyWebView() {
        try {
            this.removeAllViews();
            engine.destroy();
            cookieJavaScript.unbindWebView();
        } catch (Exception e) {
        }
    }

    @Override
    public void stopLoading() {
        if (engine == null) {
            return;
        }
        // Reloads: BaseWebViewActivity's reload button and post-sync refresh rely on this.
        engine.reload();
    }

    /**
     * The five arguments go unchanged, in the same order, to the engine's loadData.
     */
    @Override
    public void evaluateJavascript(String arg1, String script, String mime, String charset, String hist) {
        if (engine == null) {
            return;
        }
        engine.loadData(arg1, script, mime, charset, hist);
    }

    /**
     * Exposes the adapter itself, which is null if setup failed.
     */
    public BaseWebViewAdapter getWebViewEngine() {
        return engine;
    }


    /**
     * Every load through this overload asks for revalidation with Cache-Control: max-age=0; the
     * javascript: URL from onPageFinished also goes through here.
     */
    public void loadUrl(String url) {
        Map<String, String> extraHeaders = new HashMap<>();
        extraHeaders.put("Cache-Control", "max-age=0");
        loadUrl(url, extraHeaders);
    }

    @Override
    public void loadUrl(String url, Map<String, String> extraHeaders) {
        // A null map becomes a fresh one; a non-null map is modified in place, so the caller sees
        // any header added here.
        if (extraHeaders == null) {
            extraHeaders = new HashMap<>();
        }
        // A Cache-Control value already supplied wins: {Cache-Control=no-cache} is sent as is,
        // while {Accept=text/html} is sent with Cache-Control=max-age=0 added.
        if (!extraHeaders.containsKey("Cache-Control")) {
            extraHeaders.put("Cache-Control", "max-age=0");
        }

        // Logged before the engine check, so the URL is recorded even when nothing loads.
        Logger.log("chromium:", "loadurl:" + url);
        if (engine == null) {
            return;
        }
        engine.loadUrl3(url, extraHeaders);
    }

    /**
     * Only hands the cookies for url to the engine; this overload starts no page load.
     */
    @Override
    public void loadUrl(String url, List<String> cookies) {
        if (engine == null) {
            return;
        }
        engine.setCookies(url, cookies);
    }


    /**
     * The interface's own getName becomes the JavaScript object name, so one named HTMLOUT is
     * reachable in the page as window.HTMLOUT.
     */
    public void addJavascriptInterface(BaseLSJavascriptInterface c) {
        if (engine == null) {
            return;
        }
        engine.addJavascriptInterface(c, c.getName());
    }

    public void addJavascriptInterface(Object object, String interfaceName) {
        if (engine == null) {
            return;
        }
        engine.addJavascriptInterface(object, interfaceName);
    }


    /**
     * Returns null without an engine, so callers must check. The wrapper is the adapter's
     * engine-specific WebSettings subclass, used the same way for either engine.
     */
    public WebSettingsWrapper getSettings() {
        if (engine == null) {
            return null;
        }
        return engine.getActions();
    }

    /**
     * Stores the listener and gives the adapter either it or, for null, this view's own callbacks.
     * Without an engine the listener is only stored. Returns this so calls can be chained.
     */
    public LSWebView setListener(WebViewCallback listener) {
        this.listener = listener;
        if (engine == null) {
            return this;
        }
        if (this.listener == null) {
            engine.setListener(this);
        } else {
            engine.setListener(this.listener);
        }

        return this;
    }


    /**
     * 是否要拦截跳转
     */
    @Override
    public boolean shouldOverrideUrlLoading(String url) {
        // Writes an empty line to standard output and returns false for every URL, so no
        // navigation is intercepted here.
        System.out.println();
        return false;
    }


    /**
     * 页面加载完成后, 通过 HTMLOUT 回传页面内容宽度
     */
    @Override
    public void onPageFinished(final String url) {
        // The script passes the html element's scrollWidth to window.HTMLOUT.getContentWidth, so
        // it needs an interface named HTMLOUT added through addJavascriptInterface. Going through
        // loadUrl(String) also adds the Cache-Control header and logs the URL.
        String jscontent = "javascript:window.HTMLOUT.getContentWidth(document.getElementsByTagName('html')[0].scrollWidth);";
        loadUrl(jscontent);
    }


    /**
     * Ignores the title; this and the other default callbacks below keep no state and start no
     * work, and onConsoleMessage returns false for every message.
     */
    @Override
    public void onReceivedTitle(String title) {
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {

    }

    @Override
    public void onHideCustomView() {

    }

    @Override
    public void onShowCustomView(View view, Object customViewCallback) {


    }

    @Override
    public boolean onConsoleMessage(String log) {

        return false;
    }


    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);
    }


    /**
     * Passes the result to the engine unchanged; dropped when there is no engine.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (engine == null) {
            return;
        }
        engine.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * 0 without an engine; otherwise the engine's vertical scroll offset, returned as a float.
     */
    public float getViewScrollY() {
        if (engine == null) {
            return 0;
        }
        return engine.getScrollY();
    }


    /**
     * Colours this layout and, through the adapter, the engine's view; the layout is coloured even
     * when the engine is missing.
     */
    @Override
    public void setBackgroundColor(@ColorInt int color) {
        super.setBackgroundColor(color);

        if (engine == null) {
            return;
        }
        engine.setBackgroundColor2(color);
    }

    /**
     * Negative direction means up: true while scrolled below the top. Downward asks the web view
     * itself whether content remains below. An absent or unrecognised engine falls back to
     * LinearLayout's check.
     */
    @Override
    public boolean canScrollVertically(int direction) {
        if (engine == null) {
            return super.canScrollVertically(direction);
        }
        // The system engine's view can be asked directly.
        if (engine.getWebView() instanceof android.webkit.WebView) {
            WebView webView = (WebView) engine.getWebView();
            // Upward checks only the offset: with direction -1, scrollY 120 gives true and scrollY
            // 0 gives false.
            if (direction < 0) {
                return webView.getScrollY() > 0;
            }
            // Downward, and direction 0, defer to the web view's own check.
            return webView.canScrollVertically(direction);
        }
        // An X5 view reaches this branch only when the first check failed; its scroll state is
        // read from the inner view returned by getView().
        if (engine.getWebView() instanceof com.tencent.smtt.sdk.WebView) {
            com.tencent.smtt.sdk.WebView webView = (com.tencent.smtt.sdk.WebView) engine.getWebView();
            if (direction < 0) {
                return webView.getView().getScrollY() > 0;
            }
            return webView.getView().canScrollVertically(direction);
        }
        return super.canScrollVertically(direction);
    }


}
