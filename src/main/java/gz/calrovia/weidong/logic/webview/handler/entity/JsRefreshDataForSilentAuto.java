/*
 * Parsed from setRefreshDataForSilentAuto data and handed to the delegate; since isInvalid is
 * always false, refreshType simply defaults to 0 when absent.
 */
package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** Which device data the page asks to sync silently. */
public class JsRefreshDataForSilentAuto extends JsEntity {
    private int refreshType;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }
}
