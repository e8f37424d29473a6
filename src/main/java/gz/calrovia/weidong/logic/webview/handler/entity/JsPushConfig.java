package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** Options of a page opening another: whether this page reloads when the user comes back. */
public class JsPushConfig extends JsEntity {
    private boolean shouldRefreshWebViewControllerAfterBack;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public boolean isShouldRefreshWebViewControllerAfterBack() {
        return shouldRefreshWebViewControllerAfterBack;
    }

    public void setShouldRefreshWebViewControllerAfterBack(boolean shouldRefreshWebViewControllerAfterBack) {
        this.shouldRefreshWebViewControllerAfterBack = shouldRefreshWebViewControllerAfterBack;
    }
}
