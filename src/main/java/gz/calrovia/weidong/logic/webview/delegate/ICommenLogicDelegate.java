package gz.calrovia.weidong.logic.webview.delegate;

import gz.calrovia.weidong.logic.webview.handler.entity.JsRefreshDataForSilentAuto;
import gz.calrovia.weidong.logic.webview.handler.entity.JsWebViewPullToRefreshData;

/**
 * js通用操作接口
 *
 */
public interface ICommenLogicDelegate extends BaseJsDelegate {
    void handleSetWebViewPullToRefresh(JsWebViewPullToRefreshData jsWebViewPullToRefreshData);

    void handleSetRefreshDataForSilentAuto(JsRefreshDataForSilentAuto jsRefreshDataForSilentAuto);
}
