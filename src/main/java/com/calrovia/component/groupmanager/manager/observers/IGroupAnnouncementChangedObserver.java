package com.calrovia.component.groupmanager.manager.observers;

/**
 * 群公告变化通知
 */
public interface IGroupAnnouncementChangedObserver {

    /**
     * 群组公告发生变化
     * @param groupId 群编码
     * @param announcement 群公告内容
     */
    void onAnnouncementChanged(long groupId, String announcement);
}
