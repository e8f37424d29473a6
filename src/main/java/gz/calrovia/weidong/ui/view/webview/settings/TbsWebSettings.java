/*
 * Adapts the com.tencent.smtt.sdk WebSettings to the same WebSettingsWrapper API used for the
 * platform WebView, so callers can configure either engine through identical calls. Boolean, int,
 * long and String settings are forwarded unchanged to the inherited nativeSettings. Enum-typed
 * settings arrive and leave as android.webkit types and are translated by constant name into the
 * SDK's own enums and back. Some members never reach the SDK: the action-mode, safe-browsing and
 * offscreen pre-raster setters discard their argument, and those getters and both file-URL access
 * getters return fixed values.
 */
package gz.calrovia.weidong.ui.view.webview.settings;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.smtt.sdk.WebSettings;

import gz.calrovia.weidong.ui.view.webview.WebSettingsWrapper;
import gz.calrovia.weidong.ui.view.webview.adapter.BaseWebViewAdapter;

public class TbsWebSettings extends WebSettingsWrapper<WebSettings> {


    /**
     * Hands the adapter and the SDK settings object to WebSettingsWrapper. All methods below read
     * or write through the inherited nativeSettings, which here is typed as the SDK's WebSettings
     * rather than the platform class.
     */
    public TbsWebSettings(BaseWebViewAdapter adapter, WebSettings nativeSettings) {
        super(adapter, nativeSettings);
    }

    /**
     * Like the other primitive settings, zoom support is forwarded unchanged, with no type
     * conversion between the platform-facing API and the SDK.
     */
    @Override
    public void setSupportZoom(boolean support) {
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
        nativeSettings.setBuiltInZoomControls(enabled);
    }

    @Override
    public boolean getBuiltInZoomControls() {
        return nativeSettings.getBuiltInZoomControls();
    }

    @Override
    public void setDisplayZoomControls(boolean enabled) {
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
        // The text zoom percentage passes straight to the SDK, so 100 keeps text at normal size
        // and 150 requests one and a half times that size.
        nativeSettings.setTextZoom(textZoom);
    }

    @Override
    public int getTextZoom() {
        return nativeSettings.getTextZoom();
    }

    @Override
    public void setDefaultZoom(android.webkit.WebSettings.ZoomDensity zoom) {
        // Translates by constant name: ZoomDensity.MEDIUM yields "MEDIUM", and valueOf looks up
        // the SDK constant with that name. A null zoom throws NullPointerException at name(), and
        // a name the SDK enum lacks throws IllegalArgumentException, so both enums must declare
        // matching names.
        nativeSettings.setDefaultZoom(com.tencent.smtt.sdk.WebSettings.ZoomDensity.valueOf(zoom.name()));
    }

    @Override
    public android.webkit.WebSettings.ZoomDensity getDefaultZoom() {
        // Reverse of the setter: the SDK constant's name selects the platform ZoomDensity. A null
        // from the SDK would throw at name(), and an SDK-only name would make valueOf throw
        // IllegalArgumentException.
        return android.webkit.WebSettings.ZoomDensity.valueOf(nativeSettings.getDefaultZoom().name());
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
     * Returns 0 without consulting the SDK, so a value handed to setDisabledActionModeMenuItems is
     * never read back.
     */
    @Override
    public int getDisabledActionModeMenuItems() {
        return 0;
    }

    /**
     * Discards menuItems, and the SDK settings are left untouched.
     */
    @Override
    public void setDisabledActionModeMenuItems(int menuItems) {
    }

    @Override
    public void setUseWideViewPort(boolean use) {
        nativeSettings.setUseWideViewPort(use);
    }

    @Override
    public boolean getUseWideViewPort() {
        return nativeSettings.getUseWideViewPort();
    }

    @Override
    public void setSupportMultipleWindows(boolean support) {
        nativeSettings.setSupportMultipleWindows(support);
    }

    @Override
    public boolean supportMultipleWindows() {
        return nativeSettings.supportMultipleWindows();
    }

    /**
     * Uses the same name lookup as setDefaultZoom. A platform constant such as TEXT_AUTOSIZING
     * maps only if the SDK LayoutAlgorithm declares that exact name; otherwise valueOf throws
     * IllegalArgumentException before anything is set.
     */
    @Override
    public void setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm l) {
        nativeSettings.setLayoutAlgorithm(com.tencent.smtt.sdk.WebSettings.LayoutAlgorithm.valueOf(l.name()));
    }

    @Override
    public android.webkit.WebSettings.LayoutAlgorithm getLayoutAlgorithm() {
        // Maps the SDK's current layout algorithm back to the platform enum by name, so the same
        // matching-name rule applies in this direction.
        return android.webkit.WebSettings.LayoutAlgorithm.valueOf(nativeSettings.getLayoutAlgorithm().name());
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

    @Override
    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        nativeSettings.setAllowUniversalAccessFromFileURLs(flag);
    }

    @Override
    public void setAllowFileAccessFromFileURLs(boolean flag) {
        nativeSettings.setAllowFileAccessFromFileURLs(flag);
    }

    @Override
    public void setPluginState(android.webkit.WebSettings.PluginState state) {
        // PluginState crosses between the two enum types by name, so a platform constant such as
        // ON_DEMAND reaches the SDK only if it declares the same constant.
        nativeSettings.setPluginState(com.tencent.smtt.sdk.WebSettings.PluginState.valueOf(state.name()));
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
        // Returns false without asking the SDK. Even after
        // setAllowUniversalAccessFromFileURLs(true) has forwarded true above, this getter still
        // reports false.
        return false;
    }

    @Override
    public boolean getAllowFileAccessFromFileURLs() {
        // Likewise fixed at false: the value forwarded by setAllowFileAccessFromFileURLs is never
        // read back through this getter.
        return false;
    }

    @Override
    public android.webkit.WebSettings.PluginState getPluginState() {
        // Converts the SDK's plugin state back to the platform enum by constant name, so a null or
        // SDK-only constant makes this getter throw.
        return android.webkit.WebSettings.PluginState.valueOf(nativeSettings.getPluginState().name());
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

    /**
     * RenderPriority is translated by name as well; a name absent from the SDK enum throws
     * IllegalArgumentException and the SDK setting is left unchanged.
     */
    @Override
    public void setRenderPriority(android.webkit.WebSettings.RenderPriority priority) {
        nativeSettings.setRenderPriority(com.tencent.smtt.sdk.WebSettings.RenderPriority.valueOf(priority.name()));
    }

    @Override
    public void setCacheMode(int mode) {
        // The int mode goes to the SDK unchanged. Unlike the enum settings above, there is no
        // translation between platform LOAD_* constants and the SDK's own constants.
        nativeSettings.setCacheMode(mode);
    }

    @Override
    public int getCacheMode() {
        return nativeSettings.getCacheMode();
    }


    /**
     * Forwarded without mapping, like the cache mode. TargetApi adds no runtime check, so callers
     * still decide whether the device level allows this call.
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
     * Fixed at false, and the setter below ignores its argument, so safe browsing is neither read
     * from nor written to the SDK.
     */
    @Override
    public boolean getSafeBrowsingEnabled() {
        return false;
    }

    @Override
    public void setSafeBrowsingEnabled(boolean enabled) {
    }

    /**
     * Drops enabled without calling the SDK, despite the Marshmallow TargetApi marker shared with
     * the platform version of this method.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void setOffscreenPreRaster(boolean enabled) {
    }

    /**
     * Always returns false, so this getter cannot report any value passed to
     * setOffscreenPreRaster.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean getOffscreenPreRaster() {
        return false;
    }
}
