package gz.calrovia.weidong.logic.user.manager;

/**
 * The older login screens' answer to checkIsOpenIdBindMobile: the bind state as one code
 * (LoginAndRegisterActivity reads it in onCheckResult, RegisterActivity and the Intl screens in
 * onResult, IntlRegisterOneActivity in onSuccess).
 */
public interface OpenIdBindListener extends OpenIdBindMobileCallback {

    default void onCheckResult(int code) {
    }

    default void onResult(int code) {
    }

    default void onSuccess(int code) {
    }

    void onFailed(String msg, int code);

    @Override
    default void onOpenIdBindMobileResult(int bindState) {
        onCheckResult(bindState);
        onResult(bindState);
        onSuccess(bindState);
    }

    @Override
    default void onOpenIdBindMobileError(String error, int errorCode) {
        onFailed(error, errorCode);
    }
}
