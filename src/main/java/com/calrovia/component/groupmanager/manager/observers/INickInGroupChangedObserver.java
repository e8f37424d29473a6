package com.calrovia.component.groupmanager.manager.observers;

/**
 * 我的群里,群昵称改变
 */
public interface INickInGroupChangedObserver {

    /**
     * 群昵称改变
     */
    void onNickChanged();
}
