package gz.calrovia.weidong.logic.user.manager;

import gz.calrovia.weidong.logic.syncdata.manager.SyncDataObserver;

/**
 * The international login screen's name for the WeChat observer (addWechatObserver): a changed
 * WeChat setting reaches it as changed data.
 */
public interface WechatObserver extends WechatChangeObserver, SyncDataObserver {

    @Override
    default void onWechatChanged() {
        onSyncDataChanged();
    }
}
