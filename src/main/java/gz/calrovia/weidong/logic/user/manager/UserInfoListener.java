package gz.calrovia.weidong.logic.user.manager;

/**
 * The older login screen's observer (addWechatObserver): told when the WeChat/QQ settings the
 * login options follow have changed.
 */
public interface UserInfoListener extends WechatChangeObserver {

    void onUserInfoUpdated();

    @Override
    default void onWechatChanged() {
        onUserInfoUpdated();
    }
}
