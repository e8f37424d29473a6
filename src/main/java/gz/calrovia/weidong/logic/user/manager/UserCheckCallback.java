/*
 * Adapts MobileBindOpenIdCallback to the older onSuccess/onFailed pair: success carries no data,
 * and an error's message and code pass to onFailed unchanged.
 */
package gz.calrovia.weidong.logic.user.manager;

/** The older check-mobile screen's answer to checkIsMobileBindOpenId. */
public interface UserCheckCallback extends MobileBindOpenIdCallback {

    void onSuccess();

    void onFailed(String msg, int errorCode);

    @Override
    default void onMobileBindOpenIdSuccess() {
        onSuccess();
    }

    @Override
    default void onMobileBindOpenIdError(String error, int errorCode) {
        onFailed(error, errorCode);
    }
}
