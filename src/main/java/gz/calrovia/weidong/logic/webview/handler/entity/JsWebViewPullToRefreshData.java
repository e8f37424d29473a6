package gz.calrovia.weidong.logic.webview.handler.entity;

import gz.calrovia.weidong.logic.webview.base.JsEntity;

/** Pull-to-refresh set by the page: on/off, which device data a pull syncs, and reload (1) the page after the sync. */
public class JsWebViewPullToRefreshData extends JsEntity {
    private boolean enabled;
    private int refreshType;
    private int reload;

    @Override
    public boolean isInvalid() {
        return false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getRefreshType() {
        return refreshType;
    }

    public void setRefreshType(int refreshType) {
        this.refreshType = refreshType;
    }

    public int getReload() {
        return reload;
    }

    public void setReload(int reload) {
        this.reload = reload;
    }
}
