package gz.calrovia.weidong.logic.message.manager;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

/**
 * Told of each unread message fetchAllUnreadMessage brings in, with the message's viewType.
 */
public interface MessageSyncListener extends LogicCallback {

    void onMessageUpdated(String viewType);
}
