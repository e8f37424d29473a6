/*
 * Bridges two page-to-native calls to the delegate and two native-to-page notifications. The
 * page's calls arrive in handler, are parsed with fastjson into entity objects and are passed to
 * the delegate; the screen calls onShow and onHideOrClose to notify the page.
 */
package gz.calrovia.weidong.logic.webview.handler;

import com.alibaba.fastjson.JSON;

import gz.calrovia.weidong.logic.webview.base.BaseLSBridgeJs;
import gz.calrovia.weidong.logic.webview.delegate.ICommenLogicDelegate;
import gz.calrovia.weidong.logic.webview.handler.entity.JsRefreshDataForSilentAuto;
import gz.calrovia.weidong.logic.webview.handler.entity.JsWebViewPullToRefreshData;
import gz.calrovia.weidong.logic.webview.jsbridge.CallBackFunction;
import gz.calrovia.weidong.ui.view.webview.LSWebView;

/**
 * Common page calls (pull to refresh, silent data refresh), and the page told when its screen
 * shows again or hides/closes.
 */
public class CommonLogicJsHandler extends BaseLSBridgeJs<ICommenLogicDelegate> {

    public static final String SET_WEBVIEW_PULL_TO_REFRESH = "setWebViewPullToRefresh";
    public static final String SET_REFRESH_DATA_FOR_SILENT_AUTO = "setRefreshDataForSilentAuto";
    /**
     * ON_SHOW and ON_HIDE_OR_CLOSE are handler names on the page side, so registerHandler leaves
     * them out.
     */
    public static final String ON_SHOW = "onShow";
    public static final String ON_HIDE_OR_CLOSE = "onHideOrClose";

    public CommonLogicJsHandler(LSWebView lsWebView, ICommenLogicDelegate delegate) {
        super(lsWebView, delegate);
    }

    @Override
    public void registerHandler(LSWebView lsWebView) {
        lsWebView.registerHandler(SET_WEBVIEW_PULL_TO_REFRESH, this);
        lsWebView.registerHandler(SET_REFRESH_DATA_FOR_SILENT_AUTO, this);
    }

    @Override
    public void handler(String action, String data, CallBackFunction callBackFunction) {
        // Without a delegate the call is dropped and the page gets no callback at all.
        if (getDelegate() == null) {
            return;
        }
        if (SET_WEBVIEW_PULL_TO_REFRESH.equals(action)) {
            JsWebViewPullToRefreshData refreshData = JSON.parseObject(data, JsWebViewPullToRefreshData.class);
            // When the parsed object is judged invalid the handler returns before the delegate
            // sees it; success is reported only after the delegate has been called.
            if (isInvalidObj(refreshData, callBackFunction)) {
                return;
            }
            getDelegate().handleSetWebViewPullToRefresh(refreshData);
            callBackSucceed(callBackFunction);
        } else if (SET_REFRESH_DATA_FOR_SILENT_AUTO.equals(action)) {
            JsRefreshDataForSilentAuto refreshData = JSON.parseObject(data, JsRefreshDataForSilentAuto.class);
            if (isInvalidObj(refreshData, callBackFunction)) {
                return;
            }
            getDelegate().handleSetRefreshDataForSilentAuto(refreshData);
            callBackSucceed(callBackFunction);
        }
    }

    public void onShow() {
        // Sends no data and registers no callback, so any answer from the page is ignored.
        mLSWebView.callHandler(ON_SHOW, null, null);
    }

    public void onHideOrClose() {
        mLSWebView.callHandler(ON_HIDE_OR_CLOSE, null, null);
    }
}
