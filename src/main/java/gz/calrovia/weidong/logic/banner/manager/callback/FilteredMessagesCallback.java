package gz.calrovia.weidong.logic.banner.manager.callback;

import com.calrovia.commonlogic.logicmanager.LogicCallback;

import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;

import java.util.List;

/**
 * Extends LogicCallback so it can be passed wherever the logic layer expects one.
 */
public interface FilteredMessagesCallback extends LogicCallback {
    void onFilteredMessages(List<HomeNotificationMsg> messages, int type);
}
