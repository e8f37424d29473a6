/*
 * Adapts BindingQQCallback to the older onSuccess/onFailed pair: a bound token goes to onSuccess,
 * and a bind error's message and code go to onFailed unchanged.
 */
package gz.calrovia.weidong.logic.user.manager;

/** The older check-mobile screen's answer to bindingQQ. */
public interface BindQqCallback extends BindingQQCallback {

    void onSuccess(String token);

    void onFailed(String msg, int errorCode);

    @Override
    default void onQQBound(String token) {
        onSuccess(token);
    }

    @Override
    default void onQQBindError(String error, int errorCode) {
        onFailed(error, errorCode);
    }
}
