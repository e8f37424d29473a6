package gz.calrovia.weidong.logic.user.manager;

/**
 * The older check-mobile screen's answer to registerByOpenId: the account registered (synced) or,
 * when its sync failed, logged in with the id and token it was given.
 */
public interface RegisterCallback extends RegisterByOpenIdCallback {

    void onRegisterSuccess(String userId, String token, long validTime);

    void onLoginSuccess(String userId, String token, long validTime);

    void onFailed(String msg, int errorCode);

    @Override
    default void onAccountSynced(String userId, String accessToken, long expireAt) {
        onRegisterSuccess(userId, accessToken, expireAt);
    }

    @Override
    default void onAccountSyncFailed(String userId, String accessToken, long expireAt) {
        onLoginSuccess(userId, accessToken, expireAt);
    }

    @Override
    default void onRegisterByOpenIdError(String error, int errorCode) {
        onFailed(error, errorCode);
    }
}
