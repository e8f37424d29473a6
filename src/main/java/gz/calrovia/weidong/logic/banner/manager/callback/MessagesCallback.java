package gz.calrovia.weidong.logic.banner.manager.callback;

import gz.calrovia.weidong.logic.banner.module.HomeNotificationMsg;

import java.util.List;

public interface MessagesCallback {
    void onMessagesLoaded(List<HomeNotificationMsg> messages);

}
