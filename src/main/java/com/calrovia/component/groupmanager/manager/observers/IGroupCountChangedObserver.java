package com.calrovia.component.groupmanager.manager.observers;

/**
 * Tracks the groups the user belongs to: joining a group fires onJoinGroup, leaving one fires
 * onExitGroup.
 */
public interface IGroupCountChangedObserver {

    /**
     * 我的群 数量变化通知
     */
    void onJoinGroup();

    /**
     * 退出群组
     * @param groupId 群编码
     */
    void onExitGroup(long groupId);


}
