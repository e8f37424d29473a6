package com.calrovia.component.groupmanager.manager.request;

/**
 * 本地群列表的结果（即 GroupListCallback）
 */
public interface GroupListLoadCallback extends GroupListCallback {
}
