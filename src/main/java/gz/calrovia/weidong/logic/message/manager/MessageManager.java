package gz.calrovia.weidong.logic.message.manager;

import android.content.Intent;
import android.text.TextUtils;

import com.calrovia.common.JsonUtil;
import com.calrovia.common.Logger;
import com.calrovia.businesslogic.base.logicmanager.BaseAppLogicManager;
import com.calrovia.commonlogic.logicmanager.LogicCallback;
import com.calrovia.commonlogic.protocolmanager.LogWriter;
import com.calrovia.commonlogic.protocolmanager.ProtocolResponse;

import gz.calrovia.weidong.application.CalroviaApplication;
import gz.calrovia.weidong.logic.LogicServices;
import gz.calrovia.weidong.logic.message.protocol.GetUnReadMessageRequest;
import gz.calrovia.weidong.logic.message.protocol.GetUnReadMessageResponse;
import gz.calrovia.weidong.utils.PreferenceUtils;

import java.util.List;

import org.json.JSONObject;

/**
 * Routes synced or pushed messages to the delegates registered for each viewType, and pulls unread
 * messages from the server.
 */
public class MessageManager extends BaseAppLogicManager {
    private static final String TAG = "MessageManager";

    /**
     * Appended to the viewType to form the observer key, so each viewType keeps its own delegate
     * list.
     */
    private static final String KEY_OB_MESSAGE = "KEY_OB_MESSAGE";

    /**
     * 接受message
     *
     * @param message
     */
    public void receiveMessage(JSONObject message, boolean isSync) {
        String viewType = JsonUtil.getString(message, "viewType");
        // A message without a viewType cannot be routed and is dropped without logging.
        if (TextUtils.isEmpty(viewType)) {
            return;
        }
        List<Object> list = getObservers(viewType + KEY_OB_MESSAGE);
        if (null != list && list.size() > 0) {
            for (MessageDelegate object : (List<MessageDelegate>) (List) list) {
                object.onReceiveMessage(viewType, isSync, message);
            }
        } else {
            LogWriter.writeLog("error message未注册" + message);
            Logger.error("jdoe ", "error message未注册" + message);
        }
    }


    /**
     * 注册相应viewType的回调
     *
     * @param viewType
     * @param delegate
     */
    public void addDelegate(String viewType, MessageDelegate delegate) {
        addObserver(viewType + KEY_OB_MESSAGE, delegate);
    }

    public void removeDelegate(String viewType, MessageDelegate delegate) {
        removeObserver(viewType + KEY_OB_MESSAGE, delegate);
    }

    /**
     * 获取未读的message，通过获取的ts和服务端通信，后台处理未读的message，接受的回调为MessageDelegate。或者适用MessageSyncListener
     */
    public void fetchAllUnreadMessage(MessageSyncListener listener) {
        long ts = PreferenceUtils.getMessageSyncTs();
        // A stored value of 0 means no sync yet, so look back 24 hours: 24*3600*1000 = 86,400,000
        // ms before now, which still fits in an int.
        if (ts == 0) {
            ts = System.currentTimeMillis() - 24 * 3600 * 1000;
        }
        sendRequest(new GetUnReadMessageRequest(ts, CalroviaApplication.getLoginUserId2()), listener);
    }

    /**
     * 获取指定viewType未读的message，通过获取的ts和服务端通信，后台处理未读的message，接受的回调为MessageDelegate
     */
    public void fetchUnreadMessageByViewType(String viewType) {
        // Unlike the full fetch, a stored 0 is sent as is, with no 24-hour fallback.
        long ts = PreferenceUtils.getMessageSyncTsByViewType(viewType);
        sendRequest(new GetUnReadMessageRequest(ts, CalroviaApplication.getLoginUserId2(), viewType));
    }

    @Override
    protected void processFailResponse(ProtocolResponse response, LogicCallback callback,
                                       String eventCategory, Intent intent) {
        super.processFailResponse(response, callback, eventCategory, intent);
    }

    @Override
    protected void processSuccessResponse(ProtocolResponse response, LogicCallback callback,
                                          String eventCategory, Intent intent) {
        super.processSuccessResponse(response, callback, eventCategory, intent);
        // Only replies to GetUnReadMessageRequest get this extra handling; other replies get just
        // the base processing.
        if (response.getmRequest() instanceof GetUnReadMessageRequest) {
            GetUnReadMessageResponse getUnReadMessageResponse = (GetUnReadMessageResponse) response;
            List<JSONObject> list = getUnReadMessageResponse.getList();
            for (int i = 0; i < list.size(); i++) {
                int isRead = JsonUtil.getInt(list.get(i), "isRead");
                // A message with isRead == 1 is skipped entirely, with no timestamp update and no
                // listener call.
                if (isRead != 1) {
                    String viewType = JsonUtil.getString(list.get(i), "viewType");

                    // Challenge-join messages keep their own sync timestamp and go straight to the
                    // challenge manager, not to the registered delegates.
                    if ("join_challenge_success_msg".equals(viewType)) {
                        PreferenceUtils.setMessageSyncTsByViewType("join_challenge_success_msg", getUnReadMessageResponse.getTs());
                        LogicServices.getInstance().getChallengeManager().onReceiveMessage(viewType, true, list.get(i));
                    } else {
                        // Every other type advances the shared timestamp that
                        // fetchAllUnreadMessage reads next time; it is saved before the delegates
                        // run.
                        PreferenceUtils.setMessageSyncTs(getUnReadMessageResponse.getTs());
                        receiveMessage(list.get(i), true);
                    }
                    // The listener is called once per unread message, with that message's
                    // viewType.
                    if (null != callback) {
                        MessageSyncListener messageSyncListener = (MessageSyncListener) callback;
                        messageSyncListener.onMessageUpdated(viewType);
                    }
                }
            }
        }
    }
}
