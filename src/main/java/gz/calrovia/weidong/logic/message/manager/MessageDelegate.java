package gz.calrovia.weidong.logic.message.manager;

import org.json.JSONObject;

/**
 * Receives the app's messages of the view types it registered for with MessageManager.addDelegate.
 */
public interface MessageDelegate {

    /**
     * @param msgType   the message's view type
     * @param isSync    true when the message came with a sync of the unread messages
     * @param msgObject the message
     */
    void onReceiveMessage(String msgType, boolean isSync, JSONObject msgObject);
}
