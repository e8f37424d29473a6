/*
 * Carries the result of a device data-authorization query: whether a consent dialog is needed, the
 * text to show in it, and the subscription id that is sent back when the user agrees. toString
 * lists all three fields for logging.
 */
package gz.calrovia.weidong.logic.dataauth.bean;

import gz.calrovia.weidong.utils.http.BaseBean;

public class DataAuthDialogInfo extends BaseBean {
    private boolean needAuth;
    private String authText;
    /**
     * Passed to DataAuthManager.updateAuthInfo by DataAuthDialogHelper when the user agrees.
     */
    private int subscriptionId;

    public boolean isNeedAuth() {
        return needAuth;
    }

    public void setNeedAuth(boolean needAuth) {
        this.needAuth = needAuth;
    }

    public String getAuthText() {
        return authText;
    }

    public void setAuthText(String authText) {
        this.authText = authText;
    }

    public int getSubscriptionId() {
        return subscriptionId;
    }

    public void setSubscriptionId(int subscriptionId) {
        this.subscriptionId = subscriptionId;
    }

    @Override
    public String toString() {
        return "DataAuthDialogInfo{" +
                "needAuth=" + needAuth +
                ", authText='" + authText + '\'' +
                ", subscriptionId=" + subscriptionId +
                '}';
    }
}
