/*
 * Callback telling listeners the member count of the user's groups changed.
 */
package com.calrovia.component.groupmanager.manager.observers;

/**
 * 通知用户所在群的成员数发生变化
 */
public interface IMemberCountChangedObserver {

    void onMemberCountChanged();
}
