/*
 * A broadcast receiver that logs the action of each non-null intent and then starts the device
 * manager's CoreService, unless keep-alive is switched off in preferences.
 */
package gz.calrovia.weidong.alive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.calrovia.common.Logger;
import com.calrovia.component.devicemanager.manager.alive.CoreService;

import gz.calrovia.weidong.utils.PreferenceUtils;

public class KeepAliveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null)
            return;
        Logger.info("KeepAliveUtils", "action = " + intent.getAction());
        // This check comes after the log line, so every action is logged even when the service is
        // not started.
        if (!PreferenceUtils.isKeepAliveEnabled())
            return;
        CoreService.start(context);
    }
}
