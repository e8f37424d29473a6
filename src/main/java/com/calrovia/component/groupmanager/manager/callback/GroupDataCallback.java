/*
 * Delivers group data with a flag telling whether it came only from local data, or reports that
 * fetching it failed.
 */
package com.calrovia.component.groupmanager.manager.callback;

import com.calrovia.component.groupmanager.database.module.GroupDataInterface;

public interface GroupDataCallback {

    public void onGroupDataReceived(GroupDataInterface groupData, boolean isJustFromLocal);
    public void onGroupDataFailed();

}
