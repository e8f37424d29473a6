/*
 * Adapts the platform android.webkit.WebSettings to the WebSettingsWrapper API, so a system
 * WebView can be configured through the same calls used for other engines. Nearly every override
 * forwards its argument or result straight to the inherited nativeSettings object and keeps no
 * state of its own, so a getter reports whatever the platform currently holds. The action-mode
 * menu and safe-browsing pairs are the exceptions: their getters return fixed values and their
 * setters do nothing. Methods tagged with TargetApi call platform methods that exist only from
 * Lollipop or Marshmallow onward.
 */
package gz.calrovia.weidong.ui.view.webview.settings;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebSettings;

import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;

/**
 * @desc 系统 WebView 的 Settings 实现
 */

public class SystemWebSettings extends WebSettingsWrapper<WebSettings> {


    /**
     * Hands the adapter and the platform settings object to WebSettingsWrapper. Every other method
     * reads or writes through the inherited nativeSettings, so changes land on whichever WebView
     * produced that WebSettings instance.
     */
    public SystemWebSettings(BaseWebViewAdapter adapter, WebSettings nativeSettings) {
        super(adapter, nativeSettings);
    }

    @Override
    public void setSupportZoom(boolean support) {
        // Only forwards the flag. On the platform, pinch zoom also needs
        // setBuiltInZoomControls(true), so enabling this alone does not make a page zoomable by
        // gesture.
        nativeSettings.setSupportZoom(support);
    }

    @Override
    public boolean supportZoom() {
        return nativeSettings.supportZoom();
    }

    @Override
    public void setMediaPlaybackRequiresUserGesture(boolean require) {
        nativeSettings.setMediaPlaybackRequiresUserGesture(require);
    }

    @Override
    public boolean getMediaPlaybackRequiresUserGesture() {
        return nativeSettings.getMediaPlaybackRequiresUserGesture();
    }

    @Override
    public void setBuiltInZoomControls(boolean enabled) {
        // Built-in zoom controls turn on the platform's pinch and on-screen zoom mechanisms.
        // setDisplayZoomControls then decides whether the on-screen buttons are drawn.
        nativeSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return nativeSettings.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
        // Only matters while built-in zoom controls are on. Passing false keeps pinch zoom working
        // but hides the floating zoom buttons.
        nativeSettings.setDisplayZoomControls(enabled);
    }

    @Override
    public boolean getDisplayZoomControls() {
        return nativeSettings.getDisplayZoomControls();
    }

    @Override
    public void setAllowFileAccess(boolean allow) {
        nativeSettings.setAllowFileAccess(allow);
    }

    @Override
    public boolean getAllowFileAccess() {
        return nativeSettings.getAllowFileAccess();
    }

    @Override
    public void setAllowContentAccess(boolean allow) {
        nativeSettings.setAllowContentAccess(allow);
    }

    @Override
    public boolean getAllowContentAccess() {
        return nativeSettings.getAllowContentAccess();
    }

    @Override
    public void setLoadWithOverviewMode(boolean overview) {
        // Overview mode works together with setUseWideViewPort. With both true, a wide page is
        // first shown zoomed out so that its full width fits the view.
        nativeSettings.setLoadWithOverviewMode(overview);
    }

    @Override
    public boolean getLoadWithOverviewMode() {
        return nativeSettings.getLoadWithOverviewMode();
    }

    @Override
    public void setEnableSmoothTransition(boolean enable) {
        nativeSettings.setEnableSmoothTransition(enable);
    }

    @Override
    public boolean enableSmoothTransition() {
        return nativeSettings.enableSmoothTransition();
    }

    @Override
    public void setSaveFormData(boolean save) {
        nativeSettings.setSaveFormData(save);
    }

    @Override
    public boolean getSaveFormData() {
        return nativeSettings.getSaveFormData();
    }

    @Override
    public void setSavePassword(boolean save) {
        nativeSettings.setSavePassword(save);
    }

    @Override
    public boolean getSavePassword() {
        return nativeSettings.getSavePassword();
    }

    @Override
    public void setTextZoom(int textZoom) {
        // The value is a percentage passed through unchanged. 100 keeps page text at its normal
        // size, and 150 draws it at one and a half times that size.
        nativeSettings.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return nativeSettings.getTextZoom();
    }

    @Override
    public void setDefaultZoom(WebSettings.ZoomDensity zoom) {
        // The wrapper's parameter type is the platform ZoomDensity enum itself, so no mapping is
        // needed and the value passes straight through.
        nativeSettings.setDefaultZoom(zoom);
    }

    @Override
    public WebSettings.ZoomDensity getDefaultZoom() {
        return nativeSettings.getDefaultZoom();
    }

    @Override
    public void setLightTouchEnabled(boolean enabled) {
        nativeSettings.setLightTouchEnabled(enabled);
    }

    @Override
    public boolean getLightTouchEnabled() {
        return nativeSettings.getLightTouchEnabled();
    }

    /**
     * Returns 0 without asking the platform, so this getter never reflects a value handed to
     * setDisabledActionModeMenuItems.
     */
    @Override
    public int getDisabledActionModeMenuItems() {
        return 0;
    }

    /**
     * Discards menuItems and leaves the platform settings untouched, so this wrapper cannot change
     * which action-mode menu items are disabled.
     */
    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        // A wide viewport lets the page's viewport meta tag set the layout width instead of the
        // view's width. Combined with setLoadWithOverviewMode(true), the page starts zoomed out to
        // fit.
        nativeSettings.setUseWideViewPort(use);
    }

    @Override
    public boolean getUseWideViewPort() {
        return nativeSettings.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        // When true, the platform hands window.open and target=_blank requests to the
        // WebChromeClient's onCreateWindow instead of loading them in this view.
        nativeSettings.setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        return nativeSettings.supportMultipleWindows();
    }

    @Override
    public void setLayoutAlgorithm(WebSettings.LayoutAlgorithm l) {
        // Like ZoomDensity, LayoutAlgorithm is already the platform enum type, so it is forwarded
        // without any name translation.
        nativeSettings.setLayoutAlgorithm(l);
    }

    @Override
    public WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        return nativeSettings.getLayoutAlgorithm();
    }

    @Override
    public void setStandardFontFamily(String font) {
        nativeSettings.setStandardFontFamily(font);
    }

    @Override
    public String getStandardFontFamily() {
        return nativeSettings.getStandardFontFamily();
    }

    @Override
    public void setFixedFontFamily(String font) {
        nativeSettings.setFixedFontFamily(font);
    }

    @Override
    public String getFixedFontFamily() {
        return nativeSettings.getFixedFontFamily();
    }

    @Override
    public void setSansSerifFontFamily(String font) {
        nativeSettings.setSansSerifFontFamily(font);
    }

    @Override
    public String getSansSerifFontFamily() {
        return nativeSettings.getSansSerifFontFamily();
    }

    @Override
    public void setSerifFontFamily(String font) {
        nativeSettings.setSerifFontFamily(font);
    }

    @Override
    public String getSerifFontFamily() {
        return nativeSettings.getSerifFontFamily();
    }

    @Override
    public void setCursiveFontFamily(String font) {
        nativeSettings.setCursiveFontFamily(font);
    }

    @Override
    public String getCursiveFontFamily() {
        return nativeSettings.getCursiveFontFamily();
    }

    @Override
    public void setFantasyFontFamily(String font) {
        nativeSettings.setFantasyFontFamily(font);
    }

    @Override
    public String getFantasyFontFamily() {
        return nativeSettings.getFantasyFontFamily();
    }

    @Override
    public void setMinimumFontSize(int size) {
        // Forwarded as given. The platform pins a minimum font size outside the range 1 to 72 to
        // the nearest bound, so for example 100 behaves as 72.
        nativeSettings.setMinimumFontSize(size);
    }

    @Override
    public int getMinimumFontSize() {
        return nativeSettings.getMinimumFontSize();
    }

    @Override
    public void setMinimumLogicalFontSize(int size) {
        nativeSettings.setMinimumLogicalFontSize(size);
    }

    @Override
    public int getMinimumLogicalFontSize() {
        return nativeSettings.getMinimumLogicalFontSize();
    }

    @Override
    public void setDefaultFontSize(int size) {
        nativeSettings.setDefaultFontSize(size);
    }

    @Override
    public int getDefaultFontSize() {
        return nativeSettings.getDefaultFontSize();
    }

    @Override
    public void setDefaultFixedFontSize(int size) {
        nativeSettings.setDefaultFixedFontSize(size);
    }

    @Override
    public int getDefaultFixedFontSize() {
        return nativeSettings.getDefaultFixedFontSize();
    }

    @Override
    public void setLoadsImagesAutomatically(boolean flag) {
        nativeSettings.setLoadsImagesAutomatically(flag);
    }

    @Override
    public boolean getLoadsImagesAutomatically() {
        return nativeSettings.getLoadsImagesAutomatically();
    }

    @Override
    public void setBlockNetworkImage(boolean flag) {
        nativeSettings.setBlockNetworkImage(flag);
    }

    @Override
    public boolean getBlockNetworkImage() {
        return nativeSettings.getBlockNetworkImage();
    }

    @Override
    public void setBlockNetworkLoads(boolean flag) {
        nativeSettings.setBlockNetworkLoads(flag);
    }

    @Override
    public boolean getBlockNetworkLoads() {
        return nativeSettings.getBlockNetworkLoads();
    }

    @Override
    public void setJavaScriptEnabled(boolean flag) {
        nativeSettings.setJavaScriptEnabled(flag);
    }

    /**
     * When universal access is true, pages loaded from file URLs can reach any origin, and the
     * separate file-access-from-file-URLs flag set below no longer has any effect on the platform.
     */
    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        nativeSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        nativeSettings.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setPluginState(WebSettings.PluginState state) {
        nativeSettings.setPluginState(state);
    }

    @Override
    public void setDatabasePath(String databasePath) {
        nativeSettings.setDatabasePath(databasePath);
    }

    @Override
    public void setGeolocationDatabasePath(String databasePath) {
        nativeSettings.setGeolocationDatabasePath(databasePath);
    }

    @Override
    public void setAppCacheEnabled(boolean flag) {
        nativeSettings.setAppCacheEnabled(flag);
    }

    @Override
    public void setAppCachePath(String appCachePath) {
        nativeSettings.setAppCachePath(appCachePath);
    }

    @Override
    public void setAppCacheMaxSize(long appCacheMaxSize) {
        nativeSettings.setAppCacheMaxSize(appCacheMaxSize);
    }

    @Override
    public void setDatabaseEnabled(boolean flag) {
        nativeSettings.setDatabaseEnabled(flag);
    }

    @Override
    public void setDomStorageEnabled(boolean flag) {
        nativeSettings.setDomStorageEnabled(flag);
    }

    @Override
    public boolean getDomStorageEnabled() {
        return nativeSettings.getDomStorageEnabled();
    }

    @Override
    public String getDatabasePath() {
        return nativeSettings.getDatabasePath();
    }

    @Override
    public boolean getDatabaseEnabled() {
        return nativeSettings.getDatabaseEnabled();
    }

    @Override
    public void setGeolocationEnabled(boolean flag) {
        nativeSettings.setGeolocationEnabled(flag);
    }

    @Override
    public boolean getJavaScriptEnabled() {
        return nativeSettings.getJavaScriptEnabled();
    }

    @Override
    public boolean getAllowUniversalAccessFromFileURLs() {
        return nativeSettings.getAllowUniversalAccessFromFileURLs();
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        return nativeSettings.getAllowFileAccessFromFileURLs();
    }

    @Override
    public WebSettings.PluginState getPluginState() {
        return nativeSettings.getPluginState();
    }

    @Override
    public void setJavaScriptCanOpenWindowsAutomatically(boolean flag) {
        nativeSettings.setJavaScriptCanOpenWindowsAutomatically(flag);
    }

    @Override
    public boolean getJavaScriptCanOpenWindowsAutomatically() {
        return nativeSettings.getJavaScriptCanOpenWindowsAutomatically();
    }

    @Override
    public void setDefaultTextEncodingName(String encoding) {
        nativeSettings.setDefaultTextEncodingName(encoding);
    }

    @Override
    public String getDefaultTextEncodingName() {
        return nativeSettings.getDefaultTextEncodingName();
    }

    /**
     * Forwarded unchanged. On the platform, passing null restores the default user agent, so
     * getUserAgentString then returns the engine's built-in string.
     */
    @Override
    public void setUserAgentString(String ua) {
        nativeSettings.setUserAgentString(ua);
    }

    @Override
    public String getUserAgentString() {
        return nativeSettings.getUserAgentString();
    }

    @Override
    public void setNeedInitialFocus(boolean flag) {
        nativeSettings.setNeedInitialFocus(flag);
    }

    @Override
    public void setRenderPriority(WebSettings.RenderPriority priority) {
        nativeSettings.setRenderPriority(priority);
    }

    /**
     * The mode is one of the platform WebSettings LOAD_* constants, such as LOAD_DEFAULT or
     * LOAD_CACHE_ELSE_NETWORK, and is forwarded without any range check here.
     */
    @Override
    public void setCacheMode(int mode) {
        nativeSettings.setCacheMode(mode);
    }

    @Override
    public int getCacheMode() {
        return nativeSettings.getCacheMode();
    }


    /**
     * TargetApi only silences the lint API-level warning and adds no runtime check. Callers must
     * test Build.VERSION.SDK_INT against LOLLIPOP first, or the platform call cannot be resolved
     * on older devices.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setMixedContentMode(int mode) {
        nativeSettings.setMixedContentMode(mode);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public int getMixedContentMode() {
        return nativeSettings.getMixedContentMode();
    }

    /**
     * Returns false regardless of platform state, and the setter below discards its argument, so
     * safe browsing can be neither read nor changed through this wrapper.
     */
    @Override
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {
    }

    /**
     * As with the Lollipop methods, TargetApi adds no runtime guard, so callers must confirm the
     * device runs Marshmallow or later before calling either pre-raster method.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setOffscreenPreRaster(boolean enabled) {
        nativeSettings.setOffscreenPreRaster(enabled);
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean getOffscreenPreRaster() {
        return nativeSettings.getOffscreenPreRaster();
    }
}
