/*
 * Receives callbacks from the JPush SDK, calling each base implementation first and then logging
 * the event. Connection changes also log the current registration ID and whether manufacturer push
 * is supported, as reported by PushActivityHelper. Alias operation results are the only callbacks
 * that do more than log: each one reports the registration ID to the event report manager. No
 * state is held between callbacks, so their order does not matter.
 */
package gz.calrovia.weidong.logic.push.manager;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.calrovia.foundation.ApplicationHolder;
import com.calrovia.logger.Logger;

import gz.calrovia.weidong.logic.LogicServices;

public class JPushMessageCalroviaReceiver extends JPushMessageReceiver {

    @Override
    public void onRegister(Context context, String s) {
        super.onRegister(context, s);
        Logger.infoJoined("push onRegister", s);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        super.onConnected(context, isConnected);
        // The registration ID is read through the application context rather than the callback
        // context.
        String str_registerId = JPushInterface.getRegistrationID(ApplicationHolder.getApplication());
        Logger.infoJoined("push onConnected", "onConnected: " + isConnected, "RegistrationID: " + str_registerId, "isSupportManufacturerPush: " + PushActivityHelper.isManufacturerMatched());
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        super.onNotifyMessageArrived(context, message);
        Logger.infoJoined("push onNotifyMessageArrived", message);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        super.onMobileNumberOperatorResult(context, message);
        Logger.infoJoined("push onMobileNumberOperatorResult", message);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage message) {
        super.onTagOperatorResult(context, message);
        Logger.infoJoined("push onTagOperatorResult", message);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage message) {
        super.onAliasOperatorResult(context, message);
        Logger.infoJoined("push onAliasOperatorResult", message);
        // The message is not inspected, so the ID is reported after every alias result, whether
        // the operation succeeded or failed.
        reportRegistrationId2();
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        super.onCheckTagOperatorResult(context, message);
        Logger.infoJoined("push onCheckTagOperatorResult", message);
    }

    @Override
    public void onMessage(Context context, CustomMessage message) {
        super.onMessage(context, message);
        Logger.infoJoined("push onMessage", message);
    }

    /**
     * Reads the registration ID again from JPush at report time and passes it to the event report
     * manager.
     */
    private void reportRegistrationId2() {
        String str_registerId = JPushInterface.getRegistrationID(ApplicationHolder.getApplication());
        LogicServices.getInstance().getEventReportManager().reportRegistrationId(str_registerId);
    }
}
